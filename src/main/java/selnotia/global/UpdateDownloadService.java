package selnotia.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

import selnotia.huashuo.R;
import selnotia.net.FileDownloader;
import selnotia.util.AppStorage;

/**
 * Downloads the new version's APK (extras "url" and "apk", the file name) in the background,
 * shows the progress in the status bar and opens the installer when it is done.
 */
public class UpdateDownloadService extends Service {

	public static String logTag = "UpdateDownloadService-TAG";

	static final int NOTIFY_ID = 20001;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent == null || intent.getStringExtra("url") == null) {
			stopSelf();
			return;
		}
		new DownloadThread(this, intent.getStringExtra("url"), intent.getStringExtra("apk")).start();
	}

	final void notifyState(String text, Intent target) {
		Intent i = target != null ? target : new Intent();
		Notification n = new Notification.Builder(getApplicationContext())
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(text)
				.setWhen(System.currentTimeMillis())
				.setContentTitle("话说")
				.setContentText(text)
				.setContentIntent(PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFY_ID, n);
	}

	static final class DownloadThread extends Thread {
		final UpdateDownloadService service;
		final String url;
		final String apk;

		DownloadThread(UpdateDownloadService service, String url, String apk) {
			this.service = service;
			this.url = url;
			this.apk = apk;
		}

		@Override
		public void run() {
			String dir = AppStorage.getSubPath(service, "apk");
			String result = "no storage";
			File file = null;
			if (dir != null) {
				file = new File(dir, apk != null ? apk : "update.apk");
				file.delete();
				service.notifyState("正在下载更新...", null);
				result = FileDownloader.downloadFile(url, file.getAbsolutePath());
			}
			Log.d(logTag, "download " + url + ": " + result);
			if ("success".equals(result)) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.notifyState("下载完成，点击安装", install);
				try {
					service.startActivity(install);
				} catch (Exception e) {
					Log.d(logTag, "" + e.getLocalizedMessage());
				}
			} else {
				service.notifyState("下载更新失败！", null);
			}
			service.stopSelf();
		}
	}
}
