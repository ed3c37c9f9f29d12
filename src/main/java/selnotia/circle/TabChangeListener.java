/*
 * Logs each tab change. Once currentTab has passed 1, it schedules DelayedTabSwitchRunnable one
 * second later on a Handler created on the calling thread.
 */
package selnotia.circle;

import android.os.Handler;
import android.util.Log;

final class TabChangeListener
    implements android.widget.TabHost.OnTabChangeListener
{

    final CircleViewActivity activity;

    public final void onTabChanged(String s)
    {
        Log.d(CircleViewActivity.logTag, (new StringBuilder()).append("tab-item:").append(s).toString());
        // currentTab only counts the early changes: starting from 0, the first two changes raise
        // it to 2 and do nothing else.
        if(activity.currentTab <= 1)
        {
            activity.currentTab++;
            return;
        } else
        {
            Log.d(CircleViewActivity.logTag, (new StringBuilder()).append("tab-item:").append(s).toString());
            (new Handler()).postDelayed(new DelayedTabSwitchRunnable(this, s), 1000L);
            return;
        }
    }

    TabChangeListener(CircleViewActivity circleviewactivity)
    {
        activity = circleviewactivity;
    }
}
