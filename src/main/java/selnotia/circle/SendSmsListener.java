/*
 * Opens an SMS compose screen through an ACTION_SENDTO intent with an smsto: URI built from one
 * member's phone. The sms_body extra is set to an empty string.
 */
package selnotia.circle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import selnotia.model.CircleMember;

final class SendSmsListener
    implements android.view.View.OnClickListener
{

    final CircleUsersActivity activity;
    final CircleMember user;

    public final void onClick(View view)
    {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", (new StringBuilder()).append(user.phone).toString(), null));
        intent.putExtra("sms_body", "");
        activity.startActivity(intent);
    }

    SendSmsListener(CircleUsersActivity circleusersactivity, CircleMember circlemember)
    {
        activity = circleusersactivity;
        user = circlemember;
    }
}
