/*
 * Opens the full image list when an inline image is clicked. onClick copies the shared id list and
 * lets the parser drop ids whose bitmaps are icon-sized and shift the clicked position. It then
 * shows the remaining ids in an ImageListDialog, starting at that position.
 */
package selnotia.richtext;

import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import selnotia.widget.ImageListDialog;

import java.util.ArrayList;
import java.util.List;

final class ImageClickSpan extends ClickableSpan {

    final TextView view;
    
    final ImageTextParser parser;

    /**
     * The same list object is shared by every image span from one showImages pass, so it holds all
     * plain images of that text, not just this one.
     */
    final List imgIds;
    
    final int index;

    ImageClickSpan(ImageTextParser parser, TextView view, List imgIds, int index) {
        super();
        this.parser = parser;
        this.view = view;
        this.imgIds = imgIds;
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        Log.d(ImageTextParser.TAG,"into click_span-onClick:" + view.getSelectionStart()
                    + "," + view.getSelectionEnd());
        if (imgIds != null && imgIds.size() > 0) {
        	// Works on a copy because removeSmallImages deletes entries from the list it is given;
        	// [a,b,c] clicked at 2 with b small becomes [a,c] at 1.
        	ArrayList oldImgIds = new ArrayList();
        	for (int i = 0; i < imgIds.size(); i++) {
        		oldImgIds.add(imgIds.get(i));
        	}
        	
        	int position = parser.removeSmallImages(view, oldImgIds, index);
        	if (position >= 0 && oldImgIds.size() > 0) {
        		
        		// If the clicked image was itself removed, its index can equal the new size, so it
        		// is clamped to the last entry.
        		if (position >= oldImgIds.size())
        			position = oldImgIds.size() - 1;
        		
        		Log.d(ImageTextParser.TAG, "is click! img-id:" + oldImgIds.get(position));
        		ImageListDialog imgDialog = new ImageListDialog(view.getContext());
        		String[] ids = new String[oldImgIds.size()];
        		for (int i = 0; i < ids.length; i++) 
        			ids[i] = (String) oldImgIds.get(i);
        		imgDialog.showImages(ids, position);
        	} else {
                Log.d(ImageTextParser.TAG,"clear all small img!");
            }
        	
        }
    }
}
