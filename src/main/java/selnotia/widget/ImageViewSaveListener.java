/*
 * On click, shows a toast naming the file path formed from the fetcher's storage subfolder, the
 * image URL and a .jpg suffix; it writes no file itself.
 */
package selnotia.widget;

import android.view.View;
import android.widget.Toast;

import selnotia.util.AppStorage;

final class ImageViewSaveListener implements View.OnClickListener {

	final ImageViewLayout layout;

	ImageViewSaveListener(ImageViewLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		Toast.makeText(layout.context, "下载成功：" + AppStorage.getSubPath(layout.context, layout.imageFetcher.fileDir)
				+ "/"+ layout.imageUrl + ".jpg",Toast.LENGTH_SHORT).show();
	}
}
