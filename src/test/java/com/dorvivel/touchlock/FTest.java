/*
 * Robolectric tests for the F helpers. They cover snackbar display on a live MainActivity, log
 * formatting read back through ShadowLog, and a sleep that returns early and logs when the thread
 * is interrupted.
 */
package com.dorvivel.touchlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FTest {

    /**
     * Idles first so that a posted snackbar is laid out, then searches the whole window. A null
     * result means no snackbar is showing.
     */
    private static TextView snackbarText(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void snackbarShowsTheMessageOnTheViewsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        F.snakbar(activity.findViewById(R.id.btn_launch), "Hello");

        TextView text = snackbarText(activity);
        assertNotNull(text);
        assertEquals("Hello", text.getText().toString());
    }

    @Test
    public void snackbarDoesNothingWithoutAViewOrAMessage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = activity.findViewById(R.id.btn_launch);
        // A null view and a null message are each passed once. Neither may show a snackbar or
        // throw.
        F.snakbar(null, "Hello");
        F.snakbar(view, null);

        assertNull(snackbarText(activity));
    }

    @Test
    public void logWritesTheMessageAndValueOrNull() {
        // A name and a value log as [count=3], and a null argument logs as [NULL], both under the
        // same tag.
        F.log("count", 3);
        F.log(null);

        assertEquals("[count=3]", ShadowLog.getLogsForTag("USER_LOG : ").get(0).msg);
        assertEquals("[NULL]", ShadowLog.getLogsForTag("USER_LOG : ").get(1).msg);
    }

    @Test
    public void sleepWaitsAndAnInterruptionEndsItEarly() {
        long start = System.nanoTime();
        F.sleep(50);
        assertTrue(System.nanoTime() - start >= 50_000_000L);

        // Setting the interrupt flag beforehand makes the sleep throw at once. The 5000 ms request
        // therefore returns within a second and writes one entry under its error tag.
        Thread.currentThread().interrupt();
        start = System.nanoTime();
        F.sleep(5000);
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        assertEquals(1, ShadowLog.getLogsForTag("Thread.sleep ERROR").size());
    }
}
