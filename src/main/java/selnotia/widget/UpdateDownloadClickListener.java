/*
 * Download button handler that passes its fixed URL and apk name to startDownload without closing
 * the dialog.
 */
package selnotia.widget;

import android.view.View;

final class UpdateDownloadClickListener implements View.OnClickListener {

    final UpdateAppPopWin popWin;
	final String url;
	final String apkName;

	UpdateDownloadClickListener(UpdateAppPopWin popWin,
			String url, String apkName) {
        this.popWin = popWin;
		this.url = url;
		this.apkName = apkName;
	}

	@Override
	public final void onClick(View view) {
        popWin.startDownload(url, apkName);
	}

}
