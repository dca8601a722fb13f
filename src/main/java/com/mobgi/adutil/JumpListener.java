/*
 * Single callback a jump caller gets when the browser closes.
 */
package com.mobgi.adutil;

public interface JumpListener {
    void onBrowserClose();
}
