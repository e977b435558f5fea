/*
 * Binder interface between DiagnosticsService and its plugins, in the shape of AIDL-generated
 * code. A caller gets an IDiagnosticsPlugin from asInterface. In the same process that is the
 * plugin object itself, and calls skip parceling; across processes it is a Proxy. The Proxy writes
 * the descriptor token into a Parcel and sends a numbered transaction. On the plugin side,
 * Stub.onTransact checks the token, runs the matching method and writes back either an exception
 * or the result. All five calls are synchronous and take no arguments; only poll returns data.
 */
package com.belravel.android.diagnostics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A data source that {@link DiagnosticsService} polls once per collection round: prePoll, poll,
 * postPoll; init when it is inserted and fini when it is removed.
 */
public interface IDiagnosticsPlugin extends IInterface {

    void init() throws RemoteException;

    void prePoll() throws RemoteException;

    /**
     * @return this round's data as a JSON {@link String}
     */
    String poll() throws RemoteException;

    void postPoll() throws RemoteException;

    void fini() throws RemoteException;

    /**
     * Plugin side: plugins extend this; incoming transactions are dispatched to them.
     */
    abstract class Stub extends Binder implements IDiagnosticsPlugin {

        /**
         * Proxy writes this string as the interface token and enforceInterface checks it, so both
         * sides must use the same descriptor.
         */
        private static final String DESCRIPTOR = "com.belravel.android.diagnostics.IDiagnosticsPlugin";

        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION: init, prePoll, poll, postPoll,
         * fini. Stub and Proxy both use them, so caller and plugin must agree on each number.
         */
        static final int TRANSACTION_init = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_prePoll = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_poll = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_postPoll = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_fini = FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDiagnosticsPlugin interface, generating a proxy if needed.
         */
        public static IDiagnosticsPlugin asInterface(IBinder obj) {
            // A null binder gives a null plugin.
            if (obj == null) {
                return null;
            }
            // The lookup finds the object only in the plugin's own process; otherwise it returns
            // null, and the binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDiagnosticsPlugin) {
                return (IDiagnosticsPlugin) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's query for the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_init:
                    // enforceInterface throws SecurityException when the token is missing or
                    // different.
                    data.enforceInterface(DESCRIPTOR);
                    this.init();
                    // The no-exception marker goes first because the Proxy reads it with
                    // readException before anything else.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_prePoll:
                    data.enforceInterface(DESCRIPTOR);
                    this.prePoll();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_poll: {
                    data.enforceInterface(DESCRIPTOR);
                    // poll's string follows the marker. A null result is written as null and read
                    // back as null.
                    String result = this.poll();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_postPoll:
                    data.enforceInterface(DESCRIPTOR);
                    this.postPoll();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_fini:
                    data.enforceInterface(DESCRIPTOR);
                    this.fini();
                    reply.writeNoException();
                    return true;
            }
            // Codes not handled here fall through to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDiagnosticsPlugin {

            /**
             * The remote binder that every call goes through. asBinder returns it rather than the
             * proxy.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sends a call that has no arguments; returns its reply string when wantResult.
             */
            private String call(int code, boolean wantResult) throws RemoteException {
                // Both Parcels come from a pool and are recycled in finally, including when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a two-way call that blocks until the plugin replies.
                    mRemote.transact(code, data, reply, 0);
                    // readException rethrows at the caller any exception the plugin wrote into the
                    // reply.
                    reply.readException();
                    // Only poll asks for the string; for the other calls the reply holds nothing
                    // after the marker.
                    return wantResult ? reply.readString() : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void init() throws RemoteException {
                call(Stub.TRANSACTION_init, false);
            }

            @Override
            public void prePoll() throws RemoteException {
                call(Stub.TRANSACTION_prePoll, false);
            }

            @Override
            public String poll() throws RemoteException {
                return call(Stub.TRANSACTION_poll, true);
            }

            @Override
            public void postPoll() throws RemoteException {
                call(Stub.TRANSACTION_postPoll, false);
            }

            @Override
            public void fini() throws RemoteException {
                call(Stub.TRANSACTION_fini, false);
            }

        }

    }

}
