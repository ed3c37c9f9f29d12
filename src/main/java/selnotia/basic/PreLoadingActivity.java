package selnotia.basic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import selnotia.huashuo.R;

/**
 * Splash screen that hands over to WhiteActivity.
 */
public class PreLoadingActivity extends SelnotiaBaseActivity {
	
	String	logTag = "PreLoadingActivity-TAG";	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		
		//	隐藏标题
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.white_bg);
		
		try {		
			
			// Blocks the UI thread for 3 seconds before WhiteActivity starts; an interruption is
			// ignored.
			Thread.sleep(3000);
			
		} catch (Exception e) {
			
		}
		
		Log.d( logTag, "into onCreate" );
		
		Intent		intent = new Intent( this, selnotia.basic.WhiteActivity.class );
		
		startActivity( intent );
	}	

}
