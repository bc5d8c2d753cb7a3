// Stand-in for the outside push SDK cn.jpush.android.api (no registry serves it; the push service
// can't be reached here). init registers at once: it gives the device a registration id and
// sends the app's receiver the ACTION_REGISTRATION_ID broadcast with it, as the SDK does. The alias
// call succeeds at once (code 0). The ACTION_* strings are those of the receiver's intent
// filter in the manifest; a test hands the app a push by sending one of them with the EXTRA_* keys.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    private static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String registrationId;

    /** The stand-in logs nothing either way. */
    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        if (registrationId == null) {
            // The id lasts only as long as the process, unlike the SDK's registration id, which
            // stays with the installed app across launches.
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    /** The stand-in shows no notifications itself: pushes reach the receiver as broadcasts. */
    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }

    /** The stand-in shows no notifications itself. */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // The callback runs on the caller's thread before setAlias returns, unlike the SDK, which
        // answers after a round trip to its server.
        callback.gotResult(0, alias, null);
    }
}
