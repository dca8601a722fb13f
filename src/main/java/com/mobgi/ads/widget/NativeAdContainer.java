package com.mobgi.ads.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layout the app puts a native AD's views in; it tells the AD when it is attached to and detached from the window.
 */
public class NativeAdContainer extends FrameLayout {
    public enum ViewStatus {
        ATTACHED,
        DETACHED
    }

    public interface ViewStatusListener {
        void onViewStatusChanged(ViewStatus status);
    }

    private ViewStatusListener mListener;

    public NativeAdContainer(Context context) {
        super(context);
    }

    public void setViewStatusListener(ViewStatusListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) {
            mListener.onViewStatusChanged(ViewStatus.ATTACHED);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mListener != null) {
            mListener.onViewStatusChanged(ViewStatus.DETACHED);
        }
    }
}
