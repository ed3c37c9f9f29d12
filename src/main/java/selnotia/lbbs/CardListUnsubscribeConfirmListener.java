/*
 * Confirm-button listener for the card-list unsubscribe dialog; it carries the channel item and
 * calls the activity's joinOrQuit through its owner.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.pindao.PindaoItem;

final class CardListUnsubscribeConfirmListener implements View.OnClickListener {
        final CardListUnsubscribeClickListener owner;
        final boolean subscribed;
        final PindaoItem subscription;

        CardListUnsubscribeConfirmListener(CardListUnsubscribeClickListener owner,
                                   PindaoItem subscription) {
            this.owner = owner;
            // Fixed to true, since this listener is only created after the channel was found among
            // the joined ones.
            this.subscribed = true;
            this.subscription = subscription;
        }

        @Override
        public void onClick(View view) {
            owner.activity.joinOrQuit(subscribed, subscription);
        }
    }
