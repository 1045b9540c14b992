/*
 * Resolves the package's launcher activity, drives it through setup, then walks the content view
 * tree depth first, printing one line per view with its id name, text, checked state or spinner
 * selection.
 */
package com.dorvivel.touchlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, in Robolectric, and prints what its main screen shows. The
 * README's start command runs it; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the activity through create, start and resume, so the layout is inflated
        // and attached before it is printed.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The content frame holds the layout set by setContentView, which leaves the window's
        // decor views out of the output.
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) line += " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
        // CompoundButton extends TextView, so a checkbox line carries both its text and its state.
        if (view instanceof CompoundButton) line += ((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]";
        if (view instanceof Spinner) line += " selected: " + ((Spinner) view).getSelectedItem();
        System.out.println(line);
        if (view instanceof ViewGroup) {
            // Each level adds two spaces, so a grandchild of the root is printed with four spaces
            // of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
