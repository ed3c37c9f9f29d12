/*
 * Handles the session-id JSON response. When the shared httpClient reports the "udid-err" error,
 * it clears that error and starts a UdidRetryThread; any other outcome goes to
 * dealSessionIdRetJson.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UdidRetryCallback  implements JsonCallback {
        final SelnotiaBaseActivity activity;

        UdidRetryCallback(SelnotiaBaseActivity activity) {
            this.activity = activity;
        }
        
        
        @Override
        public final void onResult(JSONObject json) {		
            if(activity.httpClient.error != null && activity.httpClient.error.equals("udid-err")){
                // The error is reset before the thread starts, so a later response is not taken
                // for the same failure.
                activity.httpClient.error = null;
                // if ibg_udid error then start thread force get again.
                (new UdidRetryThread(activity)).start();
            }else{
                activity.dealSessionIdRetJson(json);
            }
        }

    }
