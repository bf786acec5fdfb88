// Stand-in for the CSJ (Pangle) ad SDK's TTImage: one image of a native ad.
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();
}
