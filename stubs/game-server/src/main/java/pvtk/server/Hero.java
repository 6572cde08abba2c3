/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * A character: its look, level and values, money, position, bag (one array of slots as the
 * client's PlayerBag: 0..29 worn, 30..bagEnd bag, 90..149 storage, 150..275 VIP storage,
 * 276..375 high VIP storage), pet, missions and mailbox.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Hero {
    public static final int SLOT_PET = 1;
    public static final int BAG_START = 30;
    public static final int STORE_CAPACITY = 406;
    /** Storage ranges by the client's storage number (1 normal, 2 VIP, 3 high VIP). */
    public static final int[][] STORAGE = { null, { 90, 149 }, { 150, 275 }, { 276, 375 } };
    /** Setting bits, as the client's Player.SETTING_REFUSE_TEAM, _TRADE, _PK. */
    public static final int REFUSE_TEAM = 0x01, REFUSE_TRADE = 0x02, REFUSE_PK = 0x04;

    public final int id;
    public String accountUser;
    public String name;
    public byte sex, race, job, model;
    public int level = 1;
    public int exp;
    public int hp, mp;
    public short cp, str = 5, con = 5, agi = 5, ilt = 5, wis = 5;
    public int sp;
    public int money1, money2, money3 = 500;
    /** Points got by exchanging equipment (Player.get(68)), spent in the points shop. */
    public int integral;
    /** The quiz has asked its first question (pushed when the character first enters). */
    public boolean quizAsked;
    /** The client's setting bits (REFUSE_*). */
    public int setting;
    /** Raised only by a paid VIP purchase, which this server never takes. */
    public int vipLevel;
    /** Login lottery draws left (no lottery runs on this server). */
    public int lotteryDraws;
    /** The team leader's id (own id when leading), 0 without a team. */
    public int leaderId;
    /** 0 = no country. */
    public int countryId;
    public short mapId, gx, gy;
    /** Milliseconds time when a requested deletion happens; 0 = not being deleted. */
    public long deleteAt;

    public int bagEnd = 59;
    public final Item[] bag = new Item[STORE_CAPACITY];
    /** The pet in use (each pet item holds its own, Item.pet) and the last pet id given. */
    public Pet pet;
    private int lastPetId;

    public final Set<Integer> missionsAccepted = new HashSet<>();
    public final Set<Integer> missionsDone = new HashSet<>();
    /** The random mission held (0 none) and the day of the last free egg-shop refresh. */
    public int randomMission;
    /** A finished mission done again offline (0 none) and when it is over. */
    public int offlineMission;
    public long offlineUntil;
    public long eggRerollDay = -1;
    /** The transform card's monster (null none) and when its effect ends. */
    public String turnMonster;
    public long turnUntil;
    /** By held mission id: how often its monster had been beaten (kills) when it was accepted. */
    public final java.util.Map<Integer, Integer> killsAtAccept = new java.util.HashMap<>();
    public final List<Mail> mails = new ArrayList<>();
    public final Set<Integer> friends = new HashSet<>();
    /** Monsters beaten ever, by monster id (the monster book). */
    public final java.util.Map<Integer, Integer> kills = new java.util.HashMap<>();
    /** Remarks on friends, by friend id. */
    public final java.util.Map<Integer, String> remarks = new java.util.HashMap<>();
    /** The last identify roll, kept until the player keeps it (a copy of the item). */
    public Item identifyRoll;
    /** Enchant points gained by absorbing equipment. */
    public int enchantValue;
    /** The open stall's name (null = no stall) and its entries: slot, quantity, money1..3. */
    public String stallName;
    /** The stall enchants with the scrolls listed (12018) rather than selling goods. */
    public boolean stallEnchant;
    public final List<int[]> stall = new ArrayList<>();
    /** What the stall sold, one line per sale. */
    public final List<String> stallLog = new ArrayList<>();
    /** The married partner's id (0 none) and who last proposed to this character (0 none). */
    public int partnerId, proposerId;
    /** The character whose duel call waits for this one's answer (a player event of that id); 0 none. */
    public int duelAskerId;
    /** Mercenary groups hired: group id -> {status (1 resting, 2 fighting), expiry time in ms}. */
    public final java.util.Map<Integer, long[]> mercenaries = new java.util.LinkedHashMap<>();
    /** Reward keys already taken ("login:3", "achieve:2", "milestone:1:2", "vitality:0", ...). */
    public final Set<String> taken = new HashSet<>();
    /** Days logged in (counted once per server day at entering the world) and the last day counted. */
    public int loginDays;
    public long lastLoginDay = -1;
    /** When the character last entered the world, and the online reward steps taken since. */
    public long onlineSince;
    public int onlineStep;
    /** The title in use (0 none). */
    public int titleId;
    /** Arena points and record; challenges left on arenaDay, the cool-down end, the last fights. */
    public int arenaPoint = 1000, arenaWins, arenaLosses;
    /** In the arena: from its first near list until it is left. */
    public boolean inArena;
    public int arenaSurplus;
    public long arenaDay = -1, arenaCoolUntil;
    public final List<String> arenaLog = new ArrayList<>();
    /** Sky arena points, record, and whether waiting in its line. */
    public int skyPoint = 1000, skyWins, skyLosses;
    public boolean skyWaiting;
    /** The guess game's hidden answer (icon, colour per slot) and rows left; null = not playing. */
    public int[][] guessAnswer;
    public int guessRowsLeft;
    /** The water-pipe level reached (0 = not playing). */
    public int pipeLevel;
    /** The running escort (null none) and the quality of the next cart drawn (1..3). */
    public Escort escort;
    public int escortQuality = 1;
    /** The player card: created, style, background, title id, signature. */
    public boolean cardCreated;
    public int cardStyle = 1, cardBackground, cardTitleId = -1;
    public String cardSignature = "";
    /** The character's city (null name = none; a country member gets one) and its level. */
    public String cityName;
    public int cityLevel = 1;
    /** Fights in the team boss line: the boss id waited for (0 none). */
    public int teamBossWait;
    /** Team boss points, and the bosses beaten (bit i = boss i + 1). */
    public int teamBossPoint, teamBossBeaten;
    /** The furnace: when its work ends (0 = idle), and whether its craftsman is hired. */
    public long furnaceEnd;
    public boolean craftsmanHired;
    public final Set<Integer> blacklist = new HashSet<>();
    /** The master's id (0 none), whether listed as taking apprentices, the real-name check. */
    public int masterId;
    public boolean takesApprentices;
    public String identity;
    /** Formations learnt (ids) and the one in use; lottery tickets bought this round. */
    public final Set<Integer> formations = new HashSet<>();
    public int formationInUse, lotteryTickets;
    /** Players who chatted this character up (ids, oldest first); the one skill forgotten. */
    public final List<Integer> greetedBy = new ArrayList<>();
    public boolean skillDropped;
    /** Silver spent in the game (the spending rebate counts it). */
    public int spent3;

    /** A running escort: the cart's quality and when it arrives. */
    public static final class Escort {
        public final int id;
        public final int quality;
        public final long endsAt;
        public int robbed;

        public Escort(int id, int quality, long endsAt) {
            this.id = id;
            this.quality = quality;
            this.endsAt = endsAt;
        }
    }

    /** A pet: stats the client's MyPet.fromBytesDetail reads; the pet item sits at slot. */
    public static final class Pet {
        public byte id;
        public String name;
        public int level = 1;
        public short str = 4, con = 4, agi = 4, ilt = 4, wis = 4;
        public int hp = hpMax(), mp = mpMax(), exp;
        public int grow = 20, compre = 10;
        /** Skills learnt from add-skill items (PetRules.PET_SKILLS ids). */
        public final List<Integer> skills = new ArrayList<>();

        /** The client's own formula (MyPet.get(29)), as the character's. */
        public int hpMax() {
            return Hero.hpMax(str, con, level);
        }

        /** The client's own formula (MyPet.get(30)), as the character's. */
        public int mpMax() {
            return Hero.mpMax(ilt, wis, level);
        }

        /** The pet as it fights at its owner's side: a monster of its level, hp and attack. */
        public World.Monster fighter() {
            World.Monster mo = new World.Monster(id, name, level, hpMax(), 2 + level, 5 + level * 2, 0, 0, 0);
            mo.skill = PetRules.PET_SKILLS[0];
            return mo;
        }
    }

    public Hero(int id, String accountUser) {
        this.id = id;
        this.accountUser = accountUser;
    }

    /** The client's own formula (Player.get(29)) without equipment bonuses. */
    public int hpMax() {
        return hpMax(str, con, level);
    }

    /** The client's own formula (Player.get(30)) without equipment bonuses. */
    public int mpMax() {
        return mpMax(ilt, wis, level);
    }

    static int hpMax(int str, int con, int level) {
        return con * 65 / 10 + str * 3 + 100 + (level - 1) * 20;
    }

    static int mpMax(int ilt, int wis, int level) {
        return ilt * 5 + wis * 2 + 40 + (level - 1) * 5;
    }

    public int expMax() {
        return level * 100;
    }

    /** Adds experience, levelling up while it fills; true when the level changed. */
    public boolean addExp(int add) {
        boolean up = false;
        exp += add;
        while (exp >= expMax()) {
            exp -= expMax();
            level++;
            cp += 5;
            hp = hpMax();
            mp = mpMax();
            up = true;
        }
        return up;
    }

    /** Takes mis: only its monster beaten from now on counts for it. */
    public void accept(World.Mission mis) {
        missionsAccepted.add(mis.id);
        killsAtAccept.put(mis.id, kills.getOrDefault(mis.killMonsterId, 0));
    }

    /** Whether mis is held and its monster has been beaten since it was accepted. */
    public boolean beaten(World.Mission mis) {
        return missionsAccepted.contains(mis.id) && kills.getOrDefault(mis.killMonsterId, 0) > killsAtAccept.getOrDefault(mis.id, 0);
    }

    /** The sprite the client draws for this look (ids 1..4 exist in the client's /ani/ pack). */
    public int icon() {
        return 1 + ((race * 2 + sex) & 3);
    }

    /** The player set the REFUSE_* bit: such requests from others are refused. */
    public boolean refuses(int bit) {
        return (setting & bit) != 0;
    }

    public boolean isPendingDelete() {
        return deleteAt > 0;
    }

    /** The pet a pet item holds, made with the next id when first asked for; null for other items. */
    public Pet petOf(Item it) {
        if (it == null || it.def.type != 32) {
            return null;
        }
        if (it.pet == null) {
            it.pet = adopt(new Pet());
            it.pet.name = it.def.name;
        }
        return it.pet;
    }

    /** A pet from another character's hands, given an id that none of this hero's pets holds. */
    public Pet adopt(Pet pet) {
        pet.id = (byte) ++lastPetId;
        return pet;
    }

    public Item item(int slot) {
        return slot >= 0 && slot < bag.length ? bag[slot] : null;
    }

    public int freeSlot(int from, int to) {
        for (int i = from; i <= to && i < bag.length; i++) {
            if (bag[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public int freeBagSlot() {
        return freeSlot(BAG_START, bagEnd);
    }

    /**
     * Puts count of an item kind in the bag: onto the first stack of the same kind that takes it all
     * and is not on the stall (as the client's PlayerBag.addItem does), else into free slots. Returns
     * the slots that changed; an empty list when nothing fitted.
     */
    public List<Integer> addToBag(Item.Def def, int count) {
        List<Integer> changed = new ArrayList<>();
        int left = count;
        if (def.stackNum > 1) {
            for (int i = BAG_START; i <= bagEnd && left > 0; i++) {
                Item it = bag[i];
                if (it != null && it.def == def && it.quantity + left <= def.stackNum && stallEntry(i) == null) {
                    int add = Math.min(left, def.stackNum - it.quantity);
                    it.quantity += add;
                    left -= add;
                    changed.add(i);
                }
            }
        }
        while (left > 0) {
            int slot = freeBagSlot();
            if (slot < 0) {
                break;
            }
            int add = Math.min(left, Math.max(1, def.stackNum));
            bag[slot] = new Item(def, add, slot);
            left -= add;
            changed.add(slot);
        }
        return changed;
    }

    /** The open stall's entry for the stack at slot (the client locks it); null when not on the stall. */
    public int[] stallEntry(int slot) {
        int[] entry = null;
        for (int[] e : stall) {
            if (e[0] == slot) {
                entry = e;
            }
        }
        return entry;
    }

    /** Takes count from the item at slot; the slot empties when nothing is left. */
    public void removeFrom(int slot, int count) {
        Item it = item(slot);
        if (it == null) {
            return;
        }
        it.quantity -= count;
        if (it.quantity <= 0) {
            bag[slot] = null;
        }
    }

    public void put(int slot, Item it) {
        bag[slot] = it;
        if (it != null) {
            it.slot = slot;
        }
    }

    /** Slots holding an item of this kind, bag first. */
    public int findInBag(int defId) {
        for (int i = BAG_START; i <= bagEnd; i++) {
            if (bag[i] != null && bag[i].def.id == defId) {
                return i;
            }
        }
        return -1;
    }

    /** Every worn and bag item (what the enter-world record carries). */
    public List<Item> wornAndBag() {
        List<Item> list = new ArrayList<>();
        for (int i = 0; i <= bagEnd; i++) {
            if (bag[i] != null) {
                list.add(bag[i]);
            }
        }
        return list;
    }

    /** The worn slot for an item type, as the client's PlayerBag.getEquipPosByType. */
    public static int equipSlotFor(byte type) {
        if (type == 24) {
            return 10;
        }
        if ((type >= 13 && type <= 23) || (type >= 34 && type <= 36)) {
            return 8;
        }
        if (type == 32) {
            return SLOT_PET;
        }
        if (type == 0) {
            return 0;
        }
        if (type >= 1 && type <= 6) {
            return type + 1;
        }
        if (type == 7) {
            return 9;
        }
        if (type >= 8 && type <= 12) {
            return type + 4;
        }
        if (type >= 37 && type <= 48) {
            return type - 37 + 18;
        }
        return -1;
    }
}
