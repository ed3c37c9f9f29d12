/*
 * A tab item that inflates a text label, a colored divider and an unread marker, with setters that
 * switch each one on or off. Hidden views use GONE, so they take no layout space. If the layout
 * has an optional news view, it is hidden once at inflation.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnotia.huashuo.R;

public class TabColorItemLayout extends RelativeLayout{
    public static String logTag = "TabColorItemLayout-TAG";
    
    TextView tipsView = null;
    
    View colorDivView = null;
    
    View unreadView = null;
    
    Context context = null;
    
    public TabColorItemLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    public TabColorItemLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public TabColorItemLayout(Context context) {
        super(context);
        
        initViews(context);
    }
    
    /**
     * All three constructors call this, so the view references are set however the view is
     * created.
     */
    private void initViews(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tab_color_item, this, true);
        tipsView = (TextView)findViewById(R.id.tips);
        colorDivView = findViewById(R.id.color_div);
        unreadView = findViewById(R.id.unread);
        
        View news = findViewById(R.id.news);
        if(news != null){
            news.setVisibility(View.GONE);
        }
    }
    
    public final void setDefaultTextSize(){
        // The size is in scaled pixels, the default unit for this TextView call.
        tipsView.setTextSize(14.0f);
    }
    
    public final void setTips(String tips){
        if(tips != null){
            // A null tip leaves the current label as it is instead of clearing it.
            tipsView.setText("" + tips);
        }
    }
    
    public final void setColorDivVisible(boolean v){
        if(v){
            colorDivView.setVisibility(View.VISIBLE);
        }else{
            colorDivView.setVisibility(View.GONE);
        }
    }
    
    public final void setUnreadVisible(boolean v){
        if(v){
            unreadView.setVisibility(View.VISIBLE);
        }else{
            unreadView.setVisibility(View.GONE);
        }
    }
    
    public final boolean isColorDivVisible(){
        // Only VISIBLE counts; both INVISIBLE and GONE report false.
        return (colorDivView.getVisibility() == View.VISIBLE);
    }
}
