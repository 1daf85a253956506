/*
 * Handles taps inside a ParamView. Value buttons change the selection and report it, and any other
 * view toggles the value grid between collapsed and expanded, updating the expand button's icon
 * and text to match.
 */
package com.elnofen.hai360.goods;

import android.view.View;
import android.widget.Button;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsParamValueBean;

class GoodsParamViewClickListener implements View.OnClickListener {
    final ParamView owner;

    GoodsParamViewClickListener(ParamView paramview) {
        owner = paramview;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof Button) {
            // Each value button carries its grid position as an Integer tag, and tapping the
            // already selected one does nothing.
            Integer integer = (Integer) v.getTag();
            if (owner.paramAdapter.getSelectedPosition() != integer) {
                owner.paramAdapter.toggleSelected(integer);
                // Further selection stays disabled until ParamView.setFilter calls
                // setSelectable(true).
                owner.paramAdapter.setSelectable(false);
                GoodsParamValueBean goodsparamvaluebean = owner.paramAdapter.getSelectedItem();
                // The listener hears only of a real change, and selectedValue is updated only when
                // a listener is set.
                if (owner.selectedValue != goodsparamvaluebean && owner.valueChangeListener != null) {
                    owner.selectedValue = goodsparamvaluebean;
                    owner.valueChangeListener.onParamSelected(owner.paramBean.name, owner.selectedValue, owner.index);
                }
            }
        } else {
            owner.paramAdapter.toggleCollapsed();
            owner.paramAdapter.notifyDataSetChanged();
            if (owner.paramAdapter.isCollapsed()) {
                owner.expandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down1, 0);
                owner.expandButton.setText("展开全部");
            } else {
                owner.expandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_up1, 0);
                owner.expandButton.setText("隐藏全部");
            }
        }
    }
}
