/*
 * "Later" button handler that stores the time for the next update check.
 */
package selnotia.widget;

import android.view.View;

final class UpdateLaterClickListener implements View.OnClickListener {

    final UpdateAppPopWin popWin;

    UpdateLaterClickListener(UpdateAppPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public final void onClick(View view) {
        // 0x5265c00 is 86,400,000 ms, so the stored time is 24 hours from now, saved as a decimal
        // string.
        long nextUpdateTime = System.currentTimeMillis() + 0x5265c00L;
        popWin.apiHelper.getApp().saveSystemInfo("next_update_time",
                nextUpdateTime + "", "");
    }
}
