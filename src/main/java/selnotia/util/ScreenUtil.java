/*
 * Converts density-independent sizes to pixels, reads an activity's display size, and measures or
 * snapshots views. getScreenWidth and getScreenHeight both refresh the static screenWidth and
 * screenHeight fields, so either call leaves both current for later readers. dpToPx uses the
 * Context given to the constructor, while the static helpers take what they need as arguments.
 */
package selnotia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public final class ScreenUtil {
    public static String logTag = "ScreenUtil-TAG";
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    
    Context context = null;
    
    public ScreenUtil(Context context) {
        this.context = context;
    }

    // convert dip to px
    public final int dpToPx(int dp) {
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        Log.d(logTag, "scale-density:" + scale);
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int)(dp * scale + 0.5f);
    }

    public static Bitmap captureView(View view)
    {

              if (view == null) return null;

              // Measuring with UNSPECIFIED lets the view take the size it wants, and laying it out
              // at the origin with that size is needed before the drawing cache can hold its
              // content.
              view.measure(View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

              view.layout(0, 0,  view.getMeasuredWidth(),
                          view.getMeasuredHeight());

              view.buildDrawingCache();
              Bitmap bitmap = view.getDrawingCache();

              return bitmap;

    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        return screenWidth;
    }
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        return screenHeight;
    }
    public static int getViewHeight(View view) {
        int h = 0;
        if (view != null) {
            // A RelativeLayout is not re-measured here, so its height is whatever its last measure
            // pass left.
            if (view != null && ! (view instanceof RelativeLayout) )
                view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            h = view.getMeasuredHeight();
        }
        return h;
    }

    public static int dipToPx(Context context, double d) {
        if (context == null) {
            return 0;
        }
        else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int)(d * scale + 0.5f);
        }
    }

}
