/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * Pets: details of the pet whose item is at a slot (15501, 15502) and renaming it (15503).
 * A character has one pet; its item (type 32) starts worn in slot 1.
 */
package pvtk.server;

public final class PetRules {
    private final State st;

    public PetRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(15501, "PET_INFO", this::petInfo);
        r.on(15502, "PET_SEE", this::petSee);
        r.on(15503, "PET_CHANGE_NAME", this::petChangeName);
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

    /** short slot, String name. Answer: int money1, money2, money3 (renaming is free). */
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
        pet.name = name;
        return new Msg(req.id()).putInt(h.money1).putInt(h.money2).putInt(h.money3);
    }
}
