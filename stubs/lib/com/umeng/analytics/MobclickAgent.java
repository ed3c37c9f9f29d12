// Stand-in for the Umeng analytics SDK (an outside analytics service, not available here): calls that do nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }
}
