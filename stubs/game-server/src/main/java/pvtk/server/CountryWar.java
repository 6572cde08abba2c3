/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * A country war: the attacker and the defender, when it was declared, whether the defender accepted,
 * when the fighting starts and ends.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CountryWar {
    public static final int SIDE_BUILD_NUM = 6;
    public static final String[] BUILD_NAMES = { "Đại doanh", "Cổng thành", "Tháp tên", "Kho lương", "Doanh trại", "Tiền đồn" };
    /** Waiting before a plain declaration's fighting starts, and the fighting's length (ms). */
    public static final long WAIT = 5 * 60_000L, LENGTH = 30 * 60_000L;
    /** An army hits an enemy building once per member every TICK ms. */
    public static final long TICK = 10_000L;

    /** An army: its members (the leader first), place (-1 taken away) and side. */
    public static final class Army {
        public final List<Integer> members = new ArrayList<>();
        public int pos;
        public final int side;

        Army(int pos, int side) {
            this.pos = pos;
            this.side = side;
        }
    }

    private static int nextId = 1;

    public final int id = nextId++;
    public final Country attacker, defender;
    public boolean accepted;
    public final long declaredAt = System.currentTimeMillis(), startsAt;
    public long lastTick;
    public final int[] hp = new int[SIDE_BUILD_NUM * 2], hpMax = new int[SIDE_BUILD_NUM * 2];
    public final List<Army> armies = new ArrayList<>();
    /** Countries helping the attacker (0) or the defender (1). */
    public final List<List<Integer>> helpers = List.of(new ArrayList<>(), new ArrayList<>());
    /** War command id -> time it is ready again (ms). */
    public final Map<Integer, Long> commandReady = new LinkedHashMap<>();
    public final List<String> reports = new ArrayList<>();

    public CountryWar(Country attacker, Country defender, long startsAt) {
        this.attacker = attacker;
        this.defender = defender;
        this.startsAt = startsAt;
        this.lastTick = startsAt;
        for (int p = 0; p < hp.length; p++) {
            Country c = p < SIDE_BUILD_NUM ? attacker : defender;
            hpMax[p] = hp[p] = hpOf(c.warBuilds[p % SIDE_BUILD_NUM]);
        }
    }

    /** Hit points of a war building of this level (the client reads one byte). */
    public static int hpOf(int level) {
        return 20 * level;
    }

    public Country other(Country c) {
        return c == attacker ? defender : attacker;
    }

    /** The side (0 attack, 1 defence) a country fights on, -1 none. */
    public int sideOf(int countryId) {
        if (countryId == attacker.id || helpers.get(0).contains(countryId)) {
            return 0;
        }
        return countryId == defender.id || helpers.get(1).contains(countryId) ? 1 : -1;
    }

    public boolean fighting(long now) {
        return accepted && now >= startsAt;
    }

    public long endsAt() {
        return startsAt + LENGTH;
    }

    public Army armyOf(int heroId) {
        for (Army a : armies) {
            if (a.members.contains(heroId)) {
                return a;
            }
        }
        return null;
    }

    public Army armyLedBy(int leaderId) {
        for (Army a : armies) {
            if (!a.members.isEmpty() && a.members.get(0) == leaderId) {
                return a;
            }
        }
        return null;
    }

    /** An army stands on an enemy building. */
    public boolean attacking(Army a) {
        return a.pos >= 0 && a.pos / SIDE_BUILD_NUM != a.side;
    }

    /**
     * A declaration left unanswered for the waiting time stands; armies on enemy buildings hit
     * them for the time passed. Gives the winner when the war is over, else null.
     */
    public Country tick(long now) {
        accepted |= now >= declaredAt + WAIT;
        if (!fighting(now)) {
            return null;
        }
        long until = Math.min(now, endsAt());
        int ticks = (int) ((until - lastTick) / TICK);
        lastTick += ticks * TICK;
        for (Army a : armies) {
            if (attacking(a)) {
                hp[a.pos] = Math.max(0, hp[a.pos] - ticks * a.members.size());
            }
        }
        if (hp[SIDE_BUILD_NUM] <= 0) {
            return attacker;
        }
        if (hp[0] <= 0) {
            return defender;
        }
        return now >= endsAt() ? defender : null;
    }

    public void report(String text) {
        reports.add(0, text);
        if (reports.size() > 20) {
            reports.remove(20);
        }
    }
}
