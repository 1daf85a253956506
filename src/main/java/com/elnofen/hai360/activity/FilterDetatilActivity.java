/*
 * Lists the options of one filter type from FilterManager with the current choice marked. On
 * confirm it stores mSelectBean as that type's selection and returns RESULT_OK. The type and its
 * title come from the extras FilterActivity sets.
 */
package com.elnofen.hai360.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.FilterDetailAdapter;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.FilterBean;
import com.elnofen.hai360.bean.FilterManager;

import java.util.ArrayList;

/**
 * 类描述：筛选
 */
public class FilterDetatilActivity extends BaseActivity implements View.OnClickListener {
    /** 筛选类型内容 */
    ArrayList<FilterBean> mBeans;
    /**
     * Starts as the type's stored selection, which may be null; it is what the confirm button
     * saves.
     */
    FilterBean mSelectBean;
    private String mFilterType;
    private String mFilterTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_detail);

        mFilterType = getIntent().getStringExtra("FILTER_TYPE");
        mFilterTypeName = getIntent().getStringExtra("FILTER_TYPE_NAME");

        // Both lookups use the type key from the intent; a missing extra gives a null key.
        mBeans = FilterManager.getInstance().getFilterList(mFilterType);
        mSelectBean = FilterManager.getInstance().getSelected(mFilterType);

        prepareView();
    }

    private void prepareView() {
        ListView listView = (ListView) findViewById(R.id.filter_list);
        FilterDetailAdapter adapter = new FilterDetailAdapter(this, mBeans);
        adapter.setSelectedBean(mSelectBean);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new DetailItemClickListener(this, adapter));

        initHeader(findViewById(R.id.header_view), mFilterTypeName, "", this, null);

        TextView text = (TextView) findViewById(R.id.right);
        text.setVisibility(View.VISIBLE);
        text.setText("确定");
        text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.right) {
            // With no selection the screen closes without a result, so
            // FilterActivity.onActivityResult ignores it.
            if (mSelectBean != null) {
                FilterManager.getInstance().setSelected(mFilterType, mSelectBean);
                setResult(RESULT_OK);
            }
            finish();
        }
    }
}
