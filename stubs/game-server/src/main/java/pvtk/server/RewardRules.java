/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * Rewards: the login lottery's state, asked whenever the game notice closes (23401). No
 * lottery runs on this server, so a character has no draws and the board never opens.
 */
package pvtk.server;

public final class RewardRules {

    public void register(Rules r) {
        r.on(23401, "LOGIN_LOTTERY_STATUS", this::lotteryStatus);
    }

    /** Answer: result, bool hasDraws. */
    private Msg lotteryStatus(Session s, Msg req) {
        int draws = s.hero == null ? 0 : s.hero.lotteryDraws;
        return Rules.ok(req).putBoolean(draws > 0);
    }
}
