/*
 * Runs an RTSP proxy inside an Android service and hands the proxy's local port to bound clients
 * through a binder. onCreate starts the proxy with a factory that records each handler it creates
 * in a shared list, and then connects a diagnostics client. Once that client binds, a plugin is
 * registered under the key "rtspx", and the plugin is removed again before unbinding. onDestroy
 * tears down the diagnostics connection first and then stops the proxy, and the plugin's poll
 * reads the handler list under the same lock as the factory.
 */
package com.belravel.android.rtspx;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belravel.android.diagnostics.DiagnosticsClient;
import com.belravel.android.diagnostics.DiagnosticsPlugin;
import com.belravel.android.diagnostics.IDiagnosticsService;
import com.belravel.android.services.ServiceClientListener;
import com.belravel.video.rtsp.proxy.RTSPProxy;
import com.belravel.video.rtsp.proxy.RTSPProxyHandler;
import com.belravel.video.rtsp.proxy.RTSPProxyHandlerFactory;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Top level service, keeps every handler created by the proxy in a list
 */
public class RTSPXService extends Service {

	private static final Logger LOG = LoggerFactory.getLogger(RTSPXService.class);
	
	/**
	 * The listener registers the plugin after the diagnostics service binds and removes it before
	 * unbinding. A RemoteException from either call is only logged, so a failed registration
	 * leaves the service running without diagnostics.
	 */
	private DiagnosticsClient diag_cli = new DiagnosticsClient(this, new ServiceClientListener<IDiagnosticsService>() {
		@Override
		public void postConnect(IDiagnosticsService diag) {
			try {
				diag.insert("rtspx", new RTSPXPlugin());
			}
			catch (RemoteException ex) {
				LOG.error("unable to insert diagnostic plugins", ex);
			}
		}
		@Override
		public void preDisconnect(IDiagnosticsService diag) {
			try {
				diag.remove("rtspx");
			}
			catch (RemoteException ex) {
				LOG.error("unable to remove diagnostic plugins", ex);
			}
		}
	});
	
	private final RTSPProxy proxy = new RTSPProxy();
	
	/**
	 * The proxy's factory callback writes to this list and the diagnostics poll reads it, so each
	 * access synchronizes on the list itself.
	 */
	private final List<AndroidRTSPXHandler> handlers = new LinkedList<AndroidRTSPXHandler>();
	
	/**
	 * support for deprecated onStart
	 */
	@Override 
	public void onStart(Intent intent, int startId) {
		LOG.debug("onStart");
	}
	
	/**
	 * support new onStartCommand
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.debug("onStartCommand: id=" + startId);
		// START_STICKY asks the system to recreate the service after its process is killed.
		return Service.START_STICKY;
	}
	
	/**
	 * Reuse onCreate for initial setup
	 */
	@Override
	public void onCreate() {
		LOG.debug("onCreate");
		
		proxy.start(new RTSPProxyHandlerFactory() {
			@Override
			public RTSPProxyHandler createHandler(RTSPProxy proxy) {
				
				final AndroidRTSPXHandler handler = new AndroidRTSPXHandler(proxy);
				// Same monitor the plugin takes while iterating, so an add never runs during a
				// poll.
				synchronized (handlers) {
					handlers.add(handler);
				}
				return handler;
			}
		});
		diag_cli.connect();
	}
	
	/**
	 * Reuse onDestroy for final tear down
	 */
	@Override
	public void onDestroy() {
		LOG.debug("onDestroy");
		
		// destroy fires preDisconnect first, so the plugin is removed before the proxy stops.
		diag_cli.destroy();
		proxy.stop();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		// Each onBind call builds a fresh Interface, and the port is read from the shared proxy at
		// call time.
		return new Interface();
	}
	
	/**
	 * Binder interface for returning the local port used by the proxy instance
	 */
	private class Interface extends IRTSPXService.Stub {
		@Override
		public int getPort() throws RemoteException {
			final int port = proxy.getPort();
			LOG.debug("getPort() returning " + port);
			return port;
		}	
	}
	
	private class RTSPXPlugin extends DiagnosticsPlugin {
		
		@Override
		protected JsonElement pollJson() {
			
			final JsonObject root = new JsonObject();
			
			synchronized (handlers) {
				
				for (final AndroidRTSPXHandler handler: handlers) {

				}
			}
			
			return root;
		}
	}
	
}
