package com.belravel.android.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper abstract class to make creating helper client classes for binding to Android services simpler. Clients are required to only override the
 * constructor, offer interface specific wrapper functions, and offer whatever supporting logic they need in the {@link ServiceClientListener} used
 * in their subclass constructor.
 * 
 * @param <S> Service class, e.g. EventPlayerService.class
 * @param <B> Binder returned from the service, e.g. IEventPlayerService.class (or Stub if AIDL is used)  
 */
public abstract class AbstractServiceClient<S, B> {
	
	private static final Logger LOG = LoggerFactory.getLogger(AbstractServiceClient.class);

	private final Class<S> clazz;
	
	private final Context ctx;
	
	private final Lock lock;
	
	private final ServiceClientListener<B> listener;
	
	private B binder;
	
	/**
	 * These three flags change only while holding lock. connecting covers the gap between
	 * bindService and onServiceConnected.
	 */
	private boolean bound = false;
	private boolean connecting = false;
	private boolean disconnecting = false;
	
	
	protected AbstractServiceClient(Class<S> clazz, Context ctx, ServiceClientListener<B> listener) {
		this.clazz = clazz;
		this.ctx = ctx;
		this.lock = new ReentrantLock();
		this.listener = listener;
	}
	
	public final boolean connect() {
		
		lock.lock();
		try {
			
			// A pending or established bind counts as success, so repeated calls never bind twice.
			if (connecting || bound) {
				return true;
			}
			
			connecting = true;
			
			final Intent intent = new Intent(ctx, clazz);
			// When bindService returns false no connection callback follows, so connecting is
			// cleared to let a later connect retry.
			if (!ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
				LOG.debug("bindService failed");
				connecting = false;
				return false;
			}
			
			return true;
		}
		finally {
			lock.unlock();
		}
	}
	
	public final void destroy() {
		
		lock.lock();
		try {
			
			if (bound && !disconnecting) {
				disconnecting = true;
				// The listener sees the binder before unbindService, while it can still be used.
				listener.preDisconnect(binder);
				ctx.unbindService(conn);
				// unbindService delivers no onServiceDisconnected, so the state is reset here.
				bound = false;
				disconnecting = false;
				binder = null;
			}
		}
		finally {
			lock.unlock();
		}
	}
	
	private final ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			
			LOG.debug("onServiceConnected: " + className);
			
			lock.lock();
			try {
				bound = true;
				connecting = false;
				// B must be a type the delivered IBinder can be cast to directly, or this throws
				// ClassCastException.
				binder = (B) service;
				// The listener runs with lock held. The lock is reentrant, so the same thread may
				// call connect or destroy from it.
				listener.postConnect(binder);
			}
			finally {
				lock.unlock();
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName className) {
			
			LOG.debug("onServiceDisconnected: " + className);
			
			lock.lock();
			try {
				bound = false;
				disconnecting = false;
			}
			finally {
				lock.unlock();
			}
		}
	};
}
