/*
 * Opens the web page set as the ActivityUrl config value through CoreManager.
 */
package com.vigame;

import com.libVigame.CoreManager;
import com.libVigame.VigameLoader;

public class Activity {
    public static void open() {
        CoreManager.getInstance().openActivityWeb(VigameLoader.getConfig("ActivityUrl"));
    }
}
