/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * A country: its king, members with their ranks (1 king, 0 commoner: the client's
 * Define.getRankString), applicants, treasury and notice. Its capital is the town map.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Country {
    public static final int RANK_KING = 1;
    public static final int RANK_COMMONER = 0;

    public final int id;
    public String name;
    public int kingId;
    public int level = 1;
    public int money1, money3;
    public String affiche = "";
    public boolean recruit = true;
    public boolean onlineNotify;
    public int taxRate, enterRate;
    /** Member hero id -> rank, in joining order. */
    public final Map<Integer, Integer> members = new LinkedHashMap<>();
    public final List<Integer> applicants = new ArrayList<>();

    public Country(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int memberMax() {
        return 20 + level * 10;
    }

    public int prosperity() {
        return members.size() * 10 + money3 / 100;
    }

    public boolean isKing(Hero h) {
        return h != null && h.id == kingId;
    }
}
