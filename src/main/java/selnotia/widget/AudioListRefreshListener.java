package selnotia.widget;

import android.view.View;

final class AudioListRefreshListener implements View.OnClickListener {

    final UserAudioListLoader list;

    AudioListRefreshListener(UserAudioListLoader useraudiolistloader) {
        list = useraudiolistloader;
    }

    @Override
    public final void onClick(View view) {
        list.loadNextPage();
    }
}
