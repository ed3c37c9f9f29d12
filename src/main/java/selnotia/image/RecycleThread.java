/*
 * One-shot thread that waits 500 ms, then empties the cache's recycleList from the end and
 * recycles each bitmap not yet recycled. It returns at once if the list is empty.
 */
package selnotia.image;

import android.graphics.Bitmap;

final class RecycleThread extends Thread
{
    final ImageCache cache;
    RecycleThread(ImageCache cache){
	this.cache = cache;
    }    
    @Override
    public final void run(){
	if(cache.recycleList == null || cache.recycleList.size() <= 0)return;
	try{
            sleep(500L);
	}catch(Throwable e){
            e.printStackTrace();
	}
	for(int i=cache.recycleList.size()-1;i>=0;i--){
	    Bitmap bmp  = (Bitmap)cache.recycleList.remove(i);
            if(bmp != null && !bmp.isRecycled()){
                bmp.recycle();
            }
	}
    }
}
