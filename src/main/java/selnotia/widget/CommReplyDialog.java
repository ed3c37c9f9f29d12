/*
 * Reply dialog whose content view is an AudioTextRecord tied to the device id read from the local
 * database. The constructor runs initViews, which assigns the title view, buttons and record that
 * setTitle, fillReply and setSendClickListener later use. The setters return the dialog so calls
 * can be chained, and the back key goes through CommReplyKeyListener to dismissDialog.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import selnotia.db.SelnotiaDbHelper;

public final class CommReplyDialog extends MyAlertDialog {
	public static String TAG;
	TextView titleView;
	View rootView;
	AudioTextRecord record;
	TextView rightButton;
	TextView leftButton;
	String udid;

	static 
	{
		CommReplyDialog.TAG = "CommReplyDialog-TAG";
	}

	public CommReplyDialog(Context context)
	{
		super(context);
		this.rootView = null;
		this.titleView = null;
		this.record = null;
		this.rightButton = null;
		this.leftButton = null;
		this.udid = null;
		this.initViews(context);
		return;
	}

	public final CommReplyDialog setSendClickListener(View.OnClickListener listener)
	{
		// Only the left button is wired as send; a null listener or a missing left button leaves
		// it unchanged.
		if ((this.leftButton != null) && (listener != null)) {
			this.bindButton(this.leftButton, listener);
		}
		return this;
	}

	public final CommReplyDialog setTitle(String title)
	{
		this.titleView.setText(title);
		return this;
	}

	public final CommReplyDialog fillReply(String name, String audioId, long audioTime, String content)
	{
		// The given audio id, length and text are written into the record with the stored udid as
		// owner and the given name.
		this.record.setItemFields(audioId, audioTime, content, this.udid, name, true, false);
		return this;
	}

	@Override
	public final void dismissDialog()
	{
		this.dismiss();
		return;
	}

	@Override
	final void initViews(Context context)
	{
		super.initViews(context);
		this.context = context;
		this.record = new AudioTextRecord(this.context);
		super.setContentView(this.record);
		// The udid comes from the system info table under "ibg_udid" and is reused for both the
		// blank item and any filled reply.
		this.udid = new SelnotiaDbHelper(this.context).getSystemInfoValue("ibg_udid");
		this.titleView = this.getTitleView();
		this.leftButton = this.leftBtn;
		this.rightButton = this.rightBtn;
		// A blank item of kind "reply" is installed here so the record has an item before
		// fillReply updates it.
		this.record.setItem(new PortalItem(this.udid, "reply", true, false));
		// setActivity is called only when the context is an Activity; other contexts leave the
		// record without one.
		if ((this.context instanceof Activity)) {
			this.record.setActivity(((Activity) this.context));
		}
		this.setOnKeyListener(new CommReplyKeyListener(this));
		return;
	}

	public final AudioTextRecord getAudioTextRecord()
	{
		return this.record;
	}

	@Override
	public final MyAlertDialog setTitleText(String title)
	{
		// Routes the base class's title call through setTitle, so it updates titleView and returns
		// this dialog.
		return this.setTitle(title);
	}
}
