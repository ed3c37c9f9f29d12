/*
 * Inflates pindao_news_layout into this RelativeLayout and keeps its logo image and two text views
 * in fields; both constructors run initView, and nothing here fills the views with data.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnotia.huashuo.R;

public class PindaoNewsLayout extends RelativeLayout {
	String logTag = "PindaoNewsLayout-TAG";
	Context context = null;
	ImageView logoView = null;
	TextView  kindText,infoText;
	
	public PindaoNewsLayout(Context context,AttributeSet attr) {
		super(context, attr);
		initView(context);
	}
	
	public PindaoNewsLayout(Context context,AttributeSet attr,int style) {
		super(context, attr,style);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.pindao_news_layout, this, true);	    
	    // The casts need logo to be an ImageView and kind and info to be TextViews in that layout.
	    logoView = (ImageView)this.findViewById(R.id.logo);
	    kindText = (TextView)this.findViewById(R.id.kind);
	    infoText = (TextView)this.findViewById(R.id.info);
	}

}
