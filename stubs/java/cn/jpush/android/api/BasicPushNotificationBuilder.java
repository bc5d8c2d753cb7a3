// Stand-in for the notification style of the outside push SDK cn.jpush.android.api (no registry
// serves it): the fields the app sets (the stand-in shows no notifications itself).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
