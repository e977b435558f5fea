/*
 * Connects a local UDP socket to a remote UDP address and opens a TCP connection to a remote TCP
 * address, then relays between them. Each datagram becomes one frame with a 2-byte length prefix
 * on the TCP stream, and each such frame goes back out as one datagram. setup connects UDP first
 * and starts TCP only after that succeeds, and it marks the pipe ready only once both succeed. The
 * address getters, choke and unchoke throw IllegalStateException before then. An exception on
 * either channel closes both.
 */
package com.belravel.video.rtsp.proxy;

import com.belravel.utils.netty.NettyUtils;

import edu.cmu.ece.agora.futures.Future;
import edu.cmu.ece.agora.futures.FutureListener;
import edu.cmu.ece.agora.futures.FuturePackage;
import edu.cmu.ece.agora.futures.Futures;

import java.net.InetSocketAddress;
import java.util.concurrent.Executor;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.FixedReceiveBufferSizePredictor;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UDPOverTCPClientPipe
{
	private static final Logger LOG = LoggerFactory.getLogger(UDPOverTCPClientPipe.class);
	
	private final ChannelFactory tcp_cf;
	private final ChannelFactory udp_cf;
	/**
	 * Set in setup's connect listeners and null until that connect succeeds; both handlers read
	 * these fields.
	 */
	private Channel tcp_ch;
	private Channel udp_ch;
	/**
	 * True only after both channels have connected; the getters, setReadable and close depend on
	 * it.
	 */
	private boolean ready;
    
	public UDPOverTCPClientPipe(Executor boss_ex, Executor worker_ex)
	{
		// Each factory is wrapped in ChokedChannelFactory, which passes every call on to the NIO
		// factory.
		tcp_cf = new ChokedChannelFactory(new NioClientSocketChannelFactory(boss_ex, worker_ex));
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
	
    /**
     * The returned future completes once both channels are connected, or is canceled with the
     * cause if either connect fails with an Exception.
     */
    public Future<Void> setup(final InetSocketAddress tcp_addr, final InetSocketAddress udp_addr)
	{
    	final FuturePackage<Void> fp = Futures.newFuturePackage();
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
		// Port 0 lets the system pick a free local port; connecting fixes udp_addr as the peer, so
		// later writes need no address.
		udp_bs.connect(udp_addr, new InetSocketAddress(0)).addListener(new ChannelFutureListener(){
			@Override
			public void operationComplete(ChannelFuture arg0) throws Exception
			{
				if(!arg0.isSuccess())
				{
					// A cause that is not an Exception is rethrown as an Error instead of settling
					// the future.
					if(arg0.getCause() instanceof Exception)
					{
						fp.getManager().cancelFuture((Exception) arg0.getCause());
					}
					else
					{
						throw(new Error(arg0.getCause()));
					}
				}
				else
				{
					udp_ch = arg0.getChannel();
					final ClientBootstrap tcp_bs = new ClientBootstrap(tcp_cf);
		            tcp_bs.setPipelineFactory(new ChannelPipelineFactory(){
		                    public ChannelPipeline getPipeline() throws Exception 
		                    {
		                        final ChannelPipeline pipe = Channels.pipeline();
		                    	// Max frame 65535, a 2-byte length at offset 0, no adjustment, and
		                    	// 2 bytes stripped. For example, the bytes 00 05 followed by five
		                    	// bytes yield a 5-byte buffer with no prefix.
		                    	pipe.addLast("decoder", new LengthFieldBasedFrameDecoder(65535, 0, 2, 0, 2));
		                    	// Writes the same 2-byte length ahead of each outgoing message,
		                    	// matching the decoder on the other end.
		                    	pipe.addLast("encoder", new LengthFieldPrepender(2));
		            			pipe.addLast("handler", new TCPHandler());
		            			return pipe;
		                    }
		            });
		            
		            tcp_bs.connect(tcp_addr).addListener(new ChannelFutureListener(){
						@Override
						public void operationComplete(ChannelFuture arg0) throws Exception
						{
							if(!arg0.isSuccess())
							{
								if(arg0.getCause() instanceof Exception)
								{
									// Closes the already connected UDP channel so a failed TCP
									// connect does not leave it open.
									udp_ch.close();
									fp.getManager().cancelFuture((Exception) arg0.getCause());
								}
								else
								{
									throw(new Error(arg0.getCause()));
								}
							}
							else
							{
								tcp_ch = arg0.getChannel();
								// Set before the future completes, so listeners can call the
								// getters straight away.
								ready = true;
								fp.getManager().completeFuture(null);
							}
						}
		            });
				}
			}
		});
	
		return(fp.getFuture());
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
     * TCP readability is changed first and UDP only after that succeeds. If the TCP change fails,
     * UDP is left as it was and the future is canceled.
     */
    private Future<Void> setReadable(final boolean readable)
    {
    	final FuturePackage<Void> fp = Futures.newFuturePackage();
    	
    	checkReady();
    	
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
    	// Before setup succeeds nothing is closed and a completed future is returned. Otherwise
    	// the future completes after both closes finish.
    	return((this.ready)
    			? Futures.transform(Futures.aggregate(NettyUtils.wrapChannelFuture(udp_ch.close()), NettyUtils.wrapChannelFuture(tcp_ch.close())), Futures.nullTransformer())
    			: Futures.<Void>newCompletedFuture(null)
    	);
    }
    
	/**
	 * Passes newChannel and releaseExternalResources through to the wrapped factory unchanged.
	 */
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
    
	private class TCPHandler extends SimpleChannelHandler
	{	
		@Override
	    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception
	    {
			handleError(e.getCause());
	    }
		
		@Override
		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
		{
			LOG.debug("TCP->UDP: " + e.getMessage());
			// The decoded frame payload is written as one datagram to the connected UDP peer.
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
			// Datagrams that arrive before the TCP channel has connected are dropped.
			final Channel ch = tcp_ch;
			if(ch != null)
			{
				ch.write(e.getMessage());
			}
		}
    }
    
    /**
     * The cause is not used. Whichever channels exist are closed, and the null checks cover errors
     * raised before a connect has set them.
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
