/*
 * Describes one ad load call: the calling object, ad type, slot and result listener, plus a status
 * that can be set after construction. Each instance gets a new random UUID string as its request
 * id, so two requests with identical arguments still differ by id.
 */
package unnamed;

import com.mobgi.ads.api.AdSlot;
import com.mobgi.core.strategy.AdEventListener;

import java.util.UUID;

/**
 * 广告加载请求封装
 *
 */
public class AdLoadRequest {
    /**
     * 请求id
     */
    private String requestId;

    /**
     * 调用加载的对像
     */
    private Object target;

    /**
     * 广告类型
     */
    private int adType;

    /**
     * 广告位
     */
    private AdSlot slot;

    /**
     * 结果监听器
     */
    private AdEventListener listener;

    /**
     * 结果状态
     */
    private int status;

    public AdLoadRequest(Object target, int adType, AdSlot slot, AdEventListener adEventListener) {
        requestId = UUID.randomUUID().toString();
        this.adType = adType;
        this.target = target;
        this.slot = slot;
        this.listener = adEventListener;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted; the status stays 0 until this is called.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getAdType() {
        return adType;
    }

    public AdEventListener getListener() {
        return listener;
    }

    public AdSlot getSlot() {
        return slot;
    }
}
