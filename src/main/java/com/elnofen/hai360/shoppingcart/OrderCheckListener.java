/*
 * Applies a merchant header checkbox to the whole order. The order takes the new state only if it
 * has a goods item that is in stock, not deleted and self-sold; otherwise it is forced unchecked.
 * setAllChecked then pushes the result to its goods before the list is redrawn, the cart is cached
 * and the host callbacks run.
 */
package com.elnofen.hai360.shoppingcart;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.ShoppingcartGoodsBean;
import com.elnofen.hai360.bean.ShoppingcartOrderBean;

import kim.widget.MyCheckBox;

class OrderCheckListener implements MyCheckBox.OnCheckedChangeListener{
	final CartAdapter adapter;
    OrderCheckListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onCheckedChanged(MyCheckBox checkBox, boolean isChecked) {
		ShoppingcartOrderBean bean = (ShoppingcartOrderBean) checkBox.getTag();
		boolean hasRemovedGoods = false;
		// hasRemovedGoods becomes true as soon as one item is selectable under the same rule the
		// adapter uses.
		for(ShoppingcartGoodsBean item:bean.shoppingcartGoodsBeans){
			if((item.storeNum != 0) && !item.isDel && item.is_self_sale){
				hasRemovedGoods = true;
				break;
			}
		}
		if(hasRemovedGoods){
			bean.isChecked = isChecked;
		}else{
			bean.isChecked = hasRemovedGoods;
		}
        bean.setAllChecked(bean.isChecked);
	    adapter.notifyDataSetChanged();
	    App.getCartInfo().saveToCache(App.getInstance());
	    adapter.actionVisibilityListener.onVisiableChange(null,0);

	    if(null != adapter.dataChangedListener){
	 		adapter.dataChangedListener.onDataChanged();
	 	}
	}	
}
