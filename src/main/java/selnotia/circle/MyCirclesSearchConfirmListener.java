/*
 * Reads the search field when the dialog is confirmed, saves the text as keyword and highlights
 * the matches for it.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class MyCirclesSearchConfirmListener implements DialogInterface.OnClickListener {
    final MyCirclesActivity activity;

    MyCirclesSearchConfirmListener(MyCirclesActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is kept on the activity, so the last search is still there after the dialog
        // closes.
        activity.keyword = activity.searchInput.getText().toString();
        activity.highlightMatches(activity.keyword);
    }
}
