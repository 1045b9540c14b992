package com.dorvivel.touchlock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ContentMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ContentMainBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        // MainActivity looks its views up by id, so only the root is bound. It must be a
        // ConstraintLayout, or this cast throws ClassCastException.
        return new ContentMainBinding((ConstraintLayout) rootView);
    }
}
