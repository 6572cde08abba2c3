/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Pets: details of the pet whose item is at a slot (15501, 15502; 13032 a pet linked in chat) and
 * renaming it (15503), evolving it (24751, 24752), composing it from other pets (26701, 26702).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class PetRules {
    private final State st;

    public PetRules(State st) {
        this.st = st;
        this.random = st.random;
    }

    public void register(Rules r) {
        r.on(15501, "PET_INFO", this::petInfo);
        r.on(15502, "PET_SEE", this::petSee);
        r.on(15503, "PET_CHANGE_NAME", this::petChangeName);
        r.on(24751, "PET_EVOLVE_INFO", this::evolveInfo);
        r.on(24752, "PET_EVOLVE", this::evolve);
        r.on(26701, "PET_COMPOSITE_DATA", this::compositeData);
        r.on(26702, "PET_COMPOSITE_SURE", this::composite);
        r.on(15516, "PET_SEAL_INFO", this::sealInfo);
        r.on(15517, "PET_SEAL", this::seal);
        r.on(30216, "PET_ADD_SKILL", this::addSkill);
        r.on(30217, "PET_RESET", this::reset);
        r.on(13032, "CHAT_PET_SEE", this::chatPetSee);
        r.on(14001, "MERCENARY_LIST", this::mercList);
        r.on(14002, "MERCENARY_BUY", this::mercBuy);
        r.on(14003, "MERCENARY_DEL", this::mercDel);
        r.on(14004, "MERCENARY_INFO", this::mercInfo);
        r.on(14005, "MERCENARY_MY_INFO", this::mercMyInfo);
        r.on(14006, "MERCENARY_MY_LIST", this::mercMyList);
        r.on(14007, "MERCENARY_SET_STATUS", this::mercSetStatus);
    }

    /** The pet whose item is at slot. */
    private static Hero.Pet petAt(Hero h, int slot) {
        return h == null ? null : h.petOf(h.item(slot));
    }

    /** short slot, byte n, n x int. Answer: MyPet.fromBytesDetail (byte -1 = no pet). */
    private Msg petInfo(Session s, Msg req) {
        int slot = req.getShort();
        Msg m = new Msg(req.id());
        Records.petDetail(m, petAt(s.hero, slot));
        return m;
    }

    /** short slot. Answer: MyPet.fromBytesDetail. */
    private Msg petSee(Session s, Msg req) {
        return petInfo(s, req);
    }

    /** short slot, String name. Answer: int money1, money2, money3 (renaming costs the client's 50 Lá). */
    private Msg petChangeName(Session s, Msg req) {
        Hero h = s.hero;
        Hero.Pet pet = petAt(h, req.getShort());
        String name = req.getString().trim();
        if (pet == null) {
            return Rules.error(req, "Không có thú cưng!");
        }
        if (name.isEmpty() || name.length() > 12) {
            return Rules.error(req, "Tên dài 1-12 ký tự!");
        }
        if (h.money2 < 50) {
            return Rules.error(req, "Không đủ tiền!");
        }
        h.money2 -= 50;
        pet.name = name;
        return new Msg(req.id()).putInt(h.money1).putInt(h.money2).putInt(h.money3);
    }
    /** KNB an evolution costs; it raises each of the pet's five values by 2. */
    private static final int EVOLVE_COST = 10;

    /** short slot. Answer: result, int cost, String what the pet becomes. */
    private Msg evolveInfo(Session s, Msg req) {
        if (petAt(s.hero, req.getShort()) == null) {
            return Rules.fail(req, "Không có thú cưng!");
        }
        return Rules.ok(req).putInt(EVOLVE_COST).putString("Tiến hóa: Lực, Thể, Nhanh, Trí, Tinh +2.");
    }

    /** short slot. Answer: result, text, int money1, the pet item. */
    private Msg evolve(Session s, Msg req) {
        Hero h = s.hero;
        int slot = req.getShort();
        Hero.Pet pet = petAt(h, slot);
        if (pet == null || h.money1 < EVOLVE_COST) {
            return Rules.fail(req, pet == null ? "Không có thú cưng!" : "Không đủ KNB!");
        }
        h.money1 -= EVOLVE_COST;
        pet.str += 2;
        pet.con += 2;
        pet.agi += 2;
        pet.ilt += 2;
        pet.wis += 2;
        Msg m = Rules.ok(req).putString(pet.name + " đã tiến hóa!").putInt(h.money1);
        h.item(slot).toBytes(m);
        return m;
    }

    /** Silver a composite costs per pet grade; one material pet is needed. */
    private static final int COMPOSITE_PRICE = 100, COMPOSITE_NEED = 1;

    /** Bag slots of the pet items other than the one at slot (the materials). */
    private static List<Integer> otherPets(Hero h, int slot) {
        List<Integer> list = new ArrayList<>();
        for (int i = Hero.BAG_START; i <= h.bagEnd; i++) {
            if (i != slot && h.bag[i] != null && h.bag[i].def.type == 32) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * short petSlot. Answer: result, short pettype, byte grade after, int petid, int money1..3,
     * byte needNum, String desc, byte n, n x short material slot.
     */
    private Msg compositeData(Session s, Msg req) {
        Hero h = s.hero;
        int slot = req.getShort();
        Hero.Pet pet = petAt(h, slot);
        if (pet == null) {
            return Rules.fail(req, "Không có thú cưng!");
        }
        Item it = h.item(slot);
        List<Integer> others = otherPets(h, slot);
        Msg m = Rules.ok(req).putShort(it.def.id).putByte(it.def.grade + 1).putInt(pet.id);
        m.putInt(0).putInt(0).putInt(COMPOSITE_PRICE * it.def.grade).putByte(COMPOSITE_NEED);
        m.putString(pet.name + ": hợp thành thêm " + COMPOSITE_NEED + " pet, mọi chỉ số +3.").putByte(others.size());
        for (int o : others) {
            m.putShort(o);
        }
        return m;
    }

    /**
     * short pettype, byte grade, int petid, byte n, n x (short slot, int itemId), int money1..3.
     * Answer: result, text, int money1..3, byte n, n x short slot taken, the pet item.
     */
    private Msg composite(Session s, Msg req) {
        Hero h = s.hero;
        req.getShort();
        req.getByte();
        int petId = req.getInt();
        int n = req.getByte();
        List<Integer> taken = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            int slot = req.getShort();
            Item it = h == null ? null : h.item(slot);
            if (it == null || it.def.type != 32 || it.def.id != req.getInt() || slot < Hero.BAG_START) {
                return Rules.fail(req, "Pet nguyên liệu không hợp lệ!");
            }
            taken.add(slot);
        }
        List<Integer> held = h == null ? new ArrayList<>() : otherPets(h, -1);
        held.add(0, Hero.SLOT_PET);
        int petSlot = held.stream().filter(i -> petAt(h, i) != null && petAt(h, i).id == petId).findFirst().orElse(-1);
        if (petSlot < 0 || taken.contains(petSlot)) {
            return Rules.fail(req, "Không có thú cưng!");
        }
        int price = COMPOSITE_PRICE * h.item(petSlot).def.grade;
        if (taken.size() < COMPOSITE_NEED) {
            return Rules.fail(req, "Cần " + COMPOSITE_NEED + " pet nguyên liệu!");
        }
        if (h.money3 < price) {
            return Rules.fail(req, "Không đủ Bạc!");
        }
        h.money3 -= price;
        for (int slot : taken) {
            h.bag[slot] = null;
        }
        Hero.Pet pet = petAt(h, petSlot);
        pet.str += 3;
        pet.con += 3;
        pet.agi += 3;
        pet.ilt += 3;
        pet.wis += 3;
        Msg m = Rules.ok(req).putString(pet.name + " hợp thành thành công, chỉ số +3!");
        m.putInt(h.money1).putInt(h.money2).putInt(h.money3).putByte(taken.size());
        for (int slot : taken) {
            m.putShort(slot);
        }
        h.item(petSlot).toBytes(m);
        return m;
    }

    /** The ways of sealing: {type, price, money kind (11 KNB, 13 Bạc), success rate %}, their names. */
    private static final int[][] SEALS = { { 1, 100, 13, 60 }, { 2, 10, 11, 100 } };
    private static final String[] SEAL_NAMES = { "Phong ấn thường", "Phong ấn chắc chắn" };

    /** short slot. Answer: result, byte n, the books it can give, byte n, n x (int type, int price, byte kind, int rate, name). */
    private Msg sealInfo(Session s, Msg req) {
        Hero.Pet pet = petAt(s.hero, req.getShort());
        if (pet == null) {
            return Rules.fail(req, "Không có thú cưng!");
        }
        Msg m = Rules.ok(req).putByte(1).putString(Item.def(Item.PET_EXP_BOOK).name + " x" + pet.level).putByte(SEALS.length);
        for (int i = 0; i < SEALS.length; i++) {
            m.putInt(SEALS[i][0]).putInt(SEALS[i][1]).putByte(SEALS[i][2]).putInt(SEALS[i][3]).putString(SEAL_NAMES[i]);
        }
        return m;
    }

    /**
     * short slot, int type: the pet goes either way; on success it gives its books. Answer: result,
     * byte 1 success / 2 failure, bool books follow, [items added], int money1..3.
     */
    private Msg seal(Session s, Msg req) {
        Hero h = s.hero;
        int slot = req.getShort();
        int type = req.getInt();
        Hero.Pet pet = petAt(h, slot);
        int[] way = null;
        for (int[] w : SEALS) {
            if (w[0] == type) {
                way = w;
            }
        }
        if (pet == null || way == null) {
            return Rules.fail(req, pet == null ? "Không có thú cưng!" : "Không có cách phong ấn này!");
        }
        if ((way[2] == 11 ? h.money1 : h.money3) < way[1]) {
            return Rules.fail(req, way[2] == 11 ? "Không đủ KNB!" : "Không đủ Bạc!");
        }
        if (way[2] == 11) {
            h.money1 -= way[1];
        } else {
            h.money3 -= way[1];
        }
        h.bag[slot] = null;
        if (pet == h.pet) {
            h.pet = null;
        }
        boolean ok = random.nextInt(100) < way[3];
        Msg m = Rules.ok(req).putByte(ok ? 1 : 2).putBoolean(ok);
        if (ok) {
            Item.Def book = Item.def(Item.PET_EXP_BOOK);
            int before = BagRules.countInBag(h, book);
            h.addToBag(book, pet.level);
            Records.addedItems(m, List.of(new Item(book, BagRules.countInBag(h, book) - before, -1)));
        }
        return m.putInt(h.money1).putInt(h.money2).putInt(h.money3);
    }

    /** The skills an add-skill item teaches (ids from PET_SKILL_BASE). */
    static final int PET_SKILL_BASE = 101;
    static final String[] PET_SKILLS = { "Cắn xé", "Hộ chủ", "Tật phong", "Hồi xuân" };
    private final java.util.Random random;

    /** The pet a pet item request names: int pet id (the client's own until it asks the details), short pet item slot. */
    private static Hero.Pet namedPet(Hero h, Msg req) {
        req.getInt();
        return petAt(h, req.getShort());
    }

    /**
     * short item slot, int item id, int petId, short pet slot, short skill replaced (-1 new).
     * Answer: result, the change block (the item used), the pet's skills.
     */
    private Msg addSkill(Session s, Msg req) {
        Hero h = s.hero;
        Item it = ItemRules.named(h, req);
        Hero.Pet pet = namedPet(h, req);
        int replace = req.getShort();
        if (it == null || it.def.id != Item.PET_ADD_SKILL || pet == null) {
            return Rules.fail(req, it == null || it.def.id != Item.PET_ADD_SKILL ? "Không tìm thấy vật phẩm!" : "Không có thú cưng!");
        }
        if (replace >= 0 && !pet.skills.contains(replace)) {
            return Rules.fail(req, "Pet không có kỹ năng này!");
        }
        List<Integer> left = new ArrayList<>();
        for (int i = 0; i < PET_SKILLS.length; i++) {
            if (!pet.skills.contains(PET_SKILL_BASE + i)) {
                left.add(PET_SKILL_BASE + i);
            }
        }
        if (left.isEmpty()) {
            return Rules.fail(req, "Pet đã học hết kỹ năng!");
        }
        int learnt = left.get(random.nextInt(left.size()));
        if (replace >= 0) {
            pet.skills.set(pet.skills.indexOf(replace), learnt);
        } else {
            pet.skills.add(learnt);
        }
        h.removeFrom(it.slot, 1);
        Msg m = ItemRules.changes(req, new Records.Changes(h).slot(it.slot)
                .text(pet.name + " học được " + PET_SKILLS[learnt - PET_SKILL_BASE] + "!"));
        Records.petSkills(m, pet);
        return m;
    }

    /** short item slot, int item id, int petId, short pet slot. Answer: result, the change block, byte grow, byte compre. */
    private Msg reset(Session s, Msg req) {
        Hero h = s.hero;
        Item it = ItemRules.named(h, req);
        Hero.Pet pet = namedPet(h, req);
        if (it == null || it.def.id != Item.PET_RESET || pet == null) {
            return Rules.fail(req, it == null || it.def.id != Item.PET_RESET ? "Không tìm thấy vật phẩm!" : "Không có thú cưng!");
        }
        pet.grow = 10 + random.nextInt(21);
        pet.compre = 5 + random.nextInt(16);
        h.removeFrom(it.slot, 1);
        Msg m = ItemRules.changes(req, new Records.Changes(h).slot(it.slot).text(""));
        return m.putByte(pet.grow).putByte(pet.compre);
    }

    /** int ownerId, short slot: a pet linked in chat. Answer: MyPet.fromBytesDetail. */
    private Msg chatPetSee(Session s, Msg req) {
        Hero owner = st.heroes.get(req.getInt());
        Hero.Pet pet = petAt(owner, req.getShort());
        if (pet == null) {
            return Rules.error(req, "Không có thú cưng này!");
        }
        Msg m = new Msg(req.id());
        Records.petDetail(m, pet);
        return m;
    }

    /** Mercenary.fromBytesList: short group, [prices], level, job, icons, strength, name, type, expiry. */
    private static void mercRow(Msg m, World.Mercenary g, long[] hired) {
        m.putShort(g.groupId);
        if (hired == null) {
            m.putInt(0).putInt(0).putInt(g.money3);
        }
        m.putByte(g.unit.level).putByte(g.job).putInt(g.unit.icon()).putInt(0).putInt(0);
        m.putByte(g.unit.level * 10).putString(g.unit.name).putByte(g.unit.type);
        if (hired == null) {
            m.putShort(World.MERCENARY_DAYS);
        } else {
            m.putInt((int) Math.max(0, hired[1] - System.currentTimeMillis()));
        }
    }

    /** Mercenary.fromBytesMercenary for the unit, then its pet (none: id -1). */
    private static void mercUnit(Msg m, World.Mercenary g) {
        Records.monster(m, g.unit);
        m.putString(g.info).putByte(g.job).putByte(g.unit.level * 10);
        m.putInt(g.unit.hpMax).putInt(g.unit.mpMax).putInt(0).putInt(0);
        m.putBoolean(false);              // no skills of its own
        m.putInt(-1);                     // no pet
    }

    /** Hired groups, expired ones dropped. */
    private static java.util.Map<Integer, long[]> hired(Hero h) {
        h.mercenaries.values().removeIf(v -> v[1] <= System.currentTimeMillis());
        return h.mercenaries;
    }

    /** short shopId, byte group, short page. Answer: short total, byte n, the offers. */
    private Msg mercList(Session s, Msg req) {
        java.util.Collection<World.Mercenary> all = st.world.mercenaries.values();
        Msg m = new Msg(req.id()).putShort(all.size());
        if (!all.isEmpty()) {
            m.putByte(all.size());
            for (World.Mercenary g : all) {
                mercRow(m, g, null);
            }
        }
        return m;
    }

    /** short shopId, short groupId, bool full. Answer: result, short group, int ms left, byte status, money totals. */
    private Msg mercBuy(Session s, Msg req) {
        Hero h = s.hero;
        req.getShort();
        World.Mercenary g = st.world.mercenaries.get((int) req.getShort());
        if (h == null || g == null) {
            return Rules.fail(req, "Không có dụng binh này!");
        }
        if (hired(h).containsKey(g.groupId)) {
            return Rules.fail(req, "Đã thuê dụng binh này!");
        }
        if (h.money3 < g.money3) {
            return Rules.fail(req, "Không đủ Bạc!");
        }
        h.money3 -= g.money3;
        long ms = World.MERCENARY_DAYS * 24L * 3600 * 1000;
        h.mercenaries.put(g.groupId, new long[] { 1, System.currentTimeMillis() + ms });
        return Rules.ok(req).putShort(g.groupId).putInt((int) ms).putByte(1)
                .putInt(h.money1).putInt(h.money2).putInt(h.money3);
    }

    /** short groupId: dismisses it. Answer: empty. */
    private Msg mercDel(Session s, Msg req) {
        int group = req.getShort();
        if (s.hero == null || hired(s.hero).remove(group) == null) {
            return Rules.error(req, "Chưa thuê dụng binh này!");
        }
        return new Msg(req.id());
    }

    /** short groupId. Answer: the unit and its pet. */
    private Msg mercInfo(Session s, Msg req) {
        World.Mercenary g = st.world.mercenaries.get((int) req.getShort());
        if (g == null) {
            return Rules.error(req, "Không có dụng binh này!");
        }
        Msg m = new Msg(req.id());
        mercUnit(m, g);
        return m;
    }

    /** int gid, short groupId. Answer: short group, int ms left (not hired: the term a hire gives), the unit and its pet. */
    private Msg mercMyInfo(Session s, Msg req) {
        req.getInt();
        int group = req.getShort();
        long[] v = s.hero == null ? null : hired(s.hero).get(group);
        World.Mercenary g = st.world.mercenaries.get(group);
        if (s.hero == null || g == null) {
            return Rules.error(req, "Không có dụng binh này!");
        }
        long left = v == null ? World.MERCENARY_DAYS * 24L * 3600 * 1000 : v[1] - System.currentTimeMillis();
        Msg m = new Msg(req.id()).putShort(group).putInt((int) left);
        mercUnit(m, g);
        return m;
    }

    /** Answer: byte n, the hired groups that are resting (fighting ones the client holds). */
    private Msg mercMyList(Session s, Msg req) {
        List<Integer> resting = new ArrayList<>();
        if (s.hero != null) {
            for (java.util.Map.Entry<Integer, long[]> e : hired(s.hero).entrySet()) {
                if (e.getValue()[0] != 2) {
                    resting.add(e.getKey());
                }
            }
        }
        Msg m = new Msg(req.id()).putByte(resting.size());
        for (int group : resting) {
            mercRow(m, st.world.mercenaries.get(group), s.hero.mercenaries.get(group));
        }
        return m;
    }

    /** short groupId, bool full, byte status (1 rest, 2 fight, 3 dismiss). Answer: [fight and full: unit, pet]. */
    private Msg mercSetStatus(Session s, Msg req) {
        int group = req.getShort();
        boolean full = req.getBoolean();
        int status = req.getByte();
        long[] v = s.hero == null ? null : hired(s.hero).get(group);
        if (v == null || status < 1 || status > 3) {
            return Rules.error(req, "Chưa thuê dụng binh này!");
        }
        if (status == 3) {
            s.hero.mercenaries.remove(group);
        } else {
            v[0] = status;
        }
        Msg m = new Msg(req.id());
        if (status == 2 && full) {
            mercUnit(m, st.world.mercenaries.get(group));
        }
        return m;
    }
}
