/*
 * Runs Connector's socket and HTTP connections against in-process loopback servers: an echo thread
 * on a ServerSocket, and a JDK HttpServer handler that records what it received. The socket test
 * checks round trips, and checks that the socket outlives conn.close() until both streams are
 * closed. The HTTP test checks that method, query, property and body reach the server, and that
 * status, named and indexed headers, length and body come back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Connector's socket and http connections, each against a loopback server. */
public class ConnectorTest {

    @Test(timeout = 20000)
    public void socketConnectionExchangesDataAndClosesTheSocket() throws Exception {
        // Port 0 takes a free port; backlog 1, bound to IPv4 loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread echo = new Thread(() -> {
                try (Socket s = server.accept()) {
                    // Echoes until the client's output ends, then the try closes the socket and
                    // the thread ends, which the final assertion relies on.
                    s.getInputStream().transferTo(s.getOutputStream());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            echo.start();

            StreamConnection conn = (StreamConnection) Connector.open("socket://127.0.0.1:" + server.getLocalPort());
            DataOutputStream out = conn.openDataOutputStream();
            DataInputStream in = conn.openDataInputStream();
            out.writeInt(1234567);
            // writeUTF sends a two-byte length before the encoded bytes, so non-ASCII text checks
            // the byte count as well as the content.
            out.writeUTF("xin chào");
            out.flush();
            assertEquals(1234567, in.readInt());
            assertEquals("xin chào", in.readUTF());

            // The socket closes only when the connection and both streams are closed.
            conn.close();
            // Still works after conn.close, because each open stream holds the socket.
            out.writeInt(7);
            out.flush();
            assertEquals(7, in.readInt());
            in.close();
            // Closing out only flushes; this last release closes the socket, so the echo's
            // transferTo reaches end of stream.
            out.close();
            // Bounded wait, so a socket left open fails the assertion instead of hanging the test.
            echo.join(5000);
            assertFalse("the server saw the socket close", echo.isAlive());
        }
    }

    @Test(timeout = 20000)
    public void httpConnectionSendsRequestAndReadsResponse() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> seen = new AtomicReference<>();
        server.createContext("/game", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.set(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("X-Nick") + " " + body);
            byte[] reply = ("got " + body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("X-Server", "stand-in");
            // reply is "got hello", 9 ASCII bytes, which is the length checked through getLength.
            ex.sendResponseHeaders(201, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        try {
            HttpConnection conn = (HttpConnection) Connector.open(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/game?id=3");
            // Method and property are set before openOutputStream, after which setup would throw.
            conn.setRequestMethod(HttpConnection.POST);
            conn.setRequestProperty("X-Nick", "nick1");
            // Closing the body stream here ends the request body before the response is asked for.
            try (OutputStream os = conn.openOutputStream()) {
                os.write("hello".getBytes(StandardCharsets.UTF_8));
            }
            // The first response member sends the request.
            assertEquals(201, conn.getResponseCode());
            assertEquals("stand-in", conn.getHeaderField("X-Server"));
            boolean listed = false;
            // The loop stops at the first null key, past the last header; the status line is never
            // an index.
            for (int i = 0; conn.getHeaderFieldKey(i) != null; i++) {
                // Compared ignoring case, since the server may change the case of header names.
                listed |= conn.getHeaderFieldKey(i).equalsIgnoreCase("X-Server") && "stand-in".equals(conn.getHeaderField(i));
            }
            assertTrue("X-Server among the indexed headers", listed);
            assertEquals(9, conn.getLength());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Closing this stream and then conn releases the last holders, which disconnects.
            try (InputStream is = conn.openInputStream()) {
                is.transferTo(body);
            }
            conn.close();
            assertEquals("got hello", body.toString(StandardCharsets.UTF_8));
            // The handler saw the method, the path with its query, the property and the body.
            assertEquals("POST /game?id=3 nick1 hello", seen.get());
        } finally {
            // A delay of 0 stops the server without waiting for exchanges to finish.
            server.stop(0);
        }
    }
}
