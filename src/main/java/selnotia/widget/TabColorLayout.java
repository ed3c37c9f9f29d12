package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.huashuo.MenuState;
import selnotia.huashuo.R;
import selnotia.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Horizontal strip of equally weighted tabs. titles, listeners and tabItems are kept
 * index-aligned, and the selected tab is the one whose colour bar is visible.
 */
public class TabColorLayout extends LinearLayout{
    
    public static String logTag = "TabColorLayout-TAG";
    
    int tabCount = 0;
    
    ArrayList titles = new ArrayList();
    
    ArrayList listeners = new ArrayList();
    
    ArrayList tabItems = new ArrayList();
    
    Context context = null;
    
    TextView moreButton = null;
    
    public TabColorLayout(Context ctx, AttributeSet attr){
        super(ctx, attr);
        initContext();
    }
    
    public TabColorLayout(Context ctx){
        super(ctx);
        initContext();
    }
    
    private void initContext(){
        context = this.getContext();
    }
    
    public final void resetTabTextSize(){
        for(int i=0;i<tabItems.size();i++){
            TabColorItemLayout ci = (TabColorItemLayout)tabItems.get(i);
            ci.setDefaultTextSize();
        }
    }
    
    /**
     * Recounts the tabs first. Out-of-range positions are ignored; otherwise exactly one colour
     * bar is left visible.
     */
    public final void setPressedPos(int pos){
        tabCount = tabItems.size();
        Log.d(logTag, "setPressedPos:" + pos + " TAB_NUM:" + tabCount);
        
        if(pos < 0 || pos >= tabCount)
            return;
        
        for(int i=0;i<tabCount;i++){
            TabColorItemLayout ci = (TabColorItemLayout)tabItems.get(i);
            ci.setColorDivVisible(false);
        }
        
        ((TabColorItemLayout)tabItems.get(pos)).setColorDivVisible(true);
    }
    
    /**
     * Checks against the cached tabCount, not tabItems.size(). The selected tab never shows the
     * unread marker, whatever v is.
     */
    public final void setTabUnread(int pos, boolean v){
        if(pos < 0 || pos >= tabCount)
            return;
        
        if(((TabColorItemLayout)tabItems.get(pos)).isColorDivVisible() == true){
            ((TabColorItemLayout)tabItems.get(pos)).setUnreadVisible(false);
        }else{
            ((TabColorItemLayout)tabItems.get(pos)).setUnreadVisible(v);
        }
    }
    
    /**
     * Returns 0 both when the first tab is selected and when none is, including when there are no
     * tabs.
     */
    public final int getPressedPos(){
        int pos = 0;
        for(int i=0;i<tabCount;i++){
            TabColorItemLayout ci = (TabColorItemLayout)tabItems.get(i);
            if(ci.isColorDivVisible())
                return i;
        }
        
        return pos;
    }
    
    /**
     * A null title or listener adds nothing and returns false. The first tab ever added becomes
     * selected.
     */
    public final boolean addTab(String title, View.OnClickListener listener){
        if(title==null || listener==null)
            return false;
        
        titles.add(title);
        listeners.add(listener);
        
        TabColorItemLayout ci = new TabColorItemLayout(context);
        ci.setTips(title);
        ci.setOnClickListener(listener);
        ci.setColorDivVisible(false);
        ci.setUnreadVisible(false);
        tabItems.add(ci);
        
        LinearLayout.LayoutParams lp = 
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 
                LinearLayout.LayoutParams.FILL_PARENT);
        lp.weight = 1;
        
        this.addView(ci, lp);
        
        tabCount = titles.size();
        
        // A count of 1 means this is the only tab.
        if(tabCount <= 1)
            ci.setColorDivVisible(true);
        
        return true;
    }
    
    /**
     * A pos past the end is clamped so the tab is appended. A negative pos makes ArrayList.add
     * throw IndexOutOfBoundsException. An inserted tab is never auto-selected.
     */
    public final boolean insertTab(int pos, String title, View.OnClickListener listener){
        if(title==null || listener==null)
            return false;
        
        if(pos > titles.size())
            pos = titles.size();
        
        titles.add(pos, title);
        listeners.add(pos, listener);
        
        TabColorItemLayout ci = new TabColorItemLayout(context);
        ci.setTips(title);
        ci.setOnClickListener(listener);
        ci.setColorDivVisible(false);
        ci.setUnreadVisible(false);
        tabItems.add(pos, ci);
        
        LinearLayout.LayoutParams lp = 
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 
                LinearLayout.LayoutParams.FILL_PARENT);
        lp.weight = 1;
        
        this.addView(ci, lp);
        
        tabCount = titles.size();
        
        return true;
    }
    
    public final int updateTabCount(){
        tabCount = tabItems.size();
        
        return tabCount;
    }

    /** Re-applies the more button's theme, red while NotifyCenter holds news. */
    public final void refreshNewsTip(){
        if(moreButton != null)
            addMoreButton();
    }
    
    /**
     * Creates the button once. Later calls only re-apply the theme background, then return before
     * adding the view a second time.
     */
    public final void addMoreButton(){
        TextView view;
        if(moreButton == null){
            view = new TextView(context);
        }else{
            view = moreButton;
        }
        
        if(MenuState.tabState != null && MenuState.tabState.isRedTheme()){
            view.setBackgroundResource(R.drawable.pindao_more_bg_red_selector);
        }else{
            view.setBackgroundResource(R.drawable.pindao_more_bg_selector);
        }
        
        if(view != null && view.equals(moreButton) == true)
            return;
        
        moreButton = view;
        

        LinearLayout.LayoutParams lp = 
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        
        lp.topMargin = ScreenUtil.dipToPx(context, 2.0);
       
        // Index 0 puts the button before every tab. The 2 dip top margin is converted to pixels
        // for the screen density.
        this.addView(moreButton, 0, lp);
        
        moreButton.setOnClickListener(new TabColorClickListener(this));
    }
}
