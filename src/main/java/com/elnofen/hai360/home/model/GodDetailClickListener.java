package com.elnofen.hai360.home.model;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.goods.GoodsDetailActivity;

/**
 * Opens the detail screen for the fragment's current goods.
 */
class GodDetailClickListener implements View.OnClickListener {
	final GodFragment fragment;

	GodDetailClickListener(GodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
		i.putExtra("goods", fragment.goods);
		// The sku id is sent along with the goods bean, so goods must not be null.
		i.putExtra("sku_id", fragment.goods.skuId);
		fragment.getActivity().startActivity(i);
	}
}
