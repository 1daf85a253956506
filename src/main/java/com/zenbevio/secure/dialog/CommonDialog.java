/*
 * Generic dialog shell built from one layout with a title head, a FrameLayout body and a button
 * foot. Callers first create buttons with addButton, which only inflates and stores them, then
 * call layoutButtons to attach them to the foot with dividers between them. Body content comes
 * from addBodyView or addMessage. The views are made in the constructor, so all setters work
 * before show, and onCreate installs the root at full width and content height. Most setters
 * return this for chaining.
 */
package com.zenbevio.secure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.R;

import java.util.ArrayList;
import java.util.List;

public class CommonDialog extends Dialog {
    private final Context context;
    private View rootView;
    private TextView titleView;
    private LinearLayout footView;
    private FrameLayout bodyView;
    private View headView;
    /**
     * Buttons waiting for layoutButtons; their order here becomes their left-to-right order in the
     * foot.
     */
    private final List buttons = new ArrayList();

    public CommonDialog(Context context) {
        super(context, R.style.LLSDKDialog);
        this.context = context;
        initViews();
    }

    /**
     * A separator 1 pixel wide and full height, with weight 0 so it takes no share of the spare
     * width.
     */
    private void addDivider(LinearLayout layout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, -1);
        params.weight = 0;
        View v = new View(context);
        v.setBackgroundColor(0xffd7d7d7);
        layout.addView(v, params);
    }

    /**
     * Buttons without layout params get width 0 and weight 1, so they split the foot's width
     * equally; a button that already has params keeps them.
     */
    private void attachButton(LinearLayout layout, Button button) {
        ViewGroup.LayoutParams originalParams = button.getLayoutParams();
        if (originalParams == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            layout.addView(button, params);
        } else {
            layout.addView(button);
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.ll_dialog_base, null);

        headView = rootView.findViewById(R.id.ll_dialog_head);
        titleView = (TextView) rootView.findViewById(R.id.ll_dialog_title_text);
        footView = (LinearLayout) rootView.findViewById(R.id.ll_dialog_foot);
        bodyView = (FrameLayout) rootView.findViewById(R.id.ll_dialog_body);
    }

    public Button addButton(View.OnClickListener listener, int textResId, int viewResId) {
        // Inflating against footView without attaching gives the button layout params from
        // footView but leaves it unparented until layoutButtons.
        Button button = (Button) LayoutInflater.from(context).inflate(viewResId, footView, false);
        button.setText(textResId);
        button.setOnClickListener(listener);
        buttons.add(button);
        return button;
    }

    public CommonDialog layoutButtons() {
        // With no buttons the foot is left untouched.
        if (buttons == null || buttons.size() <= 0) {
            return this;
        }
        footView.setVisibility(View.VISIBLE);
        for (int i = 0; i < buttons.size(); i++) {
            Button button = (Button) buttons.get(i);
            attachButton(footView, button);
            // Dividers go only between buttons: two buttons give button, divider, button.
            if (i < buttons.size() - 1) {
                addDivider(footView);
            }
        }
        return this;
    }

    public CommonDialog setTitleText(int resId) {
        // A resId of 0 hides the whole head instead of showing an empty title.
        if (resId != 0) {
            titleView.setText(resId);
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonDialog setTitleRightIcon(int resId, View.OnClickListener listener) {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ll_dialog_title_right);
        // The right icon view is optional in the layout; without it the call does nothing.
        if (imageView != null) {
            imageView.setImageResource(resId);
            imageView.setOnClickListener(listener);
            imageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void addBodyView(View content) {
        // The body is a FrameLayout, so several added views stack on top of each other.
        bodyView.addView(content);
    }

    public void addMessage(CharSequence text) {
        View content = LayoutInflater.from(context).inflate(R.layout.ll_dialog_message, bodyView, false);
        TextView textView = (TextView) content.findViewById(R.id.message);
        textView.setText(text);
        bodyView.addView(content);
    }

    public CommonDialog setTitleIcon(int resId) {
        // A resId of 0 removes any left drawable from the title.
        if (resId == 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(resId);
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
