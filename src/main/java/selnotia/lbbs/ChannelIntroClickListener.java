package selnotia.lbbs;

import android.view.View;

import selnotia.widget.MyAlertDialog;

final class ChannelIntroClickListener
implements View.OnClickListener {
  final LbbsMainCardListActivity activity;

  ChannelIntroClickListener(LbbsMainCardListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Concatenating with "" shows "null" instead of failing when descText is null.
    MyAlertDialog.create(this.activity).setTitleText("查看频道介绍").setContentText("" + this.activity.descText).show();
  }
}
