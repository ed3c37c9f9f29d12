/*
 * Click handler that asks the shared UserAudioListLoader for its next page; the loader itself
 * skips the request once paging has ended.
 */
package selnotia.widget;

import android.view.View;

final class AudioListMoreListener implements View.OnClickListener {

    final UserAudioListLoader list;

    AudioListMoreListener(UserAudioListLoader list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        list.loadNextPage();
    }
}
