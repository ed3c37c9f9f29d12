/*
 * Holds the four child views of one notice row, so NoticeAdapter finds them once per inflated row
 * and reuses them through the row's tag.
 */
package selnotia.circle;

import android.widget.TextView;

import selnotia.widget.AudioPlayLayout;

final class ViewHolder
{

    final NoticeAdapter adapter;
    TextView noticeView;
    AudioPlayLayout audioView;
    TextView timeView;
    TextView titleView;

    private ViewHolder(NoticeAdapter noticeadapter)
    {
        super();
        adapter = noticeadapter;
    }

    // package-visible entry to the private constructor
    ViewHolder(NoticeAdapter noticeadapter, byte unused)
    {
        this(noticeadapter);
    }

}
