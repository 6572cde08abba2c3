/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Trading between players.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class TradeRules {
    private static final int MAX_STALL = 12;

    private final State st;

    public TradeRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(12017, "PLAYER_SHOP_START", this::stallStart);
        r.on(12015, "PLAYER_SHOP_ITEM_LIST", (s, q) -> stallList(s, q, false));
        r.on(12018, "PLAYER_ENCHANT_SHOP_START", this::enchantStallStart);
        r.on(12016, "PLAYER_ENCHANT_SHOP_ITEM_LIST", (s, q) -> stallList(s, q, true));
        r.on(12019, "PLAYER_SHOP_BUY", this::stallBuy);
        r.on(30041, "STALL_END", this::stallEnd);
        r.on(30042, "STALL_RECORD", this::stallRecord);
        r.on(30044, "STALL_PET", this::stallPet);
        r.on(12060, "GOODS_SELL_LIST", this::goodsMine);
        r.on(12061, "GOODS_SELL_FIND", this::goodsFind);
        r.on(12062, "GOODS_SELL_SUBMIT", this::goodsSubmit);
        r.on(12063, "GOODS_SELL_RETRIEVE", this::goodsRetrieve);
        r.on(12064, "GOODS_SELL_BUY", this::goodsBuy);
    }

    /** Others on the map see the stall open or close (the character leaves and enters again). */
    private void showAgain(Session s) {
        WorldRules.leaveWorld(st, s);
        WorldRules.enterMap(st, s);
    }

    /** String name, byte n, n x (short slot, short qty, int money1, money2, money3). Answer: empty. */
    private Msg stallStart(Session s, Msg req) {
        Hero h = s.hero;
        String name = req.getString().trim();
        int n = req.getByte();
        if (h == null) {
            return Rules.error(req, "Chưa vào game!");
        }
        if (n <= 0 || n > MAX_STALL) {
            return Rules.error(req, "Bày bán 1-" + MAX_STALL + " vật phẩm!");
        }
        List<int[]> entries = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            int slot = req.getShort();
            int qty = req.getShort();
            int m1 = req.getInt(), m2 = req.getInt(), m3 = req.getInt();
            Item it = h.item(slot);
            if (it == null || slot < Hero.BAG_START || slot > h.bagEnd || qty <= 0 || qty > it.quantity
                    || m1 < 0 || m2 < 0 || m3 < 0 || m1 + m2 + m3 <= 0) {
                return Rules.error(req, "Vật phẩm hoặc giá bày bán không hợp lệ!");
            }
            entries.add(new int[] { slot, qty, m1, m2, m3 });
        }
        h.stallName = name.isEmpty() ? h.name : name;
        h.stallEnchant = false;
        h.stall.clear();
        h.stall.addAll(entries);
        showAgain(s);
        return new Msg(req.id());
    }

    /**
     * String name, byte n, n x (int scroll id, byte enchant type, int need, int money1..3): a stall
     * enchanting with enchant scrolls in the bag. Answer: empty.
     */
    private Msg enchantStallStart(Session s, Msg req) {
        Hero h = s.hero;
        String name = req.getString().trim();
        int n = req.getByte();
        List<int[]> entries = new ArrayList<>();
        for (int i = 0; h != null && i < n; i++) {
            int slot = h.findInBag(req.getInt());
            req.getByte();
            req.getInt();
            int m1 = req.getInt(), m2 = req.getInt(), m3 = req.getInt();
            if (slot < 0 || h.item(slot).def.enchantPower <= 0 || m1 < 0 || m2 < 0 || m3 < 0 || m1 + m2 + m3 <= 0) {
                return Rules.error(req, "Chỉ bày được phù phụ ma có trong túi, với giá hợp lệ!");
            }
            entries.add(new int[] { slot, h.item(slot).quantity, m1, m2, m3 });
        }
        if (entries.isEmpty() || n > MAX_STALL) {
            return Rules.error(req, "Bày 1-" + MAX_STALL + " phù phụ ma!");
        }
        h.stallName = name.isEmpty() ? h.name : name;
        h.stallEnchant = true;
        h.stall.clear();
        h.stall.addAll(entries);
        showAgain(s);
        return new Msg(req.id());
    }

    /** int ownerId. Answer: String owner name, byte n, n x (item, byte qty, int money1, int money3). */
    private Msg stallList(Session s, Msg req, boolean enchant) {
        Hero owner = st.heroes.get(req.getInt());
        if (owner == null || owner.stallName == null || owner.stallEnchant != enchant) {
            return Rules.error(req, "Người chơi không bày bán.");
        }
        Msg m = new Msg(req.id()).putString(owner.name).putByte(owner.stall.size());
        for (int[] e : owner.stall) {
            owner.item(e[0]).toBytes(m);
            m.putByte(e[1]).putInt(e[2]).putInt(e[4]);
        }
        return m;
    }

    /** int sellerId, short slot, int itemId, short qty. Answer: empty (the buyer's bag takes it). */
    private Msg stallBuy(Session s, Msg req) {
        Hero h = s.hero;
        Hero seller = st.heroes.get(req.getInt());
        int slot = req.getShort();
        int itemId = req.getInt();
        int qty = req.getShort();
        int[] entry = seller != null && seller != h && seller.stallName != null ? seller.stallEntry(slot) : null;
        Item it = seller == null ? null : seller.item(slot);
        if (h == null || entry == null || it == null || it.def.id != itemId) {
            return Rules.error(req, "Vật phẩm đã bán hết!");
        }
        if (seller.refuses(Hero.REFUSE_TRADE)) {
            return Rules.error(req, seller.name + " từ chối giao dịch.");
        }
        if (qty <= 0 || qty > entry[1]) {
            return Rules.error(req, "Chỉ còn " + entry[1] + " cái!");
        }
        long m1 = (long) entry[2] * qty, m2 = (long) entry[3] * qty, m3 = (long) entry[4] * qty;
        if (h.money1 < m1 || h.money2 < m2 || h.money3 < m3) {
            return Rules.error(req, "Không đủ tiền!");
        }
        if (h.freeBagSlot() < 0) {
            return Rules.error(req, "Túi đã đầy!");
        }
        Item bought = it.copy(qty, -1);
        seller.removeFrom(slot, qty);
        h.addToBag(bought.def, qty);
        h.money1 -= m1;
        h.money2 -= m2;
        h.money3 -= m3;
        seller.money1 += m1;
        seller.money2 += m2;
        seller.money3 += m3;
        entry[1] -= qty;
        if (entry[1] <= 0) {
            seller.stall.remove(entry);
        }
        String line = h.name + " mua " + it.def.name + " x" + qty;
        seller.stallLog.add(line);
        st.tell(seller, line + ".");
        Session sellerSession = st.sessionOf(seller);
        if (sellerSession != null) {
            // the seller's bag and money follow the sale (a slot sold out leaves the stall list)
            Msg push = new Msg(WorldRules.PUSH_PLAYER_CHANGES);
            new Records.Changes(seller).slot(slot).money().write(push);
            sellerSession.send(push);
        }
        return new Msg(req.id());
    }

    /** Answer: status, the change block (the stall's slots, unlocked). */
    private Msg stallEnd(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || h.stallName == null) {
            return Rules.fail(req, "Chưa bày bán!");
        }
        Records.Changes c = new Records.Changes(h).money();
        for (int[] e : h.stall) {
            c.slot(e[0]);
        }
        h.stall.clear();
        h.stallName = null;
        showAgain(s);
        Msg m = Rules.ok(req);
        c.text("Đã dọn sạp.").write(m);
        return m;
    }

    /** Answer: status, byte n, n x String. */
    private Msg stallRecord(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        List<String> log = h.stallLog.subList(Math.max(0, h.stallLog.size() - 20), h.stallLog.size());
        Msg m = Rules.ok(req).putByte(log.size());
        for (String line : log) {
            m.putString(line);
        }
        return m;
    }

    /** int sellerId (-1 trade hall), long goodsId, short slot. Answer: status, the pet's details. */
    private Msg stallPet(Session s, Msg req) {
        int sellerId = req.getInt();
        long goodsId = req.getLong();
        int slot = req.getShort();
        Hero seller = sellerId == -1 ? null : st.heroes.get(sellerId);
        Item it = seller == null ? null : seller.item(slot);
        if (goodsId != 0 || it == null || it.def.type != 32) {
            return Rules.fail(req, "Không có thú cưng này!");
        }
        Msg m = Rules.ok(req);
        Records.petDetail(m, seller.petOf(it));
        return m;
    }

    /** ShopItem.fromBytesGoodsItem: the item, long goodId, byte qty, int money1, int money3, long expireTime. */
    private static void goodsRow(Msg m, State.Goods g) {
        g.item.toBytes(m);
        m.putLong(g.id).putByte(g.item.quantity).putInt(g.money1).putInt(g.money3).putLong(g.expireTime);
    }

    /** Answer: byte n, my listings. */
    private Msg goodsMine(Session s, Msg req) {
        List<State.Goods> mine = new ArrayList<>();
        for (State.Goods g : st.goods) {
            if (s.hero != null && g.sellerId == s.hero.id) {
                mine.add(g);
            }
        }
        Msg m = new Msg(req.id()).putByte(mine.size());
        for (State.Goods g : mine) {
            goodsRow(m, g);
        }
        return m;
    }

    /**
     * int type, byte part, byte quality, byte flag, byte current, String name, short start,
     * int pageSize. Listings whose name holds the text. Answer: int total, short n, the rows.
     */
    private Msg goodsFind(Session s, Msg req) {
        req.getInt();
        req.getByte();
        req.getByte();
        req.getByte();
        req.getByte();
        String name = req.getString().trim().toLowerCase();
        int start = Math.max(0, req.getShort());
        int size = Math.max(0, Math.min(50, req.getInt()));
        List<State.Goods> match = new ArrayList<>();
        for (State.Goods g : st.goods) {
            if (name.isEmpty() || g.item.def.name.toLowerCase().contains(name)) {
                match.add(g);
            }
        }
        int end = Math.min(match.size(), start + size);
        Msg m = new Msg(req.id()).putInt(match.size()).putShort(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            goodsRow(m, match.get(i));
        }
        return m;
    }

    /** short slot, int itemId, byte count, int money1, int money3. Answer: empty (the client takes the count). */
    private Msg goodsSubmit(Session s, Msg req) {
        Hero h = s.hero;
        Item it = BagRules.named(h, req);
        int count = req.getByte();
        int m1 = req.getInt();
        int m3 = req.getInt();
        if (it == null || it.slot < Hero.BAG_START || count <= 0 || count > it.quantity) {
            return Rules.error(req, "Vật phẩm không hợp lệ!");
        }
        if (m1 < 0 || m3 < 0 || m1 + m3 <= 0) {
            return Rules.error(req, "Hãy đặt giá bán!");
        }
        st.list(h.id, it.copy(count, -1), m1, m3);
        h.removeFrom(it.slot, count);
        return new Msg(req.id());
    }

    /** long goodId: the listing comes back by mail. Answer: empty. */
    private Msg goodsRetrieve(Session s, Msg req) {
        State.Goods g = st.goods(req.getLong());
        if (g == null || s.hero == null || g.sellerId != s.hero.id) {
            return Rules.error(req, "Không có vật phẩm treo bán này!");
        }
        st.goods.remove(g);
        st.systemMail(s.hero, "Hủy treo bán", "Vật phẩm treo bán đã được trả lại.", 0, 0, g.item);
        return new Msg(req.id());
    }

    /** long goodId: paid now; the item comes by mail, the seller's money too. Answer: empty. */
    private Msg goodsBuy(Session s, Msg req) {
        Hero h = s.hero;
        State.Goods g = st.goods(req.getLong());
        if (h == null || g == null) {
            return Rules.error(req, "Vật phẩm đã được bán!");
        }
        if (g.sellerId == h.id) {
            return Rules.error(req, "Không thể mua vật phẩm của mình!");
        }
        if (h.money1 < g.money1 || h.money3 < g.money3) {
            return Rules.error(req, "Không đủ tiền!");
        }
        h.money1 -= g.money1;
        h.money3 -= g.money3;
        st.goods.remove(g);
        st.systemMail(h, "Mua Sở G.Dịch", "Vật phẩm đã mua: " + g.item.def.name + " x" + g.item.quantity + ".", 0, 0, g.item);
        Hero seller = st.heroes.get(g.sellerId);
        if (seller != null) {
            st.systemMail(seller, "Bán Sở G.Dịch", h.name + " đã mua " + g.item.def.name + ".", g.money1, g.money3, null);
        }
        return new Msg(req.id());
    }
}
