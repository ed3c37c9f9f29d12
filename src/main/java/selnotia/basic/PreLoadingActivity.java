/*
 * Splash screen that shows the white_bg layout without a title bar, then starts WhiteActivity
 * after 3000 ms using delayHandler inherited from SelnotiaBaseActivity.
 */
package selnotia.basic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import selnotia.huashuo.R;

public class PreLoadingActivity extends SelnotiaBaseActivity {
	
	String	logTag = "PreLoadingActivity-TAG";	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		
		//	隐藏标题
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.white_bg);
		
		Log.d( logTag, "into onCreate" );
		
		// Declared final so the anonymous Runnable below can capture it.
		final Intent		intent = new Intent( this, selnotia.basic.WhiteActivity.class );
		
		// WhiteActivity starts 3 seconds later; the UI thread stays free to draw the splash.
		delayHandler.postDelayed( new Runnable() {
			public void run() {
				startActivity( intent );
			}
		}, 3000 );
	}	

}
