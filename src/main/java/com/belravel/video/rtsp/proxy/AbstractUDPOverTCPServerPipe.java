/*
 * Carries datagrams between one UDP socket and one accepted TCP connection, each datagram
 * travelling over TCP as a frame with a 2-byte big-endian length prefix. bind() opens the UDP
 * channel and a TCP listener. The first accepted TCP connection closes the listener and completes
 * tcp_conn_fp; connect() fixes the UDP peer, waits for that future, then runs onConnect(). Every
 * channel starts non-readable, so nothing is read until unchoke(), which needs connect() finished,
 * and choke() pauses reading again. Subclasses react through the on* hooks, and onClose() runs
 * after the handlers have seen two channel-closed events.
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

import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.bootstrap.ServerBootstrap;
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
import org.jboss.netty.channel.ServerChannel;
import org.jboss.netty.channel.ServerChannelFactory;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.socket.DatagramChannel;
import org.jboss.netty.channel.socket.DatagramChannelFactory;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractUDPOverTCPServerPipe
{
    private static final Logger LOG = LoggerFactory.getLogger(AbstractUDPOverTCPServerPipe.class);
    /**
     * Together with the bound and connected checks, these flags reject a bind() or connect() that
     * overlaps another one still running; each flag is cleared again on success and on failure.
     */
    private final AtomicBoolean binding = new AtomicBoolean(false);
    private final AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Set by the first accepted TCP connection, or by a close before one, so only that connection
     * becomes tcp_cch.
     */
    private final AtomicBoolean tcp_guard = new AtomicBoolean(false);
    /**
     * Counts down channel-closed events from both handlers: starting at 2, a UDP close takes it to
     * 1 and the accepted TCP close to 0 (or the other way round), and only the step to 0 calls
     * onClose(), so it runs at most once.
     */
    private final AtomicInteger close_state = new AtomicInteger(2);
    private final ChannelFactory tcp_cf;
    private final ChannelFactory udp_cf;
    /**
     * Completed when the first TCP connection is accepted, and cancelled by handleClose() if the
     * pipe closes first; it is created once, so a pipe accepts a TCP peer only once.
     */
    private final FuturePackage<Void> tcp_conn_fp;
    /**
     * Plain flags, each set only after its operation has fully succeeded; the getters below check
     * them before touching the channels.
     */
    private boolean bound;
    private boolean connected;
    private boolean closed;
    /**
     * tcp_lch is the listening channel, tcp_cch the single accepted connection, and udp_ch the
     * datagram channel that bind() opens and connect() later connects.
     */
    private Channel tcp_lch;
    private Channel tcp_cch;
    private Channel udp_ch;

    protected boolean isBound() {return bound;}
    protected void checkBound() {if (!isBound()) throw new IllegalStateException("pipe has not been bound");}
    protected boolean isConnected() {return connected;}
    protected void checkConnected() {if (!isConnected()) throw new IllegalStateException("this pipe is not connected");}
    protected boolean isClosed() {return closed;}
    /**
     * Remote addresses exist only after connect(); local addresses only need bind().
     */
    public InetSocketAddress getRemoteTcpAddress() {checkConnected(); return (InetSocketAddress) tcp_cch.getRemoteAddress();}
    public InetSocketAddress getRemoteUdpAddress() {checkConnected(); return (InetSocketAddress) udp_ch.getRemoteAddress();}
    public InetSocketAddress getLocalTcpAddress() {checkBound(); return (InetSocketAddress) tcp_lch.getLocalAddress();}
    public InetSocketAddress getLocalUdpAddress() {checkBound(); return (InetSocketAddress) udp_ch.getLocalAddress();}

    public AbstractUDPOverTCPServerPipe(final Executor boss_ex, final Executor worker_ex)
    {
        // this is required to give us control over when to start receiving on endpoints.  By default, a Netty
        // Channel will try to receive as soon as it's registered with a Selector.

        tcp_cf = new ServerChannelFactory()
        {
            // Delegates to the NIO server factory but turns reading off on every new channel
            // before returning it.
            ServerChannelFactory cf = new NioServerSocketChannelFactory(boss_ex,worker_ex);

            @Override
            public void releaseExternalResources()
            {
                cf.releaseExternalResources();
            }

            @Override
            public ServerChannel newChannel(ChannelPipeline arg0)
            {
                ServerChannel ch = cf.newChannel(arg0);
                ch.setReadable(false);
                return ch;
            }
        };

        udp_cf = new DatagramChannelFactory()
        {
            // The UDP side runs on the worker executor only; like the TCP wrapper, it returns each
            // channel with reading turned off.
            DatagramChannelFactory cf = new NioDatagramChannelFactory(worker_ex);

            @Override
            public void releaseExternalResources()
            {
                cf.releaseExternalResources();
            }

            @Override
            public DatagramChannel newChannel(ChannelPipeline arg0)
            {
                DatagramChannel ch = cf.newChannel(arg0);
                ch.setReadable(false);
                return ch;
            }
        };

        // Shared by the TCP handler, which completes it, handleClose(), which cancels it, and
        // connect(), which waits on it.
        tcp_conn_fp = Futures.newFuturePackage();
    }

    public void bind(InetSocketAddress tcp_addr, InetSocketAddress udp_addr)
    {
        if (isBound())
            throw new IllegalStateException("already bound");

        if (!binding.compareAndSet(false,true))
            throw new IllegalStateException("another bind operation is in progress");

        try
        {
            ConnectionlessBootstrap udp_bs = new ConnectionlessBootstrap(udp_cf);
            // Every datagram read uses a fixed 2048-byte buffer.
            udp_bs.setOption("receiveBufferSizePredictor",new FixedReceiveBufferSizePredictor(2048));
            udp_bs.setPipelineFactory(new ChannelPipelineFactory()
            {
                @Override
                public ChannelPipeline getPipeline() throws Exception
                {
                    ChannelPipeline pipe = Channels.pipeline();
                    pipe.addLast("handler",new UDPHandler());
                    return pipe;
                }
            });

            LOG.debug("binding UDP");
            // The bootstrap's bind blocks and throws on failure; bound then stays false and the
            // finally block clears binding.
            udp_ch = udp_bs.bind(udp_addr);

            ServerBootstrap tcp_bs = new ServerBootstrap(tcp_cf);
            tcp_bs.setPipelineFactory(new ChannelPipelineFactory()
            {
                @Override
                public ChannelPipeline getPipeline() throws Exception
                {
                    ChannelPipeline pipe = Channels.pipeline();
                    // Frames carry a 2-byte length at offset 0 that counts only the payload, up to
                    // 0xffff bytes, and the decoder strips it: bytes 00 05 followed by five bytes
                    // reach TCPHandler as a 5-byte buffer.
                    pipe.addLast("decoder",new LengthFieldBasedFrameDecoder(0xffff,0,2,0,2));
                    // Outgoing buffers get the matching 2-byte length, so a 1200-byte datagram
                    // goes out as 04 B0 followed by its 1200 bytes.
                    pipe.addLast("encoder",new LengthFieldPrepender(2));
                    pipe.addLast("handler",new TCPHandler());
                    return pipe;
                }
            });

            LOG.debug("binding TCP");
            tcp_lch = tcp_bs.bind(tcp_addr);

            // onBind() runs while isBound() is still false; if it throws, the pipe is left
            // unbound.
            onBind();
            bound = true;
        }
        finally
        {
            binding.set(false);
        }

    }

    /**
     * Returns at once. The future completes only after the UDP connect succeeds, a TCP peer has
     * been accepted and onConnect() returns, and it is cancelled if any of these fails. Called
     * before bind(), it throws because udp_ch is still null.
     */
    public Future<Void> connect(InetSocketAddress udp_addr)
    {
        if (isConnected())
            throw new IllegalStateException("already connected");

        if (!connecting.compareAndSet(false,true))
            throw new IllegalStateException("another connect operation is in progress");

        try
        {
            final FuturePackage<Void> fp = Futures.newFuturePackage();

            // Connecting the datagram channel sets the destination that sendUDP() writes go to.
            NettyUtils.wrapChannelFuture(udp_ch.connect(udp_addr)).listen(new FutureListener<Channel>()
            {
                @Override
                public void onCompletion(Channel result) throws Exception
                {
                    // Only after the UDP connect succeeds does this wait for the accepted TCP
                    // connection.
                    tcp_conn_fp.getFuture().listen(new FutureListener<Void>()
                    {
                        @Override
                        public void onCancellation(Exception cause) throws Exception
                        {
                            connecting.set(false);
                            fp.getManager().cancelFuture(cause);
                        }

                        @Override
                        public void onCompletion(Void result) throws Exception
                        {
                            try
                            {
                                onConnect();
                            }
                            catch (RuntimeException e)
                            {
                                // A failing onConnect() closes the accepted TCP channel; its
                                // channelClosed then runs handleClose(), which tears down the
                                // other channels.
                                tcp_cch.close();
                                connecting.set(false);
                                fp.getManager().cancelFuture(e);
                                return;
                            }
                            // Set before completing fp, so code that reacts to the future already
                            // sees isConnected() as true.
                            connected = true;
                            connecting.set(false);
                            fp.getManager().completeFuture(null);
                        }
                    });
                }

                @Override
                public void onCancellation(Exception cause) throws Exception
                {
                    connecting.set(false);
                    fp.getManager().cancelFuture(cause);
                }
            });

            return fp.getFuture();
        }
        catch (RuntimeException e)
        {
            // Synchronous failures, such as udp_ch being null before bind(), must also release the
            // flag, or every later connect() would be rejected.
            connecting.set(false);
            throw e;
        }
    }

    public Future<Void> unchoke()
    {
        return setReadable(true);
    }

    public Future<Void> choke()
    {
        return setReadable(false);
    }

    /**
     * Throws before touching either channel if connect() has not finished; otherwise it changes
     * both channels, and the result finishes from both channel futures with their values dropped
     * to Void.
     */
    private Future<Void> setReadable(boolean readable)
    {
        checkConnected();
        return Futures.transform(Futures.aggregate(
                NettyUtils.wrapChannelFuture(udp_ch.setReadable(readable)),
                NettyUtils.wrapChannelFuture(tcp_cch.setReadable(readable))),
                Futures.nullTransformer());
    }

    // TODO: does this need to be synchronized?
    public synchronized Future<Void> close()
    {
        // Closes only what exists at this stage: all three channels when connected, the UDP and
        // listening channels when only bound, and nothing when unbound. The channel-closed events
        // then run handleClose(), which also closes a TCP channel accepted before connect()
        // finished.
        return isConnected()
                ? Futures.transform(Futures.aggregate(
                    NettyUtils.wrapChannelFuture(udp_ch.close()),
                    NettyUtils.wrapChannelFuture(tcp_lch.close()),
                    NettyUtils.wrapChannelFuture(tcp_cch.close())),
                    Futures.nullTransformer())
                : isBound()
                ? Futures.transform(Futures.aggregate(
                    NettyUtils.wrapChannelFuture(udp_ch.close()),
                    NettyUtils.wrapChannelFuture(tcp_lch.close())),
                    Futures.nullTransformer())
                : Futures.newCompletedFuture((Void)null);
    }

    /**
     * tcp_cch is null until a TCP peer is accepted; the write is not awaited and gains its 2-byte
     * length prefix on the way out.
     */
    protected final void sendTCP(ChannelBuffer buf)
    {
        tcp_cch.write(buf);
    }

    /**
     * Goes to the UDP peer fixed by connect(); the write is not awaited.
     */
    protected final void sendUDP(ChannelBuffer buf)
    {
        udp_ch.write(buf);
    }

    /**
     * The null checks let this run at any stage, for example before any TCP peer has been
     * accepted.
     */
    private void closeAllChannels()
    {
        if (udp_ch != null) udp_ch.close();
        if (tcp_lch != null) tcp_lch.close();
        if (tcp_cch != null) tcp_cch.close();
    }

    /**
     * Any channel error closes everything, and the resulting close events then drive
     * handleClose().
     */
    private void handleError()
    {
        closeAllChannels();
        // TODO: inform the user
    }

    /**
     * Runs for each channel-closed event from either handler, and the first call closes the
     * remaining channels. If no TCP peer has been accepted yet, taking tcp_guard here makes a
     * later connection be rejected, and cancelling tcp_conn_fp makes a pending connect() fail.
     */
    private void handleClose()
    {
        closeAllChannels();
        if (tcp_guard.compareAndSet(false,true))
            tcp_conn_fp.getManager().cancelFuture(new IllegalStateException("pipe closed before a TCP endpoint connected"));
        if (close_state.decrementAndGet() == 0)
            onClose();
        closed = true;
    }

    protected abstract void onBind();
    protected abstract void onConnect();
    /**
     * Called with each frame's payload, with its prefix removed, once connect() has finished.
     */
    protected abstract void onTCPReceive(ChannelBuffer buf);
    /**
     * Called with the bytes of each datagram once connect() has finished.
     */
    protected abstract void onUDPReceive(ChannelBuffer buf);
    /**
     * Called at most once, when close_state reaches zero.
     */
    protected abstract void onClose();

    /**
     * A new instance is created for every accepted TCP channel.
     */
    private class TCPHandler extends SimpleChannelHandler
    {
        @Override
        public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
        {
            if (!tcp_guard.compareAndSet(false,true))
                throw new IllegalStateException("another TCP endpoint has already connected");

            // Closing the listener stops further connections once the single peer is in.
            tcp_lch.close();
            tcp_cch = e.getChannel();
            // The accepted channel, like the UDP one, reads nothing before unchoke. This runs on its
            // I/O thread before its first read.
            tcp_cch.setReadable(false);
            // Releases the wait inside connect().
            tcp_conn_fp.getManager().completeFuture(null);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception
        {
            handleError();
        }

        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
        {
            // Reads start at unchoke, which needs connect() completed, so frames sent earlier wait
            // in the socket until then.
            if (isConnected())
                onTCPReceive((ChannelBuffer) e.getMessage());
            else LOG.warn("UDP endpoint not established - dropping buffer");
        }

        @Override
        public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
        {
            handleClose();
        }
    }

    private class UDPHandler extends SimpleChannelHandler
    {
        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception
        {
            handleError();
        }

        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
        {
            if (isConnected())
                onUDPReceive((ChannelBuffer) e.getMessage());
            else LOG.warn("TCP endpoint not established - dropping buffer");
        }

        @Override
        public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
        {
            handleClose();
        }
    }
}
