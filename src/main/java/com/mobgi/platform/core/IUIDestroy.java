/*
 * Hook called when the hosting UI is destroyed.
 */
package com.mobgi.platform.core;

public interface IUIDestroy {
    void onDestroy();
}
