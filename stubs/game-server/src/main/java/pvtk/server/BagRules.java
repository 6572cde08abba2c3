/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Working on bag items: identify (12011: roll, then keep the roll), stars (30213 cost, 30214 raise),
 * gems (30029 set, 30215 replace), combine by recipe (30209 the recipes, 30210 combine).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class BagRules {
    /** Flat power ids the identify roll picks from (Define.POWER_DESC: str, con, agi, ilt, wis, hp, mp, speed, damage). */
    private static final int[] ROLL_POWERS = { 1, 3, 5, 7, 9, 11, 13, 15, 17 };

    private final State st;
    private final Random random;

    public BagRules(State st) {
        this.st = st;
        this.random = st.random;
    }

    public void register(Rules r) {
        r.on(12011, "IDENTIFY_ASK", this::identify);
        r.on(12041, "IDENTIFY_ITEM_LIST", this::identifyList);
        r.on(23901, "COLOR_BOX_INFO", this::colorBoxInfo);
        r.on(25101, "TURN_MONSTER_USE", this::turnUse);
        r.on(25102, "TURN_MONSTER_CANCEL", this::turnCancel);
        r.on(30213, "STAR_INFO", this::starInfo);
        r.on(30214, "STAR", this::star);
        r.on(30029, "ATTACH", (s, q) -> attach(s, q, false));
        r.on(30215, "ATTACH_CHANGE", (s, q) -> attach(s, q, true));
        r.on(30209, "COMBIN_LIST", this::combineList);
        r.on(30210, "COMBIN", this::combine);
        r.on(23601, "ENCHANT_USE", this::enchantUse);
        r.on(23602, "ENCHANT_SHOP_BUY", this::enchantShopBuy);
        r.on(23603, "ENCHANT_ABSORB", this::enchantAbsorb);
        r.on(23501, "AUTO_SELL_LIST", this::autoSellList);
        r.on(23502, "AUTO_SELL", this::autoSell);
    }

    /** The item the request names (short slot, int itemId), in the bag or worn; null otherwise. */
    static Item named(Hero h, Msg req) {
        int slot = req.getShort();
        int itemId = req.getInt();
        Item it = h == null || slot < 0 || slot > h.bagEnd ? null : h.item(slot);
        return it != null && it.def.id == itemId ? it : null;
    }

    static boolean isEquipment(Item it) {
        return it != null && (it.def.itemClass() == 1 || it.def.itemClass() == 2);
    }

    /** Count of an item kind in the bag. */
    static int countInBag(Hero h, Item.Def d) {
        int n = 0;
        for (int i = Hero.BAG_START; i <= h.bagEnd; i++) {
            if (h.bag[i] != null && h.bag[i].def == d) {
                n += h.bag[i].quantity;
            }
        }
        return n;
    }

    /** Takes count of an item kind from the bag, noting the slots in c. */
    static void takeFromBag(Hero h, Item.Def d, int count, Records.Changes c) {
        for (int i = Hero.BAG_START; i <= h.bagEnd && count > 0; i++) {
            Item it = h.bag[i];
            if (it != null && it.def == d) {
                int take = Math.min(count, it.quantity);
                h.removeFrom(i, take);
                count -= take;
                c.slot(i);
            }
        }
    }

    /**
     * byte type, short slot, int itemId, bool ask (true: keep the roll), bool upgrade. A roll
     * uses an identify scroll (its slot change pushed) and answers status then power1, power2,
     * bindPower1, bindPower2 as (byte id, short value, short add); keeping it answers an empty body.
     */
    private Msg identify(Session s, Msg req) {
        Hero h = s.hero;
        req.getByte();
        Item it = named(h, req);
        boolean keep = req.getBoolean();
        boolean upgrade = req.getBoolean();
        if (it == null || (it.status & 16) == 0) {
            return keep ? Rules.error(req, "Vật phẩm này không thể giám định!") : Rules.fail(req, "Vật phẩm này không thể giám định!");
        }
        if (upgrade) {
            String text = "Trang bị chưa tiến bậc, không thể giám định.";
            return keep ? Rules.error(req, text) : Rules.fail(req, text);
        }
        if (keep) {
            Item roll = h.identifyRoll;
            if (roll == null || roll.slot != it.slot || roll.def != it.def) {
                return Rules.error(req, "Chưa giám định vật phẩm này!");
            }
            System.arraycopy(roll.power, 0, it.power, 0, it.power.length);
            System.arraycopy(roll.powerValue, 0, it.powerValue, 0, it.powerValue.length);
            h.identifyRoll = null;
            return new Msg(req.id());
        }
        int scroll = h.findInBag(Item.IDENTIFY_SCROLL);
        if (scroll < 0) {
            return Rules.fail(req, "Không có quyển giám định trong túi!");
        }
        h.removeFrom(scroll, 1);
        Msg push = new Msg(WorldRules.PUSH_PLAYER_CHANGES);
        new Records.Changes(h).slot(scroll).write(push);
        s.send(push);
        Item roll = it.copy(it.quantity, it.slot);
        Msg m = Rules.ok(req);
        for (int i = 0; i < roll.power.length; i++) {
            roll.power[i] = ROLL_POWERS[random.nextInt(ROLL_POWERS.length)];
            roll.powerValue[i] = 1 + random.nextInt(4 + it.def.grade * 3 + it.def.reqLv);
            m.putByte(roll.power[i]).putShort(roll.powerValue[i]).putShort(0);
        }
        h.identifyRoll = roll;
        return m;
    }

    /**
     * int scroll id, bool upgraded: the bag items the scroll works on (identifiable ones; upgraded
     * equipment, which nothing here is). Answer: result, byte n, n x short slot.
     */
    private Msg identifyList(Session s, Msg req) {
        Hero h = s.hero;
        Item.Def scroll = Item.def(req.getInt());
        boolean upgraded = req.getBoolean();
        if (h == null || scroll == null || h.findInBag(scroll.id) < 0) {
            return Rules.fail(req, "Không có quyển này trong túi!");
        }
        List<Integer> slots = new ArrayList<>();
        for (int i = Hero.BAG_START; i <= h.bagEnd && !upgraded; i++) {
            if (h.bag[i] != null && (h.bag[i].status & 16) != 0) {
                slots.add(i);
            }
        }
        Msg m = Rules.ok(req).putByte(slots.size());
        slots.forEach(m::putShort);
        return m;
    }

    /** The colour box's day steps: {login days, reward item id, count}; the last is the box's full term. */
    static final int[][] COLOR_BOX_STEPS = { { 1, Item.HP_POTION, 5 }, { 3, Item.RED_GEM, 1 }, { 7, Item.PET_ADD_SKILL, 1 } };

    /** short slot, int itemId. Answer: result, byte days logged in, byte term, byte n, n x (byte day, bool reached, reward items). */
    private Msg colorBoxInfo(Session s, Msg req) {
        Hero h = s.hero;
        Item box = ItemRules.named(h, req);
        if (box == null || box.def.power1 != 184) {
            return Rules.fail(req, "Không tìm thấy vật phẩm!");
        }
        int term = COLOR_BOX_STEPS[COLOR_BOX_STEPS.length - 1][0];
        Msg m = Rules.ok(req).putByte(Math.min(h.loginDays, term)).putByte(term).putByte(COLOR_BOX_STEPS.length);
        for (int[] step : COLOR_BOX_STEPS) {
            m.putByte(step[0]).putBoolean(h.loginDays >= step[0]).putByte(1);
            RewardRules.rewardItem(m, Item.def(step[1]), step[2]);
        }
        return m;
    }

    /** Opening the box (the item use request): the reward of the highest day step reached. Answer: the change block. */
    static Msg colorBoxOpen(Hero h, Item box, Msg req) {
        int[] got = null;
        for (int[] step : COLOR_BOX_STEPS) {
            if (h.loginDays >= step[0]) {
                got = step;
            }
        }
        if (got == null) {
            return Rules.fail(req, "Chưa đủ ngày đăng nhập để mở!");
        }
        h.removeFrom(box.slot, 1);
        Item.Def d = Item.def(got[1]);
        Records.Changes c = new Records.Changes(h).slot(box.slot).slots(h.addToBag(d, got[2]));
        return ItemRules.changes(req, c.text("Mở " + box.def.name + " (" + got[0] + " ngày): " + d.name + " x" + got[2]));
    }

    /** The transform card's effect: 30 minutes as the first monster of the character's map. */
    private static final long TURN_MS = 30 * 60_000L;

    /** short slot, int itemId: one card is used. Answer: result, text, String monster, short model, String effect, long ms left. */
    private Msg turnUse(Session s, Msg req) {
        Hero h = s.hero;
        Item card = ItemRules.named(h, req);
        if (card == null || card.def.power1 != 185) {
            return Rules.fail(req, "Không tìm thấy vật phẩm!");
        }
        World.GameMap map = st.world.maps.get((int) h.mapId);
        World.Monster mo = map == null || map.monsters.isEmpty() ? null : map.monsters.get(0);
        if (mo == null) {
            return Rules.fail(req, "Bản đồ này không có quái vật để biến thân!");
        }
        h.removeFrom(card.slot, 1);
        h.turnMonster = mo.name;
        h.turnUntil = System.currentTimeMillis() + TURN_MS;
        return Rules.ok(req).putString("Đã biến thành " + mo.name + "!").putString(mo.name).putShort(mo.icon())
                .putString("Ngoại hình " + mo.name + ", cấp " + mo.level + ".").putLong(TURN_MS);
    }

    /** Answer: result, text. */
    private Msg turnCancel(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || h.turnMonster == null || h.turnUntil < System.currentTimeMillis()) {
            return Rules.fail(req, "Không đang biến thân!");
        }
        String was = h.turnMonster;
        h.turnMonster = null;
        return Rules.ok(req).putString("Đã hủy biến thân " + was + ".");
    }

    private static int starOre(Item it) {
        return 2 + it.star * 2;
    }

    private static int starMoney(Item it) {
        return 20 * (it.star + 1);
    }

    private static int starRate(Item it) {
        return 100 - it.star * 15;
    }

    /** byte placeType, byte kind (0 star, 1 upgrade star), short slot, int itemId: the equipment. */
    private Item starTarget(Hero h, Msg req, StringBuilder why) {
        req.getByte();
        int kind = req.getByte();
        Item it = named(h, req);
        if (!isEquipment(it)) {
            why.append("Chỉ trang bị mới tăng sao được!");
        } else if (kind == 1) {
            why.append("Trang bị chưa tiến bậc, không thể tăng sao tiến bậc.");
        } else if (it.star >= Item.MAX_STAR) {
            why.append("Đã đạt số sao tối đa!");
        }
        return why.length() > 0 ? null : it;
    }

    /** Answer: status, String text (materials, money, success rate of the next star). */
    private Msg starInfo(Session s, Msg req) {
        StringBuilder why = new StringBuilder();
        Item it = starTarget(s.hero, req, why);
        if (it == null) {
            return Rules.fail(req, why.toString());
        }
        Item.Def ore = Item.def(Item.ORE);
        return Rules.ok(req).putString("Cần: " + ore.name + " x" + starOre(it) + ", " + starMoney(it) + " Bạc\n"
                + "Tỉ lệ thành công: " + starRate(it) + "%");
    }

    /** Answer: status, bool success, the change block (ore, money, the item). */
    private Msg star(Session s, Msg req) {
        Hero h = s.hero;
        StringBuilder why = new StringBuilder();
        Item it = starTarget(h, req, why);
        if (it == null) {
            return Rules.fail(req, why.toString());
        }
        Item.Def ore = Item.def(Item.ORE);
        if (countInBag(h, ore) < starOre(it)) {
            return Rules.fail(req, "Không đủ " + ore.name + "!");
        }
        if (h.money3 < starMoney(it)) {
            return Rules.fail(req, "Không đủ Bạc!");
        }
        Records.Changes c = new Records.Changes(h).money();
        takeFromBag(h, ore, starOre(it), c);
        h.money3 -= starMoney(it);
        boolean success = random.nextInt(100) < starRate(it);
        if (success) {
            it.star++;
        }
        c.slot(it.slot).text(success ? it.def.name + " đạt " + it.star + " sao." : "");
        Msg m = Rules.ok(req).putBoolean(success);
        c.write(m);
        return m;
    }

    /**
     * short equipSlot, int equipId, short gemSlot, int gemId. Answer: status, bool success,
     * String result, the change block (the equipment, the gem used).
     */
    private Msg attach(Session s, Msg req, boolean change) {
        Hero h = s.hero;
        Item equip = named(h, req);
        Item gem = named(h, req);
        if (!isEquipment(equip) || gem == null || gem.def.gemPower <= 0 || gem.slot < Hero.BAG_START) {
            return Rules.fail(req, "Không thể khảm bảo thạch này!");
        }
        if (change != (equip.attachPower > 0)) {
            return Rules.fail(req, change ? "Trang bị chưa khảm bảo thạch!" : "Trang bị đã khảm đầy, hãy thay bảo thạch!");
        }
        Records.Changes c = new Records.Changes(h);
        int oldPower = equip.attachPower;
        h.removeFrom(gem.slot, 1);
        c.slot(gem.slot);
        if (change) {
            for (Item.Def d : Item.all()) {
                if (d.gemPower == oldPower) {
                    c.slots(h.addToBag(d, 1));
                    break;
                }
            }
        }
        equip.attachPower = gem.def.gemPower;
        equip.attachValue = gem.def.gemValue;
        c.slot(equip.slot).text("");
        Msg m = Rules.ok(req).putBoolean(true).putString("Đã khảm " + gem.def.name + " vào " + equip.def.name + ".");
        c.write(m);
        return m;
    }

    /**
     * short shopId: the recipes of the goods that shop sells. Answer: status, byte n, n x (the item
     * made as a shop row costing the recipe's silver, byte m, m x (a material, short count)).
     */
    private Msg combineList(Session s, Msg req) {
        int shopId = req.getShort();
        List<World.Recipe> list = new ArrayList<>();
        for (World.Recipe rec : st.world.recipes.values()) {
            if (st.world.shopEntry(shopId, rec.result.id) != null) {
                list.add(rec);
            }
        }
        Msg m = Rules.ok(req).putByte(list.size());
        for (World.Recipe rec : list) {
            ItemRules.shopEntry(m, new World.ShopEntry(rec.result, 0, 0, rec.money3, -1));
            m.putByte(1);
            Item.writeDef(m, rec.material);
            m.putShort(rec.materialCount);
        }
        return m;
    }

    /**
     * short shopId, int recipeId (the item made), byte kind (0 plain), byte mode, short count,
     * short targetSlot, int targetItemId. Answer: status, the change block.
     */
    private Msg combine(Session s, Msg req) {
        Hero h = s.hero;
        req.getShort();
        int recipeId = req.getInt();
        int kind = req.getByte();
        req.getByte();
        int count = req.getShort();
        World.Recipe rec = st.world.recipes.get(recipeId);
        if (h == null || rec == null) {
            return Rules.fail(req, "Không có công thức này!");
        }
        if (kind != 0) {
            return Rules.fail(req, "Công thức này chỉ hợp thành thường.");
        }
        if (count <= 0 || count > 99) {
            return Rules.fail(req, "Số lượng không hợp lệ!");
        }
        if (countInBag(h, rec.material) < rec.materialCount * count) {
            return Rules.fail(req, "Không đủ " + rec.material.name + "!");
        }
        if (h.money3 < rec.money3 * count) {
            return Rules.fail(req, "Không đủ Bạc!");
        }
        if (h.freeBagSlot() < 0) {
            return Rules.fail(req, "Túi đã đầy!");
        }
        Records.Changes c = new Records.Changes(h).money();
        takeFromBag(h, rec.material, rec.materialCount * count, c);
        h.money3 -= rec.money3 * count;
        c.slots(h.addToBag(rec.result, count));
        c.text("Hợp thành " + rec.result.name + " x" + count + ".");
        Msg m = Rules.ok(req);
        c.write(m);
        return m;
    }

    private static String enchantOnto(Item.Def scroll, Item equip) {
        equip.enchantPower = scroll.enchantPower;
        equip.enchantValue = scroll.enchantValue;
        return "Phụ ma " + equip.def.name + " thành công!";
    }

    /** short scrollSlot, int scrollId, short equipSlot, int equipId. Answer: result, text, the equipment. */
    private Msg enchantUse(Session s, Msg req) {
        Hero h = s.hero;
        Item scroll = named(h, req);
        Item equip = named(h, req);
        if (scroll == null || scroll.def.enchantPower <= 0 || !isEquipment(equip)) {
            return Rules.fail(req, "Không thể phụ ma!");
        }
        Item.Def d = scroll.def;
        h.removeFrom(scroll.slot, 1);
        Msg m = Rules.ok(req).putString(enchantOnto(d, equip));
        equip.toBytes(m);
        return m;
    }

    /** short shopId, int shopItemId, short shopSlot, short equipSlot, int equipId. */
    private Msg enchantShopBuy(Session s, Msg req) {
        Hero h = s.hero;
        int shopId = req.getShort();
        int itemId = req.getInt();
        req.getShort();
        Item equip = named(h, req);
        World.ShopEntry e = st.world.shopEntry(shopId, itemId);
        if (e == null || e.def.enchantPower <= 0 || !isEquipment(equip)) {
            return Rules.fail(req, "Không thể phụ ma!");
        }
        if (h.money1 < e.money1 || h.money2 < e.money2 || h.money3 < e.money3) {
            return Rules.fail(req, "Không đủ tiền!");
        }
        h.money1 -= e.money1;
        h.money2 -= e.money2;
        h.money3 -= e.money3;
        Msg m = Rules.ok(req).putString(enchantOnto(e.def, equip));
        m.putInt(h.money1).putInt(h.money2).putInt(h.money3);
        equip.toBytes(m);
        return m;
    }

    /** byte type (1 absorb, 2 strengthen), byte n, n x (short slot, int itemId). Answer: result, text, int enchantValue. */
    private Msg enchantAbsorb(Session s, Msg req) {
        Hero h = s.hero;
        int type = req.getByte();
        int n = req.getByte();
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Item it = named(h, req);
            if (!isEquipment(it) || it.slot < Hero.BAG_START) {
                return Rules.fail(req, "Chỉ hấp thụ được trang bị trong túi!");
            }
            items.add(it);
        }
        if (items.isEmpty()) {
            return Rules.fail(req, "Chưa đặt trang bị hấp thụ!");
        }
        int gained = 0;
        for (Item it : items) {
            gained += 5 + it.def.grade * 5 + it.star * 3;
            h.bag[it.slot] = null;
        }
        h.enchantValue += gained;
        String text = (type == 2 ? "Cường hóa" : "Hấp thụ") + ": điểm phụ ma +" + gained + ".";
        return Rules.ok(req).putString(text).putInt(h.enchantValue);
    }

    /** Materials and plain goods (item classes 5 and 7) are suggested for selling. */
    private static boolean sellable(Item it) {
        int cls = it.def.itemClass();
        return (cls == 5 || cls == 7) && it.def.price > 0;
    }

    /** Answer: result, byte n, n x short bag slot. */
    private Msg autoSellList(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        List<Integer> slots = new ArrayList<>();
        for (int i = Hero.BAG_START; i <= h.bagEnd; i++) {
            if (h.bag[i] != null && sellable(h.bag[i])) {
                slots.add(i);
            }
        }
        Msg m = Rules.ok(req).putByte(slots.size());
        for (int slot : slots) {
            m.putShort(slot);
        }
        return m;
    }

    /** byte n, n x (short slot, int itemId). Answer: result, text, int money3 (new). */
    private Msg autoSell(Session s, Msg req) {
        Hero h = s.hero;
        int n = req.getByte();
        int earned = 0;
        int sold = 0;
        for (int i = 0; i < n; i++) {
            Item it = named(h, req);
            if (it != null && it.slot >= Hero.BAG_START) {
                earned += it.def.price / 2 * it.quantity;
                h.bag[it.slot] = null;
                sold++;
            }
        }
        if (h == null || sold == 0) {
            return Rules.fail(req, "Không có vật phẩm để bán!");
        }
        h.money3 += earned;
        return Rules.ok(req).putString("Đã bán " + sold + " vật phẩm, được " + earned + " Bạc.").putInt(h.money3);
    }
}
