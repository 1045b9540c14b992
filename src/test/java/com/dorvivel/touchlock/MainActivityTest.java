package com.dorvivel.touchlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithDefaultSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(((CheckBox) activity.findViewById(R.id.cbUnlock)).isChecked());
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbClose)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbFloatingButton)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cbPenguin)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbBlockIcon)).isChecked());
        assertEquals(activity.locale_en, ((Spinner) activity.findViewById(R.id.spinner_language)).getSelectedItemPosition());
    }
}
