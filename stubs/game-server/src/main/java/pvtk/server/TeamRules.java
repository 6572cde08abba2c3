/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Teams of up to five: invite (16204: the player is told and may join), join (16205: a player alone
 * becomes the leader of the new team), disband (16206), leave (16207), kick (16208).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class TeamRules {
    public static final int MAX_MEMBERS = 5;

    private final State st;

    public TeamRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(16204, "TEAM_INVITE", this::invite);
        r.on(16205, "TEAM_JOIN", this::join);
        r.on(16206, "TEAM_DISBAND", this::disband);
        r.on(16207, "TEAM_LEAVE", this::leave);
        r.on(16208, "TEAM_KICK", this::kick);
        r.on(16209, "TEAM_LEADER", this::leader);
        r.on(16235, "TEAM_LIST", this::list);
        r.on(26600, "TEAM_BOSS_INFO", this::bossInfo);
        r.on(26601, "TEAM_BOSS_FIGHT", this::bossFight);
        r.on(26602, "TEAM_BOSS_QUIT_FIGHT", (s, q) -> Rules.ok(q).putString("Đã rời hàng chờ."));
        r.on(26603, "TEAM_BOSS_QUIT", (s, q) -> Rules.ok(q).putString("Đã rời hoạt động BOSS đội."));
    }

    /** Boss i (id i + 1) has level BOSS_LEVELS[i]; beating it once gives level x 10 points. */
    private static final int[] BOSS_LEVELS = { 10, 20, 30 };

    /** Answer: result, int points, int place, int bosses beaten, String text, byte n, n x (byte id, byte level, short left). */
    private Msg bossInfo(Session s, Msg req) {
        Hero h = s.hero;
        if (h == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        int place = 1;
        for (Hero o : st.heroes.values()) {
            place += o.teamBossPoint > h.teamBossPoint ? 1 : 0;
        }
        Msg m = Rules.ok(req).putInt(h.teamBossPoint).putInt(place).putInt(Integer.bitCount(h.teamBossBeaten)).putString("");
        m.putByte(BOSS_LEVELS.length);
        for (int i = 0; i < BOSS_LEVELS.length; i++) {
            m.putByte(i + 1).putByte(BOSS_LEVELS[i]).putShort((h.teamBossBeaten & (1 << i)) != 0 ? 0 : 1);
        }
        return m;
    }

    /** byte bossId: the fight is settled at once on fighting value. Answer: result, text. */
    private Msg bossFight(Session s, Msg req) {
        Hero h = s.hero;
        int i = req.getByte() - 1;
        if (h == null || i < 0 || i >= BOSS_LEVELS.length || (h.teamBossBeaten & (1 << i)) != 0) {
            return Rules.fail(req, "BOSS này đã bị hạ!");
        }
        int value = ArenaRules.fightValue(h);
        if (st.random.nextInt(value + BOSS_LEVELS[i] * 10) < value) {
            h.teamBossBeaten |= 1 << i;
            h.teamBossPoint += BOSS_LEVELS[i] * 10;
            return Rules.ok(req).putString("Hạ BOSS! +" + BOSS_LEVELS[i] * 10 + " điểm.");
        }
        return Rules.ok(req).putString("Thua BOSS cấp " + BOSS_LEVELS[i] + ".");
    }

    private List<Hero> members(int leaderId) {
        List<Hero> list = new ArrayList<>();
        if (leaderId != 0) {
            for (Hero h : st.heroes.values()) {
                if (h.leaderId == leaderId) {
                    list.add(h);
                }
            }
        }
        return list;
    }

    private void tell(Hero h, String text) {
        Session s = st.sessionOf(h);
        if (s != null) {
            s.send(new Msg(WorldRules.PUSH_PROMPT).putString(text));
        }
    }

    /**
     * h's client is pushed the answer of the team request req (its leader id and text), as if it
     * had asked; the map sees the leader ids of h and of the one who asked.
     */
    private void tellTeam(Session s, Hero h, Msg req, String text) {
        Session o = st.sessionOf(h);
        if (o != null) {
            o.send(teamAnswer(req, h, text));
            WorldRules.enterMap(st, o);
        }
        WorldRules.enterMap(st, s);
    }

    /** result, my leader id, text (ListPlayer.doTeamRequest). */
    private static Msg teamAnswer(Msg req, Hero me, String text) {
        return Rules.ok(req).putInt(me.leaderId).putString(text);
    }

    /** int id. Answer: result, text. */
    private Msg invite(Session s, Msg req) {
        Hero me = s.hero;
        Hero target = st.heroes.get(req.getInt());
        if (me == null || target == null || st.sessionOf(target) == null) {
            return Rules.fail(req, "Người chơi không trực tuyến!");
        }
        if (target.refuses(Hero.REFUSE_TEAM)) {
            return Rules.fail(req, target.name + " từ chối tổ đội.");
        }
        if (target.leaderId != 0) {
            return Rules.fail(req, target.name + " đã có đội.");
        }
        if (me.leaderId != 0 && me.leaderId != me.id) {
            return Rules.fail(req, "Chỉ đội trưởng mới mời được!");
        }
        tell(target, me.name + " mời bạn vào đội: hãy xin vào đội của " + me.name + ".");
        return Rules.ok(req).putString("Đã mời " + target.name + ".");
    }

    /** int id: joins that player's team. */
    private Msg join(Session s, Msg req) {
        Hero me = s.hero;
        Hero target = st.heroes.get(req.getInt());
        if (me == null || target == null || target == me) {
            return Rules.fail(req, "Không tìm thấy người chơi!");
        }
        if (me.leaderId != 0) {
            return Rules.fail(req, "Bạn đã có đội!");
        }
        int leaderId = target.leaderId != 0 ? target.leaderId : target.id;
        if (st.heroes.get(leaderId).refuses(Hero.REFUSE_TEAM)) {
            return Rules.fail(req, st.heroes.get(leaderId).name + " từ chối tổ đội.");
        }
        if (members(leaderId).size() >= MAX_MEMBERS) {
            return Rules.fail(req, "Đội đã đủ người!");
        }
        target.leaderId = leaderId;
        st.heroes.get(leaderId).leaderId = leaderId;
        me.leaderId = leaderId;
        tellTeam(s, st.heroes.get(leaderId), req, me.name + " đã vào đội.");
        return teamAnswer(req, me, "Đã vào đội của " + st.heroes.get(leaderId).name + ".");
    }

    /** Disbands my team (leader only). */
    private Msg disband(Session s, Msg req) {
        Hero me = s.hero;
        if (me == null || me.leaderId != me.id) {
            return Rules.fail(req, "Chỉ đội trưởng mới giải tán được!");
        }
        for (Hero h : members(me.id)) {
            h.leaderId = 0;
            if (h != me) {
                tellTeam(s, h, req, "Đội đã giải tán.");
            }
        }
        return teamAnswer(req, me, "Đã giải tán đội.");
    }

    /** Leaves the team; a leader left alone has no team any more. */
    private Msg leave(Session s, Msg req) {
        Hero me = s.hero;
        if (me == null || me.leaderId == 0) {
            return Rules.fail(req, "Bạn không có đội!");
        }
        if (me.leaderId == me.id) {
            return Rules.fail(req, "Đội trưởng hãy giải tán đội hoặc nhường đội trưởng!");
        }
        int leaderId = me.leaderId;
        me.leaderId = 0;
        Hero leader = st.heroes.get(leaderId);
        if (members(leaderId).size() == 1) {
            leader.leaderId = 0;
        }
        tellTeam(s, leader, req, me.name + " đã rời đội.");
        return teamAnswer(req, me, "Đã rời đội.");
    }

    /** The refusal when me does not lead a team that member is in; null when it does. */
    private static Msg memberRefusal(Msg req, Hero me, Hero member) {
        if (me == null || me.leaderId != me.id) {
            return Rules.fail(req, "Chỉ đội trưởng mới làm được!");
        }
        if (member == null || member == me || member.leaderId != me.id) {
            return Rules.fail(req, "Người này không ở trong đội!");
        }
        return null;
    }

    /** int id: the leader puts a member out. */
    private Msg kick(Session s, Msg req) {
        Hero me = s.hero;
        Hero member = st.heroes.get(req.getInt());
        Msg refusal = memberRefusal(req, me, member);
        if (refusal != null) {
            return refusal;
        }
        member.leaderId = 0;
        if (members(me.id).size() == 1) {
            me.leaderId = 0;
        }
        tellTeam(s, member, req, "Bạn đã bị mời ra khỏi đội.");
        return teamAnswer(req, me, "Đã mời " + member.name + " ra khỏi đội.");
    }

    /** int id: the lead goes to a member. */
    private Msg leader(Session s, Msg req) {
        Hero me = s.hero;
        Hero member = st.heroes.get(req.getInt());
        Msg refusal = memberRefusal(req, me, member);
        if (refusal != null) {
            return refusal;
        }
        for (Hero h : members(me.id)) {
            h.leaderId = member.id;
        }
        tellTeam(s, member, req, "Bạn đã là đội trưởng.");
        return teamAnswer(req, me, member.name + " là đội trưởng mới.");
    }

    /** Answer: result, my leader id, byte n, the other members (Player.fromBytesOtherPlayer). */
    private Msg list(Session s, Msg req) {
        Hero me = s.hero;
        if (me == null) {
            return Rules.fail(req, "Chưa vào game!");
        }
        List<Hero> others = members(me.leaderId);
        others.remove(me);
        Msg m = Rules.ok(req).putInt(me.leaderId).putByte(others.size());
        for (Hero h : others) {
            Records.otherPlayer(m, h);
        }
        return m;
    }
}
