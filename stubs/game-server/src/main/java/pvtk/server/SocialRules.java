/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * Other players: their info (16201), friends and blacklist (16202, 16203, 30052), a duel
 * request (13011, a sync message: the target is told, the asker gets a prompt), rank lists
 * (20201 list, 20202 my place: by level, wealth or pet level).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SocialRules {
    private final State st;

    public SocialRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(16201, "SEE_PLAYER", this::seePlayer);
        r.on(16202, "RELATION_ADD", this::relationAdd);
        r.on(16203, "RELATION_DEL", this::relationDel);
        r.on(30052, "ADD_FRIEND", this::addFriend);
        r.on(13011, "PK_ASK", this::pkAsk);
        r.on(20201, "RANK_LIST", this::rankList);
        r.on(20202, "RANK_MINE", this::rankMine);
    }

    /** int playerId. Answer (ListPlayer): result, the player's look and values, worn items. */
    private Msg seePlayer(Session s, Msg req) {
        Hero h = st.heroes.get(req.getInt());
        if (h == null) {
            return Rules.fail(req, "Không tìm thấy người chơi!");
        }
        Country c = st.countryOf(h);
        Msg m = Rules.ok(req);
        m.putInt(h.id).putString(h.name).putShort(h.level).putByte(h.sex).putByte(h.race).putByte(h.job);
        m.putInt(h.icon()).putInt(0).putInt(0);
        m.putByte(h.vipLevel).putByte(0);
        m.putString(c == null ? "" : c.name).putString("").putString("");
        m.putInt(h.level * 10);           // combat point
        m.putInt(h.hp).putInt(0).putInt(h.mp).putInt(0);  // hp, hpMax extra, mp, mpMax extra
        m.putShort(h.str).putShort(h.con).putShort(h.agi).putShort(h.ilt).putShort(h.wis);
        List<Item> worn = new ArrayList<>();
        for (int i = 0; i < Hero.BAG_START; i++) {
            if (h.bag[i] != null) {
                worn.add(h.bag[i]);
            }
        }
        Records.bag(m, h, worn);
        return m;
    }

    private Msg relationAnswer(Msg req, boolean ok, String text) {
        return new Msg(req.id()).putByte(ok ? 0 : -1).putString(text);
    }

    private Msg addRelation(Session s, Msg req, int list, Hero other) {
        Hero h = s.hero;
        if (h == null) {
            return relationAnswer(req, false, "Chưa vào game!");
        }
        if (other == null) {
            return relationAnswer(req, false, "Không tìm thấy người chơi!");
        }
        if (other == h) {
            return relationAnswer(req, false, "Không thể thêm chính mình!");
        }
        if (list == 1) {
            h.friends.remove(other.id);
            h.blacklist.add(other.id);
            return relationAnswer(req, true, "Đã chặn " + other.name + ".");
        }
        h.blacklist.remove(other.id);
        if (!h.friends.add(other.id)) {
            return relationAnswer(req, false, other.name + " đã là bạn.");
        }
        Session online = st.sessionOf(other);
        if (online != null) {
            online.send(new Msg(WorldRules.PUSH_PROMPT).putString(h.name + " đã kết bạn với bạn."));
        }
        return relationAnswer(req, true, "Đã kết bạn với " + other.name + ".");
    }

    /** byte list (0 friends, 1 blacklist), byte mode (1 by id, 2 by name), int id or String name. */
    private Msg relationAdd(Session s, Msg req) {
        int list = req.getByte();
        int mode = req.getByte();
        Hero other = mode == 1 ? st.heroes.get(req.getInt()) : st.heroByName(req.getString().trim());
        return addRelation(s, req, list, other);
    }

    /** byte tag (0 friends, 1 blacklist, 7 recent), int id. */
    private Msg relationDel(Session s, Msg req) {
        int tag = req.getByte();
        int id = req.getInt();
        Hero h = s.hero;
        if (h == null) {
            return relationAnswer(req, false, "Chưa vào game!");
        }
        boolean removed = tag == 1 ? h.blacklist.remove(id) : tag == 0 && h.friends.remove(id);
        Hero other = st.heroes.get(id);
        String name = other == null ? "?" : other.name;
        return removed ? relationAnswer(req, true, "Đã xóa " + name + ".")
                : relationAnswer(req, false, name + " không ở trong danh sách.");
    }

    /** String name. Answer: status, text. */
    private Msg addFriend(Session s, Msg req) {
        return addRelation(s, req, 0, st.heroByName(req.getString().trim()));
    }

    /** int playerId (sync). Answer: String prompt. */
    private Msg pkAsk(Session s, Msg req) {
        Hero other = st.heroes.get(req.getInt());
        Session target = other == null ? null : st.sessionOf(other);
        if (s.hero == null || target == null) {
            return new Msg(req.id()).putString("Người chơi không trực tuyến.");
        }
        target.send(new Msg(WorldRules.PUSH_PROMPT).putString(s.hero.name + " muốn tỷ thí với bạn."));
        return new Msg(req.id()).putString("Đã gửi lời mời tỷ thí tới " + other.name + ".");
    }

    /** Ranked characters: 0 level, 1 wealth (silver), 3 pet level; sub 1 = my country only. */
    private List<Hero> ranked(Session s, int type, int sub) {
        List<Hero> list = new ArrayList<>();
        for (Hero h : st.heroes.values()) {
            if (type == 3 && h.pet == null) {
                continue;
            }
            if (sub == 1 && (s.hero == null || s.hero.countryId == 0 || h.countryId != s.hero.countryId)) {
                continue;
            }
            list.add(h);
        }
        list.sort(Comparator.comparingInt((Hero h) -> -value(h, type)).thenComparingInt(h -> h.id));
        return list;
    }

    private static int value(Hero h, int type) {
        switch (type) {
        case 1:
            return h.money3;
        case 3:
            return h.pet.level;
        default:
            return h.level * 100_000 + Math.min(h.exp, 99_999);
        }
    }

    private static String valueText(Hero h, int type) {
        switch (type) {
        case 1:
            return h.money3 + " Bạc";
        case 3:
            return h.pet.name + " cấp " + h.pet.level;
        default:
            return "Cấp " + h.level;
        }
    }

    /** byte type, byte sub, int start, byte num. Answer: short left, byte n, (rank, id, name, value). */
    private Msg rankList(Session s, Msg req) {
        int type = req.getByte();
        int sub = req.getByte();
        int start = Math.max(0, req.getInt());
        int num = Math.max(0, (int) req.getByte());
        if (type == 2 || type == 4) {
            return new Msg(req.id()).putShort(0).putByte(0);   // no honor or country ranking kept
        }
        List<Hero> list = ranked(s, type, sub);
        int end = Math.min(list.size(), start + num);
        Msg m = new Msg(req.id()).putShort(list.size() - Math.max(end, start)).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            Hero h = list.get(i);
            m.putInt(i + 1).putInt(h.id).putString(h.name).putString(valueText(h, type));
        }
        return m;
    }

    /** byte type, byte sub. Answer: result, int rank (0 not ranked), String value. */
    private Msg rankMine(Session s, Msg req) {
        int type = req.getByte();
        int sub = req.getByte();
        Hero me = s.hero;
        if (me == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        if (type == 2 || type == 4) {
            return Rules.ok(req).putInt(0).putString("");
        }
        List<Hero> list = ranked(s, type, sub);
        int rank = list.indexOf(me) + 1;
        return Rules.ok(req).putInt(rank).putString(rank > 0 ? valueText(me, type) : "");
    }
}
