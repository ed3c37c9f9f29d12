/*
 * Click handler that calls the same loadNextPage as the "more" listener, so a refresh continues
 * from the current page index rather than restarting.
 */
package selnotia.widget;

import android.view.View;

final class AudioListRefreshListener implements View.OnClickListener {

    final UserAudioListLoader list;

    AudioListRefreshListener(UserAudioListLoader list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        list.loadNextPage();
    }
}
