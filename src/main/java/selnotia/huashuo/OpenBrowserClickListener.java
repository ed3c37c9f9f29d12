package selnotia.huashuo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenBrowserClickListener implements View.OnClickListener {
  final HuashuoShequnMainActivity activity;

  OpenBrowserClickListener(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent i = new Intent(Intent.ACTION_VIEW,
        Uri.parse(activity.appUrl));
    // Targets the com.android.browser activity directly, so no chooser appears. If that package is
    // not installed, any app that handles the link is used instead.
    i.setClassName(
        "com.android.browser",
        "com.android.browser.BrowserActivity");
    try {
      activity.startActivity(i);
    } catch (ActivityNotFoundException e) {
      i.setComponent(null);
      activity.startActivity(i);
    }
  }
}
