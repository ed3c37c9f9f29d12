/*
 * Click handler for the chat send button that sends the typed text and echoes it into the
 * conversation.
 */
package selnotia.basic;

import android.view.View;

import java.util.Calendar;

final class SendMessageClickListener implements View.OnClickListener {
    final ImActivity activity;

        SendMessageClickListener(ImActivity activity) {
            this.activity = activity;
        }
        
        
        @Override
        public final void onClick(View v) {
            // do send!

            String msg = activity.messageInput.getText().toString();
            // The message is echoed, marked "right" and stamped in whole seconds, only when
            // sendMessage reports success; for example, 12345678 ms becomes "12345".
            if(activity.sendMessage(msg)){
                activity.appendMessage(msg,"right",
                        ""+Calendar.getInstance().getTimeInMillis()/1000);
            }
        }

    }
