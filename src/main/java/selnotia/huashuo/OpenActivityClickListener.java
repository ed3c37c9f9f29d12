package selnotia.huashuo;

import android.content.Intent;
import android.view.View;

final class OpenActivityClickListener implements View.OnClickListener {
  final HuashuoShequnMainActivity activity;
  Class targetClass = null;

  /**
   * A single listener class serves any target activity that accepts these three extras.
   */
  public OpenActivityClickListener(HuashuoShequnMainActivity activity,
      Class target) {
    this.activity = activity;
    this.targetClass = target;
  }

  @Override
  public final void onClick(View v) {
    // The caller chooses targetClass. Every start passes name, app_kind and user_start set to
    // true.
    Intent i = new Intent(activity, targetClass);
    i.putExtra("name", activity.name);
    i.putExtra("app_kind", activity.appKind);
    i.putExtra("user_start", true);

    activity.startActivity(i);
  }
}
