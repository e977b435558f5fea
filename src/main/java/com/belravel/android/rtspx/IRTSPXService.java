/*
 * Binder interface through which a client asks RTSPXService for the port of its local RTSP proxy,
 * in the shape of AIDL-generated code. asInterface gives a caller in the same process the
 * service's Stub directly and wraps a remote binder in a Proxy. The Proxy sends one transaction
 * carrying only the descriptor token. Stub.onTransact checks the token, calls getPort and writes
 * back the no-exception marker followed by the int.
 */
package com.belravel.android.rtspx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of {@link RTSPXService}: tells clients the local port of its RTSP proxy.
 */
public interface IRTSPXService extends IInterface {

    /**
     * @return the local TCP port that the proxy listens on
     * @throws RemoteException on IPC failure
     */
    int getPort() throws RemoteException;

    /**
     * Server side: the service extends this and implements getPort; incoming transactions are
     * dispatched to it.
     */
    abstract class Stub extends Binder implements IRTSPXService {

        /**
         * Proxy writes this string as the token and enforceInterface checks it, so both sides must
         * use the same descriptor.
         */
        private static final String DESCRIPTOR = "com.belravel.android.rtspx.IRTSPXService";

        /**
         * The only call code, equal to FIRST_CALL_TRANSACTION; Stub and Proxy must agree on it.
         */
        static final int TRANSACTION_getPort = FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface return this object to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRTSPXService interface, generating a proxy if needed.
         */
        public static IRTSPXService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The lookup succeeds only in the service's process; elsewhere the binder is wrapped
            // in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRTSPXService) {
                return (IRTSPXService) iin;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getPort:
                    // enforceInterface throws SecurityException when the token is missing or
                    // different.
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getPort();
                    // The marker is written before the int, matching the Proxy's readException
                    // followed by readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
            }
            // Codes other than the two above fall through to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRTSPXService {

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

            @Override
            public int getPort() throws RemoteException {
                // Both Parcels come from a pool and are recycled in finally, including when the
                // call throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a blocking two-way call that waits for the service's reply.
                    mRemote.transact(Stub.TRANSACTION_getPort, data, reply, 0);
                    reply.readException();
                    // The port follows the marker, after readException has rethrown any error the
                    // service sent back.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

}
