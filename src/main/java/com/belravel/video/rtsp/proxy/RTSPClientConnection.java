/*
 * Client side of an outgoing RTSP connection that RTSPProxy.connect builds. It sits last in the
 * pipeline, after the request encoder and response decoder, and queues each decoded response so
 * that readResponse() can hand it out as a future. writeRequest() and close() wrap the Netty
 * channel futures. setChannel() must run before writeRequest(), close() or getRemoteAddress(), and
 * RTSPProxy calls it when the connect succeeds. A close or an exception ends the queue with an
 * error.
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

public class RTSPClientConnection extends SimpleChannelHandler
{
    private static final Logger LOG = LoggerFactory.getLogger(RTSPClientConnection.class);
    private final DirectAsyncQueue<HttpResponse> rq;
    private Channel ch;

    /**
     * Package-private: only code in this package creates connections, and the executor is handed
     * to the response queue.
     */
    RTSPClientConnection(Executor exec)
    {
        rq = new SingleItemAsyncQueue<HttpResponse>(exec);
    }

    void setChannel(Channel ch)
    {
        this.ch = ch;
    }

    public InetSocketAddress getRemoteAddress()
    {
        return (InetSocketAddress) ch.getRemoteAddress();
    }

    public Future<HttpResponse> readResponse()
    {
        return rq.poll();
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
    {
        LOG.debug(String.format("client read message: %s", e.getMessage().toString()));
        rq.offer((HttpResponse) e.getMessage());
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
    {
        // Pending and later readResponse() calls fail once the connection is closed.
        rq.close(new ClosedChannelException());
        super.channelClosed(ctx, e);
    }

    public Future<Void> writeRequest(HttpRequest req)
    {
        LOG.debug(String.format("client write message: %s", req.toString()));
        // The write future's Channel value is dropped, so callers only learn when the write
        // finishes or fails.
        return Futures.transform(NettyUtils.wrapChannelFuture(ch.write(req)),Futures.<Channel, Void>nullTransformer());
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

        // Waiting readers fail with the actual cause; the channel is then closed as well.
        rq.close((Exception)cause);
        e.getChannel().close();
    }
}
