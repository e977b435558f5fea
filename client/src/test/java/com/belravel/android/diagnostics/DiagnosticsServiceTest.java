/*
 * Binds DiagnosticsService through DiagnosticsClient under Robolectric and inserts plugins once
 * connected. It then reads the reports the service sends over UDP to a loopback socket named by
 * the diagnostics.host and diagnostics.port system properties. Each datagram is a zlib-deflated
 * JSON object keyed by plugin name. The test reads until the player entry appears, then checks its
 * value and that the failing plugin is absent.
 */
package com.belravel.android.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.RemoteException;

import com.belravel.android.services.ServiceClientListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** DiagnosticsService bound through DiagnosticsClient, as the video screen binds it, reporting to a local UDP socket. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsServiceTest {

    @Test
    public void pluginsArePolledAndTheDeflatedReportReachesTheConfiguredServer() throws Exception {
        // Port 0 takes a free port, and try-with-resources closes the socket when the test ends.
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // A receive that waits 10 s fails the test instead of hanging it.
            server.setSoTimeout(10000);
            System.setProperty("diagnostics.host", "127.0.0.1");
            System.setProperty("diagnostics.port", String.valueOf(server.getLocalPort()));
            Application app = RuntimeEnvironment.getApplication();
            ServiceController<DiagnosticsService> sc = Robolectric.buildService(DiagnosticsService.class).create();
            // Robolectric hands this binder to any bind to DiagnosticsService, so the client
            // reaches the created service.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, DiagnosticsService.class), sc.get().onBind(null));

            // The results of the three inserts, in call order.
            final List<Boolean> inserts = new ArrayList<>();
            DiagnosticsClient client = new DiagnosticsClient(app, new ServiceClientListener<IDiagnosticsService>() {
                @Override
                public void postConnect(IDiagnosticsService diag) {
                    try {
                        inserts.add(diag.insert("player", new Plugin("{\"bitrate\":1200}")));
                        // A second insert under a name already taken is refused and returns false.
                        inserts.add(diag.insert("player", new Plugin("{\"bitrate\":1}")));  // name taken
                        // Accepted (true), even though every poll of it throws.
                        inserts.add(diag.insert("broken", new Broken()));
                    } catch (RemoteException e) {
                        throw new AssertionError(e);
                    }
                }

                @Override
                public void preDisconnect(IDiagnosticsService diag) {
                }
            });
            assertTrue(client.connect());
            // Runs the queued connection callback, which performs the inserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(true, false, true), inserts);

            JsonObject report = new JsonObject();
            // Reports sent before the inserts take effect have no player entry, so the loop reads
            // on until one does.
            while (!report.has("player")) {   // rounds before the insert report {}
                // 65536 bytes holds any UDP datagram.
                DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
                server.receive(p);
                // InflaterInputStream expects zlib-wrapped deflate data; only the packet's length
                // is read, not the whole buffer.
                byte[] json = new InflaterInputStream(new ByteArrayInputStream(p.getData(), 0, p.getLength())).readAllBytes();
                report = JsonParser.parseString(new String(json, "UTF-8")).getAsJsonObject();
            }
            // The first plugin inserted under "player" is the one reported: 1200, not 1.
            assertEquals(1200, report.getAsJsonObject("player").get("bitrate").getAsInt());
            assertFalse(report.has("broken"));   // a failing plugin is left out, the others still report
            sc.destroy();
        } finally {
            // Cleared even on failure, so later tests do not see this test's server.
            System.clearProperty("diagnostics.host");
            System.clearProperty("diagnostics.port");
        }
    }

    /**
     * Returns the given JSON, parsed anew on every poll.
     */
    private static class Plugin extends DiagnosticsPlugin {
        private final String json;

        Plugin(String json) {
            this.json = json;
        }

        @Override
        protected JsonElement pollJson() {
            return JsonParser.parseString(json);
        }
    }

    private static class Broken extends DiagnosticsPlugin {
        @Override
        protected JsonElement pollJson() {
            // Every poll of this plugin fails.
            throw new IllegalStateException("sensor gone");
        }
    }
}
