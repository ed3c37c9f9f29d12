/*
 * Applies a loaded channel logo bitmap, wrapped in RecycleSafeDrawable, as the given view's
 * background right away. A null bitmap or view leaves the view unchanged.
 */
package selnotia.widget;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class PreviewLogoCallback implements BitmapCallback
{
    final PindaoPreviewDialog preview;

    public PreviewLogoCallback(PindaoPreviewDialog dialog, View v)
    {
        this.preview = dialog;
        this.logoView = v;
    }

    View logoView = null;

    @Override
    public final void onBitmapLoaded(Bitmap result)
    {
        if (this.logoView != null && result != null)
            logoView.setBackgroundDrawable(new RecycleSafeDrawable(result));
    }

}
