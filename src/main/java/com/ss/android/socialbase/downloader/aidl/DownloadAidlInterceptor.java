/*
 * Asks a remote component a yes-or-no question over Binder, with no arguments. Proxy sends only
 * the interface token. onTransact calls intercept and replies with an exception marker and then an
 * int, which Proxy turns back into a boolean. asInterface returns the local Stub for binders in
 * the same process and a Proxy otherwise.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadAidlInterceptor extends IInterface {
    boolean intercept() throws RemoteException;


    public static abstract class Stub extends Binder implements DownloadAidlInterceptor {
        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadAidlInterceptor");
        }

        /**
         * A null binder yields null rather than a Proxy.
         */
        public static DownloadAidlInterceptor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlInterceptor");
            if (iin != null && iin instanceof DownloadAidlInterceptor) {
                return (DownloadAidlInterceptor) iin;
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
                    reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadAidlInterceptor");
                    return true;
                }
                case TRANSACTION_intercept: {
                    // The parcel carries nothing after the token, so this check is the only read
                    // before intercept is called.
                    data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlInterceptor");
                    boolean result = this.intercept();
                    reply.writeNoException();
                    // Booleans travel as ints: true is written as 1 and false as 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements DownloadAidlInterceptor {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public boolean intercept() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadAidlInterceptor");
                    remote.transact(Stub.TRANSACTION_intercept, data, reply, 0);
                    reply.readException();
                    // Any nonzero value counts as true, so a reply of 1 gives true and a reply of
                    // 0 gives false.
                    result = 0 != reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_intercept = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
