/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * The table of request rules: one rule per request id, each computing its answer from the
 * request and the state (and changing the state). A rule may answer null when the request
 * takes no answer (the client's sync messages).
 */
package pvtk.server;

import java.util.Map;
import java.util.TreeMap;

public final class Rules {

    public interface Rule {
        Msg answer(Session s, Msg req);
    }

    private final Map<Integer, Rule> rules = new TreeMap<>();
    private final Map<Integer, String> names = new TreeMap<>();

    public void on(int id, String name, Rule rule) {
        if (rules.put(id, rule) != null) {
            throw new IllegalStateException("two rules for request " + id);
        }
        names.put(id, name);
    }

    public Rule get(int id) {
        return rules.get(id);
    }

    public Map<Integer, String> names() {
        return names;
    }

    /** An answer that starts with a status byte: 0 = ok. */
    public static Msg ok(Msg req) {
        return new Msg(req.id()).putByte(0);
    }

    /** An answer with a negative status byte and the text (the client's status convention). */
    public static Msg fail(Msg req, String text) {
        return new Msg(req.id()).putByte(-1).putString(text);
    }

    /** MsgHandler.requestAction's answer: status byte (0 ok, -1 refused) and a text to show. */
    public static Msg act(Msg req, boolean ok, String text) {
        return new Msg(req.id()).putByte(ok ? 0 : -1).putString(text);
    }

    /** The rows [start, start + num) of a list that exist: {from, to}. */
    public static int[] page(int size, int start, int num) {
        int from = Math.max(0, Math.min(size, start));
        return new int[] { from, Math.max(from, Math.min(size, from + Math.max(0, num))) };
    }

    /** MsgHandler's error answer (negated id, one String) for answers without a status byte. */
    public static Msg error(Msg req, String text) {
        return Msg.error(req.id(), text);
    }
}
