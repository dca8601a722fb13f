/*
 * Builds the checker's floating panel as a vertical layout: a row of three buttons above one
 * container that holds the app info, cache and log panes. The whole view is wrapped in a
 * FloatWindow, which adds it to or removes it from the window manager. The four reporting methods
 * only post tasks to this view, so updates from any thread reach the panes through the UI thread's
 * message queue. The IFloatView callbacks show or dismiss the window. clickButton changes what is
 * visible or sets the mClosed flag that isControlLifeBySelf reports.
 */
package com.mobgi.ads.checker.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobgi.ads.checker.bean.CacheBean;
import com.mobgi.ads.checker.bean.ConfigErrorBean;
import com.mobgi.ads.checker.bean.LogBean;
import com.mobgi.ads.checker.view.info.AppInfoView;
import com.mobgi.ads.checker.view.info.CacheView;
import com.mobgi.ads.checker.view.info.LogView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.FloatConfigErrorTask;
import unnamed.FloatConfigIdTask;
import unnamed.FloatLogTask;
import unnamed.FloatPlatformStatusTask;
import unnamed.FloatViewCancelClickListener;
import unnamed.FloatViewCloseClickListener;
import unnamed.FloatViewHideClickListener;

/**
 * The checker's panel: app info, cache states and config errors, and logs. Cancel takes it off until the next
 * activity shows, hide folds the panes up (and unfolds them), close ends it.
 */
public class FloatMobgiInfoView extends LinearLayout implements IFloatView {
    /**
     * Shared formatter with a 24-hour pattern, giving for example 14:05:09.
     */
    public static SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    public AppInfoView mAppInfoView;
    public CacheView mCacheView;
    public LogView mLogView;
    /**
     * Holds all three panes, so one visibility change folds them together while the button row
     * stays on screen.
     */
    private final LinearLayout mPanes;
    private final Button mHideButton;
    private final FloatWindow mFloatWindow;
    /**
     * Set only by clickButton(-3) and never cleared, so isControlLifeBySelf reports true from then
     * on.
     */
    private boolean mClosed;

    public FloatMobgiInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button("取消", new FloatViewCancelClickListener(this)));
        mHideButton = button("隐藏", new FloatViewHideClickListener(this));
        buttons.addView(mHideButton);
        buttons.addView(button("关闭", new FloatViewCloseClickListener(this)));
        addView(buttons);
        mPanes = new LinearLayout(context);
        mPanes.setOrientation(VERTICAL);
        mAppInfoView = new AppInfoView(context);
        mCacheView = new CacheView(context);
        mLogView = new LogView(context);
        mPanes.addView(mAppInfoView);
        mPanes.addView(mCacheView);
        mPanes.addView(mLogView);
        addView(mPanes);
        // One FloatWindow per panel; onShow, onHide, onDismiss and clickButton all go through it,
        // and its own flag stops repeated calls from adding or removing the view twice.
        mFloatWindow = new FloatWindow(this);
    }

    private Button button(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * -1 only removes the window. -2 toggles the panes: the first call sets them GONE and relabels
     * the hide button, and a second call restores both. -3 sets mClosed before removing the
     * window. Any other value does nothing.
     */
    public void clickButton(int which) {
        if (which == -1) {
            mFloatWindow.dismiss();
        } else if (which == -2) {
            boolean hide = mPanes.getVisibility() == VISIBLE;
            mPanes.setVisibility(hide ? GONE : VISIBLE);
            mHideButton.setText(hide ? "展开" : "隐藏");
        } else if (which == -3) {
            mClosed = true;
            mFloatWindow.dismiss();
        }
    }

    public void reportConfigError(ConfigErrorBean bean) {
        post(new FloatConfigErrorTask(this, bean));
    }

    public void setConfigId(String configId) {
        post(new FloatConfigIdTask(this, configId));
    }

    public void addLog(LogBean log) {
        post(new FloatLogTask(this, log));
    }

    public void refreshPlatformStatus(CacheBean bean) {
        post(new FloatPlatformStatusTask(this, bean));
    }

    @Override
    public boolean isControlLifeBySelf() {
        return mClosed;
    }

    @Override
    public void onShow() {
        mFloatWindow.show();
    }

    @Override
    public void onHide() {
        mFloatWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        mFloatWindow.dismiss();
    }
}
