/*
 * Tapping the preview body opens the channel's card list, then closes the dialog with plain
 * dismiss, which skips the audio stop in dismissDialog.
 */
package selnotia.widget;

import android.view.View;

final class PreviewBodyClickListener implements View.OnClickListener
{
    final PindaoPreviewDialog preview;
    
    
    PreviewBodyClickListener(PindaoPreviewDialog dialog)
    {
        preview = dialog;
    }
    
    
    @Override
	public final void onClick(View v)
    {
        preview.openMainCardList();
        preview.dismiss();
    }
}
