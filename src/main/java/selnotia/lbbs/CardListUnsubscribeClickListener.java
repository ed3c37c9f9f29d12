/*
 * Click listener for the card-list activity's follow button. It describes the current channel as a
 * PindaoItem and checks whether the pindao manager already holds it. A joined channel needs
 * confirmation before it is handed to joinOrQuit; any other channel is handed over at once.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.pindao.PindaoItem;
import selnotia.widget.MyAlertDialog;

final class CardListUnsubscribeClickListener implements View.OnClickListener {
        final LbbsMainCardListActivity activity;

        CardListUnsubscribeClickListener(LbbsMainCardListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The item is rebuilt on each tap from the activity's kindId, imgId and kindName,
            // always with kind huashuo_pd, the same kind used for the lookup.
            PindaoItem pi = new PindaoItem();
            pi.pindaoId = activity.kindId;
            pi.imageId = activity.imgId;
            pi.kind = "huashuo_pd";
            pi.title = activity.kindName;

            //IF JOINTED ? UNSUBSCRIBE : SUBSCRIBE ...
            boolean joined = ((activity.pindaoManager
                    .findPindaoIndex(pi.pindaoId, "huashuo_pd") >= 0));

            // A channel found in the list, at any index, counts as joined.
            if (joined) {
			    /*
			     * ALERT DIALOG FOR CONFIRMING USERS...
			     */

                MyAlertDialog mad = MyAlertDialog.create(activity);
                // Button 1 runs CardListUnsubscribeConfirmListener, which calls joinOrQuit with
                // true; button 4 gets a null listener.
                mad.setTitleText("确定取消关注："+activity.kindName+"？")
                        .setContentText("取消关注该频道后，将无法收到该频道的最新动态！")
                        .setButtonListener(1,
                                new CardListUnsubscribeConfirmListener(CardListUnsubscribeClickListener.this,
                                        pi));
                mad.setButtonListener(4, null);
                mad.show();
            } else {
                // Here joined is false, so no dialog appears and joinOrQuit receives false
                // directly.
                activity.joinOrQuit(joined, pi);
            }
        }
    }
