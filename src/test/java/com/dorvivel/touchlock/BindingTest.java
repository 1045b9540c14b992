/*
 * Robolectric tests for the generated view bindings of the main, lock and launch-button layouts.
 * Each layout is inflated with the application's LayoutInflater, and the test checks that the
 * bound fields are the views with the expected ids. The last test binds a bare ConstraintLayout to
 * show that a missing required view raises a NullPointerException whose message names the full
 * resource id.
 */
package com.dorvivel.touchlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvivel.touchlock.databinding.ActivityLaunchButtonBinding;
import com.dorvivel.touchlock.databinding.ActivityLockBinding;
import com.dorvivel.touchlock.databinding.ActivityMainBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void mainBindingBindsTheIncludedContent() {
        ActivityMainBinding binding = ActivityMainBinding.inflate(inflater);
        assertEquals(R.id.coordinatorLayout, binding.coordinatorLayout.getRoot().getId());
        // cbUnlock's parent is the included layout's root, so the main binding reaches into the
        // included content rather than holding a separate copy of it.
        assertSame(binding.coordinatorLayout.getRoot(), binding.getRoot().findViewById(R.id.cbUnlock).getParent());
    }

    @Test
    public void lockBindingBindsItsViewsAndAttachesWhenAsked() {
        FrameLayout parent = new FrameLayout(context);
        // With attachToParent set to true, the root is added to parent as its first child.
        ActivityLockBinding binding = ActivityLockBinding.inflate(inflater, parent, true);
        assertSame(binding.getRoot(), parent.getChildAt(0));
        // The root view itself is exposed a second time as the lockView field.
        assertSame(binding.getRoot(), binding.lockView);
        assertEquals(R.id.iv_block, binding.ivBlock.getId());
        assertEquals(R.id.iv_close, binding.ivClose.getId());
        assertEquals(R.id.iv_lock, binding.ivLock.getId());
    }

    @Test
    public void launchButtonBindingBindsItsButton() {
        ActivityLaunchButtonBinding binding = ActivityLaunchButtonBinding.inflate(inflater);
        assertSame(binding.getRoot(), binding.lockView);
        assertEquals(R.id.iv_launch, binding.ivLaunch.getId());
    }

    @Test
    public void aMissingViewFailsNamingItsId() {
        ConstraintLayout root = new ConstraintLayout(context);
        ImageView block = new ImageView(context);
        block.setId(R.id.iv_block);
        root.addView(block);

        // iv_block is present, so the lock binding gets past it and fails on iv_close. The main
        // binding fails on coordinatorLayout instead, and each message carries the
        // package-qualified id name.
        NullPointerException lock = assertThrows(NullPointerException.class, () -> ActivityLockBinding.bind(root));
        assertEquals("Missing required view with ID: com.dorvivel.touchlock:id/iv_close", lock.getMessage());
        NullPointerException main = assertThrows(NullPointerException.class, () -> ActivityMainBinding.bind(root));
        assertEquals("Missing required view with ID: com.dorvivel.touchlock:id/coordinatorLayout", main.getMessage());
    }
}
