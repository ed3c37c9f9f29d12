/*
 * Cancel button of the post preview dialog: it calls dismiss directly, not dismissDialog, then
 * stops the preview layout's audio.
 */
package selnotia.widget;

import android.view.View;

final class PopCancelListener implements View.OnClickListener
{
    final PostPreviewPopWin owner;
    final MyAlertDialog dialog;

    PopCancelListener(PostPreviewPopWin popWin, MyAlertDialog dialog)
    {
        this.owner = popWin;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();

        owner.layout.stopAudio();
    }
}
