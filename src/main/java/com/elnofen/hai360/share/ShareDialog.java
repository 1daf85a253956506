package com.elnofen.hai360.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnofen.hai360.R;

/**
 * The share popup, shown with showAtLocation after setShareContent. Its share button hands the
 * title, description and link to the system's share chooser.
 */
public class ShareDialog extends PopupWindow implements View.OnClickListener {
	private final Activity activity;
	private final Button shareButton;
	String title;
	String desc;
	String link;

	public ShareDialog(Activity activity) {
		// Passing true makes the popup focusable, so it receives Back and touches.
		super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		LinearLayout content = (LinearLayout) getContentView();
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		shareButton = new Button(activity);
		shareButton.setText(R.string.share);
		shareButton.setOnClickListener(this);
		content.addView(shareButton);
		Button cancelButton = new Button(activity);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(this);
		content.addView(cancelButton);
		// A background lets a touch outside or Back close the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * type tells what is shared (0 goods, 1 a collection, 2 the app); the image is not handed on.
	 */
	public void setShareContent(String title, String desc, String imgUrl, String link, int type) {
		this.title = title;
		this.desc = desc;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the popup first; only the share button goes on.
		dismiss();
		if (v == shareButton) {
			StringBuilder text = new StringBuilder();
			// Empty parts are skipped and the rest are joined by single spaces. Example: a title
			// and link with no description give "title link".
			for (String part : new String[] { title, desc, link }) {
				if (!TextUtils.isEmpty(part)) {
					text.append(text.length() > 0 ? " " : "").append(part);
				}
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The title also goes alone as the subject, for apps that use one.
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, text.toString());
			// The chooser lets the user pick the receiving app each time.
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
		}
	}
}
