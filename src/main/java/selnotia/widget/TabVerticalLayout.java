/*
 * A collapsible section: a tips header with an arrow, and a content view created the first time
 * the section expands, using a DualViewProvider. Clicks on the tips area go to
 * TabVerticalToggleListener, and clicks on the refresh button go to TabVerticalRefreshListener.
 * setExpanded flips the arrow and, once a content view exists, shows or hides it together with the
 * refresh button.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.huashuo.R;

public class TabVerticalLayout extends LinearLayout{
    
    public static String logTag = "TabVerticalLayout-TAG";
    
    Context context = null;
    
    View tipsArea = null;
    
    LinearLayout rootView = null;
    
    View contentView = null;
    
    ImageView directImage = null;
    
    /**
     * The down arrow marks the expanded state and the other arrow the collapsed state.
     */
    int arrowDownRes = R.drawable.friend_arrow_down;
    
    int arrowUpRes = R.drawable.friend_arrow;
    
    View refreshView = null;
    
    TextView tipsView = null;
    
    public TabVerticalLayout(Context ctx, AttributeSet attr){
        super(ctx, attr);
        initViews(ctx);
    }
    
    public TabVerticalLayout(Context context){
        super(context);
        initViews(context);
    }
    
    private void initViews(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tab_item_vertical, this, true);
        rootView = (LinearLayout)findViewById(R.id.root_view);
        
        tipsArea = findViewById(R.id.tips_area);
        directImage = (ImageView)findViewById(R.id.direct_img);
        refreshView = findViewById(R.id.refresh);
        
        tipsView = (TextView)findViewById(R.id.tips);
        
        tipsArea.setOnClickListener(new TabVerticalToggleListener(this));
        refreshView.setOnClickListener(new TabVerticalRefreshListener(this));
        this.hideNews();
    }
    
    public final void showNews(){
        View news = findViewById(R.id.news);
        if(news != null){
            news.setVisibility(View.VISIBLE);
        }
    }
    
    final void setContentView(View v){
        // Null is ignored, so the current content view stays in place.
        if(v == null) return;
        
        // The old view is taken out of the root before the new one goes in, so this method never
        // leaves two content views in the root.
        if(contentView != null) {
            rootView.removeView(contentView);
            contentView.setVisibility(View.GONE);
        }
        
        // Full width and wrapped height, appended after the root's existing children.
        LinearLayout.LayoutParams lp = 
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        
        contentView = v;
        rootView.addView(contentView, lp);
    }
    
    DualViewProvider contentProvider = null;
    
    public final void setContentProvider(DualViewProvider vp){
        contentProvider = vp;
    }
    
    public final void setTipsAndCollapse(String tips){
        // The text is joined to an empty string, so a null tip shows as the word null.
        tipsView.setText(""+tips);
        setExpanded(false);
    }
    
    public final void setExpanded(boolean expand){
        directImage.setBackgroundResource(expand ? arrowDownRes : arrowUpRes);
        // The provider is asked only once. After the first view is set, later expansions reuse it,
        // and setting a new provider does not replace it.
        if(expand && contentProvider != null){
            if(contentView == null){
                setContentView(contentProvider.getFirstView());
            }
        }
        // With no provider and no content view, only the arrow changes.
        if(contentView != null){
            if(expand){
                contentView.setVisibility(View.VISIBLE);
                contentView.setFocusable(true);
                contentView.setFocusableInTouchMode(true);
                refreshView.setVisibility(View.VISIBLE);
            }
            else { 
                contentView.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
            }
        }
    }
    
    public final void hideNews(){
        View news = findViewById(R.id.news);
        if(news != null){
            news.setVisibility(View.GONE);
        }
    }
    
    public final void setTipsIfPresent(String tips){
        if(tips != null){
            // Unlike setTipsAndCollapse, a null tip is skipped and the expanded state is left as
            // it is.
            tipsView.setText(""+tips);
        }
    }
}
