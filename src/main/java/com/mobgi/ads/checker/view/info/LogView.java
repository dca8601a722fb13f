/*
 * Shows the newest log lines under a clear button; LogStrategy keeps the lines, and addLog
 * replaces the whole text with their joined result.
 */
package com.mobgi.ads.checker.view.info;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobgi.ads.checker.bean.LogBean;

import java.util.LinkedList;

import unnamed.LogViewClearListener;

/**
 * The checker's log, the latest lines with their time.
 */
public class LogView extends LinearLayout {
    public TextView tvInfo;
    public LogStrategy mLogStrategy = new LogStrategy();

    public LogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        Button clear = new Button(context);
        clear.setText("清除日志");
        clear.setOnClickListener(new LogViewClearListener(this));
        addView(clear);
        tvInfo = new TextView(context);
        tvInfo.setTextColor(Color.WHITE);
        addView(tvInfo);
    }

    public void addLog(LogBean log) {
        tvInfo.setText(mLogStrategy.add(log));
    }

    /**
     * Keeps at most MAX_LINES entries, each made of the time, a space and the message. The 51st
     * add drops the oldest entry, so after every add the view shows the last 50 entries joined by
     * newlines.
     */
    public static class LogStrategy {
        private static final int MAX_LINES = 50;
        private final LinkedList<String> mLines = new LinkedList<>();

        public String add(LogBean log) {
            mLines.add(log.time + " " + log.msg);
            if (mLines.size() > MAX_LINES) {
                mLines.removeFirst();
            }
            return TextUtils.join("\n", mLines);
        }

        /**
         * Empties only the list; tvInfo keeps its text until the next setText.
         */
        public void clear() {
            mLines.clear();
        }
    }
}
