/*
 * Android service that holds a wake lock for its whole lifetime and starts a DiagnosticsNode on
 * creation. Once that start completes, it samples every registered plugin once per second and
 * writes the combined JSON object to serverAddr. Clients bound through the Interface binder add
 * plugins by name, which runs init(), and remove them, which runs fini(). The plugins map is
 * shared by binder threads and the single scheduler thread and is only touched under its own lock.
 * The destroyed and running flags are coordinated on the service's monitor, so a node that
 * finishes starting after onDestroy is stopped instead of scheduled.
 */
package com.belravel.android.diagnostics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belravel.diagnostics.DiagnosticsNode;

import edu.cmu.ece.agora.futures.FutureListener;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service that sends JSON-serialized {@link IDiagnosticsPlugin}-collected data back to the
 * central repository.
 */
public class DiagnosticsService extends Service {

    private static final Logger LOG = LoggerFactory.getLogger(DiagnosticsService.class);

    /**
     * Where reports go: the system properties diagnostics.host and diagnostics.port, read when the
     * service is created, else the central repository's default.
     */
    private final InetSocketAddress serverAddr = new InetSocketAddress(
            System.getProperty("diagnostics.host", "diag.example"), Integer.getInteger("diagnostics.port", 10542));
    /**
     * Period between report passes, and also the longest onDestroy waits for the scheduler to
     * stop.
     */
    private static final long SAMPLE_PERIOD_MS = 1000;

    private static final String LOCK_NAME = "DIAGNOSTICS_SERVICE";

    /**
     * A single thread means report passes never overlap; a pass that overruns delays the next one.
     */
    private final ScheduledExecutorService sex = Executors.newSingleThreadScheduledExecutor();
    private final DiagnosticsNode node = new DiagnosticsNode();

    /**
     * Guarded by its own monitor because binder calls and report passes reach it from different
     * threads.
     */
    private final Map<String, IDiagnosticsPlugin> plugins = new HashMap<>();
    private final JsonParser parser = new JsonParser();

    private PowerManager.WakeLock wl;
    /**
     * Set when the node start completes and cleared in onDestroy; volatile so the scheduler thread
     * sees the clear and skips any pass still queued.
     */
    private volatile boolean running = false;

    /**
     * Guarded by this service's monitor; set once onDestroy has begun.
     */
    private boolean destroyed = false;

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        LOG.debug("onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.debug("onStartCommand: id=" + startId);
        // START_STICKY asks the system to recreate the service after it is killed, so collection
        // resumes without a client restarting it.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        LOG.debug("onCreate");

        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        // The partial lock keeps the CPU running so the one-second schedule keeps firing with the
        // screen off; it is held until onDestroy.
        wl = pm.newWakeLock((PowerManager.PARTIAL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE), LOCK_NAME);
        wl.acquire();

        // The node starts asynchronously, and scheduling waits for completion so no report is
        // written before the node can send.
        node.start().listen(new FutureListener<Integer>() {

            @Override
            public void onCompletion(Integer result) throws Exception {
                // This check pairs with onDestroy: if destruction began first, onDestroy saw
                // running as false and skipped the node, so it is stopped here instead.
                synchronized (DiagnosticsService.this) {
                    if (destroyed) {
                        node.stop();
                        return;
                    }
                    running = true;
                    // An initial delay of 0 sends the first report at once, then one every 1000
                    // ms.
                    sex.scheduleAtFixedRate(new DataCollector(), 0, SAMPLE_PERIOD_MS, TimeUnit.MILLISECONDS);
                }
            }

            @Override
            public void onCancellation(Exception cause) throws Exception {
                // On cancellation running stays false, so nothing is scheduled and onDestroy skips
                // stopping the node.
                LOG.error("unable to start MessagePackNode", cause);
            }

        });
    }

    @Override
    public void onDestroy() {
        LOG.debug("onDestroy");

        boolean wasRunning;
        // Setting destroyed and reading running under one lock ensures only one of this method and
        // the start callback stops the node.
        synchronized (this) {
            destroyed = true;
            wasRunning = running;
        }
        if (wasRunning) {

            running = false;

            // Cancels the periodic task and interrupts a pass in progress.
            sex.shutdownNow();

            try {
                // Bounded by one period so shutdown cannot hang on a slow pass before the node it
                // writes to is stopped.
                sex.awaitTermination(SAMPLE_PERIOD_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ie) {
                // should be unreachable
                throw new AssertionError(ie);
            }

            node.stop();
        }

        // Each plugin still registered gets fini() in its own try, so one failure does not skip
        // the rest; the map itself is not cleared.
        synchronized (plugins) {
            for (Map.Entry<String, IDiagnosticsPlugin> entry : plugins.entrySet()) {
                try {
                    entry.getValue().fini();
                } catch (Exception e) {
                    LOG.warn(String.format(
                                    "plugin '%s' threw an exception in fini()", entry.getKey()),
                            e);
                }
            }
        }

        // Released last, matching the acquire in onCreate, so the CPU stays awake through
        // shutdown.
        wl.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Interface();
    }

    /**
     * {@link Runnable} class that collects data from the plugins and sends it to the server.
     */
    private class DataCollector implements Runnable {

        @Override
        public void run() {
            if (running) {
                try {
                    LOG.debug("building report");

                    // For example, plugins "cpu" and "mem" yield {"cpu": ..., "mem": ...}; a
                    // plugin whose step failed is simply absent.
                    JsonObject tree = new JsonObject();

                    // The lock is held for the whole pass, so insert and remove wait until every
                    // plugin has been polled.
                    synchronized (plugins) {
                        for (Map.Entry<String, IDiagnosticsPlugin> pluginEntry : plugins.entrySet()) {

                            String name = pluginEntry.getKey();
                            IDiagnosticsPlugin plugin = pluginEntry.getValue();

                            // The nesting means a failing prePoll skips poll and postPoll, and a
                            // failing poll skips postPoll; data is added only after all three
                            // succeed.
                            try {
                                plugin.prePoll();

                                String data;
                                try {
                                    data = plugin.poll();

                                    try {
                                        plugin.postPoll();

                                        try {
                                            // invalid JSON from the plugin is rejected here
                                            tree.add(name, parser.parse(data));
                                        } catch (Exception e) {
                                            LOG.warn(String.format(
                                                            "unable to add data from plugin " +
                                                                    "'%s' to report (invalid JSON?)" +
                                                                    ": %s", name, data),
                                                    e);
                                        }
                                    } catch (Exception e) {
                                        LOG.warn(String.format(
                                                        "plugin '%s' threw an unhandled " +
                                                                "exception during postPoll()",
                                                        name), e);
                                    }
                                } catch (Exception e) {
                                    LOG.warn(String.format(
                                                    "plugin '%s' threw an exception in poll()",
                                                    name), e);
                                }
                            } catch (Exception e) {
                                LOG.warn(String.format(
                                        "plugin '%s' threw an exception in prePoll()", name), e);
                            }
                        }
                    }

                    LOG.debug("sending report");

                    // Sent even when empty, so with no plugins an empty object still goes out each
                    // period.
                    node.write(serverAddr, tree);
                } catch (Exception e) {
                    // Catching here keeps the periodic task alive, since an exception escaping run
                    // would cancel every later execution.
                    LOG.warn("internal failure while building or sending report - will retry", e);
                }
            }
        }

    }

    /**
     * Private binder implementation of {@link IDiagnosticsService}
     */
    private class Interface extends IDiagnosticsService.Stub {

        @Override
        public boolean insert(String name, IDiagnosticsPlugin plugin) throws RemoteException {
            // The lock is held across init() so two inserts with the same name cannot both
            // succeed.
            synchronized (plugins) {
                if (plugins.containsKey(name)) {
                    return false;
                } else {
                    try {
                        // init() runs before storing, so a plugin that fails it is never polled
                        // and its name stays free for a retry.
                        plugin.init();
                    } catch (Exception e) {
                        LOG.warn(String.format(
                                "plugin '%s' threw an exception in init()", name), e);
                        return false;
                    }

                    plugins.put(name, plugin);
                    return true;
                }
            }
        }

        @Override
        public boolean remove(String name) throws RemoteException {
            IDiagnosticsPlugin plugin;
            synchronized (plugins) {
                // Only the map change is locked, so fini() runs without blocking a pass, and no
                // later pass can reach the removed plugin.
                plugin = plugins.remove(name);
            }

            boolean removed = plugin != null;

            if (removed) {
                try {
                    plugin.fini();
                } catch (Exception e) {
                    LOG.warn(String.format(
                                    "plugin '%s' threw an exception in fini()", name), e);
                }
            }

            return removed;
        }

    }
}
