/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Arenas.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ArenaRules {
    private static final int FREE_CHALLENGES = 5;
    private static final int COOL_SECONDS = 60;
    private static final int FIRST_COST = 10, CLEAR_COST = 5, ADD_COST = 10;

    private final State st;

    public ArenaRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(26101, "ARENA_NEAR_LIST", this::nearList);
        r.on(26102, "ARENA_PK", this::arenaPk);
        r.on(26103, "ARENA_WATCH", this::watch);
        r.on(26104, "ARENA_EXIT", this::exit);
        r.on(26201, "NEW_ARENA_ENTER", this::stateAnswer);
        r.on(26202, "NEW_ARENA_REFRESH", this::stateAnswer);
        r.on(26203, "NEW_ARENA_CHALLENGE", this::challenge);
        r.on(26204, "NEW_ARENA_CLEAR_CD", this::clearCd);
        r.on(26205, "NEW_ARENA_ADD_SURPLUS", this::addSurplus);
        r.on(26206, "NEW_ARENA_SAVE_ADJUST", this::saveAdjust);
        r.on(26207, "NEW_ARENA_STATE", this::fights);
        r.on(26208, "NEW_ARENA_ACTIVE", this::active);
        r.on(26301, "NEW_ARENA_RANK_TYPES", this::rankTypes);
        r.on(26302, "NEW_ARENA_RANK_LIST", this::rankList);
        r.on(26303, "NEW_ARENA_MY_RANK", this::myRank);
        r.on(26401, "SKY_ARENA_ENTER", this::skyEnter);
        r.on(26402, "SKY_ARENA_PK", this::skyPk);
        r.on(26403, "SKY_ARENA_WATCH_INFO", this::skyWatch);
        r.on(26404, "SKY_ARENA_EXIT", this::skyExit);
    }

    /** Fighting value: level, attributes and the weapon. */
    static int fightValue(Hero h) {
        Item weapon = h.item(8);
        int atk = weapon == null ? 0 : (weapon.def.atkMin + weapon.def.atkMax) / 2 * (10 + weapon.star) / 10;
        return h.level * 100 + (h.str + h.con + h.agi + h.ilt + h.wis) * 10 + atk * 20;
    }

    /** Settles a fight: true when a wins. The better value wins most of the time. */
    private boolean fight(Hero a, Hero b) {
        int va = fightValue(a), vb = fightValue(b);
        return st.random.nextInt(va + vb) < va;
    }

    /** Arena points move by 20 (never below 0); both logs get the line; the loser is told. */
    private String settle(Hero me, Hero other, boolean won) {
        Hero winner = won ? me : other, loser = won ? other : me;
        winner.arenaPoint += 20;
        loser.arenaPoint = Math.max(0, loser.arenaPoint - 20);
        winner.arenaWins++;
        loser.arenaLosses++;
        String line = winner.name + " thắng " + loser.name;
        for (Hero h : new Hero[] { me, other }) {
            h.arenaLog.add(line);
            if (h.arenaLog.size() > 10) {
                h.arenaLog.remove(0);
            }
        }
        st.tell(other, me.name + " khiêu chiến: " + line + ".");
        return (won ? "Thắng " : "Thua ") + other.name + "! Điểm đấu trường: " + me.arenaPoint + ".";
    }

    private List<Hero> ranked(int type) {
        List<Hero> list = new ArrayList<>(st.heroes.values());
        list.sort(Comparator.comparingInt((Hero h) -> -(type == 2 ? fightValue(h) : h.arenaPoint)).thenComparingInt(h -> h.id));
        return list;
    }

    /** Answer: result, int point, wins, losses, byte n, n x (id, name, short level, byte status, int point). */
    private Msg nearList(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        h.inArena = true;
        List<Session> near = st.othersOnMap(s, h.mapId);
        Msg m = Rules.ok(req).putInt(h.arenaPoint).putInt(h.arenaWins).putInt(h.arenaLosses).putByte(near.size());
        for (Session o : near) {
            m.putInt(o.hero.id).putString(o.hero.name).putShort(o.hero.level).putByte(0).putInt(o.hero.arenaPoint);
        }
        return m;
    }

    /** int targetId (-1: the server picks someone on the map). Answer: result, text. */
    private Msg arenaPk(Session s, Msg req) {
        Hero h = s.hero;
        int id = req.getInt();
        Hero other = null;
        if (h != null && id == -1) {
            List<Session> near = st.othersOnMap(s, h.mapId);
            other = near.isEmpty() ? null : near.get(st.random.nextInt(near.size())).hero;
        } else if (h != null) {
            other = st.heroes.get(id);
        }
        if (other == null || other == h) {
            return Rules.fail(req, "Không có đối thủ!");
        }
        return Rules.ok(req).putString(settle(h, other, fight(h, other)));
    }

    /** Answer: result, text (the record taken out of the arena). */
    private Msg exit(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || !h.inArena) {
            return Rules.fail(req, "Không ở trong đấu trường.");
        }
        h.inArena = false;
        return Rules.ok(req).putString("Đã rời đấu trường. Điểm " + h.arenaPoint + ", thắng " + h.arenaWins + ", thua " + h.arenaLosses + ".");
    }

    /** The fighting line-up (pet, mercenaries fighting, formation) kept as the defence. Answer: result, text. */
    private Msg saveAdjust(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        StringBuilder sb = new StringBuilder("Đã lưu đội hình phòng thủ: ").append(h.name);
        if (h.pet != null) {
            sb.append(", ").append(h.pet.name);
        }
        for (java.util.Map.Entry<Integer, long[]> e : h.mercenaries.entrySet()) {
            if (e.getValue()[0] == 2 && e.getValue()[1] > System.currentTimeMillis()) {
                sb.append(", ").append(st.world.mercenaries.get(e.getKey()).unit.name);
            }
        }
        return Rules.ok(req).putString(sb.append(h.formationInUse == 0 ? "" : ", trận pháp " + h.formationInUse).append(".").toString());
    }

    /** Answer: result, int playerId (0: fights end at once here, so there is none to watch). */
    private Msg watch(Session s, Msg req) {
        return Rules.ok(req).putInt(0);
    }

    /** Today's challenges left, refilled on a new day. */
    private static void refill(Hero h) {
        long today = System.currentTimeMillis() / (24L * 3600 * 1000);
        if (h.arenaDay != today) {
            h.arenaDay = today;
            h.arenaSurplus = FREE_CHALLENGES;
        }
    }

    /** The state block: rank, score, value, challenges, cool-down, costs, the challengers above me. */
    private void writeState(Msg m, Hero h) {
        refill(h);
        List<Hero> list = ranked(1);
        int rank = list.indexOf(h);
        int cool = (int) Math.max(0, (h.arenaCoolUntil - System.currentTimeMillis() + 999) / 1000);
        m.putInt(rank + 1).putInt(h.arenaPoint).putInt(fightValue(h)).putByte(h.arenaSurplus).putByte(FREE_CHALLENGES);
        m.putInt(cool).putShort(FIRST_COST).putShort(CLEAR_COST).putShort(ADD_COST);
        List<Hero> rivals = new ArrayList<>();
        for (int i = Math.max(0, rank - 3); i < list.size() && rivals.size() < 3; i++) {
            if (i != rank) {
                rivals.add(list.get(i));
            }
        }
        m.putByte(rivals.size());
        for (Hero o : rivals) {
            m.putInt(o.id).putString(o.name).putShort(o.level).putInt(list.indexOf(o) + 1).putInt(fightValue(o));
        }
    }

    private Msg stateAnswer(Session s, Msg req) {
        if (s.hero == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        Msg m = Rules.ok(req);
        writeState(m, s.hero);
        return m;
    }

    /** int targetId, int targetRank, short costPaid. Answer: result, text, state. */
    private Msg challenge(Session s, Msg req) {
        Hero h = s.hero;
        Hero other = st.heroes.get(req.getInt());
        req.getInt();
        int paid = req.getShort();
        if (h == null || other == null || other == h) {
            return Rules.fail(req, "Không có đối thủ này!");
        }
        refill(h);
        if (h.arenaCoolUntil > System.currentTimeMillis()) {
            return Rules.fail(req, "Đang hồi chiêu, hãy chờ!");
        }
        if (h.arenaSurplus <= 0) {
            if (paid < FIRST_COST || h.money1 < FIRST_COST) {
                return Rules.fail(req, "Hết lượt miễn phí: cần " + FIRST_COST + " KNB!");
            }
            h.money1 -= FIRST_COST;
        } else {
            h.arenaSurplus--;
        }
        h.arenaCoolUntil = System.currentTimeMillis() + COOL_SECONDS * 1000L;
        Msg m = Rules.ok(req).putString(settle(h, other, fight(h, other)));
        writeState(m, h);
        return m;
    }

    /** Answer: result, text, int money1, state. */
    private Msg clearCd(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || h.arenaCoolUntil <= System.currentTimeMillis()) {
            return Rules.fail(req, "Không cần xóa thời gian chờ.");
        }
        if (h.money1 < CLEAR_COST) {
            return Rules.fail(req, "Cần " + CLEAR_COST + " KNB!");
        }
        h.money1 -= CLEAR_COST;
        h.arenaCoolUntil = 0;
        Msg m = Rules.ok(req).putString("Đã xóa thời gian chờ.").putInt(h.money1);
        writeState(m, h);
        return m;
    }

    /** Answer: result, text, int money1, state. */
    private Msg addSurplus(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        if (h.money1 < ADD_COST) {
            return Rules.fail(req, "Cần " + ADD_COST + " KNB!");
        }
        refill(h);
        h.money1 -= ADD_COST;
        h.arenaSurplus++;
        Msg m = Rules.ok(req).putString("Thêm 1 lượt khiêu chiến.").putInt(h.money1);
        writeState(m, h);
        return m;
    }

    /** Answer: result, byte n, the latest fights. */
    private Msg fights(Session s, Msg req) {
        if (s.hero == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        Msg m = Rules.ok(req).putByte(s.hero.arenaLog.size());
        for (String line : s.hero.arenaLog) {
            m.putString(line);
        }
        return m;
    }

    /** Answer: result, text, bool canEnter. */
    private Msg active(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        refill(h);
        return Rules.ok(req).putString("Đấu trường mở cả ngày; mỗi ngày " + FREE_CHALLENGES + " lượt miễn phí, còn "
                + h.arenaSurplus + ".").putBoolean(true);
    }

    /** Answer: result, byte n, (byte type, name). */
    private Msg rankTypes(Session s, Msg req) {
        return Rules.ok(req).putByte(2).putByte(1).putString("Điểm đấu trường").putByte(2).putString("Lực chiến");
    }

    /** byte type, int start, byte num. Answer: result, short total, byte n, rows. */
    private Msg rankList(Session s, Msg req) {
        int type = req.getByte();
        int start = Math.max(0, req.getInt());
        int num = Math.max(0, (int) req.getByte());
        List<Hero> list = ranked(type);
        int end = Math.min(list.size(), start + num);
        Msg m = Rules.ok(req).putShort(list.size()).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            Hero h = list.get(i);
            m.putInt(i + 1).putInt(h.id).putString(h.name).putShort(h.level).putInt(h.arenaPoint).putInt(fightValue(h));
        }
        return m;
    }

    /** byte type. Answer: result, text. */
    private Msg myRank(Session s, Msg req) {
        int type = req.getByte();
        if (s.hero == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        int rank = ranked(type).indexOf(s.hero) + 1;
        return Rules.ok(req).putString("Hạng của mi: " + rank + " (" + (type == 2 ? "lực chiến " + fightValue(s.hero)
                : s.hero.arenaPoint + " điểm") + ").");
    }

    private int skyRank(Hero h) {
        List<Hero> list = new ArrayList<>(st.heroes.values());
        list.sort(Comparator.comparingInt((Hero o) -> -o.skyPoint).thenComparingInt(o -> o.id));
        return list.indexOf(h) + 1;
    }

    /** Answer: result, season, point, rank, wins, losses, byte status (0 none, 1 waiting). */
    private Msg skyEnter(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        return Rules.ok(req).putString("Mùa 1").putInt(h.skyPoint).putInt(skyRank(h)).putInt(h.skyWins)
                .putInt(h.skyLosses).putByte(h.skyWaiting ? 1 : 0);
    }

    /** Signs up (or leaves the line while waiting); two in line fight at once. Answer: result, text, byte status. */
    private Msg skyPk(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        if (h.skyWaiting) {
            h.skyWaiting = false;
            return Rules.ok(req).putString("Đã rời hàng chờ.").putByte(0);
        }
        Hero other = null;
        for (Session o : st.sessions) {
            if (o != s && o.hero != null && o.hero.skyWaiting) {
                other = o.hero;
            }
        }
        if (other == null) {
            h.skyWaiting = true;
            return Rules.ok(req).putString("Đang chờ đối thủ...").putByte(1);
        }
        other.skyWaiting = false;
        boolean won = fight(h, other);
        Hero winner = won ? h : other, loser = won ? other : h;
        winner.skyPoint += 20;
        winner.skyWins++;
        loser.skyPoint = Math.max(0, loser.skyPoint - 20);
        loser.skyLosses++;
        st.tell(other, "Thiên đấu trường: " + winner.name + " thắng " + loser.name + ".");
        return Rules.ok(req).putString((won ? "Thắng " : "Thua ") + other.name + "!").putByte(0);
    }

    /** byte type (1 waiting line, 2 ranking). Answer: result, byte n, (int playerId, text). */
    private Msg skyWatch(Session s, Msg req) {
        int type = req.getByte();
        List<Hero> list = new ArrayList<>();
        for (Hero h : st.heroes.values()) {
            if (type == 2 || h.skyWaiting) {
                list.add(h);
            }
        }
        list.sort(Comparator.comparingInt((Hero o) -> -o.skyPoint).thenComparingInt(o -> o.id));
        list = list.subList(0, Math.min(10, list.size()));
        Msg m = Rules.ok(req).putByte(list.size());
        for (int i = 0; i < list.size(); i++) {
            Hero h = list.get(i);
            m.putInt(h.id).putString(type == 2 ? (i + 1) + ". " + h.name + " " + h.skyPoint : h.name + " đang chờ");
        }
        return m;
    }

    /** Answer: result, text. */
    private Msg skyExit(Session s, Msg req) {
        if (s.hero != null) {
            s.hero.skyWaiting = false;
        }
        return Rules.ok(req).putString("Đã rời thiên đấu trường.");
    }
}
