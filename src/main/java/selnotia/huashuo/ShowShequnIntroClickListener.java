/*
 * Shows the group description in a MyAlertDialog. The text is read from descView at click time, so
 * the dialog shows whatever that view currently displays.
 */
package selnotia.huashuo;

import android.view.View;

import selnotia.widget.MyAlertDialog;

final class ShowShequnIntroClickListener implements View.OnClickListener {
  final HuashuoShequnMainActivity activity;

  ShowShequnIntroClickListener(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    MyAlertDialog.create(activity).setTitleText("社群简介")
        .setContentText("" + activity.descView.getText()).show();
  }
}
