/*
 * Supplies two alternative views for a layout to switch between.
 */
package selnotia.widget;

import android.view.View;

public interface DualViewProvider
{

    public abstract View getFirstView();
    public abstract View getSecondView();
}
