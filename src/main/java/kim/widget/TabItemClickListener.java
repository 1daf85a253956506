package kim.widget;

import android.view.View;

/**
 * A tap checks the tab; tapping a checked tab changes nothing.
 */
class TabItemClickListener implements View.OnClickListener {
    final MyTabItem tabItem;

    TabItemClickListener(MyTabItem tabItem) {
        this.tabItem = tabItem;
    }

    @Override
    public void onClick(View v) {
        // Always passes true, so a tap never unchecks a tab.
        tabItem.setChecked(true);
    }
}
