package selnotia.widget;

import android.view.View;

final class PreviewRetryClickListener implements View.OnClickListener
{
    final PindaoPreviewDialog preview;
    
    
    PreviewRetryClickListener(PindaoPreviewDialog dialog)
    {
        preview = dialog;
    }
    
    
    /**
     * Retries the preview request after onRequestEnd has shown a failure.
     */
    @Override
	public final  void onClick(View v)
    {
        preview.loadTips();   
    }
}
