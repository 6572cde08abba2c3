/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Country war: the king's commands (33308: rename, new land, the decree, declaring war), the army's
 * war buildings (33501 list, 33502 upgrade).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class CountryWarRules {
    /** King's commands: type, name, description, cool-down (minutes); each costs one book. */
    static final Object[][] COMMANDS = { { 1, "Đổi quốc hiệu", "Đổi tên quốc gia.", 60 },
            { 3, "Thiên hạ nghĩa quyên", "Kêu gọi quyên góp cho ngân khố.", 30 },
            { 5, "Khai hoang", "Quốc gia được thêm 10 đất.", 60 },
            { 9, "Thánh đoán", "Hồi đầy máu và pháp lực cho thành viên đang online.", 30 },
            { 10, "Tuyên chiến", "Tuyên chiến không cần chờ.", 60 } };
    /** War commands: id, name, description, books, cool-down (s). */
    static final Object[][] WAR_COMMANDS = { { 1, "Tu sửa", "Kiến trúc bên ta hồi 10 độ bền.", 1, 300 },
            { 2, "Tổng công", "Mỗi quân đội ở kiến trúc địch gây thêm 5 sát thương mỗi người.", 1, 300 } };

    private final State st;

    public CountryWarRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(33308, "COMMAND_USE", this::commandUse);
        r.on(33501, "BUILD_LIST", this::buildList);
        r.on(33502, "BUILD_UPGRADE", this::buildUpgrade);
        r.on(33519, "UNION_HELP", this::unionHelp);
        r.on(33522, "WAR_DECLARE", (s, q) -> declare(s, q, q.getInt(), q.getBoolean()));
        r.on(33523, "WAR_DECLARE_ANSWER", this::answer);
        r.on(33524, "WIN_ACTION", this::winAction);
        r.on(33601, "WAR_STATUS", this::warStatus);
        r.on(33602, "ARMY_LIST", this::armyList);
        r.on(33603, "ARMY_ADD", this::armyAdd);
        r.on(33604, "ARMY_REMOVE", (s, q) -> armyOrder(s, q, q.getInt(), -2));
        r.on(33605, "ARMY_INSERT", (s, q) -> armyOrder(s, q, q.getInt(), q.getByte()));
        r.on(33606, "ARMY_DELETE", (s, q) -> armyOrder(s, q, q.getInt(), -3));
        r.on(33607, "WAR_COMMAND_USE", this::warCommand);
        r.on(33609, "VIEW_ARMY_LIST", this::viewArmyList);
        r.on(33610, "REPORT_LIST", this::reportList);
    }

    private Country kingsCountry(Session s) {
        Country c = st.countryOf(s.hero);
        return c != null && c.isKing(s.hero) ? c : null;
    }

    private static void push(State st, Hero h, Msg m) {
        Session s = h == null ? null : st.sessionOf(h);
        if (s != null) {
            s.send(m);
        }
    }

    /** Seconds until a cool-down ends (0 ready). */
    private static int coolLeft(Long readyAt) {
        return readyAt == null ? 0 : (int) Math.max(0, (readyAt - System.currentTimeMillis() + 999) / 1000);
    }

    /** The king's commands as CountryRules.info part 2 sends them. */
    static void commands(Msg m, Country c) {
        m.putByte(COMMANDS.length);
        for (Object[] cmd : COMMANDS) {
            m.putByte((Integer) cmd[0]).putString((String) cmd[1]).putString(cmd[2] + " (1 Chỉ Lệnh Thư)")
                    .putInt(coolLeft(c.commandReady.get(cmd[0])));
        }
    }

    /** int id, byte type, String arg (the new name, the target country id). Answer: result, text. */
    private Msg commandUse(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        int type = req.getByte();
        String arg = req.getString().trim();
        Object[] cmd = null;
        for (Object[] o : COMMANDS) {
            cmd = (Integer) o[0] == type ? o : cmd;
        }
        String refused = cmd == null ? "Không có lệnh này!" : commandRefusal(c, s.hero, type);
        if (refused != null) {
            return Rules.act(req, false, refused);
        }
        String text;
        if (type == 1) {
            for (Country o : st.countries.values()) {
                if (o.name.equalsIgnoreCase(arg)) {
                    return Rules.act(req, false, "Tên quốc gia đã có!");
                }
            }
            if (arg.isEmpty() || arg.length() > 10) {
                return Rules.act(req, false, "Tên quốc gia dài 1-10 ký tự!");
            }
            c.name = arg;
            text = "Quốc gia đổi tên thành " + arg + ".";
        } else if (type == 10) {
            Country target = st.countries.get(parse(arg));
            refused = declareRefusal(c, target);
            if (refused != null) {
                return Rules.act(req, false, refused);
            }
            text = startWar(c, target, 0);
        } else if (type == 5) {
            c.land += 10;
            text = "Khai hoang: đất " + c.land + ".";
        } else if (type == 9) {
            int n = 0;
            for (int id : c.members.keySet()) {
                Hero h = st.heroes.get(id);
                if (h != null && st.sessionOf(h) != null) {
                    h.hp = h.hpMax();
                    h.mp = h.mpMax();
                    n++;
                }
            }
            text = "Thánh đoán: " + n + " thành viên hồi đầy.";
        } else {
            return Rules.act(req, false, "Lệnh này dùng qua quyên góp.");
        }
        spend(c, type);
        return Rules.act(req, true, text);
    }

    /** Why the character may not use king's command type of country c now; null when it may. */
    static String commandRefusal(Country c, Hero h, int type) {
        if (c == null || !c.isKing(h)) {
            return "Mi không phải quốc vương!";
        }
        if (coolLeft(c.commandReady.get(type)) > 0) {
            return "Chỉ Lệnh Thư đang hồi phục, hãy đợi!";
        }
        return c.books < 1 ? "Không đủ Chỉ Lệnh Thư!" : null;
    }

    /** A king's command used: one book, then its cool-down. */
    static void spend(Country c, int type) {
        for (Object[] cmd : COMMANDS) {
            if ((Integer) cmd[0] == type) {
                c.books--;
                c.commandReady.put(type, System.currentTimeMillis() + (Integer) cmd[3] * 60_000L);
            }
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String declareRefusal(Country c, Country target) {
        if (target == null || target == c) {
            return "Quốc gia không tồn tại!";
        }
        if (c.war != null || target.war != null) {
            return (c.war != null ? c.name : target.name) + " đang có chiến tranh!";
        }
        return null;
    }

    /** Declares war; the defending king is asked (pushed 33522: int attackerId, String text). */
    private String startWar(Country c, Country target, long wait) {
        CountryWar w = new CountryWar(c, target, System.currentTimeMillis() + wait);
        c.war = w;
        target.war = w;
        w.report(c.name + " tuyên chiến với " + target.name + ".");
        declareAsk(st, w);
        return "Đã tuyên chiến với " + target.name + (wait > 0 ? ", khai chiến sau " + wait / 60_000 + " phút." : ".");
    }

    private static void declareAsk(State st, CountryWar w) {
        push(st, st.heroes.get(w.defender.kingId), new Msg(33522).putInt(w.attacker.id)
                .putString(w.attacker.name + " tuyên chiến với " + w.defender.name + "! Ứng chiến hay đầu hàng?"));
    }

    private static void winAsk(State st, Country winner, Country loser) {
        push(st, st.heroes.get(winner.kingId), new Msg(33524).putInt(loser.id).putString(loser.name)
                .putString(winner.name + " thắng " + loser.name + "! Thu cống từ nước bại trận?"));
    }

    /** The king of c is asked again what waits for his answer: a war declared on c, the action on a country c beat. */
    static void askAgain(State st, Country c) {
        if (c.wonOver != 0) {
            winAsk(st, c, st.countries.get(c.wonOver));
        }
        if (c.war != null && c.war.defender == c && !c.war.accepted) {
            declareAsk(st, c.war);
        }
    }

    /** int targetId, boolean useBook (skips the waiting). */
    private Msg declare(Session s, Msg req, int targetId, boolean useBook) {
        Country c = kingsCountry(s);
        Country target = st.countries.get(targetId);
        if (c == null) {
            return Rules.act(req, false, "Chỉ quốc vương mới được tuyên chiến!");
        }
        String refused = declareRefusal(c, target);
        if (refused != null) {
            return Rules.act(req, false, refused);
        }
        if (useBook && c.books < 1) {
            return Rules.act(req, false, "Không đủ Chỉ Lệnh Thư!");
        }
        c.books -= useBook ? 1 : 0;
        return Rules.act(req, true, startWar(c, target, useBook ? 0 : CountryWar.WAIT));
    }

    /** byte answer: 1 the defending king accepts, 2 gives in (the attacker wins). */
    private Msg answer(Session s, Msg req) {
        int answer = req.getByte();
        Country c = kingsCountry(s);
        CountryWar w = c == null ? null : c.war;
        if (w == null || w.defender != c || w.accepted) {
            return Rules.act(req, false, "Không có lời tuyên chiến nào!");
        }
        Hero attackerKing = st.heroes.get(w.attacker.kingId);
        if (answer == 1) {
            w.accepted = true;
            w.report(c.name + " ứng chiến.");
            push(st, attackerKing, new Msg(WorldRules.PUSH_PROMPT).putString(c.name + " ứng chiến!"));
            return Rules.act(req, true, "Đã ứng chiến với " + w.attacker.name + ".");
        }
        end(w, w.attacker);
        return Rules.act(req, true, "Đã đầu hàng " + w.attacker.name + ".");
    }

    /** The war ends: the winner's king is asked for its action on the loser (pushed 33524: int loserId, String loserName, String text). */
    private void end(CountryWar w, Country winner) {
        Country loser = w.other(winner);
        w.attacker.war = null;
        w.defender.war = null;
        winner.wonOver = loser.id;
        winAsk(st, winner, loser);
        push(st, st.heroes.get(loser.kingId), new Msg(WorldRules.PUSH_PROMPT)
                .putString(loser.name + " bại trận trước " + winner.name + "."));
    }

    /** The war of the character's side after its time passed, null when none (or it just ended). */
    private CountryWar warOf(Hero h) {
        Country c = st.countryOf(h);
        CountryWar w = c == null ? null : c.war;
        if (w == null) {
            for (Country o : st.countries.values()) {
                w = o.war != null && c != null && o.war.sideOf(c.id) >= 0 ? o.war : w;
            }
        }
        Country winner = w == null ? null : w.tick(System.currentTimeMillis());
        if (winner != null) {
            end(w, winner);
            return null;
        }
        return w;
    }

    /** int countryId: the winner's king takes half the loser's treasury, resources and land. */
    private Msg winAction(Session s, Msg req) {
        Country c = kingsCountry(s);
        Country loser = st.countries.get(req.getInt());
        if (c == null || loser == null || c.wonOver != loser.id) {
            return Rules.act(req, false, "Không có nước bại trận này!");
        }
        c.wonOver = 0;
        int m3 = loser.money3 / 2, iron = loser.iron / 2, wood = loser.wood / 2, stone = loser.stone / 2, land = loser.land / 2;
        loser.money3 -= m3;
        loser.iron -= iron;
        loser.wood -= wood;
        loser.stone -= stone;
        loser.land -= land;
        c.money3 += m3;
        c.iron += iron;
        c.wood += wood;
        c.stone += stone;
        c.land += land;
        return Rules.act(req, true, "Thu cống từ " + loser.name + ": " + m3 + " Bạc, Sắt " + iron + ", Gỗ " + wood + ", Đá " + stone
                + ", Đất " + land + ".");
    }

    /** int memberId: the king of a union country asks the union's countries not at war to fight on the side of the member at war. */
    private Msg unionHelp(Session s, Msg req) {
        Country c = kingsCountry(s);
        Country member = st.countries.get(req.getInt());
        CountryWar w = member == null ? null : member.war;
        if (c == null || member == null || c.unionId == 0 || member.unionId != c.unionId) {
            return Rules.act(req, false, "Chỉ quốc vương của nước cùng liên minh!");
        }
        if (w == null) {
            return Rules.act(req, false, member.name + " không có chiến tranh!");
        }
        List<String> names = new ArrayList<>();
        for (Country o : st.countries.values()) {
            if (o.unionId == c.unionId && o.war == null && w.sideOf(o.id) < 0) {
                w.helpers.get(w.sideOf(member.id)).add(o.id);
                w.report(o.name + " viện trợ " + member.name + ".");
                names.add(o.name);
            }
        }
        if (names.isEmpty()) {
            return Rules.act(req, false, "Liên minh không còn nước nào để viện trợ!");
        }
        return Rules.act(req, true, String.join(", ", names) + " viện trợ " + member.name + ".");
    }

    /** Upgrade needs for a war building of this level. */
    private static int cost(int level) {
        return level * 200;
    }

    /** WarBuild.formBytesToList: place, hp, level, text, no powers, [the needs of the next level]. */
    private static void build(Msg m, int pos, int level, boolean needs) {
        m.putByte(pos).putByte(CountryWar.hpOf(level)).putByte(level).putString(CountryWar.BUILD_NAMES[pos] + " cấp " + level + ".");
        m.putByte(0).putShort(0).putByte(0).putShort(0).putByte(0).putShort(0).putByte(0).putShort(0);
        if (needs) {
            m.putInt(0).putInt(cost(level)).putInt(level * 10 - 10).putInt(0).putInt(0).putByte(0).putInt(0).putInt(0).putByte(0).putInt(0);
        }
    }

    /** int id. Answer: result, byte n, n x (building with needs, byte armies, byte players, bool canUpgrade [next level]). */
    private Msg buildList(Session s, Msg req) {
        Country c = st.countries.get(req.getInt());
        if (c == null) {
            return Rules.fail(req, "Quốc gia không tồn tại!");
        }
        Msg m = Rules.ok(req).putByte(c.warBuilds.length);
        for (int p = 0; p < c.warBuilds.length; p++) {
            int armies = 0, players = 0;
            CountryWar w = c.war;
            int place = w == null ? -1 : p + CountryWar.SIDE_BUILD_NUM * w.sideOf(c.id);
            for (CountryWar.Army a : w == null ? new ArrayList<CountryWar.Army>() : w.armies) {
                armies += a.pos == place ? 1 : 0;
                players += a.pos == place ? a.members.size() : 0;
            }
            build(m, p, c.warBuilds[p], true);
            m.putByte(armies).putByte(players).putBoolean(c.warBuilds[p] < Country.BUILDING_MAX);
            if (c.warBuilds[p] < Country.BUILDING_MAX) {
                build(m, p, c.warBuilds[p] + 1, false);
            }
        }
        return m;
    }

    /** int id, byte buildPos: the king raises a war building with the treasury's silver and iron. */
    private Msg buildUpgrade(Session s, Msg req) {
        Country c = kingsCountry(s);
        int id = req.getInt(), pos = req.getByte();
        if (c == null || c.id != id || pos < 0 || pos >= c.warBuilds.length) {
            return Rules.act(req, false, "Chỉ quốc vương mới nâng cấp kiến trúc!");
        }
        int level = c.warBuilds[pos];
        if (level >= Country.BUILDING_MAX) {
            return Rules.act(req, false, "Kiến trúc đã đạt cấp tối đa!");
        }
        if (c.money3 < cost(level) || c.iron < level * 10 - 10) {
            return Rules.act(req, false, "Ngân khố cần " + cost(level) + " Bạc và " + (level * 10 - 10) + " Sắt!");
        }
        c.money3 -= cost(level);
        c.iron -= level * 10 - 10;
        c.warBuilds[pos]++;
        return Rules.act(req, true, CountryWar.BUILD_NAMES[pos] + " lên cấp " + c.warBuilds[pos] + ".");
    }

    /** The members of an army as WarArmy.fromBytes (level one byte) or the status' team (level a short). */
    private void members(Msg m, CountryWar.Army a, boolean shortLevel) {
        for (int id : a.members) {
            Hero h = st.heroes.get(id);
            m.putInt(h.id).putString(h.name);
            if (shortLevel) {
                m.putShort(h.level);
            } else {
                m.putByte(h.level);
            }
            m.putByte(h.job).putInt(h.icon()).putInt(0).putInt(0).putInt(h.hp).putInt(h.hpMax());
        }
    }

    /**
     * Answer: result (<0 text: no war), int warId, attacker id and name, defender id and name, byte
     * mySide, int seconds left, String info, the buildings, the operators, my team, the commands.
     */
    private Msg warStatus(Session s, Msg req) {
        Country c = st.countryOf(s.hero);
        if (c != null && c.isKing(s.hero)) {
            askAgain(st, c);
        }
        CountryWar w = warOf(s.hero);
        if (w == null) {
            return Rules.fail(req, c == null ? "Mi chưa có quốc gia." : c.name + " không có chiến tranh.");
        }
        long now = System.currentTimeMillis();
        int side = w.sideOf(c.id);
        String info = !w.accepted ? "Chờ " + w.defender.name + " trả lời." : now < w.startsAt
                ? "Khai chiến sau " + (w.startsAt - now) / 1000 + " giây." : "Đang giao chiến.";
        Msg m = Rules.ok(req).putInt(w.id).putInt(w.attacker.id).putString(w.attacker.name).putInt(w.defender.id)
                .putString(w.defender.name).putByte(side).putInt((int) ((w.endsAt() - now) / 1000)).putString(info);
        m.putByte(w.hp.length);
        for (int p = 0; p < w.hp.length; p++) {
            int armies = 0, players = 0;
            for (CountryWar.Army a : w.armies) {
                armies += a.pos == p ? 1 : 0;
                players += a.pos == p ? a.members.size() : 0;
            }
            Country owner = p < CountryWar.SIDE_BUILD_NUM ? w.attacker : w.defender;
            m.putByte(p).putShort(w.hp[p]).putShort(w.hpMax[p]).putByte(owner.warBuilds[p % CountryWar.SIDE_BUILD_NUM])
                    .putByte(armies).putByte(players);
        }
        Country mySide = side == 0 ? w.attacker : w.defender;
        m.putByte(1).putInt(mySide.kingId);
        CountryWar.Army mine = w.armyOf(s.hero.id);
        m.putByte(mine == null ? 0 : mine.members.size());
        if (mine != null) {
            members(m, mine, true);
            m.putByte(mine.pos);
        }
        m.putByte(WAR_COMMANDS.length);
        for (Object[] cmd : WAR_COMMANDS) {
            m.putByte((Integer) cmd[0]).putString((String) cmd[1]).putString((String) cmd[2]).putByte((Integer) cmd[3])
                    .putInt(coolLeft(w.commandReady.get(cmd[0])));
        }
        return m;
    }

    /** byte side (0 mine, 1 the enemy), byte buildPos (-1 all), int start, byte num. Answer: short total, byte n, n x (army, byte status). */
    private Msg armyList(Session s, Msg req) {
        int enemy = req.getByte(), pos = req.getByte();
        int start = req.getInt(), num = req.getByte();
        CountryWar w = warOf(s.hero);
        List<CountryWar.Army> list = new ArrayList<>();
        if (w != null) {
            int side = w.sideOf(s.hero.countryId) ^ enemy;
            for (CountryWar.Army a : w.armies) {
                if (a.side == side && (pos < 0 || a.pos == pos)) {
                    list.add(a);
                }
            }
        }
        int[] p = Rules.page(list.size(), start, num);
        Msg m = new Msg(req.id()).putShort(list.size()).putByte(p[1] - p[0]);
        for (CountryWar.Army a : list.subList(p[0], p[1])) {
            m.putByte(a.members.size()).putByte(a.pos);
            members(m, a, false);
            m.putByte(a.pos < 0 ? 2 : 0);
        }
        return m;
    }

    /** byte buildPos: my team (me, or the team I am in) camps at a building of my side. */
    private Msg armyAdd(Session s, Msg req) {
        int pos = req.getByte();
        CountryWar w = warOf(s.hero);
        if (w == null) {
            return Rules.act(req, false, "Không có chiến tranh!");
        }
        int side = w.sideOf(s.hero.countryId);
        if (pos < 0 || pos >= w.hp.length || pos / CountryWar.SIDE_BUILD_NUM != side) {
            return Rules.act(req, false, "Không thể đóng quân ở kiến trúc địch!");
        }
        CountryWar.Army a = w.armyOf(s.hero.id);
        if (a == null) {
            int leader = s.hero.leaderId != 0 ? s.hero.leaderId : s.hero.id;
            a = new CountryWar.Army(pos, side);
            for (Hero h : st.heroes.values()) {
                if ((h == s.hero || h.id == leader || s.hero.leaderId != 0 && h.leaderId == leader)
                        && h.countryId == s.hero.countryId && w.armyOf(h.id) == null) {
                    a.members.add(h.id == leader ? 0 : a.members.size(), h.id);
                }
            }
            w.armies.add(a);
        }
        a.pos = pos;
        w.report(s.hero.name + " đóng quân ở " + CountryWar.BUILD_NAMES[pos % CountryWar.SIDE_BUILD_NUM] + ".");
        return Rules.act(req, true, "Đã đóng quân (" + a.members.size() + " người).");
    }

    /** int leaderId, then the order: a place (0..11), -2 take away, -3 disband; by my side's king. */
    private Msg armyOrder(Session s, Msg req, int leaderId, int order) {
        CountryWar w = warOf(s.hero);
        CountryWar.Army a = w == null ? null : w.armyLedBy(leaderId);
        int side = w == null ? -1 : w.sideOf(s.hero.countryId);
        if (a == null || a.side != side || !(side == 0 ? w.attacker : w.defender).isKing(s.hero)) {
            return Rules.act(req, false, "Mi không có quyền chỉ huy quân đội này!");
        }
        if (order == -3) {
            w.armies.remove(a);
            return Rules.act(req, true, "Đã giải tán quân đội.");
        }
        if (order >= w.hp.length) {
            return Rules.act(req, false, "Hãy chọn kiến trúc!");
        }
        a.pos = Math.max(-1, order);
        if (order >= 0) {
            w.report("Quân đội của " + st.heroes.get(a.members.get(0)).name + " tới " + CountryWar.BUILD_NAMES[order % CountryWar.SIDE_BUILD_NUM]
                    + (w.attacking(a) ? " địch." : "."));
        }
        return Rules.act(req, true, order >= 0 ? "Đã điều quân." : "Đã rút quân.");
    }

    /** byte commandId, by my side's king. Answer: result, text, int cool-down seconds. */
    private Msg warCommand(Session s, Msg req) {
        int id = req.getByte();
        CountryWar w = warOf(s.hero);
        int side = w == null ? -1 : w.sideOf(s.hero.countryId);
        Country mine = side < 0 ? null : side == 0 ? w.attacker : w.defender;
        Object[] cmd = null;
        for (Object[] o : WAR_COMMANDS) {
            cmd = (Integer) o[0] == id ? o : cmd;
        }
        if (mine == null || !mine.isKing(s.hero) || cmd == null) {
            return Rules.act(req, false, "Mi không có quyền chỉ huy quân đội!");
        }
        if (coolLeft(w.commandReady.get(id)) > 0 || mine.books < (Integer) cmd[3]) {
            return Rules.act(req, false, mine.books < (Integer) cmd[3] ? "Không đủ Chỉ Lệnh Thư!" : "Lệnh đang hồi phục!");
        }
        mine.books -= (Integer) cmd[3];
        for (int p = 0; p < w.hp.length; p++) {
            if (id == 1 && p / CountryWar.SIDE_BUILD_NUM == side) {
                w.hp[p] = Math.min(w.hpMax[p], w.hp[p] + 10);
            }
        }
        for (CountryWar.Army a : id == 2 ? w.armies : new ArrayList<CountryWar.Army>()) {
            if (a.side == side && w.attacking(a)) {
                w.hp[a.pos] = Math.max(0, w.hp[a.pos] - 5 * a.members.size());
            }
        }
        w.commandReady.put(id, System.currentTimeMillis() + (Integer) cmd[4] * 1000L);
        w.report(mine.name + " dùng lệnh " + cmd[1] + ".");
        return Rules.act(req, true, "Đã dùng " + cmd[1] + ".").putInt((Integer) cmd[4]);
    }

    /** Answer: byte n, the armies standing on enemy buildings. */
    private Msg viewArmyList(Session s, Msg req) {
        CountryWar w = warOf(s.hero);
        List<CountryWar.Army> list = new ArrayList<>();
        for (CountryWar.Army a : w == null ? list : w.armies) {
            if (w.attacking(a)) {
                list.add(a);
            }
        }
        Msg m = new Msg(req.id()).putByte(list.size());
        for (CountryWar.Army a : list) {
            m.putByte(a.members.size()).putByte(a.pos);
            members(m, a, false);
        }
        return m;
    }

    /** Answer: byte n, the reports, newest first. */
    private Msg reportList(Session s, Msg req) {
        CountryWar w = warOf(s.hero);
        List<String> list = w == null ? List.of() : w.reports;
        Msg m = new Msg(req.id()).putByte(list.size());
        for (String r : list) {
            m.putString(r);
        }
        return m;
    }
}
