/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Missions: accept (11020), deliver (11021), abandon (11022), the path to a mission's NPC (11023).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class MissionRules {
    private final State st;

    public MissionRules(State st) {
        this.st = st;
        this.random = st.random;
    }

    public void register(Rules r) {
        r.on(11020, "TASK_ACCEPT", this::accept);
        r.on(11021, "TASK_DELIVER", this::deliver);
        r.on(11022, "TASK_ABANDON", this::abandon);
        r.on(11023, "AUTO_MOVE", this::autoMove);
        r.on(11024, "TASK_OFFLINE_ACTIVATE", this::offlineActivate);
        r.on(11025, "TASK_OFFLINE_LIST", this::offlineList);
        r.on(25201, "RANDOM_MISSION_ACCEPT", this::randomAccept);
        r.on(25202, "RANDOM_MISSION_GIVE_UP", this::randomGiveUp);
        r.on(25203, "RANDOM_MISSION_SUBMIT", this::randomSubmit);
    }

    /** The NPC giving this mission, when the request names the right one. */
    private World.Mission missionAt(int npcId, int missionId) {
        World.Npc npc = st.world.npc(npcId);
        if (npc == null) {
            return null;
        }
        for (World.Mission m : npc.missions) {
            if (m.id == missionId) {
                return m;
            }
        }
        return null;
    }

    /** short npcId, short missionId. Answer: bool deliveredAtOnce (false: accepted). */
    private Msg accept(Session s, Msg req) {
        Hero h = s.hero;
        int npcId = req.getShort();
        int missionId = req.getShort();
        World.Mission mis = missionAt(npcId, missionId);
        if (h == null || mis == null) {
            return Rules.error(req, "Không có nhiệm vụ này!");
        }
        if (h.missionsDone.contains(mis.id)) {
            return Rules.error(req, "Nhiệm vụ đã hoàn thành!");
        }
        if (h.level < mis.level) {
            return Rules.error(req, "Cần cấp " + mis.level + "!");
        }
        h.accept(mis);
        return new Msg(req.id()).putBoolean(false);
    }

    /**
     * short npcId, short missionId, int rewardItemId (-1). Answer (MsgHandler.processMissionReward):
     * int money1, money2, money3 gained, String text, the items gained.
     */
    private Msg deliver(Session s, Msg req) {
        Hero h = s.hero;
        int npcId = req.getShort();
        int missionId = req.getShort();
        req.getInt();
        World.Mission mis = missionAt(npcId, missionId);
        if (h == null || mis == null || !h.missionsAccepted.contains(missionId)) {
            return Rules.error(req, "Chưa nhận nhiệm vụ này!");
        }
        if (mis.killMonsterId != 0 && !h.beaten(mis)) {
            return Rules.error(req, "Chưa hoàn thành: hãy đánh bại quái vật trước!");
        }
        return reward(h, mis, new Msg(req.id()));
    }

    /** Gives the mission's reward, written as MsgHandler.processMissionReward reads it. */
    private static Msg reward(Hero h, World.Mission mis, Msg m) {
        List<Item> gained = new ArrayList<>();
        if (mis.rewardItem != null) {
            int before = count(h, mis.rewardItem);
            h.addToBag(mis.rewardItem, mis.rewardCount);
            int added = count(h, mis.rewardItem) - before;
            if (added > 0) {
                gained.add(new Item(mis.rewardItem, added, -1));
            }
        }
        h.missionsAccepted.remove(mis.id);
        h.missionsDone.add(mis.id);
        h.money3 += mis.money3;
        boolean up = h.addExp(mis.exp);
        m.putInt(0).putInt(0).putInt(mis.money3);
        m.putString("Hoàn thành " + mis.name + "! EXP +" + mis.exp + (up ? ", lên cấp " + h.level + "!" : ""));
        Records.addedItems(m, gained);
        return m;
    }

    /** Silver drawing a random mission again costs. */
    private static final int REDRAW_PRICE = 20;
    private final java.util.Random random;

    /**
     * short missionId (the one offered), bool reDraw: a random mission not done, not held and within
     * the level is drawn (drawn again for silver, the one held is dropped). Answer: result, text, the mission.
     */
    private Msg randomAccept(Session s, Msg req) {
        Hero h = s.hero;
        req.getShort();
        boolean reDraw = req.getBoolean();
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        if (!reDraw && h.randomMission != 0) {
            return Rules.fail(req, "Đang có nhiệm vụ ngẫu nhiên!");
        }
        if (reDraw && h.money3 < REDRAW_PRICE) {
            return Rules.fail(req, "Không đủ Bạc!");
        }
        List<World.Mission> open = new ArrayList<>();
        for (World.Mission m : st.world.randomMissions.values()) {
            if (!h.missionsDone.contains(m.id) && !h.missionsAccepted.contains(m.id) && h.level >= m.level) {
                open.add(m);
            }
        }
        if (open.isEmpty()) {
            return Rules.fail(req, "Không còn nhiệm vụ ngẫu nhiên!");
        }
        if (reDraw) {
            h.money3 -= REDRAW_PRICE;
            h.missionsAccepted.remove(h.randomMission);
        }
        World.Mission mis = open.get(random.nextInt(open.size()));
        h.randomMission = mis.id;
        h.accept(mis);
        return Rules.ok(req).putString("Nhận nhiệm vụ ngẫu nhiên: " + mis.name + (reDraw ? " (-" + REDRAW_PRICE + " Bạc)" : ""))
                .putBytes(mis.toBytes(h, st.world));
    }

    /** short missionId. Answer: result, text. */
    private Msg randomGiveUp(Session s, Msg req) {
        Hero h = s.hero;
        int missionId = req.getShort();
        if (h == null || h.randomMission == 0 || h.randomMission != missionId) {
            return Rules.fail(req, "Không có nhiệm vụ ngẫu nhiên này!");
        }
        h.randomMission = 0;
        h.missionsAccepted.remove(missionId);
        return Rules.ok(req).putString("Đã hủy nhiệm vụ ngẫu nhiên " + st.world.randomMissions.get(missionId).name + ".");
    }

    /** short missionId. Answer: result, short missionId, the reward. */
    private Msg randomSubmit(Session s, Msg req) {
        Hero h = s.hero;
        int missionId = req.getShort();
        World.Mission mis = st.world.randomMissions.get(missionId);
        if (h == null || mis == null || h.randomMission != missionId) {
            return Rules.fail(req, "Không có nhiệm vụ ngẫu nhiên này!");
        }
        if (mis.killMonsterId != 0 && !h.beaten(mis)) {
            return Rules.fail(req, "Chưa hoàn thành: hãy đánh bại quái vật trước!");
        }
        h.randomMission = 0;
        return reward(h, mis, Rules.ok(req).putShort(missionId));
    }

    private static int count(Hero h, Item.Def d) {
        int n = 0;
        for (int i = Hero.BAG_START; i <= h.bagEnd; i++) {
            if (h.bag[i] != null && h.bag[i].def == d) {
                n += h.bag[i].quantity;
            }
        }
        return n;
    }

    /** short missionId. Answer: empty. */
    private Msg abandon(Session s, Msg req) {
        int missionId = req.getShort();
        if (s.hero == null || !s.hero.missionsAccepted.remove(missionId)) {
            return Rules.error(req, "Chưa nhận nhiệm vụ này!");
        }
        return new Msg(req.id());
    }

    /**
     * int missionId. Answer: byte 0 and the tile beside the mission's NPC on this map, or a
     * negative byte and the reason.
     */
    private Msg autoMove(Session s, Msg req) {
        int missionId = req.getInt();
        Hero h = s.hero;
        World.Mission mis = st.world.missions.getOrDefault(missionId, st.world.randomMissions.get(missionId));
        if (h == null || mis == null) {
            return Rules.fail(req, "Không có nhiệm vụ này!");
        }
        World.Npc npc = st.world.npc(mis.npcId);
        if (npc == null || mis.mapId != h.mapId) {
            World.GameMap map = st.world.maps.get(mis.mapId);
            return Rules.fail(req, "Nhiệm vụ ở " + (map == null ? "bản đồ khác" : map.name) + ".");
        }
        return Rules.ok(req).putShort(npc.gx).putShort(npc.gy + 1);
    }

    /** Minutes an offline mission takes per level of the mission. */
    private static final int OFFLINE_MINUTES = 30;

    /** short missionId: a finished mission is done again while the character is away. Answer: empty. */
    private Msg offlineActivate(Session s, Msg req) {
        Hero h = s.hero;
        int missionId = req.getShort();
        World.Mission mis = st.world.missions.get(missionId);
        if (h == null || mis == null || !h.missionsDone.contains(missionId)) {
            return Rules.error(req, "Không có nhiệm vụ offline " + missionId + ".");
        }
        if (h.offlineMission != 0 && h.offlineUntil > System.currentTimeMillis()) {
            return Rules.error(req, "Đang làm nhiệm vụ offline!");
        }
        h.offlineMission = missionId;
        h.offlineUntil = System.currentTimeMillis() + mis.level * OFFLINE_MINUTES * 60_000L;
        return new Msg(req.id());
    }

    /** Answer: byte n, n x (short id, String name, String desc, short minutes): the missions finished. */
    private Msg offlineList(Session s, Msg req) {
        List<World.Mission> done = new ArrayList<>();
        for (World.Mission mis : st.world.missions.values()) {
            if (s.hero != null && s.hero.missionsDone.contains(mis.id)) {
                done.add(mis);
            }
        }
        Msg m = new Msg(req.id()).putByte(done.size());
        for (World.Mission mis : done) {
            m.putShort(mis.id).putString(mis.name).putString("Làm lại khi offline: EXP +" + mis.exp).putShort(mis.level * OFFLINE_MINUTES);
        }
        return m;
    }
}
