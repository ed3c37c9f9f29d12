/*
 * Loads and shows a home page made of a topic grid and four channel grids, all fetched in one HTTP
 * request. onCreate wires the views and placeholder listeners and resolves a GPS position, first
 * from application attributes and then from stored system info. It then sends the request with a
 * count per section. HttpRequester reports back through onRequestStart, onResponse and
 * onRequestEnd. onResponse fills hsGrid and hands each channel array to its own load method, which
 * builds KindInfo items, sizes its grid from the screen width and attaches an adapter and a click
 * listener; on failure an error panel with a refresh button is shown.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.TextUtils;
import selnotia.util.ScreenUtil;
import selnotia.widget.LoadingDialog;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuashuoMainActivity extends SelnotiaBaseActivity implements
		RequestCallback, PortalInfoProvider {

	public static String logTag = "HuashuoMainActivity-TAG";

	/**
	 * Longitude and latitude sent with the request; they stay 0.0 when neither the application nor
	 * the stored info supplies a value.
	 */
	double gpsLng;
	double gpsLat;

	GridView hsGrid;

	List hsList = null;

	List pindaoTjList = null;

	List pindaoHotList = null;

	List pindaoNearbyList = null;

	List pindaoLastList = null;

	GridView pindaoTjGrid = null;

	GridView pindaoHotGrid = null;

	GridView pindaoLastGrid = null;

	GridView pindaoNearbyGrid = null;

	HttpRequester loader = null;

	/**
	 * Placeholder drawable shared by every KindInfo item; its bitmap also becomes the image
	 * cache's default bitmap.
	 */
	RecycleSafeDrawable defaultImage = null;

	CutImgCache imageLoader = null;

	boolean userStart = false;

	LoadingDialog progressDialog = null;

	/**
	 * 页面载入视图EndArea:加载数据
	 */
	View loadingView = null;
	TextView loadText = null;
	/**
	 * 页面载入视图EndArea:加载结果提示
	 */
	View loadResult = null;
	TextView retInfo = null;
	View refreshButton = null;

	TitleLayout titleLayout = null;

	/**
	 * A missing or malformed "join_num" is caught per item and costs nothing, but every other key
	 * is required, "desc" included in this method. Any other failure jumps to the outer catch,
	 * which skips grid sizing, the adapter and the listener, leaving the grid as before and the
	 * field holding the items parsed so far.
	 */
	private void loadPindaoHot(JSONArray kindsArray) {

		if (kindsArray != null) {
			try {
				pindaoHotList = new ArrayList();

				for (int i = 0; i < kindsArray.length(); i++) {
					JSONObject obj = kindsArray.getJSONObject(i);
					KindInfo ki = new KindInfo();

					try {
						ki.joinNum = obj.getInt("join_num");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					ki.kind = obj.getString("kind");
					ki.kindId = obj.getString("kind_id");
					ki.audioId = obj.getString("audio_id");
					ki.audioLen = obj.getLong("audio_len");
					ki.imgId = obj.getString("img_id");
					ki.desc = obj.getString("desc");
					// The cache gets a callback bound to this particular KindInfo.
					ki.image = new RecycleSafeDrawable(imageLoader.loadImage(ki.imgId,
							new KindImageCallback(this, ki)));
					ki.defaultImage = defaultImage;

					pindaoHotList.add(ki);
				}

				ViewGroup.LayoutParams params = pindaoHotGrid.getLayoutParams();
				// For a 720-pixel width: 720/3 = 240, times 2 is 480, times 2 is 960 pixels.
				params.height = ((ScreenUtil.screenWidth / 3) * 2) * 2;
				pindaoHotGrid.setLayoutParams(params);

				BbsKindAdapter fAdapter = new BbsKindAdapter(this,
						pindaoHotList);

				pindaoHotGrid.setAdapter(fAdapter);

				// Attached again here because the listener set in onCreate captured the previous
				// list reference, which was null then and never sees this new list.
				pindaoHotGrid.setOnItemClickListener(new KindItemClickListener(
						this, pindaoHotList));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Parses the same fields as loadPindaoHot, except that "desc" is optional here and caught per
	 * item like "join_num".
	 */
	private void loadPindaoTj(JSONArray kindsArray) {

		if (kindsArray != null) {
			try {
				pindaoTjList = new ArrayList();

				for (int i = 0; i < kindsArray.length(); i++) {
					JSONObject obj = kindsArray.getJSONObject(i);
					KindInfo ki = new KindInfo();
					try {
						ki.joinNum = obj.getInt("join_num");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					ki.kind = obj.getString("kind");
					ki.kindId = obj.getString("kind_id");
					ki.audioId = obj.getString("audio_id");
					ki.audioLen = obj.getLong("audio_len");
					ki.imgId = obj.getString("img_id");
					ki.image = new RecycleSafeDrawable(imageLoader.loadImage(ki.imgId,
							new KindImageCallback(this, ki)));
					ki.defaultImage = defaultImage;

					try {
						ki.desc = obj.getString("desc");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					pindaoTjList.add(ki);
				}

				ViewGroup.LayoutParams params = pindaoTjGrid.getLayoutParams();
				// For a 720-pixel width: 720/3 + 40 = 280 pixels.
				params.height = (ScreenUtil.screenWidth / 3) + 40;
				pindaoTjGrid.setLayoutParams(params);

				RecommendKindAdapter fAdapter = new RecommendKindAdapter(this,
						pindaoTjList);

				pindaoTjGrid.setAdapter(fAdapter);
				
				pindaoTjGrid.setOnItemClickListener(new KindItemClickListener(
						this, pindaoTjList));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows the same steps and rules as loadPindaoTj, writing to pindaoLastList and
	 * pindaoLastGrid.
	 */
	private void loadPindaoLast(JSONArray kindsArray) {

		if (kindsArray != null) {
			try {
				pindaoLastList = new ArrayList();

				for (int i = 0; i < kindsArray.length(); i++) {
					JSONObject obj = kindsArray.getJSONObject(i);
					KindInfo ki = new KindInfo();
					try {
						ki.joinNum = obj.getInt("join_num");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					ki.kind = obj.getString("kind");
					ki.kindId = obj.getString("kind_id");
					ki.audioId = obj.getString("audio_id");
					ki.audioLen = obj.getLong("audio_len");
					ki.imgId = obj.getString("img_id");
					ki.image = new RecycleSafeDrawable(imageLoader.loadImage(ki.imgId,
							new KindImageCallback(this, ki)));
					ki.defaultImage = defaultImage;

					try {
						ki.desc = obj.getString("desc");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					pindaoLastList.add(ki);
				}

				ViewGroup.LayoutParams params = pindaoLastGrid.getLayoutParams();
				params.height = (ScreenUtil.screenWidth / 3) + 40;
				pindaoLastGrid.setLayoutParams(params);

				RecommendKindAdapter fAdapter = new RecommendKindAdapter(this,
						pindaoLastList);

				pindaoLastGrid.setAdapter(fAdapter);
				
				pindaoLastGrid.setOnItemClickListener(new KindItemClickListener(
						this, pindaoLastList));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows the same steps and rules as loadPindaoTj, except that the grid height is doubled.
	 */
	private void loadPindaoNearby(JSONArray kindsArray) {

		if (kindsArray != null) {
			try {
				pindaoNearbyList = new ArrayList();

				for (int i = 0; i < kindsArray.length(); i++) {
					JSONObject obj = kindsArray.getJSONObject(i);
					KindInfo ki = new KindInfo();
					try {
						ki.joinNum = obj.getInt("join_num");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					ki.kind = obj.getString("kind");
					ki.kindId = obj.getString("kind_id");
					ki.audioId = obj.getString("audio_id");
					ki.audioLen = obj.getLong("audio_len");
					ki.imgId = obj.getString("img_id");
					ki.image = new RecycleSafeDrawable(imageLoader.loadImage(ki.imgId,
							new KindImageCallback(this, ki)));
					ki.defaultImage = defaultImage;

					try {
						ki.desc = obj.getString("desc");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					pindaoNearbyList.add(ki);
				}

				ViewGroup.LayoutParams params = pindaoNearbyGrid.getLayoutParams();
				// For a 720-pixel width: (240 + 40) * 2 = 560 pixels.
				params.height = ((ScreenUtil.screenWidth / 3) + 40) * 2;
				pindaoNearbyGrid.setLayoutParams(params);

				RecommendKindAdapter fAdapter = new RecommendKindAdapter(this,
						pindaoNearbyList);

				pindaoNearbyGrid.setAdapter(fAdapter);
				pindaoNearbyGrid.setOnItemClickListener(new KindItemClickListener(
						this, pindaoNearbyList));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final ShareInfo getPortalInfo() {
		// The share info is built from the title text set in onCreate.
		return InnerPageLink.buildInfo(titleLayout.getTitleText());
	}

	@Override
	public final void onRequestStart() {
		// Hides any earlier error panel while a new request runs.
		loadingView.setVisibility(View.VISIBLE);
		loadResult.setVisibility(View.GONE);
	}
	
	@Override
	public final boolean onRequestEnd(JSONObject json) {

		// Moves focus to the tips view when the layout has one; findViewById returns null
		// otherwise, hence the check.
		View toFocus = findViewById(R.id.tj_pd_tips);
		
		if(toFocus != null) {
			toFocus.setFocusable(true);
			toFocus.setFocusableInTouchMode(true);
			toFocus.requestFocus();
		}
		
		loadingView.setVisibility(View.GONE);
		
		return true;
	}

	@Override
	public final boolean onResponse(JSONObject json) {
		progressDialog.dismissLoading();
		try {
			// A null body or a false "ret" goes to the error panel below.
			if (json != null && json.getBoolean("ret")) {
				// getJSONArray throws when a key is missing or not an array, so all five lists
				// must be present; otherwise the outer catch returns false and no grid changes.
				JSONArray hsArray = json.getJSONArray("hs_list");
				JSONArray hotpArray = json.getJSONArray("hotp_list");
				JSONArray tjpArray = json.getJSONArray("tjp_list");
				JSONArray lastArray = json.getJSONArray("last_list");
				JSONArray nearbyArray = json.getJSONArray("nearby_list");

				if (hsArray != null) {
					// A bad topic entry abandons only the topic grid; the channel grids below
					// still load.
					try {
						hsList = new ArrayList();
						for (int i = 0; i < hsArray.length(); i++) {
							JSONObject topicJson = hsArray.getJSONObject(i);
							TopicInfo ti = new TopicInfo();
							ti.audioId = topicJson.getString("audio_id");
							ti.audioLen = topicJson.getLong("audio_len");
							ti.imgId = topicJson.getString("img_id");
							
							// getInt and getLong throw on non-numeric values, so such an entry
							// also lands in this catch.
							ti.replyNum = topicJson.getInt("reply_num");
							ti.subrNum = topicJson.getInt("subr_num");

							ti.subject = topicJson.getString("subject");
							ti.postId = topicJson.getString("post_id");

							hsList.add(ti);
						}
						HotItemAdapter htAdapter = new HotItemAdapter(this,
								hsList);
						hsGrid.setAdapter(htAdapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				loadPindaoHot(hotpArray);
				loadPindaoTj(tjpArray);
				loadPindaoLast(lastArray);
				loadPindaoNearby(nearbyArray);

				return true;
			} else {

				String message = "";

				if (json != null) {
					// Appends the server's "msg" to the error text; if "msg" is missing, getString
					// throws, the error panel stays hidden and the method returns false.
					message = "原因:" + json.getString("msg");
				}

				retInfo.setText("首页信息查询失败！" + message);

				/* 加载错误结果信息页面显示 */
				loadResult.setVisibility(View.VISIBLE);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception outside the inner catch blocks.
		return false;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
        setContentView(R.layout.huashuo_main);

		Intent intent = getIntent();
		userStart = intent.getBooleanExtra("user_start", false);

		imageLoader = new CutImgCache(this, 150, 150);
		defaultImage = new RecycleSafeDrawable(imageLoader
				.loadResource(R.drawable.chanel_picture_new));

		if (defaultImage != null) {
			imageLoader.defaultBitmap = defaultImage.getBitmap();
		}

		titleLayout = (TitleLayout) findViewById(R.id.title_area);
		titleLayout.setTitleText("推荐关注");
		titleLayout.setRefreshClickListener(new MainRefreshClickListener(
				HuashuoMainActivity.this));
		titleLayout.setButtonVisibility(true, true, true);
		titleLayout.setInfoProvider(this);

		// The title bar shows only when the "user_start" extra is true, so a launch without that
		// extra hides it.
		if (userStart) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}

		progressDialog = LoadingDialog.create(this);

		hsGrid = (GridView) findViewById(R.id.grid_hot_hs);

		ScreenUtil.getScreenHeight(this);
		int screenWidth = ScreenUtil.getScreenWidth(this);

		// The topic grid spans the screen width and is six times 30dp tall, converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth, ScreenUtil.dipToPx(this, 30.0) * 6);
		
		hsGrid.setLayoutParams(params);
		hsGrid.setOnItemClickListener(new MainPostItemClickListener(this));

		pindaoHotGrid = (GridView) findViewById(R.id.grid_pindao_hot);
		// These listeners capture the list fields while they are still null; each load method
		// replaces its grid's listener once its list exists.
		pindaoHotGrid.setOnItemClickListener(new KindItemClickListener(this,
				pindaoHotList));

		pindaoTjGrid = (GridView) findViewById(R.id.grid_pindao_tj);
		pindaoTjGrid.setOnItemClickListener(new KindItemClickListener(this,
				pindaoTjList));

		pindaoLastGrid = (GridView) findViewById(R.id.grid_pindao_last);
		pindaoLastGrid.setOnItemClickListener(new KindItemClickListener(this,
				pindaoLastList));

		pindaoNearbyGrid = (GridView) findViewById(R.id.grid_pindao_nearby);
		pindaoNearbyGrid.setOnItemClickListener(new KindItemClickListener(this,
				pindaoNearbyList));

		pindaoHotGrid.setSelector(R.drawable.list_item_selector);
		pindaoTjGrid.setSelector(R.drawable.list_item_selector);
		pindaoLastGrid.setSelector(R.drawable.list_item_selector);
		pindaoNearbyGrid.setSelector(R.drawable.list_item_selector);

		/* 加载状态显示 */
		loadingView = findViewById(R.id.loading);
		// The loading view starts hidden and is shown by onRequestStart.
		loadingView.setVisibility(View.GONE);
		loadText = (TextView) findViewById(R.id.loadText);
		loadResult = findViewById(R.id.load_result);
		retInfo = (TextView) findViewById(R.id.ret_info);
		refreshButton = findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new MainLoadClickListener(
				HuashuoMainActivity.this));

		loadingView.setVisibility(View.GONE);

		loader = new HttpRequester(this);
		loader.setCallback(this);

		SelnotiaApplication app = (SelnotiaApplication) this.getApplication();

		try {
			// Any failure of the cast or of its unboxing into the double field is logged and
			// leaves the field at 0.0.
			gpsLng = (Double) app.getAttribute("gps_lng");
		} catch (Exception pex) {
			Log.d(logTag, "" + pex.getLocalizedMessage());
		}

		try {
			gpsLat = (Double) app.getAttribute("gps_lat");
		} catch (Exception pex) {
			Log.d(logTag, "" + pex.getLocalizedMessage());
		}
		
		// A combined absolute value below 0.1 degrees counts as no position; for example, 0.0 and
		// 0.0 left by failed reads fall back to the stored values.
		if(Math.abs(gpsLng) + Math.abs(gpsLat) < 0.1 ) {
			Log.d(logTag,"from the selnotiaDb  get last gps_info!");
			
			String gpsLngStr = dbHelper.getSystemInfoValue("gps_lng");
			String gpsLatStr = dbHelper.getSystemInfoValue("gps_lat");
			
			if(TextUtils.isDecimal(gpsLngStr)) {
				Double.parseDouble(gpsLngStr);
			}
			
			if(TextUtils.isDecimal(gpsLatStr)) {
				Double.parseDouble(gpsLatStr);
			}
			
			// Both stored strings must be decimal before either field is overwritten, so a stored
			// longitude is never paired with a live latitude.
			if (gpsLngStr != null && gpsLatStr != null
					&& TextUtils.isDecimal(gpsLngStr) && TextUtils.isDecimal(gpsLatStr)) {
				gpsLng = Double.parseDouble(gpsLngStr);
				gpsLat = Double.parseDouble(gpsLatStr);
			}
		}

		// Arguments alternate name and value: one topic, six hot channels, three recommended,
		// three latest, six nearby, plus the position.
		loader.request(R.string.huashuo_main_url, new Object[] {
				"hs_num", 1,
				"hotp_num", 6, 
				"tjp_num", 3,
				"last_num", 3,
				"nearby_num", 6, 
				"gps_lng", gpsLng, 
				"gps_lat", gpsLat});

		ScreenUtil.getScreenWidth(this);

	}
}
