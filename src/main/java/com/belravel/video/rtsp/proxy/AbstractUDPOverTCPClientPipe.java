/*
 * Pairs a local UDP socket with a TCP connection that carries payloads as frames prefixed by a
 * 2-byte length, so a subclass can relay through onUDPReceive/sendTCP and onTCPReceive/sendUDP.
 * Calls go in a fixed order: bind creates the UDP channel; connect then connects it to the remote
 * UDP address and, on success, opens the TCP connection. The pipe counts as connected only once
 * both steps succeed. Both channels start unreadable, so no data arrives until unchoke, and choke
 * pauses it again. When either channel closes, both are closed, and onClose runs on the second
 * close event.
 */
package com.belravel.video.rtsp.proxy;

import com.belravel.utils.netty.NettyUtils;

import edu.cmu.ece.agora.futures.Future;
import edu.cmu.ece.agora.futures.FutureListener;
import edu.cmu.ece.agora.futures.FuturePackage;
import edu.cmu.ece.agora.futures.Futures;

import java.net.InetSocketAddress;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.FixedReceiveBufferSizePredictor;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.socket.ClientSocketChannelFactory;
import org.jboss.netty.channel.socket.DatagramChannel;
import org.jboss.netty.channel.socket.DatagramChannelFactory;
import org.jboss.netty.channel.socket.SocketChannel;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractUDPOverTCPClientPipe
{
    private static final Logger LOG = LoggerFactory.getLogger(AbstractUDPOverTCPClientPipe.class);

    /**
     * The wrapped factories delegate to NIO factories but mark each new channel unreadable as soon
     * as it is created; the boss executor serves only TCP, while the worker executor is shared by
     * both.
     */
    public AbstractUDPOverTCPClientPipe(final Executor boss_ex, final Executor worker_ex)
    {
        this.tcp_cf = new ClientSocketChannelFactory()
        {
            ClientSocketChannelFactory cf = new NioClientSocketChannelFactory(boss_ex, worker_ex);
            @Override
            public void releaseExternalResources()                      { cf.releaseExternalResources(); }
            @Override
            public SocketChannel newChannel(ChannelPipeline pipeline)   { final SocketChannel ch = cf.newChannel(pipeline); ch.setReadable(false); return ch; }
        };
        this.udp_cf = new DatagramChannelFactory()
        {
            DatagramChannelFactory cf = new NioDatagramChannelFactory(worker_ex);
            @Override
            public void releaseExternalResources()                  { cf.releaseExternalResources(); }
            @Override
            public DatagramChannel newChannel(ChannelPipeline pipeline) { final DatagramChannel ch = cf.newChannel(pipeline); ch.setReadable(false); return ch; }
        };
    }

    protected boolean isBound() { return bound; }
    protected void checkBound()
    {
        if(!isBound())
            throw new IllegalStateException("pipe has not been bound");
    }
    protected boolean isConnected() { return connected; }
    protected void checkConnected()
    {
        if(!isConnected())
            throw new IllegalStateException("this pipe is not connected");
    }
    protected boolean isClosed() { return closed; }

    /**
     * TCP addresses and the remote UDP address need a connected pipe; the local UDP address only
     * needs bind, since the UDP channel exists from then on.
     */
    public InetSocketAddress getRemoteTcpAddress() { checkConnected(); return (InetSocketAddress)tcp_cch.getRemoteAddress(); }
    public InetSocketAddress getRemoteUdpAddress() { checkConnected(); return (InetSocketAddress)udp_ch.getRemoteAddress(); }
    public InetSocketAddress getLocalTcpAddress() { checkConnected(); return (InetSocketAddress)tcp_cch.getLocalAddress(); }
    public InetSocketAddress getLocalUdpAddress()
    {
        checkBound();
        return (InetSocketAddress)udp_ch.getLocalAddress();
    }

    /**
     * The binding flag rejects a second bind that overlaps this one before bound is set, and is
     * reset in finally even when binding throws. ConnectionlessBootstrap.bind returns the bound
     * channel directly, so the returned future is already complete. If onBind throws, bound stays
     * false and the exception reaches the caller.
     */
    public Future<Void> bind(final InetSocketAddress local_udp_addr)
    {
        if(isBound())
            throw new IllegalStateException("already bound");
        if(!binding.compareAndSet(false, true))
            throw new IllegalStateException("another bind operation is in progress");
        try
        {
            final ConnectionlessBootstrap udp_bs = new ConnectionlessBootstrap(udp_cf);
            // Each datagram is read into a fixed 2048-byte buffer.
            udp_bs.setOption("receiveBufferSizePredictor", new FixedReceiveBufferSizePredictor(2048));
            udp_bs.setPipelineFactory(new ChannelPipelineFactory()
            {
                @Override
                public ChannelPipeline getPipeline() throws Exception
                {
                    final ChannelPipeline pipe = Channels.pipeline();
                    pipe.addLast("handler", new UDPHandler());
                    return pipe;
                }
            });
            udp_ch = udp_bs.bind(local_udp_addr);
            onBind();
            bound = true;
        }
        finally { binding.set(false); }
        return Futures.newCompletedFuture(null);
    }

    /**
     * Needs bind first: without it udp_ch is null, the connect call throws, and the catch resets
     * connecting before rethrowing. UDP is connected before TCP is attempted. Each failure path
     * resets connecting; on success it stays set, and the connected check rejects later calls.
     */
    public Future<Void> connect(final InetSocketAddress remote_udp_addr, final InetSocketAddress remote_tcp_addr)
    {
        if(connected)
            throw new IllegalStateException("already connected");
        if(!connecting.compareAndSet(false, true))
            throw new IllegalStateException("another connect operation is in progress");
        try
        {
            final FuturePackage<Void> fp = Futures.newFuturePackage();
            NettyUtils.wrapChannelFuture(udp_ch.connect(remote_udp_addr)).listen(new FutureListener<Channel>()
            {
                @Override
                public void onCompletion(Channel result) throws Exception
                {
                    final ClientBootstrap tcp_bs = new ClientBootstrap(tcp_cf);
                    tcp_bs.setPipelineFactory(new ChannelPipelineFactory()
                    {
                        @Override
                        public ChannelPipeline getPipeline() throws Exception
                        {
                            final ChannelPipeline pipe = Channels.pipeline();
                            // Length field at offset 0, 2 bytes long, stripped before delivery:
                            // incoming bytes 00 05 followed by five payload bytes reach TCPHandler
                            // as the five-byte payload. The prepender adds the matching 2-byte
                            // length to each outgoing buffer.
                            pipe.addLast("decoder", new LengthFieldBasedFrameDecoder(65535, 0, 2, 0, 2));
                            pipe.addLast("encoder", new LengthFieldPrepender(2));
                            pipe.addLast("handler", new TCPHandler());
                            return pipe;
                        }
                    });
                    NettyUtils.wrapChannelFuture(tcp_bs.connect(remote_tcp_addr)).listen(new FutureListener<Channel>()
                    {
                        @Override
                        public void onCancellation(final Exception cause) throws Exception
                        {
                            connecting.set(false);
                            fp.getManager().cancelFuture(cause);
                        }
                        @Override
                        public void onCompletion(final Channel result) throws Exception
                        {
                            // tcp_cch is set before onConnect so sendTCP works inside it;
                            // connected is still false there, so the address getters throw.
                            tcp_cch = result;
                            try
                            {
                                onConnect();
                            }
                            catch(final RuntimeException e)
                            {
                                result.close();
                                connecting.set(false);
                                fp.getManager().cancelFuture(e);
                                return;
                            }
                            connected = true;
                            fp.getManager().completeFuture(null);
                        }
                    });
                }
                @Override
                public void onCancellation(final Exception cause) throws Exception
                {
                    connecting.set(false);
                    fp.getManager().cancelFuture(cause);
                }
            });
            return fp.getFuture();
        }
        catch(final RuntimeException e)
        {
            connecting.set(false);
            throw e;
        }
    }

    /**
     * Changes readability on both channels and merges the two results into one Void future; both
     * require a connected pipe.
     */
    public Future<Void> unchoke() { return setReadable(true); }
    public Future<Void> choke() { return setReadable(false); }
    private Future<Void> setReadable(final boolean readable)
    {
        checkConnected();
        return Futures.transform(
                Futures.aggregate(NettyUtils.wrapChannelFuture(udp_ch.setReadable(readable)), NettyUtils.wrapChannelFuture(tcp_cch.setReadable(readable))),
                Futures.nullTransformer()
        );
    }
    /**
     * Closes what the state shows exists: both channels when connected, only UDP when just bound,
     * and otherwise returns an already-completed future. The closed flag is set by the resulting
     * close events, not here.
     */
    public synchronized Future<Void> close()
    {
        return isConnected() ?
               Futures.transform(
                       Futures.aggregate(NettyUtils.wrapChannelFuture(udp_ch.close()), NettyUtils.wrapChannelFuture(tcp_cch.close())),
                       Futures.nullTransformer()
               ) :
               isBound() ?
               Futures.transform(NettyUtils.wrapChannelFuture(udp_ch.close()), Futures.nullTransformer()) :
               Futures.newCompletedFuture(null);
    }

    /**
     * onBind runs after the UDP bind and before bound is set.
     */
    abstract protected void onBind();
    /**
     * Runs on the second close event, counted by close_state.
     */
    abstract protected void onClose();
    abstract protected void onConnect();
    /**
     * Receives the frame payload with its 2-byte length already removed.
     */
    abstract protected void onTCPReceive(final ChannelBuffer buf);
    abstract protected void onUDPReceive(final ChannelBuffer buf);
    /**
     * The encoder prepends the 2-byte length; tcp_cch is set only once the TCP connect succeeds.
     */
    protected final void sendTCP(final ChannelBuffer buf) { tcp_cch.write(buf); }
    protected final void sendUDP(final ChannelBuffer buf) { udp_ch.write(buf); }

    /**
     * Any exception closes both channels, and a closed channel leads to handleClose.
     */
    private class TCPHandler extends SimpleChannelHandler
    {
        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception { handleError(); }
        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
        {
            // Frames arriving before connected is set are logged and dropped.
            if(isConnected())
                onTCPReceive((ChannelBuffer)e.getMessage());
            else
                LOG.warn("UDP endpoint not established - dropping buffer");
        }
        @Override
        public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception { handleClose(); }
    }
    private class UDPHandler extends SimpleChannelHandler
    {
        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception { handleError(); }
        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
        {
            // Datagrams are passed on only once both endpoints are up; earlier ones are logged and
            // dropped.
            if(isConnected())
                onUDPReceive((ChannelBuffer)e.getMessage());
            else
                LOG.warn("TCP endpoint not established - dropping buffer");
        }
        @Override
        public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception { handleClose(); }
    }

    /**
     * Either channel may be null: UDP exists from bind, and TCP only after connect.
     */
    private void closeAllChannels()
    {
        if(udp_ch != null)
            udp_ch.close();
        if(tcp_cch != null)
            tcp_cch.close();
    }
    private void handleError()
    {
        closeAllChannels();
    }
    /**
     * Closing one channel closes the other, whose close event also lands here. For example, a TCP
     * peer disconnect counts 2 to 1 and closes UDP; the UDP close event then counts 1 to 0 and
     * runs onClose. Then closed is set.
     */
    private void handleClose()
    {
        closeAllChannels();
        if(close_state.decrementAndGet() == 0)
            onClose();
        closed = true;
    }

    /**
     * binding and connecting reject overlapping bind or connect calls while one is running.
     */
    private final AtomicBoolean binding = new AtomicBoolean(false);
    private final AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Counts down one per channel close event; onClose runs when it reaches 0.
     */
    private final AtomicInteger close_state = new AtomicInteger(2);
    private final ChannelFactory tcp_cf;
    private final ChannelFactory udp_cf;
    private Channel tcp_cch;
    private Channel udp_ch;
    /**
     * Plain booleans: bound is set after bind succeeds, connected after both connects succeed, and
     * closed on any close event.
     */
    private boolean bound;
    private boolean connected;
    private boolean closed;
}
