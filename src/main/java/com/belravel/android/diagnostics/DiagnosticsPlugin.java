package com.belravel.android.diagnostics;

import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Utility super class that caps the polling cycle to
 * {@link com.belravel.android.diagnostics.DiagnosticsPlugin#prePoll()},
 * {@link com.belravel.android.diagnostics.DiagnosticsPlugin#pollJson()}, and
 * {@link com.belravel.android.diagnostics.DiagnosticsPlugin#postPoll()}.
 */
public abstract class DiagnosticsPlugin extends IDiagnosticsPlugin.Stub {

    /**
     * Gson instances are thread-safe, so one shared copy serves every plugin and poll.
     */
    private static final Gson GSON = new Gson();

    protected abstract JsonElement pollJson();

    @Override
    public void prePoll() throws RemoteException {
    }

    /**
     * Overridden to append a call to {@link DiagnosticsPlugin#pollJson()} and then serialize the
     * result to a JSON {@link String}.
     *
     * @return the stringified result of {@link DiagnosticsPlugin#pollJson()}
     */
    @Override
    public final String poll() throws RemoteException {
        // Final, so subclasses supply data only through pollJson(); prePoll() and postPoll() stay
        // optional no-op hooks.
        return GSON.toJson(pollJson());
    }

    @Override
    public void postPoll() throws RemoteException {
    }

    @Override
    public void init() throws RemoteException {
    }

    @Override
    public void fini() throws RemoteException {
    }

}
