/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Countries: the affairs (the world's missions published by the king for points, assigned to members
 * and taken by them: 33401 lists, 33402 publish, 33403 assign, 33404 members to assign, 33405 take).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CountryAffairRules {
    /** Members an affair may be assigned to. */
    static final int AFFAIR_MEMBERS = 5;
    /** The lands' bosses: their battle ids (the world's battles), and how many of each come back. */
    static final int BOSS_BATTLE = 901, BOSS_NUM = 3;

    private final State st;
    private Rules rules;

    public CountryAffairRules(State st) {
        this.st = st;
        for (int i = 0; i < BOSS_NUM; i++) {
            int lv = 1 + 5 * i;
            st.world.battles.putIfAbsent(BOSS_BATTLE + i, new World.Monster(BOSS_BATTLE + i, "BOSS lãnh địa " + (i + 1), lv,
                    40 + lv * 20, lv, lv * 2, lv / 2, lv * 20, lv * 10));
        }
    }

    public void register(Rules r) {
        rules = r;
        r.on(33313, "STORAGE_PET", this::storagePet);
        r.on(33401, "MISSION_LIST", this::missionList);
        r.on(33402, "MISSION_PUBLISH", this::publish);
        r.on(33403, "MISSION_ASSIGN", this::assign);
        r.on(33404, "MISSION_MEMBER_LIST", this::memberList);
        r.on(33405, "MISSION_ACCEPT", this::accept);
        r.on(33701, "BOSS_INFO", this::bossInfo);
        r.on(33702, "BOSS_ACTIVITY", this::bossActivity);
        r.on(33703, "BOSS_QUIT", this::bossQuit);
        r.on(33704, "BOSS_FIGHT", this::bossFight);
        r.on(33705, "BOSS_QUIT_FIGHT", this::bossQuitFight);
    }

    /** short slot, int itemId: the pet a pet item of my country's storage holds. Answer: result, MyPet.fromBytesDetail. */
    private Msg storagePet(Session s, Msg req) {
        Country c = st.countryOf(s.hero);
        int slot = req.getShort();
        Hero.Pet pet = c == null ? null : c.storagePets.get(slot);
        if (pet == null) {
            return Rules.fail(req, "Vật phẩm này không có thú cưng!");
        }
        Msg m = Rules.ok(req);
        Records.petDetail(m, pet);
        return m;
    }

    static int cost(World.Mission mis) {
        return mis.level;
    }

    static int maxPoint(Country c) {
        return c.level * 10;
    }

    static int usePoint(State st, Country c) {
        int n = 0;
        for (int id : c.affairs.keySet()) {
            n += cost(st.world.missions.get(id));
        }
        return n;
    }

    /** The affairs tab (33103): short usePoint, short maxPoint, byte n, n x (short id, name, byte cost, short assigned, short max). */
    static void mainMenu(Msg m, State st, Country c) {
        m.putShort(usePoint(st, c)).putShort(maxPoint(c)).putByte(st.world.missions.size());
        for (World.Mission mis : st.world.missions.values()) {
            List<Integer> to = c.affairs.get(mis.id);
            m.putShort(mis.id).putString(mis.name).putByte(cost(mis)).putShort(to == null ? 0 : to.size()).putShort(AFFAIR_MEMBERS);
        }
    }

    private void names(Msg m, List<Integer> ids, boolean withIds) {
        for (int id : ids) {
            if (withIds) {
                m.putInt(id);
            }
            m.putString(st.heroes.get(id).name);
        }
    }

    /**
     * int id, byte listType: 0 the published affairs, 1 mine (assigned to me or to nobody), 2 all
     * that can be published, 3 the published ones I may take. Answer: result, short usePoint,
     * short maxPoint, short n, rows as the client's ObjectData readers.
     */
    private Msg missionList(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        int type = req.getByte();
        if (c == null || s.hero == null || !c.members.containsKey(s.hero.id)) {
            return Rules.fail(req, "Mi không ở quốc gia này!");
        }
        List<World.Mission> rows = new ArrayList<>();
        for (World.Mission mis : st.world.missions.values()) {
            List<Integer> to = c.affairs.get(mis.id);
            if (type == 2 || to != null && (type == 0 || to.isEmpty() || to.contains(s.hero.id))) {
                rows.add(mis);
            }
        }
        Msg m = Rules.ok(req).putShort(usePoint(st, c)).putShort(maxPoint(c)).putShort(rows.size());
        for (World.Mission mis : rows) {
            List<Integer> to = c.affairs.getOrDefault(mis.id, List.of());
            if (type == 0) {
                m.putByte(to.size());
                names(m, to, false);
                m.putByte(cost(mis)).putShort(AFFAIR_MEMBERS).putBytes(mis.toBytes(s.hero, st.world));
            } else if (type == 1) {
                m.putShort(to.size()).putByte(cost(mis)).putShort(AFFAIR_MEMBERS).putBytes(mis.toBytes(s.hero, st.world));
                names(m, to, false);
            } else if (type == 2) {
                m.putBoolean(c.affairs.containsKey(mis.id)).putByte(AFFAIR_MEMBERS).putByte(cost(mis)).putBytes(mis.toBytes(s.hero, st.world));
            } else {
                m.putByte(cost(mis)).putShort(to.size()).putShort(AFFAIR_MEMBERS).putBytes(mis.toBytes(s.hero, st.world)).putByte(to.size());
                names(m, to, true);
            }
        }
        return m;
    }

    /** int id, int missionId (-1 all), byte n, n x short missionId: the king publishes these affairs. Answer: result, text, short usePoint. */
    private Msg publish(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        req.getInt();
        int n = req.getByte();
        List<Integer> ids = new ArrayList<>();
        int points = 0;
        for (int i = 0; i < n; i++) {
            World.Mission mis = st.world.missions.get((int) req.getShort());
            if (mis != null && !ids.contains(mis.id)) {
                ids.add(mis.id);
                points += cost(mis);
            }
        }
        if (c == null || !c.isKing(s.hero)) {
            return Rules.act(req, false, "Mi không phải quốc vương!");
        }
        if (points > maxPoint(c)) {
            return Rules.act(req, false, "Cần " + points + " điểm, quốc gia có " + maxPoint(c) + "!");
        }
        c.affairs.keySet().retainAll(ids);
        for (int id : ids) {
            c.affairs.putIfAbsent(id, new ArrayList<>());
        }
        return Rules.act(req, true, "Đã phát bố " + ids.size() + " quốc vụ.").putShort(points);
    }

    /** int id, short missionId, byte n, n x int playerId: the king assigns a published affair to members. */
    private Msg assign(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        int missionId = req.getShort();
        int n = req.getByte();
        List<Integer> to = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            to.add(req.getInt());
        }
        if (c == null || !c.isKing(s.hero)) {
            return Rules.act(req, false, "Mi không phải quốc vương!");
        }
        if (!c.affairs.containsKey(missionId)) {
            return Rules.act(req, false, "Quốc vụ chưa phát bố!");
        }
        if (to.size() > AFFAIR_MEMBERS || !c.members.keySet().containsAll(to)) {
            return Rules.act(req, false, "Chọn tối đa " + AFFAIR_MEMBERS + " thành viên của quốc gia!");
        }
        c.affairs.put(missionId, to);
        for (int id : to) {
            st.tell(st.heroes.get(id), "Quốc vương giao quốc vụ " + st.world.missions.get(missionId).name + " cho mi.");
        }
        return Rules.act(req, true, "Đã giao quốc vụ cho " + to.size() + " người.");
    }

    /** int id, short missionId, int start, byte num: my country's members, online first. Answer: short total, byte n, member rows. */
    private Msg memberList(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        int missionId = req.getShort();
        int start = req.getInt(), num = req.getByte();
        List<Hero> list = new ArrayList<>();
        for (int id : c == null || s.hero == null || s.hero.countryId != c.id ? List.<Integer>of() : c.members.keySet()) {
            list.add(st.heroes.get(id));
        }
        list.sort((a, b) -> (st.sessionOf(a) == null ? 1 : 0) - (st.sessionOf(b) == null ? 1 : 0));
        int[] p = Rules.page(list.size(), start, num);
        Msg m = new Msg(req.id()).putShort(list.size()).putByte(p[1] - p[0]);
        List<Integer> to = c == null ? List.of() : c.affairs.getOrDefault(missionId, List.of());
        for (Hero h : list.subList(p[0], p[1])) {
            m.putInt(h.id).putString(h.name).putShort(h.level).putByte(h.job).putByte(c.members.get(h.id))
                    .putBoolean(st.sessionOf(h) != null).putString(to.contains(h.id) ? "Được giao" : "");
        }
        return m;
    }

    /** short missionId: a member takes a published affair assigned to it (or to nobody); it joins the member's missions. */
    private Msg accept(Session s, Msg req) {
        Hero h = s.hero;
        Country c = st.countryOf(h);
        World.Mission mis = st.world.missions.get((int) req.getShort());
        List<Integer> to = c == null || mis == null ? null : c.affairs.get(mis.id);
        if (to == null || !to.isEmpty() && !to.contains(h.id)) {
            return Rules.act(req, false, "Nhiệm vụ này không giao cho mi!");
        }
        if (h.missionsAccepted.contains(mis.id) || h.missionsDone.contains(mis.id)) {
            return Rules.act(req, false, "Mi đã nhận nhiệm vụ này!");
        }
        if (h.level < mis.level) {
            return Rules.act(req, false, "Cần cấp " + mis.level + "!");
        }
        h.accept(mis);
        return Rules.act(req, true, "Đã nhận quốc vụ " + mis.name + ".");
    }

    /** My country with its bosses set for this hour, null without a country. */
    private Country bossCountry(Hero h) {
        Country c = st.countryOf(h);
        long hour = System.currentTimeMillis() / 3_600_000L;
        if (c != null && c.bossHour != hour) {
            c.bossHour = hour;
            Arrays.fill(c.bossLeft, BOSS_NUM);
            Arrays.fill(c.bossGuard, 0);
            c.bossLine.clear();
            c.bossLog.clear();
            c.bossIron = c.bossWood = c.bossStone = 0;
        }
        return c;
    }

    /** The resources boss i gives. */
    private static int bossGift(int i) {
        return 20 * (i + 1);
    }

    /** Answer: result, String info, int seconds left, bool waiting, byte n, n x (boss, bool guarded [int id, name]), String log, String resources. */
    private Msg bossInfo(Session s, Msg req) {
        Country c = bossCountry(s.hero);
        if (c == null) {
            return Rules.fail(req, "Mi chưa có quốc gia!");
        }
        Msg m = Rules.ok(req).putString("BOSS lãnh địa của " + c.name + ". Hạ BOSS để trấn giữ và thu tài nguyên.")
                .putInt((int) (3600 - System.currentTimeMillis() / 1000 % 3600)).putBoolean(c.bossLine.contains(s.hero.id));
        m.putByte(c.bossLeft.length);
        for (int i = 0; i < c.bossLeft.length; i++) {
            World.Monster mo = st.world.battles.get(BOSS_BATTLE + i);
            m.putByte(i + 1).putByte(mo.level).putShort(c.bossLeft[i]).putByte(i).putInt(0).putInt(mo.money3)
                    .putInt(bossGift(i)).putInt(bossGift(i)).putInt(bossGift(i));
            Hero guard = st.heroes.get(c.bossGuard[i]);
            m.putBoolean(guard != null);
            if (guard != null) {
                m.putInt(guard.id).putString(guard.name);
            }
        }
        m.putString(String.join("\n", c.bossLog));
        m.putString(c.bossIron == 0 ? "" : "Sắt " + c.bossIron + ", Gỗ " + c.bossWood + ", Đá " + c.bossStone);
        return m;
    }

    /** Answer: result, text, bool open (a member of a country may join). */
    private Msg bossActivity(Session s, Msg req) {
        Country c = bossCountry(s.hero);
        if (c == null) {
            return Rules.ok(req).putString("BOSS lãnh địa chỉ mở cho thành viên quốc gia.").putBoolean(false);
        }
        int left = 0;
        for (int n : c.bossLeft) {
            left += n;
        }
        return Rules.ok(req).putString("BOSS lãnh địa của " + c.name + ": còn " + left + " BOSS. Tham gia?").putBoolean(true);
    }

    /** Leaves the activity: out of the line, and the bosses I guard go to the first in line. */
    private Msg bossQuit(Session s, Msg req) {
        Country c = bossCountry(s.hero);
        if (c == null) {
            return Rules.act(req, false, "Mi chưa có quốc gia!");
        }
        c.bossLine.remove((Integer) s.hero.id);
        for (int i = 0; i < c.bossGuard.length; i++) {
            if (c.bossGuard[i] == s.hero.id) {
                c.bossGuard[i] = c.bossLine.isEmpty() ? 0 : c.bossLine.remove(0);
            }
        }
        return Rules.act(req, true, "Đã rời hoạt động BOSS quốc gia.");
    }

    private Msg bossQuitFight(Session s, Msg req) {
        Country c = bossCountry(s.hero);
        if (c == null || !c.bossLine.remove((Integer) s.hero.id)) {
            return Rules.act(req, false, "Mi không ở hàng chờ!");
        }
        return Rules.act(req, true, "Đã rời hàng chờ.");
    }

    /**
     * byte bossId. Answer: result, byte mode: 0 in line for a boss another member guards (String
     * text), 1 the fight (the world's battle answer after its status byte).
     */
    private Msg bossFight(Session s, Msg req) {
        Country c = bossCountry(s.hero);
        int i = req.getByte() - 1;
        if (c == null || i < 0 || i >= c.bossLeft.length || c.bossLeft[i] <= 0) {
            return Rules.fail(req, "BOSS này đã bị hạ!");
        }
        Hero guard = st.heroes.get(c.bossGuard[i]);
        if (guard != null && guard != s.hero) {
            if (!c.bossLine.contains(s.hero.id)) {
                c.bossLine.add(s.hero.id);
            }
            return Rules.ok(req).putByte(0).putString("Xếp hàng khiêu chiến " + guard.name + " (thứ " + (c.bossLine.indexOf(s.hero.id) + 1) + ").");
        }
        World.Monster mo = st.world.battles.get(BOSS_BATTLE + i);
        Msg battle = rules.get(30008).answer(s, new Msg(30008, new byte[] { (byte) (mo.id >> 8), (byte) mo.id }));
        Hero h = s.hero;
        s.onWin = () -> {                      // settled when the fight is won (30013)
            c.bossLeft[i]--;
            c.bossGuard[i] = h.id;
            c.iron += bossGift(i);
            c.wood += bossGift(i);
            c.stone += bossGift(i);
            c.bossIron += bossGift(i);
            c.bossWood += bossGift(i);
            c.bossStone += bossGift(i);
            c.bossLog.add(h.name + " hạ " + mo.name + ".");
        };
        Msg m = Rules.ok(req).putByte(1);
        byte[] body = battle.body();
        for (int k = 1; k < body.length; k++) {
            m.putByte(body[k]);
        }
        return m;
    }
}
