/*
 * Shows a shop's logo, name, notice and address, filled either directly through setShopInfo or
 * from a one-time HTTP request. loadShopInfo posts the shop id once and passes a
 * ShopInfoDataCallback for the reply, and applyShopInfo reads the shopInfo JSON, once it is set,
 * into the fields. Both paths end in updateViews, which turns null text into empty strings and
 * asks the image cache for the logo, handing it a ShopBitmapCallback for a bitmap that arrives
 * later.
 */
package selnotia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.ShopShowImgCache;
import selnotia.net.AsyncHttpClient;

import org.json.JSONObject;

public class ShopInfoLayout extends LinearLayout{
    public static String logTag = "ShopInfoLayout-TAG";
    
    public View.OnClickListener clickListener = 
        new ShopServiceClickListener(this);
    
    protected Context context = null;
    
    protected ImageView logoView = null;
    
    protected TextView shopNameView;
    
    protected TextView noticeView;
    
    protected TextView addressView;
    
    protected String shopId;
    
    protected String imageId;
    
    protected String shopName;
    
    protected String notice;
    
    protected String address;
    
    protected String extraInfo;
    
    /**
     * Holds the last server reply; applyShopInfo uses it only when its ret flag is true.
     */
    JSONObject shopInfo = null;
    
    /**
     * Lets only the first loadShopInfo call send a request. Nothing in this class resets it, so
     * ids passed later are stored but not fetched.
     */
    boolean requested = false;
    
    ShopInfoCallback helper = null;
    
    ShopShowImgCache imageCache = null;
    
    public ShopInfoLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public ShopInfoLayout(Context context){
        super(context);
        initViews(context);
    }
    
    private void initViews(Context context){
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.shop_info_widget, this, true);
        
        logoView = (ImageView)findViewById(R.id.logo);
        
        shopNameView = (TextView)findViewById(R.id.shop_name);
        noticeView = (TextView)findViewById(R.id.shop_notice);
        addressView = (TextView)findViewById(R.id.shop_addr);
        
        imageCache = new ShopShowImgCache(this.context);
        
        // Placeholder values, so updateViews has ids and text to work with from construction on;
        // the text views start out blank.
        this.setShopInfo("0", "0", null, null, null, null);
    }
    
    private void updateViews(){
        // A non-null result is a cached bitmap and is shown at once; otherwise the logo keeps its
        // current background for now.
        Bitmap bm = imageCache.loadImage(imageId, new ShopBitmapCallback(this));
        if(bm != null){
            logoView.setBackgroundDrawable(new RecycleSafeDrawable(bm));
        }
        
        shopName = shopName != null ? shopName : "";
        notice = notice != null ? notice : "";
        address = address != null ? address : "";
        
        shopNameView.setText(shopName);
        noticeView.setText(notice);
        addressView.setText(address);
        
        // The cast requires the logo view in the inflated layout to be an ImageViewComm; any other
        // type throws ClassCastException.
        ImageViewComm logo = (ImageViewComm)logoView;
        logo.setImageUrl(imageId);
    }
    
    final void applyShopInfo(){
        
        JSONObject jo = shopInfo;
        try{
            // getString throws when a key is missing, so a partial reply can change earlier fields
            // but skips updateViews. The exception is only logged.
            if(jo != null && jo.getBoolean("ret")){
                shopName = jo.getString("name");
                notice = jo.getString("notice");
                address = jo.getString("address");
                imageId = jo.getString("img_id");
                
                updateViews();
                
            }
        }catch(Exception e){
            Log.d(logTag, "" + e.getLocalizedMessage());
        }
    }
    
    public final void loadShopInfo(String shopId){
        this.shopId = shopId;
        if(!requested){
            requested = true;
            SelnotiaDbHelper dbHelper = new SelnotiaDbHelper(context);
            AsyncHttpClient client = new AsyncHttpClient(dbHelper);
            // Parameters go as alternating key/value pairs: shop_id carries the stored id, and
            // from is set to user.
            client.postByResource(
                R.string.shop_info_url, 
                new ShopInfoDataCallback(this), 
                new Object[]{
                    "shop_id", this.shopId, 
                    "from", "user"});
        }
    }
    
    final Handler handler = new Handler();
    
    final Runnable refreshTask = new ShopInfoRefreshTask(this);
    
    public final void setShopInfo(
        String shopId, String imageId, String name, 
        String extraInfo, String notice, String addr){
        
        this.shopId = shopId;
        this.imageId = imageId;
        this.shopName = name;
        this.notice = notice;
        this.address = addr;
        this.extraInfo = extraInfo;
        
        updateViews();
    }
}
