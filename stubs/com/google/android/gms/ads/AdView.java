// Stand-in for the Google Mobile Ads SDK, which is not served here. A load takes the size of its AdSize as a blank
// banner and reports onAdLoaded, on the main thread after loadAd returns.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        setLayoutParams(new ViewGroup.LayoutParams(dp(adSize.width), dp(adSize.height)));
        setBackgroundColor(Color.LTGRAY);
        handler.post(() -> adListener.onAdLoaded());
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
