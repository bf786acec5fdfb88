// Stand-in for the CSJ (Pangle) ad SDK's AdSlot: what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private AdSlot() {
    }

    /**
     * Drops values, unlike the SDK's builder.
     */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
