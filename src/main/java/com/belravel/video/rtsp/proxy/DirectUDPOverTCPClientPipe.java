/*
 * Passes each buffer received on the TCP side to sendUDP and each buffer received on the UDP side
 * to sendTCP, unchanged; the bind, connect and close hooks do nothing.
 */
package com.belravel.video.rtsp.proxy;

import java.util.concurrent.Executor;

import org.jboss.netty.buffer.ChannelBuffer;

public class DirectUDPOverTCPClientPipe extends AbstractUDPOverTCPClientPipe
{
    public DirectUDPOverTCPClientPipe(Executor boss_ex, Executor worker_ex)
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
