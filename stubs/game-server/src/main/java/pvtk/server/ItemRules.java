/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Bag, equipment, storage and the NPC shop.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ItemRules {
    private final State st;

    public ItemRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(30020, "EQUIP", this::equip);
        r.on(30021, "UNEQUIP", this::unequip);
        r.on(30022, "DEL_ITEM", this::delItem);
        r.on(30023, "USE_ITEM", this::useItem);
        r.on(30024, "BIND_ITEM", this::bindItem);
        r.on(30025, "VIP_SELL", this::vipSell);
        r.on(16232, "VIP_ITEMS", this::vipItems);
        r.on(16233, "SUPER_NOTICE", (s, q) -> Rules.ok(q).putString(isVip(s.hero)
                ? "Đặc quyền VIP cấp " + s.hero.vipLevel + " đang dùng." : "Vật phẩm này dành cho VIP; bạn chưa là VIP.").putString(""));
        r.on(30026, "BAG_SORT", this::bagSort);
        r.on(30027, "STORAGE_OPE", this::storageOpe);
        r.on(12026, "STORAGE_LIST", this::storageList);
        r.on(30030, "QUICK_ADD_HP", this::quickAddHp);
        r.on(12010, "ITEM_INFO", this::itemInfo);
        r.on(30012, "ITEM_SUIT", this::itemSuit);
        r.on(12012, "ITEM_SHOP_LIST", this::shopList);
        r.on(12013, "ITEM_SHOP_BUY", this::shopBuy);
        r.on(12014, "ITEM_SHOP_SELL", this::shopSell);
        r.on(30211, "INTEGRAL_EXCHANGE", this::integralExchange);
        r.on(30212, "INTEGRAL_SHOP", (s, q) -> Rules.ok(q).putShort(World.INTEGRAL_SHOP_ID).putInt(s.hero == null ? 0 : s.hero.integral));
        r.on(30045, "INTEGRAL_BUY", this::integralBuy);
        r.on(12004, "EGG_SHOP_REROLL", this::eggReroll);
    }

    /** VIP is bought (16231), and nothing is paid on this server, so vipLevel stays 0. */
    private static boolean isVip(Hero h) {
        return h != null && h.vipLevel > 0;
    }

    /** The item the request names: short slot, int itemId (read from req); null if it isn't there. */
    static Item named(Hero h, Msg req) {
        int slot = req.getShort();
        int itemId = req.getInt();
        Item it = h == null ? null : h.item(slot);
        return it != null && it.def.id == itemId ? it : null;
    }

    static Msg changes(Msg req, Records.Changes c) {
        Msg m = Rules.ok(req);
        c.write(m);
        return m;
    }

    private static boolean inBag(Hero h, int slot) {
        return slot >= Hero.BAG_START && slot <= h.bagEnd;
    }

    /** short slot, int itemId, short count, byte toPos (-1: the slot of its type). */
    private Msg equip(Session s, Msg req) {
        Hero h = s.hero;
        Item it = named(h, req);
        req.getShort();
        int toPos = req.getByte();
        if (it == null || !inBag(h, it.slot)) {
            return Rules.fail(req, "Không tìm thấy vật phẩm!");
        }
        if (!it.def.canEquip()) {
            return Rules.fail(req, "Vật phẩm này không thể trang bị!");
        }
        if (h.level < it.def.reqLv) {
            return Rules.fail(req, "Chưa đủ cấp!");
        }
        int target = toPos >= 0 && toPos < Hero.BAG_START ? toPos : Hero.equipSlotFor(it.def.type);
        if (target < 0) {
            return Rules.fail(req, "Vật phẩm này không thể trang bị!");
        }
        int from = it.slot;
        Item worn = h.item(target);
        h.put(target, it);
        h.put(from, worn);
        if (it.def.type == 32) {
            h.pet = h.petOf(it);
        }
        return changes(req, new Records.Changes(h).slot(from).slot(target).text("Đã trang bị " + it.def.name));
    }

    /** short slot, int itemId, short count. */
    private Msg unequip(Session s, Msg req) {
        Hero h = s.hero;
        Item it = named(h, req);
        if (it == null || it.slot >= Hero.BAG_START) {
            return Rules.fail(req, "Không tìm thấy vật phẩm!");
        }
        int free = h.freeBagSlot();
        if (free < 0) {
            return Rules.fail(req, "Túi đã đầy!");
        }
        int from = it.slot;
        h.put(free, it);
        h.bag[from] = null;
        return changes(req, new Records.Changes(h).slot(from).slot(free).text(""));
    }

    /** short slot, int itemId, short count: destroys the item. */
    private Msg delItem(Session s, Msg req) {
        Hero h = s.hero;
        Item it = named(h, req);
        int count = req.getShort();
        if (it == null) {
            return Rules.fail(req, "Không tìm thấy vật phẩm!");
        }
        if (it.slot == Hero.SLOT_PET && it.def.type == 32) {
            h.pet = null;
        }
        h.removeFrom(it.slot, Math.max(count, 1));
        return changes(req, new Records.Changes(h).slot(it.slot).text("Đã hủy " + it.def.name));
    }

    /**
     * short slot, int itemId, short count, bool isBagItem, bool isBatch, short targetSlot,
     * int targetPetId. Potions heal the character, or the pet when one is named (then the pet's
     * hp and mp follow the change block).
     */
    private Msg useItem(Session s, Msg req) {
        Hero h = s.hero;
        Item it = named(h, req);
        int count = Math.max(1, (int) req.getShort());
        req.getBoolean();
        req.getBoolean();
        req.getShort();
        int petId = req.getInt();
        if (it == null) {
            return Rules.fail(req, "Không tìm thấy vật phẩm!");
        }
        if (it.def.power1 == 184) {
            return BagRules.colorBoxOpen(h, it, req);
        }
        if (!it.def.usableInWorld() || (it.def.addHp <= 0 && it.def.addMp <= 0 && it.def.statePower <= 0)) {
            return Rules.fail(req, "Vật phẩm này không thể dùng ở đây!");
        }
        boolean onPet = petId != -1;
        if (onPet && (h.pet == null || h.pet.id != petId)) {
            return Rules.fail(req, "Không có thú cưng này!");
        }
        count = Math.min(count, it.quantity);
        Records.Changes c = new Records.Changes(h).slot(it.slot);
        if (onPet) {
            h.pet.hp = Math.min(h.pet.hpMax(), h.pet.hp + it.def.addHp * count);
            h.pet.mp = Math.min(h.pet.mpMax(), h.pet.mp + it.def.addMp * count);
        } else {
            h.hp = Math.min(h.hpMax(), h.hp + it.def.addHp * count);
            h.mp = Math.min(h.mpMax(), h.mp + it.def.addMp * count);
            c.key(2).key(3);
        }
        h.removeFrom(it.slot, count);
        Msg m = changes(req, c.text("Đã dùng " + it.def.name + " x" + count));
        if (onPet) {
            m.putInt(h.pet.hp).putInt(h.pet.mp);
        }
        return m;
    }

    /** short slot, int itemId, short count: binds the item to the character (status bit 2). */
    private Msg bindItem(Session s, Msg req) {
        Hero h = s.hero;
        Item it = named(h, req);
        if (it == null) {
            return Rules.fail(req, "Không tìm thấy vật phẩm!");
        }
        it.status |= 2;
        return changes(req, new Records.Changes(h).slot(it.slot).text("Đã khóa " + it.def.name));
    }

    /** The VIP card's slot (PlayerBag slot 17). */
    private static final int SLOT_VIP_CARD = 17;

    /** Answer: result, byte n, the VIP items worn (the VIP card). */
    private Msg vipItems(Session s, Msg req) {
        Item card = s.hero == null ? null : s.hero.item(SLOT_VIP_CARD);
        if (!isVip(s.hero) || card == null) {
            return Rules.fail(req, "Chưa kích hoạt VIP!");
        }
        Msg m = Rules.ok(req).putByte(1);
        card.toBytes(m);
        return m;
    }

    /** short slot, int itemId, short count: the VIP remote shop. */
    private Msg vipSell(Session s, Msg req) {
        Hero h = s.hero;
        Item it = named(h, req);
        int count = req.getShort();
        if (!isVip(h)) {
            return Rules.fail(req, "Chỉ VIP mới bán từ xa được!");
        }
        if (it == null || !inBag(h, it.slot) || count <= 0 || count > it.quantity) {
            return Rules.fail(req, "Không tìm thấy vật phẩm!");
        }
        h.removeFrom(it.slot, count);
        h.money3 += it.def.price / 2 * count;
        Msg m = Rules.ok(req).putInt(h.money1).putInt(h.money2).putInt(h.money3);
        new Records.Changes(h).slot(it.slot).text("").write(m);
        return m;
    }

    /** Packs the bag: items ordered by kind, stacks of a kind merged. */
    private Msg bagSort(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        List<Item> items = new ArrayList<>();
        for (int i = Hero.BAG_START; i <= h.bagEnd; i++) {
            if (h.bag[i] != null) {
                items.add(h.bag[i]);
            }
        }
        items.sort(Comparator.comparingInt((Item it) -> it.def.id).thenComparingInt(it -> it.status));
        List<Item> packed = new ArrayList<>();
        for (Item it : items) {
            Item last = packed.isEmpty() ? null : packed.get(packed.size() - 1);
            int room = last == null ? 0 : last.def.stackNum - last.quantity;
            if (last != null && last.def == it.def && last.status == it.status && room > 0) {
                int move = Math.min(room, it.quantity);
                last.quantity += move;
                it.quantity -= move;
            }
            if (it.quantity > 0) {
                packed.add(it);
            }
        }
        Records.Changes c = new Records.Changes(h);
        Item[] before = new Item[h.bagEnd + 1];
        int[] beforeQty = new int[h.bagEnd + 1];
        for (int i = Hero.BAG_START; i <= h.bagEnd; i++) {
            before[i] = h.bag[i];
            beforeQty[i] = h.bag[i] == null ? 0 : h.bag[i].quantity;
            h.bag[i] = null;
        }
        int slot = Hero.BAG_START;
        for (Item it : packed) {
            h.put(slot++, it);
        }
        for (int i = Hero.BAG_START; i <= h.bagEnd; i++) {
            Item now = h.bag[i];
            if (now != before[i] || (now != null && now.quantity != beforeQty[i])) {
                c.slot(i);
            }
        }
        return changes(req, c.text("Đã sắp xếp túi."));
    }

    /** short slot, int itemId, short count, byte storage (1, 2 VIP, 3 high VIP), byte dir (1 in, 0 out). */
    private Msg storageOpe(Session s, Msg req) {
        Hero h = s.hero;
        Item it = named(h, req);
        req.getShort();
        int storage = req.getByte();
        int dir = req.getByte();
        if (storage < 1 || storage > 3) {
            return Rules.fail(req, "Không có kho này!");
        }
        if (storage > 1 && !isVip(h)) {
            return Rules.fail(req, "Kho VIP chỉ dành cho VIP!");
        }
        int[] range = Hero.STORAGE[storage];
        if (it == null) {
            return Rules.fail(req, "Không tìm thấy vật phẩm!");
        }
        int from = it.slot;
        int to;
        if (dir == 1) {
            if (!inBag(h, from)) {
                return Rules.fail(req, "Chỉ gửi được vật phẩm trong túi!");
            }
            to = h.freeSlot(range[0], range[1]);
            if (to < 0) {
                return Rules.fail(req, "Kho đã đầy!");
            }
        } else {
            if (from < range[0] || from > range[1]) {
                return Rules.fail(req, "Vật phẩm không ở trong kho!");
            }
            to = h.freeBagSlot();
            if (to < 0) {
                return Rules.fail(req, "Túi đã đầy!");
            }
        }
        h.put(to, it);
        h.bag[from] = null;
        return changes(req, new Records.Changes(h).slot(from).slot(to).text(""));
    }

    /** byte storage. Answer: byte error (0 ok, else String), byte count, the items. */
    private Msg storageList(Session s, Msg req) {
        Hero h = s.hero;
        int storage = req.getByte();
        Msg m = new Msg(req.id());
        if (h == null || storage < 1 || storage > 3) {
            return m.putByte(1).putString("Không có kho này!");
        }
        if (storage > 1 && !isVip(h)) {
            return m.putByte(1).putString("Kho VIP chỉ dành cho VIP!");
        }
        int[] range = Hero.STORAGE[storage];
        List<Item> items = new ArrayList<>();
        for (int i = range[0]; i <= range[1]; i++) {
            if (h.bag[i] != null) {
                items.add(h.bag[i]);
            }
        }
        m.putByte(0).putByte(items.size());
        for (Item it : items) {
            it.toBytes(m);
        }
        return m;
    }

    /** byte target (0 player, 1 pet), int targetId: drinks potions from the bag until full. */
    private Msg quickAddHp(Session s, Msg req) {
        Hero h = s.hero;
        int target = req.getByte();
        int targetId = req.getInt();
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        boolean pet = target == 1;
        if (pet && (h.pet == null || h.pet.id != targetId)) {
            return Rules.fail(req, "Không có thú cưng này!");
        }
        Records.Changes c = new Records.Changes(h);
        int used = 0;
        while (true) {
            int hp = pet ? h.pet.hp : h.hp;
            int hpMax = pet ? h.pet.hpMax() : h.hpMax();
            int mp = pet ? h.pet.mp : h.mp;
            int mpMax = pet ? h.pet.mpMax() : h.mpMax();
            int slot = hp < hpMax ? h.findInBag(Item.HP_POTION) : -1;
            if (slot < 0 && mp < mpMax) {
                slot = h.findInBag(Item.MP_POTION);
            }
            if (slot < 0) {
                break;
            }
            Item.Def d = h.item(slot).def;
            if (pet) {
                h.pet.hp = Math.min(hpMax, hp + d.addHp);
                h.pet.mp = Math.min(mpMax, mp + d.addMp);
            } else {
                h.hp = Math.min(hpMax, hp + d.addHp);
                h.mp = Math.min(mpMax, mp + d.addMp);
            }
            h.removeFrom(slot, 1);
            c.slot(slot);
            used++;
        }
        if (!pet) {
            c.key(2).key(3);
        }
        Msg m = changes(req, c.text(used == 0 ? "Không cần hoặc không còn thuốc." : "Đã dùng " + used + " bình thuốc."));
        m.putInt(pet ? h.pet.hp : h.hp).putInt(pet ? h.pet.mp : h.mp);
        return m;
    }

    /** int itemId. Answer: the definition part, then the suit data (no suits here: byte 0). */
    private Msg itemInfo(Session s, Msg req) {
        Item.Def d = Item.def(req.getInt());
        if (d == null) {
            return Rules.error(req, "Không có vật phẩm này!");
        }
        Msg m = new Msg(req.id());
        Item.writeDef(m, d);
        m.putByte(0);
        return m;
    }

    /**
     * byte n, n x byte setId. Answer: status, then the suits (MsgHandler.processGetSuitInfoMsg).
     * No item here belongs to a set, so none of the asked sets exists.
     */
    private Msg itemSuit(Session s, Msg req) {
        int n = req.getByte();
        for (int i = 0; i < n; i++) {
            GameServer.log("suit " + (req.getByte() & 0xff) + " asked: no item belongs to a set here");
        }
        return Rules.ok(req).putByte(0);
    }

    /** ShopItem.fromBytesShopItem: definition, prices, status, maxBuy, stock, hot flag. */
    static void shopEntry(Msg m, World.ShopEntry e) {
        Item.writeDef(m, e.def);
        m.putInt(e.money1).putInt(e.money2).putInt(e.money3);
        m.putByte(0);
        m.putShort(-1);             // no limit per buy
        m.putShort(e.stock);
        m.putByte(0);
    }

    /** short shopId (then the merchant search fields, not used). Answer: ubyte n, the entries. */
    private Msg shopList(Session s, Msg req) {
        List<World.ShopEntry> shop = st.world.shops.get((int) req.getShort());
        if (shop == null) {
            return new Msg(req.id()).putByte(0);
        }
        Msg m = new Msg(req.id()).putByte(shop.size());
        for (World.ShopEntry e : shop) {
            shopEntry(m, e);
        }
        return m;
    }

    /**
     * short shopId, int itemId, short shopSlot, int count. Answer (ShopItem.doItemShopBuyMsg):
     * byte 0, int itemId, short petGoodId, byte count, int money1, money2, money3 (totals),
     * short maxBuy, short stock; or a negative byte and the reason (-19: a VIP-only good).
     */
    private Msg shopBuy(Session s, Msg req) {
        Hero h = s.hero;
        int shopId = req.getShort();
        int itemId = req.getInt();
        req.getShort();
        int count = req.getInt();
        World.ShopEntry e = shopId == World.INTEGRAL_SHOP_ID ? null : st.world.shopEntry(shopId, itemId);
        if (h == null || e == null) {
            return Rules.fail(req, "Cửa hàng không bán vật phẩm này!");
        }
        if (e.vipOnly && !isVip(h)) {
            return new Msg(req.id()).putByte(-19).putString("Chỉ VIP mới mua được " + e.def.name + "!");
        }
        if (count <= 0 || count > 99) {
            return Rules.fail(req, "Số lượng không hợp lệ!");
        }
        if (e.stock >= 0 && e.stock < count) {
            return Rules.fail(req, "Trong kho chỉ còn " + e.stock + " cái!");
        }
        long m1 = (long) e.money1 * count, m2 = (long) e.money2 * count, m3 = (long) e.money3 * count;
        if (h.money1 < m1 || h.money2 < m2 || h.money3 < m3) {
            return Rules.fail(req, "Không đủ tiền!");
        }
        int stacks = (count + Math.max(1, e.def.stackNum) - 1) / Math.max(1, e.def.stackNum);
        int free = 0;
        for (int i = Hero.BAG_START; i <= h.bagEnd; i++) {
            if (h.bag[i] == null) {
                free++;
            }
        }
        if (free < stacks) {
            return Rules.fail(req, "Túi đã đầy!");
        }
        h.addToBag(e.def, count);
        h.money1 -= m1;
        h.money2 -= m2;
        h.money3 -= m3;
        if (e.stock >= 0) {
            e.stock -= count;
        }
        Msg m = Rules.ok(req).putInt(itemId).putShort(0).putByte(count);
        m.putInt(h.money1).putInt(h.money2).putInt(h.money3);
        m.putShort(-1).putShort(e.stock);
        return m;
    }

    /**
     * byte n, n x (short slot, int itemId): bag equipment exchanged for points (half its price).
     * Answer: result, int points gained, the change block (the slots emptied, points).
     */
    private Msg integralExchange(Session s, Msg req) {
        Hero h = s.hero;
        int n = req.getByte();
        List<Item> given = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Item it = named(h, req);
            if (it == null || !inBag(h, it.slot) || it.def.itemClass() > 2 || given.contains(it)) {
                return Rules.fail(req, "Chỉ đổi được trang bị trong túi!");
            }
            given.add(it);
        }
        if (given.isEmpty()) {
            return Rules.fail(req, "Chưa đưa trang bị lên để đổi điểm!");
        }
        int gained = 0;
        Records.Changes c = new Records.Changes(h).key(68);
        for (Item it : given) {
            gained += Math.max(1, it.def.price / 2);
            h.bag[it.slot] = null;
            c.slot(it.slot);
        }
        h.integral += gained;
        Msg m = Rules.ok(req).putInt(gained);
        c.text("").write(m);
        return m;
    }

    /** short shopId, int itemId: one of the points shop's goods for its price in points. Answer: result, the change block. */
    private Msg integralBuy(Session s, Msg req) {
        Hero h = s.hero;
        World.ShopEntry e = st.world.shopEntry(req.getShort(), req.getInt());
        if (h == null || e == null || !st.world.shops.get(World.INTEGRAL_SHOP_ID).contains(e)) {
            return Rules.fail(req, "Cửa hàng điểm không có vật phẩm này!");
        }
        if (h.integral < e.def.price) {
            return Rules.fail(req, "Không đủ điểm tích lũy! Cần " + e.def.price + ", có " + h.integral + ".");
        }
        List<Integer> slots = h.addToBag(e.def, 1);
        if (slots.isEmpty()) {
            return Rules.fail(req, "Túi đã đầy!");
        }
        h.integral -= e.def.price;
        return changes(req, new Records.Changes(h).slots(slots).key(68)
                .text("Đổi " + e.def.name + " tốn " + e.def.price + " điểm, còn " + h.integral + "."));
    }

    /** KNB a refresh of the egg shop costs after the day's free one. */
    private static final int EGG_REROLL_PRICE = 100;

    /** short shopId: the pet egg shop drawn again. Answer: byte 0, or a negative byte and the reason. */
    private Msg eggReroll(Session s, Msg req) {
        Hero h = s.hero;
        req.getShort();
        long today = System.currentTimeMillis() / 86_400_000L;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        if (h.eggRerollDay == today && h.money1 < EGG_REROLL_PRICE) {
            return Rules.fail(req, "Không đủ " + EGG_REROLL_PRICE + " KNB để làm mới!");
        }
        if (h.eggRerollDay == today) {
            h.money1 -= EGG_REROLL_PRICE;
        }
        h.eggRerollDay = today;
        return Rules.ok(req);
    }

    /**
     * short shopId, int itemId, short bagSlot, byte count. Answer: empty (the client removes the
     * count itself); the silver earned is told as a prompt.
     */
    /** short shopId, int itemId, short slot, byte count (MsgHandler.createItemShopSell's order). */
    private Msg shopSell(Session s, Msg req) {
        Hero h = s.hero;
        req.getShort();
        int itemId = req.getInt();
        Item it = h == null ? null : h.item(req.getShort());
        it = it != null && it.def.id == itemId ? it : null;
        int count = req.getByte();
        if (it == null || !inBag(h, it.slot)) {
            return Rules.error(req, "Không tìm thấy vật phẩm!");
        }
        if (count <= 0 || count > it.quantity) {
            return Rules.error(req, "Số lượng không hợp lệ!");
        }
        int earned = it.def.price / 2 * count;
        h.removeFrom(it.slot, count);
        h.money3 += earned;
        s.send(new Msg(WorldRules.PUSH_PROMPT).putString("Bạc +" + earned));
        return new Msg(req.id());
    }
}
