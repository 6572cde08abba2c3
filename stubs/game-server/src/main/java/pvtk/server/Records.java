/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * The records replies are built from, each in the field order of the client code that reads it
 * (named on each method).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class Records {
    private Records() {
    }

    /** ServerInfo.fromAreaBytes. */
    public static void area(Msg m, Account a, boolean code) {
        m.putShort(code ? World.CODE_AREA_ID : World.AREA_ID);
        m.putString(code ? World.CODE_AREA_NAME : World.AREA_NAME);
        m.putByte(a == null ? 0 : a.heroCount());
        m.putByte(0);                     // state: free
        m.putString("Tốt");
        m.putString("Mới");
        m.putBoolean(code);               // a special code needed
    }

    /** ServerInfo.fromLineBytes: the socket url points back at this server as reached. */
    public static void line(Msg m, int index, Session s, int players) {
        m.putShort(index + 1);
        m.putString(World.LINE_NAMES[index]);
        m.putString("socket://" + s.address);
        m.putString("socket://" + s.address);
        m.putString("http://" + s.address);
        m.putByte(players > 10 ? 2 : 0);  // hot when busy, else free
        m.putString(players > 10 ? "Đông" : "Tốt");
    }

    /** MsgHandler.readListPlayer. */
    public static void listChar(Msg m, Hero h) {
        m.putInt(h.id);
        m.putString(h.name);
        m.putByte(h.sex);
        m.putByte(h.race);
        m.putByte(h.job);
        m.putByte(h.model);
        m.putShort(h.level);
        m.putBoolean(h.isPendingDelete());
        if (h.isPendingDelete()) {
            long left = Math.max(0, h.deleteAt - System.currentTimeMillis());
            m.putShort((int) ((left + 59_999) / 60_000));
        }
        long offline = h.offlineUntil - System.currentTimeMillis();
        m.putBoolean(h.offlineMission != 0 && offline > 0);
        if (h.offlineMission != 0 && offline > 0) {
            m.putLong(offline);
        }
    }

    /** Skill.fromBytes: the one skill every character has. */
    public static void skills(Msg m, Hero h) {
        if (h.skillDropped) {
            m.putByte(0);
            return;
        }
        m.putByte(1);
        skill(m, 1, "Chém mạnh", Math.min(10, 1 + h.level / 5), "Một đòn chém mạnh.");
    }

    /** Skill.fromBytes: an active one-target skill. */
    private static void skill(Msg m, int id, String name, int level, String desc) {
        m.putShort(id);
        m.putString(name);
        m.putByte(level);
        m.putByte(10);
        m.putByte(3);                     // active
        m.putByte(1);                     // one target
        m.putInt(5);                      // useMP
        m.putInt(0);                      // useHP
        m.putBoolean(false);
        m.putBoolean(true);               // default
        m.putString(desc);
        m.putByte(0);
    }

    /** The pet's skills as MsgHandler.processDataPlayerSkillMsg reads them. */
    public static void petSkills(Msg m, Hero.Pet p) {
        m.putByte(p.skills.size());
        for (int id : p.skills) {
            skill(m, id, PetRules.PET_SKILLS[id - PetRules.PET_SKILL_BASE], 1, "Kỹ năng pet.");
        }
    }

    /** Player.fromBytesMyPlayerData. */
    public static void myPlayer(Msg m, Hero h, Account a, Country c, String partnerName) {
        m.putInt(h.id);
        m.putString(h.name);
        m.putShort(h.level);
        m.putShort(0);                    // level2
        m.putByte(h.sex);
        m.putByte(h.race);
        m.putByte(h.job);
        m.putByte(h.model);
        m.putInt(h.icon());
        m.putInt(0);
        m.putInt(0);
        m.putShort(h.mapId);
        m.putShort(h.gx);
        m.putShort(h.gy);
        m.putInt(h.hp);
        m.putInt(h.mp);
        m.putInt(0);                      // hpMax / mpMax extra: the client computes the base
        m.putInt(0);
        m.putInt(h.exp);
        m.putInt(h.expMax());
        m.putInt(0);
        m.putInt(0);                      // exp2, expMax2
        m.putShort(h.cp);
        m.putInt(h.sp);
        m.putShort(h.str);
        m.putShort(h.con);
        m.putShort(h.agi);
        m.putShort(h.ilt);
        m.putShort(h.wis);
        m.putInt(h.money1);
        m.putInt(h.money2);
        m.putInt(h.money3);
        m.putByte(h.vipLevel);
        m.putByte(0);                     // vipLevel2
        m.putInt(h.setting);
        m.putBoolean(a != null && a.tourist);
        m.putInt(c == null ? 0 : c.id);
        m.putString(c == null ? "" : c.name);
        m.putByte(c == null ? 0 : c.members.get(h.id));
        m.putInt(h.leaderId);
        m.putByte(0);                     // masterFlag
        m.putString(partnerName);
        m.putString("");                  // title
        m.putInt(h.integral);             // honor
        for (int i = 0; i < 7; i++) {
            m.putInt(0);                  // arenaPoint .. pkCount
        }
        byte[] done = new byte[32];
        for (int id : h.missionsDone) {
            if (id >= 0 && id / 8 < done.length) {
                done[id / 8] |= (byte) (1 << (id % 8));
            }
        }
        m.putBytes(done);
        skills(m, h);
        m.putByte(1);
        m.putShort(1);                    // auto skill ids
        m.putShort(1);                    // initiative skill
        bag(m, h, h.wornAndBag());
    }

    /** PlayerBag.fromBytes. */
    public static void bag(Msg m, Hero h, List<Item> items) {
        m.putShort(h.bagEnd);
        m.putShort(items.size());
        for (Item it : items) {
            it.toBytes(m);
        }
    }

    /** Player.fromBytesOtherPlayer (Model.fromBytesBase first). */
    public static void otherPlayer(Msg m, Hero h) {
        m.putInt(h.id);
        m.putByte(3);                     // Model.TYPE_PLAYER
        m.putString(h.name);
        m.putShort(h.level);
        m.putInt(h.icon());
        m.putInt(0);
        m.putInt(0);
        m.putShort(h.gx);
        m.putShort(h.gy);
        m.putByte(h.sex);
        m.putByte(h.race);
        m.putByte(h.job);
        m.putByte(h.vipLevel);
        m.putInt(h.countryId);
        m.putInt(h.leaderId);
        m.putBoolean(h.stallName != null);
        if (h.stallName != null) {
            m.putString(h.stallName);
            m.putByte(h.stallEnchant ? 1 : 0); // 1 an enchant stall, 0 goods
        }
    }

    /** NPC.fromBytes; missions the character has finished are left out. */
    public static void npc(Msg m, World.Npc n, Hero h, World w) {
        m.putInt(n.id);
        m.putString(n.name);
        m.putByte(n.shopId == World.FORGE_SHOP_ID ? 4 : 0);  // npcType: 4 the smith, who also combines
        m.putInt(n.shopId > 0 ? 8 : 7);   // icon
        m.putShort(n.gx);
        m.putShort(n.gy);
        m.putByte(0);                     // missionGroupID
        m.putString(n.talk);
        m.putBoolean(true);
        m.putBoolean(true);
        m.putShort(n.shopId);
        List<World.Mission> open = new ArrayList<>();
        for (World.Mission mis : n.missions) {
            if (!h.missionsDone.contains(mis.id)) {
                open.add(mis);
            }
        }
        m.putBoolean(open.size() < n.missions.size());    // its finished missions can be done offline
        m.putByte(open.size());
        for (World.Mission mis : open) {
            m.putBytes(mis.toBytes(h, w));
        }
    }

    /** Monster.fromBytes. */
    public static void monster(Msg m, World.Monster mo) {
        m.putInt(mo.id);
        m.putString(mo.name);
        m.putInt(mo.icon());
        m.putByte(mo.level);
        m.putByte(mo.type);
        m.putInt(mo.hpMax);
        m.putInt(mo.mpMax);
        m.putShort(100);                  // speed
        m.putByte(1);                     // atkType
        m.putShort(mo.atkMin);
        m.putShort(mo.atkMax);
        m.putByte(0);                     // atk_time
        m.putShort(5);                    // dodge
        m.putShort(mo.atkMax);
        m.putShort(0);
        m.putShort(0);                    // atk_str, atk_agi, atk_magic
        m.putShort(mo.def);
        m.putShort(mo.def);
        m.putShort(mo.def);               // def_str, def_agi, def_magic
        for (int i = 0; i < 8; i++) {
            m.putShort(0);                // hitrate .. insight
        }
        for (int i = 0; i < 6; i++) {
            m.putShort(0);                // def_field .. magic_penetration
        }
        m.putInt(0);                      // bornStatus
    }

    /**
     * Battle.startBattle's start: battle id, the fighters (the foe after them), the character at slot 0 with its hp
     * and mp, then at its side its mercenaries set to fight and its worn pet.
     */
    public static Msg battleStart(Msg m, int battleId, Hero h, World w) {
        List<World.Monster> allies = new ArrayList<>();
        for (java.util.Map.Entry<Integer, long[]> e : h.mercenaries.entrySet()) {
            if (e.getValue()[0] == 2 && e.getValue()[1] > System.currentTimeMillis()) {
                allies.add(w.mercenaries.get(e.getKey()).unit);
            }
        }
        Hero.Pet pet = h.item(Hero.SLOT_PET) != null ? h.pet : null;
        m.putInt(battleId).putByte(2 + allies.size() + (pet == null ? 0 : 1)).putByte(0).putByte(3);
        otherPlayer(m, h);
        m.putInt(h.hp).putInt(h.mp);
        for (int i = 0; i < allies.size(); i++) {
            fighter(m, 1 + i, 5, allies.get(i), allies.get(i).hpMax);
        }
        if (pet != null) {
            fighter(m, 1 + allies.size(), 4, pet.fighter(), pet.hp);
        }
        return m;
    }

    /** A fighter at slot pos of a kind (Model.TYPE_*) as Battle.startBattle reads a monster: its record, hp, mp, battle block. */
    public static void fighter(Msg m, int pos, int kind, World.Monster mo, int hp) {
        m.putByte(pos).putByte(kind);
        monster(m, mo);
        m.putInt(hp).putInt(mo.mpMax);
        monsterBattle(m, mo);
    }

    /**
     * Battle.readMonster: escape rule and chance (bytes), money and exp it gives (ints), its words,
     * its skills (Skill.fromBytes) and its AI (MonsterAI.fromBytes after a true).
     */
    public static void monsterBattle(Msg m, World.Monster mo) {
        m.putByte(mo.escapeCond).putByte(mo.escapeRate).putInt(mo.money3).putInt(mo.exp).putString(mo.message);
        m.putByte(1);
        m.putShort(101).putString(mo.skill).putByte(1).putByte(1).putByte(3).putByte(1);
        m.putInt(0).putInt(0).putBoolean(false).putBoolean(false).putString(mo.skill + ": đòn mạnh.").putByte(0);
        m.putBoolean(true);
        m.putByte(-1).putByte(2).putShort(0);          // any target, first alive; no opening skill
        m.putByte(1).putShort(101).putByte(30);        // its skill at 30 %
        m.putString("Dùng " + mo.skill + " (30%).");
    }

    /** GameWorld.loadMap's block: map, tile, NPCs, monsters, other players on the map. */
    public static void mapBlock(Msg m, State st, Session s) {
        Hero h = s.hero;
        World.GameMap map = st.world.maps.get((int) h.mapId);
        m.putShort(map.id);
        m.putShort(0);                    // not a mirror map
        m.putByte(h.gx);
        m.putByte(h.gy);
        m.putByte(map.npcs.size());
        for (World.Npc n : map.npcs) {
            npc(m, n, h, st.world);
        }
        m.putByte(map.monsters.size());
        for (World.Monster mo : map.monsters) {
            monster(m, mo);
        }
        List<Session> others = st.othersOnMap(s, map.id);
        m.putByte(others.size());
        for (Session o : others) {
            otherPlayer(m, o.hero);
        }
    }

    /** MyPet.fromBytesDetail. */
    public static void petDetail(Msg m, Hero.Pet p) {
        if (p == null) {
            m.putByte(-1);
            return;
        }
        m.putByte(p.id);
        m.putString(p.name);
        m.putByte(p.level);
        m.putInt(7);                      // icon
        m.putInt(p.hp);
        m.putInt(p.mp);
        m.putInt(p.exp);
        m.putInt(p.level * 80);           // expMax
        m.putInt(0);                      // sp
        m.putShort(p.str);
        m.putShort(p.con);
        m.putShort(p.agi);
        m.putShort(p.ilt);
        m.putShort(p.wis);
        m.putByte(p.grow);
        m.putByte(p.compre);
        m.putByte(0);                     // cp
        m.putByte(1);                     // growLevel
        m.putLong(30L * 24 * 3600 * 1000); // lifetime left
        m.putShort(80);                   // hitrate
        m.putByte(1);                     // atkType
        m.putShort(p.fighter().atkMin);
        m.putShort(p.fighter().atkMax);
        m.putByte(0);                     // atk time
        m.putByte(0);                     // job
        m.putByte(2);                     // grade
        m.putByte(0);                     // auto skills
        m.putShort(0);                    // initiative skill
        petSkills(m, p);
        m.putByte(0);                     // vipLevel
        m.putInt(0);                      // bornStatus
        m.putShort(0);                    // head icon
    }

    /**
     * The change block GameWorld.applyChanges reads: changed slots (with the item or empty),
     * changed values (Player.get keys: 2 hp, 3 mp, 11..13 money), then a text.
     */
    public static final class Changes {
        private final Hero h;
        private final List<Integer> slots = new ArrayList<>();
        private final List<Integer> keys = new ArrayList<>();
        private String text = "";

        public Changes(Hero h) {
            this.h = h;
        }

        public Changes slot(int slot) {
            if (!slots.contains(slot)) {
                slots.add(slot);
            }
            return this;
        }

        public Changes slots(List<Integer> list) {
            for (int s : list) {
                slot(s);
            }
            return this;
        }

        public Changes key(int key) {
            if (!keys.contains(key)) {
                keys.add(key);
            }
            return this;
        }

        public Changes money() {
            return key(11).key(12).key(13);
        }

        public Changes text(String t) {
            text = t;
            return this;
        }

        private int value(int key) {
            switch (key) {
            case 2:
                return h.hp;
            case 3:
                return h.mp;
            case 11:
                return h.money1;
            case 12:
                return h.money2;
            case 13:
                return h.money3;
            case 68:
                return h.integral;
            default:
                throw new IllegalArgumentException("no value for key " + key);
            }
        }

        public void write(Msg m) {
            m.putByte(slots.size());
            for (int s : slots) {
                m.putShort(s);
                Item it = h.item(s);
                m.putBoolean(it != null);
                if (it != null) {
                    it.toBytes(m);
                }
            }
            m.putByte(keys.size());
            for (int k : keys) {
                m.putShort(k);
                m.putInt(value(k));
            }
            m.putString(text);
        }
    }

    /**
     * The items-added layout of MsgHandler.processAddItemMsg: byte n, n full items. Each record
     * carries the count gained and slot -1, so the client stacks it into its bag itself (a slot
     * given there would be taken as a count by PlayerBag.addItem(Item, short)).
     */
    public static void addedItems(Msg m, List<Item> gained) {
        m.putByte(gained.size());
        for (Item it : gained) {
            it.copy(it.quantity, -1).toBytes(m);
        }
    }
}
