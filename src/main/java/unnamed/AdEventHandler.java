/*
 * Delivers ad-load results to the user's listener on this handler's looper thread. It reads the
 * processor's pending request when each message is handled and wraps the message payload in an
 * AdEvent: code 1 for what 256 and code 2 for what 257. Other what values are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.strategy.AdEvent;
import com.mobgi.core.strategy.FixedNativeAdProcessor;

/**
 * 事件处理器
 *
 */
public class AdEventHandler extends Handler {

    final FixedNativeAdProcessor processor;

    public AdEventHandler(FixedNativeAdProcessor adProcessor, Looper looper) {
        super(looper);
        processor = adProcessor;
    }

    @Override
    public void handleMessage(Message msg) {
        // The request is read when the message is handled, not when it was sent. So the callback
        // goes to whatever request the processor holds at that moment, and a null request or
        // listener only gets logged.
        AdLoadRequest adRequest = processor.mImminentAdRequest;
        switch (msg.what) {
            case 256:
                if (adRequest != null && adRequest.getListener() != null) {
                    // 广告加载成功，回调给用户
                    adRequest.getListener().onEvent(new AdEvent(1, msg.obj));
                } else {
                    // 如果获取不到，就只能记录了
                    LogUtil.e("MobgiAds_FixedNativeAdProcessor",
                            "Fatal error: can not find user's request or listener instance.");
                }
                break;
            case 257:
                if (adRequest != null && adRequest.getListener() != null) {
                    // 广告加载异常，回调给用户
                    adRequest.getListener().onEvent(new AdEvent(2, msg.obj));
                } else {
                    LogUtil.e("MobgiAds_FixedNativeAdProcessor",
                            "Fatal error: can not find user's request or listener instance.");
                }
                break;
        }
    }
}
