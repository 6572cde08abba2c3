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
    /** The union: the leading country's id (0 none) and name; countries asking to join mine. */
    public int unionId;
    public String union = "";
    public final List<Integer> unionApplicants = new ArrayList<>();
    /** Soldiers of the army and those applying (hero ids); building levels by type. */
    public final List<Integer> soldiers = new ArrayList<>();
    public final List<Integer> soldierApplicants = new ArrayList<>();
    public final Map<Integer, Integer> buildings = new LinkedHashMap<>();
    /** The country storage: items put in by members, each with its own storage slot number (numbered as the client's storage range, clear of its worn and bag slots). */
    public final List<Item> storage = new ArrayList<>();
    public int nextStorageSlot = Hero.STORAGE[1][0];
    /** Pets held by pet items of the storage, by storage slot. */
    public final Map<Integer, Hero.Pet> storagePets = new LinkedHashMap<>();
    /** Resources (from the lands' bosses), land, command books and when each command is ready again (ms). */
    public int iron, wood, stone, land = 100, books = 5;
    public final Map<Integer, Long> commandReady = new LinkedHashMap<>();
    /** War building levels by place (CountryWar.BUILD_NAMES), from 1. */
    public final int[] warBuilds = { 1, 1, 1, 1, 1, 1 };
    /** The war this country is in (null none) and the country it beat, waiting for the winner's action (0 none). */
    public CountryWar war;
    public int wonOver;
    /** Published affairs: mission id -> the members it is assigned to (empty: anyone may take it). */
    public final Map<Integer, List<Integer>> affairs = new LinkedHashMap<>();
    /** The lands' bosses: how many are left of each, who guards each (0 none), the line waiting to fight, the hour they were set. */
    public final int[] bossLeft = new int[3], bossGuard = new int[3];
    public final List<Integer> bossLine = new ArrayList<>();
    public long bossHour = -1;
    public final List<String> bossLog = new ArrayList<>();
    public int bossIron, bossWood, bossStone;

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

    /** Building types (Define.buildingText), their top level and the treasury silver a level costs. */
    public static final int BUILDING_TYPES = 5, BUILDING_MAX = 5;

    public static int buildingCost(int level) {
        return (level + 1) * 100;
    }

    /** Army strength: ten a soldier and five a war building level. */
    public int armyValue() {
        int n = soldiers.size() * 10;
        for (int l : warBuilds) {
            n += l * 5;
        }
        return n;
    }

    /** The country at war with this one, 0 none. */
    public int fightId() {
        return war == null ? 0 : war.other(this).id;
    }

    public String unionName() {
        return unionId == 0 ? "" : union;
    }

    public boolean isKing(Hero h) {
        return h != null && h.id == kingId;
    }
}
