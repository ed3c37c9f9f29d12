/*
 * Lists the common functions returned by PindaoInfoParser.buildPindaoList() in a plain ListView,
 * marks each one the info cacher already holds, and opens the parser's intent for a tapped row.
 * onCreate builds the image cache and the cacher before the row loop, because the loop asks the
 * cacher about every title. A click maps the row position straight back into the same items list
 * that the adapter was given.
 */
package selnotia.pindao;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.image.CutImgCache;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;

/**
 * Shows the common functions from infoParser.buildPindaoList() and marks the ones already
 * followed under kind "comm_fuc".
 */
public class PindaoJiaCommFuncActivity extends SelnotiaBaseActivity
	implements AdapterView.OnItemClickListener, PortalInfoProvider {

	public String logTag = "PindaoKindSelectAcvtivity-TAG";

	ListView listView = null;
	ArrayList<PindaoViewItem> items = null;
	PindaoJiaAdapter adapter = null;
	View searchArea = null;
	PindaoInfoParser infoParser = null;
	
	PindaoInfoCacher infoCacher = null;
	
	CutImgCache imageFetcher = null;
	
	TitleLayout titleLayout = null;
	
	@Override
	public final ShareInfo getPortalInfo(){
		// Builds the share info from whatever the title bar shows at the time, so it follows the
		// title set in onCreate.
		return InnerPageLink.buildInfo(titleLayout.getTitleText());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
        
        setContentView(selnotia.huashuo.R.layout.pindao_jia_list2);
       
        //init the current image loader. 
        imageFetcher = new CutImgCache(this, 120, 120);

        imageFetcher.defaultBitmap = 
        	imageFetcher.loadResource(selnotia.huashuo.R.drawable.chanel_picture_new);
        
        // Created before the loop below, which calls findPindaoIndex on it once per function.
        infoCacher 
    		= new PindaoInfoCacher(this, dbHelper, imageFetcher, false, null, null);
		
		infoParser = new PindaoInfoParser(this);
		
        //init the title layout.
        titleLayout = (TitleLayout)findViewById(selnotia.huashuo.R.id.title_area);
        titleLayout.setTitleText("常用功能");
        
        titleLayout.setInfoProvider(this);
        
        titleLayout.setButtonVisibility(true, true, false);
        
        listView = (ListView)findViewById(selnotia.huashuo.R.id.list);
        
        searchArea = findViewById(selnotia.huashuo.R.id.search_area);
        // The search box stays hidden because this list comes from the parser, not from a query.
        searchArea.setVisibility(View.GONE);
        
        ArrayList<PindaoItem> commFuncItems
        	= infoParser.buildPindaoList();

        items = new ArrayList<PindaoViewItem>();
        for(int i=0; i<commFuncItems.size(); i++){
        	PindaoItem p = commFuncItems.get(i);
        	
            PindaoViewItem jiaItem = new PindaoViewItem();
           
            jiaItem.title = p.title;
            
            // A row is marked when the cacher finds its title under kind comm_fuc; any index of 0
            // or more counts, so an entry at index 0 is marked too.
            jiaItem.selected = (infoCacher.findPindaoIndex(p.title, "comm_fuc") >= 0);
            
            jiaItem.showDistance = false;
            jiaItem.showUserNum = false;
            jiaItem.image = p.image;

            jiaItem.item = p;
            
            items.add(jiaItem);
        }

        // The adapter and onItemClick share the same items list, so a row's position means the
        // same in both.
        adapter = new PindaoJiaAdapter(this, items, infoCacher);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		// No header or footer is added to this ListView, so pos indexes items directly, e.g. pos 0
		// is the first parsed function.
		PindaoViewItem item = items.get(pos);

		startActivity(infoParser.createFuncIntent(item.item));
	}

}
