/*
 * Lifecycle hooks of a floating checker view, plus its self-control flag.
 */
package com.mobgi.ads.checker.view;

public interface IFloatView {
    boolean isControlLifeBySelf();

    void onShow();

    void onHide();

    void onDismiss();
}
