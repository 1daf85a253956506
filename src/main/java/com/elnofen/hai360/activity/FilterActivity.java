/*
 * Filter summary screen with one row per filter level that has options, each showing that level's
 * current choice. setupData builds the rows from FilterManager and stores a default choice for any
 * level without one. Row clicks go to FilterItemClickListener, and startFilterDetailActivity opens
 * FilterDetatilActivity for a type. When the detail screen returns RESULT_OK, the chosen name is
 * copied into the matching row. The header's right button returns RESULT_OK only if anything
 * changed, while the confirm button resets every level.
 */
package com.elnofen.hai360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.FilterAdapter;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.FilterBean;
import com.elnofen.hai360.bean.FilterManager;

import java.util.ArrayList;

/**
 * 类描述：筛选
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows shown by the adapter, one per level with options, in level order.
     */
    ArrayList<FilterBean> filterBeanList = new ArrayList<FilterBean>();

    private FilterAdapter adapter;

    String mSelectType;

    /**
     * Set by clearAll or by any returned selection. It decides whether closing via the header
     * returns RESULT_OK.
     */
    private boolean hasChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        prepareView();
    }

    /**
     * 功能描述：初始数据
     */
    private void setupData() {

        ArrayList<FilterBean> primaryList = FilterManager.getInstance().getPrimaryList();
        // A level is shown only when its option list is non-null and non-empty, so row positions
        // shift when a level is skipped. For example, with no secondary options the tertiary row
        // sits at position 1.
        if (primaryList != null && primaryList.size() > 0) {
            FilterBean primarySelected = FilterManager.getInstance().getPrimarySelected();
            if (primarySelected != null) {
                filterBeanList.add(primarySelected);
            } else {
                filterBeanList.add(FilterBean.defaultPrimary());
                // With no stored choice the default is both shown and stored, so later lookups by
                // type find a selection.
                FilterManager.getInstance().setPrimarySelected(FilterBean.defaultPrimary());
            }
        }

        ArrayList<FilterBean> secondaryList = FilterManager.getInstance().getSecondaryList();
        if (secondaryList != null && secondaryList.size() > 0) {
            FilterBean secondarySelected = FilterManager.getInstance().getSecondarySelected();
            if (secondarySelected != null) {
                filterBeanList.add(secondarySelected);
            } else {
                filterBeanList.add(FilterBean.defaultSecondary());
                FilterManager.getInstance().setSecondarySelected(FilterBean.defaultSecondary());
            }
        }

        ArrayList<FilterBean> tertiaryList = FilterManager.getInstance().getTertiaryList();
        if (tertiaryList != null && tertiaryList.size() > 0) {
            FilterBean tertiarySelected = FilterManager.getInstance().getTertiarySelected();
            if (tertiarySelected != null) {
                filterBeanList.add(tertiarySelected);
            } else {
                filterBeanList.add(FilterBean.defaultTertiary());
                FilterManager.getInstance().setTertiarySelected(FilterBean.defaultTertiary());
            }
        }

        ArrayList<FilterBean> quaternaryList = FilterManager.getInstance().getQuaternaryList();
        if (quaternaryList != null && quaternaryList.size() > 0) {
            FilterBean quaternarySelected = FilterManager.getInstance().getQuaternarySelected();
            if (quaternarySelected != null) {
                filterBeanList.add(quaternarySelected);
            } else {
                filterBeanList.add(FilterBean.defaultQuaternary());
                FilterManager.getInstance().setQuaternarySelected(FilterBean.defaultQuaternary());
            }
        }

    }

    private void prepareView() {
        // setupData must run first, because the adapter takes the list it fills.
        setupData();
        adapter = new FilterAdapter(this, filterBeanList);
        ListView listView = (ListView) findViewById(R.id.filter_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new FilterItemClickListener(this));

        findViewById(R.id.confirm_btn).setOnClickListener(this);

        initHeader(findViewById(R.id.header_view), "筛选", "", this, null);

        TextView text = (TextView) findViewById(R.id.right);
        text.setVisibility(View.VISIBLE);
        text.setText("确定");
        text.setOnClickListener(this);
    }

    private void setFilterType(String type, FilterBean primarySelected) {
        if (primarySelected != null) {
            // Matches rows by filter_type and copies only the selected name into each matching
            // row.
            for (int i = 0; i < filterBeanList.size(); i++) {
                if (filterBeanList.get(i).filter_type.equals(type)) {
                    if (primarySelected != null) {
                        filterBeanList.get(i).filter_name = primarySelected.filter_name;
                    }
                }
            }
        }

    }

    private void clearAll() {

        hasChanged = true;

        for (int i = 0; i < filterBeanList.size(); i++) {
            // Every row gets the same fixed label before FilterManager clears its stored choices.
            filterBeanList.get(i).filter_name = "全部";
        }

        adapter.notifyDataSetChanged();

        FilterManager.getInstance().resetAll();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FilterDetatilActivity returns RESULT_OK only after storing a selection, so FilterManager
        // holds one for the type it was opened with.
        if (resultCode == RESULT_OK) {

            hasChanged = true;

            FilterBean primarySelected = FilterManager.getInstance()
                    .getSelected(mSelectType);
            setFilterType(mSelectType, primarySelected);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开筛选详情页
     */
    final void startFilterDetailActivity(String type, String title) {
        Intent intent = new Intent(FilterActivity.this, FilterDetatilActivity.class);
        intent.putExtra("FILTER_TYPE", type);
        intent.putExtra("FILTER_TYPE_NAME", title);
        // The extra keys match those FilterDetatilActivity reads in onCreate, and the result comes
        // back to onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.confirm_btn) {

            clearAll();

        } else if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.right) {

            // Without a change the result stays RESULT_CANCELED.
            if (hasChanged) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

}
