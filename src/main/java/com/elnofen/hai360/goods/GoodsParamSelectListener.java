package com.elnofen.hai360.goods;

import android.text.TextUtils;
import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsParamValueBean;

/**
 * Reacts to a choice in one param view by filtering the other views, rebuilding the sku key and
 * label, and updating the cart buttons and tips from the sku that key finds.
 */
class GoodsParamSelectListener implements ParamView.ParamSelectListener {
	final GoodsDetailActivity activity;
	GoodsParamSelectListener(GoodsDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onParamSelected(String key, GoodsParamValueBean value,
			int position) {
		String sku = "";
		String info = "";
		 int len = activity.mParamsViews.length;
		 
		 // One slot per param view, in view order; an unselected view gives "" rather than null,
		 // so every slot holds a string when passed to setFilter.
		 String skus[] = new String[len];
			
			for (int i = 0; i < len; i++) {
				GoodsParamValueBean bean = activity.mParamsViews[i].getValue();
				if (bean != null) {
					skus[i] = bean.sku;
				} else {
					skus[i] = "";
				}
			}

		    // Filter the other param views by the current choice and build the sku key joined by "_"
		    for (int i = 0; i < len; i++) {
				if (position != i) {
					// The view that was just changed is not filtered against its own choice; every
					// other view gets the full array, its own slot included.
					activity.mParamsViews[i].setFilter(skus);

				}

				GoodsParamValueBean bean = activity.mParamsViews[i].getValue();
				if (bean != null) {
					// Selected values are joined with "_" in view order, e.g. "12" and "34" give
					// "12_34"; an unselected view is skipped, so the key then holds fewer parts
					// and getGoodsParamsMapBean is given a shorter key.
					if (i != 0) {
						sku = sku + "_" + bean.sku;
					} else {
						sku = bean.sku;
					}
					// The separator is left off only after the last view, so an unselected last
					// view leaves a trailing "、" on the label.
					if (i != len - 1) {
						info = info + bean.name + "、";
					} else {
						info = info + bean.name;
					}
					// Only a value with a color image switches the image set shown.
					if(null != bean.colorImg && bean.colorImg.length()>0){
						activity.fragment1.pickImagesBySku(bean.sku);
						activity.fragment1.refreshImageGallery();
					}
				}
			}

			// With nothing selected the label falls back to a prompt text.
			if (TextUtils.isEmpty(info)) {
				info = "(请选择参数)";
			}
			// A null result from getGoodsParamsMapBean is handled as an incomplete selection and disables both
			// cart buttons.
			activity.fragment1.selectedParams = activity.mGoodsDetailResultBean.getGoodsParamsMapBean(sku);
			activity.fragment1.bindSkuDetails(activity.fragment1.selectedParams);
			activity.fragment1.selectedInfoText.setText(info);
			if (activity.fragment1.selectedParams != null) {
				if (activity.fragment1.selectedParams.isValid) {
					activity.mButton_jion_to_shoppingcart.setEnabled(true);
					activity.mButton_JoinToShoppingcart.setEnabled(true);
					activity.info.setText(info);
				} else {
					String sellout;
					// The out-of-stock code picks one message; every other invalid reason shares a
					// second one.
					if (activity.fragment1.selectedParams.validDescription.equalsIgnoreCase("SKU_OUT_OF_STOCK")) {
						sellout = activity.getString(R.string.sellout);
					} else {
						sellout = activity.getString(R.string.sellout2);;
					}
					activity.info.setText(sellout);
					activity.mButton_jion_to_shoppingcart.setEnabled(false);
					activity.mButton_JoinToShoppingcart.setEnabled(false);
					activity.mTextView_IsCanBuyTips.setVisibility(View.VISIBLE);
					activity.mTextView_IsCanBuyTips.setText(sellout);
				}
			} else {
				activity.info.setText("亲，您还有未选择的规格哦");
				activity.mButton_jion_to_shoppingcart.setEnabled(false);
				activity.mButton_JoinToShoppingcart.setEnabled(false);
				activity.mTextView_IsCanBuyTips.setVisibility(View.VISIBLE);
				activity.mTextView_IsCanBuyTips.setText("亲，您还有未选择的规格哦");
				activity.fragment1.selectedInfoText.setText("");
			}
			activity.setProdectValues(activity.fragment1.selectedParams);

			activity.fragment1.applySku(activity.fragment1.selectedParams);

	}

}
