package com.belravel.android.diagnostics;

import android.content.Context;

import com.belravel.android.services.AbstractServiceClient;
import com.belravel.android.services.ServiceClientListener;

/**
 * Convenience class for using the {@link DiagnosticsService}
 */
public class DiagnosticsClient extends AbstractServiceClient<DiagnosticsService, IDiagnosticsService> {

    /**
     * Creates a new client for the diagnostics service
     *
     * @param ctx      The Android context
     * @param listener An optional listener for service bind completions
     */
    public DiagnosticsClient(Context ctx, ServiceClientListener<IDiagnosticsService> listener) {
        // Passes the service class so the base client knows which service to bind; the listener
        // may be null.
        super(DiagnosticsService.class, ctx, listener);
    }

}
