/*
 * Asks a remote component over Binder for a Uri, given two strings. Proxy writes both strings in
 * order and sends them. onTransact reads them, calls provideUri and replies with an exception
 * marker, then a presence int, then the Uri when there is one. asInterface returns the local Stub
 * when the binder lives in the same process, otherwise a Proxy. It returns null for a null binder.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface DownloadAidlFileProvider extends IInterface {

    Uri provideUri(String path, String name)
            throws RemoteException;


    public static abstract class Stub extends Binder implements DownloadAidlFileProvider {
        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
        }

        public static DownloadAidlFileProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
            if (iin != null && iin instanceof DownloadAidlFileProvider) {
                return (DownloadAidlFileProvider) iin;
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
                    reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
                    return true;
                }
                case TRANSACTION_provideUri: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
                    // The strings are read in the order Proxy writes them, so the first string
                    // becomes the first argument of provideUri.
                    String source = data.readString();
                    String dest = data.readString();
                    Uri result = this.provideUri(source, dest);
                    reply.writeNoException();
                    // A null Uri is sent as a lone 0, so Proxy returns null instead of trying to
                    // rebuild a Uri.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the Uri it is being written as a
                        // call's return value.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements DownloadAidlFileProvider {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public Uri provideUri(String source, String dest) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Uri result;
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
                    data.writeString(source);
                    data.writeString(dest);
                    // The call blocks until the remote provideUri finishes. readException then
                    // rethrows any failure reported in the reply.
                    this.remote.transact(Stub.TRANSACTION_provideUri, data, reply, 0);
                    reply.readException();
                    // This mirrors the presence int from onTransact: 1 means a Uri follows and is
                    // rebuilt through Uri.CREATOR, and 0 means null.
                    if (reply.readInt() != 0) {
                        result = Uri.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_provideUri = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
