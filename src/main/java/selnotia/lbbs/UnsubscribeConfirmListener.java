/*
 * Confirm-button listener for the unsubscribe dialog of LbbsMainActivity; it reaches the activity
 * through its owner and calls joinOrLeavePindao with the stored channel item.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.pindao.PindaoItem;

final class UnsubscribeConfirmListener implements View.OnClickListener {
        final UnsubscribeClickListener owner;
        final boolean subscribed;
        final PindaoItem subscription;

        UnsubscribeConfirmListener(UnsubscribeClickListener owner,
                                   PindaoItem subscription) {
            this.owner = owner;
            // Always true, since this listener is only built for channels already joined.
            this.subscribed = true;
            this.subscription = subscription;
        }

        @Override
        public void onClick(View view) {
            owner.activity.joinOrLeavePindao(subscribed, subscription);
        }
    }
