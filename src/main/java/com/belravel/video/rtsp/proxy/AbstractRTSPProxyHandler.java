/*
 * Base for one RTSP proxy session: when a server connection arrives, the subclass registers a
 * handler per request method, then requests are read and dispatched by method. An unknown method
 * gets a 501 reply and another read starts; after a registered handler runs, the next read starts
 * only when readClientRequest is called again. Any async step listened to through
 * ErrorHandledClientFutureListener that fails ends in handleClientError. That method replies 500
 * if a request is awaiting its answer, then closes the client and runs the subclass cleanup.
 */
package com.belravel.video.rtsp.proxy;

import edu.cmu.ece.agora.futures.FutureListener;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.rtsp.RtspResponseStatuses;
import org.jboss.netty.handler.codec.rtsp.RtspVersions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRTSPProxyHandler implements RTSPProxyHandler
{
    private static final Logger LOG = LoggerFactory.getLogger(AbstractRTSPProxyHandler.class);
    /**
     * Encodes error reason text into the response body.
     */
    private static final Charset CHARSET = Charset.forName("US-ASCII");

    /**
     * The handler map stays empty until registerHandlers runs in handleRTSPServerConnection.
     */
    public AbstractRTSPProxyHandler(final RTSPProxy proxy)
    {
        this.proxy = proxy;
        handlers = new HashMap<HttpMethod, ClientRequestHandler>();
    }

    protected abstract void registerHandlers();
    protected abstract void cleanup();

    /**
     * A second registration for the same method replaces the first, since the map holds one
     * handler per key.
     */
    protected void registerHandler(final HttpMethod method, final ClientRequestHandler handler) { handlers.put(method, handler); }
    /**
     * The client is stored before registerHandlers so handlers can use it, and registration
     * finishes before the first read so the first request finds its handler.
     */
    @Override
    public final void handleRTSPServerConnection(final RTSPServerConnection client)
    {
        this.client = client;
        // register all handlers
        registerHandlers();
        readClientRequest();
    }

    /**
     * need_response is cleared while waiting for a request and set once one arrives. A failure
     * after that point gets a 500 reply; a failure while idle closes the connection.
     */
    protected void readClientRequest()
    {
        need_response = false;
        client.readRequest().listen(new ErrorHandledClientFutureListener<HttpRequest>()
        {
            @Override
            public void onCompletion(final HttpRequest req) throws Exception
            {
                need_response = true;
                // Lookup is by the request's exact method; with no entry the reply is 501
                // NOT_IMPLEMENTED, and only after that write completes does the next read begin.
                final ClientRequestHandler handler = handlers.get(req.getMethod());
                if(handler == null)
                {
                    final HttpResponse rsp = new DefaultHttpResponse(RtspVersions.RTSP_1_0, RtspResponseStatuses.NOT_IMPLEMENTED);
                    client.writeResponse(rsp).listen(new ErrorHandledClientFutureListener<Void>()
                    {
                        @Override
                        public void onCompletion(final Void result) { readClientRequest(); }
                    });
                }
                else
                    handler.handle(req);
            }
        });
    }

    /**
     * The body is the reason in ASCII and Content-Length is its byte count, so an empty reason
     * gives a length of 0; Connection: Close tells the peer the session ends, since a full close
     * follows the write.
     */
    private HttpResponse buildErrorResponse(final HttpResponseStatus status, final String reason)
    {
        LOG.error(String.format("building error response: [status=%s, reason=%s]", status.toString(), reason));
        final HttpResponse rsp = new DefaultHttpResponse(RtspVersions.RTSP_1_0, status);
        rsp.setContent(ChannelBuffers.copiedBuffer(reason, CHARSET));
        rsp.setHeader("Content-Length", rsp.getContent().readableBytes());
        rsp.setHeader("Connection", "Close");
        return rsp;
    }
    /**
     * Does nothing when no client has been attached; the outcome of the close is only logged.
     */
    private void doClientClose()
    {
        if(client != null)
            client.close().listen(new FutureListener<Void>()
            {
                @Override
                public void onCancellation(final Exception cause) { LOG.debug("client closed with error", cause); }
                @Override
                public void onCompletion(final Void result) { LOG.debug("client closed successfully"); }
            });
    }
    /**
     * The client close is started, but cleanup runs at once without waiting for it to finish.
     */
    protected final void doFullClose() { doClientClose(); cleanup(); }
    /**
     * A null cause gives a 500 with an empty body; the full close runs whether the error reply is
     * written or its write fails.
     */
    private void handleClientError(final Throwable cause)
    {
        LOG.error("async operation cancelled due to exception in RTSP server", cause);
        if(need_response)
        {
            final HttpResponse rsp = buildErrorResponse(RtspResponseStatuses.INTERNAL_SERVER_ERROR, cause == null ? "" : cause.toString());
            client.writeResponse(rsp).listen(new FutureListener<Void>()
            {
                @Override
                public void onCancellation(final Exception cause) { LOG.debug("unable to write response to client, bailing out", cause); doFullClose(); }
                @Override
                public void onCompletion(final Void result) { doFullClose(); }
            });
        }
        else
            doFullClose();
    }

    protected interface ClientRequestHandler
    {
        public void handle(final HttpRequest req) throws Exception;
    }
    /**
     * onCancellation is final, so every failure of a listened operation goes to handleClientError;
     * exceptions thrown from a listener's own callbacks arrive as handler_exc and are passed there
     * too. Subclasses supply only onCompletion.
     */
    protected abstract class ErrorHandledClientFutureListener<T> extends FutureListener<T>
    {
        @Override
        public final void onCancellation(final Exception cause) { handleClientError(cause); }
        @Override
        public void onCancellationHandlerDoubleException(final Exception cause, final Exception source_exc, final Exception handler_exc) throws Exception { handleClientError(handler_exc); }
        @Override
        public void onCompletionHandlerDoubleException(final T result, final Exception source_exc, final Exception handler_exc) throws Exception { handleClientError(handler_exc); }
    }

    /**
     * Keyed by RTSP method and filled only by registerHandlers.
     */
    private final Map<HttpMethod, ClientRequestHandler> handlers;
    /**
     * Null until handleRTSPServerConnection runs.
     */
    protected RTSPServerConnection client;
    private boolean need_response;

    protected final RTSPProxy proxy;
}
