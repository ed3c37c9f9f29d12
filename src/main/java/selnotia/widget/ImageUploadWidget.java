/*
 * Shows a clickable view that opens a dialog holding a new ImageUploadLayout set to sizeMiddle,
 * the common upload URL and the prefix deviceId plus _textimg. buildDialog makes a fresh dialog
 * and upload layout whenever none is showing, so getUploadLayout returns the latest one. Upload
 * results go through WidgetUploadCallback, and listener falls back to the logging defaultListener
 * when set to null.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import selnotia.db.SelnotiaDbHelper;
import selnotia.net.HttpUtil;
import selnotia.huashuo.R;

public class ImageUploadWidget extends LinearLayout {
	public String logTag = "ImageUploadWidget-TAG";
	Context context = null;
	ImageView previewView = null;
	SelnotiaDbHelper prefs = null;
	String deviceId = null;
	String imageId = null;
	Activity activity = null;
	ImageIdCallback listener = null;
	MyAlertDialog dialog = null;
	ImageUploadLayout uploadLayout = null;
	
	ImageIdCallback defaultListener = new LogUploadCallback(this);
	
	private void initView(Context context){
		this.context = context;
		listener = defaultListener;
		prefs = new SelnotiaDbHelper(context);
		LayoutInflater.from(context).inflate(R.layout.img_upload_widget, this,true);
		this.setOnClickListener(new ImageWidgetClickListener(this));
	}
	
	public ImageUploadWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ImageUploadWidget(Context context) {
		super(context);
		initView(context);
	}
	
	public final ImageUploadLayout getUploadLayout(){
		return uploadLayout;
	}
	
	/**
	 * The activity is handed to the upload layout at build time, so setting it rebuilds the dialog
	 * unless one is showing.
	 */
	public final void setActivity(Activity provider){
		this.activity = provider;
		buildDialog();
	}
	
	public final void setListener(ImageIdCallback callback){
		listener = callback!=null ? callback : defaultListener;
	}
	
	final void buildDialog(){
		if(dialog==null || !dialog.isShowing()){
			deviceId = prefs.getSystemInfoValue("ibg_udid");
			dialog = MyAlertDialog.create(context);
			String uploadUrl = new HttpUtil(context).buildUrl(R.string.comm_up_img_url);
			this.uploadLayout = new ImageUploadLayout(context);
			uploadLayout.setUploadParams(ImageUploadLayout.sizeMiddle,activity,uploadUrl,deviceId+"_textimg");
			uploadLayout.setCallback(new WidgetUploadCallback(this));
			dialog.setTitleText("添加图片");
			dialog.setDialogView(uploadLayout);
			dialog.scrollToTop();//先滑顶
			dialog.hideOpArea();
		}
		
	}
	
	/**
	 * A showing dialog is left alone, and a new one is built only if none exists yet.
	 */
	public final void showDialog(){
		if(dialog!=null&&dialog.isShowing()){
			return;
		}
		if(dialog==null){
			buildDialog();
		}
		dialog.show();
	}
	
	
}
