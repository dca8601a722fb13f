/*
 * Carries one remote call across a Binder connection: it turns a long total length into an int
 * result. A server subclasses Stub and implements calculate. A client passes an IBinder to
 * Stub.asInterface and gets either that same object, when it lives in the local process, or a
 * Proxy that parcels the call. Proxy and onTransact must agree on the descriptor string, the
 * transaction code and the argument order: one long goes in, and an exception marker followed by
 * one int comes back.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ChunkCntAidlCalculator extends IInterface {
    int calculate(long totalLen) throws RemoteException;


    public static abstract class Stub extends Binder implements ChunkCntAidlCalculator {
        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
        }

        /**
         * A null binder gives null. When queryLocalInterface finds the object attached by the Stub
         * constructor, calls go straight to it with no parceling.
         */
        public static ChunkCntAidlCalculator asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
            if (iin != null && iin instanceof ChunkCntAidlCalculator) {
                return (ChunkCntAidlCalculator) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
                    return true;
                }
                case TRANSACTION_calculate: {
                    // enforceInterface rejects a parcel whose token differs from the one Proxy
                    // writes, so both strings must stay identical.
                    data.enforceInterface("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
                    long totalLen = data.readLong();
                    int result = this.calculate(totalLen);
                    // The exception marker must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements ChunkCntAidlCalculator {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public int calculate(long totalLen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
                    data.writeLong(totalLen);
                    this.remote.transact(Stub.TRANSACTION_calculate, data, reply, 0);
                    // readException rethrows a failure reported by the remote side before any
                    // attempt to read the int.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The interface has a single method, so its code is FIRST_CALL_TRANSACTION. Any other code
         * falls through to Binder's default onTransact.
         */
        static final int TRANSACTION_calculate = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
