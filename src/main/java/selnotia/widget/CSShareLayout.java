/*
 * A tappable share entry plus two static helpers that each open a share dialog with a copy button.
 * showShareDialog uses the provider's portal info encoded by CsLinkCodec as the content.
 * showStringShareDialog uses the caller's message as the content. Both fall back to resource
 * strings for a null title or content. With a null provider, neither helper shows a dialog.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import selnotia.richtext.CsLinkCodec;
import selnotia.huashuo.R;

public class CSShareLayout extends LinearLayout {

  public static String TAG = "CSShareLayout-TAG";
  
  PortalInfoProvider portalProvider = null;
  
 public CSShareLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CSShareLayout(Context context) {
    super(context);
    init();
  }

  private void init() {

    LayoutInflater.from(getContext()).inflate(
        R.layout.cs_share_layout, this, true);

    // The whole layout is the click target.
    setOnClickListener(new ShareClickListener(this));
  }

  static public void showShareDialog(Context context,
      PortalInfoProvider pr, String extraDesc) {
    // A null extraDesc falls back to the share title resource.
    String title = extraDesc;
    if (title == null) {
      title = context.getString(R.string.cs_share_title);
    }

    // With no provider, null is passed to encode. If encode returns null, the resource message is
    // used instead.
    String content =
        CsLinkCodec.encode(pr != null ? pr.getPortalInfo()
            : null);

    if (content == null)
      content = context.getString(R.string.cs_share_msg);

    if (pr != null) {
      MyAlertDialog dialog = MyAlertDialog.create(context);

      dialog.setTitleText(title);
      dialog.setContentText(content);

      // The copy button uses index 1, and its listener holds the provider and context for the
      // copy.
      dialog.setButton("复制", 1, new CopyPortalInfoListener(pr,
          context));

      dialog.show();
    }
  }

  static public void showStringShareDialog(Context context,
      PortalStringProvider pr, String extraDesc, String extraMsg) {
    String title = extraDesc;
    if (title == null) {
      title = context.getString(R.string.cs_share_title);
    }

    String content = extraMsg;

    if (content == null)
      content = context.getString(R.string.cs_share_msg);

    if (pr != null) {
      MyAlertDialog dialog = MyAlertDialog.create(context);

      dialog.setTitleText(title);
      dialog.setContentText(content);

      // The copy listener receives the string provider, not the shown content text.
      dialog.setButton("复制", 1, new CopyPortalStringListener(pr,
          context));

      dialog.show();
    }
  }

  
  public final void setPortalProvider(PortalInfoProvider pr) {
    portalProvider = pr;
  }
  
}
