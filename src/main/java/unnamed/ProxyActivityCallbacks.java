/*
 * Interface through which context attachment, creation, configuration changes and low memory can
 * be passed on to another object.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public interface ProxyActivityCallbacks {

    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyLowMemory();
}
