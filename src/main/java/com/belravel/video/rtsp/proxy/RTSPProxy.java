/*
 * Runs an RTSP proxy listener and opens outgoing RTSP connections, both on the same two cached
 * thread pools. start() binds the server socket; each accepted connection gets a pipeline that
 * decodes requests and encodes responses and ends in an RTSPServerConnection holding a fresh
 * handler from the factory. connect() builds the mirror-image client pipeline and yields the
 * RTSPClientConnection once the TCP connect completes. stop() closes only the listening channel.
 */
package com.belravel.video.rtsp.proxy;

import com.belravel.utils.netty.NettyUtils;

import edu.cmu.ece.agora.futures.Future;
import edu.cmu.ece.agora.futures.Transformer;

import java.net.InetSocketAddress;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.rtsp.RtspRequestDecoder;
import org.jboss.netty.handler.codec.rtsp.RtspRequestEncoder;
import org.jboss.netty.handler.codec.rtsp.RtspResponseDecoder;
import org.jboss.netty.handler.codec.rtsp.RtspResponseEncoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RTSPProxy
{
    private static final Logger LOG = LoggerFactory.getLogger(RTSPProxy.class);
    /**
     * bex is the boss pool and wex the worker pool; both socket factories share them, and the
     * getters expose them so other components can run on the same pools.
     */
    private final Executor bex = Executors.newCachedThreadPool();
    private final Executor wex = Executors.newCachedThreadPool();
    private final ChannelFactory scf = new NioServerSocketChannelFactory(bex, wex);
    private final ChannelFactory ccf = new NioClientSocketChannelFactory(bex, wex);
    private Channel ch;
    private int port;
    private RTSPProxyHandler handler;

    public Executor getBossExecutor() {return bex;}
    public Executor getWorkerExecutor() {return wex;}
    public int getPort() {return port;}
    RTSPProxyHandler getHandler() {return handler;}

    public void start(final RTSPProxyHandlerFactory factory)
    {
        // Port 0 lets the operating system choose a free port, which getPort() then reports.
        start(factory,0);
    }

    public void start(final RTSPProxyHandlerFactory factory, int req_port)
    {
        ServerBootstrap sbs = new ServerBootstrap(scf);

        sbs.setPipelineFactory(new ChannelPipelineFactory()
        {
            @Override
            public ChannelPipeline getPipeline() throws Exception
            {
                ChannelPipeline result = Channels.pipeline();
                // Responses going out pass only the encoder and incoming bytes only the decoder,
                // so their relative order does not matter; the connection handler must be last so
                // that it receives decoded requests.
                result.addLast("encoder",new RtspResponseEncoder());
                result.addLast("decoder",new RtspRequestDecoder());
                // The factory is called once for every accepted connection, so no handler is
                // shared between connections.
                result.addLast("handler",new RTSPServerConnection(wex,factory.createHandler(RTSPProxy.this)));
                return result;
            }
        });

        ch = sbs.bind(new InetSocketAddress(req_port));
        // Reads back the port actually bound, which differs from req_port when that was 0.
        port = ((InetSocketAddress)ch.getLocalAddress()).getPort();
        LOG.debug(String.format("proxy bound to port %d", port));
    }

    public void stop()
    {
        // Blocks until the listening channel is closed; connections already accepted and the
        // thread pools are left as they are.
        try {ch.close().await();}
        catch (InterruptedException e)
        {
            LOG.debug("interrupted while waiting for close",e);
        }
    }

    public Future<RTSPClientConnection> connect(String host, int port)
    {
        return connect(new InetSocketAddress(host,port));
    }

    public Future<RTSPClientConnection> connect(InetSocketAddress server_addr)
    {
        // One connection object per call serves as the handler of the new pipeline and is also the
        // value returned.
        final RTSPClientConnection cc = new RTSPClientConnection(wex);
        ClientBootstrap cbs = new ClientBootstrap(ccf);

        cbs.setPipelineFactory(new ChannelPipelineFactory()
        {
            @Override
            public ChannelPipeline getPipeline() throws Exception
            {
                ChannelPipeline result = Channels.pipeline();
                result.addLast("encoder",new RtspRequestEncoder());
                result.addLast("decoder",new RtspResponseDecoder());
                result.addLast("handler",cc);
                return result;
            }
        });

        // The channel is attached before the connection is handed out, so the caller can write to
        // it at once.
        return NettyUtils.wrapChannelFuture(cbs.connect(server_addr)).transform(new Transformer<Channel, RTSPClientConnection>()
        {
            @Override
            public RTSPClientConnection transform(Channel in)
            {
                cc.setChannel(in);
                return cc;
            }
        });
    }
}
