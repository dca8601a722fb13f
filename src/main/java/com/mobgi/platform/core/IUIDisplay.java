/*
 * Hook called when the hosting UI resumes.
 */
package com.mobgi.platform.core;

public interface IUIDisplay {
    void onResume();
}
