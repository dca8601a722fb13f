/*
 * Carries a download request from a client to a remote handler over Binder: a DownloadInfo, a
 * DownloadSettings and an int. The call returns nothing except any remote exception. Proxy writes
 * each object behind a presence int (1 then the object, or 0 for null), followed by the int.
 * onTransact reads the values back in exactly that order and passes them to handleDownload.
 * asInterface chooses between a local Stub and a new Proxy. The descriptor written by Proxy must
 * match the one enforced in onTransact.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public interface DownloadAidlDepend extends IInterface {

    void handleDownload(DownloadInfo downloadInfo, DownloadSettings downloadSettings, int flag)
            throws RemoteException;


    public static abstract class Stub extends Binder implements DownloadAidlDepend {
        public Stub() {
            attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
        }

        /**
         * A null binder yields null. A Stub in the same process is returned directly, so
         * handleDownload runs without parceling.
         */
        public static DownloadAidlDepend asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
            if (iin != null && iin instanceof DownloadAidlDepend) {
                return (DownloadAidlDepend) iin;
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
                    reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
                    return true;
                }
                case TRANSACTION_handleDownload: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
                    DownloadInfo downloadInfo;
                    // A nonzero int means a DownloadInfo follows. A null argument leaves only the
                    // 0 marker in the parcel, so skipping this check would misalign every later
                    // field.
                    if (0 != data.readInt()) {
                        downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        downloadInfo = null;
                    }
                    DownloadSettings downloadSettings;
                    // The settings follow the same presence rule. They must be read after the info
                    // because Proxy writes them in that order.
                    if (0 != data.readInt()) {
                        downloadSettings = DownloadSettings.CREATOR.createFromParcel(data);
                    } else {
                        downloadSettings = null;
                    }
                    // This int is read last, matching Proxy, which writes it after both objects.
                    int downloadPrepare = data.readInt();
                    this.handleDownload(downloadInfo, downloadSettings, downloadPrepare);
                    // No return value is written. The reply holds only the exception marker that
                    // Proxy checks with readException.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements DownloadAidlDepend {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void handleDownload(DownloadInfo downloadInfo, DownloadSettings downloadSettings, int downloadPrepare) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
                    // Example: a null info with non-null settings produces 0, then 1 followed by
                    // the settings' fields, then the int.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (downloadSettings != null) {
                        data.writeInt(1);
                        downloadSettings.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeInt(downloadPrepare);
                    // Flag 0 makes this a blocking two-way call: the caller waits until the remote
                    // handleDownload returns or fails.
                    remote.transact(Stub.TRANSACTION_handleDownload, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_handleDownload = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
