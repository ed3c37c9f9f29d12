/*
 * Binds a list of PostItem objects to post rows and keeps each row's MediaItemHolder in the view
 * tag, so the view lookups run once per inflated row. The layout depends on the type of the
 * hosting context. Each bind fills the name, time, distance, heat or new badge, subject, summary,
 * board label, image, avatar and audio from the item, and attaches new click listeners built with
 * this adapter. Images are only read from the item's drawables, so they must be set on the item
 * before a bind shows them.
 */
package selnotia.lbbs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.util.DateUtil;
import selnotia.util.TextUtils;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.CommTextView;
import selnotia.huashuo.R;

import java.util.List;

public final class BbsKindAdapter extends BaseAdapter
{
  public String tag;
  Context context;
  String udid;
  private List items;
  private LayoutInflater inflater;

  public BbsKindAdapter(Context context, List list)
  {
    super();
    this.tag = "BbsKindAdapter-TAG";
    this.context = context;
    this.items = list;
    this.inflater = LayoutInflater.from(context);
    // The device id is read once, at construction, from SelnotiaDbHelper's system info under the
    // key "ibg_udid".
    this.udid = new SelnotiaDbHelper(context).getSystemInfoValue("ibg_udid");
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The id is the position itself, so an item's id changes when items before it are added or
    // removed.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    PostItem item = (PostItem)this.items.get(position);
    MediaItemHolder holder;
    if (convertView == null)
    {
      // The three listed activity types get the mans2 layout and any other context gets the mans
      // layout. Both layouts must contain every id looked up below with a matching view type, or
      // the casts and setText calls fail.
      if ((this.context instanceof LbbsPostListActivity) || (this.context instanceof LbbsMainActivity) || (this.context instanceof LbbsMainCardListActivity))
      {
        convertView = this.inflater.inflate(R.layout.lbbs_main_post_item_mans2, null);
      }
      else
      {
        convertView = this.inflater.inflate(R.layout.lbbs_main_post_item_mans, null);
      }
      holder = new MediaItemHolder(this);
      holder.nameView = ((TextView)convertView.findViewById(R.id.name));
      holder.timeView = ((TextView)convertView.findViewById(R.id.time));
      holder.distanceView = ((TextView)convertView.findViewById(R.id.distance));
      holder.subjectView = ((TextView)convertView.findViewById(R.id.subject));
      holder.simpleView = ((TextView)convertView.findViewById(R.id.simple));
      holder.imageView = ((ImageView)convertView.findViewById(R.id.img));
      holder.avatarView = ((ImageView)convertView.findViewById(R.id.touxiang));
      holder.kindView = ((TextView)convertView.findViewById(R.id.kind));
      holder.kindTipsView = convertView.findViewById(R.id.kind_tips);
      holder.hotNumView = ((TextView)convertView.findViewById(R.id.hot_num));
      holder.audioView = ((AudioPlayLayout)convertView.findViewById(R.id.audio_play));
      convertView.setTag(holder);
    } else {
      holder = (MediaItemHolder)convertView.getTag();
    }
    holder.nameView.setText("" + item.userName);
    // item.createTime is in seconds and is scaled to milliseconds for the formatter.
    holder.timeView.setText("" + DateUtil.friendlyDateTime(item.createTime * 1000L));
    // The distance is cast to int before formatting, so 1234.9 becomes 1234.
    holder.distanceView.setText("" + TextUtils.formatDistance((int)item.distance));
    holder.hotNumView.getPaint().setFakeBoldText(true);
    // A positive heat shows the number, the unit and the suffix 度, so hotNum 12 with hotUnit "k"
    // gives "12k度"; a null unit would show as "null".
    if (item.hotNum > 0L)
    {
      holder.hotNumView.setText(item.hotNum + item.hotUnit + "度");
      holder.hotNumView.setVisibility(View.VISIBLE);
    }
    else
    {
      // posts younger than two hours are marked as new
      if (System.currentTimeMillis() / 1000L - item.createTime <= 7200L)
      {
        holder.hotNumView.setText("新");
        holder.hotNumView.setVisibility(View.VISIBLE);
      }
      else {
        // Posts with no heat that are older than two hours hide the badge, for example one created
        // 7201 seconds ago.
        holder.hotNumView.setVisibility(View.GONE);
      }
    }String subject = item.subject == null ? "" : item.subject.replace("\n", "");

    // Newlines were stripped from the subject above and a null subject became empty. The wrapped
    // text is parsed as HTML, so any tags in a subject are rendered and not shown as text.
    String html = "《" + subject + "》";
    holder.subjectView.setText(Html.fromHtml(html));
    holder.subjectView.getPaint().setFakeBoldText(true);
    // A null summary is shown as the text "null".
    holder.simpleView.setText("" + item.simple);
    // The board label is shown only when the post has a kind, and tapping it runs a
    // KindPostListClickListener bound to this item.
    if (item.kind != null)
    {
      holder.kindView.setVisibility(View.VISIBLE);
      holder.kindTipsView.setVisibility(View.VISIBLE);
      holder.kindView.setText("#" + item.kind + "#");
      holder.kindView.setOnClickListener(new KindPostListClickListener(this, item));
    }
    else
    {
      // Both the label and its tips view are hidden, so a recycled row does not keep the kind of
      // an earlier post.
      holder.kindView.setVisibility(View.GONE);
      holder.kindTipsView.setVisibility(View.GONE);
    }

    // This cast requires the simple view to be a CommTextView in whichever layout was inflated.
    if (item.needsFormat)
      ((CommTextView)holder.simpleView).expand();

    if (item.imageDrawable != null) {
      holder.imageView.setBackgroundDrawable(item.imageDrawable);
      holder.imageView.setVisibility(View.VISIBLE);
    } else
       {
      // Hiding the image keeps a recycled row from showing the picture of an earlier post.
      holder.imageView.setVisibility(View.GONE);
    }

    // A loaded avatar takes precedence over the default avatar.
    if (item.avatarDrawable != null) {
      holder.avatarView.setBackgroundDrawable(item.avatarDrawable);
    }
    else if (item.defaultAvatar != null) {
      holder.avatarView.setBackgroundDrawable(item.defaultAvatar);
    }

    // The audio view is hidden first and shown only for an audio id other than null or "0". Its
    // callback is a KindDataSource for this item.
    holder.audioView.setVisibility(View.GONE);
    if ((item.audioId != null) && (!item.audioId.equals("0"))) {
      holder.audioView.setAudio(item.audioId, item.audioLen);
      holder.audioView.setVisibility(View.VISIBLE);
      holder.audioView.setCallback(new KindDataSource(item));
    
    }
    // New listeners are made on each bind so they capture the current item; the kindView label
    // keeps the board's post list set above.
    holder.avatarView.setOnClickListener(new UserClickListener(this, item));
    holder.nameView.setOnClickListener(new UserClickListener(this, item));
    return convertView;
  }
}
