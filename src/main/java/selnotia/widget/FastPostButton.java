/*
 * An image button that, when tapped, opens a dialog of channels to post into and starts the
 * activity that matches the chosen row. The first tap builds the dialog in createPopup. It loads
 * the cached channel list through PindaoInfoCacher and puts the public and nms channels at the top
 * when the user's list holds them. It then appends the other channels whose kind passes
 * isHuashuoKind, skipping ids already added. The same list backs the adapter and the items field,
 * so onItemClick can map a row back to its channel. Item updates reported by the cacher come in
 * through onItemUpdated, which refreshes the list shortly after.
 */
package selnotia.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import selnotia.image.CutImgCache;
import selnotia.lbbs.LbbsNewPostActivity;
import selnotia.pindao.ItemUpdateListener;
import selnotia.pindao.PindaoHuashuoCreatorActivity;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoInfoParser;
import selnotia.pindao.PindaoItem;
import selnotia.pindao.PindaoJiaHuashuoActivity;
import selnotia.pindao.PindaoSelectAdapter;
import selnotia.util.ListViewUtils;
import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FastPostButton extends ImageView implements AdapterView.OnItemClickListener, ItemUpdateListener{

	public static String TAG = "FastPostButton-TAG";
	Context context = null;
	ListView listView = null;
	PindaoInfoParser manager = null;
	PindaoInfoCacher selector = null;
	LayoutInflater inflater = null;
	/**
	 * Rows of the dialog in adapter order; onItemClick indexes it directly, so it must stay the
	 * very list handed to the adapter.
	 */
	ArrayList items = null;
	PindaoItem currentItem = null;
	
	CutImgCache imageCache = null;
	
	MyAlertDialog popup = null;
	
	public FastPostButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FastPostButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FastPostButton(Context context) {
		super(context, null);
		init(context);
	}
	
	/**
	 * Shared by all three constructors; the image cache created here is later handed to
	 * PindaoInfoCacher so it can load channel icons.
	 */
	private void init(Context context){
		this.context = context; 		
		
		inflater = LayoutInflater.from(context);
		imageCache = new CutImgCache(context, 
				100, 100);
		manager = new PindaoInfoParser(context);
		
		this.setBackgroundResource(R.drawable.say_fast_icon2);
		
		setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View v) {
						show();
					}					
				}
				);
	}
	
	
	/**
	 * True only when some entry has the same kind and pindaoId as item; a null or empty list or a
	 * null item gives false.
	 */
	private static boolean containsChannel(ArrayList list, PindaoItem item){
	
		if(list == null || list.size()==0 || item == null){
			return false;
		}
		
		
		boolean ret = false;
		
		for(int i=0; i< list.size(); i++){
			PindaoItem other = (PindaoItem) list.get(i);
			
			// An item with a null kind or id ends the loop before any comparison, so such an item
			// never matches.
			if(item.kind == null || item.pindaoId == null)
				break;
			
			if(item.kind.equals(other.kind) && 
					item.pindaoId.equals(other.pindaoId)){
				ret = true;
				break;
			}
		}
		
		return ret;
	}


	/**
	 * Builds the dialog only while listView or popup is still null, so later calls reuse the first
	 * list and dialog as they are.
	 */
	public final void createPopup(){
		if(listView == null || popup == null){
			View contentView = inflater.inflate(R.layout.pindao_select_view, null);
			listView = (ListView) contentView.findViewById(R.id.list);

			if(selector == null)
				selector = new PindaoInfoCacher(
				context,
				null, imageCache, true, 
				new EmptyListCallback(this),
				this);

			HashMap kinds = new HashMap();
			ArrayList items2 = new ArrayList();
			ArrayList items = selector.loadPindaoList();
			ArrayList userPindao = null;
			// Without a local store userPindao stays null, so containsChannel rejects both fixed
			// entries below and only channels from the loop get listed.
			if(selector.getLocalStore()!=null){
				userPindao = items;
			}

			PindaoItem publicItem = new PindaoItem();
			publicItem.pindaoId = context.getString(R.string.pindao_public_id);
			publicItem.title = context.getString(R.string.pindao_public_title);
			publicItem.image = context.getResources().getDrawable(R.drawable.default_p_small);
			currentItem = publicItem;
			currentItem.kind = "comm_fuc";
			if(containsChannel(userPindao, currentItem)){
				items2.add(currentItem);
				// Recording the id in kinds stops the loop below from adding this channel a second
				// time.
				kinds.put(currentItem.pindaoId, "");
			}				
			
			PindaoItem nmsItem = new PindaoItem();
			nmsItem.pindaoId = context.getString(R.string.nms_pindao_id);
			nmsItem.title = context.getString(R.string.nms_pindao_title);
			nmsItem.image = context.getResources().getDrawable(R.drawable.nm);
			
			currentItem = nmsItem;
			currentItem.kind = "huashuo_pd";
			if(containsChannel(userPindao, currentItem)){
				items2.add(currentItem);
				kinds.put(currentItem.pindaoId, "");
			}
			
			// kinds works as a set of ids already listed; e.g. two cached entries with the same
			// pindaoId produce one row, the first one met.
			for(int i=0; i< items.size(); i++){
				PindaoItem item = (PindaoItem) items.get(i);
				if(PindaoInfoParser.isHuashuoKind(item.kind) 
					&& kinds.get(item.pindaoId) == null){
					kinds.put(item.pindaoId, "");
					items2.add(item);
				}
			}
			
			this.items = items2;
			PindaoSelectAdapter adapter = new PindaoSelectAdapter(context, items2);
			listView.setAdapter(adapter);


			listView.setOnItemClickListener(this);
			// Sizes the list from a row height of 55 dp in pixels plus 4.
			ListViewUtils.setHeightWithSpacer(listView, ScreenUtil.dipToPx(context, 55.0)+4);

			popup = MyAlertDialog.create(context).setTitleText("选择频道，快速发言").
			  setDialogView(contentView);

			popup.resetRootPadding();
			popup.scrollToTop();
			popup.hideOpArea();
		}	    
	}
	
	@Override
	public final void onItemUpdated(PindaoItem item) {
		// Updates that arrive before the dialog exists are ignored; the list will be built fresh
		// on first show.
		if(item != null && this.listView != null){
			Log.d(TAG, "into imageChanged：" + item.title);
			PindaoSelectAdapter adapter = (PindaoSelectAdapter) 
			listView.getAdapter();

			if(adapter != null){
				Log.d(TAG, "listView adapter-notifyDataSetChanged()");
				// new Handler() binds to the calling thread's looper, so this callback has to run
				// on a looper thread; the adapter refresh is deferred 50 ms.
				Handler h = new Handler();
				h.postDelayed(
						new NotifyAdapterRunnable(this, adapter)
						, 50);				
			}
		}		
	}
	
	/**
	 * createPopup must come first, because popup is null until it has run.
	 */
	public final void show() {
		
		createPopup();
		
		popup.show();
	}
	

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		// Subtracting header rows turns the list position into an index into items.
		position -= listView.getHeaderViewsCount();
		PindaoItem item = (PindaoItem) items.get(position);
		
		popup.dismiss();
		popup.cancel();
		
		// "more_plus" rows lead to the follow-channel screen when titled "关注频道" and to the
		// channel-creation screen otherwise; any other row opens a new post for that channel.
		if(item.kind != null 
				&& item.kind.equals("more_plus")){
			if( item.title.equals("关注频道")){
				Intent intent = new Intent(context, PindaoJiaHuashuoActivity.class);
				context.startActivity(intent);					
			}else{
				Intent intent = new Intent(context, PindaoHuashuoCreatorActivity.class);
				context.startActivity(intent);
			}					
		}else{
			// The channel id goes in "kind_id" and its title in "kind".
			Intent intent = new Intent(context, LbbsNewPostActivity.class);
			intent.putExtra("kind_id", item.pindaoId);
			intent.putExtra("kind", item.title);
			context.startActivity(intent);
		}			
	}		
}
