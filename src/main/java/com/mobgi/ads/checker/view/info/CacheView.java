/*
 * A clear button above a text view. Config errors are appended as new lines, while each platform
 * keeps a single status line that is replaced on every refresh.
 */
package com.mobgi.ads.checker.view.info;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobgi.ads.checker.bean.CacheBean;
import com.mobgi.ads.checker.bean.ConfigErrorBean;

import unnamed.CacheViewClearListener;

/**
 * The cache state of each platform, one line each, and the config errors.
 */
public class CacheView extends LinearLayout {
    public TextView tvInfo;

    public CacheView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        Button clear = new Button(context);
        clear.setText("清除缓存状态");
        clear.setOnClickListener(new CacheViewClearListener(this));
        addView(clear);
        tvInfo = new TextView(context);
        tvInfo.setTextColor(Color.WHITE);
        addView(tvInfo);
    }

    public void reportConfigError(ConfigErrorBean bean) {
        tvInfo.append("[配置] 广告类型" + bean.adType + " " + bean.state + " " + bean.code + "\n");
    }

    public void refreshPlatformStatus(CacheBean bean) {
        String key = "[" + bean.platformName + "] ";
        StringBuilder text = new StringBuilder();
        // Keeps every non-empty line except the platform's old one, then appends the new line
        // last. For example, the lines [A] 1 ok and [B] 0 x, refreshed with platform B, state 2
        // and msg y, become [A] 1 ok and [B] 2 y. Config error lines survive because they do not
        // start with a platform key.
        for (String line : tvInfo.getText().toString().split("\n")) {
            if (!line.isEmpty() && !line.startsWith(key)) {
                text.append(line).append('\n');
            }
        }
        tvInfo.setText(text.append(key).append(bean.state).append(' ').append(bean.msg).append('\n'));
    }
}
