/*
 * Runnable that requests the stored url until it answers HTTP 200, with at most three attempts;
 * non-200 replies and IOExceptions both use up the retriesLeft counter.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlConnectionRetryTask implements Runnable {
    final String url;
    /**
     * Never reset, so running an exhausted task again sends no request.
     */
    int retriesLeft;

    public UrlConnectionRetryTask(String url) {
        this.url = url;
        this.retriesLeft = 3;
    }

    @Override
    public void run() {
        try {
            // Retry until the server answers 200 or the attempts run out
            while(this.retriesLeft > 0) {
                HttpURLConnection connection = (HttpURLConnection)(new URL(this.url)).openConnection();
                connection.connect();
                if(connection.getResponseCode() == 200) {
                    connection.disconnect();
                    Log.d("WBTJ", "CONNECTED SUCCESS");
                    break;
                }

                connection.disconnect();
                Log.d("WBTJ", "ERROR CONNECTED");
                --this.retriesLeft;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("WBTJ", "CONNECTED Exception...");
            // Example: two IOExceptions followed by a 200 take the count through 3, 2 and 1 and
            // then stop; a third exception reaches 0 without running again.
            if (--this.retriesLeft > 0) {
                run();
            }
        }

    }
}
