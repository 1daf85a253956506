/*
 * Runs after a bank card removal succeeds and drops that card from the shared card list, then
 * redraws the list. It matches cards by cardId rather than by object identity, so a different
 * instance carrying the same id is also found.
 */
package com.zenbevio.secure.activity;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.BankCardRemoveTask;

import java.util.List;

import org.json.JSONObject;

class BankCardRemoveCallback extends BankCardRemoveTask {
    final BankCardManager manager;
    private final BankCard card;

    BankCardRemoveCallback(BankCardManager manager, Context context, PayInfo payInfo, int loadType, BankCard card) {
        super(context, payInfo, loadType);
        this.manager = manager;
        this.card = card;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // With no payment info or no card list there is nothing to remove, so success is ignored.
        if (this.manager.payInfo == null || this.manager.payInfo.bankCards == null) {
            return;
        }
        List<BankCard> cards = this.manager.payInfo.bankCards;
        for (int i = 0; i < cards.size(); i++) {
            BankCard temp = cards.get(i);
            if (temp.cardId.equals(this.card.cardId)) {
                // Removing by index shifts the later entries. The break stops at the first match,
                // so at most one card is removed and the shifted indices are never visited.
                this.manager.payInfo.bankCards.remove(i);
                this.manager.refreshCards();
                break;
            }
        }
    }
}
