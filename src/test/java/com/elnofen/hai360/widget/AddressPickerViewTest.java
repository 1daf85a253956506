/*
 * Opens AddressPickerView over a bare activity and clicks rows in its three columns (province,
 * city and district). It checks that a new choice higher up resets the columns below it to their
 * first row, and that confirming calls the listener with the positive button.
 */
package com.elnofen.hai360.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elnofen.hai360.AppTestRunner;

import kim.widget.AddressPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The area picker over the area table (asset area_sql) hands back the chosen province, city and
 * district codes.
 */
@RunWith(AppTestRunner.class)
public class AddressPickerViewTest {

    /**
     * The picker's children are its column lists in order, so column 0 is province, 1 is city and
     * 2 is district; the position doubles as the row id.
     */
    private static void click(ViewGroup picker, int column, int position) {
        ListView list = (ListView) picker.getChildAt(column);
        list.performItemClick(null, position, position);
    }

    @Test
    public void choosingCascadesAndConfirmReturnsTheCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record which button was pressed.
        final int[] which = {0};
        AddressPickerView picker = new AddressPickerView(activity);
        picker.setOnConfirmListener((dialog, button) -> which[0] = button);
        picker.show();
        assertEquals("first of each column by default", 10101, picker.getArea().areaId);

        // City row 1 is 102, and its districts reset to the first, 10201.
        click(picker, 1, 1);
        assertEquals(102, picker.getCity().areaId);
        assertEquals("a new city selects its first district", 10201, picker.getArea().areaId);

        // Province row 1 is 2, which resets the city to 201; district row 1 under it is 20102.
        click(picker, 0, 1);
        click(picker, 2, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listener runs only after the posted click is handled, so the looper is idled first.
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertEquals(2, picker.getProvince().areaId);
        assertEquals("a new province selects its first city", 201, picker.getCity().areaId);
        assertEquals(20102, picker.getArea().areaId);
    }
}
