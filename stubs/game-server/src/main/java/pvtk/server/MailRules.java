/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Mail: list (5401), read (5402), send (5403, to a character by name or id, with money and bag items),
 * take the attachments (5404; 5406 pays first: cash on delivery is never asked here), delete (5405).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class MailRules {
    private static final int MAX_ATTACH = 4;

    private final State st;

    public MailRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(5401, "MAIL_LIST", this::list);
        r.on(5402, "MAIL_DETAIL", this::detail);
        r.on(5403, "MAIL_SEND", this::send);
        r.on(5404, "MAIL_GET_ATTACH", this::take);
        r.on(5405, "MAIL_DELETE", this::delete);
        r.on(5406, "MAIL_PAY", this::take);
        r.on(5407, "MAIL_RETURN", this::giveBack);
        r.on(5408, "MAIL_ALL_ATTACH", this::takeAll);
        r.on(5409, "MAIL_SEND_GM", this::sendGm);
        r.on(13020, "MAIL_SEE_ITEM", this::seeItem);
    }

    private static Mail find(Hero h, int id) {
        if (h != null) {
            for (Mail m : h.mails) {
                if (m.id == id) {
                    return m;
                }
            }
        }
        return null;
    }

    /** int typeMask, int start, byte count. Answer: short left after the page, byte n, the rows. */
    private Msg list(Session s, Msg req) {
        int mask = req.getInt();
        int start = Math.max(0, req.getInt());
        int count = Math.max(0, (int) req.getByte());
        List<Mail> match = new ArrayList<>();
        if (s.hero != null) {
            for (int i = s.hero.mails.size() - 1; i >= 0; i--) {
                Mail m = s.hero.mails.get(i);
                if ((m.type & mask) != 0) {
                    match.add(m);
                }
            }
        }
        int end = Math.min(match.size(), start + count);
        int n = Math.max(0, end - start);
        Msg a = new Msg(req.id()).putShort(Math.max(0, match.size() - end)).putByte(n);
        for (int i = start; i < end; i++) {
            Mail m = match.get(i);
            a.putInt(m.id).putByte(m.type).putByte(m.listStatus()).putInt(m.fromId).putString(m.fromName)
                    .putString(m.title).putLong(m.time);
        }
        return a;
    }

    /** int id. Answer: result, content, toName, money1, money3, reqMoney1, reqMoney3, items. */
    private Msg detail(Session s, Msg req) {
        Mail m = find(s.hero, req.getInt());
        if (m == null) {
            return Rules.fail(req, "Thư không tồn tại!");
        }
        m.status |= Mail.STATUS_READ;
        Msg a = Rules.ok(req).putString(m.content).putString(m.toName);
        a.putInt(m.money1).putInt(m.money3).putInt(0).putInt(0);
        a.putByte(m.items.size());
        for (Item it : m.items) {
            it.toMailBytes(a);
        }
        return a;
    }

    /**
     * String toName, byte sendType (0 name, 3 player id as text), String content, int money1,
     * int money3, int reqMoney1, int reqMoney3, byte n, n x (short bagSlot, short quantity).
     * Answer: result, text, int money1, money2, money3 (the sender's totals).
     */
    private Msg send(Session s, Msg req) {
        Hero h = s.hero;
        String toName = req.getString().trim();
        int sendType = req.getByte();
        String content = req.getString();
        int money1 = req.getInt();
        int money3 = req.getInt();
        req.getInt();
        req.getInt();
        int n = req.getByte();
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        Hero to = null;
        if (sendType == 3) {
            try {
                to = st.heroes.get(Integer.parseInt(toName));
            } catch (NumberFormatException e) {
                to = null;
            }
        }
        if (to == null) {
            to = st.heroByName(toName);
        }
        if (to == null) {
            return Rules.fail(req, "Không có người chơi " + toName + "!");
        }
        if (money1 < 0 || money3 < 0 || h.money1 < money1 || h.money3 < money3) {
            return Rules.fail(req, "Không đủ tiền!");
        }
        if (n < 0 || n > MAX_ATTACH) {
            return Rules.fail(req, "Tối đa " + MAX_ATTACH + " vật phẩm!");
        }
        int[] slots = new int[n];
        int[] counts = new int[n];
        for (int i = 0; i < n; i++) {
            slots[i] = req.getShort();
            counts[i] = req.getShort();
            Item it = h.item(slots[i]);
            if (it == null || slots[i] < Hero.BAG_START || counts[i] <= 0 || counts[i] > it.quantity) {
                return Rules.fail(req, "Vật phẩm đính kèm không hợp lệ!");
            }
        }
        String title = content.length() > 16 ? content.substring(0, 16) + "..." : content;
        Mail mail = st.newMail(Mail.TYPE_PLAYER, h.id, h.name, to.name, title.isEmpty() ? "Thư" : title, content);
        mail.money1 = money1;
        mail.money3 = money3;
        h.money1 -= money1;
        h.money3 -= money3;
        for (int i = 0; i < n; i++) {
            mail.items.add(h.item(slots[i]).copy(counts[i], -1));
            h.removeFrom(slots[i], counts[i]);
        }
        to.mails.add(mail);
        Session online = st.sessionOf(to);
        if (online != null) {
            online.send(new Msg(WorldRules.PUSH_PROMPT).putString("Bạn có thư mới từ " + h.name + "."));
        }
        return Rules.ok(req).putString("Đã gửi thư cho " + to.name + ".")
                .putInt(h.money1).putInt(h.money2).putInt(h.money3);
    }

    /** Moves a mail's money and items to the character; the items that went into the bag. */
    private static List<Item> takeFrom(Hero h, Mail m) {
        List<Item> gained = new ArrayList<>();
        h.money1 += m.money1;
        h.money3 += m.money3;
        m.money1 = 0;
        m.money3 = 0;
        for (Item it : new ArrayList<>(m.items)) {
            if (h.freeBagSlot() < 0) {
                break;
            }
            h.addToBag(it.def, it.quantity);
            gained.add(it);
            m.items.remove(it);
        }
        m.status |= Mail.STATUS_READ;
        if (!m.hasAttachment()) {
            m.status |= Mail.STATUS_TAKEN;
        }
        return gained;
    }

    /** The answer of taking: result, text, the three money totals, the items added. */
    private static Msg takeAnswer(Msg req, Hero h, List<Item> gained, boolean allTaken) {
        Msg a = Rules.ok(req).putString(allTaken ? "Đã nhận đính kèm." : "Túi đầy, còn vật phẩm chưa nhận.");
        a.putInt(h.money1).putInt(h.money2).putInt(h.money3);
        Records.addedItems(a, gained);
        return a;
    }

    /** int id. */
    private Msg take(Session s, Msg req) {
        Mail m = find(s.hero, req.getInt());
        if (m == null) {
            return Rules.fail(req, "Thư không tồn tại!");
        }
        if (!m.hasAttachment()) {
            return Rules.fail(req, "Thư không có đính kèm!");
        }
        List<Item> gained = takeFrom(s.hero, m);
        return takeAnswer(req, s.hero, gained, !m.hasAttachment());
    }

    /** int typeMask, byte n, n x int id. */
    private Msg takeAll(Session s, Msg req) {
        req.getInt();
        int n = req.getByte();
        if (s.hero == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        List<Item> gained = new ArrayList<>();
        boolean allTaken = true;
        for (int i = 0; i < n; i++) {
            Mail m = find(s.hero, req.getInt());
            if (m != null && m.hasAttachment()) {
                gained.addAll(takeFrom(s.hero, m));
                allTaken &= !m.hasAttachment();
            }
        }
        return takeAnswer(req, s.hero, gained, allTaken);
    }

    /** int id. Answer: result, text. */
    private Msg delete(Session s, Msg req) {
        Mail m = find(s.hero, req.getInt());
        if (m == null) {
            return Rules.fail(req, "Thư không tồn tại!");
        }
        s.hero.mails.remove(m);
        return Rules.ok(req).putString("Đã xóa thư.");
    }

    /** int id: a player's mail goes back to its sender with what is still attached. */
    private Msg giveBack(Session s, Msg req) {
        Hero h = s.hero;
        Mail m = find(h, req.getInt());
        if (m == null) {
            return Rules.fail(req, "Thư không tồn tại!");
        }
        Hero from = st.heroes.get(m.fromId);
        if (m.type != Mail.TYPE_PLAYER || from == null) {
            return Rules.fail(req, "Không thể trả lại thư này!");
        }
        Mail back = st.newMail(Mail.TYPE_PLAYER | 64, h.id, h.name, from.name, "Trả lại: " + m.title, m.content);
        back.money1 = m.money1;
        back.money3 = m.money3;
        back.items.addAll(m.items);
        from.mails.add(back);
        h.mails.remove(m);
        return Rules.ok(req).putString("Đã trả lại thư cho " + from.name + ".");
    }

    /** String text: logged for the game masters. Answer: result, text. */
    private Msg sendGm(Session s, Msg req) {
        String text = req.getString();
        GameServer.log("mail to the game masters from " + (s.hero == null ? "?" : s.hero.name) + ": " + text);
        return Rules.ok(req).putString("Đã gửi cho quản trị viên.");
    }

    /** int mailId, byte slot. Answer: the full item, then the suit data (none: byte 0). */
    private Msg seeItem(Session s, Msg req) {
        Mail m = find(s.hero, req.getInt());
        int slot = req.getByte();
        if (m == null || slot < 0 || slot >= m.items.size()) {
            return Rules.error(req, "Không có vật phẩm này!");
        }
        Msg a = new Msg(req.id());
        m.items.get(slot).toBytes(a);
        a.putByte(0);
        return a;
    }
}
