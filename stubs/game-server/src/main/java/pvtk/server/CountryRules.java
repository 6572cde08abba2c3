/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * Countries: info (26101), buildings (26102), list (26104), create (26105), go to the capital
 * (26106), leave (26107), members and applicants (26201), apply (26202: joins at once while the
 * country recruits), accept / refuse an applicant (26203), notice (26301), recruiting (26302),
 * donate money (26309).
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
        r.on(26101, "COUNTRY_INFO", this::info);
        r.on(26102, "COUNTRY_BUILDING", this::building);
        r.on(26104, "COUNTRY_LIST", this::list);
        r.on(26105, "COUNTRY_CREATE", this::create);
        r.on(26106, "COUNTRY_ENTER", this::enter);
        r.on(26107, "COUNTRY_LEAVE", this::leave);
        r.on(26201, "COUNTRY_MEMBER_LIST", this::memberList);
        r.on(26202, "COUNTRY_APPLY", this::apply);
        r.on(26203, "COUNTRY_APPLY_DEAL", this::applyDeal);
        r.on(26301, "COUNTRY_SET_AFFICHE", this::setAffiche);
        r.on(26302, "COUNTRY_SET_RECRUIT", this::setRecruit);
        r.on(26309, "COUNTRY_DONATE", this::donate);
    }

    private String kingName(Country c) {
        Hero king = st.heroes.get(c.kingId);
        return king == null ? "" : king.name;
    }

    /** Country.fromListBytes. */
    private void row(Msg m, Country c) {
        m.putInt(c.id).putString(c.name).putString(kingName(c)).putShort(c.level).putInt(c.members.size())
                .putInt(c.prosperity()).putInt(0).putString("").putInt(0).putString("");
    }

    /** Country.fromMemberBytes. */
    private void memberRow(Msg m, Hero h, int rank, String info) {
        m.putInt(h.id).putString(h.name).putShort(h.level).putByte(h.job).putByte(rank)
                .putBoolean(st.sessionOf(h) != null).putString(info);
    }

    private Msg action(Msg req, boolean ok, String text) {
        return new Msg(req.id()).putByte(ok ? 0 : -1).putString(text);
    }

    /** int id, byte part (0 info, 2 info and the king's commands: none here). */
    private Msg info(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        int part = req.getByte();
        if (c == null) {
            return Rules.fail(req, "Quốc gia không tồn tại!");
        }
        Integer rank = s.hero == null ? null : c.members.get(s.hero.id);
        Msg m = Rules.ok(req);
        m.putInt(c.id).putString(c.name).putInt(c.kingId).putString(kingName(c)).putShort(c.level);
        m.putInt(c.members.size()).putInt(c.memberMax()).putInt(c.money1).putInt(c.money3);
        m.putInt(0).putInt(0).putInt(0);      // iron, wood, stone
        m.putInt(c.prosperity()).putInt(0).putInt(0);  // prosperity, army, land
        m.putByte(0).putInt(0);               // tax rate, enter rate
        m.putString(c.affiche).putString("");
        m.putBoolean(c.recruit).putBoolean(false);
        m.putByte(rank == null ? 0 : rank);
        m.putShort(0);                        // war books
        m.putInt(0).putString("");            // no war
        m.putInt(0).putString("");            // no union
        m.putBoolean(false);                  // not for sale
        if (part == 2) {
            m.putByte(0);
        }
        return m;
    }

    /** int id. Answer: result, byte n buildings (countries here have none built). */
    private Msg building(Session s, Msg req) {
        if (st.countries.get(req.getInt()) == null) {
            return Rules.fail(req, "Quốc gia không tồn tại!");
        }
        return Rules.ok(req).putByte(0);
    }

    /** byte subType, String name filter, int start, byte num. Answer: short total, byte n, rows. */
    private Msg list(Session s, Msg req) {
        req.getByte();
        String filter = req.getString().trim().toLowerCase();
        int start = Math.max(0, req.getInt());
        int num = Math.max(0, (int) req.getByte());
        List<Country> match = new ArrayList<>();
        for (Country c : st.countries.values()) {
            if (filter.isEmpty() || c.name.toLowerCase().contains(filter)) {
                match.add(c);
            }
        }
        int end = Math.min(match.size(), start + num);
        Msg m = new Msg(req.id()).putShort(match.size()).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            row(m, match.get(i));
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
        c.members.put(h.id, Country.RANK_KING);
        h.countryId = c.id;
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

    /** int id. Joins at once while the country recruits and has room; else waits for the king. */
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
            c.members.put(h.id, Country.RANK_COMMONER);
            h.countryId = c.id;
            return action(req, true, "Đã gia nhập " + c.name + "!");
        }
        if (!c.applicants.contains(h.id)) {
            c.applicants.add(h.id);
        }
        return action(req, true, "Đã gửi đơn xin gia nhập " + c.name + ".");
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
        c.members.put(p.id, Country.RANK_COMMONER);
        p.countryId = c.id;
        return action(req, true, p.name + " đã gia nhập.");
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
     * int id, byte donateType, byte kind (1 money1, 3 money3; resources are not kept here),
     * int amount. Answer: result, text, my money totals, the treasury (money1, money3, iron,
     * wood, stone).
     */
    private Msg donate(Session s, Msg req) {
        Hero h = s.hero;
        Country c = st.countries.get(req.getInt());
        req.getByte();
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
}
