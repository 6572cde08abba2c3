/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * Pets: details of the pet whose item is at a slot (15501, 15502; 13032 a pet linked in chat)
 * and renaming it (15503), evolving it (24751, 24752). A character has one pet; its item (type 32) starts worn in slot 1.
 * Mercenaries (14001..14007): hired for seven days with silver, resting or fighting.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class PetRules {
    private final State st;

    public PetRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(15501, "PET_INFO", this::petInfo);
        r.on(15502, "PET_SEE", this::petSee);
        r.on(15503, "PET_CHANGE_NAME", this::petChangeName);
        r.on(24751, "PET_EVOLVE_INFO", this::evolveInfo);
        r.on(24752, "PET_EVOLVE", this::evolve);
        r.on(13032, "CHAT_PET_SEE", this::chatPetSee);
        r.on(14001, "MERCENARY_LIST", this::mercList);
        r.on(14002, "MERCENARY_BUY", this::mercBuy);
        r.on(14003, "MERCENARY_DEL", this::mercDel);
        r.on(14004, "MERCENARY_INFO", this::mercInfo);
        r.on(14005, "MERCENARY_MY_INFO", this::mercMyInfo);
        r.on(14006, "MERCENARY_MY_LIST", this::mercMyList);
        r.on(14007, "MERCENARY_SET_STATUS", this::mercSetStatus);
    }

    /** The character's pet when its item is at slot. */
    private static Hero.Pet petAt(Hero h, int slot) {
        Item it = h == null ? null : h.item(slot);
        return it != null && it.def.type == 32 ? h.pet : null;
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

    // ---------------------------------------------------------------- mercenaries

    /** Mercenary.fromBytesList: short group, [prices], level, job, icons, strength, name, type, expiry. */
    private static void mercRow(Msg m, World.Mercenary g, long[] hired) {
        m.putShort(g.groupId);
        if (hired == null) {
            m.putInt(0).putInt(0).putInt(g.money3);
        }
        m.putByte(g.unit.level).putByte(g.job).putInt(g.unit.icon()).putInt(0).putInt(0);
        m.putByte(g.unit.level * 10).putString(g.unit.name).putByte(0);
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
