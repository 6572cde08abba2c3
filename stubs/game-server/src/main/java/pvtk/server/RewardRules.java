/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Rewards and activities, each goal measured on the character's state (level, monsters beaten,
 * missions done, friends, days logged in).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

public final class RewardRules {
    private static final long DAY = 24L * 3600 * 1000;

    /** A goal measured on the character, with its item reward. */
    static final class Goal {
        final int id, group;
        final String name, desc;
        final ToIntFunction<Hero> progress;
        final int target, point;
        final Item.Def reward;
        final int quantity;

        Goal(int id, int group, String name, String desc, ToIntFunction<Hero> progress, int target, int point,
                int rewardId, int quantity) {
            this.id = id;
            this.group = group;
            this.name = name;
            this.desc = desc;
            this.progress = progress;
            this.target = target;
            this.point = point;
            this.reward = Item.def(rewardId);
            this.quantity = quantity;
        }

        int done(Hero h) {
            return Math.min(target, progress.applyAsInt(h));
        }

        boolean reached(Hero h) {
            return done(h) >= target;
        }

        /** 0 not reached, 1 reward waits, 2 taken. */
        int status(Hero h, String key) {
            return h.taken.contains(key) ? 2 : reached(h) ? 1 : 0;
        }
    }

    private static int kills(Hero h) {
        int n = 0;
        for (int k : h.kills.values()) {
            n += k;
        }
        return n;
    }

    private static final String[] BIG_TYPES = { "", "Trưởng thành", "Chiến đấu", "Xã hội" };
    private static final List<Goal> ACHIEVEMENTS = List.of(
            new Goal(1, 1, "Tân binh", "Đạt cấp 3", h -> h.level, 3, 10, Item.HP_POTION, 5),
            new Goal(2, 1, "Lão luyện", "Đạt cấp 5", h -> h.level, 5, 20, Item.ORE, 5),
            new Goal(3, 2, "Thợ săn", "Đánh bại 5 quái vật", RewardRules::kills, 5, 10, Item.MP_POTION, 5),
            new Goal(4, 2, "Hiệp sĩ", "Hoàn thành 2 nhiệm vụ", h -> h.missionsDone.size(), 2, 20, Item.RED_GEM, 1),
            new Goal(5, 3, "Bằng hữu", "Kết bạn với 1 người", h -> h.friends.size(), 1, 10, Item.HP_POTION, 3));

    private static final String[] CHAPTERS = { "", "Khởi đầu", "Trưởng thành" };
    /** Milestone parts by chapter; each chapter's last part is its box (all other parts done). */
    private static final List<Goal> MILESTONES = List.of(
            new Goal(1, 1, "Bước đầu", "Đạt cấp 2", h -> h.level, 2, 0, Item.HP_POTION, 3),
            new Goal(2, 1, "Diệt sói", "Đánh bại Sói xám 3 lần", h -> h.kills.getOrDefault(101, 0), 3, 0, Item.MP_POTION, 3),
            new Goal(3, 1, "Nhiệm vụ đầu tiên", "Hoàn thành Diệt sói", h -> h.missionsDone.contains(1) ? 1 : 0, 1, 0, Item.ORE, 5),
            new Goal(4, 2, "Vững vàng", "Đạt cấp 5", h -> h.level, 5, 0, Item.HP_POTION, 5),
            new Goal(5, 2, "Săn gấu", "Đánh bại Gấu nâu 3 lần", h -> h.kills.getOrDefault(102, 0), 3, 0, Item.ENCHANT_SCROLL, 1),
            new Goal(6, 2, "Nhiệm vụ thứ hai", "Hoàn thành Săn gấu", h -> h.missionsDone.contains(2) ? 1 : 0, 1, 0, Item.ORE, 5));
    private static final int[] CHAPTER_BOX = { 0, Item.RED_GEM, Item.IRON_SWORD };

    /** Vitality conditions: each unit done adds point vitality. */
    private static final List<Goal> VITALITY = List.of(
            new Goal(1, 0, "Đánh quái", "Đánh bại quái vật", RewardRules::kills, 5, 10, 0, 0),
            new Goal(2, 0, "Nhiệm vụ", "Hoàn thành nhiệm vụ", h -> h.missionsDone.size(), 2, 20, 0, 0),
            new Goal(3, 0, "Đăng nhập", "Vào game", h -> h.loginDays, 1, 20, 0, 0),
            new Goal(4, 0, "Kết bạn", "Có bạn bè", h -> h.friends.size(), 1, 10, 0, 0));
    private static final int[][] VITALITY_TIERS = { { 30, Item.HP_POTION, 5 }, { 60, Item.ENCHANT_SCROLL, 1 }, { 100, Item.RED_GEM, 1 } };

    /** Online reward steps: minutes online since entering, item, quantity (the money of the hour's step goes to the wallet). */
    private static final int[][] ONLINE_STEPS = { { 1, Item.HP_POTION, 2 }, { 5, Item.TURN_CARD, 1 }, { 15, Item.ORE, 5 },
        { 60, Item.CURRENCY, 1 } };
    static final int CURRENCY_SILVER = 100, CURRENCY_LEAVES = 10, CURRENCY_KNB = 1;
    /** CurrencyRewardUI's marker before the wallet's three totals at the end of push 30106. */
    private static final int WALLET_MARKER = 1330401841;

    /** Login lottery prizes (16 slots): item id, quantity. */
    private static final int[][] LOTTERY = {
        { Item.HP_POTION, 1 }, { Item.MP_POTION, 1 }, { Item.ORE, 2 }, { Item.HP_POTION, 3 },
        { Item.ENCHANT_SCROLL, 1 }, { Item.ORE, 5 }, { Item.MP_POTION, 3 }, { Item.RED_GEM, 1 },
        { Item.HP_POTION, 2 }, { Item.ORE, 3 }, { Item.MP_POTION, 2 }, { Item.HP_POTION, 5 },
        { Item.ORE, 1 }, { Item.ENCHANT_SCROLL, 1 }, { Item.MP_POTION, 5 }, { Item.ORE, 8 } };

    /** Activities: id, name, time, detail, mapId, gx, gy, shopId, poll names (poll id = index + 1). */
    private static final Object[][] ACTIVITIES = {
        { 1, "Săn gấu", "Cả ngày", "Gấu nâu quấy phá Cánh Đồng, hãy đi săn.", 2, 20, 15, 0, new String[0] },
        { 2, "Chợ phiên", "Cả ngày", "Thương nhân bán thuốc giá tốt.", 1, 17, 11, World.SHOP_ID,
            new String[] { "Thích", "Không thích" } },
    };

    private final State st;
    /** Poll votes: "activity:poll" -> count. */
    private final Map<String, Integer> votes = new HashMap<>();

    public RewardRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(23401, "LOGIN_LOTTERY_STATUS", this::lotteryStatus);
        r.on(23402, "LOGIN_LOTTERY_ENTER", this::lotteryEnter);
        r.on(23403, "LOGIN_LOTTERY_PLAY", this::lotteryPlay);
        r.on(23301, "LOGIN_REWARD_LIST", this::loginRewardList);
        r.on(23302, "LOGIN_REWARD_GET", this::loginRewardGet);
        r.on(11109, "ONLINE_REWARD", this::onlineReward);
        r.on(23101, "ACHIEVE_MANAGE", this::achieveManage);
        r.on(23102, "ACHIEVE_LIST", this::achieveList);
        r.on(23103, "ACHIEVE_GAIN_REWARD", this::achieveGain);
        r.on(23104, "ACHIEVE_TITLE_LIST", this::titleList);
        r.on(23105, "ACHIEVE_USE_TITLE", this::useTitle);
        r.on(23106, "ACHIEVE_SEE", this::achieveSee);
        r.on(26901, "MILESTONE_ENTER", this::milestoneEnter);
        r.on(26902, "MILESTONE_CHAPTER", this::milestoneChapter);
        r.on(26903, "MILESTONE_PART_DETAIL", this::milestoneDetail);
        r.on(26904, "MILESTONE_GET_REWARD", this::milestoneGet);
        r.on(27001, "VITALITY_INFO", this::vitalityInfo);
        r.on(27002, "VITALITY_GET_REWARD", this::vitalityGet);
        r.on(23201, "ACTIVITY_LIST", this::activityList);
        r.on(23202, "ACTIVITY_POLL", this::activityPoll);
        r.on(23203, "MIX_SERVER_ACTIVITY", this::mixServer);
    }

    /** Entering the world: a new day counts a login day and gives one lottery draw; online time restarts. */
    public static void onEnterWorld(Hero h) {
        long today = System.currentTimeMillis() / DAY;
        if (h.lastLoginDay != today) {
            h.lastLoginDay = today;
            h.loginDays++;
            h.lotteryDraws = 1;
            h.onlineStep = 0;
        }
        h.onlineSince = System.currentTimeMillis();
    }

    /** Push 30106, the online reward's state: boolean left, long wait, boolean true, the next reward; the wallet. */
    public static Msg onlinePush(Hero h) {
        Msg m = new Msg(30106).putBoolean(h.onlineStep < ONLINE_STEPS.length);
        if (h.onlineStep < ONLINE_STEPS.length) {
            int[] next = ONLINE_STEPS[h.onlineStep];
            m.putLong(onlineWait(h, h.onlineStep)).putBoolean(true);
            rewardItem(m, Item.def(next[1]), next[2]);
        }
        return m.putInt(WALLET_MARKER).putInt(h.money1).putInt(h.money2).putInt(h.money3);
    }

    /** Achieve.readRewardItem: int quantity, the definition part. */
    static void rewardItem(Msg m, Item.Def d, int quantity) {
        m.putInt(quantity);
        Item.writeDef(m, d);
    }

    private static void rewardItems(Msg m, Item.Def d, int quantity) {
        if (d == null) {
            m.putByte(0);
            return;
        }
        m.putByte(1);
        rewardItem(m, d, quantity);
    }

    /** Puts the reward in the bag; the items-added list (what fitted). */
    private static List<Item> give(Hero h, Item.Def d, int quantity) {
        List<Item> gained = new ArrayList<>();
        int before = BagRules.countInBag(h, d);
        h.addToBag(d, quantity);
        int added = BagRules.countInBag(h, d) - before;
        if (added > 0) {
            gained.add(new Item(d, added, -1));
        }
        return gained;
    }

    private static Goal find(List<Goal> goals, int id) {
        for (Goal g : goals) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** Answer: result, bool hasDraws. */
    private Msg lotteryStatus(Session s, Msg req) {
        int draws = s.hero == null ? 0 : s.hero.lotteryDraws;
        return Rules.ok(req).putBoolean(draws > 0);
    }

    /** Answer: result, desc, byte draws left, byte 16, the prizes (bool isItem, reward item). */
    private Msg lotteryEnter(Session s, Msg req) {
        if (s.hero == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        Msg m = Rules.ok(req).putString("Mỗi ngày đăng nhập được quay một lần.").putByte(s.hero.lotteryDraws);
        m.putByte(LOTTERY.length);
        for (int[] p : LOTTERY) {
            m.putBoolean(true);
            rewardItem(m, Item.def(p[0]), p[1]);
        }
        return m;
    }

    /** byte type. Answer: result, text, byte slot won, byte draws left, items added. */
    private Msg lotteryPlay(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || h.lotteryDraws <= 0) {
            return Rules.fail(req, "Hôm nay đã hết lượt quay!");
        }
        if (h.freeBagSlot() < 0) {
            return Rules.fail(req, "Túi đã đầy!");
        }
        h.lotteryDraws--;
        int slot = st.random.nextInt(LOTTERY.length);
        Item.Def d = Item.def(LOTTERY[slot][0]);
        List<Item> gained = give(h, d, LOTTERY[slot][1]);
        Msg m = Rules.ok(req).putString("Trúng " + d.name + " x" + LOTTERY[slot][1] + "!");
        m.putByte(slot).putByte(h.lotteryDraws);
        Records.addedItems(m, gained);
        return m;
    }

    private static int loginRewardId(int day) {
        return day == 7 ? Item.RED_GEM : day % 2 == 1 ? Item.HP_POTION : Item.ORE;
    }

    private static int loginRewardCount(int day) {
        return day == 7 ? 1 : day % 2 == 1 ? 2 + day : day;
    }

    /** Answer: result, int loginDays, byte 7, n x (byte day, byte status, String desc, reward items). */
    private Msg loginRewardList(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        Msg m = Rules.ok(req).putInt(h.loginDays).putByte(7);
        for (int day = 1; day <= 7; day++) {
            int status = h.taken.contains("login:" + day) ? 2 : h.loginDays >= day ? 1 : 0;
            m.putByte(day).putByte(status).putString("Đăng nhập " + day + " ngày");
            rewardItems(m, Item.def(loginRewardId(day)), loginRewardCount(day));
        }
        return m;
    }

    /** byte day. Answer: result, text, items added. */
    private Msg loginRewardGet(Session s, Msg req) {
        Hero h = s.hero;
        int day = req.getByte();
        if (h == null || day < 1 || day > 7 || h.loginDays < day) {
            return Rules.fail(req, "Chưa đủ ngày đăng nhập!");
        }
        if (!h.taken.add("login:" + day)) {
            return Rules.fail(req, "Đã nhận phần thưởng này!");
        }
        Msg m = Rules.ok(req).putString("Nhận thưởng ngày " + day + ".");
        Records.addedItems(m, give(h, Item.def(loginRewardId(day)), loginRewardCount(day)));
        return m;
    }

    private static long onlineWait(Hero h, int step) {
        return Math.max(0, h.onlineSince + ONLINE_STEPS[step][0] * 60_000L - System.currentTimeMillis());
    }

    /**
     * Answer: result < 0 (all taken); 1, long ms left and the text while the step's time has not come;
     * else 0, items added, int next step (0 none) [long ms left, bool true, int qty, item def].
     */
    private Msg onlineReward(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || h.onlineStep >= ONLINE_STEPS.length) {
            return Rules.fail(req, "Đã nhận hết phần thưởng trực tuyến.");
        }
        long wait = onlineWait(h, h.onlineStep);
        if (wait > 0) {
            long sec = (wait + 999) / 1000;
            return new Msg(req.id()).putByte(1).putLong(wait).putString("Còn " + sec / 60 + " phút " + sec % 60 + " giây nữa mới nhận được.");
        }
        int[] step = ONLINE_STEPS[h.onlineStep++];
        Msg m = Rules.ok(req);
        if (step[1] == Item.CURRENCY) {
            h.money1 += CURRENCY_KNB;
            h.money2 += CURRENCY_LEAVES;
            h.money3 += CURRENCY_SILVER;
        }
        Records.addedItems(m, step[1] == Item.CURRENCY ? new ArrayList<>() : give(h, Item.def(step[1]), step[2]));
        if (h.onlineStep < ONLINE_STEPS.length) {
            int[] next = ONLINE_STEPS[h.onlineStep];
            m.putInt(h.onlineStep).putLong(onlineWait(h, h.onlineStep)).putBoolean(true);
            rewardItem(m, Item.def(next[1]), next[2]);
        } else {
            m.putInt(0);
        }
        return m;
    }

    /** Achieve.fromBytes row. */
    private static void achieveRow(Msg m, Goal g, Hero h) {
        int status = g.status(h, "achieve:" + g.id);
        m.putInt(g.id).putByte(g.group).putString(g.name).putString(g.desc).putString(g.desc + " (thưởng " + g.point + " điểm).");
        m.putShort(g.point).putByte(status).putInt(g.done(h)).putInt(g.target);
        m.putString(status > 0 ? "Đã đạt" : "").putString(g.name);
        rewardItems(m, g.reward, g.quantity);
    }

    private static String titleOf(Hero h) {
        return titleName(h.titleId);
    }

    /** The title an achievement gives ("" for none). */
    public static String titleName(int id) {
        Goal g = find(ACHIEVEMENTS, id);
        return g == null ? "" : g.name;
    }

    /** Titles of the achievements the character reached. */
    public static List<Integer> titleIds(Hero h) {
        List<Integer> ids = new ArrayList<>();
        for (Goal g : ACHIEVEMENTS) {
            if (g.reached(h)) {
                ids.add(g.id);
            }
        }
        return ids;
    }

    /** Answer: result, String title, int points, byte n, n x (int bigType, name, short done, short total). */
    private Msg achieveManage(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        int points = 0;
        for (Goal g : ACHIEVEMENTS) {
            points += g.reached(h) ? g.point : 0;
        }
        Msg m = Rules.ok(req).putString(titleOf(h)).putInt(points).putByte(BIG_TYPES.length - 1);
        for (int t = 1; t < BIG_TYPES.length; t++) {
            int done = 0, total = 0;
            for (Goal g : ACHIEVEMENTS) {
                if (g.group == t) {
                    total++;
                    done += g.reached(h) ? 1 : 0;
                }
            }
            m.putInt(t).putString(BIG_TYPES[t]).putShort(done).putShort(total);
        }
        return m;
    }

    /** A page of achievement rows. */
    private static Msg achievePage(Msg req, List<Goal> list, Hero h, int start, int num) {
        int end = Math.min(list.size(), start + num);
        Msg m = Rules.ok(req).putShort(list.size()).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            achieveRow(m, list.get(i), h);
        }
        return m;
    }

    /** int bigType, int start, byte num. */
    private Msg achieveList(Session s, Msg req) {
        int type = req.getInt();
        int start = Math.max(0, req.getInt());
        int num = Math.max(0, (int) req.getByte());
        if (s.hero == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        List<Goal> list = new ArrayList<>();
        for (Goal g : ACHIEVEMENTS) {
            if (type == 0 || g.group == type) {
                list.add(g);
            }
        }
        return achievePage(req, list, s.hero, start, num);
    }

    /** int targetId, byte checkType (1 his list, 2 what he has that I lack), int start, byte num. */
    private Msg achieveSee(Session s, Msg req) {
        Hero other = st.heroes.get(req.getInt());
        int check = req.getByte();
        int start = Math.max(0, req.getInt());
        int num = Math.max(0, (int) req.getByte());
        if (other == null || s.hero == null) {
            return Rules.fail(req, "Không tìm thấy người chơi!");
        }
        List<Goal> list = new ArrayList<>();
        for (Goal g : ACHIEVEMENTS) {
            if (g.reached(other) && (check != 2 || !g.reached(s.hero))) {
                list.add(g);
            }
        }
        return achievePage(req, list, other, start, num);
    }

    /** int achieveId, byte category. Answer: result, text, money totals, items added. */
    private Msg achieveGain(Session s, Msg req) {
        Hero h = s.hero;
        Goal g = find(ACHIEVEMENTS, req.getInt());
        if (h == null || g == null) {
            return Rules.fail(req, PayRules.NOT_PAID);
        }
        if (!g.reached(h)) {
            return Rules.fail(req, "Chưa đạt thành tựu này!");
        }
        if (!h.taken.add("achieve:" + g.id)) {
            return Rules.fail(req, "Đã nhận phần thưởng này!");
        }
        Msg m = Rules.ok(req).putString("Nhận thưởng " + g.name + ".").putInt(h.money1).putInt(h.money2).putInt(h.money3);
        Records.addedItems(m, give(h, g.reward, g.quantity));
        return m;
    }

    /** Answer: result, byte n, n x (short titleId, String title): the titles of reached achievements. */
    private Msg titleList(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        List<Integer> ids = titleIds(h);
        Msg m = Rules.ok(req).putByte(ids.size());
        for (int id : ids) {
            m.putShort(id).putString(titleName(id));
        }
        return m;
    }

    /** short titleId (-1 none). Answer: result, text, title, short power1, value1, power2, value2. */
    private Msg useTitle(Session s, Msg req) {
        Hero h = s.hero;
        int id = req.getShort();
        Goal g = find(ACHIEVEMENTS, id);
        if (h == null || (id != -1 && (g == null || !g.reached(h)))) {
            return Rules.fail(req, "Chưa có danh hiệu này!");
        }
        h.titleId = id == -1 ? 0 : id;
        Msg m = Rules.ok(req).putString(id == -1 ? "Đã bỏ danh hiệu." : "Đang dùng danh hiệu " + g.name + ".");
        m.putString(titleOf(h));
        m.putShort(id == -1 ? 0 : 11).putShort(id == -1 ? 0 : g.point * 2);    // max HP
        m.putShort(0).putShort(0);
        return m;
    }

    private static List<Goal> parts(int chapter) {
        List<Goal> list = new ArrayList<>();
        for (Goal g : MILESTONES) {
            if (g.group == chapter) {
                list.add(g);
            }
        }
        return list;
    }

    private static boolean chapterDone(Hero h, int chapter) {
        for (Goal g : parts(chapter)) {
            if (!g.reached(h)) {
                return false;
            }
        }
        return true;
    }

    /** The box part's id: after the chapter's parts. */
    private static int boxId(int chapter) {
        return chapter * 100;
    }

    /** Milestone parts layout: int chapter, byte n, parts (the box last). */
    private static void writeParts(Msg m, Hero h, int chapter) {
        List<Goal> list = parts(chapter);
        m.putInt(chapter).putByte(list.size() + 1);
        for (Goal g : list) {
            m.putInt(g.id).putString(g.name).putString(g.desc).putInt(g.done(h)).putInt(g.target);
            m.putByte(g.status(h, "milestone:" + g.id)).putBoolean(false);
            rewardItems(m, g.reward, g.quantity);
        }
        int done = 0;
        for (Goal g : list) {
            done += g.reached(h) ? 1 : 0;
        }
        String key = "milestone:" + boxId(chapter);
        m.putInt(boxId(chapter)).putString("Rương " + CHAPTERS[chapter]).putString("Hoàn thành cả chương");
        m.putInt(done).putInt(list.size()).putByte(h.taken.contains(key) ? 2 : done == list.size() ? 1 : 0).putBoolean(true);
        rewardItems(m, Item.def(CHAPTER_BOX[chapter]), 1);
    }

    /** The chapter going on: the first not done. */
    private static int nowChapter(Hero h) {
        for (int c = 1; c < CHAPTERS.length; c++) {
            if (!chapterDone(h, c)) {
                return c;
            }
        }
        return CHAPTERS.length - 1;
    }

    /** Answer: result, int nowChapter, byte n, (int id, name, byte status), the parts of nowChapter. */
    private Msg milestoneEnter(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        int now = nowChapter(h);
        Msg m = Rules.ok(req).putInt(now).putByte(CHAPTERS.length - 1);
        for (int c = 1; c < CHAPTERS.length; c++) {
            m.putInt(c).putString(CHAPTERS[c]).putByte(chapterDone(h, c) ? 2 : c == now ? 1 : 0);
        }
        writeParts(m, h, now);
        return m;
    }

    /** int chapterId. Answer: result, the parts. */
    private Msg milestoneChapter(Session s, Msg req) {
        int chapter = req.getInt();
        if (s.hero == null || chapter < 1 || chapter >= CHAPTERS.length) {
            return Rules.fail(req, "Không có chương này!");
        }
        if (chapter > nowChapter(s.hero)) {
            return Rules.fail(req, "Chương này chưa mở!");
        }
        Msg m = Rules.ok(req);
        writeParts(m, s.hero, chapter);
        return m;
    }

    /** int chapterId, int partId. Answer: result, byte n, the steps. */
    private Msg milestoneDetail(Session s, Msg req) {
        int chapter = req.getInt();
        int part = req.getInt();
        Goal g = find(MILESTONES, part);
        if (s.hero == null || (g == null && part != boxId(chapter))) {
            return Rules.fail(req, "Không có mục này!");
        }
        if (g == null) {
            List<Goal> list = parts(chapter);
            Msg m = Rules.ok(req).putByte(list.size());
            for (Goal p : list) {
                m.putString(p.name + ": " + p.desc + (p.reached(s.hero) ? " (xong)" : ""));
            }
            return m;
        }
        return Rules.ok(req).putByte(2).putString(g.desc).putString("Tiến độ: " + g.done(s.hero) + "/" + g.target);
    }

    /** int chapterId, int partId. Answer: result, text, items added. */
    private Msg milestoneGet(Session s, Msg req) {
        Hero h = s.hero;
        int chapter = req.getInt();
        int part = req.getInt();
        Goal g = find(MILESTONES, part);
        boolean box = g == null && part == boxId(chapter) && chapter >= 1 && chapter < CHAPTERS.length;
        if (h == null || (g == null && !box)) {
            return Rules.fail(req, "Không có mục này!");
        }
        if (box ? !chapterDone(h, chapter) : !g.reached(h)) {
            return Rules.fail(req, "Chưa hoàn thành!");
        }
        if (!h.taken.add("milestone:" + part)) {
            return Rules.fail(req, "Đã nhận phần thưởng này!");
        }
        Msg m = Rules.ok(req).putString("Nhận thưởng " + (box ? "rương " + CHAPTERS[chapter] : g.name) + ".");
        Records.addedItems(m, box ? give(h, Item.def(CHAPTER_BOX[chapter]), 1) : give(h, g.reward, g.quantity));
        return m;
    }

    private static int vitality(Hero h) {
        int p = 0;
        for (Goal g : VITALITY) {
            p += g.done(h) * g.point;
        }
        return p;
    }

    /** Answer: result, int point, int max, rule, byte n tiers, byte k conditions. */
    private Msg vitalityInfo(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        int max = 0;
        for (Goal g : VITALITY) {
            max += g.target * g.point;
        }
        int point = vitality(h);
        Msg m = Rules.ok(req).putInt(point).putInt(max).putString("Làm các việc dưới đây để tăng sinh lực.");
        m.putByte(VITALITY_TIERS.length);
        for (int i = 0; i < VITALITY_TIERS.length; i++) {
            int[] t = VITALITY_TIERS[i];
            m.putByte(i).putShort(t[0]).putByte(h.taken.contains("vitality:" + i) ? 2 : point >= t[0] ? 1 : 0);
            rewardItems(m, Item.def(t[1]), t[2]);
        }
        m.putByte(VITALITY.size());
        for (Goal g : VITALITY) {
            m.putInt(g.id).putString(g.name).putString(g.desc).putByte(g.done(h)).putByte(g.target).putShort(g.point);
        }
        return m;
    }

    /** byte tier. Answer: result, text, items added. */
    private Msg vitalityGet(Session s, Msg req) {
        Hero h = s.hero;
        int i = req.getByte();
        if (h == null || i < 0 || i >= VITALITY_TIERS.length) {
            return Rules.fail(req, "Không có mốc này!");
        }
        int[] t = VITALITY_TIERS[i];
        if (vitality(h) < t[0]) {
            return Rules.fail(req, "Chưa đủ " + t[0] + " sinh lực!");
        }
        if (!h.taken.add("vitality:" + i)) {
            return Rules.fail(req, "Đã nhận phần thưởng này!");
        }
        Msg m = Rules.ok(req).putString("Nhận thưởng mốc " + t[0] + " sinh lực.");
        Records.addedItems(m, give(h, Item.def(t[1]), t[2]));
        return m;
    }

    /** Answer: result, byte n, the activities with their polls (names with the votes so far). */
    private Msg activityList(Session s, Msg req) {
        Msg m = Rules.ok(req).putByte(ACTIVITIES.length);
        for (Object[] a : ACTIVITIES) {
            m.putInt((Integer) a[0]).putString((String) a[1]).putString((String) a[2]).putString((String) a[3]);
            m.putShort((Integer) a[4]).putByte((Integer) a[5]).putByte((Integer) a[6]).putShort((Integer) a[7]);
            String[] polls = (String[]) a[8];
            m.putByte(polls.length);
            for (int i = 0; i < polls.length; i++) {
                int n = votes.getOrDefault(a[0] + ":" + (i + 1), 0);
                m.putInt(i + 1).putString(polls[i] + " (" + n + ")");
            }
        }
        return m;
    }

    /** int activityId, int pollId: one vote per character and activity. Answer: result, text. */
    private Msg activityPoll(Session s, Msg req) {
        int id = req.getInt();
        int poll = req.getInt();
        Hero h = s.hero;
        Object[] act = null;
        for (Object[] a : ACTIVITIES) {
            if ((Integer) a[0] == id) {
                act = a;
            }
        }
        if (h == null || act == null || poll < 1 || poll > ((String[]) act[8]).length) {
            return Rules.fail(req, "Không có bình chọn này!");
        }
        if (!h.taken.add("poll:" + id)) {
            return Rules.fail(req, "Mi đã bình chọn rồi!");
        }
        votes.merge(id + ":" + poll, 1, Integer::sum);
        return Rules.ok(req).putString("Cảm ơn đã bình chọn!");
    }

    /** byte type: this server stands alone, so there is no cross-server activity to join. */
    private Msg mixServer(Session s, Msg req) {
        int type = req.getByte();
        return Rules.fail(req, (type == 1 || type == 3 ? "Không thể tham gia" : "Không thể hủy") + ": không có máy chủ nào khác.");
    }
}
