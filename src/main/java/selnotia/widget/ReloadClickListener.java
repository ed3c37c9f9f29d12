/*
 * Click handler that starts loading a PostPreViewLayout's preview again through loadPreview.
 */
package selnotia.widget;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener
{
    final PostPreViewLayout layout;

    ReloadClickListener(PostPreViewLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v)
    {
        this.layout.loadPreview();
    }

}
