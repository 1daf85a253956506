/*
 * Opens a mail app chooser with a SENDTO intent that carries a fixed recipient, subject and body.
 * The order progress adapter attaches it to its payment and not-received buttons.
 */
package com.elnofen.hai360.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EmailClickListener implements View.OnClickListener {

	final OrderProgressAdapter adapter;

	EmailClickListener(OrderProgressAdapter orderprogressadapter) {
		adapter = orderprogressadapter;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("mailto:service@shop.example");
		Intent it = new Intent("android.intent.action.SENDTO", uri);
		it.putExtra("android.intent.extra.SUBJECT", "这是邮件的主题部分");
		it.putExtra("android.intent.extra.TEXT", "这是邮件的正文部分");
		// Starts from the adapter's context, so that context must be set before the first click.
		adapter.context.startActivity(Intent.createChooser(it, "请选择邮件类应用"));
	}
}
