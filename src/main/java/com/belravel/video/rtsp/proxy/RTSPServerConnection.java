/*
 * Server side of one accepted RTSP connection; RTSPProxy puts it last in the pipeline, after the
 * response encoder and request decoder. When the channel connects, it records the channel and
 * passes itself to its handler. The handler then reads decoded requests through readRequest()
 * futures and sends replies with writeResponse(). A close or an exception ends the request queue
 * with an error.
 */
package com.belravel.video.rtsp.proxy;

import com.belravel.utils.netty.NettyUtils;

import edu.cmu.ece.agora.core.DirectAsyncQueue;
import edu.cmu.ece.agora.core.SingleItemAsyncQueue;
import edu.cmu.ece.agora.futures.Future;
import edu.cmu.ece.agora.futures.Futures;

import java.net.InetSocketAddress;
import java.nio.channels.ClosedChannelException;
import java.util.concurrent.Executor;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RTSPServerConnection extends SimpleChannelHandler
{
    private static final Logger LOG = LoggerFactory.getLogger(RTSPServerConnection.class);
    private final DirectAsyncQueue<HttpRequest> rq;
    private final RTSPProxyHandler handler;
    private Channel ch;

    /**
     * Package-private: RTSPProxy creates one per accepted connection, together with that
     * connection's handler, and the executor is handed to the request queue.
     */
    RTSPServerConnection(Executor exec, RTSPProxyHandler handler)
    {
        this.handler = handler;
        rq = new SingleItemAsyncQueue<HttpRequest>(exec);
    }

    public InetSocketAddress getRemoteAddress()
    {
        return (InetSocketAddress) ch.getRemoteAddress();
    }

    public Future<HttpRequest> readRequest()
    {
        return rq.poll();
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
    {
        LOG.debug(String.format("server read message: %s", e.getMessage().toString()));
        rq.offer((HttpRequest)e.getMessage());
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
    {
        // Pending and later readRequest() calls fail once the connection is closed.
        rq.close(new ClosedChannelException());
        super.channelClosed(ctx, e);
    }

    public Future<Void> writeResponse(HttpResponse rsp)
    {
        LOG.debug(String.format("server write message: %s", rsp.toString()));
        // The write future's Channel value is dropped, so callers only learn when the write
        // finishes or fails.
        return Futures.transform(NettyUtils.wrapChannelFuture(ch.write(rsp)),Futures.<Channel, Void>nullTransformer());
    }

    public Future<Void> close()
    {
        return Futures.transform(NettyUtils.wrapChannelFuture(ch.close()),Futures.<Channel, Void>nullTransformer());
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception
    {
        Throwable cause = e.getCause();

        // Throwables that are not Exceptions, such as Errors, are rethrown wrapped in an Error
        // instead of ending the queue.
        if (!(cause instanceof Exception))
            throw new Error(e.getCause());

        // Waiting readers fail with the actual cause; unlike the client side, the channel itself
        // is not closed here.
        rq.close((Exception) cause);
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
    {
        // The channel is stored before the handler runs, so the handler can call writeResponse()
        // or getRemoteAddress() immediately.
        this.ch = e.getChannel();
        handler.handleRTSPServerConnection(this);
    }
}
