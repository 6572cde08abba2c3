/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * The hourly lottery (26801 round, 26802 buyers / past draws, 26803 buy tickets: drawn when the hour
 * turns, the winner gets the prize by mail) and the guides.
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
        r.on(34401, "MOUNT_RAIDERS_LIST", this::mountGuides);
        r.on(16301, "PET_GUIDE_LIST", this::petGuideItem);
        r.on(16302, "PET_GUIDE_SELECT", this::petGuideUse);
        r.on(16401, "MOUNT_GUIDE_LIST", this::mountGuideItem);
        r.on(16402, "MOUNT_GUIDE_SELECT", this::mountGuideUse);
        r.on(34501, "PLAYER_RAIDERS_LIST", this::playerGuides);
        r.on(34502, "PLAYER_RAIDERS_APPLY", this::guideApply);
        r.on(34503, "PLAYER_RAIDERS_PET", this::guidePet);
        r.on(34601, "RAIDERS_COMMENT_LIST", this::commentList);
        r.on(34602, "RAIDERS_COMMENT_ADD", this::commentAdd);
        r.on(11150, "COST_REWARD_LIST", this::costList);
        r.on(11151, "COST_REWARD_GET", this::costGet);
        r.on(15601, "SPRITE_GUIDE", this::guidePage);
        r.on(15602, "SPRITE_GUIDE_SELECT", this::guideSelect);
        r.on(23701, "UPGRADE_LIST", this::upgradeList);
        r.on(23702, "UPGRADE_JUMP", this::upgradeJump);
        r.on(20211, "HELP_LIST", this::helpList);
        r.on(20212, "HELP_VIEW", this::helpView);
        r.on(12529, "ARENA_SCORE_REWARD_LIST", this::arenaTiers);
        r.on(12528, "ARENA_SCORE_REWARD_GET", this::arenaGet);
        r.on(11097, "TOURIST_SUBMIT_MISSION", (s, q) -> {
            boolean ask = s.account != null && s.account.tourist && s.hero != null && s.hero.missionsDone.size() % 5 == 4;
            return new Msg(q.id()).putBoolean(ask).putString("Tài khoản dùng thử dễ mất nhân vật. Đăng ký tài khoản ngay?");
        });
    }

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

    /** Tiers: {id, silver spent needed, reward (item id, or -3 silver back), count}. */
    private static final int[][] TIERS = { { 1, 200, Item.HP_POTION, 5 }, { 2, 1000, Item.ENCHANT_SCROLL, 1 },
            { 3, 3000, -3, 300 } };
    private final String costStart = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());

    private static int costStatus(Hero h, int[] t) {
        return h.taken.contains("cost:" + t[0]) ? 2 : h.spent3 >= t[1] ? 1 : 0;
    }

    /** Answer: status, int spent money1..3, start, end, byte n, tiers, byte k, the tiers taken. */
    private Msg costList(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        Msg m = Rules.ok(req).putInt(0).putInt(0).putInt(h.spent3).putString(costStart).putString("--").putByte(TIERS.length);
        List<Integer> taken = new ArrayList<>();
        for (int[] t : TIERS) {
            m.putInt(t[0]).putByte(13).putInt(t[1]).putInt(t[2]);
            if (t[2] > 0) {
                Item.writeDef(m, Item.def(t[2]));
            }
            m.putInt(t[3]).putInt(t[0]).putByte(costStatus(h, t));
            if (costStatus(h, t) == 2) {
                taken.add(t[0]);
            }
        }
        m.putByte(taken.size());
        for (int id : taken) {
            m.putByte(id);
        }
        return m;
    }

    /** int tierId. Answer: status, int reward type, then the items added or int count. */
    private Msg costGet(Session s, Msg req) {
        Hero h = s.hero;
        int id = req.getInt();
        for (int[] t : TIERS) {
            if (h != null && t[0] == id && costStatus(h, t) == 1) {
                Msg m = Rules.ok(req).putInt(t[2]);
                if (t[2] > 0) {
                    if (h.addToBag(Item.def(t[2]), t[3]).isEmpty()) {
                        return Rules.fail(req, "Túi đã đầy!");
                    }
                    Records.addedItems(m, List.of(new Item(Item.def(t[2]), t[3], -1)));
                } else {
                    h.money3 += t[3];
                    m.putInt(t[3]);
                }
                h.taken.add("cost:" + id);
                return m;
            }
        }
        return Rules.fail(req, "Chưa đủ điều kiện nhận thưởng!");
    }

    /** byte type, int itemId. Answer: status, title, text, byte n, (label, int option: mission id, or 1000 + shop id). */
    private Msg guidePage(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        List<World.Mission> open = new ArrayList<>();
        for (World.Mission mis : st.world.missions.values()) {
            if (!h.missionsDone.contains(mis.id) && mis.level <= h.level) {
                open.add(mis);
            }
        }
        Msg m = Rules.ok(req).putString("Hướng dẫn").putString(open.isEmpty()
                ? "Bạn đã làm xong các nhiệm vụ hiện có. Hãy luyện cấp và chuẩn bị thuốc."
                : "Nhiệm vụ nên làm tiếp: " + open.get(0).name + ".");
        m.putByte(open.size() + 1);
        for (World.Mission mis : open) {
            m.putString("Tới nhiệm vụ " + mis.name).putInt(mis.id);
        }
        return m.putString("Mua thuốc").putInt(1000 + World.SHOP_ID);
    }

    /** byte type, int option. Answer: byte 2 + short mission id, or 3 + short shop id. */
    private Msg guideSelect(Session s, Msg req) {
        req.getByte();
        int option = req.getInt();
        if (st.world.missions.containsKey(option)) {
            return new Msg(req.id()).putByte(2).putShort(option);
        }
        if (st.world.shops.containsKey(option - 1000)) {
            return new Msg(req.id()).putByte(3).putShort(option - 1000);
        }
        return Rules.fail(req, "Lựa chọn không hợp lệ!");
    }

    private static int mapLevel(World.GameMap map) {
        int level = 1;
        for (World.Monster mo : map.monsters) {
            level = Math.max(level, mo.level);
        }
        return level;
    }

    /** byte kind (1 maps, 2 copies). Answer: status, byte n, (id, name, level, map, status, stones, text). */
    private Msg upgradeList(Session s, Msg req) {
        Hero h = s.hero;
        int kind = req.getByte();
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        List<World.GameMap> maps = new ArrayList<>(kind == 1 ? st.world.maps.values() : List.of());
        Msg m = Rules.ok(req).putByte(maps.size());
        for (World.GameMap map : maps) {
            StringBuilder text = new StringBuilder("Quái:");
            for (World.Monster mo : map.monsters) {
                text.append(' ').append(mo.name).append(" (cấp ").append(mo.level).append(')');
            }
            m.putInt(map.id).putString(map.name).putShort(mapLevel(map)).putShort(map.id)
                    .putByte(h.level >= mapLevel(map) - 2 ? 0 : 2).putInt(0).putString(text.toString());
        }
        return m;
    }

    /** int id (a map). Answer: status, short map, byte gx, byte gy, byte n stones used (none). */
    private Msg upgradeJump(Session s, Msg req) {
        World.GameMap map = st.world.maps.get(req.getInt());
        if (s.hero == null || map == null || s.hero.level < mapLevel(map) - 2) {
            return Rules.fail(req, "Chưa thể đến nơi này!");
        }
        return Rules.ok(req).putShort(map.id).putByte(map.spawnGx).putByte(map.spawnGy).putByte(0);
    }

    /** int topic. Answer: String text, from the world as it is. */
    /** int category (0: the game). Answer: short n, n x (int topic, String name): the world's maps, missions and shops. */
    private Msg helpList(Session s, Msg req) {
        if (req.getInt() != 0) {
            return new Msg(req.id()).putShort(0);
        }
        int shops = 0, done = s.hero == null ? 0 : s.hero.missionsDone.size();
        for (World.Npc n : st.world.maps.get(World.TOWN_MAP).npcs) {
            shops += n.shopId > 0 ? 1 : 0;
        }
        return new Msg(req.id()).putShort(3).putInt(1).putString("Bản đồ (" + st.world.maps.size() + ")").putInt(2)
                .putString("Nhiệm vụ (" + done + "/" + st.world.missions.size() + ")").putInt(3).putString("Cửa hàng (" + shops + ")");
    }

    private Msg helpView(Session s, Msg req) {
        int topic = req.getInt();
        StringBuilder b = new StringBuilder();
        if (topic == 1) {
            for (World.GameMap map : st.world.maps.values()) {
                b.append(map.name).append(": ").append(map.npcs.size()).append(" NPC, quái cấp ").append(mapLevel(map)).append('\n');
            }
        } else if (topic == 2) {
            for (World.Mission mis : st.world.missions.values()) {
                b.append(mis.name).append(" (cấp ").append(mis.level).append("): ").append(mis.exp).append(" kinh nghiệm\n");
            }
        } else if (topic == 3) {
            for (World.Npc n : st.world.maps.get(World.TOWN_MAP).npcs) {
                if (n.shopId > 0) {
                    b.append(n.name).append(": ").append(st.world.shops.get(n.shopId).size()).append(" món hàng\n");
                }
            }
        } else {
            return Rules.error(req, "Không có mục này!");
        }
        return new Msg(req.id()).putString(b.toString());
    }

    /** Tiers: {id, arena points needed, reward item id (0: silver), count}. */
    private static final int[][] ARENA_TIERS = { { 1, 1040, Item.HP_POTION, 5 }, { 2, 1100, 0, 200 },
            { 3, 1200, Item.ENCHANT_SCROLL, 2 } };

    /** 1 not yet, 2 taken, 3 can take (NewArenaReward.STATUS_*). */
    private static int arenaState(Hero h, int[] t) {
        return h.taken.contains("arena:" + t[0]) ? 2 : h.arenaPoint >= t[1] ? 3 : 1;
    }

    /** Answer: status, byte n, (int id, int points, byte state, bool reward, byte type, byte items, items or short money1..3). */
    private Msg arenaTiers(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        Msg m = Rules.ok(req).putByte(ARENA_TIERS.length);
        for (int[] t : ARENA_TIERS) {
            m.putInt(t[0]).putInt(t[1]).putByte(arenaState(h, t)).putBoolean(true).putByte(1).putByte(t[2] > 0 ? 1 : 0);
            if (t[2] > 0) {
                Item.writeDef(m, Item.def(t[2]));
                m.putByte(t[3]);
            } else {
                m.putShort(0).putShort(0).putShort(t[3]);
            }
        }
        return m;
    }

    /** int tierId. Answer: status, byte type, byte items, the items added or int money1..3 totals. */
    private Msg arenaGet(Session s, Msg req) {
        Hero h = s.hero;
        int id = req.getInt();
        for (int[] t : ARENA_TIERS) {
            if (h != null && t[0] == id && arenaState(h, t) == 2) {
                return Rules.fail(req, "Đã nhận phần thưởng này!");
            }
            if (h != null && t[0] == id && arenaState(h, t) == 3) {
                Msg m = Rules.ok(req).putByte(1);
                if (t[2] > 0) {
                    if (h.addToBag(Item.def(t[2]), t[3]).isEmpty()) {
                        return Rules.fail(req, "Túi đã đầy!");
                    }
                    m.putByte(1);
                    Records.addedItems(m, List.of(new Item(Item.def(t[2]), t[3], -1)));
                } else {
                    h.money3 += t[3];
                    m.putByte(0).putInt(h.money1).putInt(h.money2).putInt(h.money3);
                }
                h.taken.add("arena:" + id);
                return m;
            }
        }
        return Rules.fail(req, "Chưa đủ điểm đấu trường!");
    }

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

    /** byte kind (grade - 1), int start, byte num. Answer: short total, byte n, (the mount, its guide). */
    private Msg mountGuides(Session s, Msg req) {
        int kind = req.getByte();
        List<Item.Def> mounts = new ArrayList<>();
        for (Item.Def d : Item.all()) {
            if (d.mount && d.grade == kind + 1) {
                mounts.add(d);
            }
        }
        int[] p = Rules.page(mounts.size(), req.getInt(), req.getByte());
        Msg m = new Msg(req.id()).putShort(mounts.size()).putByte(p[1] - p[0]);
        for (Item.Def d : mounts.subList(p[0], p[1])) {
            int owners = 0;
            for (Hero h : st.heroes.values()) {
                owners += h.findInBag(d.id) >= 0 ? 1 : 0;
            }
            new Item(d, 1, -1).toBytes(m);
            m.putString(d.name + ": " + d.info + ", " + owners + " người chơi đang nuôi; sách dạy tọa kỵ nâng sao.");
        }
        return m;
    }

    /** short slot, int itemId of a pet guide (power1 179). Answer: status, byte n, the pets (MyPet.fromBytesDetails). */
    private Msg petGuideItem(Session s, Msg req) {
        Item it = BagRules.named(s.hero, req);
        if (it == null || it.def.power1 != 179) {
            return Rules.fail(req, "Vật phẩm không dùng được!");
        }
        Hero.Pet p = s.hero.pet;
        Msg m = Rules.ok(req).putByte(p == null ? 0 : 1);
        if (p != null) {
            m.putInt(p.id).putShort(1).putString(p.name).putByte(0).putByte(2).putByte(1).putShort(p.str).putShort(p.con)
                    .putShort(p.agi).putShort(p.ilt).putShort(p.wis).putByte(20).putByte(10).putString("").putString("")
                    .putInt(7).putInt(0);
        }
        return m;
    }

    /** short slot, int itemId, int petId. Answer: result, text, short pet item slot, short level; the pet goes up a level. */
    private Msg petGuideUse(Session s, Msg req) {
        Item it = BagRules.named(s.hero, req);
        int petId = req.getInt();
        Hero.Pet p = s.hero == null ? null : s.hero.pet;
        if (it == null || it.def.power1 != 179 || p == null || p.id != petId) {
            return Rules.act(req, false, "Không thể dùng cho trân thú này!");
        }
        s.hero.removeFrom(it.slot, 1);
        p.level++;
        p.hp = p.hpMax();
        p.mp = p.mpMax();
        int slot = s.hero.item(Hero.SLOT_PET) != null ? Hero.SLOT_PET : s.hero.findInBag(Item.PET_ITEM);
        return Rules.act(req, true, p.name + " lên cấp " + p.level + "!").putShort(slot).putShort(p.level);
    }

    /** short slot, int itemId of a mount guide (power1 180). Answer: status, byte n, the mounts in the bag. */
    private Msg mountGuideItem(Session s, Msg req) {
        Item it = BagRules.named(s.hero, req);
        if (it == null || it.def.power1 != 180) {
            return Rules.fail(req, "Vật phẩm không dùng được!");
        }
        List<Item> mounts = new ArrayList<>();
        for (Item b : s.hero.wornAndBag()) {
            if (b.def.mount && b.star < Item.MAX_STAR) {
                mounts.add(b);
            }
        }
        Msg m = Rules.ok(req).putByte(mounts.size());
        for (Item b : mounts) {
            b.toBytes(m);
        }
        return m;
    }

    /** short slot, int itemId, int mount's item id. Answer: result, text, short slot, byte star; the mount gains a star. */
    private Msg mountGuideUse(Session s, Msg req) {
        Item it = BagRules.named(s.hero, req);
        int mountId = req.getInt();
        if (it == null || it.def.power1 != 180) {
            return Rules.act(req, false, "Vật phẩm không dùng được!");
        }
        for (Item b : s.hero.wornAndBag()) {
            if (b.def.id == mountId && b.def.mount && b.star < Item.MAX_STAR) {
                s.hero.removeFrom(it.slot, 1);
                b.star++;
                return Rules.act(req, true, b.def.name + " lên " + b.star + " sao!").putShort(b.slot).putByte(b.star);
            }
        }
        return Rules.act(req, false, "Tọa kỵ đã đủ sao!");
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
