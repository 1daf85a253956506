/*
 * Shows one goods parameter as a name label over a grid of value buttons, with a button to
 * collapse or expand a long grid. The constructor sizes the grid, preselects the value for the
 * current sku and builds the ParamValueAdapter. One GoodsParamViewClickListener handles all taps
 * through this view's package-private fields and reports choices to the ParamSelectListener.
 * setFilter passes the selected names to the value map and re-allows selection.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.GoodsParamKeyValuesBean;
import com.elnofen.hai360.bean.GoodsParamValueBean;
import com.elnofen.hai360.bean.GoodsParamsMapListBean;
import com.elnofen.hai360.utils.DensityUtils;

//商品参数栏目
public class ParamView extends LinearLayout {

    public interface ParamSelectListener {
        void onParamSelected(String paramName, GoodsParamValueBean valueBean, int index);
    }

    GoodsParamValueBean selectedValue;

    private String sku;
    /**
     * This row's position among the parameters, given back to the listener and to updateEnable.
     * Set it with setIndex before calling setFilter.
     */
    int index;
    private OnClickListener clickListener = new GoodsParamViewClickListener(this);
    ParamValueAdapter paramAdapter;
    GoodsParamKeyValuesBean paramBean;
    private GoodsParamsMapListBean valueMapList;
    ParamSelectListener valueChangeListener;

    private TextView nameView;
    private GridView gridView;
    TextView expandButton;

    /**
     * 参数构造
     * @param context
     * @param goodsParamKeyValuesBean
     */
    public ParamView(Context context, GoodsParamKeyValuesBean goodsParamKeyValuesBean, GoodsParamsMapListBean goodsParamsMapListBean, String sku) {
        super(context);
        paramBean = goodsParamKeyValuesBean;
        this.sku = sku;
        if (goodsParamsMapListBean != null) {
            valueMapList = goodsParamsMapListBean;
        } else {
            valueMapList = new GoodsParamsMapListBean();
        }
        addView(LayoutInflater.from(context).inflate(R.layout.view_params, null),
                new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        bindViews();
        // 根据按钮文字个数，显示相应列数
        int maxWidth = paramBean.getMaxNameWidth() + (DensityUtils.dp2px(getContext(), 10.0F) * 2) ;
        int screenWidth = App.getScreenShortSide();
        // The widest name plus 2×10 dp of padding gives maxWidth, and the column count is the
        // short side divided by twice that, capped at 5 and raised from 0 to 1. For example,
        // maxWidth 100 on a 720 px side gives 720 / 200 = 3 columns.
        int numColumns = Math.min(5, screenWidth / (maxWidth * 2));
        if (numColumns == 0) {
            numColumns = 1;
        }

        int defaultSelectedPosition = -1;
        // The last value whose sku equals this sku, ignoring case, is preselected. With no match
        // the position stays -1.
        for (int i = 0; i < paramBean.goodsParamBeans.size(); i++) {
            if (paramBean.goodsParamBeans.get(i).sku.equalsIgnoreCase(this.sku)) {
                defaultSelectedPosition = i;
            }
        }
        gridView.setNumColumns(numColumns);
        // A rough row count: 8 values in 3 columns give 9 / 3 = 3 rows, so the expand button
        // appears. 7 values give 8 / 3 = 2, and the button stays as the layout sets it.
        int paramRows =  (paramBean.goodsParamBeans.size() + 1) / numColumns;
        if (paramRows > 2) {
            expandButton.setVisibility(VISIBLE);
            expandButton.setOnClickListener(clickListener);
        }
        nameView.setText(paramBean.name);

        paramAdapter = new ParamValueAdapter(context, numColumns, paramBean.goodsParamBeans, clickListener);
        paramAdapter.toggleSelected(defaultSelectedPosition);
        // The text and up arrow set below are the ones the click listener shows when the adapter
        // is not collapsed.
        paramAdapter.toggleCollapsed(); // 打开隐藏，显示收缩
        gridView.setAdapter(paramAdapter);
        expandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_up1, 0);
        expandButton.setText("隐藏全部");
    }

    public String getName() {
        return paramBean.name;
    }

    public GoodsParamValueBean getValue() {
        return (paramAdapter == null) ? null : paramAdapter.getSelectedItem();
    }

    public void setValueMapList(GoodsParamsMapListBean mValueMapList) {
        valueMapList = mValueMapList;
    }

    /**
     * 设置所有类目规格bean，来过滤值
     * @param selectedValueNames
     */
    public void setFilter(String[] selectedValueNames) {
        String params = "";
        if (selectedValueNames != null) {
            for (int i = 0; i < selectedValueNames.length; i++) {
                params += selectedValueNames[i] + "_";
            }
        }
        // Uses index, so setIndex must have run first. setSelectable(true) undoes the lock set
        // after each value tap.
        valueMapList.updateEnable(index, paramBean, selectedValueNames);
        paramAdapter.setSelectable(true);
    }

    public void setIndex(int mIndex) {
        index = mIndex;
    }

    public int getIndex() {
        return index;
    }

    private void bindViews() {
        nameView = (TextView) findViewById(R.id.params_name);
        gridView = (GridView) findViewById(R.id.params_grid);
        expandButton = (TextView) findViewById(R.id.params_btn);
    }

    public void setOnValueChangeListener(ParamSelectListener listener) {
        valueChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this layout, so it does not pass on to
        // the parent's onTouchEvent.
        return true;
    }
}
