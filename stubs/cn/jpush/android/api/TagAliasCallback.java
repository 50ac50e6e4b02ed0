/* Stand-in for the push SDK's alias and tag callback (an outside SDK whose server can't be had). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int status, String alias, Set<String> tags);
}
