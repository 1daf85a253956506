// Stand-in for the JPush push SDK's TagAliasCallback (cn.jpush.android.api): told the result of
// setting tags; the stand-in JPushInterface always answers 0 (done).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
