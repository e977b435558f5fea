/*
 * Wraps a Netty ChannelFuture as a futures-library Future of the Channel, so callers can attach
 * completion and cancellation listeners to a connect, close or readability change.
 */
package com.belravel.utils.netty;

import edu.cmu.ece.agora.futures.Future;
import edu.cmu.ece.agora.futures.FuturePackage;
import edu.cmu.ece.agora.futures.Futures;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;

public final class NettyUtils
{
    public static Future<Channel> wrapChannelFuture(final ChannelFuture cf)
    {
        final FuturePackage<Channel> fp = Futures.newFuturePackage();
        cf.addListener(new ChannelFutureListener()
        {
            @Override
            public void operationComplete(ChannelFuture future) throws Exception
            {
                // Success completes with the channel, and an Exception cause cancels the future
                // with that cause; any other cause (an Error or a null cause) is rethrown inside
                // an Error from the listener, and the returned future is left unresolved.
                if(future.isSuccess())
                    fp.getManager().completeFuture(future.getChannel());
                else if(future.getCause() instanceof Exception)
                    fp.getManager().cancelFuture((Exception)future.getCause());
                else
                    throw new Error(future.getCause());
            }
        });
        return fp.getFuture();
    }

    private NettyUtils() { }
}
