// Stand-in for the JPush push SDK's CustomPushNotificationBuilder (cn.jpush.android.api): a
// notification drawn from an app layout with the given icon, title and text view ids.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
	public final int layout;
	public final int iconId;
	public final int titleId;
	public final int textId;
	public int layoutIconDrawable;

	public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
		super(context);
		this.layout = layout;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}
}
