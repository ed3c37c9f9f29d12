/*
 * Deferred start of a channel preview: runs loadPindaoInfo first, so the name and join state show
 * before loadTips sends the request.
 */
package selnotia.widget;

final class PreviewLoader implements Runnable
{
    final PindaoPreviewDialog preview;
    
    PreviewLoader(PindaoPreviewDialog dialog)
    {
        preview = dialog;
    }
    
    
    @Override
	public final void run()
    {
        preview.loadPindaoInfo();
        preview.loadTips();
    }

}
