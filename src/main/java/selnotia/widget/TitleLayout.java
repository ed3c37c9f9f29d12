/*
 * A title bar with back, share and refresh buttons whose visibility comes from XML attributes or
 * from setButtonVisibility, and whose click handlers the host can replace. initLayout inflates the
 * layout and then runs applyAttributes, which looks up the views and applies the three show flags.
 * applyAttributes is re-run with null attributes whenever the flags change. By default the back
 * button uses TitleBackListener and the share button uses TitleShareListener. applyDefaults swaps
 * the back handler for TitleBroadcastListener and picks its background from MenuState.
 */
package selnotia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnotia.huashuo.AttrIdGroups;
import selnotia.huashuo.MenuState;
import selnotia.huashuo.R;

public class TitleLayout extends RelativeLayout{
    
    public static String logTag = "TitleLayout-TAG";
    
    Context context = null;
    
    TextView titleView = null;
    
    TextView backButton = null;
    
    View splitLine1;
    
    View splitLine2;
    
    PortalInfoProvider infoProvider;
    
    PortalStringProvider stringProvider;
    
    TextView refreshButton = null;
    
    TextView shareButton = null;
    
    /**
     * The flags default to true, so a button stays visible unless an attribute or
     * setButtonVisibility turns it off.
     */
    boolean showRefresh = true;
    
    boolean showShare = true;
    
    boolean showBack = true;
    
    String titleText = null;
    
    String subTitle = null;
    
    String hint = null;
    
    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(attrs);
    }
    
    public TitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(attrs);
    }

    public TitleLayout(Context context) {
        super(context);
        initLayout(null);
    }
    
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initLayout attaches it.
     */
    View.OnClickListener defaultClickListener = new TitleBackListener(this);
    
    private void applyAttributes(AttributeSet attrs){
        
        if(attrs != null){
            // Indices 1, 2 and 0 of the styled array feed the refresh, share and back flags; an
            // attribute missing from the XML falls back to true.
            TypedArray arr = context.obtainStyledAttributes(attrs, AttrIdGroups.attrIdsTrio);
            
            showRefresh = arr.getBoolean(1, true);
            showShare = arr.getBoolean(2, true);
            showBack = arr.getBoolean(0, true);
            arr.recycle();
        }
        
        // The lookups run even when attrs is null, so calls coming from setButtonVisibility still
        // reach the views.
        titleView = (TextView)findViewById(R.id.inner_title);
        backButton = (TextView)findViewById(R.id.inner_ret_btn);
        
        splitLine1 = findViewById(R.id.split_line1);
        splitLine2 = findViewById(R.id.split_line2);
        
        refreshButton = (TextView)findViewById(R.id.inner_refresh);
        shareButton = (TextView)findViewById(R.id.inner_share_btn);
        
        
        // The refresh flag also controls the second split line and the back flag the first; the
        // share button has no split line of its own.
        int refreshVisibility = showRefresh ? View.VISIBLE : View.GONE;
        splitLine2.setVisibility(refreshVisibility);
        refreshButton.setVisibility(refreshVisibility);
        
        int shareVisibility = showShare ? View.VISIBLE : View.GONE;
        shareButton.setVisibility(shareVisibility);
        
        int backVisibility = showBack ? View.VISIBLE : View.GONE;
        splitLine1.setVisibility(backVisibility);
        backButton.setVisibility(backVisibility);
    }
    
    private void setBackButtonBackground(int resId){
        // Zero or negative ids are skipped, leaving the current background.
        if(resId > 0)
            backButton.setBackgroundResource(resId);
    }
    
    private void initLayout(AttributeSet attrs){
        // This is set first because applyAttributes needs it for obtainStyledAttributes.
        context = this.getContext();
        
        LayoutInflater.from(context).inflate(R.layout.title_layout, this, true);
        
        applyAttributes(attrs);
        
        // Listeners are attached after applyAttributes, because the buttons are only looked up
        // there.
        backButton.setOnClickListener(defaultClickListener);
        
        shareButton.setOnClickListener(new TitleShareListener(this));
    }
    
    public final TextView getRefreshButton(){
        return refreshButton;
    }
    
    public final void setRefreshBackground(int resId){
        if(resId > 0){
            refreshButton.setBackgroundResource(resId);
        }
    }
    
    public final void setTitleClickListener(OnClickListener listener){
        titleView.setOnClickListener(listener);
    }
    
    public final void setInfoProvider(PortalInfoProvider listener){
        infoProvider = listener;
    }
    
    public final void setStringProvider(PortalStringProvider listener){
    	stringProvider = listener;
    	
    }
    
    public final void setTitleText(String text){
        // Null becomes empty text, so getTitleText returns null only if this method was never
        // called.
        text = text != null ? text : "";
        titleText = text;
        
        titleView.setText(text);
    }
    
    public final void setButtonVisibility(boolean back, boolean share, boolean refresh){
        showBack = back;
        showShare = share;
        showRefresh = refresh;
        
        // Null attributes skip the XML read, so only the stored flags are applied again.
        applyAttributes(null);
    }
    
    public final void applyTitleColor(){
        titleView.setTextColor(context.getResources().getColorStateList(R.drawable.user_feed_color));
    }
    
    public final void setBackClickListener(OnClickListener listener){
        backButton.setOnClickListener(listener);
    }

    public final String getTitleText() {
        return titleText;
    }

    public final void setRefreshClickListener(OnClickListener listener){
        refreshButton.setOnClickListener(listener);
    }
    
    public final void applyDefaults(){
        // The red selector is used only when a tab state exists and reports the red theme.
        if(MenuState.tabState != null && MenuState.tabState.isRedTheme()){
            this.setBackButtonBackground(R.drawable.pindao_more_bg_red_selector);
        }else{
            this.setBackButtonBackground(R.drawable.pindao_more_bg_selector);
        }
        
        this.setBackClickListener(new TitleBroadcastListener(this));
        // Back is forced visible, while share and refresh keep their current flags.
        this.setButtonVisibility(true, showShare, showRefresh);
    }
    
    /** Re-applies the back button's theme, red while NotifyCenter holds news. */
    public final void refreshNewsTip(){
        // Makes the same theme choice as applyDefaults but leaves the click listener and
        // visibility alone.
        if(MenuState.tabState != null && MenuState.tabState.isRedTheme()){
            this.setBackButtonBackground(R.drawable.pindao_more_bg_red_selector);
        }else{
            this.setBackButtonBackground(R.drawable.pindao_more_bg_selector);
        }
    }

    /** A refresh-button listener that needs no view. */
    public static abstract class OnRefreshClick implements View.OnClickListener{
        /**
         * Subclasses implement this no-argument form; the final View overload only forwards to it
         * and drops the view.
         */
        public abstract void onClick();

        @Override
        public final void onClick(View v){
            onClick();
        }
    }

    /** A back-button listener that needs no view. */
    public static abstract class OnBackClick implements View.OnClickListener{
        public abstract void onClick();

        @Override
        public final void onClick(View v){
            onClick();
        }
    }

    public final void setShareClickListener(OnClickListener listener){
        shareButton.setOnClickListener(listener);
    }
}
