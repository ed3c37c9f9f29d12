/*
 * Click span that opens the dialer for a digit run found by linkPhoneNumbers. It builds a tel: URI
 * from the stored number and starts an ACTION_DIAL intent from the view's context. Any exception,
 * such as no app handling the intent, is caught and only logged.
 */
package selnotia.richtext;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import selnotia.widget.CommTextView;

/**
 * 电话号码被单击时执行此类的onClick方法。
 */
final class PhoneClickSpan extends ClickableSpan {

    final CommTextView view;
    
    final ImageTextParser parser;

    String phone;
    PhoneClickSpan(ImageTextParser parser,String phone, CommTextView view) {
        super();
        this.parser = parser;
        this.phone = phone;
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        
        try{
            Uri uri = Uri.parse("tel:" + phone);
            
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            view.getContext().startActivity(it);
            
        }catch (Exception e) {
            Log.d(ImageTextParser.TAG,"call phone:"+phone+" failed!");
        }
    }
}
