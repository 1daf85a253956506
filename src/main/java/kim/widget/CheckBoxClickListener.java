/*
 * On any click, sets the held box to the opposite of isChecked; the clicked view is ignored.
 */
package kim.widget;

import android.view.View;

/**
 * A tap toggles the box.
 */
class CheckBoxClickListener implements View.OnClickListener {
    final MyCheckBox checkBox;

    CheckBoxClickListener(MyCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
