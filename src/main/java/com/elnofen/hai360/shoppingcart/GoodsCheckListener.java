/*
 * Keeps an order's check state in step with its goods. When a goods checkbox changes, the goods
 * bean taken from the tag gets the new state and is saved to the cart cache. Its order becomes
 * checked if the goods was checked, or unchecked once hasCheckedGoods reports none left. The list
 * is then redrawn before the host callbacks run.
 */
package com.elnofen.hai360.shoppingcart;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.ShoppingcartGoodsBean;
import com.elnofen.hai360.bean.ShoppingcartOrderBean;

import kim.widget.MyCheckBox;

class GoodsCheckListener  implements MyCheckBox.OnCheckedChangeListener{
	final CartAdapter adapter;
    GoodsCheckListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onCheckedChanged(MyCheckBox checkBox, boolean isChecked) {
		 ShoppingcartGoodsBean bean = (ShoppingcartGoodsBean) checkBox.getTag();
	     bean.isChecked = isChecked;
	     App.getCartInfo().saveToCache(App.getInstance());
	     for(ShoppingcartOrderBean order : adapter.orders){
	    	 // Each order whose list contains the bean (by the list's equals check) is updated,
	    	 // saved and redrawn.
	    	 if(order.shoppingcartGoodsBeans.contains(bean)){
                 if (isChecked) {
                     order.isChecked = true;
                 } else if (!order.hasCheckedGoods()) {
                     order.isChecked = false;
                 }
                 App.getCartInfo().saveToCache(adapter.context);
	             adapter.notifyDataSetChanged();
	    	 }
	     }
	     adapter.actionVisibilityListener.onVisiableChange(null, 0);
	     if(null != adapter.dataChangedListener){
	 		adapter.dataChangedListener.onDataChanged();
	 	}
	}
}
