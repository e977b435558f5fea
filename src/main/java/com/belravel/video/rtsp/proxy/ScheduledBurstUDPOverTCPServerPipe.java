/*
 * Holds datagrams that arrive on the UDP side in a queue and sends them to the TCP side in bursts,
 * while frames from TCP go straight out over UDP. onConnect starts the first five-second delay.
 * Each time the delay ends, the queue is drained and the next delay is scheduled, until isClosed
 * reports true.
 */
package com.belravel.video.rtsp.proxy;

import edu.cmu.ece.agora.futures.FutureListener;
import edu.cmu.ece.agora.futures.Futures;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.buffer.ChannelBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduledBurstUDPOverTCPServerPipe extends AbstractUDPOverTCPServerPipe
{
	/**
	 * The clock is read once every 100 sends rather than on each buffer.
	 */
	private static final int BUFS_PER_TIME_CHECK = 100;
	private static final Logger LOG = LoggerFactory.getLogger(ScheduledBurstUDPOverTCPServerPipe.class);
	private static final long BURST_MS = TimeUnit.SECONDS.toMillis(5);
	/**
	 * onUDPReceive fills this queue on network threads while the delay listener drains it, so both
	 * can run at the same time.
	 */
	private final ConcurrentLinkedQueue<ChannelBuffer> bufs;
	
    public ScheduledBurstUDPOverTCPServerPipe(Executor boss_ex, Executor worker_ex)
    {
    	super(boss_ex, worker_ex);
    	bufs = new ConcurrentLinkedQueue<ChannelBuffer>();
    }
	
	private void doDataBurst()
	{
		// Waits BURST_MS (5000 ms) before each drain.
		Futures.delay(ScheduledBurstUDPOverTCPServerPipe.BURST_MS).listen(new FutureListener<Void>(){
			@Override
			public void onCompletion(Void arg0) throws Exception 
			{
				if(!isClosed())
				{
					int time_chk_bufs = 0;
					int total_bufs = 0;
					long total_bytes = 0L;
					
					long start_ms = System.currentTimeMillis();
					while(true)
					{
						final ChannelBuffer buf = ScheduledBurstUDPOverTCPServerPipe.this.bufs.poll();
						
						if(buf == null)
						{
							break;
						}
						
						sendTCP(buf);
						
						++total_bufs;
						total_bytes += buf.readableBytes();
						// With 250 buffers queued, the clock is read after the 100th and the 200th
						// send.
						if((++time_chk_bufs) >= ScheduledBurstUDPOverTCPServerPipe.BUFS_PER_TIME_CHECK)
						{
							final long now_ms = System.currentTimeMillis();
							// If the drain itself runs past one interval it stops, and the buffers
							// still queued go out at the next burst.
							if((now_ms - start_ms) > ScheduledBurstUDPOverTCPServerPipe.BURST_MS)
							{
								
								LOG.warn(String.format("unable to flush data burst queue within the burst interval (%,d ms)", ScheduledBurstUDPOverTCPServerPipe.BURST_MS));
								break;
							}
							time_chk_bufs = 0;
						}
					}
					
					final long now_ms = System.currentTimeMillis();
					LOG.debug(String.format("data burst flushed %,d messages (%,d bytes) in %,d ms", total_bufs, total_bytes, now_ms - start_ms));
						
					// Schedules the next burst, so bursts keep coming until isClosed is true when
					// a delay ends.
					doDataBurst();
				}
			}
			@Override
			public void onCancellation(Exception cause) throws Exception
			{
				LOG.warn("data burst delay future has been canceled", cause);
			}
			
		});
	}
	
	@Override
	protected void onBind()
	{
	}

	@Override
	protected void onConnect()
	{
		doDataBurst();
	}

	@Override
	protected void onTCPReceive(ChannelBuffer buf)
	{
		sendUDP(buf);
	}

	@Override
	protected void onUDPReceive(ChannelBuffer buf)
	{
		// Not sent now; the buffer waits in the queue for the next burst.
		this.bufs.offer(buf);
	}

	@Override
	protected void onClose()
	{
	}    
}
