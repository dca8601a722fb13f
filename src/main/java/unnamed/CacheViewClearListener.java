/*
 * Click handler that empties the cache view's info text; nothing else in the view is reset.
 */
package unnamed;

import android.view.View;

import com.mobgi.ads.checker.view.info.CacheView;

public class CacheViewClearListener implements View.OnClickListener {

    public CacheViewClearListener(CacheView cacheView) {
        view = cacheView;
    }

    final CacheView view;

    @Override
    public void onClick(View v) {
        view.tvInfo.setText("");
    }
}
