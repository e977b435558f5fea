/*
 * Typed service client for RTSPXService. The constructor only forwards the service class, context
 * and listener to AbstractServiceClient, parameterised with IRTSPXService.
 */
package com.belravel.android.rtspx;

import android.content.Context;

import com.belravel.android.services.AbstractServiceClient;
import com.belravel.android.services.ServiceClientListener;

public class RTSPXClient extends AbstractServiceClient<RTSPXService, IRTSPXService> {
	
	public RTSPXClient(Context ctx, ServiceClientListener<IRTSPXService> listener) {
		super(RTSPXService.class, ctx, listener);
	}

}
