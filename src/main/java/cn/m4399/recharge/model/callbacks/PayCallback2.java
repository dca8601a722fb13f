package cn.m4399.recharge.model.callbacks;

public interface PayCallback2 {
    void onPageUrl(String url);

    void onError(int code, String message);

    void onClosed();
}
