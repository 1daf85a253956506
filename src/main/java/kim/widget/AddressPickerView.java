package kim.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldalia.hai360.bean.AreaBean;
import com.elnofen.hai360.base.AreaDatabaseHelper;

import java.util.ArrayList;

/**
 * province / city / district picker in a dialog: three columns from the local area table; choosing
 * a row fills the next column and selects its first row. The confirm listener gets BUTTON_POSITIVE.
 */
public class AddressPickerView extends LinearLayout implements AdapterView.OnItemClickListener {

    private final ArrayList<AreaBean> provinces;
    private final ListView[] columns = new ListView[3];
    private final AreaBean[] selected = new AreaBean[3];
    private DialogInterface.OnClickListener confirmListener;
    private AlertDialog dialog;

    public AddressPickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new ListView(context);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[i].setOnItemClickListener(this);
            // Width 0 with weight 1 gives three equal columns, each 300 dp high.
            addView(columns[i], new LayoutParams(0, (int) (300 * getResources().getDisplayMetrics().density), 1f));
        }
        // The tree is read once. The columns only show lists taken from it.
        provinces = new AreaDatabaseHelper(context).loadAreaTree().childAreas;
        // Cascades through select, so all three columns open on their first rows.
        fill(0, provinces);
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    public void show() {
        // The dialog is built on the first show and takes the confirm listener set by then.
        // setOnConfirmListener must come before that.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).setTitle("选择地区").setView(this)
                    .setPositiveButton("确定", confirmListener).setNegativeButton("取消", null).create();
        }
        dialog.show();
    }

    public AreaBean getProvince() {
        return selected[0];
    }

    public AreaBean getCity() {
        return selected[1];
    }

    /**
     * Null when the chosen city has no districts.
     */
    public AreaBean getArea() {
        return selected[2];
    }

    /**
     * Shows the areas in the given column and selects the first, which cascades to the columns
     * after it; an empty list clears this column and the ones after it.
     */
    private void fill(int column, ArrayList<AreaBean> areas) {
        ArrayList<String> names = new ArrayList<String>();
        for (AreaBean area : areas) {
            names.add(area.name);
        }
        columns[column].setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_single_choice, names));
        if (areas.isEmpty()) {
            for (int i = column; i < columns.length; i++) {
                // Selections from this column on are cleared, so getArea returns null for a city
                // without districts. This column keeps its empty adapter.
                selected[i] = null;
                if (i > column) {
                    // Later columns are emptied so they show no rows of an earlier choice.
                    columns[i].setAdapter(null);
                }
            }
        } else {
            select(column, 0);
        }
    }

    private void select(int column, int position) {
        columns[column].setItemChecked(position, true);
        // Column 0 reads provinces. Later columns read the children of the area chosen in the
        // column before, which is always set by then.
        AreaBean area = column == 0 ? provinces.get(position) : selected[column - 1].childAreas.get(position);
        selected[column] = area;
        if (column + 1 < columns.length) {
            // Recursion stops after column 2, so at most three levels are read.
            fill(column + 1, area.childAreas);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < columns.length; i++) {
            // Finds which column was tapped. position indexes that column's own list.
            if (columns[i] == parent) {
                select(i, position);
            }
        }
    }
}
