/*
 * Delete-button handler for one related-channel row; it records the row in pending_del_item and
 * sends the delete request through dtTask.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.huashuo.R;

final class DeleteChannelClickListener implements View.OnClickListener {
        final LbbsMainActivity activity;
        final NewsItem kind;

        DeleteChannelClickListener(LbbsMainActivity activity, NewsItem kind) {
            this.activity = activity;
            this.kind = kind;
        }

        @Override
        public void onClick(View view) {
            // While lock is set, further taps are ignored; it stays set until something clears it,
            // such as DeleteChannelCallback.onRequestEnd.
            if (activity.lock)
                return;
            activity.lock = true;
            activity.pending_del_item = kind;
            // Parameters are passed as alternating names and values: kind_id, net_id and net_kind.
            activity.dtTask.request(R.string.bbs_net_pd_del_url,
                    new Object[]{"kind_id", activity.bbs_id,
                            "net_id", kind.id,
                            "net_kind", "huashuo_pd"});

        }
    }
