/*
 * Back handler on the home screen that finishes it only when it was opened with the user start
 * flag; otherwise the click does nothing.
 */
package selnotia.basic;

import android.view.View;

final class HomeFinishListener implements View.OnClickListener {
    
    HomeFinishListener(final UserHomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    final UserHomeActivity activity;
    
    @Override
    public void onClick(View v)
    {
        if(activity.fromUserStart){
            activity.finish();
        }
    }
}
