/*
 * Robolectric tests for MainActivity's banner ads and for the Advertise interstitial wrapper. The
 * banner checks pick the screen size with resource qualifiers, then compare view sizes in pixels
 * against dp values scaled by the display density. The interstitial checks record the dismiss and
 * all callbacks in a list and idle the main looper after each call, because loads and callbacks
 * are posted there and have not run when the call returns. A failed load is forced by clearing the
 * active network through the ConnectivityManager shadow.
 */
package com.dorvivel.touchlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Opens the main screen and checks the banner chain: Meta fails, one AdMob banner of that size shows. */
    private static void assertBanner(int metaHeight, int admobWidth, int admobHeight) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Layout params hold pixels, so each dp value is scaled and rounded the same way before
        // comparing: at density 2.0, a 50 dp height must read 100.
        float density = activity.getResources().getDisplayMetrics().density;

        assertEquals(Math.round(metaHeight * density), activity.mMetaAdView.getLayoutParams().height);
        assertEquals(View.GONE, activity.mMetaAdView.getVisibility());
        // Exactly one child, and it is the AdMob view itself, so no second banner was added
        // alongside it.
        assertEquals(1, activity.mAdViewContainer.getChildCount());
        assertSame(activity.mAdmobAdView, activity.mAdViewContainer.getChildAt(0));
        assertEquals(View.VISIBLE, activity.mAdmobAdView.getVisibility());
        assertEquals(Math.round(admobWidth * density), activity.mAdmobAdView.getLayoutParams().width);
        assertEquals(Math.round(admobHeight * density), activity.mAdmobAdView.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void shortScreenGetsTheSmallBanners() {
        assertBanner(50, 320, 50);
    }

    /**
     * Same 470 dp height as the small case, but 520 dp is wide enough for the 468 by 60 dp banner,
     * so width alone changes the pick here.
     */
    @Test
    @Config(qualifiers = "w520dp-h470dp")
    public void shortWideScreenGetsTheFullBanner() {
        assertBanner(50, 468, 60);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void middleScreenGetsTheLargeBanners() {
        assertBanner(90, 320, 100);
    }

    /**
     * At 800 dp of height, both networks move past the 90 dp tier used at 640 dp to the 250 dp
     * rectangles.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void tallScreenGetsTheRectangles() {
        assertBanner(250, 300, 250);
    }

    @Test
    public void destroyedScreenTakesNoLateBanner() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Emptying the container first means any child found at the end can only come from the
        // load started on the next line.
        activity.mAdViewContainer.removeAllViews();
        activity.loadAdmobAdView();
        controller.pause().stop().destroy();
        // The load result runs only now, after destroy, so a count of zero shows that the
        // destroyed screen ignored it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.mAdViewContainer.getChildCount());
    }

    /**
     * Builds Advertise on a fully started MainActivity, passing the activity twice and its
     * main-thread executor, so callbacks land on the main looper that the tests idle. Each
     * callback appends its tag to calls.
     */
    private static Advertise advertise(List<String> calls) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Advertise advertise = new Advertise(activity, activity, ContextCompat.getMainExecutor(activity));
        advertise.setAfterAdDismiss(() -> calls.add("dismiss"));
        advertise.setAfterAdAll(() -> calls.add("all"));
        advertise.initAd();
        return advertise;
    }

    @Test
    public void loadedAdIsShownOnceThenCallbacksRunInOrder() {
        List<String> calls = new ArrayList<>();
        Advertise advertise = advertise(calls);
        advertise.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(advertise.getLoaded());

        // A loadAd while an ad is already held must keep the same object and not request a
        // replacement.
        InterstitialAd held = advertise.mInterstitialAd;
        advertise.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("no second request while an ad is held", held, advertise.mInterstitialAd);

        // showAd returns before any callback runs. Only after idling do they arrive, dismiss first
        // and then all, and the held ad is released.
        advertise.showAd();
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dismiss", "all"), calls);
        assertFalse(advertise.getLoaded());
    }

    @Test
    public void showWithoutAnAdLoadsThenShows() {
        List<String> calls = new ArrayList<>();
        Advertise advertise = advertise(calls);
        advertise.showAd();
        // With no ad held, showAd raises mLoadAndShow so that the pending load shows its ad as
        // soon as it arrives. The flag is cleared once that happens.
        assertTrue(advertise.mLoadAndShow);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(advertise.mLoadAndShow);
        assertEquals(List.of("dismiss", "all"), calls);
        assertFalse(advertise.getLoaded());

        // mLoadAndShow is already cleared, so this second load keeps its ad instead of showing it,
        // and calls still holds only the first two entries.
        advertise.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("a later load shows nothing unasked", advertise.mInterstitialAd);
        assertEquals(2, calls.size());
    }

    @Test
    public void showThatFailsToLoadPopsNoAdUpLater() {
        List<String> calls = new ArrayList<>();
        Advertise advertise = advertise(calls);
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // With no active network, the load started by showAd fails. Only all runs, since there was
        // no ad to dismiss.
        shadowOf(manager).setActiveNetworkInfo(null);
        advertise.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("all"), calls);

        // After the network comes back, the failed show must not be remembered: the next load is
        // held, not shown, and calls is unchanged.
        shadowOf(manager).setActiveNetworkInfo(connected);
        advertise.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the preloaded ad is held, not shown", advertise.getLoaded());
        assertEquals(List.of("all"), calls);
    }
}
