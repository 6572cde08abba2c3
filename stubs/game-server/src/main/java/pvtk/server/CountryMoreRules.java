/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Countries beside CountryRules.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class CountryMoreRules {
    private final State st;

    public CountryMoreRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(33306, "BUILDING_REMOVE", (s, q) -> building(s, q, false));
        r.on(33307, "BUILDING_UPGRADE", (s, q) -> building(s, q, true));
        r.on(33310, "STORAGE_PUT", this::storagePut);
        r.on(33311, "STORAGE_GET", (s, q) -> storageTake(s, q, true));
        r.on(33312, "STORAGE_DEL", (s, q) -> storageTake(s, q, false));
        r.on(33314, "STORAGE_LIST", this::storageList);
        r.on(33503, "SOLDIER_LIST", this::soldierList);
        r.on(33504, "SOLDIER_APPLY", this::soldierApply);
        r.on(33505, "SOLDIER_DEAL", this::soldierDeal);
        r.on(33506, "SOLDIER_DELETE", this::soldierDelete);
        r.on(33511, "UNION_MY", this::unionMy);
        r.on(33512, "UNION_LIST", this::unionList);
        r.on(33513, "UNION_CREATE", this::unionCreate);
        r.on(33514, "UNION_QUIT", this::unionQuit);
        r.on(33515, "UNION_APPLY", this::unionApply);
        r.on(33516, "UNION_DEAL", this::unionDeal);
        r.on(33517, "UNION_DEL", this::unionDel);
        r.on(33518, "UNION_CHANGE", this::unionChange);
        r.on(33521, "WAR_TOP_LIST", this::warTopList);
        new CountryWarRules(st).register(r);
        new CountryAffairRules(st).register(r);
    }

    /** The country the request names when the character is its king, else null. */
    private Country kings(Session s, int id) {
        Country c = st.countries.get(id);
        return c != null && c.isKing(s.hero) ? c : null;
    }

    /** int id, byte type. The king builds / raises (treasury silver) or pulls down a building. */
    private Msg building(Session s, Msg req, boolean up) {
        Country c = kings(s, req.getInt());
        int type = req.getByte();
        if (c == null || type < 0 || type >= Country.BUILDING_TYPES) {
            return Rules.act(req, false, "Chỉ quốc vương mới quản lý công trình!");
        }
        int level = c.buildings.getOrDefault(type, 0);
        if (!up) {
            if (level == 0) {
                return Rules.act(req, false, "Công trình chưa xây!");
            }
            c.buildings.remove(type);
            return Rules.act(req, true, "Đã dỡ bỏ công trình.");
        }
        int cost = Country.buildingCost(level);
        if (level >= Country.BUILDING_MAX) {
            return Rules.act(req, false, "Công trình đã đạt cấp tối đa!");
        }
        if (c.money3 < cost) {
            return Rules.act(req, false, "Ngân khố cần " + cost + " Bạc!");
        }
        c.money3 -= cost;
        c.buildings.put(type, level + 1);
        return Rules.act(req, true, "Công trình lên cấp " + (level + 1) + ".");
    }

    /** int id, short slot, int itemId, short qty: a member puts a bag item (not bound; a pet item with its pet) in. */
    private Msg storagePut(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        Item it = BagRules.named(s.hero, req);
        int qty = req.getShort();
        if (c == null || s.hero == null || !c.members.containsKey(s.hero.id)) {
            return Rules.act(req, false, "Bạn không thuộc quốc gia này!");
        }
        if (it == null || it.slot < Hero.BAG_START || (it.status & 2) != 0 || qty <= 0 || qty > it.quantity) {
            return Rules.act(req, false, "Vật phẩm này không thể cất vào kho!");
        }
        if (it.def.itemClass() == 3) {
            c.storagePets.put(c.nextStorageSlot, s.hero.petOf(it));
        }
        c.storage.add(it.copy(qty, c.nextStorageSlot++));
        s.hero.removeFrom(it.slot, qty);
        return Rules.act(req, true, "Đã cất " + it.def.name + " x" + qty + " vào kho quốc gia.");
    }

    /** int id: a member lists the storage. Answer: result, byte n, the items. */
    private Msg storageList(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        if (c == null || s.hero == null || !c.members.containsKey(s.hero.id)) {
            return Rules.fail(req, "Bạn không thuộc quốc gia này!");
        }
        Msg m = Rules.ok(req).putByte(c.storage.size());
        for (Item it : c.storage) {
            it.toBytes(m);
        }
        return m;
    }

    /** int id, short slot, int itemId: a member takes the item out (a pet item with its pet), or the king destroys it. */
    private Msg storageTake(Session s, Msg req, boolean take) {
        Country c = st.countries.get(req.getInt());
        int slot = req.getShort(), itemId = req.getInt();
        Item it = null;
        for (Item x : c == null ? new ArrayList<Item>() : c.storage) {
            if (x.slot == slot && x.def.id == itemId) {
                it = x;
            }
        }
        if (it == null || s.hero == null || !c.members.containsKey(s.hero.id)) {
            return Rules.act(req, false, "Không thể lấy vật phẩm này!");
        }
        if (!take && !c.isKing(s.hero)) {
            return Rules.act(req, false, "Chỉ quốc vương mới được hủy vật phẩm trong kho!");
        }
        if (!take) {
            c.storagePets.remove(slot);
            c.storage.remove(it);
            return Rules.act(req, true, "Đã hủy " + it.def.name + ".");
        }
        List<Integer> slots = s.hero.addToBag(it.def, it.quantity);
        if (slots.isEmpty()) {
            return Rules.act(req, false, "Túi đã đầy!");
        }
        c.storage.remove(it);
        if (c.storagePets.containsKey(slot)) {
            s.hero.item(slots.get(0)).pet = s.hero.adopt(c.storagePets.remove(slot));
        }
        Msg m = Rules.act(req, true, "Đã lấy khỏi kho quốc gia.");
        Records.addedItems(m, List.of(it));
        return m;
    }

    /** int id, byte type (1 soldiers, 2 applicants, 3 my army = the soldiers), byte rank, int start, byte num. */
    private Msg soldierList(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        int type = req.getByte(), rank = req.getByte();
        int start = req.getInt(), num = req.getByte();
        List<Hero> list = new ArrayList<>();
        for (int id : c == null ? new ArrayList<Integer>() : type == 2 ? c.soldierApplicants : c.soldiers) {
            Hero h = st.heroes.get(id);
            if (h != null && (rank == 0 || c.members.getOrDefault(id, 0) == rank)) {
                list.add(h);
            }
        }
        int[] p = Rules.page(list.size(), start, num);
        Msg m = new Msg(req.id()).putShort(list.size()).putByte(p[1] - p[0]);
        for (Hero h : list.subList(p[0], p[1])) {
            m.putInt(h.id).putString(h.name).putShort(h.level).putByte(h.job).putByte(c.members.getOrDefault(h.id, 0))
                    .putBoolean(st.sessionOf(h) != null).putString(type == 2 ? "Xin nhập ngũ" : "Binh sĩ");
        }
        return m;
    }

    private Msg soldierApply(Session s, Msg req) {
        Country c = st.countryOf(s.hero);
        if (c == null) {
            return Rules.act(req, false, "Bạn chưa có quốc gia!");
        }
        if (c.soldiers.contains(s.hero.id) || c.soldierApplicants.contains(s.hero.id)) {
            return Rules.act(req, false, "Bạn đã ở trong quân đội hoặc đang chờ duyệt!");
        }
        c.soldierApplicants.add(s.hero.id);
        return Rules.act(req, true, "Đã xin nhập ngũ.");
    }

    /** int id, int playerId (0 all), boolean accept: by the king. */
    private Msg soldierDeal(Session s, Msg req) {
        Country c = kings(s, req.getInt());
        int id = req.getInt();
        boolean accept = req.getBoolean();
        if (c == null) {
            return Rules.act(req, false, "Chỉ quốc vương mới duyệt binh sĩ!");
        }
        List<Integer> dealt = new ArrayList<>();
        for (int a : c.soldierApplicants) {
            if (id == 0 || a == id) {
                dealt.add(a);
            }
        }
        if (dealt.isEmpty()) {
            return Rules.act(req, false, "Không có người xin nhập ngũ!");
        }
        c.soldierApplicants.removeAll(dealt);
        if (accept) {
            c.soldiers.addAll(dealt);
        }
        return Rules.act(req, true, (accept ? "Đã nhận " : "Đã từ chối ") + dealt.size() + " người.");
    }

    /** int playerId: the king dismisses a soldier, or a soldier leaves. */
    private Msg soldierDelete(Session s, Msg req) {
        Country c = st.countryOf(s.hero);
        Integer id = req.getInt();
        if (c == null || !c.soldiers.contains(id) || !c.isKing(s.hero) && s.hero.id != id) {
            return Rules.act(req, false, "Không thể giải ngũ người này!");
        }
        c.soldiers.remove(id);
        return Rules.act(req, true, "Đã giải ngũ.");
    }

    private List<Country> unionOf(int unionId) {
        List<Country> list = new ArrayList<>();
        for (Country c : st.countries.values()) {
            if (unionId != 0 && c.unionId == unionId) {
                list.add(c);
            }
        }
        return list;
    }

    /** int id. Answer: status, int unionId, name, int leader id, byte n, member rows. */
    private Msg unionMy(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        if (c == null) {
            return Rules.fail(req, "Quốc gia không tồn tại!");
        }
        List<Country> members = unionOf(c.unionId);
        Msg m = Rules.ok(req).putInt(c.unionId).putString(c.unionName()).putInt(c.unionId).putByte(members.size());
        for (Country o : members) {
            CountryRules.row(m, st, o);
        }
        return m;
    }

    /** int id, short key (14103 leaders of unions with a member at war, 14104 all union leaders, 14105 applicants to my union), int start, byte num. */
    private Msg unionList(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        int key = req.getShort();
        int start = req.getInt(), num = req.getByte();
        if (c == null) {
            return Rules.error(req, "Quốc gia không tồn tại!");
        }
        List<Country> list = new ArrayList<>();
        for (Country o : st.countries.values()) {
            boolean atWar = unionOf(o.id).stream().anyMatch(u -> u.war != null);
            if ((key == 14104 || key == 14103 && atWar) && o.unionId == o.id || key == 14105 && c.unionApplicants.contains(o.id)) {
                list.add(o);
            }
        }
        int[] p = Rules.page(list.size(), start, num);
        Msg m = new Msg(req.id()).putShort(list.size()).putByte(p[1] - p[0]);
        for (Country o : list.subList(p[0], p[1])) {
            CountryRules.row(m, st, o);
        }
        return m;
    }

    /** int id, String name: the king's country founds a union and leads it. */
    private Msg unionCreate(Session s, Msg req) {
        Country c = kings(s, req.getInt());
        String name = req.getString().trim();
        if (c == null || c.unionId != 0) {
            return Rules.act(req, false, "Chỉ quốc vương của quốc gia chưa có liên minh!");
        }
        if (name.isEmpty() || name.length() > 12) {
            return Rules.act(req, false, "Tên liên minh dài 1-12 ký tự!");
        }
        c.unionId = c.id;
        c.union = name;
        return Rules.act(req, true, "Đã lập liên minh " + name + ".");
    }

    /** int id: a member leaves; the leader dissolves the union. */
    private Msg unionQuit(Session s, Msg req) {
        Country c = kings(s, req.getInt());
        if (c == null || c.unionId == 0) {
            return Rules.act(req, false, "Quốc gia không có liên minh!");
        }
        for (Country o : c.unionId == c.id ? unionOf(c.id) : List.of(c)) {
            o.unionId = 0;
        }
        c.unionApplicants.clear();
        return Rules.act(req, true, "Đã rời liên minh.");
    }

    /** int myId, int targetId: asks the union led by target to take my country. */
    private Msg unionApply(Session s, Msg req) {
        Country c = kings(s, req.getInt());
        Country leader = st.countries.get(req.getInt());
        if (c == null || c.unionId != 0 || leader == null || leader.unionId != leader.id) {
            return Rules.act(req, false, "Không thể xin vào liên minh này!");
        }
        if (!leader.unionApplicants.contains(c.id)) {
            leader.unionApplicants.add(c.id);
        }
        return Rules.act(req, true, "Đã gửi đơn xin vào liên minh " + leader.union + ".");
    }

    /** The king's country when it leads a union. */
    private Country leads(Session s, int id) {
        Country c = kings(s, id);
        return c != null && c.unionId == c.id ? c : null;
    }

    /** int id, int applicantId, boolean accept. */
    private Msg unionDeal(Session s, Msg req) {
        Country c = leads(s, req.getInt());
        Integer id = req.getInt();
        boolean accept = req.getBoolean();
        Country o = st.countries.get(id);
        if (c == null || o == null || !c.unionApplicants.remove(id)) {
            return Rules.act(req, false, "Không có đơn xin này!");
        }
        if (accept && o.unionId == 0) {
            o.unionId = c.id;
            o.union = c.union;
            return Rules.act(req, true, o.name + " đã vào liên minh.");
        }
        return Rules.act(req, true, "Đã từ chối " + o.name + ".");
    }

    /** int id, int memberId: the leader expels a member country. */
    private Msg unionDel(Session s, Msg req) {
        Country c = leads(s, req.getInt());
        Country o = st.countries.get(req.getInt());
        if (c == null || o == null || o == c || o.unionId != c.id) {
            return Rules.act(req, false, "Không thể trục xuất quốc gia này!");
        }
        o.unionId = 0;
        return Rules.act(req, true, "Đã trục xuất " + o.name + ".");
    }

    /** int id, int memberId: the member country leads the union from now on. */
    private Msg unionChange(Session s, Msg req) {
        Country c = leads(s, req.getInt());
        Country o = st.countries.get(req.getInt());
        if (c == null || o == null || o == c || o.unionId != c.id) {
            return Rules.act(req, false, "Không thể nhường quyền minh chủ!");
        }
        for (Country u : unionOf(c.id)) {
            u.unionId = o.id;
        }
        o.unionApplicants.addAll(c.unionApplicants);
        c.unionApplicants.clear();
        return Rules.act(req, true, o.name + " là minh chủ mới.");
    }

    private int kills(Hero h) {
        int n = 0;
        for (int k : h.kills.values()) {
            n += k;
        }
        return n;
    }

    /**
     * short key (14002 players by arena wins, 14003 by monsters beaten, 14004 countries by
     * prosperity), int start, byte num. Answer: short total, byte n, rows with their value.
     */
    private Msg warTopList(Session s, Msg req) {
        int key = req.getShort();
        int start = req.getInt(), num = req.getByte();
        if (key == 14004) {
            List<Country> list = new ArrayList<>(st.countries.values());
            list.sort((a, b) -> b.prosperity() - a.prosperity());
            int[] p = Rules.page(list.size(), start, num);
            Msg m = new Msg(req.id()).putShort(list.size()).putByte(p[1] - p[0]);
            for (Country c : list.subList(p[0], p[1])) {
                CountryRules.row(m, st, c);
                m.putInt(c.prosperity());
            }
            return m;
        }
        List<Hero> list = new ArrayList<>();
        for (Hero h : st.heroes.values()) {
            if (h.countryId > 0) {
                list.add(h);
            }
        }
        list.sort((a, b) -> key == 14003 ? kills(b) - kills(a) : b.arenaWins - a.arenaWins);
        int[] p = Rules.page(list.size(), start, num);
        Msg m = new Msg(req.id()).putShort(list.size()).putByte(p[1] - p[0]);
        for (Hero h : list.subList(p[0], p[1])) {
            Country c = st.countryOf(h);
            m.putInt(h.id).putString(h.name).putShort(h.level).putByte(h.job).putString(c == null ? "" : c.name)
                    .putInt(key == 14003 ? kills(h) : h.arenaWins);
        }
        return m;
    }
}
