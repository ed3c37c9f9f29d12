/*
 * Opens HuashuoShequnCreatorActivity from the group main activity on each click. The intent
 * carries no extras.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.view.View;

final class OpenShequnCreatorClickListener implements View.OnClickListener {
  final HuashuoShequnMainActivity activity;

  OpenShequnCreatorClickListener(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent i = new Intent(activity, HuashuoShequnCreatorActivity.class);
    activity.startActivity(i);
  }
}
