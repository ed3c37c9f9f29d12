/*
 * Click span for image tags that carry a name part. It opens UserHomeActivity when uid equals the
 * value stored under "ibg_udid" in SelnotiaDbHelper's system info, and LbbsUserHomeActivity
 * otherwise. uid, name and tx id are passed as extras.
 */
package selnotia.richtext;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import selnotia.basic.UserHomeActivity;
import selnotia.db.SelnotiaDbHelper;
import selnotia.lbbs.LbbsUserHomeActivity;

/**
 * 图文混编item被Click时执行此类的onClick方法。 通过ClickableSpan。
 */
final class UserClickSpan extends ClickableSpan {

    final TextView view;
    
    final ImageTextParser parser;

    final String imgId;

    final String uid;

    final String userName;
    
    final String txId;

    UserClickSpan(ImageTextParser parser,String imgId, TextView view, String uid, String userName,
            String txId) {
        super();
        this.parser = parser;
        this.imgId = imgId;
        this.view = view;
        this.uid = uid;
        this.userName = userName;
        this.txId = txId;
    }

    @Override
    public void onClick(View widget) {
        Log.d(ImageTextParser.TAG,"is click! img-id:"+imgId);
        // The view's context must be an Activity, or this cast throws.
        Activity context = (Activity) view.getContext();

        String udid = new SelnotiaDbHelper(context).getSystemInfoValue("ibg_udid");
        
        Intent intent = null;
        // uid must not be null here; a null stored value simply fails the match and selects
        // LbbsUserHomeActivity.
        if( uid.equals(udid) )
        	intent = new Intent(context,UserHomeActivity.class);
        else
        	intent = new Intent(context,LbbsUserHomeActivity.class);
        
        intent.putExtra("uid", uid);
        intent.putExtra("name", userName);
        intent.putExtra("tx_id", txId);
        
        view.getContext().startActivity(intent);
    }

}
