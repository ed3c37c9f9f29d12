/*
 * Shows a swipeable set of images, given as URL strings, in a pager with a page-number strip and
 * buttons for zoom, saving and exit. setImages builds one ImageViewLayout and one loaded flag per
 * URL at matching indexes, wires the pager and buttons, then calls preloadAround. preloadAround
 * keeps bitmaps only for the current page and its neighbours, and clears the flags of the rest so
 * loadImage will ask for them again. loadImage hands each view both caches: the large one, sized
 * from the network type, and the 200 px thumbnail one. saveImage copies the current picture's
 * cached file to public storage.
 */
package selnotia.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import selnotia.image.CutImgCache;
import selnotia.util.AppStorage;
import selnotia.util.NetworkUtils;
import selnotia.huashuo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageListViewLayout extends LinearLayout implements ImageChangedListener,ToggleControl{
	public static String logTag = "ImageListViewLayout-TAG";
	Context context = null;
	String[] imageUrls = null;
	ImageViewPager pager = null;
	/**
	 * Raw list of Boolean flags, one per URL, telling loadImage whether that page's view has
	 * already been asked to show its image.
	 */
	List loadedFlags = new ArrayList();
	ImagePagerAdapter pagerAdapter = null;
	List<ImageViewLayout> imageViews = new ArrayList<ImageViewLayout>();
	PageLinearLayout pageNoLayout = null;
	CutImgCache largeCache = null;
	CutImgCache smallCache = null;
	/**
	 * Square side in pixels for largeCache; initView replaces this default with an entry from
	 * ImageUploadLayout.sizePixels.
	 */
	int displaySize = 1000;
	int thumbSize = 200;
	LayoutInflater inflater = null;
	
	public ImageListViewLayout(Context context) {
		super(context);
		initView(context);
	}
	
	public ImageListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		//图片尺寸适配－由网络类型决定
		if(NetworkUtils.getNetworkType(context)!=2){
			displaySize = ImageUploadLayout.sizePixels[ImageUploadLayout.sizeMiddle-1];
		}else{
			displaySize = ImageUploadLayout.sizePixels[ImageUploadLayout.sizeOrigin-1];
		}
		largeCache = new CutImgCache(context,displaySize,displaySize);
		largeCache.defaultResId = 0;
		largeCache.defaultBitmap = null;
		
		smallCache = new CutImgCache(context,thumbSize,thumbSize);
		smallCache.defaultResId = 0;
		smallCache.defaultBitmap = null;
		
		LayoutInflater.from(context).inflate(R.layout.image_list_view, this,true);//注意这里一定要传递父容器this
		pageNoLayout = (PageLinearLayout)this.findViewById(R.id.pageno_layout);
		pager = (ImageViewPager)this.findViewById(R.id.pager);
		pager.setOnTouchListener(new ImageListTouchListener(this));
	}

	/**
	 * Asks the view at imgIndex to show its URL through both caches, at most once until
	 * preloadAround resets its flag; out-of-range indexes are ignored. It needs setImages to have
	 * filled imageUrls, loadedFlags and imageViews first.
	 */
	final void loadImage(int imgIndex){
		if(imgIndex < 0 || imgIndex>=this.imageUrls.length){
			return ;
		}
		String imgUrl = imageUrls[imgIndex];
		if((Boolean)loadedFlags.get(imgIndex)){
			return ;
		}
		// The flag is set before the request, so a repeated call while loading does not start a
		// second one.
		loadedFlags.set(imgIndex, true);
		imageViews.get(imgIndex).showImage(
			imgUrl,largeCache,smallCache);
	}
	
	OnClickListener pageClickListener = null;
	
	/**
	 * Installs the URL list and both listeners; currentIndex is the page shown first. A null array
	 * leaves the layout untouched apart from the stored fields.
	 */
	public final void setImages(String[] imgUrls,int currentIndex,OnClickListener exitListener,OnClickListener pageClickListener){
		this.imageUrls = imgUrls;
		this.exitListener = exitListener;
		this.pageClickListener = pageClickListener;
		
		if(imgUrls!=null){
			if(currentIndex>imgUrls.length){
				currentIndex = 0;
			}
			for(int i=0;i<imgUrls.length;i++){
				loadedFlags.add(false);
				ImageViewLayout v = new ImageViewLayout(context);
				// Swipe gestures are forwarded to this layout only when there is more than one
				// page.
				if(this.imageUrls.length>1){
					v.setGestureListener(this);
				}
				imageViews.add(v);
				if(this.exitListener!=null){
					v.setExitListener(this.exitListener);
				}
			}
			pagerAdapter = new ImagePagerAdapter(this, (byte) 0);
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(new PageChangeListener(this));
			pager.setCurrentItem(currentIndex);
			
			pageNoLayout.setPageCount(imgUrls.length,currentIndex);
			// With a single image the page numbers are hidden and close() turns off pager
			// interception; open() below turns it back on only when the pager has more than one
			// child.
			if(imgUrls.length<=1){
				pageNoLayout.setVisibility(View.GONE);
				close();
			}
			
			biggerButton = findViewById(R.id.biger);
			smallerButton = findViewById(R.id.smaller);
			exitButton = findViewById(R.id.exit);
			downloadButton = findViewById(R.id.download);
			// All four buttons start hidden; only their listeners are set here.
			exitButton.setVisibility(GONE);
			smallerButton.setVisibility(GONE);
			biggerButton.setVisibility(GONE);
			downloadButton.setVisibility(GONE);
			
			biggerButton.setOnClickListener(new CurrentImageActionClickListener(this));
			smallerButton.setOnClickListener(new CurrentImageAltClickListener(this));
			downloadButton.setOnClickListener(new SaveImageClickListener(this));
			open();
			exitButton.setOnClickListener(exitListener);
			//手机流量时提示，并忽略一次设置
			if(NetworkUtils.getNetworkType(context)==1 && !largeCache.ignoreSetting){
				Toast.makeText(context, "手机流量查看大图",Toast.LENGTH_SHORT).show();
				largeCache.ignoreSettingOnce();
			}
			
			preloadAround(currentIndex);
		}
	}

	protected View biggerButton;
	protected View smallerButton;
	protected View downloadButton;
	protected View exitButton;
	
	@Override
	public final boolean isExpanded(){
		// True whenever the pager is past its first page.
		return pager.getCurrentItem()>0;
	}
	
	/**
	 * Schedules the page set after 30 ms and, except for page 0, the neighbour preload after 300
	 * ms, then frees every other page. For 5 images and pageIndex 2, pages 0 and 4 are recycled
	 * and flagged unloaded while 1, 2 and 3 stay. The Handlers bind to the calling thread's
	 * Looper, so this must run on a thread that has one, such as the UI thread.
	 */
	final void preloadAround(int pageIndex){
		new Handler().postDelayed(new SetPageRunnable(this, pageIndex),30);
		if(pageIndex!=0){
			new Handler().postDelayed(new PreloadPagesRunnable(this, pageIndex),300);
		}
		//只保留当前页及相邻页的图片
		for(int i=0;i<imageViews.size();i++){
			if(i==pageIndex || i==pageIndex-1 || i==pageIndex+1){
				continue;
			}
			imageViews.get(i).recycleBitmap();
			// Resetting the flag lets loadImage fetch this page again when the user comes back to
			// it.
			loadedFlags.set(i, false);
		}
		pageNoLayout.setCurrentPage(pageIndex);
	}

	@Override
	public final boolean isBusy(){
		// Compares the current item with the number of child views the pager holds, not with the
		// number of URLs.
		return pager.getCurrentItem()<(
				pager.getChildCount()-1);
	}
	
	@Override
	public final void open(){
		Log.d(logTag,"into focusScroll!");
		// Interception is enabled only when the pager holds more than one child view.
		if(pager.getChildCount()>1){
			pager.setInterceptEnabled(true);
		}
	}
	
	@Override
	public final void close(){
		Log.d(logTag,"into noFocusScroll!");
		pager.setInterceptEnabled(false);
	}
	
	OnClickListener exitListener = null;
	
	int touchDownPage = 0;
	
	
	OnTouchListener touchListener = new NoopTouchListener(this);
	
	
	boolean scrollFlag = false;
	
	/**
	 * Copies the cached large file for the current URL (from the size folder, else the upload folder) into "/话说/图片" on external storage as
	 * <url>.jpg, then broadcasts a media scan for that file.
	 */
	public final void saveImage(){
		String imgStorePath = AppStorage.getSubPath(context,largeCache.fileDir);
		String sysImgPath = null;
		if(AppStorage.ensureDir(AppStorage.getExternalStoragePath()+"/话说/图片")){//保存图片实际为话说文件夹
			sysImgPath = AppStorage.getExternalStoragePath()+"/话说/图片";
		}
		//当前图片的文件名
		String imgName = null;
		// The current pager item picks the URL, which is used directly as the file name.
		if(imageUrls!=null && imageUrls.length>pager.getCurrentItem()){
			imgName = imageUrls[pager.getCurrentItem()];
		}
		// A downloaded picture is kept in the large cache's size folder, one sent from here in the upload folder.
		String largeDir = AppStorage.getSubPath(context,largeCache.cacheKeyPrefix);
		if(imgName!=null && largeDir!=null && new File(largeDir+"/"+imgName+largeCache.fileSuffix).isFile()){
			imgStorePath = largeDir;
		}
		if(imgStorePath!=null && sysImgPath!=null && 
			imgName!=null && AppStorage.isExternalStorageAvailable() 
		){//复制文件夹下文件到系统文件夹下
			String swapFilePath = sysImgPath+"/"+imgName+".jpg";
			String srcFilePath = imgStorePath+"/"+imgName+largeCache.fileSuffix;
			// Because the name comes from the URL string, both paths are resolved and must still
			// lie inside their folders, which rejects names whose separators or '..' would lead
			// out; the copy runs only if both checks pass.
			if(isInsideDir(sysImgPath, new File(swapFilePath)) && isInsideDir(imgStorePath, new File(srcFilePath))
				&& AppStorage.copyFileByPath(srcFilePath, swapFilePath)){
				Uri fileUri = Uri.fromFile(new File(swapFilePath));
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
				if(context!=null){
					context.sendBroadcast(intent);
				}
				Toast.makeText(context,"保存图片："+("SD卡/话说/图片"),Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(context,"保存失败！原因：无法转存图片.",Toast.LENGTH_LONG).show();
			}
		}else{//提示
			String cause = ""; 
			if(!AppStorage.isExternalStorageAvailable()){
				cause = "原因：SD卡未挂载.";
			}else{
				cause = "图片文件夹无为创建.";
			}
			Toast.makeText(context,"无法保存图片！"+cause,Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Compares canonical paths and requires the file to lie strictly below dirPath. With base
	 * /a/b, /a/b/c.jpg passes while /a/b itself and /a/bc.jpg fail. Any IOException while
	 * resolving counts as outside.
	 */
	private static boolean isInsideDir(String dirPath, File file){
		try{
			String base = new File(dirPath).getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		}catch(java.io.IOException e){
			return false;
		}
	}
	
	/**
	 * Drops only the large cache's in-memory bitmaps; the thumbnail cache is left alone.
	 */
	public final void pauseCache(){
		if(largeCache!=null){
			largeCache.clearMemCache();
		}
	}
	
	/**
	 * Each cache is checked for null separately, so either may be missing.
	 */
	public final void clearCaches(){
		if(largeCache!=null){
			largeCache.recycleAll();
		}
		if(smallCache!=null){
			smallCache.recycleAll();
		}
	}
	
	@Override
	public final void onLoaded(){
		if(pagerAdapter!=null){
			pagerAdapter.notifyDataSetChanged();
		}
	}
}
