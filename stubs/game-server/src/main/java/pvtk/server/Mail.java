/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * One mail in a character's mailbox, with money and items attached. Type and status bits are the
 * client's (Mail.java): type 1 sent, 2 system, 32 player; status 1 read, 2 has attachment,
 * 4 attachment taken.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class Mail {
    public static final int TYPE_SYSTEM = 2;
    public static final int TYPE_PLAYER = 32;
    public static final int STATUS_READ = 1;
    public static final int STATUS_ATTACH = 2;
    public static final int STATUS_TAKEN = 4;

    public final int id;
    public final int type;
    public int status;
    public final int fromId;
    public final String fromName;
    public final String toName;
    public final String title;
    public final String content;
    public final long time;
    public int money1;
    public int money3;
    public final List<Item> items = new ArrayList<>();

    public Mail(int id, int type, int fromId, String fromName, String toName, String title, String content) {
        this.id = id;
        this.type = type;
        this.fromId = fromId;
        this.fromName = fromName;
        this.toName = toName;
        this.title = title;
        this.content = content;
        this.time = System.currentTimeMillis();
    }

    public boolean hasAttachment() {
        return money1 > 0 || money3 > 0 || !items.isEmpty();
    }

    /** The status the list shows: the attachment bit follows what is still attached. */
    public int listStatus() {
        int s = status;
        if (hasAttachment()) {
            s |= STATUS_ATTACH;
        }
        return s;
    }
}
