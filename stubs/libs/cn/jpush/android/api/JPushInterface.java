// Stand-in for the JPush push SDK's JPushInterface (cn.jpush.android.api), which no registry serves.
// No push service is rebuilt: it records the alias, tags and notification builders it is given in
// static fields, so a test can read them back.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {
	public static boolean debugMode;
	public static boolean initialized;
	public static String alias;
	public static Set<String> tags;
	public static BasicPushNotificationBuilder defaultBuilder;
	public static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

	public static void init(Context context) {
		// Only sets a flag; JPush's init starts its push service and registers the device.
		initialized = true;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** A null tag set leaves the recorded tags as they are. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		if (tags != null) {
			JPushInterface.tags = new HashSet<String>(tags);
		}
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.tags = new HashSet<String>(tags);
		if (callback != null) {
			callback.gotResult(0, alias, JPushInterface.tags);
		}
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		defaultBuilder = builder;
	}

	public static void setPushNotificationBuilder(int id, BasicPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}
