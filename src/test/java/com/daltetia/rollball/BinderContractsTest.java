/*
 * Checks that two AIDL interfaces deliver their arguments intact after crossing a Parcel. Each
 * test wraps a Stub in remote(), gets the marshalling Proxy from Stub.asInterface, calls through
 * it, and asserts on what the Stub recorded. The second test also sends a callback binder back the
 * other way, wrapping it the same way so the reply is marshalled too.
 */
package com.daltetia.rollball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.m4399.gamecenter.service.aidl.ISdkTaskCallback;
import com.m4399.gamecenter.service.aidl.ITaskBinder;
import com.ss.android.socialbase.downloader.aidl.DownloadAidlDepend;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderContractsTest {
    /** A binder without a local interface, so asInterface hands back the Proxy that marshals through Parcels. */
    private static IBinder remote(Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding the raw transaction lets the Stub's onTransact unmarshal the
                // arguments the Proxy wrote, so both halves of the generated code run.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void downloadDependCarriesInfoAndSettings() throws Exception {
        // Slots for info, settings and flag, filled by the Stub; an array is used because the
        // anonymous class can only write through a final reference.
        Object[] got = new Object[3];
        DownloadAidlDepend depend = DownloadAidlDepend.Stub.asInterface(remote(new DownloadAidlDepend.Stub() {
            @Override
            public void handleDownload(DownloadInfo info, DownloadSettings settings, int flag) {
                got[0] = info;
                got[1] = settings;
                got[2] = flag;
            }
        }));
        // Distinct field values, such as 100 current bytes and range support on, make a dropped or
        // swapped field show up in the assertions below.
        depend.handleDownload(new DownloadInfo(3, "https://dl.example/a.apk", "/sdcard", "a.apk", 4, 100, true),
                new DownloadSettings(new JSONObject("{\"retry\":2}")), 1);

        DownloadInfo info = (DownloadInfo) got[0];
        assertEquals("https://dl.example/a.apk", info.getUrl());
        assertEquals(100, info.getCurBytes());
        assertTrue(info.isSupportRange());
        assertEquals(2, ((DownloadSettings) got[1]).optInt("retry", 0));
        assertEquals(1, got[2]);
    }

    @Test
    public void gameBoxAnswersUdidThroughRegisteredCallback() throws Exception {
        ISdkTaskCallback[] registered = new ISdkTaskCallback[1];
        ITaskBinder box = ITaskBinder.Stub.asInterface(remote(new ITaskBinder.Stub() {
            public void getGameBoxUdId() throws RemoteException {
                registered[0].onGetUdId("box-udid");
            }

            public boolean isTaskRunning() {
                return true;
            }

            public void registerCallback(ISdkTaskCallback callback) {
                // The cast relies on the parcel handing back the caller's own Stub binder in this
                // process; wrapping it again sends onGetUdId through the callback's Proxy.
                registered[0] = ISdkTaskCallback.Stub.asInterface(remote((Binder) callback.asBinder()));
            }

            public void stopRunningTask() {
            }

            public void unregisterCallback(ISdkTaskCallback callback) {
            }
        }));
        String[] udid = new String[1];
        box.registerCallback(new ISdkTaskCallback.Stub() {
            public void onGetUdId(String udId) {
                udid[0] = udId;
            }
        });
        // The Stub calls back before this returns, so udid[0] is already set when it is checked.
        box.getGameBoxUdId();

        assertTrue(box.isTaskRunning());
        assertEquals("box-udid", udid[0]);
    }
}
