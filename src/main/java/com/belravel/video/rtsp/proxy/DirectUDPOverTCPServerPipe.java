/*
 * Relays unchanged: each TCP frame payload becomes one datagram to the peer given to connect(),
 * and each datagram becomes one length-prefixed TCP frame; the bind, connect and close hooks do
 * nothing.
 */
package com.belravel.video.rtsp.proxy;

import java.util.concurrent.Executor;

import org.jboss.netty.buffer.ChannelBuffer;

public class DirectUDPOverTCPServerPipe extends AbstractUDPOverTCPServerPipe
{
    public DirectUDPOverTCPServerPipe(Executor boss_ex, Executor worker_ex)
    {
        super(boss_ex,worker_ex);
    }

    protected void onBind() {}
    protected void onConnect() {}

    @Override
    protected void onTCPReceive(ChannelBuffer buf)
    {
        sendUDP(buf);
    }

    @Override
    protected void onUDPReceive(ChannelBuffer buf)
    {
        sendTCP(buf);
    }

    @Override
    protected void onClose() {}
}
