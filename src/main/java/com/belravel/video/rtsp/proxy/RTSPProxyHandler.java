/*
 * Callback that receives each accepted RTSP connection once its channel is connected.
 */
package com.belravel.video.rtsp.proxy;

public interface RTSPProxyHandler
{
    void handleRTSPServerConnection(RTSPServerConnection conn);
}
