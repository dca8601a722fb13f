// Stand-in for the Toutiao (Pangle) ad SDK: the slot an ad is loaded for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId = "";

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Ignored in this stub. The SDK's builder keeps the value in the AdSlot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
