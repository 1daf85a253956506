/*
 * Feeds a list view with a mix of section header rows and bank card rows. setCards splits cards by
 * cardType into a credit group ("1") and a debit group (all other values). Each group is added
 * with a header row only if it is non-empty. Header rows carry a title and a null card; card rows
 * carry an empty title and a card. That empty title is what getItemViewType and getView use to
 * choose the layout and holder, and isEnabled uses the null card to keep headers from being
 * clicked. Card rows show a suspended or expired status from CardUtils.
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.DialogUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends BaseAdapter {

	/**
	 * Holds header and card rows in display order; rebuilt in place by setCards.
	 */
	private List items = new ArrayList();
	private Context context = null;
	/**
	 * May be null; then the suspension check is skipped and only expiry decides the status.
	 */
	private PayInfo model;

	public BankCardAdapter(Context context, PayInfo model) {
		super();
		this.context = context;
		this.model = model;
	}

	/**
	 * The card number goes through DialogUtils.formatCardNo before being put into the
	 * ll_bankcardmanager_info string.
	 */
	private String formatCardInfo(BankCard card) {
		String cardNo = DialogUtils.formatCardNo(card.cardNo);
		return context.getString(R.string.ll_bankcardmanager_info, cardNo);
	}

	/**
	 * Suspension is checked before expiry, so a card that is both shows only the suspended status.
	 * A card that is neither hides the status view, so a reused row does not keep an old status.
	 */
	private void bindCardView(BankCardViewHolder holder, CardListItem item) {
		BankCard card = item.card;
		holder.nameView.setText(card.bankName);
		holder.numberView.setText(formatCardInfo(card));
		if (model != null && CardUtils.isSuspended(model.getGoodsInfo(), card)) {
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText(R.string.ll_bankcard_status_suspend);
		} else if (CardUtils.isExpired(card)) {
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText(R.string.ll_bankcard_status_vdate);
		} else {
			holder.statusView.setVisibility(View.GONE);
		}
	}

	private void bindTextView(TextItemViewHolder holder, CardListItem item) {
		holder.textView.setText(item.title);
	}

	public CardListItem getEntry(int position) {
		return (CardListItem) items.get(position);
	}

	/**
	 * Order within each group follows the input list. For example, [debit A, credit B, debit C]
	 * becomes [credit header, B, debit header, A, C]. An empty input leaves no rows. The temporary
	 * lists are only working space, and notifyDataSetChanged redraws the list once at the end.
	 */
	public void setCards(List cards) {
		items.clear();

		List creditCardEntries = new ArrayList();
		List debitCardEntries = new ArrayList();
		for (int i = 0; i < cards.size(); i++) {
			BankCard card = (BankCard) cards.get(i);
			if (card.cardType.equals("1"))
				creditCardEntries.add(new CardListItem(this, "", card));
			else
				debitCardEntries.add(new CardListItem(this, "", card));
		}

		if (creditCardEntries.size() != 0) {
			items.add(new CardListItem(this, context
					.getString(R.string.ll_bankcard_credit), null));
			items.addAll(creditCardEntries);
		}
		if (debitCardEntries.size() != 0) {
			items.add(new CardListItem(this, context
					.getString(R.string.ll_bankcard_debit), null));
			items.addAll(debitCardEntries);
		}
		creditCardEntries.clear();
		debitCardEntries.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 1 is a card row and 0 is a header row; both must stay below getViewTypeCount, which returns
	 * 2.
	 */
	@Override
	public int getItemViewType(int position) {
		CardListItem item = getEntry(position);
		return (TextUtils.isEmpty(item.title)) ? 1 : 0;
	}

	/**
	 * A recycled view is reused only when its tag is the matching holder type; otherwise a new row
	 * is inflated and tagged. This keeps a header view from being bound as a card row and the
	 * reverse.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		CardListItem item = getEntry(position);
		if (TextUtils.isEmpty(item.title)) {
			// bank card item
			BankCardViewHolder holder;
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof BankCardViewHolder) {
				v = convertView;
				holder = (BankCardViewHolder) convertView.getTag();
			} else {
				v = LayoutInflater.from(context).inflate(
						R.layout.ll_bankcardmanager_item, parent, false);
				holder = new BankCardViewHolder(this, v);
				v.setTag(holder);
			}
			// Bind the data efficiently with the holder
			bindCardView(holder, item);
		} else {
			// section title item
			TextItemViewHolder holder;
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof TextItemViewHolder) {
				v = convertView;
				holder = (TextItemViewHolder) v.getTag();
			} else {
				v = LayoutInflater.from(context).inflate(
						R.layout.ll_bankcardmanager_text, parent, false);
				holder = new TextItemViewHolder(this, v);
				v.setTag(holder);
			}
			// Bind the data efficiently with the holder
			bindTextView(holder, item);
		}

		return v;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Header rows have no card, so they are disabled and never reach the item click listener.
	 */
	@Override
	public boolean isEnabled(int position) {
		CardListItem item = getEntry(position);
		return item.card == null ? false : true;
	}
}
