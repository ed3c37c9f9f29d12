/*
 * On click, shows a toast with the path built from the large cache's storage subfolder, the
 * current page's URL and .jpg.
 */
package selnotia.widget;

import android.view.View;
import android.widget.Toast;

import selnotia.util.AppStorage;

final class SaveImageClickListener implements View.OnClickListener {

	final ImageListViewLayout layout;

	SaveImageClickListener(ImageListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		// imageUrls must be indexed like the pager's pages for cur to pick the shown image.
		int cur = layout.pager.getCurrentItem();

		Toast.makeText(layout.context, "下载成功：" 
				+ AppStorage.getSubPath(layout.context, layout.largeCache.fileDir)
				+ "/"+ layout.imageUrls[cur] + ".jpg",Toast.LENGTH_SHORT).show();
	}
}
