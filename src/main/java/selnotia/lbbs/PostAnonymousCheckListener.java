/*
 * Keeps the new-post activity's anonymous flag in step with a checkbox, so the flag always matches
 * the current check state.
 */
package selnotia.lbbs;

import android.widget.CompoundButton;

final class PostAnonymousCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final LbbsNewPostActivity activity;

    PostAnonymousCheckListener(LbbsNewPostActivity activity)
    {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.anonymous = isChecked;
    }
}
