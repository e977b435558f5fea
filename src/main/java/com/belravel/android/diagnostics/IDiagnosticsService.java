package com.belravel.android.diagnostics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDiagnosticsService extends IInterface {

    /**
     * Stores the given plugin in the service for periodic data collection.
     *
     * @param name   the {@link String} name of the plugin
     * @param plugin the plugin to insert
     * @return whether or not the plugin was added (false if a plugin with the
     * given name already exists or its init() failed)
     * @throws RemoteException on IPC failure
     */
    boolean insert(String name, IDiagnosticsPlugin plugin) throws RemoteException;

    /**
     * Removes the specified plugin from periodic data collection.
     * <p>
     * Sub-classes <b>must not</b> call {@link IDiagnosticsPlugin#poll()} before
     * {@link IDiagnosticsPlugin#fini()}. The only method called should be
     * {@link IDiagnosticsPlugin#fini()}.
     *
     * @param name the name of the plugin to remove
     * @return true if the plugin was found in the service and removed, false
     * otherwise
     * @throws RemoteException on IPC failure
     */
    boolean remove(String name) throws RemoteException;

    /**
     * Server side: the service extends this and implements insert and remove; incoming
     * transactions are dispatched to them.
     */
    abstract class Stub extends Binder implements IDiagnosticsService {

        /**
         * Both sides write and check this token, and enforceInterface rejects a call carrying a
         * different one.
         */
        private static final String DESCRIPTOR = "com.belravel.android.diagnostics.IDiagnosticsService";

        /**
         * Proxy and stub must agree on these codes; renumbering breaks clients built against the
         * old numbering.
         */
        static final int TRANSACTION_insert = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_remove = FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDiagnosticsService interface,
         * generating a proxy if needed.
         */
        public static IDiagnosticsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the same process, the local object is returned directly and no parceling
            // happens.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDiagnosticsService))) {
                return ((IDiagnosticsService) iin);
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
                case INTERFACE_TRANSACTION: {
                    // Answers the system's query for this interface's descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_insert: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    IDiagnosticsPlugin plugin =
                            IDiagnosticsPlugin.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.insert(name, plugin);
                    // The proxy calls readException before readInt, so this order must match on
                    // both sides.
                    reply.writeNoException();
                    // The boolean travels as an int: 1 for true, 0 for false.
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_remove: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    boolean result = this.remove(name);
                    reply.writeNoException();
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDiagnosticsService {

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
            public boolean insert(String name, IDiagnosticsPlugin plugin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    // A null plugin is sent as a null binder.
                    data.writeStrongBinder((plugin != null) ? plugin.asBinder() : null);
                    // Flags 0 make the call synchronous, so it blocks until the service replies.
                    mRemote.transact(Stub.TRANSACTION_insert, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    // Both parcels are returned to the pool even when the transaction throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean remove(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_remove, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

        }

    }

}
