/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Other players: their info (16201), friends and blacklist (16202, 16203, 30052), a duel request
 * (13011, a sync message: the target is told, the asker gets a prompt).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SocialRules {
    private final State st;

    public SocialRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(16201, "SEE_PLAYER", this::seePlayer);
        r.on(16202, "RELATION_ADD", this::relationAdd);
        r.on(16203, "RELATION_DEL", this::relationDel);
        r.on(30052, "ADD_FRIEND", this::addFriend);
        r.on(13011, "PK_ASK", this::pkAsk);
        r.on(20201, "RANK_LIST", this::rankList);
        r.on(20202, "RANK_MINE", this::rankMine);
        r.on(16236, "RELATION_LIST", this::relationList);
        r.on(16225, "FRIEND_REMARK", this::friendRemark);
        r.on(16226, "MONSTER_BOOK_LIST", this::monsterBookList);
        r.on(16227, "MONSTER_BOOK_DETAIL", this::monsterBookDetail);
        r.on(13010, "PLAYER_EVENT", this::playerEvent);
        r.on(13013, "PARTNER_ASK", this::partnerAsk);
        r.on(16234, "ANSWER", this::answer);
        r.on(30201, "PARTNER_ADD", this::partnerAdd);
        r.on(13551, "MARRY_CARD_ASK", this::marryCardAsk);
        r.on(13552, "MARRY_CARD_BUY", this::marryCardBuy);
        r.on(13557, "MARRY_WISH_LIST", this::marryWishList);
        r.on(13556, "MARRY_WISH", this::marryWish);
    }

    /** int playerId. Answer (ListPlayer): result, the player's look and values, worn items. */
    private Msg seePlayer(Session s, Msg req) {
        Hero h = st.heroes.get(req.getInt());
        if (h == null) {
            return Rules.fail(req, "Không tìm thấy người chơi!");
        }
        Country c = st.countryOf(h);
        Msg m = Rules.ok(req);
        m.putInt(h.id).putString(h.name).putShort(h.level).putByte(h.sex).putByte(h.race).putByte(h.job);
        m.putInt(h.icon()).putInt(0).putInt(0);
        m.putByte(h.vipLevel).putByte(0);
        Hero partner = st.heroes.get(h.partnerId);
        m.putString(c == null ? "" : c.name).putString("").putString(partner == null ? "" : partner.name);
        m.putInt(h.level * 10);           // combat point
        m.putInt(h.hp).putInt(0).putInt(h.mp).putInt(0);  // hp, hpMax extra, mp, mpMax extra
        m.putShort(h.str).putShort(h.con).putShort(h.agi).putShort(h.ilt).putShort(h.wis);
        List<Item> worn = new ArrayList<>();
        for (int i = 0; i < Hero.BAG_START; i++) {
            if (h.bag[i] != null) {
                worn.add(h.bag[i]);
            }
        }
        Records.bag(m, h, worn);
        m.putString("").putString("");   // no reinforcement or secret crush is chosen here
        return m;
    }

    private Msg relationAnswer(Msg req, boolean ok, String text) {
        return new Msg(req.id()).putByte(ok ? 0 : -1).putString(text);
    }

    private Msg addRelation(Session s, Msg req, int list, Hero other) {
        Hero h = s.hero;
        if (h == null) {
            return relationAnswer(req, false, "Chưa vào game!");
        }
        if (other == null) {
            return relationAnswer(req, false, "Không tìm thấy người chơi!");
        }
        if (other == h) {
            return relationAnswer(req, false, "Không thể thêm chính mình!");
        }
        if (list == 1) {
            h.friends.remove(other.id);
            h.blacklist.add(other.id);
            return relationAnswer(req, true, "Đã chặn " + other.name + ".");
        }
        h.blacklist.remove(other.id);
        if (!h.friends.add(other.id)) {
            return relationAnswer(req, false, other.name + " đã là bạn.");
        }
        Session online = st.sessionOf(other);
        if (online != null) {
            online.send(new Msg(WorldRules.PUSH_PROMPT).putString(h.name + " đã kết bạn với bạn."));
        }
        return relationAnswer(req, true, "Đã kết bạn với " + other.name + ".");
    }

    /** byte list (0 friends, 1 blacklist), byte mode (1 by id, 2 by name), int id or String name. */
    private Msg relationAdd(Session s, Msg req) {
        int list = req.getByte();
        int mode = req.getByte();
        Hero other = mode == 1 ? st.heroes.get(req.getInt()) : st.heroByName(req.getString().trim());
        return addRelation(s, req, list, other);
    }

    /** byte tag (0 friends, 1 blacklist, 7 recent), int id. */
    private Msg relationDel(Session s, Msg req) {
        int tag = req.getByte();
        int id = req.getInt();
        Hero h = s.hero;
        if (h == null) {
            return relationAnswer(req, false, "Chưa vào game!");
        }
        boolean removed = tag == 1 ? h.blacklist.remove(id) : tag == 0 && h.friends.remove(id);
        Hero other = st.heroes.get(id);
        String name = other == null ? "?" : other.name;
        return removed ? relationAnswer(req, true, "Đã xóa " + name + ".")
                : relationAnswer(req, false, name + " không ở trong danh sách.");
    }

    /** String name. Answer: status, text. */
    private Msg addFriend(Session s, Msg req) {
        return addRelation(s, req, 0, st.heroByName(req.getString().trim()));
    }

    /** int playerId (sync). Answer: String prompt. */
    private Msg pkAsk(Session s, Msg req) {
        Hero other = st.heroes.get(req.getInt());
        Session target = other == null ? null : st.sessionOf(other);
        if (s.hero == null || target == null) {
            return new Msg(req.id()).putString("Người chơi không trực tuyến.");
        }
        if (other.refuses(Hero.REFUSE_PK)) {
            return new Msg(req.id()).putString(other.name + " từ chối PK.");
        }
        other.duelAskerId = s.hero.id;
        target.send(new Msg(WorldRules.PUSH_PLAYER_EVENT).putByte(1).putInt(s.hero.id).putLong(System.currentTimeMillis())
                .putString("Quyết đấu").putString(s.hero.name + " muốn quyết đấu với bạn.").putString("Đồng ý")
                .putString("Từ chối"));
        return new Msg(req.id()).putString("Đã gửi lời mời tỷ thí tới " + other.name + ".");
    }

    /** A rank row: the character or country ranked, the player its row opens (a country's king), its name, value and text. */
    private record Entry(Object who, int id, String name, int value, String text) {
    }

    /** Ranked rows: characters by 0 level, 1 wealth (silver), 2 honour, 3 pet level; 4 countries by prosperity; sub 1 = my country only. */
    private List<Entry> ranked(Session s, int type, int sub) {
        List<Entry> list = new ArrayList<>();
        for (Country c : st.countries.values()) {
            if (type == 4 && (sub != 1 || c == st.countryOf(s.hero))) {
                list.add(new Entry(c, c.kingId, c.name, c.prosperity(), "Phồn vinh " + c.prosperity()));
            }
        }
        for (Hero h : st.heroes.values()) {
            if (type == 4 || (type == 3 && h.pet == null)) {
                continue;
            }
            if (sub == 1 && (s.hero == null || s.hero.countryId == 0 || h.countryId != s.hero.countryId)) {
                continue;
            }
            list.add(new Entry(h, h.id, h.name, value(h, type), valueText(h, type)));
        }
        list.sort(Comparator.comparingInt((Entry e) -> -e.value()).thenComparingInt(Entry::id));
        return list;
    }

    private static int value(Hero h, int type) {
        switch (type) {
        case 1:
            return h.money3;
        case 2:
            return h.integral;
        case 3:
            return h.pet.level;
        default:
            return h.level * 100_000 + Math.min(h.exp, 99_999);
        }
    }

    private static String valueText(Hero h, int type) {
        switch (type) {
        case 1:
            return h.money3 + " Bạc";
        case 2:
            return "Vinh dự " + h.integral;
        case 3:
            return h.pet.name + " cấp " + h.pet.level;
        default:
            return "Cấp " + h.level;
        }
    }

    /** byte type, byte sub, int start, byte num. Answer: short left, byte n, (rank, id, name, value). */
    private Msg rankList(Session s, Msg req) {
        int type = req.getByte();
        int sub = req.getByte();
        int start = Math.max(0, req.getInt());
        int num = Math.max(0, (int) req.getByte());
        List<Entry> list = ranked(s, type, sub);
        int end = Math.min(list.size(), start + num);
        Msg m = new Msg(req.id()).putShort(list.size() - Math.max(end, start)).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            Entry e = list.get(i);
            m.putInt(i + 1).putInt(e.id()).putString(e.name()).putString(e.text());
        }
        return m;
    }

    /** byte type, byte sub. Answer: result, int rank (0 not ranked), String value. */
    private Msg rankMine(Session s, Msg req) {
        int type = req.getByte();
        int sub = req.getByte();
        Hero me = s.hero;
        if (me == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        Object mine = type == 4 ? st.countryOf(me) : me;
        List<Entry> list = ranked(s, type, sub);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).who() == mine) {
                return Rules.ok(req).putInt(i + 1).putString(list.get(i).text());
            }
        }
        return Rules.ok(req).putInt(0).putString("");
    }
    /** byte tag (0 friends, 1 blacklist, 3 close friends, 4 master, 7 recent), short start, short count. */
    private Msg relationList(Session s, Msg req) {
        int tag = req.getByte();
        int start = Math.max(0, req.getShort());
        int count = Math.max(0, req.getShort());
        Hero h = s.hero;
        List<Hero> list = new ArrayList<>();
        if (h != null && (tag == 0 || tag == 1 || tag == 3)) {
            for (int id : tag == 1 ? h.blacklist : h.friends) {
                Hero o = st.heroes.get(id);
                if (o != null && (tag != 3 || o.friends.contains(h.id))) {
                    list.add(o);
                }
            }
        }
        list.sort(Comparator.comparing((Hero o) -> st.sessionOf(o) == null).thenComparing(o -> o.name));
        int end = Math.min(list.size(), start + count);
        Msg m = new Msg(req.id()).putShort(list.size()).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            Hero o = list.get(i);
            m.putInt(o.id).putString(o.name).putShort(o.level).putBoolean(st.sessionOf(o) != null);
            m.putString(h.remarks.getOrDefault(o.id, ""));
        }
        return m;
    }

    /** int id, String remark. Answer: result, text. */
    private Msg friendRemark(Session s, Msg req) {
        int id = req.getInt();
        String remark = req.getString().trim();
        Hero h = s.hero;
        if (h == null || !h.friends.contains(id)) {
            return relationAnswer(req, false, "Người này không phải bạn bè!");
        }
        if (remark.length() > 16) {
            return relationAnswer(req, false, "Ghi chú tối đa 16 ký tự!");
        }
        h.remarks.put(id, remark);
        return relationAnswer(req, true, "Đã lưu ghi chú.");
    }

    /** byte mode (1 all, 2 met), short start, short count. Answer: short total, byte n, the monsters. */
    private Msg monsterBookList(Session s, Msg req) {
        int mode = req.getByte();
        int start = Math.max(0, req.getShort());
        int count = Math.max(0, req.getShort());
        Hero h = s.hero;
        List<World.Monster> list = new ArrayList<>();
        for (World.GameMap map : st.world.maps.values()) {
            for (World.Monster mo : map.monsters) {
                if (mode != 2 || (h != null && h.kills.containsKey(mo.id))) {
                    list.add(mo);
                }
            }
        }
        int end = Math.min(list.size(), start + count);
        Msg m = new Msg(req.id()).putShort(list.size()).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            World.Monster mo = list.get(i);
            m.putInt(mo.id).putString(mo.name).putShort(mo.level).putInt(mo.icon());
            m.putInt(h == null ? 0 : h.kills.getOrDefault(mo.id, 0));
        }
        return m;
    }

    /** int id. Answer: result, String info, int hp, int mp. */
    private Msg monsterBookDetail(Session s, Msg req) {
        World.Monster mo = st.monster(req.getInt());
        if (mo == null) {
            return Rules.fail(req, "Không có quái vật này!");
        }
        String where = "";
        for (World.GameMap map : st.world.maps.values()) {
            if (map.monsters.contains(mo)) {
                where = map.name;
            }
        }
        return Rules.ok(req).putString(mo.name + " cấp " + mo.level + ", ở " + where + ". Tấn công " + mo.atkMin + "-"
                + mo.atkMax + ", phòng thủ " + mo.def + ". Thưởng " + mo.exp + " EXP, " + mo.money3 + " Bạc.")
                .putInt(mo.hpMax).putInt(mo.mpMax);
    }

    /**
     * int uid, byte answer (1 accept, 2 refuse) (sync). The event waiting is a duel call (uid: the
     * caller): accepted, the duel begins, pushed as a battle (30008, as its answer) with the caller
     * at slot 5. Answer: String prompt.
     */
    private Msg playerEvent(Session s, Msg req) {
        int uid = req.getInt();
        int answer = req.getByte();
        Hero h = s.hero;
        Hero asker = st.heroes.get(uid);
        if (h == null || uid == 0 || h.duelAskerId != uid || asker == null || st.sessionOf(asker) == null) {
            return new Msg(req.id()).putString("Sự kiện " + uid + " đã hết hạn.");
        }
        h.duelAskerId = 0;
        if (answer != 1 || h.hp <= 0 || asker.hp <= 0) {
            st.tell(asker, h.name + " từ chối quyết đấu.");
            return new Msg(req.id()).putString("Đã từ chối quyết đấu với " + asker.name + ".");
        }
        s.duel = asker;
        st.tell(asker, h.name + " nhận lời quyết đấu!");
        Msg m = Records.battleStart(Rules.ok(new Msg(30008)), 0, h, st.world);
        m.putByte(5).putByte(3);
        Records.otherPlayer(m, asker);
        m.putInt(asker.hp).putInt(asker.mp);
        s.send(m);
        return new Msg(req.id()).putString("Quyết đấu với " + asker.name + "!");
    }

    /** int playerId (sync): a proposal, pushed to that player as 30104. Answer: String prompt. */
    private Msg partnerAsk(Session s, Msg req) {
        Hero other = st.heroes.get(req.getInt());
        Session target = other == null ? null : st.sessionOf(other);
        if (s.hero == null || target == null || other == s.hero) {
            return new Msg(req.id()).putString("Người chơi không trực tuyến.");
        }
        if (s.hero.partnerId != 0 || other.partnerId != 0) {
            return new Msg(req.id()).putString("Một bên đã kết hôn!");
        }
        other.proposerId = s.hero.id;
        target.send(new Msg(30104).putString(s.hero.name + " cầu hôn bạn. Đồng ý?"));
        return new Msg(req.id()).putString("Đã gửi lời cầu hôn tới " + other.name + ".");
    }

    /** byte answer (1 accept, 0 refuse) to the proposal pending for me. Answer: status, partner name, change block. */
    private Msg partnerAdd(Session s, Msg req) {
        int answer = req.getByte();
        Hero h = s.hero;
        Hero from = h == null ? null : st.heroes.get(h.proposerId);
        if (from == null) {
            return Rules.fail(req, "Không có lời cầu hôn nào!");
        }
        h.proposerId = 0;
        if (h.partnerId != 0 || from.partnerId != 0) {
            return Rules.fail(req, "Một bên đã kết hôn!");
        }
        String name = "";
        if (answer == 1) {
            h.partnerId = from.id;
            from.partnerId = h.id;
            name = from.name;
            st.tell(from, h.name + " đã đồng ý kết hôn!");
            Session proposer = st.sessionOf(from);
            if (proposer != null) {
                proposer.send(new Msg(30109).putString(h.name));
            }
        } else {
            st.tell(from, h.name + " đã từ chối lời cầu hôn.");
        }
        Msg m = Rules.ok(req).putString(name);
        new Records.Changes(h).text(answer == 1 ? "Chúc mừng tân hôn!" : "").write(m);
        return m;
    }

    /** Invitation cards: 1 plain (Bạc), 2 luxury (KNB). */
    private static int cardMoneyType(int type) {
        return type == 2 ? 11 : 13;
    }

    /** The quiz: each question, then its choices, the first one right (a right answer gives 10 silver). */
    private static final String[][] QUIZ = {
        { "Thợ rèn ở làng bán gì?", "Vũ khí, phù phụ ma, bảo thạch", "Thú cưng", "Nhà cửa" },
        { "Nhiệm vụ Diệt sói do ai giao?", "Trưởng làng", "Thợ rèn", "Thương nhân" },
    };

    /** int question id, byte choice. Answer: result, text, bool another question follows (int id, question, byte n, choices). */
    private Msg answer(Session s, Msg req) {
        int id = req.getInt();
        int choice = req.getByte();
        Hero h = s.hero;
        if (h == null || id < 0 || id >= QUIZ.length) {
            return Rules.fail(req, "Câu hỏi đã hết hạn.");
        }
        boolean right = choice == 0;
        if (right) {
            h.money3 += 10;
        }
        Msg m = Rules.ok(req).putString(right ? "Đúng! Bạc +10." : "Sai, đáp án: " + QUIZ[id][1] + ".").putBoolean(id + 1 < QUIZ.length);
        if (id + 1 < QUIZ.length) {
            question(m, id + 1);
        }
        return m;
    }

    /** Question id as ListPlayer.doAnswerQuestion reads it (pushed as 30103, or after an answer): int id, question, byte n, the choices. */
    static Msg question(Msg m, int id) {
        String[] q = QUIZ[id];
        m.putInt(id).putString(q[0]).putByte(q.length - 1);
        for (int i = 1; i < q.length; i++) {
            m.putString(q[i]);
        }
        return m;
    }

    private static int cardPrice(int type) {
        return type == 2 ? 20 : 200;
    }

    /** byte type. Answer: result, int moneyType (11 KNB, 13 Bạc), int price, String question. */
    private Msg marryCardAsk(Session s, Msg req) {
        int type = req.getByte();
        Hero h = s.hero;
        if (h == null || h.partnerId == 0) {
            return Rules.fail(req, "Chỉ người đã kết hôn mới gửi thiệp mời!");
        }
        String money = cardPrice(type) + (type == 2 ? " KNB" : " Bạc");
        return Rules.ok(req).putInt(cardMoneyType(type)).putInt(cardPrice(type))
                .putString("Gửi thiệp mời cưới cho mọi người với " + money + "?");
    }

    /** byte type. Answer: result, text, [ok: money totals]; the wedding joins the wish list. */
    private Msg marryCardBuy(Session s, Msg req) {
        int type = req.getByte();
        Hero h = s.hero;
        Hero partner = h == null ? null : st.heroes.get(h.partnerId);
        if (partner == null) {
            return Rules.fail(req, "Chỉ người đã kết hôn mới gửi thiệp mời!");
        }
        int price = cardPrice(type);
        if ((type == 2 ? h.money1 : h.money3) < price) {
            return Rules.fail(req, "Không đủ tiền!");
        }
        if (type == 2) {
            h.money1 -= price;
        } else {
            h.money3 -= price;
        }
        st.weddings.add(new int[] { st.weddings.size() + 1, h.id, partner.id });
        for (Session o : st.sessions) {
            if (o.inWorld && o != s) {
                o.send(new Msg(WorldRules.PUSH_PROMPT).putString(h.name + " và " + partner.name + " mời mọi người dự đám cưới!"));
            }
        }
        return Rules.ok(req).putString("Đã gửi thiệp mời.").putInt(h.money1).putInt(h.money2).putInt(h.money3);
    }

    /** int start, int count. Answer: short remaining, byte n, n x (int id, String couple). */
    private Msg marryWishList(Session s, Msg req) {
        int start = Math.max(0, req.getInt());
        int count = Math.max(0, req.getInt());
        List<int[]> list = new ArrayList<>(st.weddings);
        java.util.Collections.reverse(list);
        int end = Math.min(list.size(), start + count);
        Msg m = new Msg(req.id()).putShort(list.size() - end).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            int[] w = list.get(i);
            m.putInt(w[0]).putString(st.heroes.get(w[1]).name + " & " + st.heroes.get(w[2]).name);
        }
        return m;
    }

    /** int weddingId: sends the couple a wish. Answer: String text. */
    private Msg marryWish(Session s, Msg req) {
        int id = req.getInt();
        for (int[] w : st.weddings) {
            if (w[0] == id && s.hero != null) {
                st.tell(st.heroes.get(w[1]), s.hero.name + " chúc hai bạn trăm năm hạnh phúc!");
                st.tell(st.heroes.get(w[2]), s.hero.name + " chúc hai bạn trăm năm hạnh phúc!");
                return new Msg(req.id()).putString("Đã gửi lời chúc.");
            }
        }
        return Rules.error(req, "Đám cưới không còn!");
    }
}
