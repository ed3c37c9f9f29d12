/*
 * Opens a messaging app with a prefilled request asking the administrator to reset the password,
 * quoting the account ID taken from the password screen's udid.
 */
package selnotia.basic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FindPwdContactAdminListener implements View.OnClickListener {
    
    FindPwdContactAdminListener(final UserFindPwdActivity pwdActivity) {
        this.activity = pwdActivity;
    }

    final UserFindPwdActivity activity;
    
    @Override
    public void onClick(View v)
    {
        String msg = "管理员，我的帐号密码丢失，帐号ID:" + activity.udid + "，请帮忙改密";
        Uri smsToUri = Uri.fromParts("smsto", "00000000000", null);
        // ACTION_SENDTO with an smsto URI opens a messaging app with the recipient and the
        // sms_body text filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        activity.startActivity(intent);
    }
}
