/*
 * One checker log line. The message is fixed and the time is set afterwards.
 */
package com.mobgi.ads.checker.bean;

public class LogBean {
    public final String msg;
    public String time;

    public LogBean(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
