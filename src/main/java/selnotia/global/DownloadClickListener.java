package selnotia.global;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import selnotia.image.ImageCache;
import selnotia.util.AppStorage;

/** Saves the shown image from the cache into the SD card folder 话说/图片 as <id>.jpg. */
final class DownloadClickListener implements View.OnClickListener {
	final ImageViewActivity activity;

	DownloadClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		File src = AppStorage.forContext(activity).findImageFile(activity.imageLoader.cacheKeyPrefix, activity.imageId, ImageCache.fileDir);
		String dir = AppStorage.getExternalStoragePath() + "/话说/图片";
		if (src != null && AppStorage.isExternalStorageAvailable() && AppStorage.ensureDir(dir)
				&& AppStorage.copyFile(src, new File(dir, activity.imageId + ".jpg"))) {
			Toast.makeText(activity, "下载成功：" + dir + "/" + activity.imageId + ".jpg", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "下载失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
