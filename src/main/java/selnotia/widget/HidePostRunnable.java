/*
 * Finishes a PostPreViewLayout load by filling its views through populate, clearing the loading
 * flag and hiding the loading layout.
 */
package selnotia.widget;

import android.view.View;

final class HidePostRunnable implements Runnable
{
    final PostPreViewLayout layout;
    
    HidePostRunnable(PostPreViewLayout layout)
    {
        this.layout = layout;
    }
    
    
    @Override
    public final void run()
    {
        this.layout.populate();
        this.layout.loading = false;
        this.layout.loadingLayout.setVisibility(View.GONE);
    }
}
