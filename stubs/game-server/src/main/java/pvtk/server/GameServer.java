/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * A small loopback server speaking the client's frames (com.hz.net.Message: int id, int body length,
 * body) and answering its requests from an in-memory State.
 */
package pvtk.server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public final class GameServer {
    public static final int DEFAULT_PORT = 7799;

    private final State state = new State();
    private final Rules rules = new Rules();
    private final ServerSocket server;
    private volatile boolean running = true;

    public GameServer(int port) throws IOException {
        new AccountRules(state).register(rules);
        new WorldRules(state).register(rules);
        new ItemRules(state).register(rules);
        new BagRules(state).register(rules);
        new TradeRules(state).register(rules);
        new ArenaRules(state).register(rules);
        new GameRules(state).register(rules);
        new MissionRules(state).register(rules);
        new PetRules(state).register(rules);
        new MailRules(state).register(rules);
        new CountryRules(state).register(rules);
        new SocialRules(state).register(rules);
        new TeamRules(state).register(rules);
        new RewardRules(state).register(rules);
        new PayRules().register(rules);
        new ActorRules(state).register(rules);
        new PhotoRules(state).register(rules);
        new PurchaseRules(state).register(rules);
        new CountryMoreRules(state).register(rules);
        new MoreRules(state).register(rules);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public State getState() {
        return state;
    }

    /** Accepts connections on a daemon thread and returns. */
    public GameServer start() {
        Thread t = new Thread(this::acceptLoop, "game-server-accept");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException e) {
            // closing anyway
        }
        synchronized (state) {
            for (Session s : state.sessions) {
                s.close();
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                Thread t = new Thread(() -> serve(socket), "game-server-client-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    log("accept failed: " + e.getMessage());
                }
            }
        }
    }

    private void serve(Socket socket) {
        Session session;
        try {
            session = new Session(socket);
        } catch (IOException e) {
            return;
        }
        synchronized (state) {
            state.sessions.add(session);
        }
        log("connected " + socket.getRemoteSocketAddress());
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                Msg req = Msg.read(in);
                Msg answer = handle(session, req);
                if (answer != null) {
                    session.send(answer);
                }
            }
        } catch (EOFException | SocketException e) {
            // the client went away
        } catch (IOException e) {
            log("connection error: " + e.getMessage());
        } finally {
            synchronized (state) {
                WorldRules.leaveWorld(state, session);
                state.sessions.remove(session);
                if (session.account != null) {
                    state.offerHandoff(session.account);
                }
            }
            session.close();
            log("closed " + socket.getRemoteSocketAddress());
        }
    }

    private Msg handle(Session session, Msg req) {
        Rules.Rule rule = rules.get(req.id());
        if (rule == null) {
            log("no rule for request " + req.id() + " (" + req.body().length + " bytes)");
            return Msg.error(req.id(), "Máy chủ thử nghiệm chưa hỗ trợ yêu cầu " + req.id());
        }
        synchronized (state) {
            try {
                Hero h = session.hero;
                long money = h == null ? 0 : moneyOf(h);
                int silver = h == null ? 0 : h.money3;
                Msg answer = rule.answer(session, req);
                if (h != null && h.money3 < silver) {
                    h.spent3 += silver - h.money3;
                }
                if (h != null && h == session.hero && moneyOf(h) != money) {
                    // Many answers don't carry the money a request cost or earned: the client is
                    // told the new totals (GameWorld.PUSH_PLAYER_CHANGES, applied next frame).
                    Msg push = new Msg(WorldRules.PUSH_PLAYER_CHANGES);
                    new Records.Changes(h).money().write(push);
                    session.send(push);
                }
                return answer;
            } catch (RuntimeException e) {
                log("request " + req.id() + " failed: " + e);
                return Msg.error(req.id(), "Lỗi máy chủ");
            }
        }
    }

    private static long moneyOf(Hero h) {
        return ((long) h.money1 * 31 + h.money2) * 31 + h.money3;
    }

    static void log(String text) {
        System.out.println("[game-server] " + text);
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        String setting = args.length > 0 ? args[0] : System.getProperty("pvtk.server.port");
        if (setting != null && !setting.isEmpty()) {
            port = Integer.parseInt(setting.trim());
        }
        GameServer gs = new GameServer(port);
        log("listening on 127.0.0.1:" + gs.getPort() + " (" + gs.rules.names().size() + " request rules)");
        gs.acceptLoop();
    }
}
