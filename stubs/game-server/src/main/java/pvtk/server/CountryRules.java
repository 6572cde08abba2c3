/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Countries: info (33101), buildings (33102), affairs (33103), list (33104), create (33105), go to the
 * capital (33106), leave (33107), recount (33108), members and applicants (33201).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CountryRules {
    /** Silver a new country costs. */
    public static final int CREATE_COST = 200;

    private final State st;

    public CountryRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(33101, "COUNTRY_INFO", this::info);
        r.on(33102, "COUNTRY_BUILDING", this::building);
        r.on(33104, "COUNTRY_LIST", this::list);
        r.on(33105, "COUNTRY_CREATE", this::create);
        r.on(33106, "COUNTRY_ENTER", this::enter);
        r.on(33107, "COUNTRY_LEAVE", this::leave);
        r.on(33201, "COUNTRY_MEMBER_LIST", this::memberList);
        r.on(33202, "COUNTRY_APPLY", this::apply);
        r.on(33203, "COUNTRY_APPLY_DEAL", this::applyDeal);
        r.on(33301, "COUNTRY_SET_AFFICHE", this::setAffiche);
        r.on(33302, "COUNTRY_SET_RECRUIT", this::setRecruit);
        r.on(33309, "COUNTRY_DONATE", this::donate);
        r.on(33103, "COUNTRY_MAIN_MENU", this::mainMenu);
        r.on(33108, "COUNTRY_ACTIVE", this::active);
        r.on(33204, "COUNTRY_APPLY_ALL_DEAL", this::applyAllDeal);
        r.on(33205, "COUNTRY_DEL_MEMBER", this::delMember);
        r.on(33206, "COUNTRY_ADJUST_JOB", this::adjustJob);
        r.on(33207, "COUNTRY_BECOME_KING", this::becomeKing);
        r.on(33303, "COUNTRY_SET_TAX_RATE", (s, q) -> kingSets(s, q, 3));
        r.on(33304, "COUNTRY_SET_ENTER_RATE", (s, q) -> kingSets(s, q, 4));
        r.on(33305, "COUNTRY_SET_ONLINE_NOTIFY", (s, q) -> kingSets(s, q, 5));
        r.on(13012, "COUNTRY_INVITE", this::invite);
        r.on(33608, "WAR_QUIT", this::warQuit);
        r.on(33801, "CITY_INFO", this::cityInfo);
        r.on(33802, "CITY_ENTER", this::cityEnter);
        r.on(33803, "CITY_UPGRADE", this::cityUpgrade);
        r.on(33804, "CITY_RENAME", this::cityRename);
    }

    /** Joining a country: the member's rank, and a city of its own once it has none. */
    private void join(Country c, Hero h, int rank) {
        c.members.put(h.id, rank);
        h.countryId = c.id;
        if (h.cityName == null) {
            h.cityName = "Thành " + h.name;
        }
    }

    static String kingName(State st, Country c) {
        Hero king = st.heroes.get(c.kingId);
        return king == null ? "" : king.name;
    }

    /** Country.fromListBytes. */
    static void row(Msg m, State st, Country c) {
        m.putInt(c.id).putString(c.name).putString(kingName(st, c)).putShort(c.level).putInt(c.members.size())
                .putInt(c.prosperity()).putInt(c.fightId()).putString(c.war == null ? "" : c.war.other(c).name)
                .putInt(c.unionId).putString(c.unionName());
    }

    /** Country.fromMemberBytes. */
    private void memberRow(Msg m, Hero h, int rank, String info) {
        m.putInt(h.id).putString(h.name).putShort(h.level).putByte(h.job).putByte(rank)
                .putBoolean(st.sessionOf(h) != null).putString(info);
    }

    private Msg action(Msg req, boolean ok, String text) {
        return new Msg(req.id()).putByte(ok ? 0 : -1).putString(text);
    }

    /** int id, byte part (0 info, 2 info and the king's commands). */
    private Msg info(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        int part = req.getByte();
        if (c == null) {
            return Rules.fail(req, "Quốc gia không tồn tại!");
        }
        Integer rank = s.hero == null ? null : c.members.get(s.hero.id);
        if (c.isKing(s.hero)) {
            CountryWarRules.askAgain(st, c);
        }
        Msg m = Rules.ok(req);
        m.putInt(c.id).putString(c.name).putInt(c.kingId).putString(kingName(st, c)).putShort(c.level);
        m.putInt(c.members.size()).putInt(c.memberMax()).putInt(c.money1).putInt(c.money3);
        m.putInt(c.iron).putInt(c.wood).putInt(c.stone);
        m.putInt(c.prosperity()).putInt(c.armyValue()).putInt(c.land);
        m.putByte(c.taxRate).putInt(c.enterRate);
        m.putString(c.affiche).putString("");
        m.putBoolean(c.recruit).putBoolean(c.onlineNotify);
        m.putByte(rank == null ? 0 : rank);
        m.putShort(c.books);
        m.putInt(c.fightId()).putString(c.war == null ? "" : c.war.other(c).name);
        m.putInt(c.unionId).putString(c.unionName());
        m.putBoolean(false);                  // not for sale
        if (part == 2) {
            CountryWarRules.commands(m, c);
        }
        return m;
    }

    /** int id. Answer: result, byte n, (byte type, byte level (0 not built), byte status, String desc). */
    private Msg building(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        if (c == null) {
            return Rules.fail(req, "Quốc gia không tồn tại!");
        }
        Msg m = Rules.ok(req).putByte(Country.BUILDING_TYPES);
        for (int t = 0; t < Country.BUILDING_TYPES; t++) {
            int level = c.buildings.getOrDefault(t, 0);
            m.putByte(t).putByte(level).putByte(0).putString(level == 0 ? "Chưa xây." : "Nâng cấp cần "
                    + Country.buildingCost(level) + " Bạc ngân khố.");
        }
        return m;
    }

    /** String name filter, byte building (-1 all, else the countries that built it), int start, byte num. Answer: short total, byte n, rows. */
    private Msg list(Session s, Msg req) {
        String filter = req.getString().trim().toLowerCase();
        int building = req.getByte();
        int start = Math.max(0, req.getInt());
        int num = Math.max(0, (int) req.getByte());
        List<Country> match = new ArrayList<>();
        for (Country c : st.countries.values()) {
            if ((filter.isEmpty() || c.name.toLowerCase().contains(filter)) && (building < 0 || c.buildings.getOrDefault(building, 0) > 0)) {
                match.add(c);
            }
        }
        int end = Math.min(match.size(), start + num);
        Msg m = new Msg(req.id()).putShort(match.size()).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            row(m, st, match.get(i));
        }
        return m;
    }

    /** String name. Answer: result, text, int new country id. */
    private Msg create(Session s, Msg req) {
        Hero h = s.hero;
        String name = req.getString().trim();
        if (h == null) {
            return action(req, false, "Chưa vào game!");
        }
        if (h.countryId > 0) {
            return action(req, false, "Mi đã có quốc gia!");
        }
        if (name.isEmpty() || name.length() > 10) {
            return action(req, false, "Tên quốc gia dài 1-10 ký tự!");
        }
        for (Country c : st.countries.values()) {
            if (c.name.equalsIgnoreCase(name)) {
                return action(req, false, "Tên quốc gia đã có!");
            }
        }
        if (h.money3 < CREATE_COST) {
            return action(req, false, "Cần " + CREATE_COST + " Bạc!");
        }
        h.money3 -= CREATE_COST;
        Country c = st.createCountry(name);
        c.kingId = h.id;
        join(c, h, Country.RANK_KING);
        return action(req, true, "Đã lập quốc gia " + name + " (-" + CREATE_COST + " Bạc).").putInt(c.id);
    }

    /** int id. Answer: result, the capital: short mapId, byte gx, byte gy. */
    private Msg enter(Session s, Msg req) {
        if (st.countries.get(req.getInt()) == null) {
            return Rules.fail(req, "Quốc gia không tồn tại!");
        }
        World.GameMap capital = st.world.maps.get(World.TOWN_MAP);
        return Rules.ok(req).putShort(capital.id).putByte(capital.spawnGx).putByte(capital.spawnGy);
    }

    /** int id: leaves (a king with members must hand over first; a king alone ends the country). */
    private Msg leave(Session s, Msg req) {
        Hero h = s.hero;
        Country c = st.countries.get(req.getInt());
        if (c == null || h == null || !c.members.containsKey(h.id)) {
            return action(req, false, "Mi không ở quốc gia này!");
        }
        if (c.isKing(h) && c.members.size() > 1) {
            return action(req, false, "Quốc vương phải nhường ngôi trước!");
        }
        c.members.remove(h.id);
        h.countryId = 0;
        if (c.isKing(h)) {
            st.countries.remove(c.id);
            return action(req, true, "Quốc gia " + c.name + " đã giải tán.");
        }
        return action(req, true, "Đã rời " + c.name + ".");
    }

    /** int id, byte status (3 = applicants), byte rank (0 all), int start, byte num. */
    private Msg memberList(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        int status = req.getByte();
        int rank = req.getByte();
        int start = Math.max(0, req.getInt());
        int num = Math.max(0, (int) req.getByte());
        List<Object[]> rows = new ArrayList<>();
        if (c != null && status == 3) {
            for (int id : c.applicants) {
                rows.add(new Object[] { st.heroes.get(id), Country.RANK_COMMONER, "Xin gia nhập" });
            }
        } else if (c != null) {
            for (Map.Entry<Integer, Integer> e : c.members.entrySet()) {
                if (rank == 0 || e.getValue() == rank) {
                    rows.add(new Object[] { st.heroes.get(e.getKey()), e.getValue(), "" });
                }
            }
        }
        rows.removeIf(r -> r[0] == null);
        int end = Math.min(rows.size(), start + num);
        Msg m = new Msg(req.id()).putShort(rows.size()).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            Object[] r = rows.get(i);
            memberRow(m, (Hero) r[0], (Integer) r[1], (String) r[2]);
        }
        return m;
    }

    /** int id. Joins at once while the country recruits and has room; else waits for the king. Answer: result, text, bool joined. */
    private Msg apply(Session s, Msg req) {
        Hero h = s.hero;
        Country c = st.countries.get(req.getInt());
        if (c == null || h == null) {
            return action(req, false, "Quốc gia không tồn tại!");
        }
        if (h.countryId > 0) {
            return action(req, false, "Mi đã có quốc gia!");
        }
        if (c.recruit && c.members.size() < c.memberMax()) {
            join(c, h, Country.RANK_COMMONER);
            return action(req, true, "Đã gia nhập " + c.name + "!").putBoolean(true);
        }
        if (!c.applicants.contains(h.id)) {
            c.applicants.add(h.id);
        }
        return action(req, true, "Đã gửi đơn xin gia nhập " + c.name + ".").putBoolean(false);
    }

    /** int id, int playerId, bool accept: the king deals with one applicant. */
    private Msg applyDeal(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        int playerId = req.getInt();
        boolean accept = req.getBoolean();
        if (c == null || !c.isKing(s.hero)) {
            return action(req, false, "Mi không phải quốc vương!");
        }
        Hero p = st.heroes.get(playerId);
        if (p == null || !c.applicants.remove((Integer) playerId)) {
            return action(req, false, "Không có đơn này!");
        }
        if (!accept) {
            return action(req, true, "Đã từ chối " + p.name + ".");
        }
        if (p.countryId > 0) {
            return action(req, false, p.name + " đã có quốc gia.");
        }
        accepted(c, p);
        return action(req, true, p.name + " đã gia nhập.");
    }

    /** An applicant the king takes in. */
    private void accepted(Country c, Hero p) {
        join(c, p, Country.RANK_COMMONER);
        tellCountry(c, p, "Đã được nhận vào " + c.name + ".");
    }

    /** Tells p text; its client learns its country (and whether it is the king) from the info answer, pushed. */
    private void tellCountry(Country c, Hero p, String text) {
        st.tell(p, text);
        Session ps = st.sessionOf(p);
        if (ps != null) {
            ps.send(info(ps, new Msg(33101, new Msg(33101).putInt(c.id).putByte(0).body())));
        }
    }

    /** int id, String text. */
    private Msg setAffiche(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        String text = req.getString();
        if (c == null || !c.isKing(s.hero)) {
            return action(req, false, "Mi không phải quốc vương!");
        }
        c.affiche = text;
        return action(req, true, "Đã sửa thông báo.");
    }

    /** int id, bool open. */
    private Msg setRecruit(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        boolean open = req.getBoolean();
        if (c == null || !c.isKing(s.hero)) {
            return action(req, false, "Mi không phải quốc vương!");
        }
        c.recruit = open;
        return action(req, true, open ? "Đã mở tuyển người." : "Đã đóng tuyển người.");
    }

    /**
     * int id, byte donateType (0 a member's, 1 the king's donation command: a book, then its
     * cool-down), byte kind (1 money1, 3 money3; characters hold no resources), int amount.
     * Answer: result, text, my money totals, the treasury (money1, money3, iron, wood, stone).
     */
    private Msg donate(Session s, Msg req) {
        Hero h = s.hero;
        Country c = st.countries.get(req.getInt());
        boolean command = req.getByte() == 1;
        int kind = req.getByte();
        int amount = req.getInt();
        if (c == null || h == null || h.countryId != c.id) {
            return action(req, false, "Mi không ở quốc gia này!");
        }
        if (amount <= 0 || (kind != 1 && kind != 3)) {
            return action(req, false, "Chỉ quyên góp được KNB hoặc Bạc.");
        }
        if ((kind == 1 ? h.money1 : h.money3) < amount) {
            return action(req, false, "Không đủ tiền!");
        }
        String refused = command ? CountryWarRules.commandRefusal(c, h, 3) : null;
        if (refused != null) {
            return action(req, false, refused);
        }
        if (command) {
            CountryWarRules.spend(c, 3);
        }
        if (kind == 1) {
            h.money1 -= amount;
            c.money1 += amount;
        } else {
            h.money3 -= amount;
            c.money3 += amount;
        }
        Msg m = action(req, true, "Cảm ơn đã quyên góp!");
        m.putInt(h.money1).putInt(h.money2).putInt(h.money3);
        m.putInt(c.money1).putInt(c.money3).putInt(0).putInt(0).putInt(0);
        return m;
    }
    /** int id. Answer: result, the affairs (CountryAffairRules.mainMenu). */
    private Msg mainMenu(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        if (c == null) {
            return Rules.fail(req, "Quốc gia không tồn tại!");
        }
        Msg m = Rules.ok(req);
        CountryAffairRules.mainMenu(m, st, c);
        return m;
    }

    /** int id: the prosperity is counted again. */
    private Msg active(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        if (c == null) {
            return action(req, false, "Quốc gia không tồn tại!");
        }
        return action(req, true, "Độ phồn vinh: " + c.prosperity() + ".");
    }

    /** int id, bool accept: every applicant at once. */
    private Msg applyAllDeal(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        boolean accept = req.getBoolean();
        if (c == null || !c.isKing(s.hero)) {
            return action(req, false, "Mi không phải quốc vương!");
        }
        int n = 0;
        for (int id : new ArrayList<>(c.applicants)) {
            Hero p = st.heroes.get(id);
            if (accept && p != null && p.countryId == 0 && c.members.size() < c.memberMax()) {
                accepted(c, p);
                n++;
            }
        }
        c.applicants.clear();
        return action(req, true, accept ? "Đã nhận " + n + " người." : "Đã từ chối tất cả.");
    }

    private Country kingsCountry(Session s) {
        Country c = st.countryOf(s.hero);
        return c != null && c.isKing(s.hero) ? c : null;
    }

    /** The refusal when the king's country c may not act on its member p; null when it may. */
    private Msg memberRefusal(Session s, Msg req, Country c, Hero p) {
        if (c == null) {
            return action(req, false, "Mi không phải quốc vương!");
        }
        if (p == null || p == s.hero || !c.members.containsKey(p.id)) {
            return action(req, false, "Người này không ở quốc gia!");
        }
        return null;
    }

    /** int playerId: the king expels a member. */
    private Msg delMember(Session s, Msg req) {
        Country c = kingsCountry(s);
        Hero p = st.heroes.get(req.getInt());
        Msg refusal = memberRefusal(s, req, c, p);
        if (refusal != null) {
            return refusal;
        }
        c.members.remove(p.id);
        p.countryId = 0;
        Session ps = st.sessionOf(p);
        if (ps != null) {       // pushed as the leave answer: its client has no country any more
            ps.send(action(new Msg(33107), true, "Mi đã bị trục xuất khỏi " + c.name + "."));
        }
        return action(req, true, "Đã trục xuất " + p.name + ".");
    }

    /** int playerId, byte rank (not the king's). */
    private Msg adjustJob(Session s, Msg req) {
        Country c = kingsCountry(s);
        Hero p = st.heroes.get(req.getInt());
        int rank = req.getByte();
        if (c == null) {
            return action(req, false, "Mi không phải quốc vương!");
        }
        if (p == null || p == s.hero || !c.members.containsKey(p.id) || rank == Country.RANK_KING || rank < 0) {
            return action(req, false, "Không thể phong chức này!");
        }
        c.members.put(p.id, rank);
        return action(req, true, "Đã phong chức cho " + p.name + ".");
    }

    /** int playerId: the king hands the crown to a member. */
    private Msg becomeKing(Session s, Msg req) {
        Country c = kingsCountry(s);
        Hero p = st.heroes.get(req.getInt());
        Msg refusal = memberRefusal(s, req, c, p);
        if (refusal != null) {
            return refusal;
        }
        c.members.put(s.hero.id, Country.RANK_COMMONER);
        c.members.put(p.id, Country.RANK_KING);
        c.kingId = p.id;
        tellCountry(c, p, "Mi đã trở thành quốc vương " + c.name + ".");
        return action(req, true, p.name + " là quốc vương mới.");
    }

    /** int id, then byte tax rate (3), int enter rate (4) or bool online notice (5). */
    private Msg kingSets(Session s, Msg req, int what) {
        Country c = st.countries.get(req.getInt());
        if (c == null || !c.isKing(s.hero)) {
            return action(req, false, "Mi không phải quốc vương!");
        }
        if (what == 3) {
            int rate = req.getByte();
            if (rate < 0 || rate > 50) {
                return action(req, false, "Thuế 0-50%!");
            }
            c.taxRate = rate;
        } else if (what == 4) {
            int rate = req.getInt();
            if (rate < 0) {
                return action(req, false, "Phí vào không hợp lệ!");
            }
            c.enterRate = rate;
        } else {
            c.onlineNotify = req.getBoolean();
        }
        return action(req, true, "Đã lưu.");
    }

    /** int playerId (sync): invites a player into my country. Answer: String prompt. */
    private Msg invite(Session s, Msg req) {
        Hero p = st.heroes.get(req.getInt());
        Country c = st.countryOf(s.hero);
        if (c == null) {
            return new Msg(req.id()).putString("Mi chưa có quốc gia.");
        }
        if (p == null || st.sessionOf(p) == null) {
            return new Msg(req.id()).putString("Người chơi không trực tuyến.");
        }
        if (p.countryId != 0) {
            return new Msg(req.id()).putString(p.name + " đã có quốc gia.");
        }
        st.tell(p, s.hero.name + " mời mi gia nhập " + c.name + ": hãy xin gia nhập trong danh sách quốc gia.");
        return new Msg(req.id()).putString("Đã mời " + p.name + ".");
    }

    /** Answer: result, the town's rebirth point (short mapId, byte gx, byte gy). */
    private Msg warQuit(Session s, Msg req) {
        World.GameMap town = st.world.maps.get(World.TOWN_MAP);
        return Rules.ok(req).putShort(town.id).putByte(town.spawnGx).putByte(town.spawnGy);
    }

    private int cityUpgradeCost(Hero h) {
        return h.cityLevel >= 5 ? 0 : h.cityLevel * 100;
    }

    /** City.fromBytes. */
    private void city(Msg m, Hero h) {
        Country c = st.countryOf(h);
        m.putInt(h.id).putString(h.name).putString(h.cityName).putShort(h.cityLevel);
        m.putInt(c == null ? 0 : c.id).putString(c == null ? "" : c.name);
        m.putInt(h.cityLevel * 50).putInt(h.cityLevel * 20).putInt(h.cityLevel * 300);
        m.putInt(cityUpgradeCost(h)).putString("Thành trì của " + h.name + ", cấp " + h.cityLevel + ".");
    }

    /** int playerId. Answer: result, bool hasCity, the city. */
    private Msg cityInfo(Session s, Msg req) {
        Hero h = st.heroes.get(req.getInt());
        if (h == null) {
            return Rules.fail(req, "Không tìm thấy người chơi!");
        }
        Msg m = Rules.ok(req).putBoolean(h.cityName != null);
        if (h.cityName != null) {
            city(m, h);
        }
        return m;
    }

    /** int masterId. Answer: result, where the city stands (the town): short mapId, byte gx, byte gy. */
    private Msg cityEnter(Session s, Msg req) {
        Hero h = st.heroes.get(req.getInt());
        if (h == null || h.cityName == null) {
            return Rules.fail(req, "Người chơi chưa có thành trì!");
        }
        World.GameMap town = st.world.maps.get(World.TOWN_MAP);
        return Rules.ok(req).putShort(town.id).putByte(town.spawnGx).putByte(town.spawnGy);
    }

    /** Answer: result, text, int money3, the city. */
    private Msg cityUpgrade(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || h.cityName == null) {
            return action(req, false, "Mi chưa có thành trì!");
        }
        int cost = cityUpgradeCost(h);
        if (cost == 0) {
            return action(req, false, "Thành trì đã đạt cấp tối đa!");
        }
        if (h.money3 < cost) {
            return action(req, false, "Cần " + cost + " Bạc!");
        }
        h.money3 -= cost;
        h.cityLevel++;
        Msg m = action(req, true, h.cityName + " lên cấp " + h.cityLevel + "!").putInt(h.money3);
        city(m, h);
        return m;
    }

    /** String name. */
    private Msg cityRename(Session s, Msg req) {
        Hero h = s.hero;
        String name = req.getString().trim();
        if (h == null || h.cityName == null) {
            return action(req, false, "Mi chưa có thành trì!");
        }
        if (name.isEmpty() || name.length() > 10) {
            return action(req, false, "Tên thành dài 1-10 ký tự!");
        }
        h.cityName = name;
        return action(req, true, "Đã đổi tên thành " + name + ".");
    }
}
