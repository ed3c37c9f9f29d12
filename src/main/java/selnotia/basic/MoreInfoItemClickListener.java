/*
 * Maps taps on the more-info list to actions by row position. Rows 0 and 1 open a system share
 * chooser with plain text, row 2 opens UserHomeActivity, row 3 opens a UserMsgActivity chat, row 4
 * checks for an app update and row 5 shows the user protocol dialog. Any other position does
 * nothing. Each branch is a separate if on a distinct value, so the order of the checks does not
 * change the result.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.net.AsyncHttpClient;
import selnotia.sns.UserMsgActivity;
import selnotia.widget.SystemTipsDialog;
import selnotia.widget.UpdateAppPopWin;
import selnotia.huashuo.R;

final class MoreInfoItemClickListener implements AdapterView.OnItemClickListener {
    
    final MoreInfoActivity activity;
        
        MoreInfoItemClickListener(MoreInfoActivity activity){
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView parent, View view, int position, long id) {
            if(position == 0){
                String msg = activity.getResources().getString(R.string.share_friend_info);
                
                // ACTION_SEND with type text/plain lets any app that accepts text appear in the
                // chooser, and the subject and text extras carry the message.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,"话说是个不错的应用，分享给朋友哦");
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                
                // saveIconToTempFile runs before the chooser starts, but the intent itself carries
                // only text extras.
                activity.saveIconToTempFile();
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                activity.startActivity(Intent.createChooser(intent, "分享给朋友"));  
            }
            
            if(position == 1){
                String msg = activity.getResources().getString(R.string.share_shop_info);
                
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                
                activity.saveIconToTempFile();
                intent.putExtra(Intent.EXTRA_SUBJECT,"话说是个不错的应用，分享给朋友哦");
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                activity.startActivity(Intent.createChooser(intent, "分享给商家"));
                
            }
            
            // The uid and name extras tell UserMsgActivity which conversation partner to open.
            if(position == 3){
                Intent intent = new Intent(activity, UserMsgActivity.class);
                intent.putExtra("uid", "80006");
                intent.putExtra("name", "客服");
                activity.startActivity(intent);
            }
            
            if(position == 2){
                Intent intent = new Intent(activity, UserHomeActivity.class);
                activity.startActivity(intent);
            }
            
            // The current version comes from the R.string.version resource and is parsed with
            // Integer.parseInt, so a non-numeric resource would throw NumberFormatException here.
            // Each tap builds a new AsyncHttpClient backed by a new SelnotiaDbHelper.
            if(position == 4){
                (new UpdateAppPopWin(new AsyncHttpClient(new SelnotiaDbHelper(activity)))).checkUpdate(Integer.parseInt(activity.getString(R.string.version)));
            }
            
            if(position == 5){
                // createDialog is bound to this activity, and the protocol tips and protocol
                // strings both come from resources.
                SystemTipsDialog.createDialog(activity).showTips(activity.getString(R.string.huashuo_user_protocol_tips), "0",activity.getString(R.string.huashuo_user_protocol));
            }
        }

    }
