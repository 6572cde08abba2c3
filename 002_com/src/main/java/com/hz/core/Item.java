package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MjSpawnVisibility;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * An instance holds two kinds of data: catalog data such as name, type, requirements and powers,
 * which setItemDataTo copies, and per-instance state such as quantity, durability, slot, status
 * and expiry, which setVarItemDataTo copies; the two decode halves fromBytesAtts2 and
 * fromBytesAtts1 fill the same two groups.
 */
public class Item {
    public static final int BAG_ICON_VIP = 39;
    /**
     * Values for the where argument of isCanUse: 1 and 2 each allow a short list of types, and 3
     * allows every item.
     */
    public static final int CAN_USE_ALL = 3;
    public static final int CAN_USE_BATTLE = 2;
    public static final int CAN_USE_WORLD = 1;
    /**
     * Mode values for getEquipCompareDesc: 1 and 2 compare the identify powers (2 also adds star
     * and skill lines), 3 compares the four upgrade powers, and 0 or any other value runs the full
     * stat comparison, with 0 also requiring both items to be equipable.
     */
    public static final byte COMPARE_ALL = 0;
    public static final byte COMPARE_COMBIN = 2;
    public static final byte COMPARE_IDENTIFY = 1;
    public static final byte COMPARE_IDENTIFY_G = 3;
    /**
     * Keys accepted by get(int); 9 returns the type, and every other key reads as 0 while the item
     * is broken, time-expired or VIP-expired.
     */
    public static final int EQP_ATK_MAX = 6;
    public static final int EQP_ATK_MIN = 5;
    public static final int EQP_ATK_TYPE = 8;
    public static final int EQP_DEF_AGI = 2;
    public static final int EQP_DEF_MAGIC = 3;
    public static final int EQP_DEF_STR = 1;
    public static final int EQP_HITRATE = 4;
    public static final int EQP_HIT_TIME = 7;
    public static final int EQP_ITEM_SET_ID = 10;
    public static final int EQP_ITEM_TYPE = 9;
    /**
     * Values that getItemClass derives from type; fromBytesAtts2 and fromItemAscensionStarInfo
     * switch on them to choose the wire layout.
     */
    public static final byte ITEM_CLASS_ARMOR = 2;
    public static final byte ITEM_CLASS_GEM = 6;
    public static final byte ITEM_CLASS_ORTHER = 7;
    public static final byte ITEM_CLASS_PET = 3;
    public static final byte ITEM_CLASS_QUEST = 5;
    public static final byte ITEM_CLASS_USE_ITEM = 4;
    public static final byte ITEM_CLASS_WEAPON = 1;
    /**
     * Negative ids for the synthetic shortcut items built by getOneKey*; every id parsed from a
     * message in this class is masked to 0..65535 or set to 24, so these cannot clash with parsed
     * items.
     */
    public static final int ITEM_ID_QUICK_FILL_HP = -10000;
    public static final int ITEM_ID_SPRITE_GUIDE = -10001;
    public static final int ITEM_ID_WORLD_SHOP = -10002;
    /**
     * Bit flags kept in status; the low byte comes from the server in fromBytesAtts1, and the rest
     * are set locally through setStatusBit and the set* wrappers, then tested through the is*
     * methods or isStatusBit.
     */
    public static final byte STATUS_ATTACK_BROKEN = 32;
    public static final byte STATUS_BINDED = 2;
    public static final byte STATUS_CAN_IDENTIFY = 16;
    public static final short STATUS_DEL = 512;
    public static final short STATUS_ENCHANT = 8192;
    public static final short STATUS_GET_INFO = 1024;
    public static final short STATUS_INTEGRAL = 4096;
    public static final short STATUS_MAIL_SELECT = 2048;
    public static final short STATUS_SELLING = 256;
    public static final byte STATUS_SHOP_LOCKED = 4;
    public static final byte STATUS_TIME_ITEM = 1;
    public static final byte STATUS_TIME_OUT = 8;
    public static final byte STATUS_VIP_TIME_OUT = 64;
    /**
     * Inclusive id range tested by isVipSignItem; isVipTimeItem tests the narrower range from
     * VIP_ITEM_SIGN_START up to VIP_TIEM_ITEM_SIGN_START.
     */
    public static final int VIP_ITEM_SIGN_END = 41019;
    public static final int VIP_ITEM_SIGN_START = 41000;
    public static final int VIP_TIEM_ITEM_SIGN_START = 41008;
    /**
     * attachDone threshold for the lowest non-zero tier returned by getWeaponFlashType; higher
     * tiers start at 10, 15 and 19.
     */
    public static final int WEAPON_FLASH_GEM_NUM = 7;
    /**
     * Static switch shared by every item: getPowerValue adds the power4..power7 slots only while
     * it is true and the item is bound.
     */
    public static boolean isUpgradeItemOpen = false;
    /**
     * Skill area of a class 4 item, rendered through Define.getSkillAreaString; getDesc shows it
     * when it is zero or more.
     */
    public byte area;
    public byte ascensionStar;
    public short atkMax;
    public short atkMin;
    public byte atkType;
    /**
     * Displayed as atk_time + 1 in getDesc and in the comparison, and the line is left out when
     * the field is 0.
     */
    public byte atk_time;
    /**
     * isCanAttach needs this above 0, and getAttackPowerDesc prints it as the denominator of
     * attachDone/attachCount.
     */
    public int attachCount;
    /**
     * Below 3 the attach rate text shows 100%, otherwise 50%; it also picks the getWeaponFlashType
     * tier.
     */
    public byte attachDone;
    public short attachPower;
    public short attachValue;
    /**
     * Any non-zero value makes isBinded true regardless of the STATUS_BINDED bit.
     */
    public int autoBinding;
    public short bagIcon;
    /**
     * Bind powers count in getPowerValue only while the item is bound, and the descriptions mark
     * them with a bind note.
     */
    public short bindPower1;
    public short bindPower2;
    public short bindPowerValue1;
    /**
     * The *add fields are filled only by the identify and combine parsers; getEquipCompareDesc
     * passes them to Define.getPowerDesc when both compared items have the matching star field
     * above 0.
     */
    public short bindPowerValue1add;
    public short bindPowerValue2;
    public short bindPowerValue2add;
    public short def_agi;
    public short def_mag;
    public short def_str;
    /**
     * Base maximum durability from the catalog record; getDurMax(Player) can raise it for equipped
     * items.
     */
    public short durMax;
    /**
     * At 0 or below the item counts as broken: get and getPowerValue return 0, isDestroy is true,
     * and getDesc draws the durability line in 16711680.
     */
    public short durability;
    public short enchantPower1;
    public short enchantPower2;
    public short enchantPowerValue1;
    public short enchantPowerValue2;
    /**
     * Absolute expiry in milliseconds on the System.currentTimeMillis clock, or -1 from the
     * constructor; isExpired treats any value of 0 or less as no expiry.
     */
    public long expireTime;
    public int fashIcon1;
    public int fashIcon2;
    public int fashIcon3;
    /**
     * Picks the name color through Define.getGradeColor and scales getRepairCost by grade + 1.
     */
    public byte grade;
    /**
     * Kept as a signed byte; getItemHitRate reads it as 0..255.
     */
    public byte hitrate;
    public short icon;
    /**
     * Catalog id, except that pets get a fixed 24 and the shortcut items negative ids; many
     * is*Item checks compare it with fixed values.
     */
    public int id;
    /**
     * getInfo returns this only when it is not null, empty or "0"; setInfo and the parsers write
     * it.
     */
    private String info;
    /**
     * When true the wire record carries power4..power7, getDesc lists them and getNameInfo adds a
     * tag.
     */
    public boolean isUpgradeItem;
    /**
     * Suit id, read unsigned through getItemSetID; getItemSetDesc prints nothing when it is 0.
     */
    public byte itemSet;
    public short itemSetPower;
    public short itemSetPowerValue;
    public String name;
    public int ownTime;
    /**
     * Power ids paired with the powerValue fields; 0 means an empty slot, and 121 and 131 get the
     * special handling of isNotOKPower. Slots 1..3 take their bonus from ascensionStar and star,
     * slots 4..7 from upgradeAscensionStar and upgradeStar.
     */
    public short power1;
    public short power2;
    public short power3;
    public short power4;
    public short power5;
    public short power6;
    public short power7;
    public short powerValue1;
    public short powerValue1add;
    public short powerValue2;
    public short powerValue2add;
    public short powerValue3;
    public short powerValue3add;
    public short powerValue4;
    public short powerValue4add;
    public short powerValue5;
    public short powerValue5add;
    public short powerValue6;
    public short powerValue6add;
    public short powerValue7;
    public short powerValue7add;
    public int price;
    /**
     * Stack count; getRewardDesc passes it to the icon text only when it is above 1.
     */
    public short quantity;
    public short reqAgi;
    public short reqCon;
    public short reqIlt;
    public byte reqLv;
    public short reqStr;
    public short reqWis;
    public byte round;
    public String skillDesc;
    /**
     * -1 until placed; 0..29 counts as equipped for isEquited. Slot 17 widens the expiry on the
     * wire to an int and hides the binding, VIP and durability lines in getDesc.
     */
    public short slotPos;
    /**
     * isStackable needs this above 1.
     */
    public int stackNum;
    public byte star;
    /**
     * Bit set of the STATUS_* flags.
     */
    public short status;
    public byte type;
    public byte upgradeAscensionStar;
    public byte upgradeStar;
    public byte vipLevelReq;

    /**
     * Defaults leave the item unplaced, with no expiry and empty strings, so the text methods
     * start from non-null names.
     */
    public Item() {
        this.slotPos = -1;
        this.status = 0;
        this.expireTime = -1;
        this.name = "";
        this.info = "";
        this.skillDesc = "";
    }

    /**
     * Decodes one full item record into a new instance; see the two-argument overload for error
     * handling.
     */
    public static Item fromBytes(Message msg) {
        Item item = new Item();
        fromBytes(item, msg);
        return item;
    }

    /**
     * Both halves must be read in this order from the same message. An exception from either is
     * caught and dropped, so the item keeps whatever fields were read before the failure and the
     * caller gets no signal.
     */
    public static void fromBytes(Item item, Message msg) {
        try {
            fromBytesAtts1(item, msg);
            fromBytesAtts2(item, msg);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the per-instance part of a record; the expiry field at the end exists only when the
     * status byte just read carries STATUS_TIME_ITEM, and a null item reads nothing at all.
     */
    protected static void fromBytesAtts1(Item item, Message msg) throws Exception {
        if (item != null) {
            item.quantity = msg.getShort();
            item.durability = msg.getShort();
            item.attachDone = msg.getByte();
            item.attachPower = Tool.byte2short(msg.getByte());
            item.attachValue = msg.getShort();
            item.slotPos = msg.getShort();
            // Status arrives as one byte and is widened to short with sign extension.
            item.status = (short) msg.getByte();
            Tool.debug(new StringBuffer().append("item.quantity:").append(item.quantity).append("item.durability:").append(item.durability).append("item.attachDone :").append(item.attachDone).append("item.attachPower:").append(item.attachPower).append("item.attachValue:").append(item.attachValue).append("item.slotPos:").append(item.slotPos).append("item.status:").append(item.status).toString());
            // The expiry must be read only for time items; reading it for any other item would
            // shift every later field of the record.
            if (item.isTimeItem()) {
                // Slot 17 carries a 4-byte minute count, other slots an unsigned 2-byte one
                // (0..65535); setExpireTime turns minutes into an absolute time from now, so 90
                // gives now + 5,400,000 ms.
                if (item.slotPos == 17) {
                    item.setExpireTime(msg.getInt());
                } else {
                    item.setExpireTime(65535 & msg.getShort());
                }
            }
        }
    }

    /**
     * Reads the catalog part of a record. The type byte comes first because getItemClass derives
     * the layout of everything after it from the type.
     */
    public static void fromBytesAtts2(Item item, Message msg) throws Exception {
        if (item != null) {
            item.type = msg.getByte();
            byte iclass = item.getItemClass();
            // Pet records carry no id and get id 24; they have no stackNum and end with icon,
            // level and VIP level instead of a class tail.
            if (iclass == 3) {
                item.id = 24;
                item.name = msg.getString();
                item.bagIcon = Tool.byte2short(msg.getByte());
                item.info = msg.getString();
                item.grade = msg.getByte();
                MjSpawnVisibility.ticketIcon(item);
                item.autoBinding = msg.getByte();
                item.icon = msg.getShort();
                item.reqLv = msg.getByte();
                item.vipLevelReq = msg.getByte();
            } else {
                // The id is masked to unsigned 16 bits, so a wire value of -1 becomes 65535.
                item.id = 65535 & msg.getShort();
                item.name = msg.getString();
                item.bagIcon = Tool.byte2short(msg.getByte());
                item.info = msg.getString();
                item.grade = msg.getByte();
                MjSpawnVisibility.ticketIcon(item);
                item.autoBinding = msg.getByte();
                // After the shared header of id, name, icon, info, grade and binding, the class
                // picks the tail; ticketIcon is called on the item between grade and binding in
                // both branches.
                item.stackNum = (int) msg.getByte();
                switch (iclass) {
                    // Weapon tail: the attack fields are read inside fromItemAscensionStarInfo,
                    // which checks the class itself, and hit rate follows it here.
                    case (byte) 1:
                        item.icon = msg.getShort();
                        item.ownTime = 65535 & msg.getShort();
                        item.durMax = Tool.byte2short(msg.getByte());
                        item.price = msg.getInt();
                        item.attachCount = (int) msg.getByte();
                        item.itemSet = msg.getByte();
                        item.reqLv = msg.getByte();
                        item.reqStr = msg.getShort();
                        item.reqCon = msg.getShort();
                        item.reqAgi = msg.getShort();
                        item.reqIlt = msg.getShort();
                        item.reqWis = msg.getShort();
                        fromItemAscensionStarInfo(item, msg);
                        item.hitrate = msg.getByte();
                        item.vipLevelReq = msg.getByte();
                        item.enchantPower1 = msg.getShort();
                        item.enchantPowerValue1 = msg.getShort();
                        item.enchantPower2 = msg.getShort();
                        item.enchantPowerValue2 = msg.getShort();
                        // The boolean decides whether four id/value pairs follow; the two upgrade
                        // star bytes are read either way.
                        item.isUpgradeItem = msg.getBoolean();
                        if (item.isUpgradeItem) {
                            item.power4 = msg.getShort();
                            item.powerValue4 = msg.getShort();
                            item.power5 = msg.getShort();
                            item.powerValue5 = msg.getShort();
                            item.power6 = msg.getShort();
                            item.powerValue6 = msg.getShort();
                            item.power7 = msg.getShort();
                            item.powerValue7 = msg.getShort();
                        }
                        item.upgradeAscensionStar = msg.getByte();
                        item.upgradeStar = msg.getByte();
                        break;
                    // Armor tail: like the weapon tail without hit rate, plus three fashion icon
                    // ints only when type is 12.
                    case (byte) 2:
                        item.icon = msg.getShort();
                        item.ownTime = 65535 & msg.getShort();
                        item.durMax = Tool.byte2short(msg.getByte());
                        item.price = msg.getInt();
                        item.attachCount = (int) msg.getByte();
                        item.itemSet = msg.getByte();
                        item.reqLv = msg.getByte();
                        item.reqStr = msg.getShort();
                        item.reqCon = msg.getShort();
                        item.reqAgi = msg.getShort();
                        item.reqIlt = msg.getShort();
                        item.reqWis = msg.getShort();
                        fromItemAscensionStarInfo(item, msg);
                        // These ints sit between the star block and the VIP level only for type
                        // 12; any other armor type reads the VIP level directly.
                        if (item.type == 12) {
                            item.fashIcon1 = msg.getInt();
                            item.fashIcon2 = msg.getInt();
                            item.fashIcon3 = msg.getInt();
                        }
                        item.vipLevelReq = msg.getByte();
                        item.enchantPower1 = msg.getShort();
                        item.enchantPowerValue1 = msg.getShort();
                        item.enchantPower2 = msg.getShort();
                        item.enchantPowerValue2 = msg.getShort();
                        item.isUpgradeItem = msg.getBoolean();
                        if (item.isUpgradeItem) {
                            item.power4 = msg.getShort();
                            item.powerValue4 = msg.getShort();
                            item.power5 = msg.getShort();
                            item.powerValue5 = msg.getShort();
                            item.power6 = msg.getShort();
                            item.powerValue6 = msg.getShort();
                            item.power7 = msg.getShort();
                            item.powerValue7 = msg.getShort();
                        }
                        item.upgradeAscensionStar = msg.getByte();
                        item.upgradeStar = msg.getByte();
                        break;
                    // Usable item tail: level comes first here, unlike the equipment layouts, and
                    // there is no requirement block.
                    case (byte) 4:
                        item.reqLv = msg.getByte();
                        item.ownTime = 65535 & msg.getShort();
                        item.durMax = Tool.byte2short(msg.getByte());
                        item.price = msg.getInt();
                        item.round = msg.getByte();
                        item.area = msg.getByte();
                        item.power1 = Tool.byte2short(msg.getByte());
                        item.powerValue1 = msg.getShort();
                        item.power2 = Tool.byte2short(msg.getByte());
                        item.powerValue2 = msg.getShort();
                        item.vipLevelReq = msg.getByte();
                        // A third power pair is present only when power1 is 181; otherwise power3
                        // keeps its previous value.
                        if (181 == item.power1) {
                            item.power3 = Tool.byte2short(msg.getByte());
                            item.powerValue3 = msg.getShort();
                        }
                        break;
                    // Classes 5 and 7 carry nothing after the header but a price.
                    case (byte) 5:
                    case (byte) 7:
                        item.price = msg.getInt();
                        break;
                    // Class 6 carries a price and a single power pair.
                    case (byte) 6:
                        item.price = msg.getInt();
                        item.power1 = Tool.byte2short(msg.getByte());
                        item.powerValue1 = msg.getShort();
                        break;
                }
            }
        }
    }

    /**
     * Reads refreshed values and add values for power1..power3 and both bind powers; the power ids
     * are not on the wire, so the item must already hold them from an earlier full decode.
     */
    public static void fromIdentify1PowerBytes(Item item, Message msg) {
        item.powerValue1 = msg.getShort();
        item.powerValue1add = msg.getShort();
        item.powerValue2 = msg.getShort();
        item.powerValue2add = msg.getShort();
        item.powerValue3 = msg.getShort();
        item.powerValue3add = msg.getShort();
        item.bindPowerValue1 = msg.getShort();
        item.bindPowerValue1add = msg.getShort();
        item.bindPowerValue2 = msg.getShort();
        item.bindPowerValue2add = msg.getShort();
    }

    /**
     * Reads the id/value pairs of power1, power2, bindPower1 and bindPower2, leaving power3
     * untouched; attAdd says whether an add value follows each value, and it must match the sender
     * or every later read shifts.
     */
    public static void fromIdentify2PowerBytes1(Item item, Message msg, boolean attAdd) {
        item.power1 = Tool.byte2short(msg.getByte());
        item.powerValue1 = msg.getShort();
        if (attAdd) {
            item.powerValue1add = msg.getShort();
        }
        item.power2 = Tool.byte2short(msg.getByte());
        item.powerValue2 = msg.getShort();
        if (attAdd) {
            item.powerValue2add = msg.getShort();
        }
        item.bindPower1 = Tool.byte2short(msg.getByte());
        item.bindPowerValue1 = msg.getShort();
        if (attAdd) {
            item.bindPowerValue1add = msg.getShort();
        }
        item.bindPower2 = Tool.byte2short(msg.getByte());
        item.bindPowerValue2 = msg.getShort();
        if (attAdd) {
            item.bindPowerValue2add = msg.getShort();
        }
    }

    /**
     * Same ten-short layout as fromIdentify1PowerBytes: values and add values for the three powers
     * and two bind powers, ids unchanged.
     */
    public static void fromIdentify2PowerBytes2(Item item, Message msg) {
        item.powerValue1 = msg.getShort();
        item.powerValue1add = msg.getShort();
        item.powerValue2 = msg.getShort();
        item.powerValue2add = msg.getShort();
        item.powerValue3 = msg.getShort();
        item.powerValue3add = msg.getShort();
        item.bindPowerValue1 = msg.getShort();
        item.bindPowerValue1add = msg.getShort();
        item.bindPowerValue2 = msg.getShort();
        item.bindPowerValue2add = msg.getShort();
    }

    /**
     * Same layout and attAdd rule as fromIdentify2PowerBytes1.
     */
    public static void fromIdentify3PowerBytes1(Item item, Message msg, boolean attAdd) {
        item.power1 = Tool.byte2short(msg.getByte());
        item.powerValue1 = msg.getShort();
        if (attAdd) {
            item.powerValue1add = msg.getShort();
        }
        item.power2 = Tool.byte2short(msg.getByte());
        item.powerValue2 = msg.getShort();
        if (attAdd) {
            item.powerValue2add = msg.getShort();
        }
        item.bindPower1 = Tool.byte2short(msg.getByte());
        item.bindPowerValue1 = msg.getShort();
        if (attAdd) {
            item.bindPowerValue1add = msg.getShort();
        }
        item.bindPower2 = Tool.byte2short(msg.getByte());
        item.bindPowerValue2 = msg.getShort();
        if (attAdd) {
            item.bindPowerValue2add = msg.getShort();
        }
    }

    /**
     * Same ten-short layout as fromIdentify1PowerBytes.
     */
    public static void fromIdentify3PowerBytes2(Item item, Message msg) {
        item.powerValue1 = msg.getShort();
        item.powerValue1add = msg.getShort();
        item.powerValue2 = msg.getShort();
        item.powerValue2add = msg.getShort();
        item.powerValue3 = msg.getShort();
        item.powerValue3add = msg.getShort();
        item.bindPowerValue1 = msg.getShort();
        item.bindPowerValue1add = msg.getShort();
        item.bindPowerValue2 = msg.getShort();
        item.bindPowerValue2add = msg.getShort();
    }

    /**
     * Reads four id/value pairs for the upgrade slots, without add values or upgrade stars.
     */
    public static void fromIdentifyUpgradePowerBytes(Item item, Message msg) {
        item.power4 = msg.getShort();
        item.powerValue4 = msg.getShort();
        item.power5 = msg.getShort();
        item.powerValue5 = msg.getShort();
        item.power6 = msg.getShort();
        item.powerValue6 = msg.getShort();
        item.power7 = msg.getShort();
        item.powerValue7 = msg.getShort();
    }

    /**
     * Shared block of weapon and armor records, read between the requirement shorts and the class
     * tail: defense, three powers, skill text and two bind powers, then the attack fields for
     * class 1 only, then ascensionStar and star.
     */
    public static void fromItemAscensionStarInfo(Item item, Message msg) {
        int iclass = item.getItemClass();
        item.def_str = msg.getShort();
        item.def_agi = msg.getShort();
        item.def_mag = msg.getShort();
        item.power1 = Tool.byte2short(msg.getByte());
        item.powerValue1 = msg.getShort();
        item.power2 = Tool.byte2short(msg.getByte());
        item.powerValue2 = msg.getShort();
        item.power3 = Tool.byte2short(msg.getByte());
        item.powerValue3 = msg.getShort();
        item.skillDesc = msg.getString();
        item.bindPower1 = Tool.byte2short(msg.getByte());
        item.bindPowerValue1 = msg.getShort();
        item.bindPower2 = Tool.byte2short(msg.getByte());
        item.bindPowerValue2 = msg.getShort();
        if (iclass == 1) {
            item.atkType = msg.getByte();
            item.atk_time = msg.getByte();
            item.atkMin = msg.getShort();
            item.atkMax = msg.getShort();
        }
        item.ascensionStar = msg.getByte();
        item.star = msg.getByte();
    }

    /**
     * Reads the four upgrade id/value pairs followed by the two upgrade star bytes.
     */
    public static void fromItemAscensionUpgradeStarInfo(Item item, Message msg) {
        item.power4 = msg.getShort();
        item.powerValue4 = msg.getShort();
        item.power5 = msg.getShort();
        item.powerValue5 = msg.getShort();
        item.power6 = msg.getShort();
        item.powerValue6 = msg.getShort();
        item.power7 = msg.getShort();
        item.powerValue7 = msg.getShort();
        item.upgradeAscensionStar = msg.getByte();
        item.upgradeStar = msg.getByte();
    }

    /**
     * Compact mail attachment record: quantity is a single byte and there is no status, so the
     * result is neither bound nor timed; doMailViewItem fetches the full record later.
     */
    public static Item fromMailBytes(Message msg) {
        Item item = new Item();
        item.id = 65535 & msg.getShort();
        item.quantity = (short) msg.getByte();
        item.name = msg.getString();
        item.bagIcon = Tool.byte2short(msg.getByte());
        item.grade = msg.getByte();
        item.type = msg.getByte();
        item.slotPos = msg.getShort();
        item.isUpgradeItem = msg.getBoolean();
        return item;
    }

    /**
     * Mission reward record read from a plain stream; readUTF expects the length-prefixed modified
     * UTF-8 form of DataInput, and stream errors propagate to the caller.
     */
    public static Item fromMissionBytes(DataInputStream is) throws Exception {
        Item item = new Item();
        item.id = 65535 & is.readShort();
        item.quantity = (short) is.readByte();
        item.name = is.readUTF();
        item.bagIcon = Tool.byte2short(is.readByte());
        item.grade = is.readByte();
        return item;
    }

    /**
     * Builds the before-to-after comparison text shown when replacing or improving equipment.
     * Returns null when either item is null, or in mode 0 when either item cannot be equipped;
     * otherwise the mode picks which fields appear, and modes other than 1, 2 and 3 fall through
     * to the full stat comparison.
     */
    public static String getEquipCompareDesc(Item after, Item before, byte mode) {
        if (before == null || after == null) {
            return null;
        }
        if ((mode == 0 && (!before.isCanEquip() || !after.isCanEquip()))) {
            return null;
        }
        String temp;
        boolean oldBinded = before.isBinded();
        boolean nEquipBind = after.isBinded();
        StringBuffer sb = new StringBuffer();
        // Mode 3 covers only the upgrade slots; each slot uses the add-aware description only when
        // both items have upgradeAscensionStar above 0.
        if (mode == COMPARE_IDENTIFY_G) {
            if (before.upgradeAscensionStar <= 0 || after.upgradeAscensionStar <= 0) {
                temp = getIdentifyString(before.power4, before.powerValue4, after.power4, after.powerValue4);
            } else {
                temp = getIdentifyString(before.power4, before.powerValue4, before.powerValue4add, oldBinded, after.power4, after.powerValue4, after.powerValue4add, nEquipBind);
            }
            // A slot with power 131 on both sides is left out even when its text is non-empty, and
            // an empty text from getIdentifyString means neither side has a positive power.
            if (!Tool.isNullText(temp) && (before.power4 != 131 || after.power4 != 131)) {
                sb.append(Utilities.manageString("Hi\u1ec7u qu\u1ea3 ti\u1ebfn b\u1eadc %U: %U", new String[]{"1", temp}));
                sb.append("\n");
            }
            if (before.upgradeAscensionStar <= 0 || after.upgradeAscensionStar <= 0) {
                temp = getIdentifyString(before.power5, before.powerValue5, after.power5, after.powerValue5);
            } else {
                temp = getIdentifyString(before.power5, before.powerValue5, before.powerValue5add, oldBinded, after.power5, after.powerValue5, after.powerValue5add, nEquipBind);
            }
            if (!Tool.isNullText(temp) && (before.power5 != 131 || after.power5 != 131)) {
                sb.append(Utilities.manageString("Hi\u1ec7u qu\u1ea3 ti\u1ebfn b\u1eadc %U: %U", new String[]{"2", temp}));
                sb.append("\n");
            }
            if (before.upgradeAscensionStar <= 0 || after.upgradeAscensionStar <= 0) {
                temp = getIdentifyString(before.power6, before.powerValue6, after.power6, after.powerValue6);
            } else {
                temp = getIdentifyString(before.power6, before.powerValue6, before.powerValue6add, oldBinded, after.power6, after.powerValue6, after.powerValue6add, nEquipBind);
            }
            if (!Tool.isNullText(temp) && (before.power6 != 131 || after.power6 != 131)) {
                sb.append(Utilities.manageString("Hi\u1ec7u qu\u1ea3 ti\u1ebfn b\u1eadc %U: %U", new String[]{"3", temp}));
                sb.append("\n");
            }
            if (before.upgradeAscensionStar <= 0 || after.upgradeAscensionStar <= 0) {
                temp = getIdentifyString(before.power7, before.powerValue7, after.power7, after.powerValue7);
            } else {
                temp = getIdentifyString(before.power7, before.powerValue7, before.powerValue7add, oldBinded, after.power7, after.powerValue7, after.powerValue7add, nEquipBind);
            }
            if (!Tool.isNullText(temp) && (before.power7 != 131 || after.power7 != 131)) {
                sb.append(Utilities.manageString("Hi\u1ec7u qu\u1ea3 ti\u1ebfn b\u1eadc %U: %U", new String[]{"4", temp}));
                sb.append("\n");
            }
            temp = sb.toString();
        } else if (mode == COMPARE_IDENTIFY || mode == COMPARE_COMBIN) {
            // Mode 2 adds the star line before the powers and the skill line after them; mode 1
            // shows the powers alone.
            if (mode == COMPARE_COMBIN) {
                sb.append(Utilities.manageString("Th\u0103ng sao: %U --> %U \n", new String[]{GameWorld.getStarInfo(before.star, before.ascensionStar), GameWorld.getStarInfo(after.star, after.ascensionStar)}));
            }
            // Plain descriptions unless both items have ascension stars; then the add values and
            // each item's bind state reach Define.getPowerDesc.
            if (before.ascensionStar <= 0 || after.ascensionStar <= 0) {
                temp = getIdentifyString(before.power1, before.powerValue1, after.power1, after.powerValue1);
            } else {
                temp = getIdentifyString(before.power1, before.powerValue1, before.powerValue1add, oldBinded, after.power1, after.powerValue1, after.powerValue1add, nEquipBind);
            }
            if (!Tool.isNullText(temp) && (before.power1 != 131 || after.power1 != 131)) {
                sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng %U: %U", new String[]{"1", temp}));
                sb.append("\n");
            }
            if (before.ascensionStar <= 0 || after.ascensionStar <= 0) {
                temp = getIdentifyString(before.power2, before.powerValue2, after.power2, after.powerValue2);
            } else {
                temp = getIdentifyString(before.power2, before.powerValue2, before.powerValue2add, oldBinded, after.power2, after.powerValue2, after.powerValue2add, nEquipBind);
            }
            if (!Tool.isNullText(temp) && (before.power2 != 131 || after.power2 != 131)) {
                sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng %U: %U", new String[]{"2", temp}));
                sb.append("\n");
            }
            if (before.ascensionStar <= 0 || after.ascensionStar <= 0) {
                temp = getIdentifyString(before.power3, before.powerValue3, after.power3, after.powerValue3);
            } else {
                temp = getIdentifyString(before.power3, before.powerValue3, before.powerValue3add, oldBinded, after.power3, after.powerValue3, after.powerValue3add, nEquipBind);
            }
            if (!Tool.isNullText(temp) && (before.power3 != 131 || after.power3 != 131)) {
                sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng %U: %U", new String[]{"3", temp}));
                sb.append("\n");
            }
            if (before.ascensionStar <= 0 || after.ascensionStar <= 0) {
                temp = getIdentifyString(before.bindPower1, before.bindPowerValue1, after.bindPower1, after.bindPowerValue1);
            } else {
                temp = getIdentifyString(before.bindPower1, before.bindPowerValue1, before.bindPowerValue1add, oldBinded, after.bindPower1, after.bindPowerValue1, after.bindPowerValue1add, nEquipBind);
            }
            if (!Tool.isNullText(temp) && (before.bindPower1 != 131 || after.bindPower1 != 131)) {
                sb.append(Utilities.manageString("Kh\u00f3a hi\u1ec7u \u1ee9ng%U: %U", new String[]{"1", temp}));
                sb.append("\n");
            }
            if (before.ascensionStar <= 0 || after.ascensionStar <= 0) {
                temp = getIdentifyString(before.bindPower2, before.bindPowerValue2, after.bindPower2, after.bindPowerValue2);
            } else {
                temp = getIdentifyString(before.bindPower2, before.bindPowerValue2, before.bindPowerValue2add, oldBinded, after.bindPower2, after.bindPowerValue2, after.bindPowerValue2add, nEquipBind);
            }
            if (!Tool.isNullText(temp) && (before.bindPower2 != 131 || after.bindPower2 != 131)) {
                sb.append(Utilities.manageString("Kh\u00f3a hi\u1ec7u \u1ee9ng%U: %U", new String[]{"2", temp}));
                sb.append("\n");
            }
            // The skill line appears when at least one side has skill text; a side without one
            // shows the fixed placeholder text.
            if (mode == COMPARE_COMBIN && !(Tool.isNullText(before.skillDesc) && Tool.isNullText(after.skillDesc))) {
                StringBuffer skillLine = new StringBuffer("K\u0129 n\u0103ng h\u1ee3p th\u00e0nh:");
                String obj = Tool.isNullText(before.skillDesc) ? "Kh\u00f4ng c\u00f3 t\u00e1c d\u1ee5ng" : PowerString.makeColorString(before.skillDesc, 16776960);
                skillLine = skillLine.append(obj).append("->");
                obj = Tool.isNullText(after.skillDesc) ? "Kh\u00f4ng c\u00f3 t\u00e1c d\u1ee5ng" : PowerString.makeColorString(after.skillDesc, 16776960);
                sb.append(skillLine.append(obj).toString());
                sb.append("\n");
            }
            temp = sb.toString();
        } else {
            // Full comparison: a name line, a star line including upgrade stars in mode 0 only,
            // then stat lines, most of which appear only when the value changed and the new value
            // is positive.
            sb.append(before.getNameInfo() + " -> " + after.getNameInfo() + "\n");
            if (mode == COMPARE_ALL) {
                sb.append(Utilities.manageString("Th\u0103ng sao: %U --> %U \n", new String[]{new StringBuffer().append(GameWorld.getStarInfo(before.star, before.ascensionStar)).append(" ").append(GameWorld.getUpgradeStarInfo(before.upgradeStar, before.upgradeAscensionStar)).toString(), new StringBuffer().append(GameWorld.getStarInfo(after.star, after.ascensionStar)).append(" ").append(GameWorld.getUpgradeStarInfo(after.upgradeStar, after.upgradeAscensionStar)).toString()}));
            }
            // The level line is always added, even when both levels match.
            sb.append(Utilities.manageString("Lv: %U", new StringBuffer().append(Utilities.compareColorText(before.reqLv, after.reqLv)).append("\n").toString()));
            if (before.durability != after.durability && after.durability > 0) {
                sb.append(Utilities.manageString("\u0110\u1ed9 b\u1ec1n: %U", new StringBuffer().append(Utilities.compareColorText(before.durability, after.durability)).append("\n").toString()));
            }
            if (before.atk_time != after.atk_time && after.atk_time != 0) {
                // Hit counts use the same +1 offset as getDesc, so stored values 1 and 2 read as 2
                // and 3.
                sb.append(Utilities.manageString("L\u1ea7n T\u1ea5n C\u00f4ng: %U", new StringBuffer().append(Utilities.compareColorText(before.atk_time + 1, after.atk_time + 1)).append("\n").toString()));
            }
            // The damage range line is always added, comparing min~max pairs.
            sb.append(Utilities.manageString("S\u00e1t th\u01b0\u01a1ng: %U", new StringBuffer().append(Utilities.compareColorText(before.atkMin, before.atkMax, after.atkMin, after.atkMax, "~")).append("\n").toString()));
            if (before.def_str != after.def_str && after.def_str > 0) {
                sb.append(Utilities.manageString("H\u1ed9 gi\u00e1p ch\u00e9m: %U", new StringBuffer().append(Utilities.compareColorText(before.def_str, after.def_str)).append("\n").toString()));
            }
            if (before.def_agi != after.def_agi && after.def_agi > 0) {
                sb.append(Utilities.manageString("H\u1ed9 gi\u00e1p \u0111\u00e2m: %U", new StringBuffer().append(Utilities.compareColorText(before.def_agi, after.def_agi)).append("\n").toString()));
            }
            if (before.def_mag != after.def_mag && after.def_mag > 0) {
                sb.append(Utilities.manageString("H\u1ed9 gi\u00e1p ma ph\u00e1p: %U", new StringBuffer().append(Utilities.compareColorText(before.def_mag, after.def_mag)).append("\n").toString()));
            }
            if (before.getItemHitRate() != after.getItemHitRate() && after.getItemHitRate() > 0) {
                sb.append(Utilities.manageString("Chu\u1ea9n X\u00e1c v\u0169 kh\u00ed: %U", new StringBuffer().append(Utilities.compareColorText(before.getItemHitRate(), after.getItemHitRate())).append("\n").toString()));
            }
            if (before.round != after.round && after.round > 0) {
                sb.append(Utilities.manageString("Hi\u1ec7p duy tr\u00ec: %U", new StringBuffer().append(Utilities.compareColorText((int) before.round, (int) after.round)).append("\n").toString()));
            }
            if (before.area != after.area && after.area > 0) {
                // Area changes are shown as the two area strings rather than a colored number
                // comparison.
                sb.append(Utilities.manageString("Ph\u1ea1m vi: %U", new StringBuffer().append(Define.getSkillAreaString(before.area)).append(" -> ").append(Define.getSkillAreaString(after.area)).append("\n").toString()));
            }
            // Shown when either the attached power id or its value changed.
            if (before.attachPower != after.attachPower || before.attachValue != after.attachValue) {
                sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng kh\u1ea3m n\u1ea1m: %U", new StringBuffer().append(Utilities.comparePower(before.attachPower, before.attachValue, after.attachPower, after.attachValue)).append("\n").toString()));
            }
            // Power lines compare bonus-adjusted values from getpowerValueAdd, so a change of
            // binding or stars alone can bring up a line even when the raw values match.
            short powerValueAdd1 = getpowerValueAdd(before.powerValue1, before.ascensionStar, before.star, before.isBinded(), before.isAscension(before.power1));
            short powerValueAdd2 = getpowerValueAdd(after.powerValue1, after.ascensionStar, after.star, after.isBinded(), after.isAscension(after.power1));
            if (before.power1 != after.power1 || powerValueAdd1 != powerValueAdd2) {
                sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng %U: %U", new String[]{"1", new StringBuffer().append(Utilities.comparePower(before.power1, powerValueAdd1, after.power1, powerValueAdd2)).append("\n").toString()}));
            }
            powerValueAdd1 = getpowerValueAdd(before.powerValue2, before.ascensionStar, before.star, before.isBinded(), before.isAscension(before.power2));
            powerValueAdd2 = getpowerValueAdd(after.powerValue2, after.ascensionStar, after.star, after.isBinded(), after.isAscension(after.power2));
            if (before.power2 != after.power2 || powerValueAdd1 != powerValueAdd2) {
                sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng %U: %U", new String[]{"2", new StringBuffer().append(Utilities.comparePower(before.power2, powerValueAdd1, after.power2, powerValueAdd2)).append("\n").toString()}));
            }
            powerValueAdd1 = getpowerValueAdd(before.powerValue3, before.ascensionStar, before.star, before.isBinded(), before.isAscension(before.power3));
            powerValueAdd2 = getpowerValueAdd(after.powerValue3, after.ascensionStar, after.star, after.isBinded(), after.isAscension(after.power3));
            if (before.power3 != after.power3 || powerValueAdd1 != powerValueAdd2) {
                sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng %U: %U", new String[]{"3", new StringBuffer().append(Utilities.comparePower(before.power3, powerValueAdd1, after.power3, powerValueAdd2)).append("\n").toString()}));
            }
            powerValueAdd1 = getpowerValueAdd(before.bindPowerValue1, before.ascensionStar, before.star, before.isBinded(), before.isAscension(before.bindPower1));
            powerValueAdd2 = getpowerValueAdd(after.bindPowerValue1, after.ascensionStar, after.star, after.isBinded(), after.isAscension(after.bindPower1));
            if (before.bindPower1 != after.bindPower1 || powerValueAdd1 != powerValueAdd2) {
                sb.append(Utilities.manageString("Kh\u00f3a hi\u1ec7u \u1ee9ng%U: %U", new String[]{"1", new StringBuffer().append(Utilities.comparePower(before.bindPower1, powerValueAdd1, after.bindPower1, powerValueAdd2)).append("\n").toString()}));
            }
            powerValueAdd1 = getpowerValueAdd(before.bindPowerValue2, before.ascensionStar, before.star, before.isBinded(), before.isAscension(before.bindPower2));
            powerValueAdd2 = getpowerValueAdd(after.bindPowerValue2, after.ascensionStar, after.star, after.isBinded(), after.isAscension(after.bindPower2));
            if (before.bindPower2 != after.bindPower2 || powerValueAdd1 != powerValueAdd2) {
                sb.append(Utilities.manageString("Kh\u00f3a hi\u1ec7u \u1ee9ng%U: %U", new String[]{"2", new StringBuffer().append(Utilities.comparePower(before.bindPower2, powerValueAdd1, after.bindPower2, powerValueAdd2)).append("\n").toString()}));
            }
            // Upgrade slots take their bonus from the upgrade star pair instead of ascensionStar
            // and star.
            powerValueAdd1 = getpowerValueAdd(before.powerValue4, before.upgradeAscensionStar, before.upgradeStar, before.isBinded(), before.isAscension(before.power4));
            powerValueAdd2 = getpowerValueAdd(after.powerValue4, after.upgradeAscensionStar, after.upgradeStar, after.isBinded(), after.isAscension(after.power4));
            if (before.power4 != after.power4 || powerValueAdd1 != powerValueAdd2) {
                sb.append(Utilities.manageString("Hi\u1ec7u qu\u1ea3 ti\u1ebfn b\u1eadc %U: %U", new String[]{"1", new StringBuffer().append(Utilities.comparePower(before.power4, powerValueAdd1, after.power4, powerValueAdd2)).append("\n").toString()}));
            }
            powerValueAdd1 = getpowerValueAdd(before.powerValue5, before.upgradeAscensionStar, before.upgradeStar, before.isBinded(), before.isAscension(before.power5));
            powerValueAdd2 = getpowerValueAdd(after.powerValue5, after.upgradeAscensionStar, after.upgradeStar, after.isBinded(), after.isAscension(after.power5));
            if (before.power5 != after.power5 || powerValueAdd1 != powerValueAdd2) {
                sb.append(Utilities.manageString("Hi\u1ec7u qu\u1ea3 ti\u1ebfn b\u1eadc %U: %U", new String[]{"2", new StringBuffer().append(Utilities.comparePower(before.power5, powerValueAdd1, after.power5, powerValueAdd2)).append("\n").toString()}));
            }
            powerValueAdd1 = getpowerValueAdd(before.powerValue6, before.upgradeAscensionStar, before.upgradeStar, before.isBinded(), before.isAscension(before.power6));
            powerValueAdd2 = getpowerValueAdd(after.powerValue6, after.upgradeAscensionStar, after.upgradeStar, after.isBinded(), after.isAscension(after.power6));
            if (before.power6 != after.power6 || powerValueAdd1 != powerValueAdd2) {
                sb.append(Utilities.manageString("Hi\u1ec7u qu\u1ea3 ti\u1ebfn b\u1eadc %U: %U", new String[]{"3", new StringBuffer().append(Utilities.comparePower(before.power6, powerValueAdd1, after.power6, powerValueAdd2)).append("\n").toString()}));
            }
            powerValueAdd1 = getpowerValueAdd(before.powerValue7, before.upgradeAscensionStar, before.upgradeStar, before.isBinded(), before.isAscension(before.power7));
            powerValueAdd2 = getpowerValueAdd(after.powerValue7, after.upgradeAscensionStar, after.upgradeStar, after.isBinded(), after.isAscension(after.power7));
            if (before.power7 != after.power7 || powerValueAdd1 != powerValueAdd2) {
                sb.append(Utilities.manageString("Hi\u1ec7u qu\u1ea3 ti\u1ebfn b\u1eadc %U: %U", new String[]{"4", new StringBuffer().append(Utilities.comparePower(before.power7, powerValueAdd1, after.power7, powerValueAdd2)).append("\n").toString()}));
            }
            // Each side's skill text is colored 65280 when that side has a skill and 16439945 when
            // it shows the placeholder.
            if (before.isHasSkill() || after.isHasSkill()) {
                StringBuffer skillLine = new StringBuffer("K\u0129 n\u0103ng h\u1ee3p th\u00e0nh");
                String skillDesc = before.getSkillDesc();
                int i = before.isHasSkill() ? 65280 : 16439945;
                skillLine = skillLine.append(PowerString.makeColorString(skillDesc, i)).append(" -> ");
                skillDesc = after.getSkillDesc();
                i = after.isHasSkill() ? 65280 : 16439945;
                sb.append(skillLine.append(PowerString.makeColorString(skillDesc, i)).append("\n").toString());
            }
            temp = sb.toString();
        }
        return temp;
    }

    /**
     * Formats one slot as old->new. Returns "" when neither side has a positive power id; a side
     * with no power or an empty description shows the fixed placeholder text.
     */
    private static final String getIdentifyString(short oldPower, short oldValue, short newPower, short newValue) {
        if (oldPower <= 0 && newPower <= 0) {
            return "";
        }
        String temp;
        String str1 = Define.getPowerDesc(oldPower, oldValue);
        if (oldPower <= 0 || Tool.isNullText(str1)) {
            str1 = "Kh\u00f4ng c\u00f3 t\u00e1c d\u1ee5ng";
        }
        String str2 = Define.getPowerDesc(newPower, newValue);
        if (newPower <= 0 || Tool.isNullText(str2)) {
            temp = "Kh\u00f4ng c\u00f3 t\u00e1c d\u1ee5ng";
        } else {
            temp = str2;
        }
        // Colors are applied only when the two texts differ; identical texts are joined uncolored.
        if (!str1.equals(temp)) {
            int color1 = 65280;
            if (oldPower == 121) {
                color1 = 11576954;
            } else if (oldPower == newPower) {
                color1 = -1;
            }
            int color2 = 65280;
            if (newPower == 121) {
                color2 = 11576954;
            } else if (newPower == oldPower && newValue < oldValue) {
                color2 = 16711680;
            }
            if (color1 >= 0) {
                str1 = PowerString.makeColorString(str1, color1);
            }
            if (color2 >= 0) {
                temp = PowerString.makeColorString(temp, color2);
            }
        }
        StringBuffer sb = new StringBuffer();
        sb.append(str1);
        sb.append("->");
        sb.append(temp);
        return sb.toString();
    }

    /**
     * Same flow and coloring as the four-argument overload, but both descriptions come from
     * Define.getPowerDesc with add values and bind flags; the drop check still compares the base
     * values, not the adds.
     */
    private static final String getIdentifyString(short oldPower, short oldValue, short oldValueAdd, boolean oldBinded, short newPower, short newValue, short newValueAdd, boolean newBinded) {
        if (oldPower <= 0 && newPower <= 0) {
            return "";
        }
        String temp;
        String str1 = Define.getPowerDesc(oldPower, oldValue, oldValueAdd, oldBinded);
        if (oldPower <= 0 || Tool.isNullText(str1)) {
            str1 = "Kh\u00f4ng c\u00f3 t\u00e1c d\u1ee5ng";
        }
        String str2 = Define.getPowerDesc(newPower, newValue, newValueAdd, newBinded);
        if (newPower <= 0 || Tool.isNullText(str2)) {
            temp = "Kh\u00f4ng c\u00f3 t\u00e1c d\u1ee5ng";
        } else {
            temp = str2;
        }
        if (!str1.equals(temp)) {
            int color1 = 65280;
            if (oldPower == 121) {
                color1 = 11576954;
            } else if (oldPower == newPower) {
                color1 = -1;
            }
            int color2 = 65280;
            if (newPower == 121) {
                color2 = 11576954;
            } else if (newPower == oldPower && newValue < oldValue) {
                color2 = 16711680;
            }
            if (color1 >= 0) {
                str1 = PowerString.makeColorString(str1, color1);
            }
            if (color2 >= 0) {
                temp = PowerString.makeColorString(temp, color2);
            }
        }
        StringBuffer sb = new StringBuffer();
        sb.append(str1);
        sb.append("->");
        sb.append(temp);
        return sb.toString();
    }

    /**
     * Builds the local-only item for the quick HP shortcut; its negative id keeps it apart from
     * every parsed item.
     */
    public static Item getOneKeyQuickHP() {
        Item quickHP = new Item();
        quickHP.name = "H\u1ed3i ph\u1ee5c h\u1ebft";
        quickHP.id = ITEM_ID_QUICK_FILL_HP;
        quickHP.bagIcon = 17;
        quickHP.grade = 1;
        quickHP.setInfo("T\u1ef1 d\u00f9ng thu\u1ed1c h\u1ed3i ph\u1ee5c h\u1ed3i HP.");
        return quickHP;
    }

    /**
     * Builds the local-only item for the guide shortcut, with its own negative id.
     */
    public static Item getOneKeySpriteGuide() {
        Item spriteG = new Item();
        spriteG.name = "Tr\u1ee3 Gi\u00fap";
        spriteG.id = ITEM_ID_SPRITE_GUIDE;
        spriteG.bagIcon = 36;
        spriteG.grade = 4;
        spriteG.setInfo("D\u00f9ng tr\u1ee3 Gi\u00fap");
        return spriteG;
    }

    /**
     * Builds the local-only item for the shop shortcut, with its own negative id.
     */
    public static Item getOneKeyWorldShop() {
        Item spriteG = new Item();
        spriteG.name = "Shop";
        spriteG.id = ITEM_ID_WORLD_SHOP;
        spriteG.bagIcon = 28;
        spriteG.grade = 4;
        spriteG.setInfo("V\u00e0o shop");
        return spriteG;
    }

    /**
     * Lays out rewards two per line: an item at an even index ends with four spaces, one at an odd
     * index with a newline. Null entries are skipped but keep their index, so [A, null, C] puts A
     * and C on the same line; a null array gives "".
     */
    public static String getRewardItemListDesc(Item[] items) {
        if (items == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                sb.append(items[i].getRewardDesc());
                if ((i & 1) == 0) {
                    sb.append("    ");
                } else {
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds the VIP requirement text from text 177 with the level, or a fixed text for level 1,
     * prefixed with "VIP". It is colored 16711680 when the player's VIP level is below the
     * requirement or GameWorld reports the player's VIP as overdue; a null player is never
     * colored.
     */
    private String getVipDesc(Player player) {
        String temp = Utilities.manageString(GameText.getText(177), new StringBuffer().append(this.vipLevelReq).toString());
        if (this.vipLevelReq == 1) {
            temp = "Chuy\u00ean d\u00f9ng";
        }
        boolean isOverDue = false;
        if (player != null && player.getVipLevel() < this.vipLevelReq) {
            isOverDue = true;
        }
        if (!isOverDue && player != null && GameWorld.isVipOverDue(player)) {
            isOverDue = true;
        }
        temp = new StringBuffer().append("VIP").append(temp).toString();
        if (isOverDue) {
            temp = PowerString.makeColorString(temp, 16711680);
        }
        return temp;
    }

    /**
     * Returns the value plus a star bonus, but only for a bound item whose power id passes
     * isAscension and whose two star counts are both above 0; otherwise the value comes back
     * unchanged. Example: value 40, ascensionStar 2, star 3 gives (40*2*3 + 50)/100 = 2, so 42.
     */
    public static short getpowerValueAdd(short value, byte ascensionStar, byte star, boolean isBinded, boolean isAscension) {
        if (!isBinded) {
            return value;
        }
        if (!isAscension || ascensionStar <= 0 || star <= 0) {
            return value;
        }
        short absValue = value;
        // The bonus uses the absolute value, so a negative value moves toward zero: -40 with stars
        // 2 and 3 gets bonus 2 and returns -38.
        if (absValue < 0) {
            absValue = (short) (-absValue);
        }
        // bonus is a rounded percentage of the absolute base value
        short addVal = (short) ((absValue * ascensionStar * star + 50) / 100);
        // Caps at the short maximum instead of wrapping; for example 32700 with a bonus of 100
        // returns 32767.
        if (addVal + value > 32767) {
            value = 32767;
        } else {
            value = (short) (addVal + value);
        }
        return value;
    }

    /**
     * Power ids 121 and 131 are drawn with 11576954 instead of the normal color, get no bind note,
     * and 131 also produces an empty description in getPowerDesc.
     */
    private static boolean isNotOKPower(int power) {
        return power == 121 || power == 131;
    }

    /**
     * True for the odd types 1, 3, 5, 7 and 9 only.
     */
    public static boolean isReplaceInlayGem(short type) {
        switch (type) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
                return true;
            default:
                return false;
        }
    }

    /**
     * Checks level and, except for class 4, five attributes against the item's requirements,
     * appending one line per shortfall to sb when sb is not null. Every check runs, so all missing
     * requirements are listed; null player or item returns false with no text.
     */
    public static boolean isValidEquipRequire(Player player, Item item, StringBuffer sb) {
        boolean canEquip = true;
        if (item == null || player == null) {
            return false;
        }
        // player.get(106) is compared with reqLv; a value of 20 against reqLv 25 appends a line
        // with 5 and fails the check.
        int level = player.get(106);
        if (level < item.reqLv) {
            if (sb != null) {
                sb.append(Utilities.manageString("C\u1ea5p kh\u00f4ng \u0111\u1ee7, c\u00f2n thi\u1ebfu %U c\u1ea5p\n", new StringBuffer().append(item.reqLv - level).toString()));
            }
            canEquip = false;
        }
        // Class 4 items are checked for level only; the keys 6 to 10 read from the player are
        // compared with reqStr, reqCon, reqAgi, reqIlt and reqWis in that order.
        if (item.getItemClass() != 4) {
            int value = player.get(6);
            if (value < item.reqStr) {
                if (sb != null) {
                    sb.append(Utilities.manageString("S\u1ee9c M\u1ea1nh kh\u00f4ng \u0111\u1ee7: C\u00f2n thi\u1ebfu %U \u0111i\u1ec3m\n", new StringBuffer().append(item.reqStr - value).toString()));
                }
                canEquip = false;
            }
            value = player.get(7);
            if (value < item.reqCon) {
                if (sb != null) {
                    sb.append(Utilities.manageString("Th\u1ec3 L\u1ef1c kh\u00f4ng \u0111\u1ee7: C\u00f2n thi\u1ebfu %U \u0111i\u1ec3m\n", new StringBuffer().append(item.reqCon - value).toString()));
                }
                canEquip = false;
            }
            value = player.get(8);
            if (value < item.reqAgi) {
                if (sb != null) {
                    sb.append(Utilities.manageString("Nhanh Nh\u1eb9n kh\u00f4ng \u0111\u1ee7: C\u00f2n thi\u1ebfu %U \u0111i\u1ec3m\n", new StringBuffer().append(item.reqAgi - value).toString()));
                }
                canEquip = false;
            }
            value = player.get(9);
            if (value < item.reqIlt) {
                if (sb != null) {
                    sb.append(Utilities.manageString("Tr\u00ed L\u1ef1c kh\u00f4ng \u0111\u1ee7: C\u00f2n thi\u1ebfu %U \u0111i\u1ec3m\n", new StringBuffer().append(item.reqIlt - value).toString()));
                }
                canEquip = false;
            }
            value = player.get(10);
            if (value < item.reqWis) {
                if (sb != null) {
                    sb.append(Utilities.manageString("C\u1ea3m Tr\u00ed kh\u00f4ng \u0111\u1ee7: C\u00f2n thi\u1ebfu %U \u0111i\u1ec3m\n", new StringBuffer().append(item.reqWis - value).toString()));
                }
                canEquip = false;
            }
        }
        return canEquip;
    }

    /**
     * Reads values and add values for the four upgrade slots; ids and upgrade stars are not on the
     * wire and must already be set.
     */
    public static void newFromIdentify2PowerBytes2(Item item, Message msg) {
        item.powerValue4 = msg.getShort();
        item.powerValue4add = msg.getShort();
        item.powerValue5 = msg.getShort();
        item.powerValue5add = msg.getShort();
        item.powerValue6 = msg.getShort();
        item.powerValue6add = msg.getShort();
        item.powerValue7 = msg.getShort();
        item.powerValue7add = msg.getShort();
    }

    /**
     * Reads each upgrade slot as id, value, add value in turn, four slots in order.
     */
    public static void newFromIdentifyUpgradePowerBytes(Item item, Message msg) {
        item.power4 = msg.getShort();
        item.powerValue4 = msg.getShort();
        item.powerValue4add = msg.getShort();
        item.power5 = msg.getShort();
        item.powerValue5 = msg.getShort();
        item.powerValue5add = msg.getShort();
        item.power6 = msg.getShort();
        item.powerValue6 = msg.getShort();
        item.powerValue6add = msg.getShort();
        item.power7 = msg.getShort();
        item.powerValue7 = msg.getShort();
        item.powerValue7add = msg.getShort();
    }

    /**
     * Reads the four upgrade id/value pairs first and the four add values grouped after them, a
     * different order from newFromIdentifyUpgradePowerBytes.
     */
    public static void oldFromIdentifyUpgradePowerBytes(Item item, Message msg) {
        item.power4 = msg.getShort();
        item.powerValue4 = msg.getShort();
        item.power5 = msg.getShort();
        item.powerValue5 = msg.getShort();
        item.power6 = msg.getShort();
        item.powerValue6 = msg.getShort();
        item.power7 = msg.getShort();
        item.powerValue7 = msg.getShort();
        item.powerValue4add = msg.getShort();
        item.powerValue5add = msg.getShort();
        item.powerValue6add = msg.getShort();
        item.powerValue7add = msg.getShort();
        Tool.debug(new StringBuffer().append("----===item.powerValue4add=").append(item.powerValue4add).append(",----===item.powerValue4=").append(item.powerValue4).toString());
    }

    /**
     * Recomputes STATUS_TIME_OUT from the clock. get and getPowerValue test the bit rather than
     * the clock, so they see an expiry only after this runs; an item without expiry (expireTime
     * -1) has the bit cleared.
     */
    public void checkTimeItem() {
        if (isExpired()) {
            this.status = (short) (this.status | 8);
        } else {
            // STATUS_TIME_OUT ^ -1 is the bitwise complement, so only that bit is cleared.
            this.status = (short) (this.status & (STATUS_TIME_OUT ^ -1));
        }
    }

    /**
     * Returns a copy of the catalog data only: the copy keeps the constructor defaults for slot,
     * status, expiry and quantity, and its durability is set to durMax.
     */
    public Item clone() {
        Item the_clone = new Item();
        setItemDataTo(the_clone);
        return the_clone;
    }

    /**
     * Shows the full details of a mail attachment, fetching them on first view. Returns false for
     * a null mail, a failed request, a missing reply or a decode error, leaving STATUS_GET_INFO
     * unset so a later call retries.
     */
    public boolean doMailViewItem(Mail mail) {
        if (mail == null) {
            return false;
        }
        // Once STATUS_GET_INFO is set, later calls skip the request and only show the text.
        if (!isStatusBit(1024)) {
            // The slot is narrowed to a byte for the request, so slots above 127 do not keep their
            // value.
            if (!MsgHandler.waitForRequest(MsgHandler.createMailSeeItem(mail.id, (byte) this.slotPos))) {
                return false;
            }
            Message msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return false;
            }
            try {
                // The mail reply carries both record halves followed by suit info, read in this
                // order; the bit is set only after all three reads succeed.
                fromBytesAtts1(this, msg);
                fromBytesAtts2(this, msg);
                MsgHandler.processGetSuitInfoMsg(msg);
                setStatusBit(true, 1024);
            } catch (Exception e) {
                return false;
            }
        }
        UIHandler.alertMessage(this.name, getDesc(GameWorld.myPlayer), 6, true);
        return true;
    }

    /**
     * Shows the catalog details of this item, fetching them by id on first view; failures return
     * false and leave STATUS_GET_INFO unset.
     */
    public boolean doViewItem() {
        if (!isStatusBit(1024)) {
            if (!MsgHandler.waitForRequest(MsgHandler.createItemInfoMsg(this.id))) {
                return false;
            }
            Message msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return false;
            }
            try {
                // The catalog reply has no per-instance half, so durability is set to the maximum
                // and the item displays undamaged.
                fromBytesAtts2(this, msg);
                // Without this the durability line would show whatever value the item held before,
                // often 0 for items built from short records.
                this.durability = this.durMax;
                MsgHandler.processGetSuitInfoMsg(msg);
                setStatusBit(true, 1024);
            } catch (Exception e) {
                return false;
            }
        }
        UIHandler.alertMessage(this.name, getDesc(GameWorld.myPlayer), 6, true);
        return true;
    }

    /**
     * Returns one stat selected by an EQP_* key. Key 9 returns the type, or -400 for a broken
     * item; every other key returns 0 for a broken, time-expired or VIP-expired item, and unknown
     * keys return 0.
     */
    public int get(int key) {
        if (key == EQP_ITEM_TYPE) {
            if (this.durability > 0) {
                return this.type;
            }
            return -400;
        } else if (this.durability <= 0) {
            return 0;
        } else {
            if (isTimeItem() && isTimeItemTimeOut()) {
                return 0;
            }
            if (isVipItem() && isVipItemTimeOut()) {
                return 0;
            }
            switch (key) {
                case 1:
                    return this.def_str;
                case 2:
                    return this.def_agi;
                case 3:
                    return this.def_mag;
                case 4:
                    // Hit rate comes back as 0..255 rather than the signed field.
                    return getItemHitRate();
                case 5:
                    return this.atkMin;
                case 6:
                    return this.atkMax;
                case 7:
                    // Type 24 reports -1 for the hit count and attack type keys.
                    if (this.type == 24) {
                        return -1;
                    }
                    return this.atk_time;
                case 8:
                    if (this.type == 24) {
                        return -1;
                    }
                    return this.atkType;
                case 10:
                    return getItemSetID();
                default:
                    return 0;
            }
        }
    }

    /**
     * Lists the bonus-adjusted powers and bind powers in 65280, one per line, then the skill text
     * in 16776960. A slot is skipped when its id is 0, its adjusted value is 0 or its text is
     * empty, which covers id 131.
     */
    public String getAllPowerDesc() {
        StringBuffer sb = new StringBuffer();
        String temp = null;
        short powerValueAdd1 = getpowerValueAdd(this.powerValue1, this.ascensionStar, this.star, isBinded(), isAscension(this.power1));
        temp = getPowerDesc(this.power1, powerValueAdd1);
        if (!(this.power1 == 0 || powerValueAdd1 == 0 || Tool.isNullText(temp))) {
            sb.append(PowerString.makeColorString(temp, 65280));
            sb.append("\n");
        }
        powerValueAdd1 = getpowerValueAdd(this.powerValue2, this.ascensionStar, this.star, isBinded(), isAscension(this.power2));
        temp = getPowerDesc(this.power2, powerValueAdd1);
        if (!(this.power2 == 0 || powerValueAdd1 == 0 || Tool.isNullText(temp))) {
            sb.append(PowerString.makeColorString(temp, 65280));
            sb.append("\n");
        }
        powerValueAdd1 = getpowerValueAdd(this.powerValue3, this.ascensionStar, this.star, isBinded(), isAscension(this.power3));
        temp = getPowerDesc(this.power3, powerValueAdd1);
        if (!(this.power3 == 0 || powerValueAdd1 == 0 || Tool.isNullText(temp))) {
            sb.append(PowerString.makeColorString(temp, 65280));
            sb.append("\n");
        }
        powerValueAdd1 = getpowerValueAdd(this.bindPowerValue1, this.ascensionStar, this.star, isBinded(), isAscension(this.bindPower1));
        temp = getPowerDesc(this.bindPower1, powerValueAdd1);
        if (!(this.bindPower1 == 0 || powerValueAdd1 == 0 || Tool.isNullText(temp))) {
            sb.append(PowerString.makeColorString(temp, 65280));
            sb.append("\n");
        }
        powerValueAdd1 = getpowerValueAdd(this.bindPowerValue2, this.ascensionStar, this.star, isBinded(), isAscension(this.bindPower2));
        temp = getPowerDesc(this.bindPower2, powerValueAdd1);
        if (!(this.bindPower2 == 0 || powerValueAdd1 == 0 || Tool.isNullText(temp))) {
            sb.append(PowerString.makeColorString(temp, 65280));
            sb.append("\n");
        }
        if (!Tool.isNullText(this.skillDesc)) {
            sb.append(PowerString.makeColorString(this.skillDesc, 16776960));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Returns "" for an item whose last attachment failed; otherwise a parenthesized, colored rate
     * line on a new line, with the label chosen by isNext and the rate 100% when attachDone is
     * below 3 and 50% from 3 up, so 2 done shows 100% and 3 done 50%.
     */
    public String getAttachRateDesc(boolean isNext) {
        if (isAttackBroken()) {
            return "";
        }
        String temp;
        if (isNext) {
            temp = "T\u1ec9 l\u1ec7 th\u00e0nh c\u00f4ng";
        } else {
            temp = "T\u1ec9 l\u1ec7 l\u1ea7n sau kh\u1ea3m th\u00e0nh c\u00f4ng";
        }
        if (this.attachDone < 3) {
            temp = new StringBuffer().append(temp).append("100%").toString();
        } else {
            temp = new StringBuffer().append(temp).append("50%").toString();
        }
        return new StringBuffer().append("\n").append(PowerString.makeColorString(new StringBuffer().append("(").append(temp).append(")").toString(), 16776960)).toString();
    }

    /**
     * Builds the attachment prompt: header with name and current attachment power, and when isRate
     * is true the failure warning for a broken item plus the rate line.
     */
    public String getAttackInfo(boolean isRate) {
        String str = Utilities.manageString("Trang b\u1ecb kh\u1ea3m n\u1ea1m c\u1ee7a mi: %U", new StringBuffer().append("\n").append(getNameInfo()).append("\n").append(PowerString.makeColorString(getAttackPowerDesc(true), 65280)).toString());
        if (!isRate) {
            return str;
        }
        if (isAttackBroken()) {
            str = new StringBuffer().append(str).append("\n").append(PowerString.makeColorString("Trang b\u1ecb n\u00e0y l\u1ea7n tr\u01b0\u1edbc kh\u1ea3m th\u1ea5t b\u1ea1i, n\u1ebfu ti\u1ebfp t\u1ee5c kh\u1ea3m s\u1ebd x\u00f3a thu\u1ed9c t\u00ednh kh\u1ea3m l\u00fac tr\u01b0\u1edbc, t\u00ednh to\u00e1n l\u1ea1i", 16711680)).toString();
        }
        return new StringBuffer().append(str).append(Utilities.manageString("\nH\u00e3y ch\u1ecdn b\u1ea3o th\u1ea1ch mu\u1ed1n kh\u1ea3m %U", getAttachRateDesc(isRate))).toString();
    }

    /**
     * Returns "" when attachPower or attachValue is 0; a broken attachment gets a fixed suffix,
     * otherwise the count suffix shows attachDone/attachCount when showNumsOfAttach is set and
     * attachDone alone when not.
     */
    public String getAttackPowerDesc(boolean showNumsOfAttach) {
        if (this.attachPower == 0 || this.attachValue == 0) {
            return "";
        }
        String temp = Define.getPowerDesc(this.attachPower, this.attachValue);
        if (isAttackBroken()) {
            return new StringBuffer().append(temp).append("(Kh\u1ea3m n\u1ea1m h\u1ee7y ho\u1ea1i)").toString();
        }
        if (showNumsOfAttach) {
            return new StringBuffer().append(temp).append(Utilities.manageString("(Kh\u1ea3m %U)", new StringBuffer().append(this.attachDone).append("/").append(this.attachCount).toString())).toString();
        }
        return new StringBuffer().append(temp).append(Utilities.manageString("(Kh\u1ea3m %U)", new StringBuffer().append(this.attachDone).toString())).toString();
    }

    /**
     * Confirmation text for attaching again; it always includes the failure warning, whatever the
     * item's status.
     */
    public String getAttackTwoSureInfo() {
        return Utilities.manageString("Mi \u0111\u1ed3ng \u00fd kh\u1ea3m n\u1ea1m sao? \nThu\u1ed9c t\u00ednh b\u1ea3o th\u1ea1ch hi\u1ec7n t\u1ea1i: \n%U", new StringBuffer().append(PowerString.makeColorString(getAttackPowerDesc(true), 65280)).append("\n").append(PowerString.makeColorString("Trang b\u1ecb n\u00e0y l\u1ea7n tr\u01b0\u1edbc kh\u1ea3m th\u1ea5t b\u1ea1i, n\u1ebfu ti\u1ebfp t\u1ee5c kh\u1ea3m s\u1ebd x\u00f3a thu\u1ed9c t\u00ednh kh\u1ea3m l\u00fac tr\u01b0\u1edbc, t\u00ednh to\u00e1n l\u1ea1i", 16711680)).toString());
    }

    /**
     * Description with no line width limit (-1) and no name line.
     */
    public String getDesc(Player player) {
        return getDesc(player, -1, false);
    }

    /**
     * Description wrapped to charsPerLine, with no name line.
     */
    public String getDesc(Player player, int charsPerLine) {
        return getDesc(player, charsPerLine, false);
    }

    /**
     * Builds the full description: optional name, star line, binding line, then for pets only
     * level and VIP, and for other items a list of text/color pairs laid out by
     * Utilities.composeString, followed by the info text and the suit text. A null player skips
     * every requirement coloring and VIP check.
     */
    public String getDesc(Player player, int charsPerLine, boolean hasNameInfo) {
        StringBuffer sb = new StringBuffer();
        Vector powers = new Vector();
        byte iclass = getItemClass();
        if (hasNameInfo) {
            sb.append(getNameInfo(false));
            sb.append("\n");
        }
        // Star line only when ascensionStar is above 0: plain for a bound item, otherwise colored
        // 11576954 with one of two fixed suffixes, chosen by star and upgradeStar.
        if (this.ascensionStar > 0) {
            if (isBinded()) {
                sb.append(new StringBuffer().append(GameWorld.getStarInfo(this.star, this.ascensionStar)).append(" ").append(GameWorld.getUpgradeStarInfo(this.upgradeStar, this.upgradeAscensionStar)).append("\n").toString());
            } else if (this.star <= 0) {
                if (this.upgradeStar > 0) {
                    sb.append(PowerString.makeColorString(new StringBuffer().append(GameWorld.getStarInfo((byte) 0, this.ascensionStar)).append(" ").append(GameWorld.getUpgradeStarInfo(this.upgradeStar, this.upgradeAscensionStar)).append(" (K\u00edch ho\u1ea1t kh\u00f3a)\n").toString(), 11576954));
                } else {
                    sb.append(PowerString.makeColorString(new StringBuffer().append(GameWorld.getStarInfo((byte) 0, this.ascensionStar)).append(" ").append(GameWorld.getUpgradeStarInfo(this.upgradeStar, this.upgradeAscensionStar)).append(" (Th\u0103ng sao kh\u00f3a)\n").toString(), 11576954));
                }
            } else {
                sb.append(PowerString.makeColorString(new StringBuffer().append(GameWorld.getStarInfo(this.star, this.ascensionStar)).append(" ").append(GameWorld.getUpgradeStarInfo(this.upgradeStar, this.upgradeAscensionStar)).append(" (K\u00edch ho\u1ea1t kh\u00f3a)\n").toString(), 11576954));
            }
        }
        // Slot 17 shows no binding line; otherwise automatic binding wins over the bound bit when
        // choosing the text.
        if (this.slotPos != 17) {
            String temp = "Kh\u00f4ng kh\u00f3a";
            if (isAutoBinding()) {
                temp = "T\u1ef1 \u0111\u1ed9ng kh\u00f3a";
            } else if (isBinded()) {
                temp = "\u0110\u00e3 kh\u00f3a";
            }
            sb.append(temp);
            if (isIdentifyItem()) {
                sb.append(" C\u00f3 th\u1ec3 gi\u00e1m \u0111\u1ecbnh");
            }
            sb.append(new StringBuffer().append("    ").append(Define.getItemTypeString(this.type)).toString());
            if (isCanEquip()) {
                sb.append(new StringBuffer().append("    ").append(PowerString.makeColorString(Define.getGradeString(this.grade, isPetType()), Define.getGradeColor(this.grade))).toString());
            }
            sb.append("\n");
        }
        String text;
        // Pet descriptions stop after level and VIP; no powers, requirements or durability are
        // listed.
        if (isPetType()) {
            sb.append(Utilities.manageString("Lv %U", new StringBuffer().append(this.reqLv).toString()));
            if (this.vipLevelReq != 0) {
                sb.append(getVipDesc(player));
            }
            text = sb.toString();
        } else {
            // Weapon lines: the damage range needs both atkMin and atkMax non-zero, and the attack
            // type line is left out for type 24.
            if (iclass == 1) {
                if (this.atkMin != 0 && this.atkMax != 0) {
                    powers.addElement(new Object[]{Utilities.manageString("T\u1ea5n c\u00f4ng: %U", new StringBuffer().append(this.atkMin).append("~").append(this.atkMax).toString()), null});
                }
                if (getItemHitRate() != 0) {
                    powers.addElement(new Object[]{Utilities.manageString("Chu\u1ea9n X\u00e1c: %U", new StringBuffer().append(getItemHitRate()).toString()), null});
                }
                if (this.atk_time != 0) {
                    powers.addElement(new Object[]{Utilities.manageString("L\u1ea7n T\u1ea5n C\u00f4ng: %U l\u1ea7n", new StringBuffer().append(this.atk_time + 1).toString()), null});
                }
                if (this.type != 24) {
                    powers.addElement(new Object[]{Define.getAtkTypeString(this.atkType), null});
                }
            }
            Integer color;
            int nColor;
            // Each power is shown with its star bonus applied; ids 121 and 131 get 11576954
            // instead of 65280.
            if (this.power1 != 0 && this.powerValue1 != 0) {
                nColor = isNotOKPower(this.power1) ? 11576954 : 65280;
                short powerAddValue = getpowerValueAdd(this.powerValue1, this.ascensionStar, this.star, isBinded(), isAscension(this.power1));
                powers.addElement(new Object[]{getPowerDesc(this.power1, powerAddValue), new Integer(nColor)});
            }
            if (this.power2 != 0 && this.powerValue2 != 0) {
                nColor = isNotOKPower(this.power2) ? 11576954 : 65280;
                short powerValueAdd2 = getpowerValueAdd(this.powerValue2, this.ascensionStar, this.star, isBinded(), isAscension(this.power2));
                powers.addElement(new Object[]{getPowerDesc(this.power2, powerValueAdd2), new Integer(nColor)});
            }
            if (this.power3 != 0 && this.powerValue3 != 0) {
                nColor = isNotOKPower(this.power3) ? 11576954 : 65280;
                short powerValueAdd3 = getpowerValueAdd(this.powerValue3, this.ascensionStar, this.star, isBinded(), isAscension(this.power3));
                powers.addElement(new Object[]{getPowerDesc(this.power3, powerValueAdd3), new Integer(nColor)});
            }
            // Outside slot 17, bind powers get a note: text 132 for a bound item, or a fixed note
            // with the 11576954 color for an unbound one.
            String bindNote = "";
            nColor = 65280;
            if (this.slotPos != 17) {
                if (isBinded()) {
                    bindNote = new StringBuffer().append("(").append(GameText.getText(132)).append(")").toString();
                } else {
                    nColor = 11576954;
                    bindNote = "(C\u1ea7n kh\u00f3a)";
                }
            }
            if (this.bindPower1 != 0 && this.bindPowerValue1 != 0) {
                color = new Integer(nColor);
                short powerValueAdd = getpowerValueAdd(this.bindPowerValue1, this.ascensionStar, this.star, isBinded(), isAscension(this.bindPower1));
                text = getPowerDesc(this.bindPower1, powerValueAdd);
                // Ids 121 and 131 keep 11576954 and get no bind note; the others get the note
                // appended.
                if (isNotOKPower(this.bindPower1)) {
                    color = new Integer(11576954);
                } else {
                    text = new StringBuffer().append(text).append(bindNote).toString();
                }
                if (!Tool.isNullText(text)) {
                    powers.addElement(new Object[]{text, color});
                }
            }
            if (this.bindPower2 != 0 && this.bindPowerValue2 != 0) {
                color = new Integer(nColor);
                short powerValueAdd = getpowerValueAdd(this.bindPowerValue2, this.ascensionStar, this.star, isBinded(), isAscension(this.bindPower2));
                text = getPowerDesc(this.bindPower2, powerValueAdd);
                if (isNotOKPower(this.bindPower2)) {
                    color = new Integer(11576954);
                } else {
                    text = new StringBuffer().append(text).append(bindNote).toString();
                }
                if (!Tool.isNullText(text)) {
                    powers.addElement(new Object[]{text, color});
                }
            }
            // Attachment and enchant entries are added even when their text is empty, so
            // composeString receives them either way.
            powers.addElement(new Object[]{getAttackPowerDesc(false), new Integer(65280)});
            powers.addElement(new Object[]{getEnchantInfo(), new Integer(65280)});
            if (this.isUpgradeItem) {
                itemUpgradeDesc(powers);
            }
            if (!Tool.isNullText(this.skillDesc)) {
                powers.addElement(new Object[]{this.skillDesc, new Integer(16776960)});
            }
            String defStr = "";
            if (this.def_str != 0) {
                defStr = new StringBuffer().append(defStr).append("  ").append(Utilities.manageString("Ch\u00e9m %U", new StringBuffer().append(this.def_str).toString())).toString();
            }
            if (this.def_agi != 0) {
                defStr = new StringBuffer().append(defStr).append("  ").append(Utilities.manageString("\u0110\u00e2m %U", new StringBuffer().append(this.def_agi).toString())).toString();
            }
            if (this.def_mag != 0) {
                defStr = new StringBuffer().append(defStr).append("  ").append(Utilities.manageString("MP %U", new StringBuffer().append(this.def_mag).toString())).toString();
            }
            if (!Tool.isNullText(defStr)) {
                powers.addElement(new Object[]{Utilities.manageString("H\u1ed9 gi\u00e1p: %U", defStr), null});
            }
            String reqInfo = "";
            boolean isRed = false;
            String reqText;
            // Requirement texts turn 16711680 when a non-null player is below them, checked with
            // the same player keys as isValidEquipRequire.
            if (this.reqLv != 0) {
                if (player != null) {
                    if (player.get(106) < this.reqLv) {
                        isRed = true;
                    }
                }
                reqText = Utilities.manageString(GameText.getText(177), new StringBuffer().append(this.reqLv).toString());
                reqInfo = new StringBuffer().append(reqInfo).append(isRed ? PowerString.makeColorString(reqText, 16711680) : reqText).toString();
            }
            // The VIP requirement joins the requirement line except in slot 17.
            if (this.vipLevelReq != 0) {
                if (this.slotPos != 17) {
                    reqInfo = new StringBuffer().append(reqInfo).append(getVipDesc(player)).toString();
                }
            }
            if (this.reqStr != 0) {
                isRed = false;
                if (player != null && player.get(6) < this.reqStr) {
                    isRed = true;
                }
                reqText = Utilities.manageString("%U S\u1ee9c M\u1ea1nh", new StringBuffer().append("  ").append(this.reqStr).toString());
                reqInfo = new StringBuffer().append(reqInfo).append(isRed ? PowerString.makeColorString(reqText, 16711680) : reqText).toString();
            }
            if (this.reqCon != 0) {
                isRed = false;
                if (player != null && player.get(7) < this.reqCon) {
                    isRed = true;
                }
                reqText = Utilities.manageString("%U Th\u1ec3 L\u1ef1c", new StringBuffer().append("  ").append(this.reqCon).toString());
                reqInfo = new StringBuffer().append(reqInfo).append(isRed ? PowerString.makeColorString(reqText, 16711680) : reqText).toString();
            }
            if (this.reqAgi != 0) {
                isRed = false;
                if (player != null && player.get(8) < this.reqAgi) {
                    isRed = true;
                }
                reqText = Utilities.manageString("%U Nhanh Nh\u1eb9n", new StringBuffer().append("  ").append(this.reqAgi).toString());
                reqInfo = new StringBuffer().append(reqInfo).append(isRed ? PowerString.makeColorString(reqText, 16711680) : reqText).toString();
            }
            if (this.reqIlt != 0) {
                isRed = false;
                if (player != null && player.get(9) < this.reqIlt) {
                    isRed = true;
                }
                reqText = Utilities.manageString("%U Tr\u00ed L\u1ef1c", new StringBuffer().append("  ").append(this.reqIlt).toString());
                reqInfo = new StringBuffer().append(reqInfo).append(isRed ? PowerString.makeColorString(reqText, 16711680) : reqText).toString();
            }
            if (this.reqWis != 0) {
                isRed = false;
                if (player != null && player.get(10) < this.reqWis) {
                    isRed = true;
                }
                reqText = Utilities.manageString("%U C\u1ea3m Tr\u00ed", new StringBuffer().append("  ").append(this.reqWis).toString());
                reqInfo = new StringBuffer().append(reqInfo).append(isRed ? PowerString.makeColorString(reqText, 16711680) : reqText).toString();
            }
            if (!Tool.isNullText(reqInfo)) {
                powers.addElement(new Object[]{Utilities.manageString("Y\u00eau c\u1ea7u %U", reqInfo), null});
            }
            // Class 4 items add their area when it is zero or more and the round count only when
            // it is above 1.
            if (iclass == 4) {
                if (this.area >= 0) {
                    powers.addElement(new Object[]{Utilities.manageString("Ph\u1ea1m vi: %U", Define.getSkillAreaString(this.area)), null});
                }
                if (this.round > 1) {
                    powers.addElement(new Object[]{Utilities.manageString("K\u00e9o d\u00e0i %U hi\u1ec7p", new StringBuffer().append(this.round).toString()), null});
                }
            }
            // The durability line uses getDurMax, so equipped items show the raised maximum; it is
            // left out when that maximum is 0 and colored 16711680 at 0 durability or less.
            if (this.slotPos != 17) {
                int maxDur = getDurMax(player);
                if (maxDur != 0) {
                    text = Utilities.manageString("\u0110\u1ed9 b\u1ec1n: %U", new StringBuffer().append(this.durability).append("/").append(maxDur).toString());
                    if (this.durability <= 0) {
                        powers.addElement(new Object[]{text, new Integer(16711680)});
                    } else {
                        powers.addElement(new Object[]{text, null});
                    }
                }
            }
            // Time items show the remaining time, or in 16711680 an expired text; in slot 17 with
            // a player below VIP level 2 the expired case shows a different fixed text instead.
            if (isTimeItem()) {
                color = new Integer(65280);
                text = "Th\u1eddi gian t\u00e1c d\u1ee5ng: ";
                if (this.slotPos == 17) {
                    text = "K\u00ec h\u1ea1n VIP: ";
                }
                if (isExpired()) {
                    color = new Integer(16711680);
                    if (this.slotPos != 17) {
                        text = new StringBuffer().append(text).append("\u0110\u00e3 h\u1ebft h\u1ea1n").toString();
                    } else if (player != null && player.getVipLevel() < 2) {
                        text = new StringBuffer().append(text).append("Ch\u01b0a k\u00edch ho\u1ea1t").toString();
                    } else {
                        text = new StringBuffer().append(text).append("\u0110\u00e3 h\u1ebft h\u1ea1n").toString();
                    }
                } else {
                    text = new StringBuffer().append(text).append(getTimeStr()).toString();
                }
                powers.addElement(new Object[]{text, color});
            }
            // The collected pairs are rendered here, so every entry added after this point would
            // be lost; the vector is replaced right after.
            sb.append(Utilities.composeString(powers, charsPerLine, 2));
            powers = new Vector();
            String info = getInfo();
            if (!Tool.isNullText(info)) {
                sb.append(info);
                sb.append("\n");
            }
            // Suit text goes last, after the info text; it can change the player's VIP state, see
            // getItemSetDesc.
            sb.append(getItemSetDesc(player));
            text = sb.toString();
        }
        return text;
    }

    /**
     * Maximum durability for display and repair. Unequipped items or a null player get durMax;
     * slots 8 and 10 delegate to the player, and other equipped slots add a percentage from skill
     * and bag power 142, so durMax 200 with 15 gives 200 + 30 = 230.
     */
    public int getDurMax(Player self) {
        if (self == null) {
            return this.durMax;
        }
        int val = this.durMax;
        if (!isEquited()) {
            return val;
        }
        if (this.slotPos != 8 && this.slotPos != 10) {
            int skillPlus = self.getSkillPowerValue(1, 142) + self.getBagEquipPowerValue(142);
            // A sum of 0 or below adds nothing; negative sums never lower the maximum.
            if (skillPlus <= 0) {
                return val;
            }
            return val + ((this.durMax * skillPlus) / 100);
        } else {
            return self.addWeaponSkillDamageOrDur(this.durMax, this.slotPos);
        }
    }

    /**
     * Base maximum without player bonuses, narrowed to short.
     */
    public short getDurMax() {
        return (short) getDurMax(null);
    }

    /**
     * Joins the two enchant powers behind one label; a slot with a 0 id or value is left out, and
     * with both empty the result is "".
     */
    public String getEnchantInfo() {
        String des = "";
        if (!(this.enchantPower1 == 0 || this.enchantPowerValue1 == 0)) {
            des = new StringBuffer().append("").append("Thu\u1ed9c t\u00ednh ph\u1ee5 ma: ").append(Define.getPowerDesc(this.enchantPower1, this.enchantPowerValue1)).toString();
        }
        if (!(this.enchantPower2 == 0 || this.enchantPowerValue2 == 0)) {
            // The label is added here only when the first slot was empty, so it appears once
            // either way.
            if (this.enchantPower1 == 0 || this.enchantPowerValue1 == 0) {
                des = new StringBuffer().append(des).append("Thu\u1ed9c t\u00ednh ph\u1ee5 ma: ").toString();
            }
            des = new StringBuffer().append(des).append(" ").append(Define.getPowerDesc(this.enchantPower2, this.enchantPowerValue2)).toString();
        }
        return des;
    }

    public String getIconString(int tick) {
        return PowerString.makeItemIconString(this.bagIcon, this.grade, tick);
    }

    /**
     * Hides null, empty and "0" as "".
     */
    public String getInfo() {
        if (this.info == null || this.info.equals("") || this.info.equals("0")) {
            return "";
        }
        return this.info;
    }

    /**
     * Maps type to class: 32 gives 3, 30 gives 6, 25, 29 and 33 give 5, 13..24 and 34..36 give 1,
     * 26..28 and 31 give 4, and every other type, including 0..12, gives 2.
     */
    public byte getItemClass() {
        if (this.type == 32) {
            return (byte) 3;
        }
        if (this.type == 30) {
            return (byte) 6;
        }
        if (this.type == 25 || this.type == 29 || this.type == 33) {
            return (byte) 5;
        }
        if ((this.type >= 13 && this.type <= 24) || (this.type >= 34 && this.type <= 36)) {
            return (byte) 1;
        }
        if (this.type < 26 || this.type > 28) {
            return this.type == 31 ? (byte) 4 : (byte) 2;
        } else {
            return (byte) 4;
        }
    }

    /**
     * Unsigned view of hitrate: a stored -56 reads as 200.
     */
    public int getItemHitRate() {
        return this.hitrate & 255;
    }

    /**
     * Name line plus the description wrapped 14 characters narrower than charsPerLine.
     */
    public String getItemInfo(int charsPerLine) {
        return new StringBuffer().append(getNameInfo()).append("\n").append(getDesc(GameWorld.myPlayer, charsPerLine - 14)).toString();
    }

    /**
     * Lists every bonus of the item's suit with its piece count, colored by whether it is active.
     * Returns "" when the item has no suit or GameWorld has no data for it; the pieces counted
     * come from the player's bag only when this item is equipped.
     */
    public String getItemSetDesc(Player player) {
        // Side effect before any check: a player with VIP level above 0 and VIP level 2 of 0 has
        // VIP level 2 set to 1.
        if (!(player == null || player.getVipLevel() <= 0 || player.getVipLevel2() != 0)) {
            player.setVipLevel2((byte) 1);
        }
        StringBuffer sb = new StringBuffer();
        int setID = getItemSetID();
        if (setID <= 0) {
            return "";
        }
        short[] itemSetData = GameWorld.getSuit(setID);
        if (itemSetData == null || itemSetData.length <= 0) {
            return "";
        }
        int equipNum = 0;
        // An unequipped item, or a player without a bag, counts 0 pieces, so only bonuses needing
        // 0 pieces could show as active.
        if (isEquited() && player != null && player.bag != null) {
            equipNum = player.bag.getEquipItemSetNum(setID);
        }
        sb.append(PowerString.makeColorString("Hi\u1ec7u \u1ee9ng \u0111\u1ed3 b\u1ed9 : ", 16776960));
        // each suit entry holds five values: count, power, value, vip level, active flag
        for (int i = 0; i < itemSetData.length; i += 5) {
            short needNum = itemSetData[i];
            short power = itemSetData[i + 1];
            short value = itemSetData[i + 2];
            byte vip = (byte) itemSetData[i + 3];
            byte nextVip = (byte) itemSetData[i + 4];
            boolean isActive = false;
            // For the local player a bonus is active when enough pieces are equipped and its fifth
            // value is positive; for other players it needs enough pieces, VIP not overdue and VIP
            // level 2 at least the bonus's VIP level.
            if (player == GameWorld.myPlayer) {
                if (equipNum >= needNum && nextVip > 0) {
                    isActive = true;
                }
            } else if (equipNum >= needNum && !GameWorld.isVipOverDue(player) && player.getVipLevel2() >= vip) {
                isActive = true;
            }
            int textColor = 11576954;
            int powerColor = 11576954;
            if (isActive) {
                textColor = 16777215;
                powerColor = 65280;
            }
            String vipText = "";
            if (vip > 0) {
                vipText = new StringBuffer().append("(").append(Utilities.manageString("VIP%U tr\u1edf l\u00ean hi\u1ec7u l\u1ef1c", new StringBuffer().append(vip).toString())).append(")").toString();
            }
            sb.append("\n");
            sb.append(PowerString.makeColorString(Utilities.manageString("%U chi\u1ebfc: %U", new String[]{new StringBuffer().append(needNum).toString(), Define.getPowerDesc(power, value)}), powerColor));
            sb.append(PowerString.makeColorString(vipText, textColor));
        }
        return sb.toString();
    }

    /**
     * Unsigned view of itemSet, 0..255.
     */
    public int getItemSetID() {
        return this.itemSet & 255;
    }

    public int getMoneyIconIndex() {
        return 2;
    }

    public String getNameInfo() {
        return getNameInfo(true);
    }

    /**
     * Name colored by grade, with an upgrade tag when isUpgradeItem is set; shortInfo adds the bag
     * icon in front.
     */
    public String getNameInfo(boolean shortInfo) {
        int color = Define.getGradeColor(this.grade);
        String nStr = PowerString.makeColorString(this.name, color);
        String temp = "";
        if (this.isUpgradeItem) {
            temp = PowerString.makeColorString("(Ti\u1ebfn b\u1eadc)", 16776960);
        }
        if (shortInfo) {
            return new StringBuffer().append(getIconString(0)).append(nStr).append(temp).toString();
        }
        return new StringBuffer().append(nStr).append(temp).toString();
    }

    /**
     * Sums the bonus-adjusted values of power1..power3 whose id equals p; an id present in two
     * slots counts twice, and no match gives 0.
     */
    public int getPower1AndPower2(int p) {
        int ret = 0;
        if (this.power1 == p) {
            ret = 0 + getpowerValueAdd(this.powerValue1, this.ascensionStar, this.star, isBinded(), isAscension(this.power1));
        }
        if (this.power2 == p) {
            ret += getpowerValueAdd(this.powerValue2, this.ascensionStar, this.star, isBinded(), isAscension(this.power2));
        }
        if (this.power3 == p) {
            return ret + getpowerValueAdd(this.powerValue3, this.ascensionStar, this.star, isBinded(), isAscension(this.power3));
        }
        return ret;
    }

    /**
     * Lists power1..power3 with raw values, skipping ids of 0 or below; no star bonus is applied
     * here.
     */
    public String getPowerDesc() {
        StringBuffer sb = new StringBuffer();
        if (this.power1 > 0) {
            sb.append(Define.getPowerDesc(this.power1, this.powerValue1) + "\n");
        }
        if (this.power2 > 0) {
            sb.append(Define.getPowerDesc(this.power2, this.powerValue2) + "\n");
        }
        if (this.power3 > 0) {
            sb.append(Define.getPowerDesc(this.power3, this.powerValue3) + "\n");
        }
        return sb.toString();
    }

    /**
     * Id 131 always produces ""; other ids go to Define.getPowerDesc.
     */
    protected String getPowerDesc(int power, short value) {
        if (power == 131) {
            return "";
        }
        return Define.getPowerDesc(power, value);
    }

    /**
     * Total contribution of one power id p. Returns 0 for a broken, time-expired or VIP-expired
     * item; otherwise adds the three powers, the bind powers when bound, the attachment and both
     * enchants, and the upgrade slots when bound and isUpgradeItemOpen. Example: power1 = p with
     * 10 and enchantPower1 = p with 5 on an unbound item gives 15.
     */
    public int getPowerValue(int p) {
        int ret = 0;
        if (this.durability <= 0) {
            return 0;
        }
        if (isTimeItem() && isTimeItemTimeOut()) {
            return 0;
        }
        if (isVipItem() && isVipItemTimeOut()) {
            return 0;
        }
        ret = 0 + getPower1AndPower2(p);
        // Bind powers count only while the item is bound.
        if (isBinded()) {
            if (this.bindPower1 == p) {
                ret += getpowerValueAdd(this.bindPowerValue1, this.ascensionStar, this.star, isBinded(), isAscension(this.bindPower1));
            }
            if (this.bindPower2 == p) {
                ret += getpowerValueAdd(this.bindPowerValue2, this.ascensionStar, this.star, isBinded(), isAscension(this.bindPower2));
            }
        }
        // Attachment and enchant values are added raw, without star bonus.
        if (this.attachPower == p) {
            ret += this.attachValue;
        }
        if (this.enchantPower1 == p) {
            ret += this.enchantPowerValue1;
        }
        if (this.enchantPower2 == p) {
            ret += this.enchantPowerValue2;
        }
        // Upgrade slots need both the binding and the static switch, and take their bonus from the
        // upgrade star pair.
        if (isBinded() && isUpgradeItemOpen) {
            if (this.power4 == p) {
                ret += getpowerValueAdd(this.powerValue4, this.upgradeAscensionStar, this.upgradeStar, isBinded(), isAscension(this.power4));
            }
            if (this.power5 == p) {
                ret += getpowerValueAdd(this.powerValue5, this.upgradeAscensionStar, this.upgradeStar, isBinded(), isAscension(this.power5));
            }
            if (this.power6 == p) {
                ret += getpowerValueAdd(this.powerValue6, this.upgradeAscensionStar, this.upgradeStar, isBinded(), isAscension(this.power6));
            }
            if (this.power7 == p) {
                return ret + getpowerValueAdd(this.powerValue7, this.upgradeAscensionStar, this.upgradeStar, isBinded(), isAscension(this.power7));
            }
        }
        return ret;
    }

    public int getPrice() {
        return this.price;
    }

    /**
     * Repair cost is (grade + 1) x missing durability x (reqLv / 10 + 1); grade 2, 40 points
     * missing and reqLv 35 give 3 x 40 x 4 = 480. Durability above the maximum counts as 0
     * missing.
     */
    public int getRepairCost(Player self) {
        int repair = getDurMax(self) - this.durability;
        if (repair < 0) {
            repair = 0;
        }
        return (this.grade + 1) * repair * ((this.reqLv / 10) + 1);
    }

    /**
     * Icon plus name; a quantity of 1 or less is passed to the icon text as 0.
     */
    public String getRewardDesc() {
        short tick = this.quantity;
        if (tick <= 1) {
            tick = 0;
        }
        return new StringBuffer().append(getIconString(tick)).append(getNameInfo(false)).toString();
    }

    /**
     * Skill text, or the fixed placeholder text when there is none.
     */
    public String getSkillDesc() {
        return Tool.isNullText(this.skillDesc) ? "Kh\u00f4ng c\u00f3 t\u00e1c d\u1ee5ng" : this.skillDesc;
    }

    /**
     * Remaining time rounded up to whole minutes, "" once expired: 90,001 ms left is one minute
     * plus 30,001 ms, so 2 minutes.
     */
    protected String getTimeStr() {
        long remainMillis = this.expireTime - System.currentTimeMillis();
        if (remainMillis <= 0) {
            return "";
        }
        int remainTime = (int) (remainMillis / 60000);
        if (remainMillis % 60000 > 0) {
            remainTime++;
        }
        return Utilities.getTimeStrByMin(remainTime, true);
    }

    /**
     * Power lines for VIP sign items, built like getDesc's power section with star bonus,
     * isNotOKPower coloring and bind notes, then the remaining time for VIP time items and the
     * info text.
     */
    public String getVipSignItemInfo(boolean isSelf) {
        String desc = "";
        if (!(this.power1 == 0 || this.powerValue1 == 0)) {
            int color = 65280;
            if (isNotOKPower(this.power1)) {
                color = 11576954;
            }
            short powerValueAdd = getpowerValueAdd(this.powerValue1, this.ascensionStar, this.star, isBinded(), isAscension(this.power1));
            String str = getPowerDesc(this.power1, powerValueAdd);
            if (!Tool.isNullText(str)) {
                desc = new StringBuffer().append(desc).append(PowerString.makeColorString(str, color)).append("\n").toString();
            }
        }
        if (!(this.power2 == 0 || this.powerValue2 == 0)) {
            int color2 = 65280;
            if (isNotOKPower(this.power2)) {
                color2 = 11576954;
            }
            short powerValueAdd2 = getpowerValueAdd(this.powerValue2, this.ascensionStar, this.star, isBinded(), isAscension(this.power2));
            String str2 = getPowerDesc(this.power2, powerValueAdd2);
            if (!Tool.isNullText(str2)) {
                desc = new StringBuffer().append(desc).append(PowerString.makeColorString(str2, color2)).append("\n").toString();
            }
        }
        if (!(this.power3 == 0 || this.powerValue3 == 0)) {
            int color3 = 65280;
            if (isNotOKPower(this.power3)) {
                color3 = 11576954;
            }
            short powerValueAdd3 = getpowerValueAdd(this.powerValue3, this.ascensionStar, this.star, isBinded(), isAscension(this.power3));
            String str3 = getPowerDesc(this.power3, powerValueAdd3);
            if (!Tool.isNullText(str3)) {
                desc = new StringBuffer().append(desc).append(PowerString.makeColorString(str3, color3)).append("\n").toString();
            }
        }
        String temp = "";
        int tempColor = 65280;
        if (this.slotPos != 17) {
            if (isBinded()) {
                temp = new StringBuffer().append("(").append(GameText.getText(132)).append(")").toString();
            } else {
                tempColor = 11576954;
                temp = "(C\u1ea7n kh\u00f3a)";
            }
        }
        if (!(this.bindPower1 == 0 || this.bindPowerValue1 == 0)) {
            int color5 = tempColor;
            short powerValueAdd4 = getpowerValueAdd(this.bindPowerValue1, this.ascensionStar, this.star, isBinded(), isAscension(this.bindPower1));
            String str4 = getPowerDesc(this.bindPower1, powerValueAdd4);
            if (isNotOKPower(this.bindPower1)) {
                color5 = 11576954;
            } else {
                str4 = new StringBuffer().append(str4).append(temp).toString();
            }
            if (!Tool.isNullText(str4)) {
                desc = new StringBuffer().append(desc).append(PowerString.makeColorString(str4, color5)).append("\n").toString();
            }
        }
        if (!(this.bindPower2 == 0 || this.bindPowerValue2 == 0)) {
            int color4;
            short powerValueAdd5 = getpowerValueAdd(this.bindPowerValue2, this.ascensionStar, this.star, isBinded(), isAscension(this.bindPower2));
            String str5 = getPowerDesc(this.bindPower2, powerValueAdd5);
            if (isNotOKPower(this.bindPower2)) {
                tempColor = 11576954;
                color4 = tempColor;
            } else {
                str5 = new StringBuffer().append(str5).append(temp).toString();
                color4 = tempColor;
            }
            if (!Tool.isNullText(str5)) {
                desc = new StringBuffer().append(desc).append(PowerString.makeColorString(str5, color4)).append("\n").toString();
            }
        }
        // Only ids in the VIP time range show the time line.
        if (isVipTimeItem()) {
            String timeLabel = "Th\u1eddi gian t\u00e1c d\u1ee5ng: ";
            if (this.slotPos == 17) {
                timeLabel = "K\u00ec h\u1ea1n VIP: ";
            }
            desc = new StringBuffer().append(desc).append(PowerString.makeColorString(new StringBuffer().append(timeLabel).append(getTimeStr()).toString(), 65280)).append("\n").toString();
        }
        return new StringBuffer().append(desc).append(this.info).toString();
    }

    /**
     * Flash tier from attachDone: 19 or more gives 4, 15 gives 3, 10 gives 2, 7 gives 1, below 7
     * gives 0; 12 done gives 2.
     */
    public int getWeaponFlashType() {
        if (this.attachDone >= 19) {
            return 4;
        }
        if (this.attachDone >= 15) {
            return 3;
        }
        if (this.attachDone >= 10) {
            return 2;
        }
        if (this.attachDone >= (byte) WEAPON_FLASH_GEM_NUM) {
            return 1;
        }
        return 0;
    }

    /**
     * Decides whether getpowerValueAdd may add a star bonus for a power id: the listed ids get no
     * bonus, and every other id, including 0, does.
     */
    public boolean isAscension(short power) {
        switch (power) {
            case 80:
            case 81:
            case 82:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 121:
            case 131:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 176:
            case 177:
            case 179:
            case 180:
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
            case 186:
                return false;
            default:
                return true;
        }
    }

    /**
     * Tests STATUS_ATTACK_BROKEN, set by setAttackBroken.
     */
    public boolean isAttackBroken() {
        return (this.status & 32) > 0;
    }

    public boolean isAutoBinding() {
        return this.autoBinding != 0;
    }

    /**
     * Bound when automatic binding is set or the STATUS_BINDED bit is on.
     */
    public boolean isBinded() {
        return isAutoBinding() || (this.status & 2) > 0;
    }

    public boolean isCanAttach() {
        return this.attachCount > 0;
    }

    /**
     * Equipable types are 0..24, 32 and 34..36.
     */
    public boolean isCanEquip() {
        return (this.type >= 0 && this.type <= 24) || this.type == 32 || (this.type >= 34 && this.type <= 36);
    }

    /**
     * Repairable only for equipable non-pet items with a positive maximum that are below it; the
     * maximum includes the player's bonuses.
     */
    public boolean isCanRepair(Player self) {
        if (!isCanEquip() || this.type == 32 || getDurMax(self) <= 0 || this.durability >= getDurMax(self)) {
            return false;
        }
        return true;
    }

    /**
     * where 1 allows types 27, 28 and 31, where 2 allows 26 and 27, where 3 allows every item, and
     * any other value allows none.
     */
    public boolean isCanUse(int where) {
        switch (where) {
            case 1:
                if (this.type == 27 || this.type == 28 || this.type == 31) {
                    return true;
                }
                break;
            case 2:
                if (this.type == 27) {
                    return true;
                }
                if (this.type == 26) {
                    return true;
                }
                break;
            case 3:
                return true;
        }
        return false;
    }

    /**
     * True for pet experience items, the item with id 40002 and player experience items.
     */
    public boolean isCanUseByOneKeyItem() {
        if (isPetExpItem() || isCountryBook() || isPlayerExpItem()) {
            return true;
        }
        return false;
    }

    public boolean isChangeNameItem() {
        return this.id == 40016;
    }

    public boolean isChangeSexItem() {
        return this.id == 42000;
    }

    public boolean isChestItem() {
        if (this.power1 == 100 || this.power1 == 101 || this.power1 == 102 || this.power1 == 183 || this.power1 == 184) {
            return true;
        }
        return false;
    }

    public boolean isColorBox() {
        return this.power1 == 184;
    }

    public boolean isCountryBook() {
        return this.id == 40002;
    }

    public boolean isCpPointAddItem() {
        return this.id == 42001;
    }

    /**
     * Broken at 0 durability or below.
     */
    public boolean isDestroy() {
        return this.durability <= 0;
    }

    public boolean isEnchant() {
        return (this.status & 8192) > 0;
    }

    /**
     * True for classes 1 and 2 as derived by getItemClass.
     */
    public boolean isEquipClass() {
        if (getItemClass() == 2 || getItemClass() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Equipped means a slot from 0 to 29; the default -1 and slots from 30 up are not.
     */
    public boolean isEquited() {
        return this.slotPos >= 0 && this.slotPos < 30;
    }

    /**
     * Only a positive expireTime can expire; -1 and 0 never do.
     */
    public boolean isExpired() {
        return this.expireTime > 0 && this.expireTime - System.currentTimeMillis() <= 0;
    }

    /**
     * True when any of the five power/value pairs has both a non-zero id and a non-zero value; the
     * two flags just carry the running result forward.
     */
    public boolean isHasPower() {
        boolean isBind;
        boolean has = false;
        if (!(this.power1 == 0 || this.powerValue1 == 0)) {
            has = true;
        }
        isBind = has;
        if (!(this.power2 == 0 || this.powerValue2 == 0)) {
            isBind = true;
        }
        has = isBind;
        if (!(this.power3 == 0 || this.powerValue3 == 0)) {
            has = true;
        }
        isBind = has;
        if (!(this.bindPower1 == 0 || this.bindPowerValue1 == 0)) {
            isBind = true;
        }
        has = isBind;
        if (!(this.bindPower2 == 0 || this.bindPowerValue2 == 0)) {
            has = true;
        }
        return has;
    }

    public boolean isHasSkill() {
        return !Tool.isNullText(this.skillDesc);
    }

    public boolean isHighIdentifyScrollItem() {
        return this.id == 40022 || this.id == 40023;
    }

    public boolean isIdentifyItem() {
        return (this.status & 16) > 0;
    }

    public boolean isIdentifyScrollItem() {
        return this.id == 40000 || this.id == 40001;
    }

    public boolean isIntegral() {
        return (this.status & STATUS_INTEGRAL) > 0;
    }

    public boolean isMailSelect() {
        return (this.status & STATUS_MAIL_SELECT) > 0;
    }

    /**
     * True when this item has skill text, or when an item in any bag position that PlayerBag maps
     * to this type has one. A missing local player or bag, or no positions for the type, gives
     * false.
     */
    public boolean isNeedWaitForSkill() {
        if (isHasSkill()) {
            return true;
        }
        byte[] pos = PlayerBag.getEquipPosByType(this.type);
        if (pos == null || pos.length <= 0) {
            return false;
        }
        Player player = GameWorld.myPlayer;
        if (player == null || player.bag == null) {
            return false;
        }
        for (int i = 0; i < pos.length; i++) {
            Item item = player.bag.getItem(pos[i]);
            if (item != null && item.isHasSkill()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shop-locked or selling items cannot be operated on.
     */
    public boolean isNotOperate() {
        return isShopLocked() || isSelling();
    }

    public boolean isOpenStoreItem() {
        return this.power1 == 99;
    }

    public boolean isPetAddSkill() {
        return this.id == 40020;
    }

    public boolean isPetAgeItem() {
        return this.id == 40005;
    }

    public boolean isPetCanUseItem() {
        if (isPetAgeItem() || isPetResetItem() || isPetExpItem() || isPetAddSkill() || isPetSkillBook() || isSkillPetItem() || isPetSealSkillBook()) {
            return true;
        }
        return false;
    }

    public boolean isPetCanUseItem2() {
        if (isPetAgeItem() || isPetExpItem() || isPetSkillBook() || isSkillPetItem() || isPetSealSkillBook()) {
            return true;
        }
        return false;
    }

    public boolean isPetEgg() {
        return this.power1 == 109;
    }

    public boolean isPetEquip() {
        return this.slotPos == 1;
    }

    /**
     * Logs the id on each call before comparing it.
     */
    public boolean isPetExpBook() {
        Tool.debug(new StringBuffer().append("id:").append(this.id).toString());
        return this.id == 40047 || this.id == 40043 || this.id == 40006;
    }

    public boolean isPetExpItem() {
        return this.power1 == 118;
    }

    public boolean isPetReset1() {
        return this.id == 40004;
    }

    public boolean isPetReset2() {
        return this.id == 40015;
    }

    public boolean isPetResetItem() {
        return this.id == 40004 || this.id == 40015;
    }

    public boolean isPetSealSkillBook() {
        return this.power1 == 186;
    }

    public boolean isPetSkillBook() {
        return this.type == 31 && this.power1 == 177;
    }

    public boolean isPetType() {
        return this.type == 32;
    }

    public boolean isPlayerExpItem() {
        return this.power1 == 119;
    }

    public boolean isProsperityDegreePointAddItem() {
        return this.id == 42003;
    }

    public boolean isRebornItem() {
        return this.power1 == 80 || this.power1 == 97 || this.power2 == 80 || this.power2 == 97;
    }

    public boolean isRepairItem() {
        return this.id == 40008;
    }

    public boolean isSelling() {
        return (this.status & 256) > 0;
    }

    public boolean isShopLocked() {
        return (this.status & 4) > 0;
    }

    public boolean isSkillBook() {
        return this.type == 31;
    }

    public boolean isSkillPetItem() {
        return this.id == 42005 || 42007 == this.id || 42018 == this.id;
    }

    public boolean isSkillPlayerItem() {
        return this.id == 42004 || 42006 == this.id || 42017 == this.id;
    }

    public boolean isSpPointAddItem() {
        return this.id == 42002;
    }

    /**
     * Stackable only when stackNum is above 1 and the item is neither timed nor shop-locked.
     */
    public boolean isStackable() {
        return (isTimeItem() || isShopLocked() || this.stackNum <= 1) ? false : true;
    }

    /**
     * True when any bit of the given mask is set.
     */
    public boolean isStatusBit(int bit) {
        return (this.status & bit) != 0;
    }

    /**
     * Time item flag from the server's status byte.
     */
    public boolean isTimeItem() {
        return (this.status & 1) > 0;
    }

    /**
     * Reads the STATUS_TIME_OUT bit, which checkTimeItem refreshes.
     */
    public boolean isTimeItemTimeOut() {
        return (this.status & 8) > 0;
    }

    public boolean isTitleItem() {
        return this.power1 == 112;
    }

    public boolean isUpgradeIdentifyScrollItem() {
        return this.id == 40024 || this.id == 40025;
    }

    public boolean isUpgradeIntensifyScroll() {
        return this.id == 40026 || this.id == 40027;
    }

    /**
     * Any VIP requirement above 0 makes this a VIP item.
     */
    public boolean isVipItem() {
        return this.vipLevelReq > 0;
    }

    /**
     * Reads the STATUS_VIP_TIME_OUT bit.
     */
    public boolean isVipItemTimeOut() {
        return (this.status & 64) > 0;
    }

    /**
     * Inclusive id range 41000 to 41019.
     */
    public boolean isVipSignItem() {
        return VIP_ITEM_SIGN_START <= this.id && this.id <= VIP_ITEM_SIGN_END;
    }

    /**
     * Inclusive id range 41000 to 41008.
     */
    public boolean isVipTimeItem() {
        return VIP_ITEM_SIGN_START <= this.id && this.id <= VIP_TIEM_ITEM_SIGN_START;
    }

    /**
     * True below 10 durability, including broken items.
     */
    public boolean isWillDestroy() {
        return this.durability < 10;
    }

    /**
     * Adds the upgrade slots to powers with their upgrade star bonus; a slot with a 0 id or value
     * is skipped. Each entry gets 4177151 when the item is bound and the id passes isNotOKPower,
     * otherwise 7039851, and outside slot 17 the bind note is appended unless the id is 121 or
     * 131.
     */
    public void itemUpgradeDesc(Vector powers) {
        Vector usePowers = powers;
        if (powers == null) {
            usePowers = new Vector();
        }
        String temp = "";
        if (this.slotPos != 17) {
            if (isBinded()) {
                temp = new StringBuffer().append("(").append(GameText.getText(132)).append(")").toString();
            } else {
                temp = "(C\u1ea7n kh\u00f3a)";
            }
        }
        if (!(this.power4 == 0 || this.powerValue4 == 0)) {
            int color = 4177151;
            if (!isBinded() || isNotOKPower(this.power4)) {
                color = 7039851;
            }
            short powerValueAdd = getpowerValueAdd(this.powerValue4, this.upgradeAscensionStar, this.upgradeStar, isBinded(), isAscension(this.power4));
            String str = getPowerDesc(this.power4, powerValueAdd);
            if (!isNotOKPower(this.power4)) {
                str = new StringBuffer().append(str).append(temp).toString();
            }
            usePowers.addElement(new Object[]{str, new Integer(color)});
        }
        if (!(this.power5 == 0 || this.powerValue5 == 0)) {
            int color2 = 4177151;
            if (!isBinded() || isNotOKPower(this.power5)) {
                color2 = 7039851;
            }
            short powerValueAdd2 = getpowerValueAdd(this.powerValue5, this.upgradeAscensionStar, this.upgradeStar, isBinded(), isAscension(this.power5));
            String str2 = getPowerDesc(this.power5, powerValueAdd2);
            if (!isNotOKPower(this.power5)) {
                str2 = new StringBuffer().append(str2).append(temp).toString();
            }
            usePowers.addElement(new Object[]{str2, new Integer(color2)});
        }
        if (!(this.power6 == 0 || this.powerValue6 == 0)) {
            int color3 = 4177151;
            if (!isBinded() || isNotOKPower(this.power6)) {
                color3 = 7039851;
            }
            short powerValueAdd3 = getpowerValueAdd(this.powerValue6, this.upgradeAscensionStar, this.upgradeStar, isBinded(), isAscension(this.power6));
            String str3 = getPowerDesc(this.power6, powerValueAdd3);
            if (!isNotOKPower(this.power6)) {
                str3 = new StringBuffer().append(str3).append(temp).toString();
            }
            usePowers.addElement(new Object[]{str3, new Integer(color3)});
        }
        // The last slot returns early when empty, which has the same effect as skipping it.
        if (this.power7 == 0 || this.powerValue7 == 0) {
            return;
        }
        int color4 = 4177151;
        if (!isBinded() || isNotOKPower(this.power7)) {
            color4 = 7039851;
        }
        short powerValueAdd4 = getpowerValueAdd(this.powerValue7, this.upgradeAscensionStar, this.upgradeStar, isBinded(), isAscension(this.power7));
        String str4 = getPowerDesc(this.power7, powerValueAdd4);
        if (!isNotOKPower(this.power7)) {
            str4 = new StringBuffer().append(str4).append(temp).toString();
        }
        usePowers.addElement(new Object[]{str4, new Integer(color4)});
    }

    /**
     * Clears the bit first, then sets it again when isSet is true, so the call works whatever the
     * previous state.
     */
    public void setAttackBroken(boolean isSet) {
        this.status = (short) (this.status & (STATUS_ATTACK_BROKEN ^ -1));
        if (isSet) {
            this.status = (short) (this.status | 32);
        }
    }

    public void setBinded() {
        this.status = (short) (this.status | 2);
    }

    /**
     * Reads the combine result into the five powers. An add value follows each value when isSelf
     * is true, except the second power, whose add value is read when ascensionStar is above 0; the
     * sender must follow the same rules or every later read shifts.
     */
    public void setCombinAttribute(Message msg, boolean isSelf) {
        this.power1 = Tool.byte2short(msg.getByte());
        this.powerValue1 = msg.getShort();
        if (isSelf) {
            this.powerValue1add = msg.getShort();
        }
        this.power2 = Tool.byte2short(msg.getByte());
        this.powerValue2 = msg.getShort();
        if (this.ascensionStar > 0) {
            this.powerValue2add = msg.getShort();
        }
        this.power3 = Tool.byte2short(msg.getByte());
        this.powerValue3 = msg.getShort();
        if (isSelf) {
            this.powerValue3add = msg.getShort();
        }
        this.bindPower1 = Tool.byte2short(msg.getByte());
        this.bindPowerValue1 = msg.getShort();
        if (isSelf) {
            this.bindPowerValue1add = msg.getShort();
        }
        this.bindPower2 = Tool.byte2short(msg.getByte());
        this.bindPowerValue2 = msg.getShort();
        if (isSelf) {
            this.bindPowerValue2add = msg.getShort();
        }
    }

    /**
     * Reads the five values without ids, each followed by its add value only when isSelf is true.
     */
    public void setCombinAttribute2(Message msg, boolean isSelf) {
        this.powerValue1 = msg.getShort();
        if (isSelf) {
            this.powerValue1add = msg.getShort();
        }
        this.powerValue2 = msg.getShort();
        if (isSelf) {
            this.powerValue2add = msg.getShort();
        }
        this.powerValue3 = msg.getShort();
        if (isSelf) {
            this.powerValue3add = msg.getShort();
        }
        this.bindPowerValue1 = msg.getShort();
        if (isSelf) {
            this.bindPowerValue1add = msg.getShort();
        }
        this.bindPowerValue2 = msg.getShort();
        if (isSelf) {
            this.bindPowerValue2add = msg.getShort();
        }
    }

    public void setEnchant(boolean isSet) {
        setStatusBit(isSet, (int) STATUS_ENCHANT);
    }

    /**
     * Converts a minute count into an absolute expiry from now using long arithmetic, so int
     * minute counts do not overflow; 60 gives now + 3,600,000 ms.
     */
    public void setExpireTime(int timeMin) {
        this.expireTime = System.currentTimeMillis() + ((1 * ((long) timeMin)) * 60000);
    }

    public void setInfo(String str) {
        this.info = str;
    }

    public void setIntegral(boolean isSet) {
        setStatusBit(isSet, (int) STATUS_INTEGRAL);
    }

    /**
     * Copies catalog data, powers and stars into item; the per-instance fields quantity, slot,
     * status and expiry are left alone, which setVarItemDataTo copies instead.
     */
    public void setItemDataTo(Item item) {
        // Durability is reset to this item's maximum rather than copied, so the target displays
        // undamaged.
        item.durability = this.durMax;
        item.attachDone = this.attachDone;
        item.attachPower = this.attachPower;
        item.attachValue = this.attachValue;
        item.id = this.id;
        item.name = this.name;
        item.icon = this.icon;
        item.bagIcon = this.bagIcon;
        item.info = this.info;
        item.type = this.type;
        item.grade = this.grade;
        item.reqLv = this.reqLv;
        item.reqStr = this.reqStr;
        item.reqCon = this.reqCon;
        item.reqAgi = this.reqAgi;
        item.reqIlt = this.reqIlt;
        item.reqWis = this.reqWis;
        item.atkType = this.atkType;
        item.atk_time = this.atk_time;
        item.atkMin = this.atkMin;
        item.atkMax = this.atkMax;
        item.def_str = this.def_str;
        item.def_agi = this.def_agi;
        item.def_mag = this.def_mag;
        item.hitrate = this.hitrate;
        item.round = this.round;
        item.area = this.area;
        setItemPowerDataTo(item);
        item.skillDesc = this.skillDesc;
        item.ownTime = this.ownTime;
        item.durMax = this.durMax;
        item.price = this.price;
        item.autoBinding = this.autoBinding;
        item.stackNum = this.stackNum;
        item.attachCount = this.attachCount;
        item.itemSet = this.itemSet;
        item.itemSetPower = this.itemSetPower;
        item.itemSetPowerValue = this.itemSetPowerValue;
        item.fashIcon1 = this.fashIcon1;
        item.fashIcon2 = this.fashIcon2;
        item.fashIcon3 = this.fashIcon3;
        item.vipLevelReq = this.vipLevelReq;
        item.ascensionStar = this.ascensionStar;
        item.upgradeAscensionStar = this.upgradeAscensionStar;
        item.upgradeStar = this.upgradeStar;
        item.star = this.star;
        item.enchantPower1 = this.enchantPower1;
        item.enchantPowerValue1 = this.enchantPowerValue1;
        item.enchantPower2 = this.enchantPower2;
        item.enchantPowerValue2 = this.enchantPowerValue2;
    }

    /**
     * Copies all seven power slots with values and add values, the two bind powers and the upgrade
     * flag.
     */
    public void setItemPowerDataTo(Item item) {
        item.power1 = this.power1;
        item.powerValue1 = this.powerValue1;
        item.powerValue1add = this.powerValue1add;
        item.power2 = this.power2;
        item.powerValue2 = this.powerValue2;
        item.powerValue2add = this.powerValue2add;
        item.power3 = this.power3;
        item.powerValue3 = this.powerValue3;
        item.powerValue3add = this.powerValue3add;
        item.bindPower1 = this.bindPower1;
        item.bindPowerValue1 = this.bindPowerValue1;
        item.bindPowerValue1add = this.bindPowerValue1add;
        item.bindPower2 = this.bindPower2;
        item.bindPowerValue2 = this.bindPowerValue2;
        item.bindPowerValue2add = this.bindPowerValue2add;
        item.isUpgradeItem = this.isUpgradeItem;
        item.power4 = this.power4;
        item.powerValue4 = this.powerValue4;
        item.powerValue4add = this.powerValue4add;
        item.power5 = this.power5;
        item.powerValue5 = this.powerValue5;
        item.powerValue5add = this.powerValue5add;
        item.power6 = this.power6;
        item.powerValue6 = this.powerValue6;
        item.powerValue6add = this.powerValue6add;
        item.power7 = this.power7;
        item.powerValue7 = this.powerValue7;
        item.powerValue7add = this.powerValue7add;
    }

    public void setMailSelect(boolean isSet) {
        setStatusBit(isSet, (int) STATUS_MAIL_SELECT);
    }

    public void setSelling(boolean isSet) {
        setStatusBit(isSet, 256);
    }

    public void setShopLocked(boolean isLock) {
        setStatusBit(isLock, 4);
    }

    /**
     * Sets or clears every bit of the given mask; status ^ -1 is the bitwise complement.
     */
    public void setStatusBit(boolean isSet, int status) {
        if (isSet) {
            this.status = (short) (this.status | status);
        } else {
            this.status = (short) (this.status & (status ^ -1));
        }
    }

    /**
     * Copies the per-instance state that setItemDataTo leaves out; a null target is ignored.
     */
    public void setVarItemDataTo(Item item) {
        if (item != null) {
            item.quantity = this.quantity;
            item.durability = this.durability;
            item.attachDone = this.attachDone;
            item.attachPower = this.attachPower;
            item.attachValue = this.attachValue;
            item.slotPos = this.slotPos;
            item.status = this.status;
            item.expireTime = this.expireTime;
        }
    }

    /**
     * Applies the item's powers to the player in the world. When power2 is 106 with a positive
     * value, power1 and its value are stored on the player unless power1 is 120 or 167, and the
     * world icon is refreshed instead of processing the powers; otherwise both powers go to
     * Define.processWorldPower in order.
     */
    public void usePower(Player player) {
        if (this.power2 == 106 && this.powerValue2 > 0) {
            if (!(this.power1 == 120 || this.power1 == 167)) {
                player.power = this.power1;
                player.powerValue = this.powerValue1;
            }
            UIHandler.updateWorldIconPoint();
            return;
        }
        Define.processWorldPower(player, this.power1, this.powerValue1);
        Define.processWorldPower(player, this.power2, this.powerValue2);
    }
}
