// Stand-in for the Baidu mobile statistics SDK (an outside analytics service, not available here): calls that do nothing.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
