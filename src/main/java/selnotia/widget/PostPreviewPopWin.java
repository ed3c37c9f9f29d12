/*
 * Shows a post preview. The constructor builds a PostPreViewLayout for the post id. Each
 * showPreview call wraps that layout in a new MyAlertDialog with a left view button, a right
 * cancel button and a back-key handler; cancel and back both stop the layout's audio.
 */
package selnotia.widget;

import android.content.Context;
import android.widget.PopupWindow;

import selnotia.huashuo.R;

public final class PostPreviewPopWin
{
    public String TAG = "PostPreviewPopWin-TAG";

    PostPreViewLayout layout = null;

    Context context = null;

    String postId = null;

    String subject = null;

    PopupWindow popupWindow = null;
    
    
    public PostPreviewPopWin(Context c, String postId, String subject)
    {
        this.context = c;
        this.layout =new PostPreViewLayout(c);

        this.postId = postId;
        this.subject = subject;
        this.layout.setPostId(this.postId);
    }


    public final void showPreview()
    {
        MyAlertDialog alertDialog = MyAlertDialog.create(this.context);
        alertDialog.setTitleText(this.context.getString(R.string.preview_tips));

        alertDialog.setDialogView(this.layout);

        alertDialog.setButton("查看", 1, new PostLinkClickListener(this, alertDialog))
            .setButton("取消", 4, new PopCancelListener(this, alertDialog))
                .setOnKeyListener(new PopKeyListener(this));

        alertDialog.resetRootPadding();
        alertDialog.show();
    }
}
