/*
 * Backs a list view of delivery addresses, one row per entry in a caller-supplied list of
 * AddressBean. getView fills each row from the bean: recipient, phone, region plus street, ID
 * number, a default-address highlight, and an ID-review status whose text is looked up through
 * IDCardBean and then picks the status icon and reject-reason line. setDefaultAddress and
 * removeAddress change the beans or the list in place, so callers must call notifyDataSetChanged
 * afterwards, as the delete and set-default callbacks do.
 */
package com.elnofen.hai360.user.address;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.AddressBean;
import com.elnofen.hai360.bean.IDCardBean;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list object is stored as-is, not copied, so removals here also change the list
	 * the caller holds.
	 */
	private ArrayList<AddressBean> mAddressList;

	public AddressAdapter(Context context, ArrayList<AddressBean> addresses) {
		this.mContext = context;
		this.mAddressList = addresses;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		return (mAddressList == null) ? 0 : mAddressList.size();
	}


	/**
	 * Sets isDefault to true on every address whose number equals addressNo and false on all
	 * others, so a number that matches nothing leaves no default; TextUtils.equals also treats two
	 * nulls as equal.
	 */
	public void setDefaultAddress(String addressNo) {
		if (mAddressList != null) {
			for (AddressBean a : mAddressList) {
				a.isDefault = TextUtils.equals(a.addressNo, addressNo);
			}
		}
	}

	/**
	 * 删除地址
	 * 
	 * @param addressNo
	 */
	public void removeAddress(String addressNo) {
		// Only the first match is removed, and the loop breaks at once because continuing a
		// for-each after ArrayList.remove would throw ConcurrentModificationException.
		if (mAddressList != null) {
			for (AddressBean a : mAddressList) {
				if (TextUtils.equals(a.addressNo, addressNo)) {
					mAddressList.remove(a);
					break;
				}
			}
		}
	}

	/**
	 * index must be between 0 and getCount() - 1 and the list must be non-null; no bounds check is
	 * done here.
	 */
	public AddressBean getAddress(int index) {
		return mAddressList.get(index);
	}

	@Override
	public Object getItem(int position) {
		return getAddress(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell addresses apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_address, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AddressBean AddressBean = getAddress(position);
		holder.nameView.setText(AddressBean.acceptName);
		// The region text from getFullAddress is followed directly by the street-level address,
		// with no separator.
		holder.addressView.setText(AddressBean.getFullAddress() + AddressBean.address);
		if(AddressBean.isDefault){
			holder.defaultFlag.setVisibility(View.VISIBLE);
			holder.itemLayout.setBackgroundResource(R.drawable.img_addresslist_default_bg);
		}else{
			holder.defaultFlag.setVisibility(View.GONE);
			holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		// The same status text is fetched again below to choose the icon and the reject-reason
		// line, so the icon mapping depends on the exact strings returned by
		// IDCardBean.getStatusTextOf.
		holder.statusView.setText(IDCardBean.getStatusTextOf(AddressBean.checkStatus));
		holder.statusView.setTextColor(IDCardBean.getStatusColorOf(AddressBean.checkStatus));
		String str = IDCardBean.getStatusTextOf(AddressBean.checkStatus);
		if(str.equals("已通过")){
			holder.statusIcon.setImageResource(R.drawable.img_addresslist_passed);
		}else if(str.equals("审核中")){
			holder.statusIcon.setImageResource(R.drawable.img_addresslist_checking);
		}else if(str.equals("未通过")){
			holder.statusIcon.setImageResource(R.drawable.img_addresslist_unpass);
		}else if(str.equals("未上传")){
			holder.statusIcon.setImageResource(R.drawable.img_addresslist_unuploaded);
		}
		// The mobile number is shown when present; otherwise the landline number is shown.
		if(!TextUtils.isEmpty(AddressBean.mobile)){
			holder.phoneView.setText(AddressBean.mobile);
		}else{
			holder.phoneView.setText(AddressBean.telphone);
		}
		holder.idCardView.setText(AddressBean.number);
		// The reason line is shown only for the two statuses handled below; the rejected status
		// shows the server's rejectReason, and the not-uploaded status shows a fixed warning.
		if(IDCardBean.getStatusTextOf(AddressBean.checkStatus).equals("未通过")){
			holder.rejectReasonView.setVisibility(View.VISIBLE);
			holder.rejectReasonView.setText(AddressBean.rejectReason);
		}else if(IDCardBean.getStatusTextOf(AddressBean.checkStatus).equals("未上传")){
			holder.rejectReasonView.setVisibility(View.VISIBLE);
			holder.rejectReasonView.setText("存在包裹清关延误或被扣留的风险");
		}else{
			holder.rejectReasonView.setVisibility(View.GONE);
		}
		return convertView;
	}

	

	/**
	 * Holds the row's child views so getView can fill a recycled row without searching its view
	 * tree again.
	 */
	private static final class ViewHolder {
		TextView nameView, statusView, phoneView, addressView,placeholderView,idCardView,rejectReasonView;
		ImageView statusIcon;
		View defaultFlag,itemLayout;

		public ViewHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.accept_name);
			statusView = (TextView) convertView.findViewById(R.id.status);
			phoneView = (TextView) convertView.findViewById(R.id.tel);
			addressView = (TextView) convertView.findViewById(R.id.address_info);
			defaultFlag = convertView.findViewById(R.id.default_flag);
			idCardView = (TextView) convertView.findViewById(R.id.tv_addresslist_idcard);
			rejectReasonView = (TextView) convertView.findViewById(R.id.tv_addresslist_refusecause);
			statusIcon = (ImageView) convertView.findViewById(R.id.img_addresslist_idcard_status);
			itemLayout =  convertView.findViewById(R.id.layout_addresslist_item);
		}

	}
}
