/*
 * A reusable dialog with a title, a scrollable content area and up to three buttons, built from
 * the my_alert_dialog layout in initViews. Setters return the dialog so calls chain, and buttons
 * are picked by the codes 1 (left), 2 (center) and 4 (right). Each non-null listener bound through
 * bindButton is wrapped in ChainedClickListener, so a click also dismisses the dialog. Content is
 * either plain text (setContentText) or a custom view (setContentView), which removes the text
 * view for good. Heights are capped at the screen height less 140 dp and applied again in show.
 * Subclasses override initViews and dismissDialog.
 */
package selnotia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

public class MyAlertDialog extends Dialog
{

	public static String TAG="MyAlertDialog";
	
	protected Context context = null;
	
	protected TextView contentText;
	protected TextView leftBtn;
	protected TextView centerBtn;
	protected TextView rightBtn;
	protected TextView titleView = null;
	protected LinearLayout contentArea=null;
	protected View opArea = null;
	protected MyScrollView scrollView = null;
        protected View diagRootView = null;
	protected View contentView = null;
        protected Runnable dismissAction = null;
	
	
	
	protected MyAlertDialog(Context context)
	{
		super(context,R.style.CustomProgressDialog);
		initViews(context);
	}

	/**
	 * Returns ScreenUtil.screenHeight less 140 dp; for example, 1280 px minus 280 px (140 dp at
	 * density 2) gives 1000 px. getScreenHeight is called first only when the context is an
	 * Activity.
	 */
	private int getAvailableHeight()
	{
		if( this.context instanceof Activity )
		{
			ScreenUtil.getScreenHeight((Activity)(this.context));	
		}
		
		return ScreenUtil.screenHeight - ScreenUtil.dipToPx(context, 140.0) ;
	}
	
	/**
	 * A button listener that needs no view: setButton wraps it like any click listener.
	 */
	public static abstract class MyDialogListener implements View.OnClickListener
	{
		public abstract void onClick();

		@Override
		public final void onClick(View v)
		{
			onClick();
		}
	}

	public static MyAlertDialog create(Context context)
	{
		return new MyAlertDialog(context);
	}
	
	/**
	 * Default listener for the left and right buttons. Java runs this initializer before the
	 * constructor body, so it is ready when initViews binds it.
	 */
	View.OnClickListener clickListener = new CancelClickListener(this);
	
	/**
	 * Rebinds a button's listener without changing its text. A null listener or a code outside
	 * 1..4 leaves every button untouched, and code 3 matches no button.
	 */
	public final MyAlertDialog setButtonListener(int which,View.OnClickListener l)
	{
		if( l != null && which > 0 && which <= 4 )
		{
			switch(which)
			{
			case 1:
				bindButton(this.leftBtn,l);
				break;
			case 2:
				bindButton(this.centerBtn,l);
				break;
			case 4:
				bindButton(this.rightBtn,l);
				break;
			default:
				break;
			}
		}
		
		return this;
	}
	
	public final MyAlertDialog setDialogView(View v)
	{
		this.setContentView(v);
		return this;
	}
	

	/**
	 * Binds the listener first, which hides the button when l is null, then sets the text only
	 * when s is non-null. Codes outside 1..4 return at once.
	 */
	public final MyAlertDialog setButton(String s,int which,View.OnClickListener l)
	{
	
	
		if( which <= 0 || which > 4 )
		{
			return this;
		}
			
		
		TextView btn=null;
		
		switch(which)
		{
		case 1:
			btn=this.leftBtn;
			bindButton(btn,l);
			break;
		case 2:
			btn=this.centerBtn;
			bindButton(btn,l);
			break;
		case 4:
			btn=this.rightBtn;
			bindButton(btn,l);
			break;
		default:
			break;
		}

		if( s != null )
		{
			btn.setText(s);
		}
		
		
		return this;
	}
	
	
	/**
	 * The close path used by the listeners here; subclasses override it to release resources
	 * first, as PindaoPreviewDialog stops its audio.
	 */
	public void dismissDialog()
	{
		this.dismiss();
	}
	
	


	
	/**
	 * Inflates the layout at screen width less 10 dp and looks up its views. It shows the left and
	 * right buttons with the default cancel listener, hides the center button and installs the
	 * back-key listener. super.setContentView is needed because this class's setContentView(View)
	 * fills the content area instead of replacing the whole dialog.
	 */
	void initViews(Context context)
	{
		this.context = context;
		
		ViewGroup.LayoutParams dgLayout = new ViewGroup.LayoutParams(ScreenUtil.screenWidth - ScreenUtil.dipToPx(context, 10.0), ViewGroup.LayoutParams.WRAP_CONTENT);
		
		super.setContentView(this.getLayoutInflater().inflate(R.layout.my_alert_dialog,null),dgLayout);
		
		titleView = (TextView)findViewById(R.id.title);	
		contentText = (TextView)findViewById(R.id.content_text);
		leftBtn =(TextView)findViewById(R.id.left_btn);
		rightBtn =(TextView)findViewById(R.id.right_btn);
		centerBtn =(TextView)findViewById(R.id.center_btn);
		
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		centerBtn.setVisibility(View.GONE);
		
		bindButton(leftBtn,clickListener);
		bindButton(rightBtn,clickListener);
		
		contentArea = (LinearLayout)findViewById(R.id.content_area);
		scrollView = (MyScrollView)findViewById(R.id.scrollView);
		opArea = findViewById(R.id.op_area);
                diagRootView = findViewById(R.id.dialog_root_view);
		
		this.setOnKeyListener(new BackKeyListener2(this));
	}
	
	
	/**
	 * A non-null listener is wrapped in ChainedClickListener and the button is shown; null clears
	 * the listener and hides the button with GONE.
	 */
	final void bindButton(View btn,View.OnClickListener l)
	{
		if( l != null )
		{
			btn.setOnClickListener(new ChainedClickListener(this,l));
			btn.setVisibility(View.VISIBLE);
		}
		else
		{
			btn.setOnClickListener(null);
			btn.setVisibility(View.GONE);
		}
	}
	
	public MyAlertDialog setTitleText(String title)
	{
		this.titleView.setText(title);
		return this;
	}
        
               
	/**
	 * Does nothing once setContentView has removed the text view. Text measuring at least the
	 * available height fixes both the scroll view and the content area to that height so the text
	 * scrolls; shorter text keeps its layout height. If the available height is 100 px or less,
	 * 200 dp is used instead. For example, text of 1200 px against 1000 px available is fixed at
	 * 1000 px.
	 */
	public final MyAlertDialog setContentText(String s)
	{
		if( this.contentText != null )
		{
			this.contentText.setVisibility(View.VISIBLE);
			this.contentText.setText(s);
			
			int th = ScreenUtil.getViewHeight(this.contentText);
			int mh = 0;
			
			if( this.getAvailableHeight() > 100 )
			{
				mh = this.getAvailableHeight();
			}
			else
			{
				mh = ScreenUtil.dipToPx(this.context,200.0);
			}
			
			int realH = 0;
			
			if( th < mh )
			{;}
			else
			{
				realH = mh;
				ViewGroup.LayoutParams lp = this.scrollView.getLayoutParams();
				lp.height = realH;
				
				ViewGroup.LayoutParams lp2 = this.contentArea.getLayoutParams();
				lp2.height = realH;
			}
			
		}
		
		return this;
	}
        
        /**
         * Sets the root view's left and right padding to 0 dp and keeps its top and bottom
         * padding.
         */
        public final void resetRootPadding()
        {
                int padding = ScreenUtil.dipToPx(this.context,0.0);
                diagRootView.setPadding(padding, diagRootView.getPaddingTop(), 
                    padding, diagRootView.getPaddingBottom());
        }
		
	public final void scrollToTop()
	{
		this.scrollView.enableIntercept();
	}
	
	public final void hideOpArea()
	{
		this.opArea.setVisibility(View.GONE);
	}
	
	public final TextView getTitleView()
	{
		return this.titleView;
	}
	
		
	/**
	 * A null view is ignored. Otherwise the content text view is removed and nulled for the
	 * dialog's life, and v is added to fill the content area.
	 */
	@Override
	public void setContentView(View v)
	{

		if( v == null ){
		    return;
		}
		
		if( this.contentText != null )
		{
			this.contentText.setVisibility(View.GONE);
			this.contentArea.removeView(this.contentText);
			this.contentText = null;
		}
		
		// The content area takes the view's measured height, or the available height when it
		// measures 0, and the scroll view is capped at the available height. For example, with
		// 1000 px available, a 1500 px view gives an area of 1500 px and a scroll view of 1000 px.
		int vh = ScreenUtil.getViewHeight(v);
		
		int ah = ScreenUtil.screenHeight - ScreenUtil.dipToPx(this.context, 140.0);
	
		
		if( vh == 0 )
		{
			vh = ah;
		}
		
		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		
		this.contentArea.addView(v,cp );
		
		ViewGroup.LayoutParams lp2 = this.contentArea.getLayoutParams();	
		lp2.height = vh;
		
	
		int th = vh > ah ? ah : vh;
		
		ViewGroup.LayoutParams lp = this.scrollView.getLayoutParams();
		
		lp.height = th;
		
		// Kept so show can measure and size the view again.
		this.contentView = v;
		
		
	}
		
	
	/**
	 * Applies the sizing rules of setContentView again to the stored view, so a view that changed
	 * after it was added is sized again, then shows the dialog.
	 */
	@Override
	public void show()
	{
		if( this.contentView != null )
		{
			int vh = ScreenUtil.getViewHeight(this.contentView);
			int ah = ScreenUtil.screenHeight - ScreenUtil.dipToPx(this.context, 140.0);	
			
			if( vh == 0 )
			{
				vh = ah;
			}
			
			
			
						
			ViewGroup.LayoutParams lp2 = this.contentArea.getLayoutParams();	
			lp2.height = vh;
			
			int th = vh > ah ? ah : vh;
			
			
			ViewGroup.LayoutParams lp = this.scrollView.getLayoutParams();		
			lp.height = th;
			
			contentView.invalidate();
		}

		super.show();
	}




}
