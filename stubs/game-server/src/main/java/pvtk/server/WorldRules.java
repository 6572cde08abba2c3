/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * The world: jumping between maps (30004), walking (30005, no answer; others on the map see it as push
 * 30102), the rebirth town (30007), the world refresh (10010), settings (10011).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class WorldRules {
    public static final int PUSH_PLAYER_ENTER = 30100;
    public static final int PUSH_PLAYER_LEAVE = 30101;
    public static final int PUSH_PLAYER_MOVE = 30102;
    public static final int PUSH_CHAT = 19001;
    public static final int PUSH_PROMPT = 19003;
    /** GameWorld.PUSH_PLAYER_EVENT: an event to answer (byte kind, int uid, long time, title, text, yes, no). */
    public static final int PUSH_PLAYER_EVENT = 30105;
    /** GameWorld.PUSH_QUESTION: a quiz question (SocialRules.question). */
    public static final int PUSH_QUESTION = 30103;
    /** GameWorld.PUSH_PLAYER_CHANGES: a change block (Records.Changes) the client applies by itself. */
    public static final int PUSH_PLAYER_CHANGES = 30107;

    private final State st;

    public WorldRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(30004, "JUMP_MAP", this::jumpMap);
        r.on(30005, "MOVE", this::move);
        r.on(30007, "REBORN_MAP", this::rebornMap);
        r.on(10010, "WORLD_DATA_REFLASH", this::worldDataReflash);
        r.on(10011, "CHANGE_SETTING", this::changeSetting);
        r.on(10020, "WORLD_MAP", this::worldMap);
        r.on(30008, "BATTLE", this::battle);
        r.on(30009, "BATTLE_SEE", this::battleSee);
        r.on(30013, "BATTLE_END", this::battleEnd);
        r.on(11010, "ATTR_ADD", this::attrAdd);
        r.on(13030, "CHAT_SEND", this::chat);
        r.on(13031, "CHAT_LUCK_MONEY", (s, q) -> Rules.fail(q, "Lì xì " + q.getInt() + " đã hết."));
        r.on(11030, "SAFE_LOCK_STATE", this::safeLockState);
        r.on(11031, "SAFE_LOCK_VERIFY", this::safeLockVerify);
        r.on(11032, "SAFE_LOCK_SET", this::safeLockSet);
    }

    /** The session's character appears on its map: the others there are told. */
    public static void enterMap(State st, Session s) {
        s.inWorld = true;
        for (Session o : st.othersOnMap(s, s.hero.mapId)) {
            Msg m = new Msg(PUSH_PLAYER_ENTER);
            Records.otherPlayer(m, s.hero);
            o.send(m);
        }
    }

    /** The session's character leaves the world (or its map): the others there are told. */
    public static void leaveWorld(State st, Session s) {
        if (!s.inWorld || s.hero == null) {
            s.inWorld = false;
            return;
        }
        for (Session o : st.othersOnMap(s, s.hero.mapId)) {
            o.send(new Msg(PUSH_PLAYER_LEAVE).putInt(s.hero.id));
        }
        s.inWorld = false;
    }

    private void moveToMap(Session s, World.GameMap map, int gx, int gy) {
        leaveWorld(st, s);
        s.hero.mapId = (short) map.id;
        s.hero.gx = (short) gx;
        s.hero.gy = (short) gy;
        enterMap(st, s);
    }

    private Msg mapAnswer(Session s, Msg req) {
        Msg m = Rules.ok(req);
        Records.mapBlock(m, st, s);
        return m;
    }

    /** short mapId, byte gx, byte gy; mapId -1: then int targetPlayerId (fly to a friend). */
    private Msg jumpMap(Session s, Msg req) {
        if (s.hero == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        int mapId = req.getShort();
        int gx = req.getByte();
        int gy = req.getByte();
        if (mapId == -1) {
            Hero target = st.heroes.get(req.getInt());
            if (target == null || st.sessionOf(target) == null) {
                return Rules.fail(req, "Người chơi không trực tuyến!");
            }
            mapId = target.mapId;
            gx = target.gx;
            gy = target.gy;
        }
        World.GameMap map = st.world.maps.get(mapId);
        if (map == null) {
            return Rules.fail(req, "Không có bản đồ " + mapId + "!");
        }
        if (gx <= 0 || gy <= 0) {
            gx = map.spawnGx;
            gy = map.spawnGy;
        }
        moveToMap(s, map, gx, gy);
        return mapAnswer(s, req);
    }

    /** short mapId, short gx, short gy: the tile the player walks to. No answer. */
    private Msg move(Session s, Msg req) {
        int mapId = req.getShort();
        int gx = req.getShort();
        int gy = req.getShort();
        Hero h = s.hero;
        if (h == null || !s.inWorld || mapId != h.mapId) {
            return null;
        }
        h.gx = (short) gx;
        h.gy = (short) gy;
        for (Session o : st.othersOnMap(s, h.mapId)) {
            o.send(new Msg(PUSH_PLAYER_MOVE).putInt(h.id).putShort(gx).putShort(gy));
        }
        return null;
    }

    /** Back to the town's rebirth point, healed. Answer: the map, then hp and mp. */
    private Msg rebornMap(Session s, Msg req) {
        if (s.hero == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        World.GameMap town = st.world.maps.get(World.TOWN_MAP);
        s.hero.hp = s.hero.hpMax();
        s.hero.mp = s.hero.mpMax();
        moveToMap(s, town, town.spawnGx, town.spawnGy);
        return mapAnswer(s, req).putInt(s.hero.hp).putInt(s.hero.mp);
    }

    /** Answer: String prompt (what changed around the player: who else is on the map). */
    private Msg worldDataReflash(Session s, Msg req) {
        if (s.hero == null) {
            return Rules.error(req, "Chưa vào game!");
        }
        int others = st.othersOnMap(s, s.hero.mapId).size();
        World.GameMap map = st.world.maps.get((int) s.hero.mapId);
        return new Msg(req.id()).putString(map.name + ": " + others + " người chơi khác.");
    }

    /** int setting. Answer: empty. */
    private Msg changeSetting(Session s, Msg req) {
        int setting = req.getInt();
        if (s.hero != null) {
            s.hero.setting = setting;
        }
        return new Msg(req.id());
    }

    /** Answer: byte n; n x (short mapId, String name, String owner, byte gx, byte gy). */
    private Msg worldMap(Session s, Msg req) {
        Msg m = new Msg(req.id()).putByte(st.world.maps.size());
        for (World.GameMap map : st.world.maps.values()) {
            m.putShort(map.id).putString(map.name).putString("").putByte(map.spawnGx).putByte(map.spawnGy);
        }
        return m;
    }

    /**
     * short battleId, or the id of a monster on the character's map: the fight begins. Answer
     * (Battle.startBattle): int battleId, the fighters (the character at slot 0, the monster at 5
     * with its battle block), each with hp and mp. The client fights the rounds; 30013 settles.
     */
    private Msg battle(Session s, Msg req) {
        int battleId = req.getShort();
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        World.Monster mo = st.world.battles.get(battleId);
        if (mo == null) {
            for (World.Monster o : st.world.maps.get((int) h.mapId).monsters) {
                mo = o.id == battleId ? o : mo;
            }
        }
        if (mo == null) {
            return Rules.fail(req, "Không có trận đấu " + battleId + "!");
        }
        if (h.hp <= 0) {
            return Rules.fail(req, "Hết máu, hãy hồi sinh trước!");
        }
        s.battle = mo;
        s.onWin = null;
        Msg m = Records.battleStart(Rules.ok(req), battleId, h, st.world);
        Records.fighter(m, 5, 2, mo, mo.hpMax);
        return m;
    }

    /**
     * byte result (1 lost, 2 won, 3 ran away; 0 still fighting: before a battle item is used),
     * int hp, int mp: the fight begun by 30008 ends.
     * Answer: status, int exp gained, the three money totals, hp, mp, the items dropped.
     */
    private Msg battleEnd(Session s, Msg req) {
        int result = req.getByte();
        int hp = req.getInt();
        int mp = req.getInt();
        Hero h = s.hero;
        World.Monster mo = s.battle;
        Hero duel = s.duel;
        if (h == null || (mo == null && duel == null)) {
            return Rules.fail(req, "Không có trận đấu!");
        }
        Runnable onWin = s.onWin;
        s.battle = result == 0 ? mo : null;
        s.duel = result == 0 ? duel : null;
        s.onWin = result == 0 ? onWin : null;
        if (duel != null && result != 0) {     // a duel kills no one; the caller hears the outcome
            st.tell(duel, h.name + (result == 2 ? " thắng " : result == 1 ? " thua " : " bỏ chạy khỏi ") + "trận quyết đấu.");
        }
        h.hp = duel != null ? Math.max(1, Math.min(h.hpMax(), hp)) : result == 1 ? 0 : Math.max(0, Math.min(h.hpMax(), hp));
        h.mp = Math.max(0, Math.min(h.mpMax(), mp));
        int exp = 0;
        List<Item> gained = new ArrayList<>();
        if (result == 2 && mo != null) {
            exp = mo.exp;
            h.money3 += mo.money3;
            h.addExp(exp);
            h.kills.merge(mo.id, 1, Integer::sum);
            if (onWin != null) {
                onWin.run();
            }
            if (mo.drop != null && !h.addToBag(mo.drop, 1).isEmpty()) {
                gained.add(new Item(mo.drop, 1, -1));
            }
        }
        Msg m = Rules.ok(req).putInt(exp);
        m.putInt(h.money1).putInt(h.money2).putInt(h.money3);
        m.putInt(h.hp).putInt(h.mp);
        Records.addedItems(m, gained);
        return m;
    }

    /** int playerId: watching another fight. Fights here end within their request. */
    private Msg battleSee(Session s, Msg req) {
        Hero target = st.heroes.get(req.getInt());
        return Rules.fail(req, (target == null ? "Người chơi" : target.name) + " không ở trong trận đấu.");
    }

    /** byte n; n x (short key 6..10 = str, con, agi, ilt, wis; short points). Answer: empty. */
    private Msg attrAdd(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.error(req, "Chưa vào game!");
        }
        int n = req.getByte();
        int[] add = new int[11];
        int total = 0;
        for (int i = 0; i < n; i++) {
            int key = req.getShort();
            int delta = req.getShort();
            if (key < 6 || key > 10 || delta < 0) {
                return Rules.error(req, "Thuộc tính không hợp lệ!");
            }
            add[key] += delta;
            total += delta;
        }
        if (total > h.cp) {
            return Rules.error(req, "Không đủ điểm tiềm năng!");
        }
        h.cp -= total;
        h.str += add[6];
        h.con += add[7];
        h.agi += add[8];
        h.ilt += add[9];
        h.wis += add[10];
        return new Msg(req.id());
    }

    /**
     * int channel (0 world, 1 country, 2 team, 3 private), int targetId, String text, byte link
     * (1: short slot, int itemId; 2: short missionId). Sent on as push 19001 to the channel's
     * players (the sender included); no answer.
     */
    private Msg chat(Session s, Msg req) {
        int channel = req.getInt();
        int targetId = req.getInt();
        String text = req.getString();
        int link = req.getByte();
        Hero h = s.hero;
        if (h == null || text.trim().isEmpty()) {
            return null;
        }
        Msg push = new Msg(PUSH_CHAT);
        push.putByte(channel).putInt(h.id).putString(h.name).putString("").putString(text);
        push.putByte(0).putInt(h.countryId);
        if (link == 1) {
            int slot = req.getShort();
            int itemId = req.getInt();
            Item it = h.item(slot);
            if (it != null && it.def.id == itemId) {
                push.putByte(1).putShort(slot).putInt(itemId).putString(it.def.name).putByte(it.def.type);
            } else {
                push.putByte(0);
            }
        } else if (link == 2) {
            World.Mission mis = st.world.missions.get((int) req.getShort());
            if (mis != null) {
                push.putByte(2).putShort(mis.id).putString(mis.name).putString(mis.name);
            } else {
                push.putByte(0);
            }
        } else {
            push.putByte(0);
        }
        List<Session> to = new ArrayList<>();
        for (Session o : st.sessions) {
            if (!o.inWorld || o.hero == null) {
                continue;
            }
            boolean reach;
            switch (channel) {
            case 0:
                reach = true;
                break;
            case 1:
                reach = o == s || (h.countryId != 0 && o.hero.countryId == h.countryId);
                break;
            case 2:
                reach = o == s || (h.leaderId != 0 && o.hero.leaderId == h.leaderId);
                break;
            case 3:
                reach = o == s || o.hero.id == targetId;
                break;
            default:
                reach = o == s;
                break;
            }
            if (reach) {
                to.add(o);
            }
        }
        for (Session o : to) {
            o.send(push);
        }
        if (channel == 3 && to.size() < 2) {
            s.send(new Msg(PUSH_PROMPT).putString("Người chơi không trực tuyến."));
        }
        return null;
    }

    /** Answer: byte level (0 none, 1 on), bool opened on this connection. */
    private Msg safeLockState(Session s, Msg req) {
        boolean on = s.account != null && !s.account.lockPassword.isEmpty();
        return new Msg(req.id()).putByte(on ? 1 : 0).putBoolean(s.lockOpened);
    }

    /** String password. Answer: status. */
    private Msg safeLockVerify(Session s, Msg req) {
        String password = req.getString();
        if (s.account == null || !s.account.lockPassword.equals(password)) {
            return Rules.fail(req, "Sai mật khẩu khóa an toàn!");
        }
        s.lockOpened = true;
        return Rules.ok(req);
    }

    /** byte level (0 off, 1 on), String password. Answer: status, text. */
    private Msg safeLockSet(Session s, Msg req) {
        int level = req.getByte();
        String password = req.getString();
        Account a = s.account;
        if (a == null) {
            return Rules.fail(req, "Hãy đăng nhập trước!");
        }
        if (level == 0) {
            if (!a.lockPassword.isEmpty() && !a.lockPassword.equals(password)) {
                return Rules.fail(req, "Sai mật khẩu khóa an toàn!");
            }
            a.lockPassword = "";
            return Rules.ok(req).putString("Đã tắt khóa an toàn.");
        }
        if (password.length() < 4) {
            return Rules.fail(req, "Mật khẩu ít nhất 4 ký tự!");
        }
        a.lockPassword = password;
        // SafeLock.handlerLockMenuAction: a lock just turned on is closed until verified.
        s.lockOpened = false;
        return Rules.ok(req).putString("Đã bật khóa an toàn.");
    }
}
