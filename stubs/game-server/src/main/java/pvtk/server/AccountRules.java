/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Accounts and characters.
 */
package pvtk.server;

import java.util.Random;

public final class AccountRules {
    private final State st;
    private final Random random = new Random();

    public AccountRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(30001, "LOGIN", this::login);
        r.on(30002, "TOURIST", this::tourist);
        r.on(10001, "FIRST_GAME_SERVER", this::firstGameServer);
        r.on(10002, "PLAYER_LIST", this::playerList);
        r.on(10003, "ADD_PLAYER", this::addPlayer);
        r.on(10004, "DEL_PLAYER", this::delPlayer);
        r.on(10005, "CANCEL_DEL_PLAYER", this::cancelDelPlayer);
        r.on(30003, "ENTER_WORLD", this::enterWorld);
        r.on(30006, "LOGOUT", this::logout);
        r.on(30010, "MODIFY_TOURIST", this::modifyTourist);
        r.on(30011, "TOURIST_FIVE_LEVEL", this::touristFiveLevel);
        r.on(30200, "CHANGE_PASSWORD", this::changePassword);
        r.on(30051, "MODIFY_NAME", this::modifyName);
        r.on(30050, "SERVICE", this::service);
        r.on(10006, "SPECIAL_CODE", this::specialCode);
    }

    /** The account's area with its lines (the one asking a code has one), as GameWorld.doLoginServer reads them. */
    private void areaWithLines(Msg m, Session s, Account a, boolean code) {
        Records.area(m, a, code);
        m.putByte(code ? 1 : World.LINE_NAMES.length);
        for (int i = 0; i < (code ? 1 : World.LINE_NAMES.length); i++) {
            Records.line(m, i, s, st.sessions.size());
        }
    }

    /** byte mode (0 login, 1 register), String user, String password. */
    private Msg login(Session s, Msg req) {
        int mode = req.getByte();
        String user = req.getString().trim();
        String password = req.getString();
        if (user.isEmpty() || password.isEmpty()) {
            return Rules.fail(req, "Hãy nhập tài khoản và mật khẩu!");
        }
        Account a = st.account(user);
        if (mode == 1) {
            if (a != null) {
                return Rules.fail(req, "Tài khoản đã tồn tại!");
            }
            a = st.createAccount(user, password, false);
        } else if (a == null) {
            return Rules.fail(req, "Tài khoản không tồn tại!");
        } else if (!a.password.equals(password)) {
            return Rules.fail(req, "Sai mật khẩu!");
        }
        s.account = a;
        s.lockOpened = false;
        Msg m = Rules.ok(req).putString(a.user).putString(a.password).putBoolean(a.tourist);
        m.putShort(2);
        areaWithLines(m, s, a, false);
        areaWithLines(m, s, a, true);
        return m;
    }

    /** byte sex, byte style: a tourist account with one character of that look. */
    private Msg tourist(Session s, Msg req) {
        byte sex = req.getByte();
        byte style = req.getByte();
        String user = st.newTouristName();
        String password = Integer.toString(100000 + random.nextInt(900000));
        Account a = st.createAccount(user, password, true);
        st.createHero(a, 0, user, sex, (byte) 0, (byte) 1, style);   // race 0 takes jobs 1 and 2
        s.account = a;
        Msg m = Rules.ok(req).putString(a.user).putString(a.password).putBoolean(true);
        Records.area(m, a, false);
        Records.line(m, 0, s, st.sessions.size());
        return m;
    }

    /**
     * String version, deviceId, phoneStatus. Answer: the game notice. A line connection of a
     * client whose login went through another connection takes that account over.
     */
    private Msg firstGameServer(Session s, Msg req) {
        String version = req.getString();
        req.getString();
        req.getString();
        if (s.account == null) {
            s.account = st.takeHandoff(State.HANDOFF_WAIT_MILLIS);
        }
        if (s.account == null) {
            return Rules.error(req, "Hãy đăng nhập trước!");
        }
        int online = 0;
        for (Session o : st.sessions) {
            if (o.inWorld) {
                online++;
            }
        }
        return new Msg(req.id()).putString("Chào mừng " + s.account.user + " (phiên bản " + version
                + ")! Đang có " + online + " người chơi trực tuyến. Máy chủ thử nghiệm: không nhận thanh toán.");
    }

    /** Answer: byte slot count; per slot bool present then the character. */
    private Msg playerList(Session s, Msg req) {
        if (s.account == null) {
            return Rules.error(req, "Hãy đăng nhập trước!");
        }
        st.purgeDeleted(s.account);
        Msg m = new Msg(req.id()).putByte(Account.SLOTS);
        for (Hero h : s.account.heroes) {
            m.putBoolean(h != null);
            if (h != null) {
                Records.listChar(m, h);
            }
        }
        return m;
    }

    /** byte slot, String name, byte sex, byte race, byte job, byte model. Answer: the character. */
    private Msg addPlayer(Session s, Msg req) {
        Account a = s.account;
        if (a == null) {
            return Rules.error(req, "Hãy đăng nhập trước!");
        }
        int slot = req.getByte();
        String name = req.getString().trim();
        byte sex = req.getByte();
        byte race = req.getByte();
        byte job = req.getByte();
        byte model = req.getByte();
        if (a.tourist && a.heroCount() > 0) {
            return Rules.error(req, "Tài khoản dùng thử không thể tạo thêm nhân vật!");
        }
        if (name.isEmpty() || name.length() > 12) {
            return Rules.error(req, "Tên nhân vật dài 1-12 ký tự!");
        }
        if (st.nameTaken(name)) {
            return Rules.error(req, "Tên đã có người dùng!");
        }
        if (slot < 0 || slot >= Account.SLOTS || a.heroes[slot] != null) {
            slot = a.freeSlot();
        }
        if (slot < 0) {
            return Rules.error(req, "Đã đủ nhân vật!");
        }
        Hero h = st.createHero(a, slot, name, sex, race, job, model);
        Msg m = new Msg(req.id());
        Records.listChar(m, h);
        return m;
    }

    private Hero ownHero(Session s, int id) {
        if (s.account == null) {
            return null;
        }
        int slot = s.account.slotOf(id);
        return slot < 0 ? null : s.account.heroes[slot];
    }

    /** int id. Answer: short minutes until the character is deleted. */
    private Msg delPlayer(Session s, Msg req) {
        Hero h = ownHero(s, req.getInt());
        if (h == null) {
            return Rules.error(req, "Không có nhân vật này!");
        }
        h.deleteAt = System.currentTimeMillis() + State.DELETE_DELAY_MINUTES * 60_000L;
        return new Msg(req.id()).putShort(State.DELETE_DELAY_MINUTES);
    }

    /** int id. Answer: empty. */
    private Msg cancelDelPlayer(Session s, Msg req) {
        Hero h = ownHero(s, req.getInt());
        if (h == null) {
            return Rules.error(req, "Nhân vật đã bị xóa!");
        }
        h.deleteAt = 0;
        return new Msg(req.id());
    }

    /** int playerId. Answer: status, the player's record, the map block. */
    private Msg enterWorld(Session s, Msg req) {
        Hero h = ownHero(s, req.getInt());
        if (h == null || h.isPendingDelete()) {
            return Rules.fail(req, "Không thể vào game với nhân vật này!");
        }
        Session old = st.sessionOf(h);
        if (old != null && old != s) {
            WorldRules.leaveWorld(st, old);
            old.send(new Msg(19005).putString("Nhân vật đã đăng nhập ở nơi khác."));
        }
        WorldRules.leaveWorld(st, s);
        s.hero = h;
        h.stallName = null;               // a stall kept open while away ends when its owner returns
        h.stall.clear();
        if (h.offlineMission != 0 && h.offlineUntil <= System.currentTimeMillis()) {
            h.addExp(st.world.missions.get(h.offlineMission).exp);
        }
        h.offlineMission = 0;             // entering ends an offline mission; it pays once its time is over
        RewardRules.onEnterWorld(h);
        if (h.hp <= 0) {
            h.hp = h.hpMax();
        }
        Msg m = Rules.ok(req);
        Hero partner = st.heroes.get(h.partnerId);
        Records.myPlayer(m, h, s.account, st.countryOf(h), partner == null ? "" : partner.name);
        Records.mapBlock(m, st, s);
        WorldRules.enterMap(st, s);
        s.send(RewardRules.onlinePush(h));
        if (!h.quizAsked) {               // a new character is asked the quiz's first question
            h.quizAsked = true;
            s.send(SocialRules.question(new Msg(WorldRules.PUSH_QUESTION), 0));
        }
        s.send(new Msg(30108).putBoolean(true));
        return m;
    }

    /**
     * byte mode (1 switch account, 3 quit). Answer: status. Either way the client goes back to
     * its login screen (or exits), so the connection is logged out of its account too.
     */
    private Msg logout(Session s, Msg req) {
        int mode = req.getByte();
        WorldRules.leaveWorld(st, s);
        s.hero = null;
        s.account = null;
        s.lockOpened = false;
        GameServer.log("logout (mode " + mode + ")");
        return Rules.ok(req);
    }

    /** String user, String password: the tourist account becomes a normal one. */
    private Msg modifyTourist(Session s, Msg req) {
        Account a = s.account;
        String user = req.getString().trim();
        String password = req.getString();
        if (a == null || !a.tourist) {
            return Rules.fail(req, "Tài khoản đã là tài khoản chính thức.");
        }
        if (user.isEmpty() || password.isEmpty()) {
            return Rules.fail(req, "Hãy nhập tài khoản và mật khẩu!");
        }
        if (st.account(user) != null) {
            return Rules.fail(req, "Tài khoản đã tồn tại!");
        }
        st.accounts.remove(a.user);
        a.user = user;
        a.password = password;
        a.tourist = false;
        st.accounts.put(user, a);
        return Rules.ok(req).putString("Đã đăng ký tài khoản " + user + ".");
    }

    /** Answer: status, byte new level, String text. */
    private Msg touristFiveLevel(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null || s.account == null || !s.account.tourist) {
            return Rules.fail(req, "Chỉ dành cho tài khoản dùng thử.");
        }
        if (h.level >= 5) {
            return Rules.fail(req, "Nhân vật đã đạt cấp 5.");
        }
        h.level = 5;
        h.exp = 0;
        h.hp = h.hpMax();
        h.mp = h.mpMax();
        return Rules.ok(req).putByte(h.level).putString("Lên cấp 5!");
    }

    /**
     * byte kind (GameWorld.SERVICE_*), String argument (the account name, or the client's version).
     * Answer: result, String page url (none here), the change block with the text to show.
     */
    private Msg service(Session s, Msg req) {
        int kind = req.getByte();
        String arg = req.getString().trim();
        Account a = kind == 4 ? s.account : st.account(arg);
        if (a == null) {
            a = s.account;
        }
        if (a == null && kind != 4) {
            return Rules.fail(req, "Tài khoản " + arg + " không tồn tại!");
        }
        Hero h = s.hero;
        String text;
        switch (kind) {
        case 1:
        case 2:
        case 3:
            text = h == null ? "Hãy vào game để nhận thưởng." : "Hiện không có phần thưởng nào cho " + h.name + ".";
            break;
        case 4:
            text = "Phiên bản " + arg + " là bản mới nhất.";
            break;
        case 5:
            text = h == null ? "Tài khoản " + a.user + " chưa vào game." : h.name + " đã chơi "
                    + (System.currentTimeMillis() - h.onlineSince) / 60_000 + " phút lần này.";
            break;
        case 9:
            text = a.phoneBound ? "Đã hủy liên kết điện thoại của " + a.user + "." : "Tài khoản " + a.user + " chưa liên kết điện thoại.";
            a.phoneBound = false;
            break;
        case 11:
            text = a.phoneBound ? "Tài khoản " + a.user + " đã liên kết điện thoại." : "Đã liên kết điện thoại với " + a.user + ".";
            a.phoneBound = true;
            break;
        case 12:
            text = "Tài khoản " + a.user + (a.phoneBound ? " đã" : " chưa") + " liên kết điện thoại.";
            break;
        case 7:
        case 8:
            text = a.phoneBound ? "Mật khẩu của " + a.user + " đã gửi tới điện thoại đã liên kết."
                    : "Tài khoản " + a.user + " chưa liên kết điện thoại, không lấy lại được mật khẩu.";
            break;
        case 6:
        case 10:
            text = (kind == 6 ? "Sàn giao dịch" : "Xác thực danh tính") + " của " + a.user + " làm trên trang của nhà phát hành.";
            break;
        default:
            return Rules.fail(req, "Không có dịch vụ " + kind + ".");
        }
        Msg m = Rules.ok(req).putString("");
        new Records.Changes(h).text(text).write(m);
        return m;
    }

    /** short areaId, String code: an area that asks for a code. Answer: result (and the reason when refused). */
    private Msg specialCode(Session s, Msg req) {
        int area = req.getShort();
        String code = req.getString().trim();
        if (area != World.CODE_AREA_ID) {
            return Rules.fail(req, "Khu vực này không cần mã!");
        }
        if (code.isEmpty()) {
            return Rules.fail(req, "Hãy nhập mã!");
        }
        if (!code.equals(World.CODE_AREA_CODE)) {
            return Rules.fail(req, "Sai mã kiểm tra!");
        }
        return Rules.ok(req);
    }

    /** String user, String old password, String new password. Answer: status, text. */
    private Msg changePassword(Session s, Msg req) {
        String user = req.getString();
        String oldPassword = req.getString();
        String newPassword = req.getString();
        Account a = s.account;
        if (a == null || !a.user.equals(user) || !a.password.equals(oldPassword)) {
            return Rules.fail(req, "Sai tài khoản hoặc mật khẩu!");
        }
        if (newPassword.isEmpty()) {
            return Rules.fail(req, "Mật khẩu mới trống!");
        }
        a.password = newPassword;
        return Rules.ok(req).putString("Đã đổi mật khẩu.");
    }

    /** byte kind (0 character name, 1 the account's player name), String new name. Answer: status, change block. */
    private Msg modifyName(Session s, Msg req) {
        int kind = req.getByte();
        String name = req.getString().trim();
        Hero h = s.hero;
        if (h == null || kind < 0 || kind > 1) {
            return Rules.fail(req, "Không đổi được tên này.");
        }
        if (name.isEmpty() || name.length() > 12) {
            return Rules.fail(req, "Tên dài 1-12 ký tự!");
        }
        if (kind == 0 && st.nameTaken(name)) {
            return Rules.fail(req, "Tên đã có người dùng!");
        }
        if (kind == 0) {
            h.name = name;
        } else {
            s.account.playerName = name;
        }
        Msg m = Rules.ok(req);
        new Records.Changes(h).text((kind == 0 ? "Tên nhân vật mới: " : "Tên người chơi mới: ") + name).write(m);
        return m;
    }
}
