/*
 * Builds a fixed menu of channel kinds and opens a different screen for the chosen entry. onCreate
 * pairs each string from a resource array with the icon at the same index in iconIds and hands the
 * resulting PindaoKindItem list to PindaoKindAdapter. onItemClick reads the tapped item from that
 * same list and picks the target activity by substring tests on its title. Each time the screen
 * resumes it sends a broadcast whose action comes from a string resource.
 */
package selnotia.pindao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.HuashuoMainActivity;
import selnotia.huashuo.R;

import java.util.ArrayList;

public class PindaoKindSelectActivity extends SelnotiaBaseActivity   
                       implements AdapterView.OnItemClickListener,PortalInfoProvider {
	public String tag = "PindaoKindSelectAcvtivity-TAG";
	
	ListView listView = null;
	
	ArrayList items = null;
	
	PindaoKindAdapter adapter = null;
	
	/**
	 * Icons are matched to titles by position; with three entries here, any title at index 3 or
	 * later gets a null icon in onCreate.
	 */
	int[] iconIds = {
			R.drawable.chanel_picture_new,
			R.drawable.chanel_picture_life,
			R.drawable.attention_usually
	};
	
	String[] titles = null;
	
	TitleLayout titleLayout = null;
	
	@Override
	public final ShareInfo getPortalInfo(){
		// Requires onCreate to have run, since titleLayout is assigned there.
		return InnerPageLink.buildInfo(titleLayout.getTitleText());
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features are requested before setContentView, because Android rejects feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //去处标题栏
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);   //使用进度条
        setContentView(R.layout.pindao_kind_select);

        titleLayout = (TitleLayout) findViewById(R.id.title_area);
        titleLayout.setTitleText("关注频道");
        titleLayout.setInfoProvider(this);
        titleLayout.setButtonVisibility(true, true, false);
        
        listView = (ListView)findViewById(R.id.list);
        
        titles = this.getResources().getStringArray(R.array.pindao_kind_strs);
        
        items = new ArrayList();
        
        for(int i=0;i<titles.length;i++){
        	PindaoKindItem item = new PindaoKindItem();
        	item.title = titles[i];
        	// Keeps the icon lookup inside iconIds when the resource array holds more titles than
        	// icons.
        	if(i<iconIds.length)
        	  item.icon = this.getResources().getDrawable(iconIds[i]);
        	else
        	  item.icon = null;
        	items.add(item);
        }
        
        adapter = new PindaoKindAdapter(this,items);
        
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		// index goes straight into items, so list positions and item indexes must stay one to one,
		// with no header rows.
		PindaoKindItem item = (PindaoKindItem)items.get(index);
		// Branches are tried in order and the first match wins, so a title that passes an earlier
		// test never reaches a later one, and a title matching none does nothing.
		if(item.title.indexOf("功能")>=0){
			Intent intent = new Intent(this,PindaoJiaCommFuncActivity.class);
			this.startActivity(intent);
		}else if(item.title.indexOf("生活频道")>=0){
			Intent intent = new Intent(this,PindaoJiaLifeFuncActivity.class);
			this.startActivity(intent);			
		}else if(item.title.indexOf("关注")>=0 && item.title.indexOf("话说")>=0){
			Intent intent = new Intent(this,PindaoJiaHuashuoActivity.class);
			this.startActivity(intent);						
		}else if(item.title.indexOf("创建")>=0){
			Intent intent = new Intent(this,PindaoHuashuoCreatorActivity.class);
			this.startActivity(intent);						
		}else if(item.title.indexOf("关注")>=0 && item.title.indexOf("生活")>=0){
			Intent intent = new Intent(this,HuashuoMainActivity.class);
			// Only this branch adds an extra, passing user_start as true to the started activity.
			intent.putExtra("user_start", true);
			this.startActivity(intent);						
		}
	}
	
	@Override
    public void onResume(){
    	super.onResume();
    	
    	//通知其它界面刷新数据
    	String refresh_kinds = this.getResources().getString(R.string.pindao_list_need_refresh);
    	// The broadcast carries only the action, no extras, and goes out on every resume,
    	// including the first one right after onCreate.
    	this.sendBroadcast(new Intent(refresh_kinds));
    }
 
	

}
