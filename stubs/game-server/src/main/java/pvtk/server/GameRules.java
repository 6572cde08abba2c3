/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Mini games, escort and the player card.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers, keyed by numeric message id, for a code-breaking guess game, a three-level
 * pipe puzzle, a timed furnace, cart escorts that other heroes can rob, and a player card with a
 * chosen title. Most handlers read their request from a Msg, check the session's Hero, change
 * fields on that hero or on other heroes in the shared State, and answer through Rules.ok or
 * Rules.fail. Per-hero progress lives in Hero fields (guessAnswer and guessRowsLeft, pipeLevel,
 * furnaceEnd, escort and escortQuality), so each game's start handler has to run before its submit
 * or pass handler is accepted. Item rewards go through prize, which reports only the amount the
 * bag actually grew by. The escort start, list, rob and event handlers first call arrive, which
 * mails the pay for a cart whose time is up to its owner and takes the cart off the road.
 */
public final class GameRules {
    private static final int GUESS_ROWS = 8, GUESS_SLOTS = 4, GUESS_ICONS = 6, GUESS_COLORS = 2;
    private static final int PIPE_SIZE = 5, PIPE_LEVELS = 3;
    private static final int[] PIPES = { 10, 5, 6, 12, 3, 9 };
    private static final String[] CARTS = { "", "Xe gỗ", "Xe đồng", "Xe vàng" };
    private static final long ESCORT_MS = 3 * 60_000L;
    private static final int ROB_MAX = 2;

    private final State st;

    public GameRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(24001, "GUESS_START", this::guessStart);
        r.on(24002, "GUESS_SUBMIT", this::guessSubmit);
        r.on(24003, "GUESS_FINISH", this::guessFinish);
        r.on(24101, "WATER_PIPE_START", this::pipeStart);
        r.on(24102, "WATER_PIPE_PASS", this::pipePass);
        r.on(24103, "WATER_PIPE_EXIT", this::pipeExit);
        r.on(26501, "ESCORT_START", this::escortStart);
        r.on(26504, "ESCORT_REFRESH_CART", this::escortRefresh);
        r.on(26551, "NEW_ESCORT_ROB_LIST", this::escortList);
        r.on(26503, "ESCORT_ROB", this::escortRob);
        r.on(26506, "ESCORT_GIVE_UP", this::escortGiveUp);
        r.on(26502, "ESCORT_EVENT_CHOICE", this::escortEvent);
        r.on(26505, "ESCORT_TEAM", this::escortTeam);
        r.on(23801, "FURNACE_INFO", this::furnaceInfo);
        r.on(23802, "FURNACE_HIRE", this::furnaceHire);
        r.on(23803, "FURNACE_OPERATE", this::furnaceOperate);
        r.on(23804, "FURNACE_ITEM_LIST", this::furnaceItems);
        r.on(34201, "CARD_GET", this::cardGet);
        r.on(34202, "CARD_GENERATE", this::cardGenerate);
        r.on(34203, "CARD_TITLES", this::cardTitles);
    }

    private static List<Item> prize(Hero h, int itemId, int count) {
        Item.Def d = Item.def(itemId);
        int before = BagRules.countInBag(h, d);
        h.addToBag(d, count);
        List<Item> gained = new ArrayList<>();
        if (BagRules.countInBag(h, d) > before) {
            gained.add(new Item(d, BagRules.countInBag(h, d) - before, -1));
        }
        return gained;
    }

    /** The furnace's product (3 HP potions); the craftsman (100 silver) halves the 2 minutes. */
    private static final int FURNACE_PRODUCT = Item.HP_POTION, FURNACE_COUNT = 3, CRAFTSMAN_PRICE = 100;

    private static void furnaceProduct(Msg m) {
        m.putInt(FURNACE_COUNT);
        Item.writeDef(m, Item.def(FURNACE_PRODUCT));
    }

    /** Answer: result, boolean true, the product, byte 1, the furnace, byte 1, the craftsman. */
    private Msg furnaceInfo(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        long left = Math.max(0, h.furnaceEnd - System.currentTimeMillis());
        Msg m = Rules.ok(req).putBoolean(true);
        furnaceProduct(m);
        m.putByte(1).putByte(0).putByte(h.furnaceEnd == 0 ? 0 : 1).putString(h.craftsmanHired ? "Thợ luyện" : "");
        m.putLong(left).putBoolean(h.furnaceEnd != 0);
        if (h.furnaceEnd != 0) {
            furnaceProduct(m);
        }
        m.putByte(1).putInt(1).putString("Thợ luyện").putByte(1).putString("Luyện nhanh gấp đôi.");
        return m.putInt(CRAFTSMAN_PRICE).putByte(h.craftsmanHired ? 1 : 0);
    }

    /** int craftsmanId. Answer: result, text, int money3. */
    private Msg furnaceHire(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || h.craftsmanHired || h.money3 < CRAFTSMAN_PRICE) {
            return Rules.fail(req, h != null && h.craftsmanHired ? "Đã thuê rồi!" : "Không đủ Bạc!");
        }
        h.money3 -= CRAFTSMAN_PRICE;
        h.craftsmanHired = true;
        return Rules.ok(req).putString("Đã thuê Thợ luyện.").putInt(h.money3);
    }

    /** byte furnaceId: an idle furnace starts, a finished one gives its product. Answer: result, text, items added. */
    private Msg furnaceOperate(Session s, Msg req) {
        Hero h = s.hero;
        req.getByte();
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        if (h.furnaceEnd == 0) {
            h.furnaceEnd = System.currentTimeMillis() + (h.craftsmanHired ? 60_000L : 120_000L);
            Msg m = Rules.ok(req).putString("Bắt đầu luyện.");
            Records.addedItems(m, new ArrayList<>());
            return m;
        }
        if (h.furnaceEnd > System.currentTimeMillis()) {
            return Rules.fail(req, "Lò đang luyện!");
        }
        h.furnaceEnd = 0;
        Msg m = Rules.ok(req).putString("Luyện xong!");
        Records.addedItems(m, prize(h, FURNACE_PRODUCT, FURNACE_COUNT));
        return m;
    }

    /** Answer: result, byte 1, the product (byte 1, the item). */
    private Msg furnaceItems(Session s, Msg req) {
        Msg m = Rules.ok(req).putByte(1).putByte(1);
        furnaceProduct(m);
        return m;
    }

    /** Answer: result, byte rows, slots, icons, colours, rule. */
    private Msg guessStart(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        h.guessAnswer = new int[GUESS_SLOTS][2];
        for (int[] slot : h.guessAnswer) {
            slot[0] = st.random.nextInt(GUESS_ICONS);
            slot[1] = st.random.nextInt(GUESS_COLORS);
        }
        h.guessRowsLeft = GUESS_ROWS;
        return Rules.ok(req).putByte(GUESS_ROWS).putByte(GUESS_SLOTS).putByte(GUESS_ICONS).putByte(GUESS_COLORS)
                .putString("Đoán " + GUESS_SLOTS + " ô (hình và màu) trong " + GUESS_ROWS + " lượt. Đúng: đúng hình, màu và chỗ; gần: đúng hình sai chỗ.");
    }

    /** byte row, byte n, n x (byte icon, byte colour). Answer: result, right, near, state, text, [won: items added]. */
    private Msg guessSubmit(Session s, Msg req) {
        Hero h = s.hero;
        req.getByte();
        int n = req.getByte();
        if (h == null || h.guessAnswer == null || h.guessRowsLeft <= 0) {
            return Rules.fail(req, "Chưa bắt đầu trò chơi!");
        }
        if (n != GUESS_SLOTS) {
            return Rules.fail(req, "Hãy chọn đủ " + GUESS_SLOTS + " ô!");
        }
        int right = 0, near = 0;
        int[] wanted = new int[GUESS_ICONS], given = new int[GUESS_ICONS];
        for (int i = 0; i < n; i++) {
            int icon = req.getByte(), color = req.getByte();
            int[] a = h.guessAnswer[i];
            if (a[0] == icon && a[1] == color) {
                right++;
            } else {
                wanted[a[0]]++;
                if (icon >= 0 && icon < GUESS_ICONS) {
                    given[icon]++;
                }
            }
        }
        for (int i = 0; i < GUESS_ICONS; i++) {
            near += Math.min(wanted[i], given[i]);
        }
        h.guessRowsLeft--;
        int state = right == GUESS_SLOTS ? 1 : h.guessRowsLeft == 0 ? 2 : 0;
        String text = state == 1 ? "Đoán đúng!" : state == 2 ? "Hết lượt đoán." : "Đúng " + right + ", gần " + near + ".";
        Msg m = Rules.ok(req).putByte(right).putByte(near).putByte(state).putString(text);
        if (state != 0) {
            h.guessAnswer = null;
        }
        if (state == 1) {
            Records.addedItems(m, prize(h, Item.ENCHANT_SCROLL, 1));
        }
        return m;
    }

    /** Answer: result, text. */
    private Msg guessFinish(Session s, Msg req) {
        if (s.hero != null) {
            s.hero.guessAnswer = null;
        }
        return Rules.ok(req).putString("Đã kết thúc trò chơi đoán.");
    }

    /** The fixed cells of a level: source top-left (opens right), drain bottom-right (opens left), level rocks. */
    private static int[][] pipeFixed(int level) {
        int[][] cells = new int[2 + level][];
        cells[0] = new int[] { 0, 1, 2 };
        cells[1] = new int[] { PIPE_SIZE * PIPE_SIZE - 1, 2, 8 };
        for (int i = 0; i < level; i++) {
            cells[2 + i] = new int[] { PIPE_SIZE * (1 + i) + 2, 3, 0 };
        }
        return cells;
    }

    /** A level: byte level, byte rows, byte n fixed (short index, kind, type), byte m queued pipes. */
    private void writePipeLevel(Msg m, int level) {
        int[][] fixed = pipeFixed(level);
        m.putByte(level).putByte(PIPE_SIZE).putByte(fixed.length);
        for (int[] c : fixed) {
            m.putShort(c[0]).putByte(c[1]).putByte(c[2]);
        }
        m.putByte(20);
        for (int i = 0; i < 20; i++) {
            m.putByte(PIPES[st.random.nextInt(PIPES.length)]);
        }
    }

    private Msg pipeStart(Session s, Msg req) {
        if (s.hero == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        s.hero.pipeLevel = 1;
        Msg m = Rules.ok(req);
        writePipeLevel(m, 1);
        return m;
    }

    /** Water from the source reaches the drain through matching openings (1 up, 2 right, 4 down, 8 left). */
    private static boolean flows(int[] kind, int[] type) {
        int size = PIPE_SIZE;
        boolean[] wet = new boolean[kind.length];
        List<Integer> todo = new ArrayList<>();
        todo.add(0);
        wet[0] = true;
        int[] dirs = { 1, 2, 4, 8 };
        int[] dr = { -1, 0, 1, 0 }, dc = { 0, 1, 0, -1 };
        while (!todo.isEmpty()) {
            int at = todo.remove(todo.size() - 1);
            if (kind[at] == 2) {
                return true;
            }
            for (int d = 0; d < 4; d++) {
                int r = at / size + dr[d], c = at % size + dc[d], back = dirs[(d + 2) % 4];
                if ((type[at] & dirs[d]) == 0 || r < 0 || r >= size || c < 0 || c >= size) {
                    continue;
                }
                int next = r * size + c;
                if (!wet[next] && kind[next] != 3 && (type[next] & back) != 0) {
                    wet[next] = true;
                    todo.add(next);
                }
            }
        }
        return false;
    }

    /** byte level, short cells, cells x (kind, type). Answer: result, text, items added, bool hasNext, [level]. */
    private Msg pipePass(Session s, Msg req) {
        Hero h = s.hero;
        int level = req.getByte();
        int n = req.getShort();
        if (h == null || h.pipeLevel != level || n != PIPE_SIZE * PIPE_SIZE) {
            return Rules.fail(req, "Màn chơi không hợp lệ!");
        }
        int[] kind = new int[n], type = new int[n];
        for (int i = 0; i < n; i++) {
            kind[i] = req.getByte();
            type[i] = req.getByte();
        }
        for (int[] c : pipeFixed(level)) {
            if (kind[c[0]] != c[1] || type[c[0]] != c[2]) {
                return Rules.fail(req, "Bàn chơi đã bị thay đổi!");
            }
        }
        if (!flows(kind, type)) {
            return Rules.fail(req, "Nước chưa chảy tới đích!");
        }
        boolean next = level < PIPE_LEVELS;
        h.pipeLevel = next ? level + 1 : 0;
        Msg m = Rules.ok(req).putString("Qua màn " + level + "!");
        Records.addedItems(m, prize(h, Item.HP_POTION, 2 * level));
        m.putBoolean(next);
        if (next) {
            writePipeLevel(m, level + 1);
        }
        return m;
    }

    private Msg pipeExit(Session s, Msg req) {
        if (s.hero != null) {
            s.hero.pipeLevel = 0;
        }
        return Rules.ok(req).putString("Đã rời trò chơi ống nước.");
    }

    private static int escortPay(Hero.Escort e) {
        return 100 * e.quality * (ROB_MAX + 2 - e.robbed) / (ROB_MAX + 2);
    }

    /** An arrived cart pays its owner (by mail) and leaves the road. */
    private void arrive(Hero h) {
        if (h.escort != null && h.escort.endsAt <= System.currentTimeMillis()) {
            st.systemMail(h, "Áp tiêu", CARTS[h.escort.quality] + " đã tới nơi.", 0, escortPay(h.escort), null);
            h.escort = null;
        }
    }

    /** Escort record. */
    private static void escortRow(Msg m, Hero h) {
        Hero.Escort e = h.escort;
        m.putInt(e.id).putInt(h.id).putString(h.name).putShort(h.level).putByte(e.quality).putString(CARTS[e.quality]);
        m.putByte(e.robbed).putByte(ROB_MAX).putInt((int) Math.max(0, (e.endsAt - System.currentTimeMillis()) / 1000));
        m.putString(escortPay(e) + " Bạc");
    }

    /** byte cartIndex. Answer: result, text, the escort. */
    private Msg escortStart(Session s, Msg req) {
        Hero h = s.hero;
        req.getByte();
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        arrive(h);
        if (h.escort != null) {
            return Rules.fail(req, "Xe đang trên đường!");
        }
        int quality = Math.max(1, h.escortQuality);
        h.escort = new Hero.Escort(h.id, quality, System.currentTimeMillis() + ESCORT_MS);
        h.escortQuality = 1;
        Msg m = Rules.ok(req).putString(CARTS[quality] + " lên đường!");
        escortRow(m, h);
        // bandits stop the cart on the road: pushed as 26502 (int eventId, text, byte n, the options)
        s.send(new Msg(26502).putInt(h.escort.id).putString("Bọn cướp chặn xe tiêu!").putByte(2)
                .putString("Trả " + TOLL + " Bạc").putString("Đánh"));
        return m;
    }

    /** Draws the next cart for 20 silver. Answer: result, text, int money3, byte n, the carts offered. */
    private Msg escortRefresh(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || h.money3 < 20) {
            return Rules.fail(req, "Cần 20 Bạc!");
        }
        h.money3 -= 20;
        h.escortQuality = 1 + st.random.nextInt(CARTS.length - 1);
        Hero.Escort offer = new Hero.Escort(h.id, h.escortQuality, System.currentTimeMillis() + ESCORT_MS);
        Hero.Escort running = h.escort;
        h.escort = offer;
        Msg m = Rules.ok(req).putString("Được " + CARTS[offer.quality] + ".").putInt(h.money3).putByte(1);
        escortRow(m, h);
        h.escort = running;
        return m;
    }

    /** int start, byte num. Answer: result, short total, byte n, the carts on the road. */
    private Msg escortList(Session s, Msg req) {
        int start = Math.max(0, req.getInt());
        int num = Math.max(0, (int) req.getByte());
        List<Hero> road = new ArrayList<>();
        for (Hero h : st.heroes.values()) {
            arrive(h);
            if (h.escort != null) {
                road.add(h);
            }
        }
        int end = Math.min(road.size(), start + num);
        Msg m = Rules.ok(req).putShort(road.size()).putByte(Math.max(0, end - start));
        for (int i = start; i < end; i++) {
            escortRow(m, road.get(i));
        }
        return m;
    }

    /** int escortId (the owner's id). Answer: result, text. */
    private Msg escortRob(Session s, Msg req) {
        Hero h = s.hero;
        Hero owner = st.heroes.get(req.getInt());
        if (owner != null) {
            arrive(owner);
        }
        if (h == null || owner == null || owner == h || owner.escort == null) {
            return Rules.fail(req, "Không có xe này trên đường!");
        }
        if (owner.escort.robbed >= ROB_MAX) {
            return Rules.fail(req, "Xe này đã bị cướp đủ lần!");
        }
        boolean won = st.random.nextInt(ArenaRules.fightValue(h) + ArenaRules.fightValue(owner)) < ArenaRules.fightValue(h);
        if (!won) {
            st.tell(owner, h.name + " cướp xe thất bại.");
            return Rules.ok(req).putString("Cướp thất bại!");
        }
        int loot = 100 * owner.escort.quality / (ROB_MAX + 2);
        owner.escort.robbed++;
        h.money3 += loot;
        st.tell(owner, h.name + " đã cướp xe của mi!");
        return Rules.ok(req).putString("Cướp được " + loot + " Bạc!");
    }

    /** Silver bandits on the road take to let the cart pass. */
    private static final int TOLL = 10;

    /**
     * int eventId, byte option: bandits on the road; 0 pays them off, 1 fights them (the cart may
     * be robbed). Answer: result, text, bool the escort is over.
     */
    private Msg escortEvent(Session s, Msg req) {
        Hero h = s.hero;
        req.getInt();
        int option = req.getByte();
        if (h != null) {
            arrive(h);
        }
        if (h == null || h.escort == null) {
            return Rules.ok(req).putString("Xe tiêu đã tới nơi.").putBoolean(true);
        }
        String text;
        if (option == 0 && h.money3 >= TOLL) {
            h.money3 -= TOLL;
            text = "Trả " + TOLL + " Bạc, xe đi tiếp.";
        } else if (option == 0) {
            return Rules.fail(req, "Không đủ " + TOLL + " Bạc!");
        } else if (h.escort.robbed < ROB_MAX && st.random.nextInt(2) == 0) {
            h.escort.robbed++;
            text = "Cướp thắng, xe bị cướp (" + h.escort.robbed + "/" + ROB_MAX + ").";
        } else {
            text = "Đánh lui bọn cướp!";
        }
        return Rules.ok(req).putString(text).putBoolean(false);
    }

    /** int escortId. Answer: result, text. */
    private Msg escortGiveUp(Session s, Msg req) {
        Hero h = s.hero;
        int id = req.getInt();
        if (h == null || h.escort == null || h.escort.id != id) {
            return Rules.fail(req, "Không có xe đang áp tiêu!");
        }
        h.escort = null;
        return Rules.ok(req).putString("Đã bỏ áp tiêu.");
    }

    /** Answer: result, byte n, my team (int id, name, short level). */
    private Msg escortTeam(Session s, Msg req) {
        Hero me = s.hero;
        List<Hero> team = new ArrayList<>();
        for (Hero h : st.heroes.values()) {
            if (me != null && me.leaderId != 0 && h.leaderId == me.leaderId) {
                team.add(h);
            }
        }
        Msg m = Rules.ok(req).putByte(team.size());
        for (Hero h : team) {
            m.putInt(h.id).putString(h.name).putShort(h.level);
        }
        return m;
    }

    /** int playerId. Answer: result, bool created, [style, background, short title id, title, signature]. */
    private Msg cardGet(Session s, Msg req) {
        Hero h = st.heroes.get(req.getInt());
        if (h == null) {
            return Rules.fail(req, "Không tìm thấy người chơi!");
        }
        Msg m = Rules.ok(req).putBoolean(h.cardCreated);
        if (h.cardCreated) {
            m.putByte(h.cardStyle).putByte(h.cardBackground).putShort(h.cardTitleId)
                    .putString(RewardRules.titleName(h.cardTitleId)).putString(h.cardSignature);
        }
        return m;
    }

    /** byte style, byte background, short titleId, String signature. Answer: result, text. */
    private Msg cardGenerate(Session s, Msg req) {
        Hero h = s.hero;
        int style = req.getByte(), background = req.getByte(), title = req.getShort();
        String signature = req.getString().trim();
        if (h == null || style < 1 || background < 0) {
            return Rules.fail(req, "Thiệp không hợp lệ!");
        }
        if (title != -1 && !RewardRules.titleIds(h).contains(title)) {
            return Rules.fail(req, "Chưa có danh hiệu này!");
        }
        if (signature.length() > 40) {
            return Rules.fail(req, "Chữ ký tối đa 40 ký tự!");
        }
        h.cardCreated = true;
        h.cardStyle = style;
        h.cardBackground = background;
        h.cardTitleId = title;
        h.cardSignature = signature;
        return Rules.ok(req).putString("Đã tạo thiệp.");
    }

    /** Answer: result, byte n, (short id, title): the titles of reached achievements. */
    private Msg cardTitles(Session s, Msg req) {
        if (s.hero == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        List<Integer> ids = RewardRules.titleIds(s.hero);
        Msg m = Rules.ok(req).putByte(ids.size());
        for (int id : ids) {
            m.putShort(id).putString(RewardRules.titleName(id));
        }
        return m;
    }
}
