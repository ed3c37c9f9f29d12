/*
 * Process-wide application object that keeps a string-keyed attribute map, an optional on-screen
 * info text, and the map and location clients. onCreate creates the location client, stores itself
 * in the static instance, and creates and initialises the map manager. onTerminate destroys the
 * map manager.
 */
package selnotia.global;

import android.app.Application;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;

import java.util.HashMap;

public class SelnotiaApplication extends Application{
	
	public static String logTag = "SelnotiaApplication";
	
	private HashMap attributes = new HashMap();
	
	static SelnotiaApplication instance;
	
	private String info;
	
	TextView infoView; 
	
	public final Object getAttribute( String attr ){
		return this.attributes.get(attr);
	}
	
	public final void setAttribute( String attr, Object value ){
		// Storing null removes the key, so getAttribute returns null for keys that were never set
		// and for keys that were cleared.
		if( value == null ){
			this.attributes.remove(attr);
		}else{
			this.attributes.put(attr, value);
		}
	}
	
	/**
	 * 设置界面显示的字符信息
	 */
	public final void setInfoText( String text ){
		try{
			// The text is kept even when there is no view, so info always holds the last value
			// given.
			this.info = text;
			if( this.infoView != null ){
				this.infoView.setText(this.info);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public LocationClient locationClient = null;
	
	public AppHelper helper = new AppHelper(this);
		
	public BMapManager mapManager = null;
	
	public String authKey = "YOUR_BAIDU_MAP_KEY";
	
	public boolean ready = true;
	
	
	@Override
	public void onCreate() {
		locationClient = new LocationClient(this);
		Log.v(logTag, "onCreate");   
        // The static instance is set before the map manager is created, so it is already available
        // while that setup runs.
        instance = this;
        mapManager = new BMapManager(this);         
        mapManager.init(this.authKey,new BMapInitListener());       
        mapManager.getLocationManager().setNotifyInternal(10, 5);        
        super.onCreate();
	}

	@Override
	public void onTerminate() {
		// The null check and the reset keep a second onTerminate call from destroying the manager
		// twice.
		if(mapManager != null){
			mapManager.destroy();
            mapManager=null;
        }
		super.onTerminate();
	}	

	

}
