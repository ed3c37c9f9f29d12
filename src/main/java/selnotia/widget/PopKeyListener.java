/*
 * Back-key handler for the post preview dialog. PostPreviewPopWin.showPreview installs it over
 * BackKeyListener2 so the layout's audio is stopped as well.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PopKeyListener implements DialogInterface.OnKeyListener
{
    final PostPreviewPopWin owner;

    PopKeyListener(PostPreviewPopWin popWin)
    {
        this.owner = popWin;
    }

    /**
     * Stops audio, dismisses, and consumes the
     * release.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean ret = false;
        // Only an uncanceled release is handled; the key press and other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.isCanceled() != true)
        {
            owner.layout.stopAudio();
            dialog.dismiss();

            ret = true;
        }

        return ret;
    }
}
