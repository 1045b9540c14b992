/*
 * Robolectric tests for ForegroundService, its floating LaunchButtonActivity and the LockActivity
 * overlay. Each test builds the service from a start intent carrying the same extras that
 * MainActivity sends. It then acts through touches dispatched to the overlay views, through
 * broadcasts fired from the service's own notification PendingIntents, or by calling LockActivity
 * directly. Robolectric does not deliver the intents that the code sends back to the service, so
 * deliver takes them from the shadow queue and passes them to onStartCommand. Several waits sleep
 * in real time before idling the main looper, so some of these tests take seconds.
 */
package com.dorvivel.touchlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ServiceController<ForegroundService> start(boolean penguin) {
        return start(true, penguin);
    }

    /**
     * Unlock by touch is on with 3 taps, and the close button and block icon are on; only the
     * floating button and penguin vary. create followed by startCommand with start id 1 runs the
     * service's setup as the system would.
     */
    private ServiceController<ForegroundService> start(boolean floating, boolean penguin) {
        Intent intent = new Intent(app, ForegroundService.class).setAction(ForegroundService.START_FOREGROUND_ACTION)
                .putExtra("touchUnlock", true).putExtra("unlockCnt", 3).putExtra("xBtn", true)
                .putExtra("fBtn", floating).putExtra("pBtn", penguin).putExtra("bIcon", true);
        return Robolectric.buildService(ForegroundService.class, intent).create().startCommand(0, 1);
    }

    /** Hands the service the next intent that the app started it with, as the system would. */
    private void deliver(ForegroundService service, String action) {
        // Idles before reading the queue, so a startService posted from a handler has happened.
        // Idles again afterwards, so UI work posted while handling the intent has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(action, intent.getAction());
        service.onStartCommand(intent, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sleeps the test thread in real time rather than advancing the looper clock, then runs
     * whatever was posted to the main looper in the meantime.
     */
    private static void waitAndIdle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dispatches straight to the view, bypassing window routing. The given coordinates serve as
     * both the local and the raw position of the event.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Down and up at the same point with no move, which the overlays treat as a tap rather than a
     * drag.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
    }

    /**
     * Returns the resource id that the view's drawable was created from, so images are compared by
     * resource.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Checks the images of the posted notification's view, as the system shows it. */
    private void assertNotificationShows(int lock, int unlock) {
        // Reads the notification posted under F.NOTIFICATION_ID and inflates its custom content
        // view into a throwaway parent, as the system would render it.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(F.NOTIFICATION_ID);
        View view = posted.contentView.apply(app, new FrameLayout(app));
        assertEquals(lock, image(view.findViewById(R.id.btn_lock)));
        assertEquals(unlock, image(view.findViewById(R.id.btn_unLock)));
    }

    /**
     * Rebuilds the broadcast that the notification buttons carry, using job as both the extra and
     * the request code. With FLAG_NO_CREATE, getBroadcast returns null unless the service already
     * created a PendingIntent with that request code and a matching intent, and the send then
     * fails the test. Job 1 opens the main screen, job 2 locks and job 3 unlocks.
     */
    private void sendNotificationJob(int job) throws PendingIntent.CanceledException {
        Intent intent = new Intent(F.ACTION_NOTIFICATION).putExtra("JOB", job)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent.getBroadcast(app, job, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE).send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheNotificationTheButtonAndPreparesTheOverlay() {
        ForegroundService service = start(false).get();

        // The service must be in the foreground with the ongoing notification, and the
        // notification's channel must exist under F.ACTION_NOTIFICATION.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(F.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(F.ACTION_NOTIFICATION));
        // In the unlocked state the lock image is black and the unlock image is blue.
        assertNotificationShows(R.drawable.ic_lock_black, R.drawable.ic_unlock_blue);

        LaunchButtonActivity button = service.mLaunchButtonActivity;
        assertTrue(button.mLaunchView.isAttachedToWindow());
        assertEquals(R.drawable.ic_lock_button, image(button.mLaunchView.findViewById(R.id.iv_launch)));
        // The button starts at x = mDwt - mLbSizeS and y = (mDht - mSbHt) / 2 - mLbSizeSD. For
        // example, mDht 1920, mSbHt 60 and mLbSizeSD 75 give 930 - 75 = 855.
        assertEquals(button.mDwt - button.mLbSizeS, button.mLaunchParams.x);
        assertEquals((button.mDht - button.mSbHt) / 2 - button.mLbSizeSD, button.mLaunchParams.y);

        // The lock overlay is built at start but not attached, and it already holds the tap count
        // from the intent.
        assertFalse(service.mLockActivity.mLockView.isAttachedToWindow());
        assertEquals(3, service.mLockActivity.mUnlockCnt);
    }

    @Test
    public void penguinFramesChangeEvery15Seconds() throws InterruptedException {
        LaunchButtonActivity button = start(true).get().mLaunchButtonActivity;
        ImageView launch = button.mLaunchView.findViewById(R.id.iv_launch);
        // With penguin on, the button shows frame p1 at width mLbSizeL and moves to p2 once 15
        // seconds have passed in real time.
        assertEquals(R.drawable.p1, image(launch));
        assertEquals(button.mLbSizeL, launch.getLayoutParams().width);

        waitAndIdle(15500);
        assertEquals(R.drawable.p2, image(launch));
        button.close();
    }

    @Test
    public void draggingMovesTheButtonAndItsSpotIsKept() {
        ServiceController<ForegroundService> controller = start(false);
        LaunchButtonActivity button = controller.get().mLaunchButtonActivity;
        // The button follows the finger's raw point: x becomes 400 - mLbSizeSD and y becomes 600 -
        // mLbSizeSD - mSbHt.
        touch(button.mLaunchView, MotionEvent.ACTION_DOWN, 500, 800);
        touch(button.mLaunchView, MotionEvent.ACTION_MOVE, 400, 600);
        touch(button.mLaunchView, MotionEvent.ACTION_UP, 400, 600);

        assertEquals(400 - button.mLbSizeSD, button.mLaunchParams.x);
        assertEquals(600 - button.mLbSizeSD - button.mSbHt, button.mLaunchParams.y);
        // A drag ends without sending the service any intent, so it does not lock the screen.
        assertNull("a drag is no tap", shadowOf(app).getNextStartedService());

        // After a stop, a new service instance must place its button at the dragged spot, so the
        // position outlives the service.
        deliverStop(controller.get());
        LaunchButtonActivity next = start(false).get().mLaunchButtonActivity;
        assertEquals(400 - button.mLbSizeSD, next.mLaunchParams.x);
        assertEquals(600 - button.mLbSizeSD - button.mSbHt, next.mLaunchParams.y);
    }

    /**
     * Delivers the stop action directly with start id 3, then idles so the posted teardown runs.
     */
    private void deliverStop(ForegroundService service) {
        service.onStartCommand(new Intent(app, ForegroundService.class).setAction(ForegroundService.STOP_FOREGROUND_ACTION), 0, 3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOnTheButtonLocks() throws InterruptedException {
        ForegroundService service = start(false).get();
        // The tap does not lock by itself; it sends UPDATE_LAUNCH_ACTION back to the service. Only
        // delivering that intent hides the button, attaches the lock overlay and swaps the
        // notification images.
        tap(service.mLaunchButtonActivity.mLaunchView);
        deliver(service, ForegroundService.UPDATE_LAUNCH_ACTION);

        assertFalse(service.mLaunchButtonActivity.mLaunchView.isAttachedToWindow());
        assertNotificationShows(R.drawable.ic_lock_blue, R.drawable.ic_unlock_black);
        LockActivity lock = service.mLockActivity;
        assertTrue(lock.mLockView.isAttachedToWindow());
        assertEquals(View.VISIBLE, lock.mIvLockUnlock.getVisibility());
        // The big lock image shows on locking and is gone within 900 ms.
        assertEquals(R.drawable.ic_lock_blue_big, image((ImageView) lock.mIvLockUnlock));

        waitAndIdle(900);
        assertEquals(View.GONE, lock.mIvLockUnlock.getVisibility());
    }

    @Test
    public void notificationLockButtonLocks() throws Exception {
        ForegroundService service = start(false).get();
        // Job 2 locks within the broadcast handling itself, with no deliver step, yet the button,
        // overlay and notification have already changed.
        sendNotificationJob(2);

        assertFalse(service.mLaunchButtonActivity.mLaunchView.isAttachedToWindow());
        assertTrue(service.mLockActivity.mLockView.isAttachedToWindow());
        assertNotificationShows(R.drawable.ic_lock_blue, R.drawable.ic_unlock_black);
    }

    @Test
    public void blockedScreenTakesTouchesAndTheIconFollowsTheFinger() throws InterruptedException {
        ForegroundService service = start(false).get();
        LockActivity lock = service.mLockActivity;
        // open attaches the overlay directly, without going through the notification or the
        // button.
        lock.open();
        touch(lock.mLockView, MotionEvent.ACTION_DOWN, 300, 500);
        touch(lock.mLockView, MotionEvent.ACTION_MOVE, 320, 540);

        // While the finger is down, the block icon follows it, with its margins set to the touch
        // point minus mBiSizeD, and the close icon appears.
        assertEquals(View.VISIBLE, lock.mIvBlock.getVisibility());
        assertEquals(320 - lock.mBiSizeD, lock.mBiconParams.getMarginStart());
        assertEquals(540 - lock.mBiSizeD, lock.mBiconParams.topMargin);
        assertEquals(View.VISIBLE, lock.mIvClose.getVisibility());

        touch(lock.mLockView, MotionEvent.ACTION_UP, 320, 540);
        // Lifting the finger hides the block icon at once. The close icon stays for at least one
        // second and is gone by 2.3 s, while the overlay stays attached because one touch does not
        // unlock it.
        assertEquals(View.GONE, lock.mIvBlock.getVisibility());
        waitAndIdle(1000);
        assertEquals(View.VISIBLE, lock.mIvClose.getVisibility());
        waitAndIdle(1300);
        assertEquals(View.GONE, lock.mIvClose.getVisibility());
        assertTrue(lock.mLockView.isAttachedToWindow());
    }

    /** Locks, unlocks by the given way, and checks that all comes back after the short delay. */
    private void assertUnlocks(ForegroundService service, Runnable unlock) throws InterruptedException {
        // Locks the same way as the tap test and waits 800 ms both before and after unlocking, so
        // the delayed close has sent UPDATE_CLOSE_ACTION before it is delivered.
        tap(service.mLaunchButtonActivity.mLaunchView);
        deliver(service, ForegroundService.UPDATE_LAUNCH_ACTION);
        waitAndIdle(800);
        unlock.run();
        waitAndIdle(800);
        deliver(service, ForegroundService.UPDATE_CLOSE_ACTION);

        // Unlocking detaches the overlay, brings the floating button back and restores the
        // unlocked notification images.
        assertFalse(service.mLockActivity.mLockView.isAttachedToWindow());
        assertTrue(service.mLaunchButtonActivity.mLaunchView.isAttachedToWindow());
        assertNotificationShows(R.drawable.ic_lock_black, R.drawable.ic_unlock_blue);
    }

    @Test
    public void setNumberOfTapsUnlocks() throws InterruptedException {
        ForegroundService service = start(false).get();
        assertUnlocks(service, () -> {
            LockActivity lock = service.mLockActivity;
            // With unlockCnt at 3, two taps send nothing yet. The third shows the big unlock image
            // and starts the unlock.
            tap(lock.mLockView);
            tap(lock.mLockView);
            assertNull(shadowOf(app).getNextStartedService());
            tap(lock.mLockView);
            assertEquals(R.drawable.ic_unlock_blue_big, image((ImageView) lock.mIvLockUnlock));
        });
    }

    @Test
    public void tapsCountOnlyWithinOneSecondOfTheFirst() throws InterruptedException {
        LockActivity lock = start(false).get().mLockActivity;
        lock.open();
        tap(lock.mLockView);
        tap(lock.mLockView);
        // Moving the first-tap time 1.1 s back puts the third tap outside the one-second window,
        // so the count restarts at 1. The fourth tap makes it 2, short of 3, so nothing is sent.
        lock.mFinishCheckTime = System.currentTimeMillis() - 1100;
        tap(lock.mLockView);
        assertEquals(1, lock.mExecuteCnt);
        tap(lock.mLockView);
        assertEquals(2, lock.mExecuteCnt);
        waitAndIdle(800);
        assertNull(shadowOf(app).getNextStartedService());
        lock.close();
    }

    @Test
    public void closeButtonBackKeyAndNotificationUnlock() throws Exception {
        ForegroundService service = start(false).get();
        // Each of the three ways runs through a full lock and unlock cycle on the same service in
        // turn.
        assertUnlocks(service, () -> service.mLockActivity.mIvClose.performClick());
        // The back key goes to the focused window, as the system hands it on.
        assertUnlocks(service, () -> InstrumentationRegistry.getInstrumentation().getUiAutomation()
                .injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), true));
        assertUnlocks(service, () -> {
            try {
                // Job 3 unlocks from the notification. Its checked exception is rethrown as an
                // AssertionError because a Runnable cannot throw it.
                sendNotificationJob(3);
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void withoutTheFloatingButtonUnlockBringsNoButtonBack() throws Exception {
        ForegroundService service = start(false, false).get();
        // With fBtn false, no floating button is created at all.
        assertNull(service.mLaunchButtonActivity);
        sendNotificationJob(2);
        // delayClose(0) starts the unlock with no wait, and the close action it sends is delivered
        // after 300 ms.
        service.mLockActivity.delayClose(0);
        waitAndIdle(300);
        deliver(service, ForegroundService.UPDATE_CLOSE_ACTION);

        assertFalse(service.mLockActivity.mLockView.isAttachedToWindow());
        // Unlocking must not create a button that was never asked for.
        assertNull(service.mLaunchButtonActivity);
    }

    @Test
    public void notificationIconOpensTheMainScreen() throws Exception {
        start(false);
        sendNotificationJob(1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Starting an activity from the service needs FLAG_ACTIVITY_NEW_TASK, since there is no
        // existing activity task to join.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void stopRemovesEverything() {
        ServiceController<ForegroundService> controller = start(false);
        ForegroundService service = controller.get();
        // The lock overlay is opened as well, so the stop must detach both overlays.
        service.mLockActivity.open();
        deliverStop(service);

        assertFalse(service.mLaunchButtonActivity.mLaunchView.isAttachedToWindow());
        assertFalse(service.mLockActivity.mLockView.isAttachedToWindow());
        // The stop takes the service out of the foreground, stops the service itself and cancels
        // its notification.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        // After destroy, no registered receiver matches ACTION_NOTIFICATION any more.
        controller.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(F.ACTION_NOTIFICATION)).isEmpty());
    }
}
