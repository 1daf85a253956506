/*
 * Collects bank-card payment details, requests an SMS code and submits the payment. onCreate loads
 * session PayInfo for goods, order and bank data, and watcher classes reformat fields, move focus
 * and post message 1 to handler after edits. Once ten card digits exist, a BankItemLoadTask looks
 * up the bank, and showBankItem reveals the name, CVV2 and expiry sections from the channel flag
 * and prefills masked identity data. validateInput and buildBankCard read a field that still shows
 * the masked saved value as the unmasked one. The resend and next clicks turn the form into a
 * BankCard for the SMS and verify callbacks.
 */
package com.zenbevio.secure.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.R;
import com.zenbevio.secure.dialog.BankListDialog;
import com.zenbevio.secure.dialog.CommonDialog;
import com.zenbevio.secure.dialog.DateDialogs;
import com.zenbevio.secure.dialog.MessageDialogs;
import com.zenbevio.secure.dialog.SmsAuthDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.GoodsInfo;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayOrder;
import com.zenbevio.secure.task.BankQueryTask;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.util.DialogUtils;
import com.zenbevio.secure.util.IdCardValidator;
import com.zenbevio.secure.util.InputValidator;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Calendar;
import java.util.List;

public class PayMain extends BaseActivity implements View.OnClickListener {

    private TextView goodsNameView;

    private TextView goodsPriceView;

    private TextView agreementView;

    TextView validTimeView;

    private GoodsInfo bankInfo;

    private PayOrder userInfo;

    CommonDialog confirmDialog;

    private ImageView bankStateView;

    private ImageView usernameStateView;

    private ImageView idCardStateView;

    private Button nextButton;

    /**
     * Obtained in onCreate. While it runs the resend button stays disabled, and
     * onCardNumberChanged ends it early so edited details can be resent.
     */
    SendSmsTimeCount smsTimer = null;

    /**
     * Read once at construction; findViews seeds the expiry field with this month and year.
     */
    final Calendar calendar = Calendar.getInstance();

    View bankCardTypeLayout;

    View chooseBankLayout;

    private View usernameLayout;

    private TextView bankCardNameView;

    private TextView chooseBankView;

    Button resendButton;

    private View bankInfoLayout;

    EditText bankCardNumberView;

    InputSmsEditText authCodeView;

    private EditText usernameView;

    EditText idCardView;

    EditText cvv2View;

    EditText phoneView;

    private Dialog validTimeDialog;

    View validTimeLayout;

    View cvv2Layout;

    /**
     * savedIdCard receives the order's account name and savedUsername its ID number, both
     * unmasked. The form shows masked forms, and text still equal to the mask is read back as
     * these values.
     */
    private String savedUsername = "";
    private String savedIdCard = "";
    private BankItem bankItem;
    /**
     * The lookup in flight, kept so that a repeat of its prefix is skipped and a different prefix
     * cancels it first.
     */
    BankQueryTask bankQueryTask = null;

    /**
     * Cleared when fewer than ten digits remain, so re-entering a prefix queries it again.
     */
    String lastQueryPrefix = "";
    private PayInfo paymentData;

    /**
     * Required card digit count as decimal text; validateInput parses it whenever variableLength
     * is false.
     */
    String cardLength;

    // card number length may range from 15 to 19 digits instead of cardLength
    boolean variableLength = false;
    /**
     * Target of message 1, which the field watchers and showBankItem post after each change.
     */
    Handler handler = new MainHandler(this);
    SendSmsTimeCount.OnTimeTick timeTickListener = new CountdownTickListener(this);
    SmsAuthDialog pendingTask = null;

    /**
     * Records the bank item and labels it with its name plus credit or debit, credit when cardType
     * is "1". Flag 1 fills the card-type row and makes it visible, flag 2 fills the chooser text,
     * and any other flag skips both. It then sets section visibility and prefills the identity
     * fields.
     */
    void showBankItem(BankItem item, int showFlag) {
        bankItem = item;
        if (showFlag == 1) {
            bankCardTypeLayout.setVisibility(View.VISIBLE);
            String content = getString(item.cardType.equals("1") ? R.string.ll_bankcard_credit
                    : R.string.ll_bankcard_debit);
            bankCardNameView.setText(new StringBuilder(String.valueOf(item.bankName)).append("  ").append(content).toString());
        } else if (showFlag == 2) {
            String content = getString(item.cardType.equals("1") ? R.string.ll_bankcard_credit
                    : R.string.ll_bankcard_debit);
            chooseBankView.setText(new StringBuilder(String.valueOf(item.bankName)).append("  ").append(content).toString());
        }
        bankInfoLayout.setVisibility(View.VISIBLE);
        String channelFlag = CardUtils.getChannelFlag(bankInfo, item);
        // Channel flag characters at index 1, 5 and 6 switch on the name, CVV2 and expiry
        // sections, and a null or short flag hides them. For example, "0100011" shows all three,
        // while "01" shows only the name.
        if (channelFlag != null && channelFlag.length() >= 2 && channelFlag.charAt(1) == '1') {
            usernameLayout.setVisibility(View.VISIBLE);
        } else {
            usernameLayout.setVisibility(View.GONE);
        }
        if (channelFlag != null && channelFlag.length() >= 6 && channelFlag.charAt(5) == '1') {
            cvv2Layout.setVisibility(View.VISIBLE);
        } else {
            cvv2Layout.setVisibility(View.GONE);
        }
        if (channelFlag != null && channelFlag.length() >= 7 && channelFlag.charAt(6) == '1') {
            validTimeLayout.setVisibility(View.VISIBLE);
        } else {
            validTimeLayout.setVisibility(View.GONE);
        }

        // Prefill runs after visibility is set, so the name is filled only when its section shows.
        // Both branches fill the same masked values; a locked order (infoLocked "1") also makes
        // the name and ID fields unfocusable and drops their key listeners.
        if (userInfo != null) {
            if (!userInfo.infoLocked.equals("1")) {
                if (usernameLayout.getVisibility() == View.VISIBLE) {
                    savedIdCard = userInfo.acctName;
                    usernameView.setText(DialogUtils.maskName(savedIdCard));
                }
                savedUsername = userInfo.idNo;
                idCardView.setText(DialogUtils.maskIdNo(savedUsername));
            } else {
                if (usernameLayout.getVisibility() == View.VISIBLE) {
                    savedIdCard = userInfo.acctName;
                    usernameView.setText(DialogUtils.maskName(savedIdCard));
                }
                savedUsername = userInfo.idNo;
                idCardView.setText(DialogUtils.maskIdNo(savedUsername));
                usernameLayout.setOnKeyListener(null);
                usernameLayout.setFocusable(false);
                usernameView.setOnKeyListener(null);
                usernameView.setFocusable(false);
                idCardView.setOnKeyListener(null);
                idCardView.setFocusable(false);
            }
        }
        handler.obtainMessage(1).sendToTarget();
    }

    /**
     * Attaches one watcher per input and routes the listed views' clicks to onClick; it must run
     * after findViews, since every view here has to be found already.
     */
    private void bindListeners() {
        bankCardNumberView.addTextChangedListener(new AmountFormatWatcher(this));

        usernameView.addTextChangedListener(new UsernameTextWatcher(this));

        idCardView.addTextChangedListener(new IdCardTextWatcher(this));

        validTimeView.setOnFocusChangeListener(new ValidTimeFocusListener(this));

        validTimeView.addTextChangedListener(new ValidTimeTextWatcher(this));
        // 监听CVV
        cvv2View.addTextChangedListener(new CvvTextWatcher(this));

        phoneView.addTextChangedListener(new PhoneTextWatcher(this));

        authCodeView.addTextChangedListener(new MainChangeWatcher(this));

        agreementView.setOnClickListener(this);
        chooseBankView.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        validTimeView.setOnClickListener(this);
        bankStateView.setOnClickListener(this);
        usernameStateView.setOnClickListener(this);
        idCardStateView.setOnClickListener(this);
    }

    /**
     * Used when fewer than ten card digits remain: hides the type, chooser, name and bank-info
     * sections and restores the chooser prompt.
     */
    private void hideBankSelection() {
        bankCardTypeLayout.setVisibility(View.GONE);
        chooseBankLayout.setVisibility(View.GONE);
        usernameLayout.setVisibility(View.GONE);
        bankInfoLayout.setVisibility(View.GONE);
        chooseBankView.setText(R.string.ll_choose_bankcard_type);
    }

     /**
      * Enables next only when validateInput passes and the auth code, spaces removed, is
      * non-empty. validateInput runs first either way, so its toasts can appear on every call.
      */
     final void updateNextButton() {
        String authCode = authCodeView.getText().toString().replace(" ", "");

        boolean inputValid = validateInput();

        if (inputValid && !DialogUtils.isEmpty(authCode))
            nextButton.setEnabled(true);
        else
            nextButton.setEnabled(false);
    }

    /**
     * While the SMS countdown runs, resend is disabled. Afterwards it needs a non-empty ID and
     * phone, plus the name when that section is visible and CVV2 when that section is visible, all
     * with spaces removed.
     */
    final void updateResendButton() {
        String phoneUserName = usernameView.getText().toString().replace(" ", "");
        String customerId = idCardView.getText().toString().replace(" ", "");
        String mobileNo = phoneView.getText().toString().replace(" ", "");
        String cvv2 = cvv2View.getText().toString().replace(" ", "");

        if (!smsTimer.isFinish()) {
            resendButton.setEnabled(false);
        } else {

            // These branches cover only VISIBLE and GONE; if either layout were INVISIBLE, none
            // would match and the button would keep its state.
            if (usernameLayout.getVisibility() == View.VISIBLE
                    && cvv2Layout.getVisibility() == View.VISIBLE) {
                if (!DialogUtils.isEmpty(phoneUserName) && !DialogUtils.isEmpty(customerId)
                        && !DialogUtils.isEmpty(mobileNo) && !DialogUtils.isEmpty(cvv2))
                    resendButton.setEnabled(true);
                else
                    resendButton.setEnabled(false);
            } else if (usernameLayout.getVisibility() == View.VISIBLE
                    && cvv2Layout.getVisibility() == View.GONE) {
                if (!DialogUtils.isEmpty(phoneUserName) && !DialogUtils.isEmpty(customerId)
                        && !DialogUtils.isEmpty(mobileNo))
                    resendButton.setEnabled(true);
                else
                    resendButton.setEnabled(false);
            } else if (usernameLayout.getVisibility() == View.GONE
                    && cvv2Layout.getVisibility() == View.VISIBLE) {
                if (!DialogUtils.isEmpty(customerId) && !DialogUtils.isEmpty(mobileNo)
                        && !DialogUtils.isEmpty(cvv2))
                    resendButton.setEnabled(true);
                else
                    resendButton.setEnabled(false);
            } else if (usernameLayout.getVisibility() == View.GONE
                    && cvv2Layout.getVisibility() == View.GONE) {
                if (!DialogUtils.isEmpty(customerId) && !DialogUtils.isEmpty(mobileNo))
                    resendButton.setEnabled(true);
                else
                    resendButton.setEnabled(false);
            }
        }
    }

    /**
     * Checks the name, CVV2, card length, ID and phone in that order and returns false at the
     * first failure, mostly with a toast; an empty CVV2 fails silently. Hidden name and CVV2
     * fields are cleared instead of checked.
     */
    private boolean validateInput() {
        int cardNumberLength = bankCardNumberView.getText().toString().replace(" ", "")
                .length();
        boolean checkResult = true;

        // A field still showing exactly the masked saved value is validated as the unmasked saved
        // value, so untouched prefill passes.
        String phoneUserName = DialogUtils.maskName(savedIdCard).equals(
                usernameView.getText().toString().replace(" ", "")) ? savedIdCard
                : usernameView.getText().toString().replace(" ", "");

        String customerId = DialogUtils.maskIdNo(savedUsername).equals(
                idCardView.getText().toString().replace(" ", "")) ? savedUsername
                : idCardView.getText().toString().replace(" ", "");

        String mobileNo = phoneView.getText().toString().replace(" ", "");

        String cvv2Code = cvv2View.getText().toString().replace(" ", "");

        if (usernameLayout.getVisibility() == View.VISIBLE) {
            if (!InputValidator.isValidName(phoneUserName)) {
                Toast.makeText(PayMain.this, R.string.ll_error_username, Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        } else {
            // Clearing fires UsernameTextWatcher, which posts message 1 again.
            usernameView.setText("");
        }

        if (cvv2Layout.getVisibility() == View.VISIBLE) {
            if (DialogUtils.isEmpty(cvv2Code)) {
                return false;
            } else if (cvv2Code.length() != 3) {
                Toast.makeText(PayMain.this, R.string.ll_error_cvv2, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            cvv2View.setText("");
        }

        // For example, with variableLength set, 16 digits pass and 14 fail; otherwise a cardLength
        // of "16" accepts only 16.
        if (variableLength) {
            if (cardNumberLength < 15 || cardNumberLength > 19) {
                Toast.makeText(PayMain.this, R.string.ll_error_cardlength, Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        } else {
            if (cardNumberLength != Integer.valueOf(cardLength)) {
                Toast.makeText(PayMain.this, R.string.ll_error_cardlength, Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }
        // The phone is checked only once the ID passes, so at most one of these two toasts shows.
        if (!IdCardValidator.isValid(customerId)) {
            checkResult = false;
            Toast.makeText(PayMain.this, R.string.ll_error_idcard, Toast.LENGTH_SHORT).show();
        } else {
            if (!InputValidator.isValidPhone(mobileNo)) {
                checkResult = false;
                Toast.makeText(PayMain.this, R.string.ll_error_phone, Toast.LENGTH_SHORT).show();
            }
        }

        return checkResult;
    }

    /**
     * Expects the session order to be present; shows its goods name and order amount.
     */
    private void showGoodsInfo() {
        goodsNameView.setText(paymentData.getPayOrder().goodsName);
        goodsPriceView.setText(paymentData.getPayOrder().moneyOrder);
    }

    /**
     * Order matters here. The session PayInfo must exist before the views read it, and findViews
     * must precede showGoodsInfo and bindListeners. The expiry text is seeded before
     * ValidTimeTextWatcher is attached, so seeding it does not move focus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentData = SessionManager.getPayInfo(sessionKey);
        bankInfo = paymentData.getGoodsInfo();
        userInfo = paymentData.getPayOrder();
        setContentView(R.layout.ll_paymain);
        findViews();
        showGoodsInfo();
        bindListeners();
        smsTimer = SendSmsTimeCount.getTimeCount(4);
        smsTimer.setTimeTickListener(timeTickListener);
    }

    private void findViews() {
        bankCardTypeLayout = findViewById(R.id.ll_layout_bankcard_type);
        chooseBankLayout = findViewById(R.id.ll_layout_choose_bankcard);
        bankInfoLayout = findViewById(R.id.ll_layout_bank_info);
        usernameLayout = findViewById(R.id.ll_layout_username);
        validTimeLayout = findViewById(R.id.ll_layout_credit_validtime);
        cvv2Layout = findViewById(R.id.ll_layout_credit_cvv2);
        goodsNameView = (TextView) findViewById(R.id.ll_goods_name);
        goodsPriceView = (TextView) findViewById(R.id.ll_goods_price);
        agreementView = (TextView) findViewById(R.id.ll_agreement);
        SpannableString content = new SpannableString(getString(R.string.ll_agreement));
        // Colours the characters at indices 2 to 7 of the agreement text, so the string must have
        // at least eight characters.
        content.setSpan(new ForegroundColorSpan(0xff5aa5e9), 2, 8,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(content);
        validTimeView = (TextView) findViewById(R.id.ll_credit_valid_time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so March gives 2, which becomes 3 and is padded to "03".
        month += 1;
        String monthString = month < 10 ? "0" + month : "" + month;
        String yearString = "" + year;
        validTimeView.setText(getString(R.string.ll_date, monthString, yearString));
        bankCardNameView = (TextView) findViewById(R.id.ll_bankcard_name);
        chooseBankView = (TextView) findViewById(R.id.ll_choose_bank);
        bankStateView = (ImageView) findViewById(R.id.ll_bankcard_state);
        usernameStateView = (ImageView) findViewById(R.id.ll_username_state);
        idCardStateView = (ImageView) findViewById(R.id.ll_idcard_state);
        bankCardNumberView = (EditText) findViewById(R.id.ll_bankcard_number);
        usernameView = (EditText) findViewById(R.id.ll_username);
        idCardView = (EditText) findViewById(R.id.ll_user_idcard);
        cvv2View = (EditText) findViewById(R.id.ll_credit_cvv2);
        phoneView = (EditText) findViewById(R.id.ll_phone_number);
        authCodeView = (InputSmsEditText) findViewById(R.id.ll_auth_code);
        resendButton = (Button) findViewById(R.id.ll_resend_button);
        nextButton = (Button) findViewById(R.id.ll_next_button);
    }

    /**
     * Returns the first ten digits with spaces removed, or all of them when there are fewer. For
     * example, a 16-digit number gives its first 10, and seven digits give all seven.
     */
    final String getCardNumberPrefix() {
        String bankCardNumber = bankCardNumberView.getText().toString().replace(" ", "");
        if (bankCardNumber.length() >= 10) {
            bankCardNumber = bankCardNumber.substring(0, 10);
        }
        return bankCardNumber;
    }

    /**
     * Skips a prefix that is already being queried or equals lastQueryPrefix; otherwise it cancels
     * any running lookup and starts BankItemLoadTask with the prefix and "1".
     */
    public void queryBankByPrefix(String prefix) {
        if (bankQueryTask != null && bankQueryTask.cardPrefix.equals(prefix))
            return;
        if (lastQueryPrefix.equals(prefix))
            return;
        if (bankQueryTask != null) {
            bankQueryTask.cancel(true);
            bankQueryTask = null;
        }
        bankQueryTask = new BankItemLoadTask(this, this, paymentData, 0);
        bankQueryTask.execute(new String[] { prefix, "1" });
    }

    /**
     * Ten or more digits trigger a query by the first ten; fewer reset lastQueryPrefix and hide
     * the bank sections. Either way, a running SMS countdown is ended so that resend can be
     * enabled again.
     */
    protected void onCardNumberChanged() {
        final String bankCardNumber = bankCardNumberView.getText().toString().replace(" ", "");

        if (bankCardNumber.length() >= 10) {
            queryBankByPrefix(bankCardNumber.substring(0, 10));
        } else {
            lastQueryPrefix = "";
            hideBankSelection();
        }

        if (!smsTimer.isFinish())
            smsTimer.finish();
    }

    /**
     * Builds the BankCard that both submit paths send, from the field texts with spaces removed.
     * bankItem must already be set, and hidden sections give an empty validDate, cvv2 or acctName.
     */
    public BankCard buildBankCard() {
        BankCard bankCard = new BankCard();
        final String bankCardNumber = bankCardNumberView.getText().toString().replace(" ", "");
        String phoneUserName = usernameView.getText().toString().replace(" ", "");
        String customerId = idCardView.getText().toString().replace(" ", "");
        String mobileNo = phoneView.getText().toString().replace(" ", "");
        String validTim = validTimeView.getText().toString().replace(" ", "");
        String cvv2 = cvv2View.getText().toString().replace(" ", "");
        if (validTimeLayout.getVisibility() == View.VISIBLE) {
            // validDate is the two characters before the last one followed by the first two. For
            // text that starts with a two-digit month and ends in a four-digit year plus one
            // character, this gives the year's last two digits, then the month.
            bankCard.validDate = new StringBuilder(validTim.substring(validTim.length() - 3, validTim.length() - 1)).append(validTim.substring(0, 2)).toString();
        } else {
            bankCard.validDate = "";
        }
        if (cvv2Layout.getVisibility() == View.VISIBLE) {
            bankCard.cvv2 = cvv2;
        } else {
            bankCard.cvv2 = "";
        }
        if (usernameLayout.getVisibility() == View.VISIBLE) {
            // Same unmasking as validateInput, applied here to the name and, below, the ID.
            String phoneUserName1 = DialogUtils.maskName(savedIdCard).equals(phoneUserName) ? savedIdCard
                    : phoneUserName;
            bankCard.acctName = phoneUserName1;
        } else {
            bankCard.acctName = "";
        }
        bankCard.bankName = bankItem.bankName;
        bankCard.bankCode = bankItem.bankCode;
        bankCard.cardType = bankItem.cardType;
        bankCard.cardNo = bankCardNumber;
        String customerId1 = DialogUtils.maskIdNo(savedUsername).equals(customerId) ? savedUsername
                : customerId;
        bankCard.idNo = customerId1;
        bankCard.phone = mobileNo;
        return bankCard;
    }

    /**
     * Parses the month from the first two characters and the year from the four before the last.
     * The picker opens only when no earlier one is still showing, so a focus change and a click
     * together open just one.
     */
    public void showValidTimePicker() {
        String dateString = validTimeView.getText().toString().trim();
        int year = Integer.parseInt(dateString.substring(dateString.length() - 5, dateString
                .length() - 1));
        int month = Integer.parseInt(dateString.substring(0, 2));

        if (validTimeDialog == null || !validTimeDialog.isShowing()) {
            validTimeDialog = DateDialogs.show(this, year, month,
                    new DatePickerListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == agreementView) {
            startActivity(new Intent(this, Agreement.class));
        } else if (v == resendButton) {
            // Resend validates first. It then starts the countdown, shows the masked card number
            // and amount on the code field, and runs PayFailureCallback with the goods payId.
            if (validateInput()) {
                smsTimer.start();
                BankCard bankCard = buildBankCard();
                authCodeView.updateSmsInfo(DialogUtils.maskCardNo(bankCard.cardNo),
                        paymentData.getPayOrder().moneyOrder);
                new PayFailureCallback(this, this, paymentData, bankCard, 0).execute(new String[] {
                        paymentData.getGoodsInfo().payId, "", "" });
            }
        } else if (v == nextButton) {
            // No validation runs here; in this class only updateNextButton changes whether next is
            // enabled. PayVerifyCallback gets the payId and the auth code with spaces removed.
            final String authCode = authCodeView.getText().toString().replace(" ", "");
            BankCard bankCard = buildBankCard();
            new PayVerifyCallback(this, this, paymentData, bankCard, R.string.ll_pay_msg,
                    bankCard).execute(new String[] { paymentData.getGoodsInfo().payId, "", authCode });
        } else if (v == chooseBankView) {
            List<BankItem> bankList = bankInfo.bankItems;
            BankListDialog.show(this, bankInfo.bankTypes, bankList,
                    bankItem, new BankItemSelectListener(this));
        } else if (v == bankStateView) {
            // bankItem may be null here, in which case PayIntro loads its general page instead of
            // the bank list.
            Intent intent = new Intent(this, PayIntro.class);
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", bankItem);
            startActivity(intent);
        } else if (v == usernameStateView || v == idCardStateView) {
            // Any confirm dialog already open is dismissed before the help dialog replaces it, and
            // onDestroy dismisses the last one.
            DialogUtils.dismissDialog(confirmDialog);
            confirmDialog = MessageDialogs.show(
                    this,
                    getString(R.string.ll_dialog_textview_show, bankInfo.helpInfo), null,
                    new ConfirmClickListener(this));
            confirmDialog.setTitleText(R.string.ll_title_dialog);
        } else if (v == validTimeView) {
            showValidTimePicker();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissDialog(confirmDialog);
    }
}
