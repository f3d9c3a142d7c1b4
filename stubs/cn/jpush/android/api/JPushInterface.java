// Stand-in for the JPush Android SDK (cn.jpush.android.api), which is not served here.
// Push is an outside service with no server here: an alias is accepted and sent nowhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
