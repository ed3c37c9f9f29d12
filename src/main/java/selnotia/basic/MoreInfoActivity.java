/*
 * Builds the "more" screen: a title bar with the app name, a grid of six icon entries plus one
 * blank cell, and a scroll view reset to the top. initGrid fills a SimpleAdapter from parallel
 * arrays and routes clicks to MoreInfoItemClickListener, which gets this activity. As a
 * PortalInfoProvider the activity gives the title bar share info once titleBar exists.
 * saveIconToTempFile turns the launcher icon into a JPEG file and returns its file Uri, or null on
 * failure.
 */
package selnotia.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * just show a list of op of this app.
 */
public class MoreInfoActivity extends SelnotiaBaseActivity implements PortalInfoProvider{
	
	// ---- ui control ----
	protected GridView gridView;
	//--- for gridview ---
	protected int[] iconIds=null;
	
	/**
	 * Raw list of HashMaps bound by SimpleAdapter: "img" maps to R.id.img and "title" to
	 * R.id.title.
	 */
	ArrayList gridItems=null;
	
	TitleLayout titleBar=null;
    
    private void initGrid(){
        
       	gridItems=new ArrayList();
        	
    	// Indexed in step with iconIds, so both arrays must stay the same length or the loop runs
    	// past the end of itemNames.
    	String[] itemNames={"","",
    			"","",
    			"",""};
        iconIds=new int[]{R.drawable.about_friends,R.drawable.about_shangjia,
          	R.drawable.about_centre,R.drawable.about_guanyu,R.drawable.about_gengxin
          	,R.drawable.about_user_protocol};

   	    HashMap iconItem;
   	    
   		for(int i=0;i<iconIds.length;i++){
   			iconItem=new HashMap();
   			iconItem.put("img", iconIds[i]);
   			iconItem.put("title",itemNames[i]);
   			gridItems.add(iconItem);
   		}
   		//-- trailing empty grid item
        iconItem=new HashMap();
        // A map with no keys gives a seventh, blank cell, so click positions 0 to 5 are the icon
        // entries and 6 is the blank one.
        gridItems.add(iconItem);
   		
    	SimpleAdapter adapter=new SimpleAdapter(this,gridItems,R.layout.more_op_grid_item,new String[]{"img","title"},new int[]{R.id.img,R.id.title});
    	gridView.setAdapter(adapter);
    	
    	gridView.setOnItemClickListener(new MoreInfoItemClickListener(this));
    	
    }
    
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window features are requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.more_info);
        
        titleBar=(TitleLayout)super.findViewById(R.id.title_area);
        titleBar.setTitleText(""+getString(R.string.app_name));
        titleBar.setInfoProvider(this);
        titleBar.setButtonVisibility(true, true, false);
        
       //-- try get the grid item ---
    	   gridView=(GridView)findViewById(R.id.more_gridview);
 	
    	   // gridView must be found before initGrid, which sets its adapter and click listener.
    	   initGrid();
    	   
    	   ScrollView scrollView=(ScrollView)super.findViewById(R.id.scrollView);
    	   // Scrolling to the origin and then giving focus to about_label keeps other children,
    	   // such as the grid, from taking initial focus.
    	   scrollView.scrollTo(0,0);
    	   
    	   View v = super.findViewById(R.id.about_label);
    	   v.setFocusable(true);
    	   v.setFocusableInTouchMode(true);
    	   v.requestFocus();
    	   
    }//end of onCreate()
    
	@Override
	public final ShareInfo getPortalInfo() {
		// Returns null until titleBar has been set in onCreate; otherwise the built info carries
		// the app name as its content.
		ShareInfo info=null;
		if(titleBar!=null){
			  info=InnerPageLink.buildInfo("");
			  if(info!=null)info.content=""+getString(R.string.app_name);
		}
		return info;
	}
	
	final  Uri saveIconToTempFile(){
		Uri imageUri=null;
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); 

		if(bitmap!=null){
		    try{
		        String imgCacheDir=selnotia.util.AppStorage.forContext(this)
		                      .getDistrictDir("tmp_img");
		        if(imgCacheDir==null){
					Toast.makeText(this, "创建临时图片文件失败，请检测SD卡是否挂载！", Toast.LENGTH_SHORT).show();							
				}else{
					// The current time in the prefix, together with createTempFile's own random
					// part, keeps names unique in the tmp_img directory.
					File destFile=File.createTempFile("tmp_"+System.currentTimeMillis(),".jpg",new File(imgCacheDir));
					FileOutputStream fos=new FileOutputStream(destFile);
					// Quality 100 re-encodes the decoded icon as JPEG, so any transparency in the
					// icon is not kept.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);		        
					fos.close();
					imageUri=Uri.fromFile(destFile);
				}
		         }catch(Exception e){
		        	 Log.d(TAG,""+e.getLocalizedMessage());	
		        	 Toast.makeText(this, ""+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();	        	
		         }
			}
		    
		// null means the icon could not be decoded, the cache directory was missing, or writing
		// threw; the last two also show a toast.
		return imageUri;
	}

}
