/*
 * Shows one shop's menu: a header with the shop's logo, name, notice, address and distance, then a
 * paged list of its goods. Shop details come from the launching intent; if any are missing, they
 * come from the local cache, and failing that from a network request. The list is filled page by
 * page. loadServices posts a request, onJsonLoaded appends the returned items to serviceList, and
 * showServiceList rebinds the adapter. The loading flag and the pageOffset value of -2 (no more
 * pages) gate further requests. Other handlers cover item dialogs, login and free-call checks, the
 * default consignee, and the order result.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.ShopShowImgCache;
import selnotia.net.AsyncHttpClient;
import selnotia.net.JsonPoster;
import selnotia.widget.ImageViewComm;
import selnotia.widget.LoadingStatusLayout;
import selnotia.huashuo.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopServiceActivity extends SelnotiaBaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    /**
     * Log tag used by every Log call in this class except the one in onActivityResult.
     */
    public static String TAG3 = "ShopServiceActivity-TAG";

    android.widget.BaseAdapter shopHelper = null;
    private ListView listView = null;

    //header && footer
    View footerView = null;
    View headerView = null;

    AlertDialog unusedDialog = null;

    AlertDialog orderDialog = null;

    // footer loading status of the list
    LoadingStatusLayout loadingStatus = null;
    //loadingView
    View loadingView = null;
    TextView loadingInfoView = null;

    //loadResultView
    View loadResultView = null;
    TextView retInfoView = null;
    ImageView refreshBtn = null;

    // status flag
    boolean loading = false;
    boolean fromDetail = false;

    // service item view
    View serviceItemView = null;
    AlertDialog serviceDialog = null;

    //shopInfo
    View shopInfoView = null;
    ImageView shopLogoView = null;
    TextView shopNameView = null;
    TextView shopNoticeView = null;
    TextView shopEtcView = null;
    TextView distanceView = null;
    TextView moreInfoView = null;

    /**
     * Not read by any method here; the displayed distance comes from distanceText instead.
     */
    Double shopDistance = 0.0;
    ImageView serviceImgView;
    View minusBtn;
    View plusBtn;
    TextView serviceNameView;
    TextView servicePriceView;

    protected Intent intent = null;
    SelnotiaDbHelper cache = null;

    String shopId = null;
    String imgId = null;
    /**
     * Default keyword, replaced in onCreate by the "keywords" extra, which may be null.
     */
    String keywords = "外卖";
    String shopName = null;
    String shopNotice = null;
    String shopAddress = "";
    String distanceText = "";

    String shopPhone = null;
    /**
     * Not read by any method shown here.
     */
    boolean loadedFlag = false;

    /**
     * Not read by any method shown here; paging uses pageOffset.
     */
    int pageIndex = 0;
    // current location
    double gpsLng = 0.0;
    double gpsLat = 0.0;

    double shopLng = 0.0;
    double shopLat = 0.0;
    String locAddr = null;

    // result of the service list request
    JSONObject serviceListJson = null;

    Drawable logoDrawable = null;

    /**
     * Page counter for the service list: starts at 0, goes up by one after each full page, and is
     * set to -2 once the server has no more items; loadServices sends begin = pageOffset *
     * pageLength, e.g. offset 2 with length 10 asks for items from 20.
     */
    int pageOffset = 0;
    int pageLength = 10;
    /**
     * Number of items held before the latest page was requested; showServiceList uses it to keep
     * the scroll position and to choose between the full-screen error and the footer error.
     */
    int listCount = 0;

    /**
     * Separate caches for the shop logo and the item icons, each with its own default bitmap set
     * in onCreate.
     */
    ShopShowImgCache shopImageLoader = null;
    ShopShowImgCache serviceImageLoader = null;

    // Fills the shop header views with the current shop info
    private void refreshShopView() {
        // The server or cache can hold the literal text "null", which is turned into an empty
        // address just like a real null.
        shopAddress = shopAddress == null ? "" :
                (shopAddress.equals("null") ? "" : shopAddress);

        // An image id that is null or "0" falls back to the bundled shop icon; any other id is
        // loaded through shopImageLoader with a ShopServiceBackgroundLoader for this activity and
        // wrapped in a RecycleSafeDrawable, so shopImageLoader must exist before this runs.
        logoDrawable = imgId == null ? getResources().getDrawable(R.drawable.shop_g) :
                (imgId.equals("0") ? getResources().getDrawable(R.drawable.shop_g) :
                        new RecycleSafeDrawable(shopImageLoader.loadImage(imgId, new ShopServiceBackgroundLoader(this))));

        // With no name known, a placeholder that includes the shop id is shown, so the title and
        // header are never the text "null".
        shopName = shopName == null ? "商家(ID:" + shopId + ")" : shopName;

        ((ImageViewComm) shopLogoView).setImageUrl(imgId);
        if (logoDrawable != null)
            shopLogoView.setBackgroundDrawable(logoDrawable);
        if (shopName != null)
            shopNameView.setText(shopName);
        if (shopNotice != null)
            shopNoticeView.setText(shopNotice);
        if (shopEtcView != null)
            shopEtcView.setText(Html.fromHtml("<u>@" + shopAddress + "</u>"));
        if (distanceView != null)
            distanceView.setText(distanceText);
        if (moreInfoView != null)
            moreInfoView.setText("");

        if (shopEtcView != null)
            shopEtcView.setOnClickListener(backClickListener);

        if (innerTitleView != null) {
            innerTitleView.setText("商品菜单 | " + shopName);

        }
    }

    /**
     * Fills gpsLng, gpsLat and locAddr from the application attributes, then from the database's
     * last saved values when no usable fix is present.
     */
    private void loadLocation() {
        SelnotiaApplication ia = (SelnotiaApplication) getApplication();
        // Each attribute is read in its own try, so a missing or wrongly typed value (a null
        // Double fails on unboxing) only skips that one value.
        try {
            gpsLng = (Double) ia.getAttribute("gps_lng");
        } catch (Exception e) {
            Log.d(TAG3, e.getLocalizedMessage() + "");
        }
        try {
            gpsLat = (Double) ia.getAttribute("gps_lat");
        } catch (Exception e) {
            Log.d(TAG3, e.getLocalizedMessage() + "");
        }
        try {
            locAddr = (String) ia.getAttribute("loc_addr");
        } catch (Exception e) {
            Log.d(TAG3, e.getLocalizedMessage() + "");
        }

        // A sum of absolute coordinates under 0.1 is treated as no fix, e.g. the defaults 0.0 and
        // 0.0, and the stored values are used instead.
        if ((Math.abs(gpsLng) + Math.abs(gpsLat)) < 0.1) {
            Log.d(TAG3, "from the dbHelper  get last gps_info!");
            String lng = dbHelper.getSystemInfoValue("gps_lng");
            String lat = dbHelper.getSystemInfoValue("gps_lat");

            locAddr = dbHelper.getSystemInfoValue("loc_addr");
            if (lng != null && lat != null) {
                gpsLng = Double.parseDouble(lng);
                gpsLat = Double.parseDouble(lat);
                locAddr = locAddr == null ? "未知地点" :
                        (locAddr.equals("null") ? "未知地点" :
                                ( locAddr.length() < 3 ? "未知地点" : locAddr));
            }
        }

        // Normalised again for the case where the application supplied the address: null, "null"
        // or fewer than 3 characters (e.g. "AB") all become the unknown-place text.
        locAddr = locAddr == null ? "未知地点" :
                (locAddr.equals("null") ? "未知地点" :
                        (locAddr.length() < 3 ? "未知地点" : locAddr));
    }

    /**
     * Returns true only when a cached "shop_info:<id>" JSON holds all five text fields; they are
     * assigned in order, so a missing key throws, leaves the earlier fields changed and returns
     * false.
     */
    private boolean loadShopInfoFromCache() {
        boolean ret = false;

        String txt = null;
        JSONObject jo = null;

        txt = dbHelper.getSystemInfoValue("shop_info:" + shopId);
        if (txt != null) {
            try {
                jo = new JSONObject(txt);

                shopName = jo.getString("name");
                shopNotice = jo.getString("notice");
                shopAddress = jo.getString("address");
                shopPhone = jo.getString("phone");
                imgId = jo.getString("img_id");

                // Coordinates are optional: without them the entry still counts as loaded and
                // distanceText keeps its previous value.
                try {
                    shopLng = jo.getDouble("gps_lng");
                    shopLat = jo.getDouble("gps_lat");
                    // The distance between the shop and the user is cut to whole metres before
                    // formatting, so it relies on loadLocation having run first.
                    distanceText = selnotia.util.TextUtils.formatDistance((int) (selnotia.util.GeoUtils
                            .distanceMeters(shopLng, shopLat, gpsLng, gpsLat)));
                } catch (Exception ez) {
                }

                ret = true;
            } catch (Exception e2) {
            }
        }

        return ret;
    }

    /**
     * Used both for the address text in the header and for the view_map button.
     */
    View.OnClickListener backClickListener = new ShopServiceMapClickListener(this);

    TextView innerTitleView = null;

    //new userInfo
    TextView userNameView;
    TextView userPhoneView;
    TextView userAddrView;
    TextView userInfoView;

    String userName = null;
    String userPhone = null;
    String userAddr = null;
    /**
     * These runnables and the callbacks below receive this activity and act on its package-visible
     * fields.
     */
    final Runnable showServiceRunnable = new ShopServiceBindRunnable(this);

    //shop-info-fetch
    JSONObject shopInfoJson = null;
    /**
     * Set before the shop info request is sent, so the request is not posted a second time.
     */
    boolean shopInfoRequested = false;

    // Shows the default consignee; opens the address editor when it is incomplete
    private void refreshUserAddress() {
        // The locals shadow the userName, userPhone and userAddr fields, so those fields are not
        // changed here.
        String userName = cache.getSystemInfoValue("p-user-name");
        String userPhone = cache.getSystemInfoValue("p-user-phone");
        String userAddr = cache.getSystemInfoValue("p-user-address");

        userName = (userName == null) ? "" : userName;
        userPhone = (userPhone == null) ? "" : userPhone;
        userAddr = (userAddr == null) ? "" : userAddr;

        userNameView.setText(userName);
        userPhoneView.setText(userPhone);
        userAddrView.setText(userAddr);

        userInfoView.setText(Html.fromHtml("<u>(" + userName + "," + userPhone + "," + userAddr + ")</u>"));
        userInfoView.setOnClickListener(userInfoClickListener);

        // If any of the three values is empty, a toast is shown and, 1.5 seconds later, the
        // address list is opened with REQ_EDIT_USER_INFO; when that returns with data,
        // onActivityResult calls this method again.
        if (userName.equals("") || userPhone.equals("") || userAddr.equals("")) {

            Toast.makeText(ShopServiceActivity.this, "默认收货人为空，将进入编辑页面", Toast.LENGTH_LONG).show();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(
                            new Intent(ShopServiceActivity.this, UserAddrListActivity.class),
                            REQ_EDIT_USER_INFO
                    );
                }
            }, 1500);
        }
    }

    final Handler handler = new Handler();
    final Runnable refreshRunnable = new ShopServiceDataRunnable(this);

    final Runnable loadRunnable = new ShopServiceRefreshRunnable(this);

    //user-info & order&pay
    View.OnClickListener userInfoClickListener = new ShopServiceAddrClickListener(this);

    View orderLoadingView = null;
    View orderFailView = null;
    TextView orderInfoView = null;
    ImageView orderImgView = null;

    boolean orderFlag = false;
    /**
     * Clears the list and paging state so that the next loadServices asks for the first page and
     * shows the full-screen loading view.
     */
    final void resetServiceList() {
        serviceList = null;
        serviceAdapter = null;
        pageOffset = 0;
        listCount = 0;
    }

    // Applies the shop info fetched from the server and caches it
    final void onShopInfoLoaded() {
        // Reads the response that was stored in shopInfoJson; any missing key throws and ends up
        // in the log, leaving the header unchanged.
        JSONObject json = this.shopInfoJson;
        try {
            if (json != null && json.getBoolean("ret")) {
                shopName = json.getString("name");
                shopNotice = json.getString("notice");
                shopAddress = json.getString("address");
                shopPhone = json.getString("phone");
                imgId = json.getString("img_id");
                try {
                    shopLng = json.getDouble("gps_lng");
                    shopLat = json.getDouble("gps_lat");
                    distanceText = selnotia.util.TextUtils.formatDistance((int) (selnotia.util.GeoUtils
                            .distanceMeters(shopLng, shopLat, gpsLng, gpsLat)));
                } catch (Exception ez) {
                }
                // The whole response is cached under the shop id, so loadShopInfoFromCache can use
                // it on a later visit.
                boolean saved = saveShopInfo(shopId, json.toString());
                Log.d(TAG3, "save shop_info to dbcache:" + saved);
                refreshShopView();
                Log.d(TAG3, "get-shop-info from network success!");
            } else {
                Toast.makeText(
                        ShopServiceActivity.this,
                        "获取商家信息失败！" + (json != null ? "原因:" + json.getString("msg") : ""),
                        Toast.LENGTH_SHORT
                ).show();
            }
        } catch (Exception e) {
            Log.d(TAG3, e.getMessage());
        }
    }

    /**
     * Turns one page of the response into ServiceItem objects appended to serviceList; the list is
     * created on the first page and kept across pages.
     */
    final void onJsonLoaded(JSONObject jsonData) {
        try {
            if (jsonData != null && jsonData.getBoolean("ret")) {
                JSONArray list = jsonData.getJSONArray("list");
                JSONObject jo = null;

                if (serviceList == null)
                    serviceList = new ArrayList<ServiceItem>();

                ServiceItem si = null;
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        jo = list.getJSONObject(i);

                        si = new ServiceItem();
                        si.setName(jo.getString("name"));
                        si.setCount("0");
                        // Price text is built as "￥" + price + "/" + unit, while the raw price and
                        // unit are also stored separately.
                        si.setPrice("￥" + jo.getString("price") + "/" + jo.getString("unit"));
                        // The id is read with get and concatenated, so a numeric id becomes its
                        // decimal text.
                        si.setServiceId("" + jo.get("service_id"));

                        si.setUnit(jo.getString("unit"));
                        si.setUnitPrice(jo.getString("price"));

                        String imgId = jo.getString("img_id");

                        si.imageUrl = imgId;
                        long delta = System.currentTimeMillis();
                        // Same icon rule as the shop logo: a null or "0" id gives the bundled
                        // icon; otherwise the icon comes from serviceImageLoader with a
                        // ShopServiceIconLoader bound to this item.
                        si.setIcon(imgId == null ?
                                getResources().getDrawable(R.drawable.shop_service_g) :
                                (imgId.equals("0") ?
                                        getResources().getDrawable(R.drawable.shop_service_g) :
                                        new RecycleSafeDrawable(serviceImageLoader.loadImage(imgId, new ShopServiceIconLoader(this, si)))
                                ));

                        // The description is optional; without "info" the item keeps a null
                        // description, which onItemClick shows as empty.
                        try {
                            si.description = jo.getString("info");
                        } catch (Exception ez) {
                        }
                        serviceList.add(si);
                    }
                }
                // a full page means more items may follow
                if (list == null || list.length() < pageLength)
                    pageOffset = -2;
                else
                    pageOffset++;
            }

        } catch (Exception e) {
            // A malformed item stops the loop with the earlier items of this page already added,
            // and clears the loading flag.
            Log.d(TAG3, e.getLocalizedMessage() + "");
            loading = false;
        }
    }

    /**
     * Rebinds the list to the whole serviceList after each response, or shows the error for the
     * current state.
     */
    final void showServiceList() {
        try {
            int selectionIndex = 0;
            loadingStatus.hideAll();
            loadResultView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            if (serviceListJson != null && serviceListJson.getBoolean("ret")) {
                // A new adapter is made for every page, so the list would jump to the top; the
                // selection below restores the position.
                serviceAdapter = new ServiceAdapter(this, serviceList);
                listView.setAdapter(serviceAdapter);
                listView.setOnItemClickListener(this);
                listView.setOnScrollListener(this);

                // Selects the last item from before this page, e.g. with 10 items already shown
                // the view moves to index 9.
                selectionIndex = listCount > 0 ? listCount - 1 : 0;
                if (serviceList != null && serviceList.size() > 0)
                    listView.setSelection(selectionIndex);

                // The "read more" footer stays until paging has ended.
                if (pageOffset != -2)
                    loadingStatus.showReadMore();
            } else {
                // nothing loaded yet
                if (listCount <= 0) {
                    String msg = serviceListJson == null ? "" : ("原因：" + serviceListJson.getString("msg"));
                    retInfoView.setText("无法获取商品菜单！" + msg);
                    loadResultView.setVisibility(View.VISIBLE);
                } else {
                    // A "not_have" flag on a later page ends paging silently instead of showing an
                    // error in the footer.
                    if (serviceListJson != null && serviceListJson.optBoolean("not_have")) {
                        // no more items
                        pageOffset = -2;
                    } else {
                        String msg = serviceListJson == null ? "" : ("原因：" + serviceListJson.getString("msg"));
                        loadingStatus.showError("无法获取商品菜单！" + msg);
                    }
                }
            }
            loadingView.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.d(TAG3, e.getLocalizedMessage() + "");
        }
    }

    /**
     * Requests the next page unless paging has ended or a request is running; the loading flag is
     * set here and is not cleared in this method.
     */
    protected final void loadServices() {
        if (pageOffset == -2) {
            return;
        }
        Log.d(TAG3, "bLoading:" + loading);
        if (!loading) {
            loading = true;
            // start to load the next page of services
            listCount = serviceList == null ? 0 : serviceList.size();

            loadResultView.setVisibility(View.GONE);
            // The first page shows the central loading view; later pages show the footer's loading
            // state so the list stays visible.
            if (listCount <= 0) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingStatus.showLoading();
            }

            String url = urlProvider.buildUrl(R.string.shop_services_url);
            Log.d(TAG3, "url:" + url);

            // Built on the database helper in cache, so onCreate must create cache before the
            // first call.
            AsyncHttpClient aClient = new AsyncHttpClient(cache);

            aClient.postJson(
                    url,
                    new ShopServiceDataCallback(this),
                    "shop_id",
                    shopId,
                    "begin",
                    pageOffset * pageLength,
                    "len",
                    pageLength
            );
        }
    }

    //=================service====================================
    TextView serviceNumberView;
    TextView serviceDescView;

    /**
     * Treats the user as logged in only when the stored login_phone equals the stored udid;
     * otherwise it shows a notice, opens the login screen for REQ_LOGIN and returns false. It also
     * refreshes the udid field as a side effect.
     */
    final boolean checkLogin() {
        boolean ret = true;

        String login_phone = dbHelper.getSystemInfoValue("login_phone");
        udid = dbHelper.getSystemInfoValue("ibg_udid");
        Log.d(TAG3, "udid:" + login_phone + " " + "ibg_udid:" + udid);

        if (login_phone == null || !login_phone.equals(udid)) {
            Toast.makeText(
                    ShopServiceActivity.this,
                    this.getResources().getString(R.string.not_login_info2),
                    Toast.LENGTH_LONG
            ).show();
            startActivityForResult(new Intent(this, UserLoginActivity.class),
                    REQ_LOGIN);
            ret = false;
        }

        return ret;
    }

    /**
     * Counts every call, then allows it only while the count from before this call is below the
     * free_call_times resource, e.g. with a limit of 3 the first three calls pass and the fourth
     * fails.
     */
    final boolean checkFreeCallTimes() {
        boolean ret = false;
        int freeCallTimes = this.getResources().getInteger(R.integer.free_call_times);

        SharedPreferences p = getSharedPreferences("selnotia.shuiji.namespace", 0);
        SharedPreferences.Editor edit = p.edit();

        int calledTimes = p.getInt("called_times", 0);
        Log.d(TAG3, "called_times:" + calledTimes);
        edit.putInt("called_times", calledTimes + 1);

        // commit writes synchronously, so the new count is stored before the result is returned.
        edit.commit();

        if (calledTimes < freeCallTimes) {
            ret = true;
        }

        return ret;
    }

    /**
     * Request codes for startActivityForResult: login, the call finish, and the consignee editor.
     */
    static final int REQ_LOGIN = 1;
    static final int REQ_FINISHCALL = 2;
    static final int REQ_EDIT_USER_INFO = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that come back without an Intent are ignored, whatever their request code.
        if (data != null) {
            Log.d("dbg", "onActivityResult: req:" + requestCode + ""
                    + " ret:" + resultCode + "" + " intent:" + data);

            if (requestCode == REQ_EDIT_USER_INFO) {
                refreshUserAddress();
            } else if (requestCode == REQ_LOGIN) {
                initUdid();
            } else if (requestCode == REQ_FINISHCALL) {
                refreshUserAddress();
            }
        }
    }

    ServiceAdapter serviceAdapter = null;
    /**
     * Raw list of ServiceItem objects; null means nothing has been loaded since the last reset.
     */
    private List serviceList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_service2);

        // Both image caches are created before refreshShopView, which needs shopImageLoader.
        shopImageLoader = new ShopShowImgCache(this);
        shopImageLoader.defaultBitmap = shopImageLoader.loadResource(R.drawable.shop_g_1);

        serviceImageLoader = new ShopShowImgCache(this);
        serviceImageLoader.defaultBitmap = serviceImageLoader.loadResource(R.drawable.shop_service_g_1);

        // Runs before the shop info is read, because the distance computed from cached or fetched
        // coordinates uses gpsLng and gpsLat.
        loadLocation();

        intent = this.getIntent();

        shopId = intent.getStringExtra("shop_id");
        keywords = intent.getStringExtra("keywords");

        shopName = intent.getStringExtra("shop_name");
        imgId = intent.getStringExtra("img_id");
        distanceText = intent.getStringExtra("distiance");
        shopNotice = intent.getStringExtra("shop_notice");

        shopPhone = intent.getStringExtra("shop_phone");

        shopAddress = intent.getStringExtra("shop_address");
        // Read a second time with the same key, so the value is the same as at the earlier read.
        imgId = intent.getStringExtra("img_id");

        // shop info is incomplete: try the cache, then the server
        if (shopAddress == null || shopNotice == null || shopPhone == null || shopName == null || imgId == null) {
            if (!loadShopInfoFromCache() && !shopInfoRequested) {
                shopInfoRequested = true;
                Log.d(TAG3, "get shop_info from remote-server!");
                String url = urlProvider.buildUrl(R.string.shop_info_url);
                Log.d(TAG3, "url:" + url);
                AsyncHttpClient aClient = new AsyncHttpClient(this.dbHelper);
                aClient.postJson(
                        url,
                        new ShopServiceListCallback(this),
                        "shop_id",
                        shopId,
                        "from",
                        "user"
                );
            }
        }

        setTitle(shopName + "的服务菜单");
        listView = (ListView) findViewById(R.id.list);
        Log.d(TAG3, "listView:" + listView);
        loadingStatus = new LoadingStatusLayout(this);
        loadingStatus.setRefreshListener(new ShopServiceReloadClickListener(this));
        loadingView = findViewById(R.id.loading);
        loadResultView = findViewById(R.id.load_result);
        retInfoView = (TextView) findViewById(R.id.ret_info);
        refreshBtn = (ImageView) findViewById(R.id.refresh);
        refreshBtn.setOnClickListener(new ShopServiceResetClickListener(this));
        // added after the lookups above: the footer holds views with the same ids
        listView.addFooterView(loadingStatus);

        shopInfoView = findViewById(R.id.shop_info);
        shopInfoView.setOnClickListener(new ShopServiceInfoClickListener(this));

        shopLogoView = (ImageView) findViewById(R.id.shop_logo);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        shopNoticeView = (TextView) findViewById(R.id.shop_notice);
        shopEtcView = (TextView) findViewById(R.id.shop_etc);
        distanceView = (TextView) findViewById(R.id.distance);
        moreInfoView = (TextView) findViewById(R.id.more_info);
        // Header is filled with whatever is known now; onShopInfoLoaded calls refreshShopView
        // again when the network answer arrives.
        refreshShopView();

        View tta = findViewById(R.id.title_area);
        if (tta != null)
            tta.setVisibility(View.VISIBLE);

        View retBtn = findViewById(R.id.ret_btn);
        innerTitleView = (TextView) findViewById(R.id.inner_title);
        if (innerTitleView != null)
            innerTitleView.setText("商品菜单 | " + shopName);

        if (retBtn != null) {
            retBtn.setOnClickListener(new ShopServiceCloseClickListener(this));
        }

        View ref = findViewById(R.id.refresh_list);
        if (ref != null) {
            ref.setVisibility(View.VISIBLE);

            ref.setOnClickListener(new ShopServiceRetryClickListener(this));
        }

        // show dialog for service-item
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // One item dialog is built here and reused; onItemClick fills its views for each item that
        // is tapped.
        serviceItemView = LayoutInflater.from(this).inflate(
                R.layout.shop_service_item3,
                null
        );
        serviceImgView = (ImageView) serviceItemView.findViewById(R.id.ServiceImg);
        minusBtn = serviceItemView.findViewById(R.id.minus);
        plusBtn = serviceItemView.findViewById(R.id.plus);
        serviceNameView = (TextView) serviceItemView.findViewById(R.id.name);
        servicePriceView = (TextView) serviceItemView.findViewById(R.id.price);
        serviceNumberView = (TextView) serviceItemView.findViewById(R.id.number);
        serviceDescView = (TextView) serviceItemView.findViewById(R.id.desc);

        builder.setTitle("查看商品、服务:");
        builder.setView(serviceItemView);
        builder.setPositiveButton("确定",
                new ShopServiceDialogListener(this));
        serviceDialog = builder.create();

        // Must be created before refreshUserAddress or loadServices run, as both read from it.
        cache = new SelnotiaDbHelper(this);

        View serviceIm = findViewById(R.id.service_im);
        TextView buyItView = (TextView) findViewById(R.id.buyIt);
        View takePhoneBtn = findViewById(R.id.take_phone_btn);

        View viewMap = findViewById(R.id.view_map);

        serviceIm.setOnClickListener(new ShopServiceChatClickListener(this));

        takePhoneBtn.setOnClickListener(new ShopServiceDialClickListener(this));

        buyItView.setOnClickListener(new ShopServiceOrderClickListener(this));

        viewMap.setOnClickListener(backClickListener);

        // Starts loading the first page.
        resetServiceList();
        loadServices();

        defaultLogo = new RecycleSafeDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.shop_default));
    }

    RecycleSafeDrawable defaultLogo;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Log.d(TAG3, "into onItemOnclick:" + position + "," + id + "  minus:" + R.id.minus);
        // Positions outside serviceList, such as the footer row at index size(), give null and
        // open nothing.
        ServiceItem si = (serviceList != null && position >= 0 && position < serviceList.size())
                ? (ServiceItem) serviceList.get(position) : null;

        if (si != null) {
            serviceImgView.setImageDrawable(si.getIcon());
            serviceNameView.setText(si.getName() + "");

            servicePriceView.setText(si.getPrice());
            serviceNumberView.setText(si.getCount() + "");
            String desc = si.description;
            desc = desc == null ? "" : desc;

            serviceDescView.setText(desc);
            // New listeners are set for each item so that the plus and minus buttons change the
            // tapped item's count.
            minusBtn.setOnClickListener(new ServiceMinusClickListener(this, si));
            plusBtn.setOnClickListener(new ServicePlusClickListener(this, si));

            serviceDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The consignee and udid are refreshed only when fromDetail has been set.
        if (fromDetail) {
            refreshUserAddress();
            initUdid();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // reached the end of the list: load the next page
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
            loadServices();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Posts a phone-call record with the user's location, identity, consignee address and shop
     * through JsonPoster and returns the server's "ret" flag. A null response or a missing flag
     * gives false.
     */
    final boolean saveInPhoneLog() {
        boolean ret = false;
        String url = urlProvider.buildUrl(R.string.in_phone_log_url);
        Log.d(TAG3, "url:" + url);

        loadLocation();

        // Name and phone are read from the "user-name" and "user-phone" keys, unlike
        // refreshUserAddress, which reads the "p-" keys; the address uses the same
        // "p-user-address" key in both.
        userName = cache.getSystemInfoValue("user-name");
        userPhone = cache.getSystemInfoValue("user-phone");
        userAddr = cache.getSystemInfoValue("p-user-address");

        userName = userName == null ? "" : userName;
        userPhone = userPhone == null ? "" : userPhone;
        userAddr = userAddr == null ? "" : userAddr;

        JSONObject json = JsonPoster.postJson(
                url,
                "gps_lng",
                gpsLng,
                "gps_lat",
                gpsLat,
                "gps_addr",
                locAddr,
                "phone_uid",
                udid,    //- 手机的 udid
                "name",
                userName, //- 用户姓名
                "phone",
                userPhone, //- 用户的手机
                "user_addr",
                userAddr, //- 收获地址
                "shop_id",
                shopId,    //- 商店id
                "shop_phone",
                shopPhone,      //- 商店的联系电话

                "s_id",
                sessionId,
                "s_udid",
                udid);
        try {
            Log.d(TAG3, "save-in-phone-json:" + json);
            ret = json.getBoolean("ret");
        } catch (Exception ex) {
        }
        return ret;
    }

    JSONObject orderJson = null;

    /**
     * Handles the response stored in orderJson. On success it closes the order dialog and opens
     * the order details with the returned order_id, then closes this screen. On failure it shows
     * the reason both in the order view and in a toast.
     */
    protected final void onOrderResult() {
        try {
            orderLoadingView.setVisibility(View.GONE);

            if (orderJson != null && orderJson.getBoolean("ret")) {
                if (this.orderDialog != null) {
                    AlertDialog dialog = this.orderDialog;
                    // mark the dialog as showing so that dismiss() really closes it
                    try {
                        Field field;
                        // The field is looked up on the superclass of the dialog's runtime class;
                        // if the lookup fails, the trace is printed and dismiss is still called.
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.orderDialog.dismiss();
                }

                Toast.makeText(
                        ShopServiceActivity.this,
                        "下单成功，请耐心等待商家回应...",
                        Toast.LENGTH_LONG
                ).show();

                Intent intent = new Intent(
                        ShopServiceActivity.this,
                        MyOrderInfoActivity.class
                );

                // A missing order_id throws after the dialog is closed and the toast is shown, so
                // the details screen does not open.
                intent.putExtra("order_id", orderJson.getString("order_id"));

                startActivity(intent);
                finish();
            } else {
                String msg = orderJson == null ? "" : ("原因：" + orderJson.getString("msg"));
                orderInfoView.setText("下单失败单失败！" + msg);
                orderFailView.setVisibility(View.VISIBLE);
                Toast.makeText(
                        ShopServiceActivity.this,
                        "下单失败！" + msg,
                        Toast.LENGTH_SHORT
                ).show();
            }
        } catch (Exception e) {
            Log.d(TAG3, e.getMessage() + "");
        }
    }
}
