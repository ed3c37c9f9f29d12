/*
 * Stops recording and playback, then builds and shows a dialog listing the user's audios. The list
 * loads page by page and has a loading footer. A picked audio reaches the layout's callback
 * through AudioSelectCallback.
 */
package selnotia.widget;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import selnotia.huashuo.R;

final class ShowAudioListClickListener implements View.OnClickListener {
    final AudioRecordLayout layout;

    ShowAudioListClickListener(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Stops the take and playback before the list dialog opens.
        this.layout.recorder.stopRecording();
        this.layout.dismissRecordPopup();
        this.layout.endTime = System.currentTimeMillis();
        this.layout.stopPlayer();
        UserAudioListLoader loader = new UserAudioListLoader(this.layout.context);
        loader.player = new AudioSelectCallback(this);
        View root = loader.inflater.inflate(R.layout.user_audio_list, null);
        loader.loadingLayout = new LoadingStatusLayout(loader.context);
        loader.listView = (ListView) root.findViewById(R.id.list);
        // The footer's refresh and read-more controls are wired to the same loader that fills the
        // list.
        loader.listView.addFooterView(loader.loadingLayout);
        loader.loadingLayout.setRefreshListener(new AudioListRefreshListener(loader));
        loader.loadingLayout.setReadMoreListener(new AudioListMoreListener(loader));
        // The list state is reset before the first load, so loadNextPage starts at page zero with
        // no items.
        loader.items = null;
        loader.adapter = null;
        loader.pageIndex = 0;
        loader.lastCount = 0;
        // The first page is requested before the dialog is shown.
        loader.loadNextPage();
        loader.dialog = new AlertDialog.Builder(loader.context).setTitle("选择语音：").setView(root).create();
        loader.dialog.show();
    }
}
