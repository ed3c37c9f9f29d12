/*
 * Tracks which views display which cached bitmap keys, using two maps kept as mirrors: viewToKeys
 * and keyToViews. addViewRef records a pair in both maps. releaseViewImgs drops a view and asks
 * the releaser to free each key that no other view still uses.
 */
package selnotia.image;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public final class ViewRefCache
{
    public String TAG = "Img2ViewRefCache-TAG";
    protected HashMap viewToKeys = new HashMap();
    protected HashMap keyToViews = new HashMap();   
    protected BitmapReleaser releaser = null;
    /**
     * Returns true once no view remains for the key, including when none was ever recorded.
     * ArrayList.remove drops only the first matching entry.
     */
    private synchronized boolean removeViewRef(String bmpKey,View view){
	ArrayList views = (ArrayList)keyToViews.get(bmpKey);		
	if(views == null || views.size() == 0){
	    keyToViews.remove(bmpKey);
	    return true;
	}	
	views.remove(view);
	if(views.size() != 0) return false;
	keyToViews.remove(bmpKey);
	return true;
    }
    /**
     * The view's own key list is removed from viewToKeys. Returns how many releases the releaser reported
     * as true.
     */
    public final synchronized int releaseViewImgs(View view){
	int imgRecycledCnt = 0;
	ArrayList imgIds = (ArrayList)viewToKeys.remove(view);
	if(imgIds != null){
	    for(int i=0;i<imgIds.size();i++){
		// For example, a key shown by views A and B is not freed when A is released; releasing B
		// afterwards frees it and counts 1.
		if(removeViewRef((String)imgIds.get(i),view) && releaser!= null){
		    if(releaser.releaseBitmap((String)imgIds.get(i)))
			imgRecycledCnt++;
		}
	    }
	}
	Log.d(TAG, "recycleViewImgs:"+imgRecycledCnt);
	return imgRecycledCnt;
    }
    public final void setReleaser(BitmapReleaser releaser){
	this.releaser = releaser;
    }
    public final synchronized boolean addViewRef(String bmpKey,View view){
	Log.d(TAG,"into refImgAndView!");
	boolean result = false;
	if(bmpKey == null || view == null)return result;
        /**查看控件的ref**/
	ArrayList imgIds  = (ArrayList)viewToKeys.get(view);
        // There is no duplicate check: adding the same pair twice records it twice, and both
        // entries must be removed before the key is freed.
        if(imgIds == null)imgIds = new ArrayList();
        imgIds.add(bmpKey);
        viewToKeys.put(view,imgIds);
	/**查看bmp的ref**/
        ArrayList views = (ArrayList)keyToViews.get(bmpKey);
	if(views == null)views = new ArrayList();
        views.add(view);
        keyToViews.put(bmpKey,views);
	Log.d(TAG,"add "+bmpKey+" ref view success!"+"\n"+"strs-size:"+imgIds.size()+" views:"+views.size());
	result = true;
	return result;
    }
}
