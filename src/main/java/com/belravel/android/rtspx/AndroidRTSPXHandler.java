/*
 * Proxies one RTSP session for a client that names the real stream inside the query of an RTSPX
 * URI. Each request method gets a handler. The first request opens the server connection, and
 * every handler forwards the request, relays the response and only then calls readClientRequest,
 * so client requests are served one at a time. SETUP asks the server for RTP over TCP while
 * answering the client with UDP ports, and two DirectUDPOverTCPClientPipe objects bridge the low
 * and high port of each range. PLAY and PAUSE unchoke or choke both pipes before forwarding, while
 * TEARDOWN and cleanup close the connection and pipes.
 */
package com.belravel.android.rtspx;

import com.belravel.video.rtsp.proxy.AbstractRTSPProxyHandler;
import com.belravel.video.rtsp.proxy.DirectUDPOverTCPClientPipe;
import com.belravel.video.rtsp.proxy.RTSPClientConnection;
import com.belravel.video.rtsp.proxy.RTSPProxy;

import edu.cmu.ece.agora.futures.FutureListener;
import edu.cmu.ece.agora.futures.Futures;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.rtsp.RtspHeaders;
import org.jboss.netty.handler.codec.rtsp.RtspMethods;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidRTSPXHandler extends AbstractRTSPProxyHandler {
	
	private static final Logger LOG = LoggerFactory.getLogger(AndroidRTSPXHandler.class);
	/**
	 * Matches a whole token such as client_port=5000-5001, capturing the low and high port.
	 * Because matches() must cover the entire token, any surrounding space makes it fail.
	 */
	private static final Pattern P_SETUP_TRANSPORT_PORTS = Pattern.compile("\\w+=(\\d+)-(\\d+)");
	
	/**
	 * One pipe for the low port and one for the high port of the transport range. They are created
	 * here but bound and connected only during SETUP.
	 */
	private DirectUDPOverTCPClientPipe pipel, pipeh;
	/**
	 * Null until the first client request connects in ServerCheckingClientRequestHandler; every
	 * later request reuses it.
	 */
	private RTSPClientConnection server;
	/**
	 * Client low/high and server low/high ports parsed from the SETUP transport headers. They stay
	 * 0 until parsed, which the zero checks in SetupHandler rely on.
	 */
	private int chp, clp, shp, slp;
	
	public AndroidRTSPXHandler(RTSPProxy proxy) {
		super(proxy);
		pipel = new DirectUDPOverTCPClientPipe(proxy.getBossExecutor(), proxy.getWorkerExecutor());
		pipeh = new DirectUDPOverTCPClientPipe(proxy.getBossExecutor(), proxy.getWorkerExecutor());
	}
	
	@Override
	protected void registerHandlers() {
		registerHandler(RtspMethods.OPTIONS, new OptionsHandler());
		registerHandler(RtspMethods.DESCRIBE, new DescribeHandler());
		registerHandler(RtspMethods.SETUP, new SetupHandler());
		registerHandler(RtspMethods.PLAY, new PlayHandler());
		registerHandler(RtspMethods.PAUSE, new PauseHandler());
		registerHandler(RtspMethods.TEARDOWN, new TeardownHandler());
	}
	
	private URI convertURI(String inuristr) throws URISyntaxException {
		URI inuri = new URI(inuristr);
		String outuristr = inuri.getQuery();
		LOG.debug(String.format("extracted RTSPX URI: %s", outuristr));
		URI outuri = new URI(outuristr);
		return outuri;
	}
	
	/**
	 * Reads one server response and writes it to the client. The next client request is read only
	 * after that write completes, keeping the exchange in lockstep.
	 */
	private void proxyResponse() {
		server.readResponse().listen(new ErrorHandledClientFutureListener<HttpResponse>(){
			@Override
			public void onCompletion(HttpResponse rsp){
				client.writeResponse(rsp).listen(new ErrorHandledClientFutureListener<Void>(){
					@Override
					public void onCompletion(Void result) throws Exception {
						readClientRequest();
					}
				});
			}
		});
	}
	
	/**
	 * The server response is read only once the request write has completed.
	 */
	private void proxyRequestAndResponse(final HttpRequest req) {
		server.writeRequest(req).listen(new ErrorHandledClientFutureListener<Void>(){
			@Override
			public void onCompletion(Void result) throws Exception {
				proxyResponse();
			}
		});
	}
	
	@Override
	protected void cleanup() {
		doServerClose();
		doPipeClose();
	}
	
	private void doServerClose() {
		if (server != null) {
			server.close().listen(new FutureListener<Void>(){
			
				@Override
				public void onCancellation(Exception cause) {
					LOG.debug("server closed with error", cause);
				}
	
				@Override
				public void onCompletion(Void result) {
					LOG.debug("server closed successfully");
				}
			
			});
		}
	}
	
	private void doPipeClose() {
		if (pipel != null) {
			pipel.close().listen(new FutureListener<Void>(){
			
				@Override
				public void onCancellation(Exception cause) {
					LOG.debug("low pipe closed with error", cause);
				}
	
				@Override
				public void onCompletion(Void result) {
					LOG.debug("low pipe closed successfully");
				}
	
			});
		}
		
		if (pipeh != null) {
			pipeh.close().listen(new FutureListener<Void>(){

				@Override
				public void onCancellation(Exception cause) {
					LOG.debug("high pipe closed with error", cause);
				}

				@Override
				public void onCompletion(Void result) {
					LOG.debug("high pipe closed successfully");
				}
				
			});
		}
	}
	
	/**
	 * Base for every method handler. It ensures a server connection exists before handleWithServer
	 * runs, connecting on first use to the host and port of the converted request URI.
	 */
	private abstract class ServerCheckingClientRequestHandler implements ClientRequestHandler {
		
		@Override
		public final void handle(final HttpRequest req) throws Exception {
			if (server == null) 
			{
				URI outuri = convertURI(req.getUri());
				int port = outuri.getPort();
				// A target URI without a port falls back to 10554.
				if (port == -1) { port = 10554; }
				
				proxy.connect(outuri.getHost(), port).listen(new ErrorHandledClientFutureListener<RTSPClientConnection>(){
	
					@Override
					public void onCompletion(RTSPClientConnection cc) throws Exception {
						// Stored before handleWithServer so the subclass and all later requests
						// find the open connection.
						server = cc;
						handleWithServer(req);
					}
				});
			} else {
				handleWithServer(req);
			}
		}
		
		protected abstract void handleWithServer(HttpRequest req) throws Exception;
	}
	
	private class OptionsHandler extends ServerCheckingClientRequestHandler {

		@Override
		protected void handleWithServer(HttpRequest req) throws URISyntaxException{
			// OPTIONS and DESCRIBE go to the server with only the URI replaced by the extracted
			// target URI.
			req.setUri(convertURI(req.getUri()).toASCIIString());
			proxyRequestAndResponse(req);
		}
		
	}
	
	private class DescribeHandler extends ServerCheckingClientRequestHandler {

		@Override
		protected void handleWithServer(HttpRequest req) throws URISyntaxException{
			req.setUri(convertURI(req.getUri()).toASCIIString());
			proxyRequestAndResponse(req);
		}
		
	}
	
	private class SetupHandler extends ServerCheckingClientRequestHandler {

		@Override
		protected void handleWithServer(final HttpRequest req){
			
			// SETUP is rewritten in both directions. The client's UDP transport request goes to
			// the server as TCP, and the server's TCP reply returns to the client as UDP with
			// server ports on this proxy.
			String transport = req.getHeader(RtspHeaders.Names.TRANSPORT);
			if (transport == null) {
				throw new IllegalStateException("transport header not specified");
			}
			
			// Tokens are checked by position: protocol, then routing, then parameters from index
			// 2. For RTP/AVP/UDP;unicast;client_port=5000-5001;mode=play, clp becomes 5000 and chp
			// 5001.
			String[] tt = transport.split(";");
			if (tt.length < 2) { throw new IllegalArgumentException(String.format("transport header format invalid: %s", transport)); }
			if (!tt[0].equalsIgnoreCase("rtp/avp/udp")) {
				throw new IllegalArgumentException(String.format("transport protocol unsupported: %s", tt[0]));
			}
			if (!tt[1].equalsIgnoreCase("unicast")) {
				throw new IllegalArgumentException(String.format("transport routing unsupported: %s", tt[1]));
			}
			
			for (int i=2; i<tt.length; i++) {
				if (tt[i].toLowerCase().startsWith("client_port")) {
					Matcher m = P_SETUP_TRANSPORT_PORTS.matcher(tt[i]);
					if (!m.matches()) {
						throw new IllegalArgumentException(String.format("transport port range format invalid: %s", tt[i]));
					}
					clp = Integer.parseInt(m.group(1));
					chp = Integer.parseInt(m.group(2));
				}
			}
			
			// Without a client_port token the ports are still 0. The exception then ends SETUP
			// before anything reaches the server.
			if (clp == 0 || chp == 0) {
				throw new IllegalArgumentException("could not find client_port range in transport header");
			}
			
			StringBuilder ts = new StringBuilder();
			
			// Every parameter except client_port is kept, so the example is sent as
			// RTP/AVP/TCP;unicast;mode=play.
			ts.append("RTP/AVP/TCP");
			ts.append(";unicast");
			for (int i=2; i<tt.length; i++) {
				if (!tt[i].toLowerCase().startsWith("client_port")) {
					ts.append(";");
					ts.append(tt[i]);
				}
			}
			
			req.setHeader(RtspHeaders.Names.TRANSPORT, ts.toString());
			
			server.writeRequest(req).listen(new ErrorHandledClientFutureListener<Void>(){

				@Override
				public void onCompletion(Void result) {
					server.readResponse().listen(new ErrorHandledClientFutureListener<HttpResponse>(){
						
						@Override
						public void onCompletion(final HttpResponse rsp) throws Exception {
							String transport = rsp.getHeader(RtspHeaders.Names.TRANSPORT);
							if (transport == null) {
								throw new IllegalStateException("transport header not specified");
							}
							
							final String[] tt = transport.split(";");
							if (tt.length < 2) { throw new IllegalArgumentException(String.format("transport header format invalid: %s", transport)); }
							// The reply must confirm TCP unicast and carry a server_port range,
							// which is parsed into slp and shp the same way as the client range.
							if (!tt[0].equalsIgnoreCase("rtp/avp/tcp")) {
								throw new IllegalArgumentException(String.format("transport protocol unsupported: %s", tt[0]));
							}
							if (!tt[1].equalsIgnoreCase("unicast")) {
								throw new IllegalArgumentException(String.format("transport routing unsupported: %s", tt[1]));
							}
							
							for (int i=2; i<tt.length; i++) {
								if (tt[i].toLowerCase().startsWith("server_port")) {
									Matcher m = P_SETUP_TRANSPORT_PORTS.matcher(tt[i]);
									if (!m.matches()) {
										throw new IllegalArgumentException(String.format("transport port range format invalid: %s", tt[i]));
									}
									slp = Integer.parseInt(m.group(1));
									shp = Integer.parseInt(m.group(2));
								}
							}
							
							if (slp == 0 || shp == 0) {
								throw new IllegalArgumentException("could not find server_port range in transport header");
							}
							
							LOG.debug("binding pipes");
							
							// Both pipes bind to an ephemeral local port, port 0, in parallel.
							// Connecting starts only after both binds have completed.
							Futures.aggregate(pipel.bind(new InetSocketAddress(0)), pipeh.bind(new InetSocketAddress(0))).listen(new ErrorHandledClientFutureListener<List<Object>>(){
								
								@Override
								public void onCompletion(List<Object> result) {
									
									LOG.debug("connecting pipes");
									
									// Each pipe is paired with one of the client's ports on the
									// wildcard address and the matching server port at the server
									// connection's remote IP: the low pipe with clp and slp, the
									// high pipe with chp and shp.
									Futures.aggregate(pipel.connect(new InetSocketAddress(clp), 
													  				new InetSocketAddress(server.getRemoteAddress().getAddress(), slp)), 
											          pipeh.connect(new InetSocketAddress(chp), 
											        		        new InetSocketAddress(server.getRemoteAddress().getAddress(), shp))).listen(new ErrorHandledClientFutureListener<List<Object>>(){

										@Override
										public void onCompletion(List<Object> result) throws Exception {
											
											LOG.debug("pipe setup complete");
											
											// The UDP ports the pipes actually bound are what the
											// client is told to use as server ports.
											int lp = pipel.getLocalUdpAddress().getPort();
											int hp = pipeh.getLocalUdpAddress().getPort();
											
											StringBuilder ts = new StringBuilder();
											ts.append("RTP/AVP/UDP");
											ts.append(";unicast");
											// The reply keeps the client's own range and
											// substitutes the proxy's ports, for example
											// client_port=5000-5001;server_port=40000-40001.
											ts.append(String.format(";client_port=%d-%d", clp, chp));
											ts.append(String.format(";server_port=%d-%d", lp, hp));
											// Server parameters are copied except client_port,
											// server_port and source, which are either rebuilt
											// above or dropped.
											for (int i=2; i<tt.length; i++) {
												if (!tt[i].toLowerCase().startsWith("client_port") && 
													!tt[i].toLowerCase().startsWith("server_port") &&
													!tt[i].toLowerCase().startsWith("source")) {
													ts.append(";");
													ts.append(tt[i]);
												}
											}
											rsp.setHeader(RtspHeaders.Names.TRANSPORT, ts.toString());
											
											client.writeResponse(rsp).listen(new ErrorHandledClientFutureListener<Void>(){

												@Override
												public void onCompletion(Void result) {
													// The next client request is read only after the
													// rewritten SETUP reply has been sent.
													readClientRequest();
												}
												
											});
										}
										
									});
								}
								
							});
						}
						
					});
				}
				
			});
		}
		
	}
	
	private class PlayHandler extends ServerCheckingClientRequestHandler {

		@Override
		protected void handleWithServer(final HttpRequest req){
			// Both pipes must finish unchoking before the PLAY request is forwarded.
			Futures.aggregate(pipel.unchoke(), pipeh.unchoke()).listen(new ErrorHandledClientFutureListener<List<Object>>(){

				@Override
				public void onCompletion(List<Object> result) throws Exception {
					proxyRequestAndResponse(req);
				}
				
			});
		}
		
	}
	
	private class PauseHandler extends ServerCheckingClientRequestHandler {

		@Override
		protected void handleWithServer(final HttpRequest req){
			// Both pipes must finish choking before the PAUSE request is forwarded.
			Futures.aggregate(pipel.choke(), pipeh.choke()).listen(new ErrorHandledClientFutureListener<List<Object>>(){

				@Override
				public void onCompletion(List<Object> result) throws Exception {
					proxyRequestAndResponse(req);
				}
				
			});
		}
		
	}
	
	private class TeardownHandler extends ServerCheckingClientRequestHandler {

		@Override
		protected void handleWithServer(HttpRequest req){
			server.writeRequest(req).listen(new ErrorHandledClientFutureListener<Void>(){

				@Override
				public void onCompletion(Void result) {
					server.readResponse().listen(new ErrorHandledClientFutureListener<HttpResponse>(){

						@Override
						public void onCompletion(HttpResponse rsp){
							client.writeResponse(rsp).listen(new ErrorHandledClientFutureListener<Void>(){

								@Override
								public void onCompletion(Void result) throws Exception {
									// Unlike the other handlers, no further client request is
									// read; the session is closed once the TEARDOWN reply reaches
									// the client.
									doFullClose();
								}
								
							});
						}
						
					});
				}
				
			});
		}
		
	}

}
