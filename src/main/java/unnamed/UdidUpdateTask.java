/*
 * Tells a server that this device's udid changed, then stores the new udid locally. After a
 * half-second pause it sends a GET to UDIDUtil.URL_UPDATE_UDID with udid and old_udid query
 * parameters, reads the body only on HTTP 200 and logs it.
 */
package unnamed;

import android.content.Context;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.common.utils.UDIDUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UdidUpdateTask implements Runnable {
    final String udid;
    final String oldUdid;
    final Context context;

    public UdidUpdateTask(String udid, String oldUdid, Context context) {
        this.udid = udid;
        this.oldUdid = oldUdid;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // An interrupted sleep is ignored and the request still goes ahead.
            Thread.sleep(500);
        } catch (Exception e) {
        }
        try {
            // Both values are appended as they are, without URL encoding.
            String urlStr = UDIDUtil.URL_UPDATE_UDID + "?udid=" + this.udid + "&old_udid=" + this.oldUdid;
            InputStream inputStream;
            BufferedReader reader;
            StringBuilder sb;
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Connecting and reading each wait at most 15 seconds before throwing into the catch
            // below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                sb = new StringBuilder();
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    sb.append(line);
                }
                reader.close();
                inputStream.close();
                LogUtil.d("MobgiAds_UDIDUtil", "Update udid response : " + sb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the new udid is written even when the request throws or
        // returns a status other than 200.
        UDIDUtil.writeString(this.context, this.udid);
    }
}
