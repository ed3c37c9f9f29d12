/*
 * Asks for confirmation before deleting the record's audio. Only the delete button acts, through
 * DeleteAudioConfirmListener; cancel just closes the dialog.
 */
package selnotia.widget;

import android.app.AlertDialog;
import android.view.View;

final class DeleteAudioClickListener implements View.OnClickListener {
    final AudioTextRecord record;

    DeleteAudioClickListener(AudioTextRecord record) {
        this.record = record;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialog.Builder(this.record.context).setMessage("确定删除该语音吗？").setPositiveButton("删除", new DeleteAudioConfirmListener(this)).setNegativeButton("取消", null).create().show();
    }
}
