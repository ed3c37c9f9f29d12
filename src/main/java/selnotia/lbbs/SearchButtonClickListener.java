/*
 * Handles the search button on the channel-add screen. It reads the keyword from keyView and
 * either shows a dialog for an empty keyword or restarts the list and loads the first result page.
 */
package selnotia.lbbs;

import android.view.View;

final class SearchButtonClickListener implements android.view.View.OnClickListener
{
    final LbbsNetPdAddActivity activity;

    SearchButtonClickListener(LbbsNetPdAddActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // mode is set even when the keyword is rejected.
        activity.mode = 2;
        activity.searchKey = activity.keyView.getText().toString();
        // An empty keyword opens an alert built from fixed texts and returns without clearing the
        // list or sending a request.
        if(activity.searchKey == null || activity.searchKey.length() <= 0)
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setTitle("\u8BF7\u60A8\u8F93\u5165\u6B63\u786E\u7684\u641C\u7D22\u5173\u952E\u8BCD");
            builder.setMessage("\u53EF\u4EE5\u4E3A\u9891\u9053\u540D\u79F0\u6216\u8005\u9891\u9053ID");
            builder.create().show();
            return;
        } else
        {
            // The list is reset before loading, so results replace the earlier list instead of
            // being appended.
            activity.resetList();
            activity.loadNextPage();
            return;
        }
    }
}
