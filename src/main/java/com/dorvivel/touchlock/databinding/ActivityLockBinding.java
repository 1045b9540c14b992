/*
 * Binds the lock layout to typed fields for its three image views and the root ConstraintLayout.
 * inflate creates the tree without attaching it, optionally adds it to a parent, then calls bind.
 * bind finds each child by id and builds the binding only when all three exist. lockView and the
 * private rootView refer to the same root view.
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

public final class ActivityLockBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBlock;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivLock;

    @NonNull
    public final ConstraintLayout lockView;

    private ActivityLockBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBlock,
            @NonNull ImageView ivClose, @NonNull ImageView ivLock,
            @NonNull ConstraintLayout lockView) {
        this.rootView = rootView;
        this.ivBlock = ivBlock;
        this.ivClose = ivClose;
        this.ivLock = ivLock;
        this.lockView = lockView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Any parent given here only supplies layout parameters; the view is added below, so
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLockBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in the order block, close, lock. Each one sets id first, so a missing view
        // leaves its own id in place for the error message after the block.
        missingId: {
            id = R.id.iv_block;
            ImageView ivBlock = ViewBindings.findChildViewById(rootView, id);
            if (ivBlock == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            // The lockView id belongs to the root itself, so the root is reused rather than
            // searched for among its children.
            ConstraintLayout lockView = (ConstraintLayout) rootView;

            return new ActivityLockBinding((ConstraintLayout) rootView, ivBlock, ivClose, ivLock,
                    lockView);
        }
        // The message carries the full resource name, e.g. "com.dorvivel.touchlock:id/iv_close"
        // when that view is the first one absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
