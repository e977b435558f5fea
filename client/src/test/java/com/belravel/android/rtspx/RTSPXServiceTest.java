/*
 * Tests the RTSP proxy that RTSPXService runs on a loopback port. bindProxy registers both service
 * binders with the shadow application so RTSPXClient.connect succeeds, then idles the main looper
 * so that postConnect stores the proxy's port. The first test plays a whole OPTIONS to TEARDOWN
 * session against the Server thread. It checks that the proxy asks upstream for TCP transport,
 * rewrites the player's Transport reply, and relays data both ways between length-prefixed tunnel
 * frames and datagrams. The other tests check that a player hang-up ends the upstream session and
 * that DirectUDPOverTCPServerPipe holds early frames until unchoke.
 */
package com.belravel.android.rtspx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.RemoteException;

import com.belravel.android.diagnostics.DiagnosticsService;
import com.belravel.android.services.ServiceClientListener;
import com.belravel.video.rtsp.proxy.DirectUDPOverTCPServerPipe;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A player on 127.0.0.1 plays rtsp://localhost:port/?rtspx://server/live through RTSPXService (bound through
 * RTSPXClient, as the media screens reach it); the upstream RTSP server, which tunnels RTP over TCP, is the test's.
 */
@RunWith(RobolectricTestRunner.class)
public class RTSPXServiceTest {

    /**
     * Every socket here binds to loopback, so the traffic never leaves the machine.
     */
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    /** Creates RTSPXService and binds it through RTSPXClient, as the media screens do; [0] of port gets its port. */
    private static ServiceController<RTSPXService> bindProxy(final int[] port) {
        Application app = RuntimeEnvironment.getApplication();
        // A bind to DiagnosticsService is answered with the binder of a freshly created
        // DiagnosticsService, so such a bind succeeds within the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DiagnosticsService.class),
                Robolectric.buildService(DiagnosticsService.class).create().get().onBind(null));
        ServiceController<RTSPXService> sc = Robolectric.buildService(RTSPXService.class).create();
        // The proxy's own binder is what RTSPXClient receives on connect, which is how postConnect
        // reaches getPort.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RTSPXService.class), sc.get().onBind(null));
        RTSPXClient client = new RTSPXClient(app, new ServiceClientListener<IRTSPXService>() {
            @Override
            public void postConnect(IRTSPXService s) {
                try {
                    port[0] = s.getPort();
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void preDisconnect(IRTSPXService s) {
            }
        });
        assertTrue(client.connect());
        // The bind result is delivered on the main looper; without this idle, postConnect never
        // runs and port[0] stays 0.
        shadowOf(Looper.getMainLooper()).idle();
        return sc;
    }

    @Test
    public void relaysTheSessionAndItsDataBothWays() throws Exception {
        // A one-element array lets the anonymous listener write the port back to the test.
        final int[] port = new int[1];
        ServiceController<RTSPXService> sc = bindProxy(port);

        // Port 0 lets the system pick free ports. rtpPipe and rtcpPipe are the server's TCP tunnel
        // ends that the proxy dials. The rtp and rtcp datagram sockets stand for the player's UDP
        // ports.
        try (ServerSocket rtsp = new ServerSocket(0, 5, LOOPBACK); ServerSocket rtpPipe = new ServerSocket(0, 5, LOOPBACK);
             ServerSocket rtcpPipe = new ServerSocket(0, 5, LOOPBACK);
             DatagramSocket rtp = new DatagramSocket(0, LOOPBACK); DatagramSocket rtcp = new DatagramSocket(0, LOOPBACK)) {
            // The server's SETUP reply names the two tunnel ports, for example
            // server_port=40001-40002, which tells the proxy where to connect.
            Server server = new Server(rtsp, "server_port=" + rtpPipe.getLocalPort() + "-" + rtcpPipe.getLocalPort());
            server.start();
            // The player dials the proxy and carries the upstream rtspx URL as the query.
            String url = "rtsp://localhost:" + port[0] + "/?rtspx://127.0.0.1:" + rtsp.getLocalPort() + "/live";

            try (Socket player = new Socket(LOOPBACK, port[0])) {
                player.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(player.getInputStream(), StandardCharsets.US_ASCII));
                Writer out = new java.io.OutputStreamWriter(player.getOutputStream(), StandardCharsets.US_ASCII);

                assertEquals("OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN", send(in, out, "OPTIONS " + url, 1, "").get("Public"));
                assertEquals("rtspx://127.0.0.1:" + rtsp.getLocalPort() + "/live", server.requests.poll(10, TimeUnit.SECONDS));
                Map<String, String> describe = send(in, out, "DESCRIBE " + url, 2, "Accept: application/sdp\r\n");
                assertEquals("v=0\r\ns=live\r\nm=video 0 RTP/AVP 96\r\n", describe.get(""));
                // Takes DESCRIBE's target off the queue, so the queue stays in step with the
                // requests sent.
                server.requests.poll(10, TimeUnit.SECONDS);

                Map<String, String> setup = send(in, out, "SETUP " + url, 3,
                        "Transport: RTP/AVP/UDP;unicast;client_port=" + rtp.getLocalPort() + "-" + rtcp.getLocalPort() + ";mode=play\r\n");
                // Upstream receives TCP transport with no client_port, although the player asked
                // for UDP.
                assertEquals("RTP/AVP/TCP;unicast;mode=play", server.transports.poll(10, TimeUnit.SECONDS));
                String[] transport = setup.get("Transport").split(";");
                assertEquals("RTP/AVP/UDP", transport[0]);
                // Fields are split on ";": [0] the profile, [1] unicast, [2] the player's own
                // ports, [3] the proxy's UDP ports.
                assertEquals("client_port=" + rtp.getLocalPort() + "-" + rtcp.getLocalPort(), transport[2]);
                assertEquals("ssrc=1234", transport[transport.length - 1]);   // source= is dropped, the rest kept
                // For server_port=50000-50001, proxyPorts is {"50000", "50001"}; [1] is the
                // proxy's RTCP datagram port.
                String[] proxyPorts = transport[3].substring("server_port=".length()).split("-");

                // Each accept blocks until the proxy dials that tunnel after seeing the SETUP
                // reply.
                try (Socket rtpTunnel = rtpPipe.accept(); Socket rtcpTunnel = rtcpPipe.accept()) {
                    // Server answers PLAY with Session 42, and the proxy passes it back unchanged.
                    assertEquals("42", send(in, out, "PLAY " + url, 4, "Session: 42\r\n").get("Session"));

                    // server -> player: a length-prefixed frame on the tunnel becomes a datagram on client_port
                    new DataOutputStream(rtpTunnel.getOutputStream()).write(new byte[] {0, 4, 'r', 't', 'p', '1'});
                    rtp.setSoTimeout(10000);
                    DatagramPacket got = new DatagramPacket(new byte[2048], 2048);
                    // The frame {0, 4, 'r','t','p','1'} is a 2-byte big-endian length of 4
                    // followed by the payload; the datagram carries only "rtp1".
                    rtp.receive(got);
                    assertEquals("rtp1", new String(got.getData(), 0, got.getLength(), StandardCharsets.US_ASCII));

                    // player -> server: a datagram to the proxy's server_port travels framed through the tunnel
                    byte[] rr = "rr01".getBytes(StandardCharsets.US_ASCII);
                    // A datagram sent to the proxy's RTCP port must come out of the RTCP tunnel.
                    rtcp.send(new DatagramPacket(rr, rr.length, LOOPBACK, Integer.parseInt(proxyPorts[1])));
                    rtcpTunnel.setSoTimeout(10000);
                    DataInputStream tunnel = new DataInputStream(rtcpTunnel.getInputStream());
                    // readUnsignedShort reads the 2-byte length, which is 4 for "rr01"; readFully
                    // then takes exactly that many bytes.
                    byte[] frame = new byte[tunnel.readUnsignedShort()];
                    tunnel.readFully(frame);
                    assertEquals("rr01", new String(frame, StandardCharsets.US_ASCII));

                    // Server answers TEARDOWN with a plain 200 and no extra headers.
                    send(in, out, "TEARDOWN " + url, 5, "Session: 42\r\n");
                    assertEquals(-1, in.read());   // the proxy ends the player's session after TEARDOWN
                }
            }
            // methods is filled by the Server thread and read once the session is over.
            assertEquals(List.of("OPTIONS", "DESCRIBE", "SETUP", "PLAY", "TEARDOWN"), server.methods);
        }
        sc.destroy();
    }

    @Test
    public void playerHangingUpBetweenRequestsEndsTheUpstreamSession() throws Exception {
        final int[] port = new int[1];
        ServiceController<RTSPXService> sc = bindProxy(port);

        try (ServerSocket rtsp = new ServerSocket(0, 5, LOOPBACK)) {
            // These tunnel ports are never dialled, since this session ends before SETUP.
            Server server = new Server(rtsp, "server_port=1-2");
            server.start();
            String url = "rtsp://localhost:" + port[0] + "/?rtspx://127.0.0.1:" + rtsp.getLocalPort() + "/live";
            try (Socket player = new Socket(LOOPBACK, port[0])) {
                player.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(player.getInputStream(), StandardCharsets.US_ASCII));
                Writer out = new java.io.OutputStreamWriter(player.getOutputStream(), StandardCharsets.US_ASCII);
                // Only OPTIONS is sent; leaving the try closes the player's socket.
                send(in, out, "OPTIONS " + url, 1, "");
            }
            // the player is gone without a TEARDOWN: the proxy closes its session with the server
            server.join(10000);
            assertEquals(false, server.isAlive());
            assertEquals(List.of("OPTIONS"), server.methods);
        }
        sc.destroy();
    }

    @Test
    public void serverPipeHoldsFramesSentBeforeItsConnectUntilTheUnchoke() throws Exception {
        // One cached pool serves both executor arguments of the pipe.
        ExecutorService ex = Executors.newCachedThreadPool();
        DirectUDPOverTCPServerPipe pipe = new DirectUDPOverTCPServerPipe(ex, ex);
        // Both addresses use port 0, so the pipe picks free ports; getLocalTcpAddress reports the
        // one the tunnel dials.
        pipe.bind(new InetSocketAddress(LOOPBACK, 0), new InetSocketAddress(LOOPBACK, 0));
        try (DatagramSocket player = new DatagramSocket(0, LOOPBACK);
             Socket tunnel = new Socket(LOOPBACK, pipe.getLocalTcpAddress().getPort())) {
            // This frame is written before the pipe has any datagram destination.
            new DataOutputStream(tunnel.getOutputStream()).write(new byte[] {0, 4, 'r', 't', 'p', '0'});
            Thread.sleep(200);   // the pipe has accepted the tunnel, and its frame is there to read
            // Each future is awaited for up to 10 s, so connect completes before unchoke is
            // called.
            pipe.connect((InetSocketAddress) player.getLocalSocketAddress()).get(10, TimeUnit.SECONDS);
            // Unchoke lets the held frame out, so the receive below gets "rtp0".
            pipe.unchoke().get(10, TimeUnit.SECONDS);
            player.setSoTimeout(10000);
            DatagramPacket got = new DatagramPacket(new byte[2048], 2048);
            player.receive(got);
            assertEquals("rtp0", new String(got.getData(), 0, got.getLength(), StandardCharsets.US_ASCII));
        } finally {
            // Runs even when an assertion fails, so the pipe's sockets close and the pool's
            // threads stop.
            pipe.close();
            ex.shutdownNow();
        }
    }

    /** Writes one request, reads the response: its headers, and its body under "". */
    private static Map<String, String> send(BufferedReader in, Writer out, String line, int cseq, String headers) throws Exception {
        // The request is the request line, CSeq, the extra headers (each already ending in CRLF)
        // and a blank line, e.g. "OPTIONS url RTSP/1.0\r\nCSeq: 1\r\n\r\n".
        out.write(line + " RTSP/1.0\r\nCSeq: " + cseq + "\r\n" + headers + "\r\n");
        out.flush();
        // Every request is expected to be answered 200 OK, and the CSeq must echo the one sent.
        assertEquals("RTSP/1.0 200 OK", in.readLine());
        Map<String, String> h = readHeaders(in);
        assertEquals(String.valueOf(cseq), h.get("CSeq"));
        // A missing Content-Length means no body, stored as "". US-ASCII makes the byte count
        // equal the char count. The loop repeats because one read may return fewer chars than
        // asked.
        char[] body = new char[Integer.parseInt(h.getOrDefault("Content-Length", "0"))];
        for (int n = 0; n < body.length; ) n += in.read(body, n, body.length - n);
        h.put("", new String(body));
        return h;
    }

    private static Map<String, String> readHeaders(BufferedReader in) throws Exception {
        Map<String, String> h = new LinkedHashMap<>();
        // Headers end at the blank line, or at end of stream.
        for (String l = in.readLine(); l != null && !l.isEmpty(); l = in.readLine()) {
            // Splits at the first colon only, so values that contain colons stay whole.
            int c = l.indexOf(':');
            h.put(l.substring(0, c).trim(), l.substring(c + 1).trim());
        }
        return h;
    }

    /** The upstream RTSP server: answers each method and records what the proxy sent it. */
    private static class Server extends Thread {
        /**
         * requests holds the request targets in arrival order, and transports holds the Transport
         * header of each SETUP; the test thread polls both.
         */
        final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        final BlockingQueue<String> transports = new LinkedBlockingQueue<>();
        final List<String> methods = new ArrayList<>();
        private final ServerSocket socket;
        private final String serverPorts;

        Server(ServerSocket socket, String serverPorts) {
            this.socket = socket;
            this.serverPorts = serverPorts;
            // A daemon thread cannot keep the JVM alive if it is still blocked in accept or
            // readLine.
            setDaemon(true);
        }

        @Override
        public void run() {
            // Serves exactly one connection, the proxy's upstream session, until it ends.
            try (Socket s = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                Writer out = new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.US_ASCII);
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    // req[0] is the method and req[1] the request target.
                    String[] req = line.split(" ");
                    Map<String, String> h = readHeaders(in);
                    methods.add(req[0]);
                    requests.add(req[1]);
                    String extra = "", body = "";
                    if (req[0].equals("OPTIONS")) {
                        extra = "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN\r\n";
                    } else if (req[0].equals("DESCRIBE")) {
                        body = "v=0\r\ns=live\r\nm=video 0 RTP/AVP 96\r\n";
                        // The body is all ASCII, so its length in chars is its Content-Length in
                        // bytes.
                        extra = "Content-Type: application/sdp\r\nContent-Length: " + body.length() + "\r\n";
                    } else if (req[0].equals("SETUP")) {
                        transports.add(h.get("Transport"));
                        // The reply names the TCP transport, the given tunnel ports, a source and
                        // an ssrc, and opens session 42.
                        extra = "Transport: RTP/AVP/TCP;unicast;" + serverPorts + ";source=127.0.0.1;ssrc=1234\r\nSession: 42\r\n";
                    } else if (req[0].equals("PLAY")) {
                        extra = "Session: 42\r\n";
                    }
                    // CSeq is echoed from the request. Any other method, such as TEARDOWN, gets
                    // only status and CSeq.
                    out.write("RTSP/1.0 200 OK\r\nCSeq: " + h.get("CSeq") + "\r\n" + extra + "\r\n" + body);
                    out.flush();
                }
            } catch (Exception e) {
                // the proxy closed the upstream session
            }
        }
    }
}
