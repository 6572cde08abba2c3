/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Characters between players.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class ActorRules {
    private final State st;

    public ActorRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(16210, "ACTOR_SELL_LIST", this::sellList);
        r.on(16211, "ACTOR_SELL_BUY", this::sellBuy);
        r.on(16212, "ACTOR_SELL_MY", this::sellMy);
        r.on(16228, "SELL_ACTOR_INFO", this::sellInfo);
        r.on(16220, "MASTER_LIST", this::masterList);
        r.on(16221, "MASTER_ADD", this::masterAdd);
        r.on(16222, "MASTER_DEL", this::masterDel);
        r.on(16223, "MASTER_INFO", this::masterInfo);
        r.on(16224, "MASTER_ACCEPT", this::masterAccept);
        r.on(16101, "LEARN_SKILL_ITEM", (s, q) -> learnBook(s, q, false));
        r.on(16105, "CHAT_UP", (s, q) -> chatUp(s, q));
        r.on(16102, "LEARN_SEAL_SKILL_ITEM", (s, q) -> learnBook(s, q, false));
        r.on(16103, "LEARN_FORMATION_ITEM", (s, q) -> learnBook(s, q, true));
        r.on(16104, "FORMATION_LIST", this::formationList);
        r.on(11011, "DROP_SKILL", this::dropSkill);
        r.on(17401, "IDENTIFY_STATUS", this::identifyStatus);
        r.on(17402, "IDENTIFY_SUBMIT", this::identifySubmit);
    }

    /**
     * byte searchType (0 all, 1 filtered), byte job (0 all), byte sex (0 all, 1 male, 2 female),
     * byte sort (0 level, else price), short start, short count. Answer: short total, byte n,
     * offers (long id, int owner, int character, name, level, sex, race, job, icon, money1..3).
     */
    private Msg sellList(Session s, Msg req) {
        boolean filtered = req.getByte() == 1;
        int job = req.getByte(), sex = req.getByte(), sort = req.getByte();
        int start = req.getShort(), count = req.getShort();
        List<State.ActorSale> match = new ArrayList<>();
        for (State.ActorSale a : st.actorSales) {
            if (!filtered || ((job == 0 || a.hero.job == job) && (sex == 0 || a.hero.sex == sex - 1))) {
                match.add(a);
            }
        }
        if (filtered) {
            match.sort((x, y) -> sort == 0 ? y.hero.level - x.hero.level : x.money3 - y.money3);
        }
        int[] p = Rules.page(match.size(), start, count);
        Msg m = new Msg(req.id()).putShort(match.size()).putByte(p[1] - p[0]);
        for (State.ActorSale a : match.subList(p[0], p[1])) {
            Hero h = a.hero;
            Account owner = st.account(h.accountUser);
            int ownerId = owner == null || owner.heroes[0] == null ? 0 : owner.heroes[0].id;
            m.putLong(a.id).putInt(ownerId).putInt(h.id).putString(h.name).putShort(h.level).putByte(h.sex)
                    .putByte(h.race).putByte(h.job).putInt(h.icon()).putInt(a.money1).putInt(a.money2).putInt(a.money3);
        }
        return m;
    }

    private State.ActorSale sale(long id) {
        for (State.ActorSale a : st.actorSales) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** long sellId. The character joins the buyer's account. Answer: status, int money1..3 totals. */
    private Msg sellBuy(Session s, Msg req) {
        Hero h = s.hero;
        State.ActorSale a = sale(req.getLong());
        Account buyer = s.account;
        if (h == null || buyer == null || a == null) {
            return Rules.fail(req, "Nhân vật đã được bán!");
        }
        if (a.hero.accountUser.equals(buyer.user)) {
            return Rules.fail(req, "Không thể mua nhân vật của mình!");
        }
        if (h.money1 < a.money1 || h.money2 < a.money2 || h.money3 < a.money3) {
            return Rules.fail(req, "Không đủ tiền!");
        }
        int slot = buyer.freeSlot();
        if (slot < 0) {
            return Rules.fail(req, "Tài khoản đã đủ " + Account.SLOTS + " nhân vật!");
        }
        Account seller = st.account(a.hero.accountUser);
        if (seller != null) {
            seller.heroes[seller.slotOf(a.hero.id)] = null;
            for (Hero other : seller.heroes) {
                if (other != null) {
                    other.money1 += a.money1;
                    other.money2 += a.money2;
                    other.money3 += a.money3;
                    st.tell(other, a.hero.name + " đã được bán.");
                    break;
                }
            }
        }
        h.money1 -= a.money1;
        h.money2 -= a.money2;
        h.money3 -= a.money3;
        a.hero.accountUser = buyer.user;
        buyer.heroes[slot] = a.hero;
        st.actorSales.remove(a);
        return Rules.ok(req).putInt(h.money1).putInt(h.money2).putInt(h.money3);
    }

    /** byte action (0 withdraw), int characterId: an offer of one of my characters. Answer: status, text. */
    private Msg sellMy(Session s, Msg req) {
        int action = req.getByte();
        int id = req.getInt();
        for (State.ActorSale a : st.actorSales) {
            if (action == 0 && a.hero.id == id && s.account != null && a.hero.accountUser.equals(s.account.user)) {
                st.actorSales.remove(a);
                return Rules.act(req, true, "Đã thu hồi " + a.hero.name + ".");
            }
        }
        return Rules.act(req, false, "Không có nhân vật này đang bán!");
    }

    /**
     * byte category (5 pet, 7 rare items, 8 special items, 9 pet items, others: none kept),
     * int characterId, long sellId, short petSlot. Answer: status; the pet (5) or a text and items.
     */
    private Msg sellInfo(Session s, Msg req) {
        int category = req.getByte();
        Hero h = st.heroes.get(req.getInt());
        if (h == null) {
            return Rules.fail(req, "Không tìm thấy nhân vật!");
        }
        Msg m = Rules.ok(req);
        if (category == 5) {
            Records.petDetail(m, h.pet);
            return m;
        }
        List<Item> items = new ArrayList<>();
        for (Item it : h.wornAndBag()) {
            int cls = it.def.itemClass();
            if (category == 7 && it.def.grade >= 2 && cls <= 2 || category == 8 && cls >= 4 && cls <= 6
                    || category == 9 && cls == 3) {
                items.add(it);
            }
        }
        m.putString(h.name + ": " + items.size() + " vật phẩm").putByte(items.size());
        for (Item it : items) {
            it.toBytes(m);
        }
        return m;
    }

    private int apprentices(Hero master) {
        int n = 0;
        for (Hero o : st.heroes.values()) {
            if (o.masterId == master.id) {
                n++;
            }
        }
        return n;
    }

    /** byte job (0 all), byte status (0 all, 1 online, 2 offline), short start, short count. */
    private Msg masterList(Session s, Msg req) {
        int job = req.getByte(), status = req.getByte();
        int start = req.getShort(), count = req.getShort();
        List<Hero> match = new ArrayList<>();
        for (Hero o : st.heroes.values()) {
            boolean online = st.sessionOf(o) != null;
            if (o.takesApprentices && (job == 0 || o.job == job) && (status == 0 || online == (status == 1))) {
                match.add(o);
            }
        }
        int[] p = Rules.page(match.size(), start, count);
        Msg m = new Msg(req.id()).putShort(match.size()).putByte(p[1] - p[0]);
        for (Hero o : match.subList(p[0], p[1])) {
            m.putInt(o.id).putString(o.name).putShort(o.level).putByte(o.sex).putByte(o.race).putByte(o.job)
                    .putInt(o.icon()).putBoolean(st.sessionOf(o) != null).putByte(apprentices(o));
        }
        return m;
    }

    /** int id: the player becomes my master when listed as taking apprentices. */
    private Msg masterAdd(Session s, Msg req) {
        Hero h = s.hero;
        Hero master = st.heroes.get(req.getInt());
        if (h == null || master == null || master == h) {
            return Rules.act(req, false, "Không tìm thấy người chơi!");
        }
        if (h.masterId != 0) {
            return Rules.act(req, false, "Bạn đã có sư phụ!");
        }
        if (!master.takesApprentices) {
            return Rules.act(req, false, master.name + " không nhận đồ đệ.");
        }
        if (master.level <= h.level) {
            return Rules.act(req, false, "Sư phụ phải có cấp cao hơn bạn!");
        }
        h.masterId = master.id;
        st.tell(master, h.name + " đã bái bạn làm sư phụ.");
        return Rules.act(req, true, "Đã bái " + master.name + " làm sư phụ.");
    }

    /** int id: my master or one of my apprentices. */
    private Msg masterDel(Session s, Msg req) {
        Hero h = s.hero;
        Hero o = st.heroes.get(req.getInt());
        if (h != null && o != null && h.masterId == o.id) {
            h.masterId = 0;
        } else if (h != null && o != null && o.masterId == h.id) {
            o.masterId = 0;
        } else {
            return Rules.act(req, false, "Không có quan hệ sư đồ!");
        }
        st.tell(o, h.name + " đã cắt quan hệ sư đồ.");
        return Rules.act(req, true, "Đã cắt quan hệ sư đồ với " + o.name + ".");
    }

    /** Answer: status, text, boolean listed. */
    private Msg masterInfo(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        Hero master = st.heroes.get(h.masterId);
        String text = (master == null ? "Chưa có sư phụ." : "Sư phụ: " + master.name + ".") + "\nĐồ đệ: "
                + apprentices(h) + "\n" + (h.takesApprentices ? "Đang nhận đồ đệ." : "Chưa đăng ký nhận đồ đệ.");
        return Rules.ok(req).putString(text).putBoolean(h.takesApprentices);
    }

    /** byte accept (1 start, 0 stop taking apprentices). */
    private Msg masterAccept(Session s, Msg req) {
        Hero h = s.hero;
        boolean accept = req.getByte() == 1;
        if (h == null) {
            return Rules.act(req, false, "Chưa vào game!");
        }
        if (accept && h.level < 10) {
            return Rules.act(req, false, "Cần cấp 10 để nhận đồ đệ!");
        }
        h.takesApprentices = accept;
        return Rules.act(req, true, accept ? "Đã đăng ký nhận đồ đệ." : "Đã ngừng nhận đồ đệ.");
    }

    /**
     * int playerId (0: only the list). The greeting reaches that player. Answer: status, text,
     * byte n, the players greeting me (int id, name, byte level, byte job, words).
     */
    private Msg chatUp(Session s, Msg req) {
        Hero h = s.hero;
        int id = req.getInt();
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        String text = "Chưa ai bắt chuyện với bạn.";
        Hero o = st.heroes.get(id);
        if (id != 0) {
            if (o == null || o == h) {
                return Rules.fail(req, "Không tìm thấy người chơi!");
            }
            o.greetedBy.remove((Integer) h.id);
            o.greetedBy.add(h.id);
            st.tell(o, h.name + " muốn làm quen với bạn.");
            text = "Đã bắt chuyện với " + o.name + ".";
        }
        Msg m = Rules.ok(req).putString(text).putByte(h.greetedBy.size());
        for (int g : h.greetedBy) {
            Hero w = st.heroes.get(g);
            m.putInt(g).putString(w == null ? "" : w.name).putByte(w == null ? 0 : Math.min(127, w.level))
                    .putByte(w == null ? 0 : w.job).putString("Chào bạn, làm quen nhé!");
        }
        return m;
    }

    /**
     * short slot, [boolean isPet, short petSlot]: a skill or formation book in the bag. The
     * catalog sells no books, so the item at the slot is checked and refused.
     */
    private Msg learnBook(Session s, Msg req, boolean formation) {
        Item it = s.hero == null ? null : s.hero.item(req.getShort());
        if (it == null) {
            return Rules.fail(req, "Không có vật phẩm này!");
        }
        return Rules.fail(req, it.def.name + (formation ? " không phải sách trận pháp!" : " không phải sách kỹ năng!"));
    }

    /** Answer: byte n, the formations learnt (none without formation books). */
    private Msg formationList(Session s, Msg req) {
        Hero h = s.hero;
        return new Msg(req.id()).putByte(h == null ? 0 : h.formations.size());
    }

    /** int skillId, byte moneyType. Answer: int skillId, int sp, byte moneyType, int money. */
    private Msg dropSkill(Session s, Msg req) {
        Hero h = s.hero;
        int id = req.getInt();
        int type = req.getByte();
        if (h == null || id != 1 || h.skillDropped) {
            return Rules.error(req, "Không có kỹ năng này!");
        }
        h.skillDropped = true;
        h.sp += Math.min(10, 1 + h.level / 5);
        return new Msg(req.id()).putInt(id).putInt(h.sp).putByte(type).putInt(type == 1 ? h.money1 : h.money3);
    }

    /** Answer: byte state (0 not checked, 1 checked), text. */
    private Msg identifyStatus(Session s, Msg req) {
        Hero h = s.hero;
        boolean done = h != null && h.identity != null;
        return new Msg(req.id()).putByte(done ? 1 : 0)
                .putString(done ? "Đã xác thực: " + h.identity : "Chưa xác thực danh tính.");
    }

    /** byte cardType (0..2), String number, String date. Answer: status, text. */
    private Msg identifySubmit(Session s, Msg req) {
        int type = req.getByte();
        String number = req.getString().trim();
        String date = req.getString().trim();
        if (s.hero == null || type < 0 || type > 2 || !number.matches("[0-9A-Za-z]{8,12}") || date.isEmpty()) {
            return Rules.act(req, false, "Số giấy tờ hoặc ngày cấp không hợp lệ!");
        }
        s.hero.identity = new String[] { "CMND", "CCCD", "Hộ chiếu" }[type] + " ***" + number.substring(number.length() - 3);
        return Rules.act(req, true, "Đã xác thực danh tính.");
    }
}
