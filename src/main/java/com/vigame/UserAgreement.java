/*
 * Opens the user agreement through CoreManager.
 */
package com.vigame;

import com.libVigame.CoreManager;

public class UserAgreement {
    public static void open() {
        CoreManager.getInstance().openUserAgreement();
    }
}
