/*
 * Binds the launch-button layout to typed fields. inflate builds the view tree and hands its root
 * to bind, which looks up the required image view and wraps the root. The root is exposed both
 * through getRoot and as lockView, because that layout id sits on the root ConstraintLayout
 * itself.
 */
package com.dorvivel.touchlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvivel.touchlock.R;

public final class ActivityLaunchButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivLaunch;

    @NonNull
    public final ConstraintLayout lockView;

    private ActivityLaunchButtonBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivLaunch, @NonNull ConstraintLayout lockView) {
        this.rootView = rootView;
        this.ivLaunch = ivLaunch;
        this.lockView = lockView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLaunchButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLaunchButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view afterwards keeps the returned
        // root as the inflated layout rather than the parent; attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_launch_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLaunchButtonBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A break out of the labeled block skips the return and falls through to the exception,
        // with id still holding the view that was not found.
        missingId: {
            id = R.id.iv_launch;
            ImageView ivLaunch = ViewBindings.findChildViewById(rootView, id);
            if (ivLaunch == null) {
                break missingId;
            }

            // No lookup is made here: the root is cast directly, so a root that is not a
            // ConstraintLayout fails with ClassCastException.
            ConstraintLayout lockView = (ConstraintLayout) rootView;

            return new ActivityLaunchButtonBinding((ConstraintLayout) rootView, ivLaunch, lockView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
