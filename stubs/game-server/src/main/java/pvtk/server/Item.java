/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * Items: a small catalog of item definitions and the item instances characters own. toBytes
 * writes an item exactly as the client's Item.fromBytes reads it: the instance part
 * (fromBytesAtts1), then the definition part (fromBytesAtts2) in the layout of the item's class.
 */
package pvtk.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Item {

    /** One kind of item. */
    public static final class Def {
        public final int id;
        public final String name;
        public final byte type;
        public final int grade;
        public final String info;
        public final int stackNum;
        public final int price;
        public final int reqLv;
        public final int durMax;
        /** Weapon attack; armour defence. */
        public final int atkMin, atkMax, def;
        /** What using it restores (potions). */
        public final int addHp, addMp;
        /** Enchant scrolls (power1 181): the enchant power they give and its value. */
        public int enchantPower, enchantValue;
        /** Gems: the power a set gem gives and its value. */
        public int gemPower, gemValue;
        /** State items (power2 106, its value the minutes): the power they put on the character and its value. */
        public int statePower, stateValue;
        /** Scrolls and cards: the kind the client tells them by (Item.power1: 179 pet guide, 180 mount guide, 184 colour box, 185 transform card). */
        public int power1;
        /** A mount, that a mount guide raises. */
        public boolean mount;

        Def(int id, String name, int type, int grade, String info, int stackNum, int price, int reqLv,
                int durMax, int atkMin, int atkMax, int def, int addHp, int addMp) {
            this.id = id;
            this.name = name;
            this.type = (byte) type;
            this.grade = grade;
            this.info = info;
            this.stackNum = stackNum;
            this.price = price;
            this.reqLv = reqLv;
            this.durMax = durMax;
            this.atkMin = atkMin;
            this.atkMax = atkMax;
            this.def = def;
            this.addHp = addHp;
            this.addMp = addMp;
        }

        /** The layout class the client derives from the type (Item.getItemClass). */
        public int itemClass() {
            if (type == 32) {
                return 3;
            }
            if (type == 30) {
                return 6;
            }
            if (type == 25 || type == 29 || type == 33) {
                return 5;
            }
            if ((type >= 13 && type <= 24) || (type >= 34 && type <= 36)) {
                return 1;
            }
            if (type >= 26 && type <= 28 || type == 31) {
                return 4;
            }
            return 2;
        }

        /** Types the client lets the player wear (Item.isCanEquip). */
        public boolean canEquip() {
            return (type >= 0 && type <= 24) || type == 32 || (type >= 34 && type <= 36);
        }

        /** Types usable in the world (Item.isCanUse(CAN_USE_WORLD)). */
        public boolean usableInWorld() {
            return type == 27 || type == 28 || type == 31;
        }

        /** The client's icon index: small numbers the bag draws from its icon set. */
        public int bagIcon() {
            return id % 100;
        }
    }

    public static final int WOOD_SWORD = 1001;
    public static final int CLOTH_ARMOR = 1002;
    public static final int HP_POTION = 2001;
    public static final int MP_POTION = 2002;
    public static final int SPEED_CHARM = 2003;
    public static final int ORE = 3001;
    /** The client gives every pet item (type 32) the id 24. */
    public static final int PET_ITEM = 24;
    public static final int IRON_SWORD = 1003;
    public static final int ENCHANT_SCROLL = 4001;
    public static final int RED_GEM = 5001;
    /** Kinds the client tells by their id (Item.isIdentifyScrollItem, isPetAddSkill, isPetResetItem, isPetExpBook). */
    public static final int IDENTIFY_SCROLL = 40000;
    public static final int PET_ADD_SKILL = 40020;
    public static final int PET_RESET = 40004;
    public static final int PET_EXP_BOOK = 40006;
    public static final int COLOR_BOX = 40200;
    public static final int TURN_CARD = 40201;
    /** Money as a reward (CurrencyRewardUI): its name holds the three amounts. */
    public static final int CURRENCY = 32760;
    public static final int PET_GUIDE = 4002;
    public static final int MOUNT_GUIDE = 4003;
    public static final int PONY = 6001;
    /** Stars an equipment can take (Item.ascensionStar). */
    public static final int MAX_STAR = 5;
    /** Gems an equipment can take (Item.attachCount). */
    public static final int ATTACH_COUNT = 1;

    private static final Map<Integer, Def> CATALOG = new LinkedHashMap<>();

    static {
        add(new Def(WOOD_SWORD, "Kiếm gỗ", 13, 1, "Vũ khí tân thủ", 1, 60, 1, 100, 5, 12, 0, 0, 0));
        add(new Def(CLOTH_ARMOR, "Áo vải", 1, 1, "Áo tân thủ", 1, 40, 1, 100, 0, 0, 6, 0, 0));
        add(new Def(HP_POTION, "Bình máu", 27, 0, "Hồi 50 máu", 99, 10, 1, 0, 0, 0, 0, 50, 0));
        add(new Def(MP_POTION, "Bình phép", 27, 0, "Hồi 30 phép", 99, 12, 1, 0, 0, 0, 0, 0, 30));
        Def charm = new Def(SPEED_CHARM, "Bùa tốc độ", 27, 1, "Tăng tốc độ trong 30 phút", 99, 20, 1, 0, 0, 0, 0, 0, 0);
        charm.statePower = 15;
        charm.stateValue = 10;
        add(charm);
        add(new Def(ORE, "Quặng sắt", 25, 0, "Nguyên liệu", 99, 5, 1, 0, 0, 0, 0, 0, 0));
        add(new Def(PET_ITEM, "Thú cưng", 32, 2, "Bạn đồng hành", 1, 0, 1, 0, 0, 0, 0, 0, 0));
        add(new Def(IRON_SWORD, "Kiếm sắt", 13, 2, "Rèn từ quặng sắt", 1, 150, 2, 120, 9, 18, 0, 0, 0));
        Def scroll = new Def(ENCHANT_SCROLL, "Phù phụ ma", 28, 2, "Phụ ma cho trang bị", 99, 30, 1, 0, 0, 0, 0, 0, 0);
        scroll.enchantPower = 17;
        scroll.enchantValue = 8;
        add(scroll);
        Def gem = new Def(RED_GEM, "Hồng ngọc", 30, 2, "Khảm vào trang bị", 99, 40, 1, 0, 0, 0, 0, 0, 0);
        gem.gemPower = 11;
        gem.gemValue = 30;
        add(gem);
        add(new Def(IDENTIFY_SCROLL, "Quyển giám định", 28, 1, "Giám định trang bị", 99, 20, 1, 0, 0, 0, 0, 0, 0));
        add(new Def(PET_ADD_SKILL, "Sách thêm kỹ năng", 28, 3, "Thêm kỹ năng cho pet", 99, 50, 1, 0, 0, 0, 0, 0, 0));
        add(new Def(PET_RESET, "Đan tẩy tủy", 28, 2, "Tẩy lại Trưởng Thành, Lĩnh Ngộ của pet", 99, 30, 1, 0, 0, 0, 0, 0, 0));
        add(new Def(PET_EXP_BOOK, "Sách KN Pet", 25, 2, "Kinh nghiệm cho pet", 99, 20, 1, 0, 0, 0, 0, 0, 0));
        Def box = new Def(COLOR_BOX, "Hộp màu", 28, 3, "Tích lũy ngày đăng nhập để mở", 1, 50, 1, 0, 0, 0, 0, 0, 0);
        box.power1 = 184;
        add(box);
        Def card = new Def(TURN_CARD, "Thẻ biến thân", 28, 2, "Biến thành quái vật 30 phút", 99, 40, 1, 0, 0, 0, 0, 0, 0);
        card.power1 = 185;
        add(card);
        add(new Def(CURRENCY, RewardRules.CURRENCY_SILVER + " Bạc / " + RewardRules.CURRENCY_LEAVES + " Lá / "
                + RewardRules.CURRENCY_KNB + " KNB", 25, 3, "Tiền thưởng trực tuyến", 1, 0, 1, 0, 0, 0, 0, 0, 0));
        Def petGuide = new Def(PET_GUIDE, "Sách dạy trân thú", 28, 2, "Trân thú lên 1 cấp", 99, 50, 1, 0, 0, 0, 0, 0, 0);
        petGuide.power1 = 179;
        add(petGuide);
        Def mountGuide = new Def(MOUNT_GUIDE, "Sách dạy tọa kỵ", 28, 2, "Tọa kỵ lên 1 sao", 99, 50, 1, 0, 0, 0, 0, 0, 0);
        mountGuide.power1 = 180;
        add(mountGuide);
        Def pony = new Def(PONY, "Ngựa non", 25, 1, "Tọa kỵ tân thủ", 1, 200, 1, 0, 0, 0, 0, 0, 0);
        pony.mount = true;
        add(pony);
    }

    /** Every item kind, in catalog order. */
    public static java.util.Collection<Def> all() {
        return CATALOG.values();
    }

    private static void add(Def d) {
        CATALOG.put(d.id, d);
    }

    public static Def def(int id) {
        return CATALOG.get(id);
    }

    public final Def def;
    public int quantity;
    public int durability;
    public int slot;
    /** Status bits as the client reads them (1 time item, 2 bound, 16 can identify, ...). */
    public int status;
    /** Rolled powers (identify): power1, power2, bindPower1, bindPower2 ids and values. */
    public final int[] power = new int[4];
    public final int[] powerValue = new int[4];
    /** Stars raised (up to MAX_STAR). */
    public int star;
    /** Enchant power set by an enchant scroll (0 none). */
    public int enchantPower, enchantValue;
    /** The gem set in the equipment (attachDone 1): its power and value. */
    public int attachPower, attachValue;
    /** A pet item's own pet (Hero.petOf). */
    public Hero.Pet pet;

    public Item(Def def, int quantity, int slot) {
        this.def = def;
        this.quantity = quantity;
        this.durability = def.durMax;
        this.slot = slot;
        if (def.itemClass() == 1 || def.itemClass() == 2) {
            this.status = 16;
        }
    }

    public Item copy(int newQuantity, int newSlot) {
        Item it = new Item(def, newQuantity, newSlot);
        it.durability = durability;
        it.status = status;
        System.arraycopy(power, 0, it.power, 0, power.length);
        System.arraycopy(powerValue, 0, it.powerValue, 0, powerValue.length);
        it.star = star;
        it.enchantPower = enchantPower;
        it.enchantValue = enchantValue;
        it.attachPower = attachPower;
        it.attachValue = attachValue;
        return it;
    }

    /** The whole item, as Item.fromBytes reads it. */
    public void toBytes(Msg m) {
        writeInstance(m);
        writeDef(m, def, this);
    }

    /** Item.fromBytesAtts1: quantity, durability, attach state, slot, status. */
    private void writeInstance(Msg m) {
        m.putShort(quantity);
        m.putShort(durability);
        m.putByte(attachPower > 0 ? 1 : 0);   // attachDone
        m.putByte(attachPower);
        m.putShort(attachValue);
        m.putShort(slot);
        m.putByte(status);     // bit 1 (time item) is never set, so no expiry follows
    }

    /** Item.fromBytesAtts2: the definition part in the layout of its class. */
    public static void writeDef(Msg m, Def d) {
        writeDef(m, d, null);
    }

    /** The definition part; an instance (may be null) adds its rolled powers, stars and enchant. */
    public static void writeDef(Msg m, Def d, Item it) {
        m.putByte(d.type);
        int cls = d.itemClass();
        if (cls == 3) {
            m.putString(d.name);
            m.putByte(d.bagIcon());
            m.putString(d.info);
            m.putByte(d.grade);
            m.putByte(0);       // autoBinding
            m.putShort(d.bagIcon());
            m.putByte(d.reqLv);
            m.putByte(0);       // vipLevelReq
            return;
        }
        m.putShort(d.id);
        m.putString(d.name);
        m.putByte(d.bagIcon());
        m.putString(d.info);
        m.putByte(d.grade);
        m.putByte(0);           // autoBinding
        m.putByte(d.stackNum);
        switch (cls) {
        case 1:
        case 2:
            m.putShort(d.bagIcon());
            m.putShort(0);      // ownTime
            m.putByte(d.durMax);
            m.putInt(d.price);
            m.putByte(ATTACH_COUNT);
            m.putByte(0);       // itemSet
            m.putByte(d.reqLv);
            for (int i = 0; i < 5; i++) {
                m.putShort(0);  // reqStr, reqCon, reqAgi, reqIlt, reqWis
            }
            writeStarInfo(m, d, cls, it);
            if (cls == 1) {
                m.putByte(90);  // hitrate
            } else if (d.type == 12) {
                m.putInt(0);
                m.putInt(0);
                m.putInt(0);    // fashion icons
            }
            m.putByte(0);       // vipLevelReq
            m.putShort(it == null ? 0 : it.enchantPower);
            m.putShort(it == null ? 0 : it.enchantValue);
            m.putShort(0);
            m.putShort(0);      // enchant power 2
            m.putBoolean(false); // isUpgradeItem: no upgrade powers follow
            m.putByte(0);       // upgradeAscensionStar
            m.putByte(0);       // upgradeStar
            break;
        case 4:
            m.putByte(d.reqLv);
            m.putShort(0);      // ownTime
            m.putByte(0);       // durMax
            m.putInt(d.price);
            m.putByte(0);       // round
            m.putByte(0);       // area
            if (d.enchantPower > 0) {
                m.putByte(181);                  // power1 181: an enchant scroll
                m.putShort(0);
                m.putByte(d.enchantPower);       // power2: what it gives
                m.putShort(d.enchantValue);
                m.putByte(0);                    // vipLevelReq
                m.putByte(0);
                m.putShort(0);                   // power3 (follows power1 181)
                break;
            }
            if (d.statePower > 0) {
                m.putByte(d.statePower);         // power1: the state it puts on
                m.putShort(d.stateValue);
                m.putByte(106);                  // power2 106: for 30 minutes
                m.putShort(30);
                m.putByte(0);                    // vipLevelReq
                break;
            }
            m.putByte(d.addHp > 0 ? 101 : d.addMp > 0 ? 102 : d.power1);   // power1: restore hp or mp (Define.POWER_RESTORE_*), or the kind
            m.putShort(d.addHp > 0 ? d.addHp : d.addMp);
            m.putByte(0);
            m.putShort(0);      // power2
            m.putByte(0);       // vipLevelReq
            break;
        case 6:
            m.putInt(d.price);
            m.putByte(d.gemPower);
            m.putShort(d.gemValue);
            break;
        default:                // 5 (and 7): price only
            m.putInt(d.price);
            break;
        }
    }

    /** Item.fromItemAscensionStarInfo. */
    private static void writeStarInfo(Msg m, Def d, int cls, Item it) {
        int star = it == null ? 0 : it.star;
        int defence = d.def + d.def * star / 10;
        m.putShort(defence);    // def_str
        m.putShort(defence);    // def_agi
        m.putShort(defence);    // def_mag
        for (int i = 0; i < 2; i++) {
            m.putByte(it == null ? 0 : it.power[i]);
            m.putShort(it == null ? 0 : it.powerValue[i]);     // power1, power2
        }
        m.putByte(0);
        m.putShort(0);          // power3
        m.putString("");        // skillDesc
        for (int i = 2; i < 4; i++) {
            m.putByte(it == null ? 0 : it.power[i]);
            m.putShort(it == null ? 0 : it.powerValue[i]);     // bind powers
        }
        if (cls == 1) {
            m.putByte(1);       // atkType
            m.putByte(0);       // atk_time
            m.putShort(d.atkMin + d.atkMin * star / 10);
            m.putShort(d.atkMax + d.atkMax * star / 10);
        }
        m.putByte(MAX_STAR);    // ascensionStar: the stars it can take
        m.putByte(star);
    }

    /** Item.fromMissionBytes (inside mission records): short id, byte qty, name, icon, grade. */
    public static void writeMissionItem(java.io.DataOutputStream o, Def d, int qty) throws java.io.IOException {
        o.writeShort(d.id);
        o.writeByte(qty);
        o.writeUTF(d.name);
        o.writeByte(d.bagIcon());
        o.writeByte(d.grade);
    }

    /** Item.fromMailBytes: short id, byte qty, name, icon, grade, type, short slot, bool upgrade. */
    public void toMailBytes(Msg m) {
        m.putShort(def.id);
        m.putByte(quantity);
        m.putString(def.name);
        m.putByte(def.bagIcon());
        m.putByte(def.grade);
        m.putByte(def.type);
        m.putShort(slot);
        m.putBoolean(false);
    }
}
