/*
 * Acts as an entry screen: on creation it builds an HTTP helper, queries the screen width, starts
 * the menu activity and finishes itself. It also implements two listener callbacks that set bits
 * in a shared flag word. The readiness callback opens the view activity and finishes.
 */
package selnotia.huashuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import selnotia.net.HttpUtil;
import selnotia.net.ServiceReadyListener;
import selnotia.pindao.PindaoListListener;
import selnotia.util.ScreenUtil;

import org.json.JSONObject;

public class HuashuoLauncherActivity extends Activity implements ServiceReadyListener,PindaoListListener{

	public String logTag = "HuashuoLauncherActivity-TAG";
	
	HttpUtil client = null;
	/**
	 * Bit 1 marks readiness and bit 2 marks the recommended-list load; only bit 1 is tested.
	 */
	int flags = 0;
	
	@Override
	public final void onReady() {
		flags |=1;
		Log.d(logTag,"getServerPathEnd - flag:" + flags);
		// Passes on every call, since the line above has just set bit 1.
		if((flags & 1) != 0) {
			/** 地址服务器查询完成 */		
			Log.d(logTag,"exitActivity success!");
			Intent mainIntent = new Intent(HuashuoLauncherActivity.this,
					HuashuoViewActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	@Override
	public final void onTjListLoaded(JSONObject ret) {
		flags |=2;
		Log.d(logTag,"getNetTjPdEnd - flag:" + flags);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
        setContentView(R.layout.white_bg);
        
        client = new HttpUtil(this);

        ScreenUtil.getScreenWidth(this);
        
        startActivity(new Intent(HuashuoLauncherActivity.this,
        		HuashuoViewMenuActivity.class));
        // Finishing removes this screen, so going back from the menu does not return here.
        finish();
        
        
    }

}
