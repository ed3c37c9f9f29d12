/*
 * Click handler that places a phone call to the shop of the current order, building a tel: URI
 * from the detail activity's shopPhone.
 */
package selnotia.basic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MyOrderInfoCallClickListener implements View.OnClickListener {
    final MyOrderInfoActivity activity;


        MyOrderInfoCallClickListener(MyOrderInfoActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            // send tel.
            Uri telUri = Uri.parse("tel:"+activity.shopPhone);
            // ACTION_CALL dials at once instead of showing the dialer and needs the CALL_PHONE
            // permission; a null shopPhone gives the URI "tel:null".
            Intent intent = new Intent(Intent.ACTION_CALL,telUri);
            activity.startActivity(intent);
        }

    }
