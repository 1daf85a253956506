/*
 * Feeds a ListView with the bank cards held by its BankCardListDialog, plus one extra trailing
 * row. getView inflates or reuses a row and caches a BankCardViewHolder in the view tag, and
 * bindHolder fills it. A card row shows bank, credit/debit label and last four digits, with a
 * status line for suspended or expired cards; the trailing row shows a select-other text.
 * isEnabled makes suspended or expired cards unclickable, and bindHolder mirrors that on the text
 * view. The adapter reads dialog.cards on every call and keeps no copy of its own.
 */
package com.zenbevio.secure.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.R;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.model.BankCard;

class BankCardAdapter extends BaseAdapter {
    final BankCardListDialog dialog;

    public BankCardAdapter(BankCardListDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Builds the row label: cardType "1" picks the credit label and any other value the debit
     * label. Card numbers of four or more characters are cut to their last four, so "6222001234"
     * gives "1234"; shorter numbers are shown whole.
     */
    private String cardInfoText(BankCard card) {
        String debitString = dialog.context.getString(R.string.ll_bankcard_debit);
        if (card.cardType.equals("1")) {
            debitString = dialog.context.getString(R.string.ll_bankcard_credit);
        }
        String cardNo = card.cardNo;
        if (cardNo.length() >= 4) {
            cardNo = cardNo.substring(cardNo.length() - 4);
        }
        String cardInfo = dialog.context.getString(R.string.ll_bankcard_info, card.bankName, debitString, cardNo);
        return cardInfo;
    }

    private void bindHolder(BankCardViewHolder holder, int position, BankCard card) {
        if (card != null) {
            // Suspension is checked first, so a card that is both suspended and expired shows only
            // the suspend label.
            if (CardUtils.isCardSuspended(dialog.payData.getGoodsInfo(), card)) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.ll_bankcard_status_suspend);
            } else if (CardUtils.isCardExpired(card)) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.ll_bankcard_status_vdate);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }

            holder.infoView.setText(cardInfoText(card));
        } else {
            holder.statusView.setVisibility(View.GONE);
            holder.infoView.setText(R.string.ll_bankcard_selectother);
        }
        // Keeps the text's enabled look in step with isEnabled, so blocked cards appear disabled.
        holder.infoView.setEnabled(isEnabled(position));
    }

    /**
     * Returns null for the extra last row and for any out-of-range position, so callers treat null
     * as the select-other row.
     */
    public BankCard getCard(int position) {
        if (dialog.cards != null && position >= 0 && position < dialog.cards.size()) {
            return (BankCard) dialog.cards.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (dialog.cards == null) {
            return 0;
        }
        // One more than the card count for the select-other row: 3 cards give 4 rows, and position
        // 3 maps to null. A null list gives no rows at all, not even that one.
        return dialog.cards.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCard bankCard = getCard(position);
        BankCardViewHolder holder = null;

        // A row view is inflated only when none is offered for reuse; recycled views already carry
        // their holder as tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(dialog.context).inflate(R.layout.ll_dialog_bankcard_item, parent, false);
            holder = new BankCardViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }

        bindHolder(holder, position, bankCard);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // A null card, meaning the select-other row, is always clickable.
        BankCard  card = getCard(position);
        if (card != null) {
            if (CardUtils.isCardExpired(card)) {
                return false;
            }
            if (CardUtils.isCardSuspended(dialog.payData.getGoodsInfo(), card))
                return false;
        }
        return true;
    }
}
