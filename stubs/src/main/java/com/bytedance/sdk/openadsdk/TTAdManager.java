// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager (Pangle/CSJ ad SDK, not in any registry).
// There is no ad service here, so every splash request fails at once with "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                listener.onError(-1, "no ad");
            }
        };
    }
}
