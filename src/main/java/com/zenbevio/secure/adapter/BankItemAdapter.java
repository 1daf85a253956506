/*
 * Adapts a caller-supplied list of BankItem entries to a one-layout list view. Each row shows the
 * bank name, a state label when the item is disabled, and a check icon when it matches the
 * selected item. An item is enabled only when its status is "0".
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.R;
import com.zenbevio.secure.model.BankItem;

import java.util.List;

public class BankItemAdapter extends BaseAdapter {

	/**
	 * Set through setItems or directly; getCount treats null as empty.
	 */
	public List items;
	/**
	 * Compared by bankCode and cardType rather than by reference; a null value marks nothing.
	 */
	public BankItem selectedItem;
	private Context context;
	
	public BankItemAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * The state label appears only on disabled rows, and the row view's enabled flag mirrors
	 * isEnabled.
	 */
	private void bindItemView(BankItemViewHolder holder, int position) {
		BankItem item = getBankItem(position);
		if (isEnabled(position)) {
			holder.stateView.setVisibility(View.GONE);
			holder.itemView.setEnabled(true);
		} else {
			holder.stateView.setVisibility(View.VISIBLE);
			holder.itemView.setEnabled(false);
		}
		if (selectedItem != null && selectedItem.bankCode.equals(item.bankCode) && selectedItem.cardType.equals(item.cardType)) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}
		holder.nameView.setText(item.bankName);
	}

	public BankItem getBankItem(int position) {
		return (BankItem) items.get(position);
	}
	
	public void setSelectedItem(BankItem item) {
		selectedItem = item;
	}

	/**
	 * Keeps the given list itself, so later changes to it show up after the next
	 * notifyDataSetChanged.
	 */
	public void setItems(final List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBankItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		BankItemViewHolder holder;
		// bank card item
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.ll_dialog_bank_item, parent, false);
			holder = new BankItemViewHolder(this, v);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (BankItemViewHolder) v.getTag();
		}

		// Bind the data efficiently with the holder
		bindItemView(holder, position);
		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		BankItem item = getBankItem(position);
		// Only a status of exactly "0" enables a row; any other value disables it.
		return item.status.equals("0") ? true : false;
	}

}
