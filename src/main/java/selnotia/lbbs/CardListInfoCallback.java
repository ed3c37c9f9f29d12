/*
 * Handles the channel-info request for LbbsMainCardListActivity. When the request starts it shows
 * the loading indicator and hides the result panel. On a successful reply it hands the JSON to the
 * activity's six list parsers, caches the rest of the record and fills the header widgets. A
 * failed or unreadable reply hides the loader and shows the result panel with an error text
 * instead.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.View;

import selnotia.http.RequestCallback;
import selnotia.huashuo.R;

import org.json.JSONObject;

final class CardListInfoCallback implements RequestCallback {
        final LbbsMainCardListActivity activity;

        CardListInfoCallback(LbbsMainCardListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRequestStart() {
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadResultView.setVisibility(View.GONE);
        }

        @Override
        public boolean onRequestEnd(JSONObject obj) {
            return false;
        }

        @Override
        public boolean onResponse(JSONObject obj) {
            // The content area is made visible before the reply is checked, so it shows on failure
            // as well as on success.
            activity.contentBody.setVisibility(View.VISIBLE);

            Log.d(activity.TAG, "ret-json:" + obj);

            JSONObject bbsInfo = obj;
            try {
                // getBoolean throws when "ret" is absent or not a boolean, which lands in the
                // catch below and shows the generic error text.
                if (obj!=null && obj.getBoolean("ret")) {
                    activity.pindaoInfo = bbsInfo;

                    // The parsers must run before the list keys are removed below, because
                    // pindaoInfo is the very object obj and the removals change it.
                    activity.parsePostList(bbsInfo);
                    activity.parseFeedList(bbsInfo);
                    activity.parseVisitorList(bbsInfo);
                    activity.parseMemberList(bbsInfo);
                    activity.parseMemList(bbsInfo);
                    activity.parsePdList(bbsInfo);

                    // CACHE THE INFO WITHOUT ITS LISTS
                    activity.pindaoInfo = bbsInfo;
                    if (activity.pindaoInfo != null) {
                        activity.pindaoInfo.remove("plist");
                        activity.pindaoInfo.remove("flist");
                        activity.pindaoInfo.remove("memlist");
                        activity.pindaoInfo.remove("visitorlist");
                        activity.pindaoInfo.remove("mlist");
                        activity.pindaoInfo.remove("pdlist");
                        // The cache key is the pindao_info_kv_ string resource followed by kindId,
                        // so each channel keeps its own entry, and the stored value is the record
                        // without its six lists.
                        activity.cacheStore.putValue(activity.getString(R.string.pindao_info_kv_) + activity.kindId,
                                activity.pindaoInfo.toString(), "");
                    }

                    activity.setBbsInfoWidget();
                    activity.loadingView.setVisibility(View.GONE);
                    activity.loadResultView.setVisibility(View.GONE);

                } else {
                    activity.loadingView.setVisibility(View.GONE);
                    String info = "";
                    if (obj!=null) {
                        // getString throws if "msg" is missing, so a failure reply without a
                        // message falls into the catch and shows the text without a reason.
                        String msg = obj.getString("msg");
                        info = "原因：" + msg;
                    }
                    activity.retInfoView.setText("无法获取频道资料." + info);
                    activity.loadResultView.setVisibility(View.VISIBLE);
                }
            } catch(Exception e) {
                activity.loadingView.setVisibility(View.GONE);
                activity.retInfoView.setText("无法获取频道资料.");
                activity.loadResultView.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }


            return false;
        }
    }
