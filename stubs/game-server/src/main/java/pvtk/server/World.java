/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * The fixed parts of the world: the area and its lines, the maps (1 and 2, which exist in the
 * client's /map/ resources) with their NPCs and monsters, the missions the NPCs give, the
 * battles, and the NPC shop with its stock.
 */
package pvtk.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class World {

    public static final class Npc {
        public final int id;
        public final String name;
        public final int gx, gy;
        public final String talk;
        public final int shopId;
        public final List<Mission> missions = new ArrayList<>();

        Npc(int id, String name, int gx, int gy, String talk, int shopId) {
            this.id = id;
            this.name = name;
            this.gx = gx;
            this.gy = gy;
            this.talk = talk;
            this.shopId = shopId;
        }
    }

    public static final class Monster {
        public final int id;
        public final String name;
        public final int level;
        public final int hpMax, mpMax, atkMin, atkMax, def;
        public final int exp, money3;
        /** In battle: what it says, 1 when the player cannot run away, the chance to run, its skill, its drop. */
        public String message = "0";
        public int escapeCond, escapeRate = 100;
        public String skill;
        public Item.Def drop;
        /** Monster.monstertype; a mercenary's way of fighting (0 close, 1 at range: Define.getMercenaryFightString). */
        public int type;

        Monster(int id, String name, int level, int hpMax, int atkMin, int atkMax, int def, int exp, int money3) {
            this.id = id;
            this.name = name;
            this.level = level;
            this.hpMax = hpMax;
            this.mpMax = 0;
            this.atkMin = atkMin;
            this.atkMax = atkMax;
            this.def = def;
            this.exp = exp;
            this.money3 = money3;
        }

        public int icon() {
            return 5 + (id & 1);
        }
    }

    public static final class GameMap {
        public final int id;
        public final String name;
        public final int spawnGx, spawnGy;
        public final List<Npc> npcs = new ArrayList<>();
        public final List<Monster> monsters = new ArrayList<>();

        GameMap(int id, String name, int spawnGx, int spawnGy) {
            this.id = id;
            this.name = name;
            this.spawnGx = spawnGx;
            this.spawnGy = spawnGy;
        }
    }

    /** A mission as the client's Mission.fromBytes reads it (setting 0x0400: special execute, 0x6000: guide). */
    public static final class Mission {
        public static final int SETTING_SPECIAL_EXECUTE = 0x0400;
        public static final int SETTING_GUIDE = 0x2000 | 0x4000;

        public final int id;
        public final String name;
        public final int level;
        public final int mapId;
        public final int npcId;
        public final int battleId;
        public final int exp, money3;
        public final Item.Def rewardItem;
        public final int rewardCount;
        /** Monster that must have been beaten after accepting (0 = none). */
        public final int killMonsterId;
        /** The new player's first mission: its accepting and handing in run guide steps. */
        public boolean guide;

        Mission(int id, String name, int level, int mapId, int npcId, int battleId, int exp, int money3,
                Item.Def rewardItem, int rewardCount, int killMonsterId) {
            this.id = id;
            this.name = name;
            this.level = level;
            this.mapId = mapId;
            this.npcId = npcId;
            this.battleId = battleId;
            this.exp = exp;
            this.money3 = money3;
            this.rewardItem = rewardItem;
            this.rewardCount = rewardCount;
            this.killMonsterId = killMonsterId;
        }

        /**
         * The mission's byte block (carried in NPC records with putBytes); its kill condition
         * counts the monster h has beaten since accepting, named as on its map in w.
         */
        public byte[] toBytes(Hero h, World w) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bos);
            try {
                o.writeShort(id);
                o.writeUTF(name);
                o.writeByte(level);
                o.writeUTF("Đánh bại quái vật gần làng");
                o.writeUTF("Quái vật quấy phá dân làng. Hãy đi đánh bại chúng rồi trở lại báo cáo.");
                o.writeShort((battleId > 0 ? SETTING_SPECIAL_EXECUTE : 0) | (guide ? SETTING_GUIDE : 0));
                o.writeShort(mapId);
                o.writeByte(npcId);
                o.writeShort(0);                    // radarMapID: none, so no radar tile
                o.writeUTF("Ngươi còn quá yếu, hãy quay lại sau.");
                o.writeUTF("Quái vật vẫn còn đó!");
                o.writeUTF("Làm tốt lắm! Đây là phần thưởng.");
                o.writeInt(exp);
                o.writeShort(0);                    // money2
                o.writeShort(money3);
                if (battleId > 0) {
                    o.writeShort(0);                // acceptJumpMapID
                    o.writeShort(0);                // submitJumpMapID
                    o.writeShort(battleId);         // acceptBattleID: the fight starts on accepting
                    o.writeShort(0);                // submitBattleID
                    o.writeShort(0);                // submitNextMissionID
                }
                if (rewardItem != null) {
                    o.writeByte(1);
                    Item.writeMissionItem(o, rewardItem, rewardCount);
                } else {
                    o.writeByte(0);
                }
                o.writeByte(0);                     // no items to choose from
                o.writeByte(2);                     // accept conditions: not finished before, level >= level
                o.writeByte(4);
                o.writeByte(1);
                o.writeShort(2);
                o.writeShort(id);
                o.writeByte(1);
                o.writeByte(0);
                o.writeShort(2);
                o.writeShort(level);
                o.writeByte(killMonsterId != 0 ? 1 : 0);
                if (killMonsterId != 0) {           // Condition TYPE_KILL_MONSTER: id, name, required, current
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    DataOutputStream d = new DataOutputStream(data);
                    d.writeShort(killMonsterId);
                    d.writeUTF(w.monster(killMonsterId).name);
                    d.writeByte(1);
                    d.writeByte(h.beaten(this) ? 1 : 0);
                    o.writeByte(2);
                    o.writeByte(0);
                    o.writeShort(data.size());
                    o.write(data.toByteArray());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bos.toByteArray();
        }
    }

    /** One entry of the NPC shop: the item kind, its price and the stock left (-1 unlimited). */
    public static final class ShopEntry {
        public final Item.Def def;
        public final int money1, money2, money3;
        public int stock;
        /** Sold to VIP only: others are refused with -19 (the client then asks for the notice, 16233). */
        public boolean vipOnly;

        ShopEntry(Item.Def def, int money1, int money2, int money3, int stock) {
            this.def = def;
            this.money1 = money1;
            this.money2 = money2;
            this.money3 = money3;
            this.stock = stock;
        }
    }

    /** A combine recipe: the item made from a material and silver (per item made). */
    public static final class Recipe {
        public final Item.Def result;
        public final Item.Def material;
        public final int materialCount;
        public final int money3;

        Recipe(Item.Def result, Item.Def material, int materialCount, int money3) {
            this.result = result;
            this.material = material;
            this.materialCount = materialCount;
            this.money3 = money3;
        }
    }

    /** A mercenary for hire: its unit (a fighter with monster stats), job and price. */
    public static final class Mercenary {
        public final int groupId;
        public final Monster unit;
        /** Its job, as the client names jobs from 1 (Define.getJobString). */
        public final int job;
        public final int money3;
        public final String info;

        Mercenary(int groupId, Monster unit, int job, int money3, String info) {
            this.groupId = groupId;
            this.unit = unit;
            this.job = job;
            this.money3 = money3;
            this.info = info;
        }
    }

    /** Days a hired mercenary stays. */
    public static final int MERCENARY_DAYS = 7;

    public static final int AREA_ID = 1;
    public static final String AREA_NAME = "Khu Tân Thủ";
    /** The second area: the same world, entered with a code (10006). */
    public static final int CODE_AREA_ID = 2;
    public static final String CODE_AREA_NAME = "Khu Thử Thách";
    /** The code that area asks for (Mã kiểm tra). */
    public static final String CODE_AREA_CODE = "thuthach";
    public static final String[] LINE_NAMES = { "Kênh 1", "Kênh 2" };
    public static final int TOWN_MAP = 1;
    /** The merchant's shop: one of the shops the client's merchant search filters (9101..9108). */
    public static final int SHOP_ID = 9101;
    /** The smith's shop (the weapon shop 9104): forged goods, enchant scrolls and gems; its goods can also be combined. */
    public static final int FORGE_SHOP_ID = 9104;
    /** The points shop: its goods cost their price in points (Hero.integral), never money. */
    public static final int INTEGRAL_SHOP_ID = 3;

    public final Map<Integer, GameMap> maps = new LinkedHashMap<>();
    public final Map<Integer, Mission> missions = new LinkedHashMap<>();
    /** Random missions by id, drawn for the character's level (MissionRules.randomAccept); no NPC gives them. */
    public final Map<Integer, Mission> randomMissions = new LinkedHashMap<>();
    /** Battles by id: the monster fought. */
    public final Map<Integer, Monster> battles = new LinkedHashMap<>();
    public final Map<Integer, List<ShopEntry>> shops = new LinkedHashMap<>();
    /** Mercenaries for hire by group id. */
    public final Map<Integer, Mercenary> mercenaries = new LinkedHashMap<>();
    /** Combine recipes by the item made. */
    public final Map<Integer, Recipe> recipes = new LinkedHashMap<>();

    public World() {
        GameMap town = new GameMap(1, "Làng Tân Thủ", 15, 15);
        GameMap field = new GameMap(2, "Cánh Đồng", 20, 15);
        maps.put(town.id, town);
        maps.put(field.id, field);

        Monster wolf = new Monster(101, "Sói xám", 2, 60, 3, 6, 1, 60, 20);
        Monster bear = new Monster(102, "Gấu nâu", 4, 140, 6, 10, 3, 120, 45);
        wolf.message = "Gừ... kẻ nào dám vào rừng của ta!";
        wolf.escapeRate = 70;
        wolf.skill = "Cắn xé";
        wolf.drop = Item.def(Item.HP_POTION);
        bear.message = "Grào! Không ai thoát khỏi ta!";
        bear.escapeCond = 1;
        bear.skill = "Vồ";
        bear.drop = Item.def(Item.ORE);
        town.monsters.add(wolf);
        field.monsters.add(bear);
        battles.put(1, wolf);
        battles.put(2, bear);

        Npc elder = new Npc(1, "Trưởng làng", 12, 10, "Chào mừng đến Làng Tân Thủ!", 0);
        Npc trader = new Npc(2, "Thương nhân", 17, 10, "Mua gì không?", SHOP_ID);
        Npc guard = new Npc(3, "Thủ vệ", 10, 16, "Cánh đồng có gấu, cẩn thận.", 0);
        Npc smith = new Npc(4, "Thợ rèn", 20, 12, "Rèn, khảm, phụ ma đều có.", FORGE_SHOP_ID);
        town.npcs.add(elder);
        town.npcs.add(trader);
        town.npcs.add(smith);
        field.npcs.add(guard);

        Mission wolves = new Mission(1, "Diệt sói", 1, 1, 1, 0, 150, 100, Item.def(Item.HP_POTION), 3, wolf.id);
        Mission bears = new Mission(2, "Săn gấu", 2, 2, 3, 2, 300, 200, Item.def(Item.ORE), 5, bear.id);
        wolves.guide = true;
        missions.put(wolves.id, wolves);
        missions.put(bears.id, bears);
        elder.missions.add(wolves);
        guard.missions.add(bears);
        for (Mission m : List.of(new Mission(11, "Đuổi sói", 1, 1, 1, 0, 80, 50, null, 0, wolf.id),
                new Mission(12, "Giữ ruộng", 1, 1, 1, 0, 100, 60, Item.def(Item.MP_POTION), 2, wolf.id),
                new Mission(13, "Trừ gấu dữ", 2, 2, 3, 0, 200, 120, null, 0, bear.id))) {
            randomMissions.put(m.id, m);
        }

        List<ShopEntry> shop = new ArrayList<>();
        shop.add(new ShopEntry(Item.def(Item.WOOD_SWORD), 0, 0, 60, -1));
        shop.add(new ShopEntry(Item.def(Item.CLOTH_ARMOR), 0, 0, 40, -1));
        shop.add(new ShopEntry(Item.def(Item.HP_POTION), 0, 0, 10, 200));
        shop.add(new ShopEntry(Item.def(Item.MP_POTION), 0, 0, 12, 200));
        shop.add(new ShopEntry(Item.def(Item.SPEED_CHARM), 0, 0, 20, 50));
        shop.add(new ShopEntry(Item.def(Item.COLOR_BOX), 0, 0, 50, -1));
        shop.add(new ShopEntry(Item.def(Item.PET_GUIDE), 0, 0, 50, -1));
        shop.add(new ShopEntry(Item.def(Item.MOUNT_GUIDE), 0, 0, 50, -1));
        shop.add(new ShopEntry(Item.def(Item.PONY), 0, 0, 200, -1));
        shop.add(new ShopEntry(Item.def(Item.PET_ITEM), 0, 0, 150, -1));
        ShopEntry vipBook = new ShopEntry(Item.def(Item.PET_EXP_BOOK), 0, 0, 100, -1);
        vipBook.vipOnly = true;
        shop.add(vipBook);
        shops.put(SHOP_ID, shop);

        List<ShopEntry> forge = new ArrayList<>();
        forge.add(new ShopEntry(Item.def(Item.IRON_SWORD), 0, 0, 150, -1));
        forge.add(new ShopEntry(Item.def(Item.ENCHANT_SCROLL), 0, 0, 30, -1));
        forge.add(new ShopEntry(Item.def(Item.RED_GEM), 0, 0, 40, -1));
        forge.add(new ShopEntry(Item.def(Item.ORE), 0, 0, 8, -1));
        forge.add(new ShopEntry(Item.def(Item.IDENTIFY_SCROLL), 0, 0, 20, -1));
        shops.put(FORGE_SHOP_ID, forge);
        shops.put(INTEGRAL_SHOP_ID, List.of(new ShopEntry(Item.def(Item.PET_ADD_SKILL), 0, 0, 0, -1),
                new ShopEntry(Item.def(Item.PET_RESET), 0, 0, 0, -1), new ShopEntry(Item.def(Item.TURN_CARD), 0, 0, 0, -1)));
        Monster swordsman = new Monster(201, "Kiếm khách", 3, 160, 6, 11, 3, 0, 0);
        Monster archer = new Monster(202, "Cung thủ", 4, 120, 8, 14, 1, 0, 0);
        swordsman.skill = "Trảm kích";
        archer.skill = "Liên tiễn";
        archer.type = 1;
        mercenaries.put(1, new Mercenary(1, swordsman, 1, 100, "Kiếm khách đánh gần, bền bỉ."));
        mercenaries.put(2, new Mercenary(2, archer, 2, 150, "Cung thủ đánh xa, sát thương cao."));
        recipes.put(Item.IRON_SWORD, new Recipe(Item.def(Item.IRON_SWORD), Item.def(Item.ORE), 5, 30));
    }

    public Npc npc(int id) {
        for (GameMap m : maps.values()) {
            for (Npc n : m.npcs) {
                if (n.id == id) {
                    return n;
                }
            }
        }
        return null;
    }

    public Monster monster(int id) {
        for (GameMap m : maps.values()) {
            for (Monster mo : m.monsters) {
                if (mo.id == id) {
                    return mo;
                }
            }
        }
        return null;
    }

    public ShopEntry shopEntry(int shopId, int itemId) {
        List<ShopEntry> shop = shops.get(shopId);
        if (shop != null) {
            for (ShopEntry e : shop) {
                if (e.def.id == itemId) {
                    return e;
                }
            }
        }
        return null;
    }
}
