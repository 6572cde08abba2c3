/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * The hourly lottery (26801 round, 26802 buyers / past draws, 26803 buy tickets: drawn when the
 * hour turns, the winner gets the prize by mail) and the guides: pets kept by characters
 * (34301, one pet 15514), players' guides (34501 list, 34502 sign up, 34503 their pet, 34601 /
 * 34602 comments on a guide).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MoreRules {
    private static final int TICKET_PRICE = 10;
    private static final int MAX_TICKETS = 50;

    private final State st;
    /** This round's buyers: hero id -> tickets; the hour it is drawn; past draws {round, winner id, time, prize count}. */
    private final Map<Integer, Integer> tickets = new LinkedHashMap<>();
    private long drawAt = nextHour();
    private int round = 1;
    private final List<Object[]> draws = new ArrayList<>();
    /** Characters who signed up as guides, and the comments on each guide {writer, text}. */
    private final List<Integer> guides = new ArrayList<>();
    private final Map<Integer, List<String[]>> comments = new LinkedHashMap<>();

    public MoreRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(26801, "LOTTERY_INFO", this::lotteryInfo);
        r.on(26802, "LOTTERY_LIST", this::lotteryList);
        r.on(26803, "LOTTERY_BUY", this::lotteryBuy);
        r.on(34301, "PET_RAIDERS_LIST", this::petGuides);
        r.on(15514, "PET_RAIDERS_SEE", this::petGuide);
        r.on(34501, "PLAYER_RAIDERS_LIST", this::playerGuides);
        r.on(34502, "PLAYER_RAIDERS_APPLY", this::guideApply);
        r.on(34503, "PLAYER_RAIDERS_PET", this::guidePet);
        r.on(34601, "RAIDERS_COMMENT_LIST", this::commentList);
        r.on(34602, "RAIDERS_COMMENT_ADD", this::commentAdd);
    }

    // ---------------------------------------------------------------- lottery

    private static long nextHour() {
        return (System.currentTimeMillis() / 3_600_000L + 1) * 3_600_000L;
    }

    private int total() {
        int n = 0;
        for (int t : tickets.values()) {
            n += t;
        }
        return n;
    }

    /** The prize: a potion per 2 tickets sold, at least 5. */
    private int prize() {
        return Math.max(5, Math.min(99, total() / 2));
    }

    /** Draws the round when its hour has come: one ticket wins. */
    private void drawIfDue() {
        if (System.currentTimeMillis() < drawAt) {
            return;
        }
        int total = total();
        if (total > 0) {
            int pick = st.random.nextInt(total);
            for (Map.Entry<Integer, Integer> e : tickets.entrySet()) {
                pick -= e.getValue();
                if (pick < 0) {
                    Hero w = st.heroes.get(e.getKey());
                    int prize = prize();
                    draws.add(0, new Object[] { round, e.getKey(), new java.text.SimpleDateFormat("dd/MM HH:mm").format(drawAt), prize });
                    if (w != null) {
                        st.systemMail(w, "Trúng xổ số", "Vé của bạn trúng giải kỳ " + round + ".", 0, 0,
                                new Item(Item.def(Item.HP_POTION), prize, -1));
                    }
                    break;
                }
            }
            round++;
        }
        tickets.clear();
        drawAt = nextHour();
    }

    /** Answer: status, byte open (0), time text, int price, int mine, int total, bool item, the prize. */
    private Msg lotteryInfo(Session s, Msg req) {
        drawIfDue();
        int mine = s.hero == null ? 0 : tickets.getOrDefault(s.hero.id, 0);
        Msg m = Rules.ok(req).putByte(0)
                .putString("Kỳ " + round + " quay lúc " + new java.text.SimpleDateFormat("HH:mm").format(drawAt))
                .putInt(TICKET_PRICE).putInt(mine).putInt(total()).putBoolean(true);
        RewardRules.rewardItem(m, Item.def(Item.HP_POTION), prize());
        return m;
    }

    /** boolean history, int start, byte num. Answer: status, short total, byte n, rows. */
    private Msg lotteryList(Session s, Msg req) {
        drawIfDue();
        boolean history = req.getBoolean();
        int start = req.getInt(), num = req.getByte();
        int size = history ? draws.size() : tickets.size();
        int[] p = Rules.page(size, start, num);
        Msg m = Rules.ok(req).putShort(size).putByte(p[1] - p[0]);
        List<Integer> buyers = new ArrayList<>(tickets.keySet());
        for (int i = p[0]; i < p[1]; i++) {
            int id = history ? (Integer) draws.get(i)[1] : buyers.get(i);
            Hero h = st.heroes.get(id);
            String name = h == null ? "" : h.name;
            if (history) {
                Object[] d = draws.get(i);
                m.putInt((Integer) d[0]).putInt(id).putString(name).putString((String) d[2]).putBoolean(true);
                RewardRules.rewardItem(m, Item.def(Item.HP_POTION), (Integer) d[3]);
            } else {
                m.putInt(id).putString(name).putInt(tickets.get(id));
            }
        }
        return m;
    }

    /** byte n. Answer: status, text, int money3, int mine, int total. */
    private Msg lotteryBuy(Session s, Msg req) {
        drawIfDue();
        Hero h = s.hero;
        int n = req.getByte();
        int mine = h == null ? 0 : tickets.getOrDefault(h.id, 0);
        if (h == null || n <= 0 || mine + n > MAX_TICKETS) {
            return Rules.fail(req, "Mỗi kỳ mua tối đa " + MAX_TICKETS + " vé!");
        }
        if (h.money3 < n * TICKET_PRICE) {
            return Rules.fail(req, "Không đủ Bạc!");
        }
        h.money3 -= n * TICKET_PRICE;
        tickets.put(h.id, mine + n);
        return Rules.ok(req).putString("Đã mua " + n + " vé.").putInt(h.money3).putInt(mine + n).putInt(total());
    }

    // ---------------------------------------------------------------- guides

    /** One keeper per pet kind: the first character keeping it. */
    private List<Hero> petKeepers(int job) {
        List<Hero> list = new ArrayList<>();
        List<Integer> kinds = new ArrayList<>();
        for (Hero h : st.heroes.values()) {
            if (h.pet != null && !kinds.contains((int) h.pet.id) && (job == 0 || h.job == job)) {
                kinds.add((int) h.pet.id);
                list.add(h);
            }
        }
        return list;
    }

    /** byte job (0 all), int start, byte num. Answer: short total, byte n, (id, name, level, job, grade, icon, guide). */
    private Msg petGuides(Session s, Msg req) {
        List<Hero> keepers = petKeepers(req.getByte());
        int[] p = Rules.page(keepers.size(), req.getInt(), req.getByte());
        Msg m = new Msg(req.id()).putShort(keepers.size()).putByte(p[1] - p[0]);
        for (Hero h : keepers.subList(p[0], p[1])) {
            m.putInt(h.pet.id).putString(h.pet.name).putShort(h.pet.level).putByte(0).putByte(2).putInt(7)
                    .putString(h.pet.name + ": bạn đồng hành của " + h.name + ", cấp " + h.pet.level + ".");
        }
        return m;
    }

    /** int petId. Answer: status, the pet's details. */
    private Msg petGuide(Session s, Msg req) {
        int id = req.getInt();
        for (Hero h : petKeepers(0)) {
            if (h.pet.id == id) {
                Msg m = Rules.ok(req);
                Records.petDetail(m, h.pet);
                return m;
            }
        }
        return Rules.fail(req, "Không có thú cưng này!");
    }

    private static void guideRow(Msg m, Hero h) {
        m.putInt(h.id).putByte(h.job).putString(h.name).putShort(h.level);
    }

    /** byte job (0 all), int start, byte num. Answer: short total, bool listed, [my row], byte n, rows. */
    private Msg playerGuides(Session s, Msg req) {
        int job = req.getByte();
        List<Hero> match = new ArrayList<>();
        for (int id : guides) {
            Hero h = st.heroes.get(id);
            if (h != null && (job == 0 || h.job == job)) {
                match.add(h);
            }
        }
        int[] p = Rules.page(match.size(), req.getInt(), req.getByte());
        boolean listed = s.hero != null && guides.contains(s.hero.id);
        Msg m = new Msg(req.id()).putShort(match.size()).putBoolean(listed);
        if (listed) {
            guideRow(m, s.hero);
        }
        m.putByte(p[1] - p[0]);
        for (Hero h : match.subList(p[0], p[1])) {
            guideRow(m, h);
        }
        return m;
    }

    private Msg guideApply(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || guides.contains(h.id)) {
            return Rules.act(req, false, "Bạn đã có trong danh sách cao thủ!");
        }
        if (h.level < 10) {
            return Rules.act(req, false, "Cần cấp 10 để đăng ký!");
        }
        guides.add(h.id);
        return Rules.act(req, true, "Đã đăng ký làm cao thủ.");
    }

    private Msg guidePet(Session s, Msg req) {
        Hero h = st.heroes.get(req.getInt());
        if (h == null || h.pet == null) {
            return Rules.fail(req, "Người chơi không có thú cưng!");
        }
        Msg m = Rules.ok(req);
        Records.petDetail(m, h.pet);
        return m;
    }

    /** int playerId, int start, byte num. Answer: short total, String note, byte n, (writer, text). */
    private Msg commentList(Session s, Msg req) {
        Hero h = st.heroes.get(req.getInt());
        List<String[]> list = h == null ? new ArrayList<>() : comments.getOrDefault(h.id, new ArrayList<>());
        int[] p = Rules.page(list.size(), req.getInt(), req.getByte());
        Msg m = new Msg(req.id()).putShort(list.size())
                .putString(h == null ? "" : h.name + " cấp " + h.level + ", " + h.missionsDone.size() + " nhiệm vụ đã xong.")
                .putByte(p[1] - p[0]);
        for (String[] c : list.subList(p[0], p[1])) {
            m.putString(c[0]).putString(c[1]);
        }
        return m;
    }

    private Msg commentAdd(Session s, Msg req) {
        Hero h = st.heroes.get(req.getInt());
        String text = req.getString().trim();
        if (h == null || s.hero == null || !guides.contains(h.id)) {
            return Rules.act(req, false, "Cao thủ không tồn tại!");
        }
        if (text.isEmpty() || text.length() > 100) {
            return Rules.act(req, false, "Bình luận dài 1-100 ký tự!");
        }
        comments.computeIfAbsent(h.id, k -> new ArrayList<>()).add(new String[] { s.hero.name, text });
        return Rules.act(req, true, "Đã gửi bình luận.");
    }
}
