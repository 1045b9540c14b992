/*
 * Keeps at most one loaded interstitial ad and reports how it ends to optional listeners. loadAd
 * requests an ad and stores it in mInterstitialAd. showAd shows the stored ad, or, if none is
 * ready, sets mLoadAndShow so the load callback shows the ad when it arrives. Each dismissal,
 * failed show or failed load clears the stored ad, runs the matching listener and then afterAdAll.
 * Set the listeners before loading, because the callbacks read the fields only when they fire.
 */
package com.dorvivel.touchlock;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.Executor;

public class Advertise {
    public final static String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final int TIMER_T = 1000;
    public afterAd afterAdDismiss;
    public afterAd afterAdAll;
    public afterAd afterAdFailedToShow;
    public afterAd afterAdFailedToLoad;
    public InterstitialAd mInterstitialAd;
    public Activity mActivity;
    public Context mContext;
    public Executor mMainExecutor;
    /**
     * Set only by showAd when no ad was ready, and cleared by the load callback whether the load
     * succeeds or fails.
     */
    public boolean mLoadAndShow;

    public Advertise(Activity activity, Context context, Executor mainExecutor) {
        mActivity = activity;
        mContext = context;
        mMainExecutor = mainExecutor;
        mLoadAndShow = false;
    }

    public void setAfterAdAll(afterAd afterAdAll) {
        this.afterAdAll = afterAdAll;
    }

    public void setAfterAdDismiss(afterAd afterAdDismiss) {
        this.afterAdDismiss = afterAdDismiss;
    }

    public void setAfterAdFailedToShow(afterAd afterAdFailedToShow) {
        this.afterAdFailedToShow = afterAdFailedToShow;
    }

    public void setAfterAdFailedToLoad(afterAd afterAdFailedToLoad) {
        this.afterAdFailedToLoad = afterAdFailedToLoad;
    }

    public void initAd() {
        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    public void loadAd() {
        // The early return keeps a loaded ad from being replaced. While a request is still pending
        // the field is null, so a second call starts another request.
        if (null != mInterstitialAd) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mContext, AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // Registered before any show, so the stored ad is cleared however its display
                // ends.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the field makes getLoaded false and lets the next loadAd pass
                        // its early return and fetch a fresh ad.
                        mInterstitialAd = null;
                        if (null != afterAdDismiss) afterAdDismiss.psAfterAd();
                        // afterAdAll runs last in each of the three outcomes, after the specific
                        // listener.
                        if (null != afterAdAll) afterAdAll.psAfterAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        mInterstitialAd = null;
                        if (null != afterAdFailedToShow) afterAdFailedToShow.psAfterAd();
                        if (null != afterAdAll) afterAdAll.psAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
                // The flag is reset before showing, so one showAd call leads to at most one
                // automatic show.
                if (mLoadAndShow) {
                    mLoadAndShow = false;
                    mInterstitialAd.show(mActivity);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
                // A failed load-and-show is over, so a later plain load does not show its ad.
                mLoadAndShow = false;
                if (null != afterAdFailedToLoad) afterAdFailedToLoad.psAfterAd();
                if (null != afterAdAll) afterAdAll.psAfterAd();
            }
        });

    }

    /**
     * With nothing loaded, this call does not show the ad itself; the load callback shows it
     * later, and if that load fails nothing is shown.
     */
    public void showAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(mActivity);
        } else {
            mLoadAndShow = true;
            loadAd();
        }
    }

    public boolean getLoaded() {
        return mInterstitialAd != null;
    }

    public interface afterAd {
        void psAfterAd();
    }
}
