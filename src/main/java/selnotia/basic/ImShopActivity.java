/*
 * Bare activity that hides the title bar, enables the progress indicator and shows the im_shop
 * layout.
 */
package selnotia.basic;

import android.os.Bundle;
import android.view.Window;

import selnotia.huashuo.R;

public class ImShopActivity extends SelnotiaBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why both calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.im_shop);
   }

}
