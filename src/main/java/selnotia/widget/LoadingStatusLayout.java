/*
 * Inflates loading_status and switches among a loading indicator, a result area with a message,
 * and a read-more button. showLoading, showError and showReadMore each make one of the three
 * visible and hide the other two, while hideAll hides all of them. The refresh view and the
 * read-more button get their click handlers from callers through the two setters.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.huashuo.R;

/**
 * 加载状态显示布局
 */
public class LoadingStatusLayout extends LinearLayout {
	public static String TAG = "LoadingStatusLayout-TAG";
	
	Context context=null;
	
	View loadingView = null; 
	TextView loadingText = null;

	View resultView = null;
	TextView resultText = null;
	
	View refreshView = null; 
	
	TextView readMoreButton = null;
		
	/**
	 * 构造函数
	 * @param context 父类上下文
	 */
	public LoadingStatusLayout(Context context) {
		super(context);

		initView(context);		
	}
	
	/**
	 * 构造函数
	 * @param context 父类上下文
	 * @param attrs 属性集
	 */
	public LoadingStatusLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}
	
	private void initView(Context context)
	{
		this.context=context;
		
		LayoutInflater.from(context).inflate(R.layout.loading_status, this, true);	
		
		loadingView = this.findViewById(R.id.loading);		
		loadingText = (TextView) this.findViewById(R.id.loadText);
		
		resultView  = this.findViewById(R.id.load_result);
		resultText  = (TextView) this.findViewById(R.id.ret_info);
		
		refreshView = this.findViewById(R.id.refresh);
		
		readMoreButton = (TextView)this.findViewById(R.id.read_more_btn);
		
		// Must come after every findViewById above, since hideAll changes the visibility of those
		// fields; the layout therefore starts with all three parts hidden.
		hideAll();
	}
	
	public final void showLoading(){
		loadingView.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.GONE);
		readMoreButton.setVisibility(View.GONE);		
	}
	
	public final void setRefreshListener(OnClickListener listener) {
		// Only the listener is set here; no method in this class changes the refresh view's
		// visibility.
		refreshView.setOnClickListener(listener);
	}	
	
	public final void showError(String info){
		loadingView.setVisibility(View.GONE);
		resultView.setVisibility(View.VISIBLE);
		
		// A null message is shown as empty text.
		if(info == null)
			info = "";
		
		resultText.setText(info);
		readMoreButton.setVisibility(View.GONE);
	}
	
	public final void showReadMore() {
		loadingView.setVisibility(View.GONE);
		resultView.setVisibility(View.GONE);
		readMoreButton.setVisibility(View.VISIBLE);
		
	}

	public final void setReadMoreListener(OnClickListener listener) {
		readMoreButton.setOnClickListener(listener);
	}		

	
	public final void hideAll() {
		loadingView.setVisibility(View.GONE);
		resultView.setVisibility(View.GONE);
		readMoreButton.setVisibility(View.GONE);
	}

}
