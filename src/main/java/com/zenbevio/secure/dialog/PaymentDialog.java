/*
 * Drives the payment confirmation screen: a CommonDialog showing the order amount, goods name and
 * the chosen bank card, built lazily on the first show. A default card is picked from the goods
 * info's list. PayMainCallback and refreshSelectedCard can change it later. verifyPattern opens
 * PatternLock with request code 4 for pay types "2" and "5". The result comes back through
 * onActivityResult, registered in initDialog. Type "2" runs a PayCardTask whose onVerify re-enters
 * startPay, and type "5" goes straight to startPay. startPay opens an SmsAuthDialog, and release
 * dismisses every dialog this object may own.
 */
package com.zenbevio.secure.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.activity.ActivityResultListener;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activity.PatternLock;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.DialogUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;

import java.util.List;

public class PaymentDialog implements ActivityResultListener {

    private TextView bankChooseView;
    private View chooseCardLayout;
    BaseActivity activity = null;
    private TextView goodsInfoView;
    private CommonDialog dialog = null;
    BankCardListDialog bankCardListDialog = null;
    PayInfo payData;
    private GoodsInfo payInfo;
    private SmsAuthDialog payFlow = null;

    BankCard selectedCard;
    DialogCallback callback = new PayMainCallback(this);

    public PaymentDialog(BaseActivity activity, PayInfo payData) {
        this.activity = activity;
        this.payData = payData;
        this.payInfo = this.payData.getGoodsInfo();
    }

    /**
     * Static bridge that lets PayCardTask reach the private startPay; the code it passes arrives
     * as tn.
     */
    static void startPayFor(PaymentDialog owner, BankCard card, String fastId, String tn) {
        owner.startPay(card, fastId, tn);
    }

    /**
     * Stores the card as the current selection before formatting it, so later payment steps read
     * it. The label uses the same format as BankCardAdapter.cardInfoText. This needs initDialog to
     * have run, since bankChooseView is assigned there.
     */
    final void showSelectedCard(BankCard card) {
        selectedCard = card;
        String debitString = activity.getString(R.string.ll_bankcard_debit);
        if (selectedCard.cardType.equals("1")) {
            debitString = activity.getString(R.string.ll_bankcard_credit);
        }
        String cardNo = selectedCard.cardNo;
        if (cardNo.length() >= 4) {
            cardNo = cardNo.substring(cardNo.length() - 4);
        }
        String cardInfo = activity.getString(R.string.ll_bankcard_info, selectedCard.bankName, debitString, cardNo);
        bankChooseView.setText(cardInfo);
    }

    private void startPay(BankCard card, String fastId, String tn) {
        // Dismisses any earlier SMS dialog first, so at most one stays referenced and open.
        if (payFlow != null) {
            payFlow.dismiss();
        }
        payFlow = new SmsAuthDialog(activity, payData, card, fastId, tn);
        payFlow.show();
    }

    private void initDialog() {
        // Registers under request code 4 before anything else, so PatternLock results started by
        // verifyPattern reach onActivityResult.
        activity.addResultListener(4, this);//回掉
        dialog = new CommonDialog(activity);
        View v = LayoutInflater.from(activity).inflate(R.layout.ll_dialog_select, null);
        goodsInfoView = (TextView) v.findViewById(R.id.ll_goods_info);
        chooseCardLayout = v.findViewById(R.id.ll_layout_choose_bankcard);
        bankChooseView = (TextView) v.findViewById(R.id.ll_choose_bank);
        if (payData.getOrder() != null) {
            // The amount is wrapped in a font tag and rendered through Html.fromHtml; without an
            // order, the goods line keeps its layout text.
            String price = activity.getString(R.string.ll_googds_info, "<font color='#fe5000'>¥" + payData.getOrder().amount + "</font>", payData.getOrder().goodsName);
            goodsInfoView.setText(Html.fromHtml(price));
        }

        // A default card is chosen only when goods info exists, since selectDefaultCard reads its
        // bankCards list.
        if (payData.getGoodsInfo() != null) {
            selectDefaultCard();
        }
        dialog.addButton(new ConfirmPayClickListener(this), R.string.ll_confirm_pay, R.layout.ll_dialog_btn_bright);

        chooseCardLayout.setOnClickListener(new ChooseCardClickListener(this));

        dialog.layoutButtons();
        dialog.setTitleText(R.string.ll_title);
        dialog.setTitleIcon(R.drawable.ll_dialog_logo);
        dialog.setTitleRightIcon(R.drawable.ll_icon_more, new PayIntroClickListener2(this));

        dialog.addBodyView(v);
        dialog.setOnCancelListener(new PaymentCancelListener(this));
    }

    // Prefers the first usable card flagged "0" from the end of the list, else the last usable card seen
    private void selectDefaultCard() {
        BankCard defaultCard = null;
        BankCard credCard = null;
        List bankCards = payData.getGoodsInfo().bankCards;
        // Scanning runs from the end: for usable cards [A flag 1, B flag 0, C flag 1], C is stored
        // first, then B breaks the loop and is shown. Without any flag "0" card, the lowest-index
        // usable card wins. If no card is usable, nothing is shown and selectedCard is left
        // unchanged.
        for (int i = bankCards.size() - 1; i >= 0; i--) {
            BankCard bankCard = (BankCard) bankCards.get(i);
            if (!CardUtils.isCardExpired(bankCard) && !CardUtils.isCardSuspended(payData.getGoodsInfo(), bankCard)) {
                if (bankCard.defaultFlag.equals("0")) {
                    credCard = bankCard;
                    break;
                } else {
                    defaultCard = bankCard;
                }
            }
        }

        if (credCard != null) {
            showSelectedCard(credCard);
        } else if (defaultCard != null) {
            showSelectedCard(defaultCard);
        }
    }

    final void verifyPattern() {
        String payType = payInfo.payType;
        // Only pay types "2" and "5" start pattern verification; any other type does nothing here.
        if (payType.equalsIgnoreCase("2") || payType.equalsIgnoreCase("5")) {
            Intent intent = new Intent(activity, PatternLock.class);
            intent.putExtra("SIGNCODE_EXTRA_ACTION", "VERIFY");
            activity.startActivityForResult(intent, 4);
        }
    }

    public void show() {
        // The dialog is built once; later calls reuse it, so the result listener is registered
        // only once.
        if (dialog == null) {
            initDialog();
        }
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, non-OK results and a null Intent.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String payType = payInfo.payType;
                    if (payType.equals("2")) {
                        // Type "2" sends the string read from the result to a PayCardTask as
                        // signCode, which later calls startPay through onVerify.
                        String s = data.getStringExtra("");
                        PayCardTask task = new PayCardTask(this, activity, payData, selectedCard, R.string.ll_pay_msg, s);
                        task.execute(new String[]{payType, s, ""});
                    } else if (payType.equals("5")) {
                        // Type "5" skips the task and opens SMS authentication directly with the
                        // returned code as tn.
                        String code = data.getStringExtra("");
                        startPay(selectedCard, "", code);
                    }
                }
            }
        }
    }

    public void release() {
        // Each of the dialogs this object may have created is dismissed.
        DialogUtils.dismiss(dialog);
        DialogUtils.dismiss(bankCardListDialog);
        if (payFlow != null) {
            payFlow.dismiss();
        }
    }

    public boolean isShowing() {
        // Returns false before the first show, since the dialog does not exist yet.
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Looks for the selected card's cardId in the current card list. If it is still present,
     * selection and label stay as they are. If it is gone and the list is not empty, the default
     * selection runs again. Nothing happens without a prior selection or goods info.
     */
    public void refreshSelectedCard() {
        if (selectedCard != null && payData.getGoodsInfo() != null) {
            BankCard changedCard = null;

            List bankCards = payData.getGoodsInfo().bankCards;

            for (int i = 0; i < bankCards.size(); i++) {
                if (((BankCard) bankCards.get(i)).cardId.equals(selectedCard.cardId)) {
                    changedCard = (BankCard) bankCards.get(i);
                    break;
                }
            }
            if (changedCard == null && !bankCards.isEmpty()) {
                selectDefaultCard();
            }
        }
    }
}
