/*
 * Robolectric tests for MainActivity's settings screen. They cover the default state of its
 * checkboxes and spinners, and saving those settings when the activity is torn down and restoring
 * them in a new instance. They also cover the link between the floating button and penguin boxes,
 * language switching through the apply button, and the two-press back exit. Settings tests destroy
 * the first activity before building the next one, so the save on teardown has run before the
 * restore reads the same preferences file. The back-press tests move mFinishCheckTime back instead
 * of waiting in real time.
 */
package com.dorvivel.touchlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static CheckBox box(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static Spinner spinner(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * On a fresh install: unlock by touch is on with spinner position 1, the close and floating
     * buttons are on, penguin is off, the block icon is on, and the language spinner sits on its
     * English entry.
     */
    @Test
    public void opensWithDefaultSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(box(activity, R.id.cbUnlock).isChecked());
        assertEquals(1, spinner(activity, R.id.spinner).getSelectedItemPosition());
        assertTrue(box(activity, R.id.cbClose).isChecked());
        assertTrue(box(activity, R.id.cbFloatingButton).isChecked());
        assertFalse(box(activity, R.id.cbPenguin).isChecked());
        assertTrue(box(activity, R.id.cbBlockIcon).isChecked());
        assertEquals(activity.locale_en, spinner(activity, R.id.spinner_language).getSelectedItemPosition());
    }

    @Test
    public void settingsAreKeptForTheNextStart() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        box(activity, R.id.cbUnlock).setChecked(false);
        spinner(activity, R.id.spinner).setSelection(3);
        box(activity, R.id.cbClose).setChecked(false);
        box(activity, R.id.cbPenguin).setChecked(true);
        box(activity, R.id.cbBlockIcon).setChecked(false);
        // Tearing the activity down is what writes the settings, so the preferences are read only
        // after it.
        first.pause().stop().destroy();

        SharedPreferences preferences = activity.getSharedPreferences(MainActivity.PREFERENCES_FILE_NAME, 0);
        // Spinner position 3 is stored as unlockCnt 5, and the untouched language is still stored
        // as en.
        assertEquals(5, preferences.getInt("unlockCnt", 0));
        assertEquals("en", preferences.getString("locale", null));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(box(next, R.id.cbUnlock).isChecked());
        assertEquals(3, spinner(next, R.id.spinner).getSelectedItemPosition());
        assertFalse(box(next, R.id.cbClose).isChecked());
        // cbFloatingButton was never touched and comes back checked, while every box that was
        // changed comes back as it was left.
        assertTrue(box(next, R.id.cbFloatingButton).isChecked());
        assertTrue(box(next, R.id.cbPenguin).isChecked());
        assertFalse(box(next, R.id.cbBlockIcon).isChecked());
    }

    @Test
    public void uncheckingTheFloatingButtonDisablesAndClearsPenguin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CheckBox penguin = box(activity, R.id.cbPenguin);
        penguin.setChecked(true);

        // Unchecking the floating button disables the penguin box and clears it. Checking it again
        // re-enables the box but does not restore the old tick.
        box(activity, R.id.cbFloatingButton).setChecked(false);
        assertFalse(penguin.isEnabled());
        assertFalse(penguin.isChecked());

        box(activity, R.id.cbFloatingButton).setChecked(true);
        assertTrue(penguin.isEnabled());
        assertFalse(penguin.isChecked());
    }

    /**
     * Choosing a spinner entry alone changes nothing. The click on the apply button makes the
     * choice take effect.
     */
    private static void applyLanguage(MainActivity activity, int position) {
        spinner(activity, R.id.spinner_language).setSelection(position);
        activity.findViewById(R.id.bt_language_apply).performClick();
    }

    @Test
    public void appliedLanguageShowsAndIsKept() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        // Applying Korean sets mLocale and relabels the launch button at once, and the next
        // instance starts with Korean already selected and shown.
        applyLanguage(activity, activity.locale_ko);
        assertEquals("ko", activity.mLocale);
        assertEquals("실행", ((Button) activity.findViewById(R.id.btn_launch)).getText().toString());
        first.pause().stop().destroy();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(next.locale_ko, spinner(next, R.id.spinner_language).getSelectedItemPosition());
        assertEquals("실행", ((Button) next.findViewById(R.id.btn_launch)).getText().toString());
    }

    @Test
    public void taiwanChineseTakesTheCountryBothWays() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        // zh_TW must set the country to TW in the configuration, which gives the traditional
        // label. Plain zh switches back to the simplified label.
        applyLanguage(activity, activity.locale_zh_TW);
        assertEquals("zh_TW", activity.mLocale);
        assertEquals("TW", activity.getResources().getConfiguration().locale.getCountry());
        assertEquals("啟動", ((Button) activity.findViewById(R.id.btn_launch)).getText().toString());

        applyLanguage(activity, activity.locale_zh);
        assertEquals("zh", activity.mLocale);
        assertEquals("启动", ((Button) activity.findViewById(R.id.btn_launch)).getText().toString());
        // Traditional is applied again before teardown, so the saved choice must restore the zh_TW
        // entry and not plain zh.
        applyLanguage(activity, activity.locale_zh_TW);
        first.pause().stop().destroy();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(next.locale_zh_TW, spinner(next, R.id.spinner_language).getSelectedItemPosition());
    }

    /**
     * With no saved choice and the system locale set to zh-TW, the first run keeps the country and
     * selects the zh_TW entry.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void firstRunTakesTheSystemLanguageWithItsCountry() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("zh_TW", activity.mLocale);
        assertEquals(activity.locale_zh_TW, spinner(activity, R.id.spinner_language).getSelectedItemPosition());
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the exit hint, and a second press soon after it finishes the
        // activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(activity.getString(R.string.exit_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsOnlyShowsTheHintAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A mFinishCheckTime 2.5 s old is past the two-second window, so this press counts as a
        // first press: one hint toast and no finish.
        activity.mFinishCheckTime = System.currentTimeMillis() - 2500;
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());

        // A value 1.5 s old is inside the window, so this press finishes the activity.
        activity.mFinishCheckTime = System.currentTimeMillis() - 1500;
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The close button finishes at once, without the back-press confirmation.
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
