// Stand-in for the JPush push SDK's BasicPushNotificationBuilder (cn.jpush.android.api): holds how
// a push notification would look; the stand-in JPushInterface only records it.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public final Context context;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}
}
