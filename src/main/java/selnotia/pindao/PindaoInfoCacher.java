/*
 * Keeps the user's pindao list in memory, loads it from local storage or a server, and keeps the
 * local and server copies in step. loadPindaoList reads a temporary JSON when the stored steady
 * time for the udid is above zero, otherwise the list saved with the stored version, and falls
 * back to an initial list plus a network request. addPindao, updatePindao and removePindao change
 * memory only; setPindaoList and saveLocalList write the temporary JSON and mark the steady state,
 * which syncToNetwork then uploads. HTTP callbacks store replies in fields and post runnables to
 * the handler, and the loading and syncing flags allow one fetch and one upload at a time.
 */
package selnotia.pindao;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.net.AsyncHttpClient;
import selnotia.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PindaoInfoCacher {
	
	PindaoInfoParser infoParser;
	PindaoListManager localStore;
	Context context;
	
    public static String logTag = "PindaoInfoCacher-TAG";	
    public static String cacheName = "pindao_cache";
    public static String listKeyPrefix = "pindao_list_";
    
    CutImgCache imageLoader;
    SelnotiaDbHelper settings;

    String initialUdid;
    String userId;
    /**
     * Raw list whose elements are cast to PindaoItem everywhere; may be null until a load or add
     * creates it.
     */
    ArrayList pindaoList;
    int currentVer;

    boolean allowImageLoad;
    PindaoLoadCallback loadCallback;
    ItemUpdateListener itemListener;
    
    /**
     * True while an upload is in flight; syncToNetwork skips while it is set and
     * SaveResultRunnable clears it.
     */
    boolean syncing;

    /**
     * Steady time captured when an upload starts; SaveResultRunnable zeroes the stored time only
     * if it still equals this, so edits saved during the upload stay marked.
     */
    long lastState;
    /**
     * Lower bound enforced by removePindao; 2 until the constructor overwrites it from a resource
     * after the first load.
     */
    int minSize;
    
    /**
     * Bound to the constructing thread's looper, so every posted result runnable runs on that
     * thread.
     */
    final Handler handler = new Handler();
    
    public PindaoInfoCacher(Context context, SelnotiaDbHelper settings, CutImgCache imageLoader,
			boolean allowImageLoad, PindaoLoadCallback loadCallback, ItemUpdateListener itemListener) {
    	this.infoParser = null;
    	this.localStore = null;
    	this.context = null;    	
    	this.imageLoader = null;
    	this.settings = null;

    	this.initialUdid = null;
    	this.pindaoList = null;

    	this.currentVer = 0;
    	this.minSize = 2;
    	
        this.allowImageLoad = true;
        this.loadCallback = null;
        this.itemListener = null;
        
        this.syncing = false;
        this.pendingSaveJson = null;   
        this.userId = null;
        this.savedListJson = null;
        this.lastState = 0L;
    	
    	
    	this.context = context;
    	this.allowImageLoad = allowImageLoad;
    	// A null helper is replaced by a new SelnotiaDbHelper for this context.
    	this.settings = (settings == null ? new SelnotiaDbHelper(context) : settings);
    	initialUdid = this.settings.getSystemInfoValue("ibg_udid");
    	// defaultLoadCallback is already set here, since field initializers run before the
    	// constructor body.
    	this.loadCallback = (loadCallback == null ? defaultLoadCallback : loadCallback);
    	this.infoParser = new PindaoInfoParser(context);
    	this.localStore = new PindaoListManager(context);
    	this.imageLoader = imageLoader;
    	this.itemListener = itemListener;
    	// Loading can start a network request, so infoParser, localStore and settings must be set
    	// first. The default minSize of 2 still applies during this load.
    	pindaoList = loadPindaoList();    	

    	minSize = context.getResources().getInteger(R.integer.pindao_list_min_size);
	}
	
	/**
	 * Starts an image load for each item without an image, or reloads one whose bitmap was
	 * recycled; isCommFuncKind chooses a built-in icon instead of a network image.
	 */
	private void loadPindaoImages(ArrayList pindaoList) {
		if (pindaoList == null)
			return;
		
		for (int i = 0; i < pindaoList.size(); i++) {
			PindaoItem p = (PindaoItem) pindaoList.get(i);

			boolean isRecycled = false;
			isRecycled = (p.image != null
					&& imageLoader != null
					&& ((BitmapDrawable) p.image).getBitmap() != null && ((BitmapDrawable) p.image).getBitmap().isRecycled());

			// && binds tighter than ||, so a recycled image is reloaded even when image loading is
			// disabled or the kind is comm_fuc.
			if (!p.kind.equals("comm_fuc") && allowImageLoad && p.image == null && imageLoader != null || isRecycled) {
				p.image = !infoParser.isCommFuncKind(p.kind)		
					? new RecycleSafeDrawable(imageLoader.loadImage(p.imageId,
						new ImageLoadCallback(this, p)), new ReloadImageRunnable(this, p))
					: infoParser.getIconDrawable(p.pindaoId);
			}
		}		
	}	

	/**
	 * Like loadPindaoImages but ignores allowImageLoad and the comm_fuc kind, so every item with
	 * no image or a recycled bitmap gets one while an image loader is set.
	 */
	private void reloadRecycledImages() {
		boolean isRecycled = false;
		
		if (pindaoList != null) {
			for (int i = 0; i < pindaoList.size(); i++) {
				PindaoItem p = (PindaoItem) pindaoList.get(i);
				
				isRecycled = (p.image != null
						&& imageLoader != null
						&& ((BitmapDrawable) p.image).getBitmap() != null && ((BitmapDrawable) p.image)
						.getBitmap().isRecycled());
				
				if (isRecycled) {
					Log.d(logTag, i + "-isRecycled:" + isRecycled);
				}
				if (p.image == null && imageLoader != null || isRecycled) {
					p.image = !infoParser.isCommFuncKind(p.kind)
							? new RecycleSafeDrawable(imageLoader.loadImage(
									p.imageId,
									new ImageLoadCallback(this, p)), new ReloadImageRunnable(this, p))
							: infoParser.getIconDrawable(p.pindaoId);
				}

				if (p.image != null
						&& imageLoader != null
						&& ((BitmapDrawable) p.image).getBitmap() != null) {
					((BitmapDrawable) p.image).getBitmap().isRecycled();
				}				
			}
		}
	}
	
	/**
	 * Linear search for the first item with the same kind and pindaoId, or for comm_fuc also the
	 * same title, so callers pass the title as pindaoId for that kind. Returns -1 for null
	 * arguments, an empty list or no match; e.g. ("Search", "comm_fuc") finds a comm_fuc item
	 * titled "Search".
	 */
	public final synchronized int findPindaoIndex(String pindaoId, String kind) {
		if (pindaoId == null || kind == null) {
			return -1;
		}

		if (pindaoList == null || pindaoList.size() <= 0) {
			return -1;
		}

		for (int i = 0; i < pindaoList.size(); i++) {
			PindaoItem p = (PindaoItem) pindaoList.get(i);
			if (p == null) {
				continue;
			}
			// for comm_fuc, use title instead of pindao_id for match test
			if (kind.equals("comm_fuc") && kind.equals(p.kind) && pindaoId.equals(p.title)) {
				return i;
			}
			if (kind.equals(p.kind) && pindaoId.equals(p.pindaoId)) {
				return i;
			}
		}
		return -1;
	}	

	public final ArrayList getPindaoList() {
		return pindaoList;
	}

	/**
	 * Shared runnable posted by GetPindaoListCallback to apply networkJson on the handler thread.
	 */
	final Runnable getDoneRunnable =  new GetPindaoListRunnable(this);
	
	/**
	 * Starts a fetch of the server list for the current udid, sending ver. Does nothing when udid
	 * is null or "0" or a fetch is already loading; loading stays true until GetPindaoListRunnable
	 * clears it, and networkVer lets that runnable recognise a first fetch (ver 0 or below).
	 */
	protected final void requestPindaoList(int ver) {
		userId = settings.getSystemInfoValue("ibg_udid");

		if (userId == null || userId.equals("0"))
			return;

		if (loading)
			return;

		loading = true;

		networkVer = ver;

		AsyncHttpClient h = new AsyncHttpClient(settings);
		h.postByResource(R.string.pindao_get_user_list_url, new GetPindaoListCallback(this), new Object[]{
				"uid", userId, "ver", Integer.valueOf(ver)});
	}

	final void parsePindaoList(JSONObject json) {
		if (json == null)
			return;

		// The list is replaced only after the whole array has been read. A parse error keeps the
		// old list, and so does a null json.
		ArrayList parsed = new ArrayList();
		try {
			JSONArray list = json.getJSONArray("list");

			for (int i = 0; i < list.length(); i++) {
				PindaoItem p = new PindaoItem(list.getJSONObject(i));

				// Each entry is completed by infoParser before being kept, and images start for
				// the new list once it replaces the old one.
				infoParser.refreshPindaoItem(p);

				parsed.add(p);
			}

			pindaoList = parsed;
			loadPindaoImages(pindaoList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the item unless one with the same kind and key (title for comm_fuc, otherwise
	 * pindaoId) exists, in which case it returns true with no change. Returns false only for a
	 * null item, kind or title; nothing is persisted until saveLocalList runs.
	 */
	public final synchronized boolean addPindao(PindaoItem pindao) {
		boolean bRet = false;
		if (pindao == null || pindao.kind == null || pindao.title == null) {
			return bRet;
		}

		String kind = pindao.kind;
		int iPos = -1;
		if (kind.equals("comm_fuc")) {
			iPos = findPindaoIndex(pindao.title, pindao.kind);
		} else {
			iPos = findPindaoIndex(pindao.pindaoId, pindao.kind);
		}

		Log.d(logTag, "title:" + pindao.title + " id:"
				+ pindao.pindaoId + " kind:" + kind + " iPos:"
				+ iPos);

		if (iPos >= 0) {
			return true;
		} else {
			Log.d(logTag, "pindaoList is " + pindaoList);
			if (pindaoList == null) {
				pindaoList = new ArrayList();
			}
			bRet = pindaoList.add(pindao);
		}

		return bRet;
	}
	
	
	/**
	 * Replaces the list when given one and writes it locally via saveLocalList; null keeps the
	 * current list and just saves it. Returns the save result.
	 */
	public final synchronized boolean setPindaoList(ArrayList pindaoList) {
		boolean bRet = true;
		Log.d(logTag, "into invalidPindaoList!");
		if( pindaoList == null ){
			bRet = saveLocalList();
		}else{
			this.pindaoList = pindaoList;
			bRet = saveLocalList();
		}
		
		return bRet;
	}

	public final PindaoListManager getLocalStore() {
		return localStore;
	}

	/**
	 * Same matching as addPindao but inserts at index 0, and returns true whether it inserted or
	 * found a match.
	 */
	public final synchronized boolean addPindaoFirst(PindaoItem pindao) {
		boolean bRet = false;

		if (pindao == null || pindao.kind == null || pindao.title == null)
			return bRet;

		String kind = pindao.kind;
		int iPos = -1;
		if (kind.equals("comm_fuc")) {
			iPos = findPindaoIndex(pindao.title, pindao.kind);
		} else {
			iPos = findPindaoIndex(pindao.pindaoId, pindao.kind);
		}

		Log.d(logTag, "title:" + pindao.title + " id:"
				+ pindao.pindaoId + " kind:" + kind + " iPos:"
				+ iPos);

		if (iPos >= 0) {
			return true;
		} else {
			Log.d(logTag, "pindaoList is " + pindaoList);
			if (pindaoList == null) {
				pindaoList = new ArrayList();
			}
			pindaoList.add(0, pindao);
		}

		return true;
	}

	/**
	 * Posts a RefreshPindaoRunnable after 5000 ms; while a fetch is loading that runnable calls
	 * back here, so it retries every 5 seconds until it can request.
	 */
	public final void scheduleRefresh(){
		Log.d(logTag, "into getNewPindaoList");
		handler.postDelayed(new RefreshPindaoRunnable(this), 5000);
	}
	
	/**
	 * Replaces the matching item in place, returning false when nothing matches or a required
	 * field is null. pindaoList cannot be null once iPos >= 0, since findPindaoIndex returns -1
	 * for a null list.
	 */
	public final synchronized boolean updatePindao(PindaoItem pindao) {
		boolean bRet = false;

		if (pindao == null || pindao.kind == null || pindao.title == null)
			return bRet;

		String kind = pindao.kind;
		int iPos = -1;
		if (kind.equals("comm_fuc")) {
			iPos = findPindaoIndex(pindao.title, pindao.kind);
		} else {
			iPos = findPindaoIndex(pindao.pindaoId, pindao.kind);
		}

		Log.d(logTag, "title:" + pindao.title + " id:"
				+ pindao.pindaoId + " kind:" + kind + " iPos:"
				+ iPos);

		if (iPos >= 0) {
			pindaoList.set(iPos, pindao);
			return true;
		} else {
			return bRet;
		}
	}	

	/**
	 * Uses the same test as loadPindaoList: a steady time above zero for the current udid means
	 * the temporary JSON is the copy to read.
	 */
	public final boolean hasLocalCache() {
		String udid = settings.getSystemInfoValue("ibg_udid");
		long steadyState = localStore.getSteadyTime(udid);
		
		return steadyState > 0;
	}

	/**
	 * Removes the matching item unless the list is already at or below minSize, where it shows a
	 * toast and returns false; e.g. with minSize 2, three items allow one removal and the next is
	 * refused. An item not in the list returns true.
	 */
	public final synchronized boolean removePindao(PindaoItem pindao) {
		boolean bRet = false;

		if (pindao == null || pindao.kind == null || pindao.title == null)
			return bRet;

		String kind = pindao.kind;
		int iPos = -1;
		if (kind.equals("comm_fuc")) {
			iPos = findPindaoIndex(pindao.title, pindao.kind);
		} else {
			iPos = findPindaoIndex(pindao.pindaoId, pindao.kind);
		}

		if (iPos >= 0) {
			if (pindaoList.size() <= minSize) {
				Toast.makeText(context, "至少关注" + minSize + "个频道", Toast.LENGTH_LONG)
						.show();
				return false;
			}

			Object o = pindaoList.remove(iPos);
			if (o == null) {
				return false;
			}

			return true;
		} else {
			return true;
		}
	}	
	

	
	
	/**
	 * Version last requested; GetPindaoListRunnable treats 0 or below as a first fetch.
	 */
	int networkVer;
	JSONObject networkJson;
	/**
	 * True from requestPindaoList until GetPindaoListRunnable finishes; blocks overlapping
	 * fetches.
	 */
	boolean loading = false;	
	
	/**
	 * Rebuilds the in-memory list for the current udid and returns it, reading the temporary JSON
	 * when the steady time is above zero and otherwise the list saved with the stored version.
	 */
	public final synchronized ArrayList loadPindaoList() {
		JSONObject json = null;
		String udid = settings.getSystemInfoValue("ibg_udid");
		
		
		Log.d(logTag, "udid:" + udid);
		
		if (localStore.getSteadyTime(udid) > 0) {
			json = PindaoInfoReader.readTmpJson(context, udid);
		} else {
			json = PindaoInfoReader.loadPindaoList(settings,
					settings.getSystemInfoValue("ibg_udid"),
					localStore.getVersion(udid));
		}

		// No stored JSON but already initialised: the initial list is used, and a numeric udid
		// requests the server list from version 0 while any other udid just saves it locally.
		if (json == null) {
			if (localStore.isInited()) {
				Log.d(logTag, "load pindaolist from network!");
				pindaoList = localStore.getInitPindaoList();
				
				if( TextUtils.isInteger(udid) ){
					Toast.makeText(context, "云同步频道列表...", Toast.LENGTH_SHORT).show();
					requestPindaoList(0);
				}else{
					setPindaoList(null);
				}
			} else {
				// First run: the initial list is written as temporary JSON, then the store is
				// marked initialised and steady, so the next load reads it back.
				Log.d(logTag, "save init data to sd-card!");

				if( TextUtils.isInteger(udid) ){
					Toast.makeText(context, "初始化频道列表..", Toast.LENGTH_SHORT).show();
				}
				
				pindaoList = localStore.getInitPindaoList();

				reloadRecycledImages();

				json = infoParser.buildJsonList(udid, pindaoList);
				if (PindaoInfoReader.saveTmpJson(context, udid,
						json.toString())) {
					// retry once if marking as initialised fails
					if (!localStore.markInited()) {
						localStore.markInited();
					}

					localStore.markSteadyState(udid);
				} else {
					// With no udid the failure toast is skipped.
					if( udid !=  null ){
						Toast.makeText(
							context,
							"保存初始化频道列表失败，SD卡已满或者未挂载",Toast.LENGTH_LONG).show();						
					}
				}
			}
		} else {
			// Stored JSON exists, so the store is marked initialised even if that flag was not
			// set.
			if (!localStore.isInited()) {
				boolean bRet = localStore.markInited();
				Log.d(logTag, "json not null, and force init! bRet:" + bRet);
			}
			Log.d(logTag, "load pindaoInfo from sd-card!");
			parsePindaoList(json);
		}

		// Images and duplicate removal run on every path, including the initial list.
		loadPindaoImages(pindaoList);
		removeDuplicates();
		
		return pindaoList;
	}
	
	
    /**
     * Posted by SavePindaoListCallback to apply pendingSaveJson on the handler thread.
     */
    final Runnable saveDoneRunnable = new SaveResultRunnable(this);
    
	PindaoLoadCallback defaultLoadCallback = new DefaultLoadCallback(this);
	
	/**
	 * Drops null items and every later item whose kind, title and pindaoId were already seen,
	 * keeping first occurrences in order. The index steps back after each removal so the element
	 * shifted into slot i is checked; e.g. [A, null, A, B] becomes [A, B].
	 */
	protected final void removeDuplicates() {
		if (pindaoList != null) {
			HashMap h = new HashMap();
			for (int i = 0; i < pindaoList.size(); i++) {
				PindaoItem p = (PindaoItem) pindaoList.get(i);
				if (p == null) {
					pindaoList.remove(i);
					i--;
					continue;
				}

				if (h.get(p.kind + ":" + p.title + ":" + p.pindaoId) != null) {
					pindaoList.remove(i);
					i--;

					continue;
				}

				h.put(p.kind + ":" + p.title + ":" + p.pindaoId, "");
			}
		}
	}	
	
	/**
	 * Uploads the list for the current udid when its steady time is above zero and no upload is
	 * running. lastState records that time so SaveResultRunnable can tell whether newer edits were
	 * saved meanwhile, and savedListJson keeps the sent JSON to be stored under the version the
	 * server returns; a null JSON clears syncing and sends nothing.
	 */
	public final void syncToNetwork() {
		
		userId = settings.getSystemInfoValue("ibg_udid");

		if (userId == null || userId.equals("0"))
			return;

		long steadyState = localStore.getSteadyTime(userId);
		if (steadyState > 0 && !syncing) {
			syncing = true;

			lastState = steadyState;
			removeDuplicates();
			JSONObject json = infoParser.buildJsonList(userId, pindaoList);
			if (json == null) {
				syncing = false;
				return;
			}
			savedListJson = json.toString();
			AsyncHttpClient h = new AsyncHttpClient(settings);
			h.postByResource(R.string.pindao_save_user_pindaolist_url, new SavePindaoListCallback(this), new Object[]{
							"uid", userId,
							"list", (json != null ? json.toString():null) });
		}
	}

	
	

	
	/**
	 * JSON string of the last uploaded list, stored locally by SaveResultRunnable on success.
	 */
	String savedListJson;
	
	/**
	 * Latest upload reply, handed from SavePindaoListCallback to SaveResultRunnable.
	 */
	JSONObject pendingSaveJson;
	
	/**
	 * Writes the deduplicated list as temporary JSON for the current udid, then marks the steady
	 * state so later loads read this copy and syncToNetwork can upload it. Returns false for a
	 * null list, a null JSON or a failed write, otherwise the result of markSteadyState.
	 */
	public final synchronized boolean saveLocalList() {
		boolean ret = false;

		if (pindaoList == null) {
			Log.d(logTag, "pindaoList is null!");
			return false;
		}

		removeDuplicates();

		String udid = settings.getSystemInfoValue("ibg_udid");
		JSONObject json = infoParser.buildJsonList(udid, pindaoList);

		if (json != null) {
			if( PindaoInfoReader.saveTmpJson(context, udid, json.toString()) )
			{
				ret = localStore.markSteadyState(udid);
			}

		} else {
			Log.d(logTag, "json is null! pindaoList:" + pindaoList);
		}
		
		return ret;
	}
	
	/**
	 * Collects the pindaoId of each item whose kind isHuashuoKind accepts, in list order. Returns
	 * null, not an empty array, for a null or empty list; a list with no such kinds gives an empty
	 * array.
	 */
	public final JSONArray getPindaoIds() {
		JSONArray ret = null;

		if (pindaoList != null && pindaoList.size() > 0) {
			ret = new JSONArray();

			for (int i = 0; i < pindaoList.size(); i++) {
				PindaoItem p = (PindaoItem) pindaoList.get(i);
				if (infoParser.isHuashuoKind(p.kind)) {
					ret.put(p.pindaoId);
				}
			}
		}

		return ret;
	}
	
  	
}
