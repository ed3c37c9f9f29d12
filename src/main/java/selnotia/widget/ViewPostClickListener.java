/*
 * View button of PindaoPreviewDialog: it opens the channel's card list, then closes the dialog
 * with plain dismiss rather than dismissDialog.
 */
package selnotia.widget;

import android.view.View;

final class ViewPostClickListener implements View.OnClickListener
{
    final PindaoPreviewDialog preview;
    
    
    ViewPostClickListener(PindaoPreviewDialog dialog)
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
