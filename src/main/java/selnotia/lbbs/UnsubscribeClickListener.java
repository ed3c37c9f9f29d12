/*
 * Click listener for LbbsMainActivity's follow button. It describes the current channel as a
 * PindaoItem from bbs_id, img_id and title, then checks the pindao manager for it. A joined
 * channel gets a confirmation dialog before joinOrLeavePindao runs; otherwise the item goes to
 * joinOrLeavePindao at once.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.pindao.PindaoItem;
import selnotia.widget.MyAlertDialog;

final class UnsubscribeClickListener implements View.OnClickListener {
        final LbbsMainActivity activity;

        UnsubscribeClickListener(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            PindaoItem pi = new PindaoItem();
            pi.pindaoId = activity.bbs_id;
            pi.imageId = activity.img_id;
            pi.kind = "huashuo_pd";
            pi.title = activity.title;

            //IF JOINTED ? UNSUBSCRIBE : SUBSCRIBE ...
            boolean joined = ((activity.pManager
                    .findPindaoIndex(pi.pindaoId, "huashuo_pd") >= 0) ? true : false);

            // A channel found in the list, at any index, counts as joined here.
            if (joined) {
			    /*
			     * ALERT DIALOG FOR CONFIRMING USERS...
			     */

                MyAlertDialog mad = MyAlertDialog.create(activity);
                // Button 1 runs UnsubscribeConfirmListener, which calls joinOrLeavePindao with
                // true; button 4 has a null listener.
                mad.setTitleText("确定取消关注："+activity.title+"？")
                        .setContentText("取消关注该频道后，将无法收到该频道的最新动态！")
                        .setButtonListener(1,
                                new UnsubscribeConfirmListener(UnsubscribeClickListener.this,
                                        pi));
                mad.setButtonListener(4, null);
                mad.show();
            } else {
                // joined is false on this branch, so no confirmation is asked.
                activity.joinOrLeavePindao(joined, pi);
            }
        }
    }
