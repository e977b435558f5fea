/*
 * Binds a local UDP socket and a TCP listener, accepts a single TCP connection, and relays between
 * them. Each datagram becomes a frame with a 2-byte length prefix on that connection, and each
 * frame goes back out as one datagram. bind sets tcp_ch to the listening channel and marks the
 * pipe ready at once. The first accepted connection then takes the place of the listener in
 * tcp_ch, and the listener is closed. connect sets the UDP peer that relayed frames are sent to.
 * choke and unchoke toggle reading on both channels, and an exception on either channel closes
 * both.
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

import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.bootstrap.ServerBootstrap;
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
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UDPOverTCPServerPipe
{	
	private static final Logger LOG = LoggerFactory.getLogger(UDPOverTCPServerPipe.class);
	/**
	 * Flips from false to true once, on the first accepted connection. It is atomic because
	 * channelConnected may run on different worker threads.
	 */
	private final AtomicBoolean tcp_est;
	private final ChannelFactory tcp_cf;
	private final ChannelFactory udp_cf;
	/**
	 * Holds the listening channel after bind, then the accepted connection once channelConnected
	 * runs.
	 */
	private Channel tcp_ch;
	private Channel udp_ch;
	/**
	 * Set at the end of bind, before any client connects. Until then the TCP getters read the
	 * listening channel.
	 */
	private boolean ready;
    
	public UDPOverTCPServerPipe(Executor boss_ex, Executor worker_ex)
	{
		this.tcp_est = new AtomicBoolean(false);
		// Both factories are wrapped in classes that only pass calls through to the NIO factories.
		tcp_cf = new ChokedServerChannelFactory(new NioServerSocketChannelFactory(boss_ex, worker_ex));
		udp_cf = new ChokedChannelFactory(new NioDatagramChannelFactory(worker_ex));
	}
	
	public InetSocketAddress getRemoteTcpAddress()
	{	
		checkReady();
		return (InetSocketAddress) tcp_ch.getRemoteAddress();
	}
	
	public InetSocketAddress getRemoteUdpAddress()
	{
		checkReady();
		return (InetSocketAddress) udp_ch.getRemoteAddress();
	}
	
	public InetSocketAddress getLocalTcpAddress()
	{	
		checkReady();
		return (InetSocketAddress) tcp_ch.getLocalAddress();
	}
	
	public InetSocketAddress getLocalUdpAddress()
	{
		checkReady();
		return (InetSocketAddress) udp_ch.getLocalAddress();
	}
	
    public void bind(InetSocketAddress tcp_addr, InetSocketAddress udp_addr)
	{
		final ConnectionlessBootstrap udp_bs = new ConnectionlessBootstrap(udp_cf);
		// Each datagram read uses a fixed 2048-byte receive buffer.
		udp_bs.setOption("receiveBufferSizePredictor", new FixedReceiveBufferSizePredictor(2048));
		udp_bs.setPipelineFactory(new ChannelPipelineFactory(){
			@Override
			public ChannelPipeline getPipeline() throws Exception
			{
				final ChannelPipeline pipe = Channels.pipeline();
	   			pipe.addLast("handler", new UDPHandler());
	    		return pipe;
			}
		});
		
		// Netty's bootstrap bind waits until the socket is bound and throws ChannelException if
		// binding fails.
		udp_ch = udp_bs.bind(udp_addr);
		
		final ServerBootstrap tcp_bs = new ServerBootstrap(tcp_cf);
        tcp_bs.setPipelineFactory(new ChannelPipelineFactory(){
                public ChannelPipeline getPipeline() throws Exception 
                {
                    final ChannelPipeline pipe = Channels.pipeline();
                	// Max frame 65535, a 2-byte length at offset 0, no adjustment, and 2 bytes
                	// stripped. For example, 00 03 followed by three bytes yields a 3-byte buffer.
                	pipe.addLast("decoder", new LengthFieldBasedFrameDecoder(65535, 0, 2, 0, 2));
                	pipe.addLast("encoder", new LengthFieldPrepender(2));
        			pipe.addLast("handler", new TCPHandler());
        			return pipe;
                }
        });
        
        // This is the listening channel, which channelConnected later replaces with the accepted
        // connection.
        tcp_ch = tcp_bs.bind(tcp_addr);
        ready = true;
	}
    
    /**
     * Needs bind to have run first, because udp_ch is null until then; there is no readiness check
     * here.
     */
    public Future<Void> connect(InetSocketAddress udp_addr)
    {
    	return(Futures.transform(NettyUtils.wrapChannelFuture(this.udp_ch.connect(udp_addr)), Futures.nullTransformer()));
    }
    
    private void checkReady()
    {
    	if(!ready)
    	{
    		throw(new IllegalStateException("pipe has not been established"));
    	}
    }
    
    public Future<Void> unchoke()
    {
    	return(setReadable(true));
    }
    
    public Future<Void> choke()
    {
    	return(setReadable(false));
    }
    
    /**
     * Changes TCP readability first and UDP only after that succeeds; either failure cancels the
     * returned future.
     */
    private Future<Void> setReadable(final boolean readable)
    {
    	final FuturePackage<Void> fp = Futures.newFuturePackage();
    	
    	checkReady();
    	
    	// Before a connection is accepted, this toggles the listening channel rather than a
    	// connection.
    	NettyUtils.wrapChannelFuture(tcp_ch.setReadable(readable)).listen(new FutureListener<Channel>(){
			@Override
			public void onCompletion(Channel result) 
			{
				NettyUtils.wrapChannelFuture(udp_ch.setReadable(readable)).listen(new FutureListener<Channel>(){
					@Override
					public void onCompletion(Channel result) 
					{
						fp.getManager().completeFuture(null);
					}
					@Override
					public void onCancellation(Exception cause)
					{
						fp.getManager().cancelFuture(cause);
					}
				});
			}
			@Override
			public void onCancellation(Exception cause)
			{
				fp.getManager().cancelFuture(cause);
			}
    		
    	});

    	return(fp.getFuture());
    }
    
    public Future<Void> close()
    {
    	// If the pipe was never bound, a completed future is returned. Otherwise both channels are
    	// closed and the future completes when both closes finish.
    	return((this.ready)
    			? Futures.transform(Futures.aggregate(NettyUtils.wrapChannelFuture(udp_ch.close()), NettyUtils.wrapChannelFuture(tcp_ch.close())), Futures.nullTransformer())
    			: Futures.<Void>newCompletedFuture(null)
    	);
    }
    
	private class ChokedChannelFactory implements ChannelFactory
	{
		private final ChannelFactory cf;
		
		public ChokedChannelFactory(ChannelFactory cf)
		{
			this.cf = cf;
		}
		
		@Override
		public Channel newChannel(ChannelPipeline arg0)
		{
			final Channel ch = this.cf.newChannel(arg0);
			return(ch);
		}

		@Override
		public void releaseExternalResources()
		{
			this.cf.releaseExternalResources();
		}
	}
    
	/**
	 * Passes newChannel and releaseExternalResources through to the wrapped server factory.
	 */
	private class ChokedServerChannelFactory implements ServerChannelFactory
	{
		private final ServerChannelFactory cf;
		
		public ChokedServerChannelFactory(ServerChannelFactory cf)
		{
			this.cf = cf;
		}
		
		@Override
		public ServerChannel newChannel(ChannelPipeline arg0)
		{
			final ServerChannel ch = this.cf.newChannel(arg0);
			return(ch);
		}

		@Override
		public void releaseExternalResources()
		{
			this.cf.releaseExternalResources();
		}
	}
    
	private class TCPHandler extends SimpleChannelHandler
	{
	    @Override
	    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
	    {
	        // Only the first accepted connection is taken. Any later one is closed on its own.
	        if(!tcp_est.compareAndSet(false, true))
	        {
	        	LOG.debug("this pipe has already been established");
	        	e.getChannel().close();
	        	return;
	        }
	        
	        // The listener is no longer needed once the single connection is accepted.
	        e.getChannel().getParent().close();
	        
	        // From here on, UDP-to-TCP writes and the TCP getters use the accepted connection.
	        tcp_ch = e.getChannel();
	    }
		
		@Override
	    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception 
	    {
			handleError(e.getCause());
	    }
		
		@Override
		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
		{
			LOG.debug("TCP->UDP: " + e.getMessage());
			// Written without an address, so the datagram goes to the peer set by connect.
			udp_ch.write(e.getMessage());
		}
	}
	
    private class UDPHandler extends SimpleChannelHandler 
    {
		@Override
	    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception 
	    {
			handleError(e.getCause());
	    }
		
		@Override
		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
		{
			LOG.debug("UDP->TCP: " + e.getMessage());
			// Until channelConnected runs, tcp_ch is still the listening channel and not a
			// connection.
			tcp_ch.write(e.getMessage());
		}
    }
    
    /**
     * The cause is not used. Whichever channels have been set are closed.
     */
    private void handleError(Throwable cause)
    {
    	if(udp_ch != null)
    	{
    		udp_ch.close();
    	}
    	
    	if(tcp_ch != null)
    	{
    		tcp_ch.close();
    	}
    }
}
