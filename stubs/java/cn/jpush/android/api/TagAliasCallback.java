// Stand-in for the alias/tags callback of the outside push SDK cn.jpush.android.api (no registry
// serves it).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
