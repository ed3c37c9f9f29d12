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
     * 4 and 1 are KeyEvent.KEYCODE_BACK and ACTION_UP. Stops audio, dismisses, and consumes the
     * release.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean ret = false;
        if (keyCode == 4 && event.getAction() == 1 && event.isCanceled() != true)
        {
            owner.layout.stopAudio();
            dialog.dismiss();

            ret = true;
        }

        return ret;
    }
}
