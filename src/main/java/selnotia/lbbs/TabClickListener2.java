/*
 * Handles a tap on one sort tab of the posts screen. It restyles every label as normal, marks the
 * chosen one, stores the sort mode and reloads the posts from the first page.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.TextView;

import selnotia.huashuo.R;

final class TabClickListener2 implements android.view.View.OnClickListener
{
    final LbbsMainPostsActivity activity;

    public TabClickListener2(LbbsMainPostsActivity activity, int i)
    {
        this.activity = activity;
        index = 0;
        index = i;
    }

    public void onClick(View view)
    {
        // Every label is reset first, so exactly one tab ends up highlighted.
        for(int i = 0; i < activity.labelViews.length; i++)
        {
            ((TextView)activity.labelViews[i]).setTextColor(activity.getResources().getColor(R.drawable.comm_black));
            activity.labelViews[i].setBackgroundResource(R.drawable.pindao_label_normal);
        }

        activity.sortMode = index;
        // The modulo keeps sortMode inside sortTitleRes: with 3 titles an index of 4 becomes 1; a
        // negative index stays negative.
        activity.sortMode %= activity.sortTitleRes.length;

        ((TextView)activity.labelViews[activity.sortMode]).setTextColor(activity.getResources().getColor(R.drawable.white));
        activity.labelViews[activity.sortMode].setBackgroundResource(R.drawable.pindao_label_chose);

        // Data is cleared before fetchPage so the newly sorted posts do not append to the old
        // list.
        activity.resetData();
        activity.fetchPage();
    }

    int index;
}
