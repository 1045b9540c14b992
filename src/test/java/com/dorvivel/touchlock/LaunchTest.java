/*
 * Robolectric tests for MainActivity's launch and remove buttons and for UserDialog. Each test
 * opens a started MainActivity and then sets the notification and overlay permissions through
 * shadows, so the button handlers see those values when clicked. A launch either starts
 * ForegroundService with the screen's settings as extras, asks for notification permission through
 * a UserDialog followed by the permission result, or sends the user to the overlay settings
 * screen. Results are read from the next started service or activity and from the latest dialog or
 * toast.
 */
package com.dorvivel.touchlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Permissions are set after setup, so only the later button handlers see them. Passing overlay
     * as false makes Settings.canDrawOverlays report false.
     */
    private static MainActivity open(boolean notifications, boolean overlay) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (notifications) shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(overlay);
        return activity;
    }

    /**
     * Reads the dialog's tvMessage text, which the tests use to tell which dialog is showing.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    /**
     * Pops the next intent passed to startService from the shadow's queue. A null result means no
     * service was started.
     */
    private static Intent nextService(MainActivity activity) {
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    @Test
    public void launchStartsTheServiceWithTheScreensSettings() {
        // Spinner position 2 arrives as unlockCnt 4, just as position 3 gives 5 in
        // MainActivityTest. xBtn, fBtn and bIcon stay on from the defaults, while pBtn follows the
        // checked penguin box.
        MainActivity activity = open(true, true);
        ((CheckBox) activity.findViewById(R.id.cbUnlock)).setChecked(false);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        ((CheckBox) activity.findViewById(R.id.cbPenguin)).setChecked(true);

        activity.findViewById(R.id.btn_launch).performClick();

        Intent intent = nextService(activity);
        // The intent must name ForegroundService and the start action, and carry each setting
        // under the key checked below.
        assertEquals(ForegroundService.START_FOREGROUND_ACTION, intent.getAction());
        assertEquals(ForegroundService.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("touchUnlock", true));
        assertEquals(4, intent.getIntExtra("unlockCnt", 0));
        assertTrue(intent.getBooleanExtra("xBtn", false));
        assertTrue(intent.getBooleanExtra("fBtn", false));
        assertTrue(intent.getBooleanExtra("pBtn", false));
        assertTrue(intent.getBooleanExtra("bIcon", false));
        assertEquals(activity.getString(R.string.toolbar_created), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeTellsTheServiceToStop() {
        MainActivity activity = open(true, true);
        // Remove sends the stop action to the same service and confirms it with a toast.
        activity.findViewById(R.id.btn_remove).performClick();

        assertEquals(ForegroundService.STOP_FOREGROUND_ACTION, nextService(activity).getAction());
        assertEquals(activity.getString(R.string.toolbar_removed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the permission dialog: checks its text, presses OK, and checks that POST_NOTIFICATIONS
     * was requested. Robolectric does not deliver the answer, so it is passed to
     * onRequestPermissionsResult directly. A grant is also recorded in the shadow, so later
     * permission checks agree with the answer.
     */
    private static void answerNotificationRequest(MainActivity activity, int result) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.req_permission), message(dialog));
        dialog.findViewById(R.id.btnOk).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
    }

    @Test
    public void refusedNotificationPermissionShowsTheErrorAndStartsNothing() {
        MainActivity activity = open(false, true);
        activity.findViewById(R.id.btn_launch).performClick();
        answerNotificationRequest(activity, PackageManager.PERMISSION_DENIED);

        // A refusal shows the error dialog and starts no service.
        assertEquals(activity.getString(R.string.error_permission), message(ShadowDialog.getLatestDialog()));
        assertNull(nextService(activity));
    }

    @Test
    public void grantedNotificationPermissionGoesOnToStart() {
        MainActivity activity = open(false, true);
        activity.findViewById(R.id.btn_launch).performClick();
        answerNotificationRequest(activity, PackageManager.PERMISSION_GRANTED);

        // A grant continues straight into the launch, with no second click needed.
        assertEquals(ForegroundService.START_FOREGROUND_ACTION, nextService(activity).getAction());
    }

    @Test
    public void missingOverlayPermissionOpensItsSettingsScreen() {
        MainActivity activity = open(true, false);
        activity.findViewById(R.id.btn_launch).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without overlay permission, the dialog's OK opens the system overlay settings for this
        // package, and no service starts.
        assertEquals(activity.getString(R.string.overlay_permission), message(dialog));
        dialog.findViewById(R.id.btnOk).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.dorvivel.touchlock", settings.getDataString());
        assertNull(nextService(activity));
    }

    @Test
    public void userDialogShowsItsTextsAndReportsOkOnAnyDismissal() {
        MainActivity activity = open(true, true);
        int[] result = {0};
        // The listener stores the code it receives, so result shows what the dialog reported.
        UserDialog dialog = new UserDialog(activity, "Title", "Message", "Fine", r -> result[0] = r);
        dialog.show();
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Message", message(dialog));
        assertEquals("Fine", ((TextView) dialog.findViewById(R.id.btnOk)).getText().toString());

        // Cancelling, rather than pressing the OK button, still closes the dialog and reports OK.
        dialog.cancel();
        assertFalse(dialog.isShowing());
        assertEquals(UserDialog.OK, result[0]);
    }
}
