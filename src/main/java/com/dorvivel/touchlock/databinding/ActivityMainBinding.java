/*
 * Binds the main activity layout, whose root is a CoordinatorLayout holding an included content
 * layout with the coordinatorLayout id. bind finds that child, passes it to
 * ContentMainBinding.bind for its own views and stores the nested binding. inflate feeds the newly
 * created tree into bind.
 */
package com.dorvivel.touchlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvivel.touchlock.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ContentMainBinding coordinatorLayout;

    private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ContentMainBinding coordinatorLayout) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This follows the same pattern as the other bindings: inflate detached, then add to the
        // parent only when asked, so getRoot always returns this layout's root.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.coordinatorLayout;
            View coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }
            // Failures inside the nested bind propagate from ContentMainBinding.bind rather than
            // through this method's missingId path.
            ContentMainBinding binding_coordinatorLayout = ContentMainBinding.bind(coordinatorLayout);

            return new ActivityMainBinding((CoordinatorLayout) rootView, binding_coordinatorLayout);
        }
        // Reached only when the included content view is absent; getResourceName turns the id into
        // its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
