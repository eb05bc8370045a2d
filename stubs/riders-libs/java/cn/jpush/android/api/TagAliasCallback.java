// Stand-in for JPush's TagAliasCallback (not served by any registry): the answer to an alias request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
