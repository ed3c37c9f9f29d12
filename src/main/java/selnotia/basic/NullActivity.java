/*
 * Shows the white_bg layout with no title bar, requesting indeterminate progress before the
 * content view is set.
 */
package selnotia.basic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import selnotia.huashuo.R;

public class NullActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.white_bg);
	}

}
