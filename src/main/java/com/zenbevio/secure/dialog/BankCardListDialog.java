/*
 * Full-screen dialog that lists the goods info's bank cards through a BankCardAdapter and slides
 * the list container in when attached to a window. The views are built in the constructor, so
 * onCreate only has to install rootView. The adapter reads cards, payData and context straight
 * from this dialog's fields, and both click listeners are handed the dialog itself.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.zenbevio.secure.R;
import com.zenbevio.secure.model.PayInfo;

import java.util.List;

public class BankCardListDialog extends Dialog {
    final Context context;
    PayInfo payData;
    DialogCallback callback;
    private ListView cardList;
    private View listContainer;
    private View rootView;
    BankCardAdapter adapter;
    List cards;

    public BankCardListDialog(Context context, PayInfo info, DialogCallback callback) {
        super(context, R.style.LLSDKDialogFullscreen);
        this.context = context;
        // cards refers to the goods info's own bankCards list, so getGoodsInfo() must be non-null
        // here.
        cards = info.getGoodsInfo().bankCards;
        this.payData = info;
        this.callback = callback;
        // Runs before onCreate, which needs rootView to exist.
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.ll_dialog_bankcard_list, null);
        listContainer = rootView.findViewById(R.id.ll_card_list_container);
        cardList = (ListView) rootView.findViewById(R.id.ll_card_list);

        // The root view and each list item get separate listeners, both holding this dialog.
        rootView.setOnClickListener(new CardListRootClickListener(this));

        adapter = new BankCardAdapter(this);
        cardList.setAdapter(adapter);
        cardList.setOnItemClickListener(new CardListItemClickListener(this));


    }

    private void startEntryAnimation() {
        Animation entryAnim = AnimationUtils.loadAnimation(context, R.anim.ll_popup_translate);
        listContainer.startAnimation(entryAnim);
    }

    /**
     * Starts the slide-in animation on the list container each time the dialog's window is
     * attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startEntryAnimation();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
