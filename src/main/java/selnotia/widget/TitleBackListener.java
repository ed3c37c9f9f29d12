/*
 * Click handler for a title bar's back button that finishes the hosting activity.
 */
package selnotia.widget;

import android.app.Activity;
import android.view.View;

final class TitleBackListener implements View.OnClickListener {

    final TitleLayout layout;

    TitleBackListener(TitleLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        TitleLayout t = layout;
        // Finishes only when the context is an Activity; any other context makes the click do
        // nothing.
        if (t.context instanceof Activity) {
            Activity activity = (Activity) t.context;
            if (activity != null)
                activity.finish();
        }
    }
}
