/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Purchase orders of the trade hall.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseRules {
    private static final long ORDER_MILLIS = 3L * 24 * 3600 * 1000;

    /** One purchase order: the kind, how many are still wanted, supplied and not collected yet. */
    static final class Order {
        final long id;
        final int buyerId;
        final Item.Def def;
        int open, got;
        final int money1, money3;
        final long expireAt = System.currentTimeMillis() + ORDER_MILLIS;

        Order(long id, int buyerId, Item.Def def, int open, int money1, int money3) {
            this.id = id;
            this.buyerId = buyerId;
            this.def = def;
            this.open = open;
            this.money1 = money1;
            this.money3 = money3;
        }
    }

    private final State st;
    private final List<Order> orders = new ArrayList<>();
    private long nextId = 1;

    public PurchaseRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(12065, "GOODS_PURCHASE_TYPE_LIST", this::typeList);
        r.on(12066, "GOODS_PURCHASE_LIST", this::list);
        r.on(12067, "GOODS_PURCHASE_MY_LIST", this::myList);
        r.on(12068, "GOODS_PURCHASE_SUBMIT", this::submit);
        r.on(12069, "GOODS_PURCHASE_CANCEL", this::cancel);
        r.on(12070, "GOODS_PURCHASE_GET", this::get);
        r.on(12071, "GOODS_PROVIDE", this::provide);
        r.on(12072, "GOODS_AUTO_PROVIDE", this::autoProvide);
    }

    /** ShopItem.fromBytesGoodsPurchaseItem: the kind, id, open count, [got], prices, hours left. */
    private static void row(Msg m, Order o, boolean mine) {
        Item.writeDef(m, o.def);
        m.putLong(o.id).putShort(o.open);
        if (mine) {
            m.putShort(o.got);
        }
        long hours = Math.max(0, (o.expireAt - System.currentTimeMillis()) / 3_600_000L);
        m.putInt(o.money1).putInt(o.money3).putShort((int) hours);
    }

    private Order order(long id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    /** int type (Define.GOODS_TYPE: 0 every class, else the item class). Answer: short n, kinds. */
    private Msg typeList(Session s, Msg req) {
        int type = req.getInt();
        List<Item.Def> kinds = new ArrayList<>();
        for (Item.Def d : Item.all()) {
            if (d.itemClass() != 3 && (type <= 0 || d.itemClass() == type)) {
                kinds.add(d);
            }
        }
        Msg m = new Msg(req.id()).putShort(kinds.size());
        for (Item.Def d : kinds) {
            Item.writeDef(m, d);
        }
        return m;
    }

    /** byte type, int itemId (0 all), byte sort, byte order, short page, int pageSize: open orders, best price first. */
    private Msg list(Session s, Msg req) {
        int type = req.getByte();
        int itemId = req.getInt();
        req.getByte();
        req.getByte();
        int page = req.getShort();
        int size = Math.max(0, Math.min(50, req.getInt()));
        List<Order> match = new ArrayList<>();
        for (Order o : orders) {
            if (o.open > 0 && (itemId == 0 || o.def.id == itemId) && (type <= 0 || o.def.itemClass() == type)) {
                match.add(o);
            }
        }
        match.sort((a, b) -> (b.money1 * 100 + b.money3) - (a.money1 * 100 + a.money3));
        int[] p = Rules.page(match.size(), page * size, size);
        Msg m = new Msg(req.id()).putInt(match.size()).putShort(p[1] - p[0]);
        for (Order o : match.subList(p[0], p[1])) {
            row(m, o, false);
        }
        return m;
    }

    private Msg myList(Session s, Msg req) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            if (s.hero != null && o.buyerId == s.hero.id) {
                mine.add(o);
            }
        }
        Msg m = new Msg(req.id()).putByte(mine.size());
        for (Order o : mine) {
            row(m, o, true);
        }
        return m;
    }

    /** int itemId, short count, int money1, int money3 (each). The price is held now. Answer: empty. */
    private Msg submit(Session s, Msg req) {
        Hero h = s.hero;
        Item.Def d = Item.def(req.getInt());
        int count = req.getShort();
        int m1 = req.getInt(), m3 = req.getInt();
        if (h == null || d == null || d.itemClass() == 3 || count <= 0 || count > 999) {
            return Rules.error(req, "Đơn đặt hàng không hợp lệ!");
        }
        if (m1 < 0 || m3 < 0 || m1 + m3 <= 0) {
            return Rules.error(req, "Hãy đặt giá mua!");
        }
        if (h.money1 < (long) m1 * count || h.money3 < (long) m3 * count) {
            return Rules.error(req, "Không đủ tiền!");
        }
        h.money1 -= m1 * count;
        h.money3 -= m3 * count;
        orders.add(new Order(nextId++, h.id, d, count, m1, m3));
        return new Msg(req.id());
    }

    private Order mine(Session s, Msg req) {
        Order o = order(req.getLong());
        return o == null || s.hero == null || o.buyerId != s.hero.id ? null : o;
    }

    /** long id: the held money of what is still open comes back, what was supplied comes by mail. */
    private Msg cancel(Session s, Msg req) {
        Order o = mine(s, req);
        if (o == null) {
            return Rules.error(req, "Không có đơn đặt hàng này!");
        }
        s.hero.money1 += o.money1 * o.open;
        s.hero.money3 += o.money3 * o.open;
        if (o.got > 0) {
            st.systemMail(s.hero, "Hủy đặt mua", "Hàng đã cung ứng: " + o.def.name + " x" + o.got + ".", 0, 0,
                    new Item(o.def, o.got, -1));
        }
        orders.remove(o);
        return new Msg(req.id());
    }

    /** long id: what was supplied goes into the bag. Answer: empty; the bag change is pushed. */
    private Msg get(Session s, Msg req) {
        Order o = mine(s, req);
        if (o == null || o.got <= 0) {
            return Rules.error(req, "Chưa có hàng để nhận!");
        }
        List<Integer> slots = s.hero.addToBag(o.def, o.got);
        if (slots.isEmpty()) {
            return Rules.error(req, "Túi đã đầy!");
        }
        o.got = 0;
        if (o.open <= 0) {
            orders.remove(o);
        }
        pushSlots(s, slots);
        return new Msg(req.id());
    }

    private void pushSlots(Session s, List<Integer> slots) {
        Msg push = new Msg(WorldRules.PUSH_PLAYER_CHANGES);
        new Records.Changes(s.hero).slots(slots).write(push);
        s.send(push);
    }

    /** How many of a kind the bag holds. */
    private static int have(Hero h, Item.Def d) {
        int n = 0;
        for (int i = Hero.BAG_START; i <= h.bagEnd; i++) {
            if (h.bag[i] != null && h.bag[i].def == d) {
                n += h.bag[i].quantity;
            }
        }
        return n;
    }

    /** Moves n items from the supplier's bag to the order and pays the supplier; the slots changed. */
    private List<Integer> fill(Hero h, Order o, int n, int firstSlot) {
        List<Integer> slots = new ArrayList<>();
        int left = n;
        for (int i = firstSlot; left > 0 && i >= 0; i = h.findInBag(o.def.id)) {
            Item it = h.item(i);
            if (it == null || it.def != o.def) {
                continue;
            }
            int take = Math.min(left, it.quantity);
            h.removeFrom(i, take);
            left -= take;
            slots.add(i);
        }
        o.open -= n;
        o.got += n;
        h.money1 += o.money1 * n;
        h.money3 += o.money3 * n;
        Hero buyer = st.heroes.get(o.buyerId);
        if (buyer != null) {
            st.tell(buyer, h.name + " đã cung ứng " + o.def.name + " x" + n + ".");
        }
        return slots;
    }

    /** long id, int qty. Answer: empty; the bag change is pushed. */
    private Msg provide(Session s, Msg req) {
        Hero h = s.hero;
        Order o = order(req.getLong());
        int qty = req.getInt();
        if (h == null || o == null || o.open <= 0) {
            return Rules.error(req, "Đơn đặt hàng đã đủ!");
        }
        if (o.buyerId == h.id) {
            return Rules.error(req, "Không thể cung ứng cho chính mình!");
        }
        if (qty <= 0 || qty > o.open || qty > have(h, o.def)) {
            return Rules.error(req, "Số lượng không hợp lệ!");
        }
        pushSlots(s, fill(h, o, qty, h.findInBag(o.def.id)));
        st.tell(h, "Cung ứng " + o.def.name + " x" + qty + ": KNB +" + o.money1 * qty + ", Bạc +" + o.money3 * qty + ".");
        return new Msg(req.id());
    }

    /**
     * short slot, int itemId, int qty, int money1, int money3, int count (the quote confirmed;
     * zeros at first). Answer: byte code (0 done, 1 quote, 2 quote changed, -1 no order),
     * short count, int money1, int money3.
     */
    private Msg autoProvide(Session s, Msg req) {
        Hero h = s.hero;
        Item it = h == null ? null : h.item(req.getShort());
        int itemId = req.getInt(), qty = req.getInt();
        int q1 = req.getInt(), q3 = req.getInt(), qn = req.getInt();
        Order best = null;
        for (Order o : orders) {
            if (it != null && it.def.id == itemId && o.def == it.def && o.open > 0 && o.buyerId != h.id
                    && (best == null || o.money1 * 100 + o.money3 > best.money1 * 100 + best.money3)) {
                best = o;
            }
        }
        Msg m = new Msg(req.id());
        if (best == null || qty <= 0) {
            if (h != null) {
                s.send(new Msg(WorldRules.PUSH_PROMPT).putString("Không có đơn đặt mua vật phẩm này."));
            }
            return m.putByte(-1).putShort(0).putInt(0).putInt(0);
        }
        int n = Math.min(Math.min(qty, it.quantity), best.open);
        int m1 = best.money1 * n, m3 = best.money3 * n;
        if (q1 != m1 || q3 != m3 || qn != n) {
            return m.putByte(qn == 0 ? 1 : 2).putShort(n).putInt(m1).putInt(m3);
        }
        fill(h, best, n, it.slot);
        return m.putByte(0).putShort(n).putInt(m1).putInt(m3);
    }
}
