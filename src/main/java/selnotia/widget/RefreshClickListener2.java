package selnotia.widget;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener
{
    final PindaoPreviewDialog preview;
    
    
    RefreshClickListener2(PindaoPreviewDialog dialog)
    {
        preview = dialog;
    }
    
    
    /**
     * Retries the preview request after onResult has shown a failure.
     */
    @Override
	public final  void onClick(View v)
    {
        preview.loadTips();   
    }
}
