/*
 * Creates one RTSPProxyHandler per accepted connection, given the proxy that accepted it.
 */
package com.belravel.video.rtsp.proxy;

public abstract interface RTSPProxyHandlerFactory
{
    RTSPProxyHandler createHandler(RTSPProxy prox);
}
