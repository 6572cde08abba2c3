/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * A login account: user name, password, whether it is a tourist account, its characters by list
 * slot, and its safety-lock password.
 */
package pvtk.server;

public final class Account {
    /** Character list slots (the client pages them three at a time). */
    public static final int SLOTS = 3;

    public String user;
    public String password;
    public boolean tourist;
    /** The player's name (renamed with kind 1 of 30051); none until set. */
    public String playerName;
    public final Hero[] heroes = new Hero[SLOTS];
    /** "" = no safety lock. */
    public String lockPassword = "";
    /** A phone bound to the account (the bind and find-password services). */
    public boolean phoneBound;

    public Account(String user, String password, boolean tourist) {
        this.user = user;
        this.password = password;
        this.tourist = tourist;
    }

    public int heroCount() {
        int n = 0;
        for (Hero h : heroes) {
            if (h != null) {
                n++;
            }
        }
        return n;
    }

    public int freeSlot() {
        for (int i = 0; i < heroes.length; i++) {
            if (heroes[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public int slotOf(int heroId) {
        for (int i = 0; i < heroes.length; i++) {
            if (heroes[i] != null && heroes[i].id == heroId) {
                return i;
            }
        }
        return -1;
    }
}
