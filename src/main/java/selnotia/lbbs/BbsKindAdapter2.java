/*
 * Binds a list of PostItem objects into forum post rows for a ListView, reusing row views through
 * a KindItemHolder kept as each row's tag. The Context given to the constructor decides several
 * per-row choices: the time text, whether the audio player gets a callback, and which user-click
 * listener the avatar and name get. The kind tag's KindClickListener3 reads the adapter's context
 * later, when it is clicked, to open the kind's card list. getView is called once for each visible
 * row, so every branch sets visibility both ways, because a recycled row may still show the last
 * post's state.
 */
package selnotia.lbbs;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.util.DateUtil;
import selnotia.util.TextUtils;
import selnotia.widget.AudioPlayCallback;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.CommTextView;
import selnotia.huashuo.R;

import java.util.List;
import java.util.Objects;

public final class BbsKindAdapter2 extends BaseAdapter {

    public String logTag = "BbsKindAdapter-TAG";

    /**
     * Read here and by KindClickListener3 when it is clicked. getView expects it to be one of
     * LbsBbsActivity, LbbsHotPostsActivity or LbbsLastPostsActivity, because any other context is
     * cast to LbbsLastPostsActivity.
     */
    Context context = null;

    /**
     * The list is stored by reference, not copied. Changes made to it show up after
     * notifyDataSetChanged.
     */
    public BbsKindAdapter2(Context c, List list) {
        context = c;
        items = list;

        inflater = LayoutInflater.from(c);
    }

    public final int getCount() {
        // A null list gives zero rows, so getView is never asked for a row.
        return items != null ? items.size() : 0;
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // The row position doubles as its id, so ids are only stable while the list order stays
        // the same.
        return position;
    }

    // Walks up to the top-level parent activity and uses it if it handles audio playback.
    private static Context findHostContext(Context listViewContext) {
        // A null context is returned as null.
        if(listViewContext == null) {
            return listViewContext;
        }

        Context tmp = listViewContext;
        // The loop stops at a non-Activity context or at an activity with no parent. An activity
        // nested inside one parent ends with tmp set to that parent.
        while(tmp instanceof Activity && ((Activity)tmp).getParent() != null) {
            tmp = ((Activity)tmp).getParent();
        }
        // If the top activity does not implement AudioPlayCallback, the original context is
        // returned instead.
        if(tmp instanceof AudioPlayCallback) {
            return tmp;
        }
        return listViewContext;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        // Every element must be a PostItem, or this cast throws.
        PostItem item = (PostItem) items.get(position);
        KindItemHolder holder;

        // A new row is inflated only when there is no recycled view. Each child is looked up once
        // and cached in the holder.
        if ( convertView == null ) {
            convertView = inflater.inflate(R.layout.lbbs_main_post_item_mans, null);

            holder = new KindItemHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            holder.timeView = (TextView)convertView.findViewById(R.id.time);
            holder.distanceView = (TextView)convertView.findViewById(R.id.distance);

            holder.subjectView = (TextView)convertView.findViewById(R.id.subject);

            holder.simpleView = (TextView)convertView.findViewById(R.id.simple);

            holder.imageView = (ImageView)convertView.findViewById(R.id.img);
            holder.avatarView = (ImageView)convertView.findViewById(R.id.touxiang);

            holder.kindView = (TextView)convertView.findViewById(R.id.kind);
            holder.kindTipsView = convertView.findViewById(R.id.kind_tips);

            holder.hotNumView = (TextView)convertView.findViewById(R.id.hot_num);

            holder.audioView = (AudioPlayLayout)convertView.findViewById(R.id.audio_play);

            // The holder stored as the tag is what the else branch reads back for recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (KindItemHolder)convertView.getTag();
        }

        // Concatenating with an empty string turns a null name into the text "null" rather than
        // throwing.
        holder.nameView.setText(""+item.userName);

        if ( context instanceof LbbsLastPostsActivity ) {
            // item.createTime is in seconds, as the age check below compares it with
            // currentTimeMillis()/1000. The L suffix keeps the product in long range.
            holder.timeView.setText(DateUtil.friendlyDateTime(item.createTime*1000L)+"新互动");
        } else {
            holder.timeView.setText(""+DateUtil.friendlyDateTime(item.createTime*1000L));
        }

        // The distance is cast to int before TextUtils formats it.
        holder.distanceView.setText(""+TextUtils.formatDistance((int)item.distance));
        TextPaint tp = holder.hotNumView.getPaint();

        // Setting fake bold on the paint changes every draw of hotNumView, and it is set again on
        // each bind.
        tp.setFakeBoldText(true);

        // Three outcomes. A positive hotNum shows the number, the unit and a suffix. Otherwise, a
        // post at most 7200 seconds (two hours) old shows a new badge; for example, one created
        // 1000 seconds ago gives 1000 ≤ 7200. An older post hides the badge.
        if ( item.hotNum > 0 ) {
            holder.hotNumView.setText(item.hotNum+item.hotUnit+"度");
            holder.hotNumView.setVisibility(View.VISIBLE);
        } else {
            long now = System.currentTimeMillis()/1000;
            if ( now - item.createTime <= 7200 ) {
                holder.hotNumView.setText("新");
                holder.hotNumView.setVisibility(View.VISIBLE);
            } else {
                holder.hotNumView.setVisibility(View.GONE);
            }
        }

        // Newlines are removed and the subject is wrapped in title brackets, so "a\nb" becomes
        // "《ab》". Html.fromHtml then reads any markup in it. A null subject shows just the empty
        // brackets.
        String subject = item.subject == null? "":item.subject.replace("\n","");
        holder.subjectView.setText(android.text.Html.fromHtml("《"+subject+"》"));
        holder.subjectView.getPaint().setFakeBoldText(true);

        holder.simpleView.setText(""+item.simple);

        // A non-null kind shows as "#kind#" next to its tips view. Clicking it opens that kind
        // through KindClickListener3.
        if ( item.kind != null ) {
            holder.kindView.setVisibility(View.VISIBLE);
            holder.kindView.setText("#"+item.kind+"#");
            holder.kindView.setOnClickListener(new KindClickListener3(this,item));
            holder.kindTipsView.setVisibility(View.VISIBLE);
        } else {
            holder.kindView.setVisibility(View.GONE);
            holder.kindTipsView.setVisibility(View.GONE);
        }

        // The image view is hidden when the post has no drawable, so a recycled row does not show
        // an old picture.
        if(item.imageDrawable != null) {
            holder.imageView.setBackgroundDrawable(item.imageDrawable);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // When both drawables are null the background is left untouched, so a recycled row keeps
        // its previous avatar.
        if(item.avatarDrawable != null) {
            holder.avatarView.setBackgroundDrawable(item.avatarDrawable);
        } else if(item.defaultAvatar != null) {
            holder.avatarView.setBackgroundDrawable(item.defaultAvatar);
        }

        // The audio view is hidden first so recycled rows drop it. An audioId of "0" means no
        // audio.
        holder.audioView.setVisibility(View.GONE);
        // A null audioId or one equal to "0" leaves the player hidden.
        if(item.audioId != null && !item.audioId.equals("0")) {
            holder.audioView.setAudio(item.audioId,item.audioLen);
            holder.audioView.setVisibility(View.VISIBLE);
            if(context instanceof Activity) {
                Log.d(logTag,"context-parent:"+((Activity)context).getParent());
            }
            Context hostContext = findHostContext(context);
            // On the last-posts and hot-posts screens the player's callback is set to null.
            if(context instanceof LbbsLastPostsActivity || context instanceof LbbsHotPostsActivity) {
                holder.audioView.setCallback(null);
            }
        }

        View.OnClickListener uhClickListener;

        // The avatar and the name share one listener, chosen by the context's activity type. Any
        // context that is neither of the first two is cast to LbbsLastPostsActivity.
        if ( context instanceof LbsBbsActivity ) {
            uhClickListener = new LbsBbsUserClickListener(Objects.requireNonNull((LbsBbsActivity)context),item);
        } else if (context instanceof LbbsHotPostsActivity ) {
            uhClickListener = new HotPostsUserClickListener(Objects.requireNonNull((LbbsHotPostsActivity)context),item);
        } else {
            uhClickListener = new UserHomeClickListener(Objects.requireNonNull((LbbsLastPostsActivity)context),item);
        }

        holder.avatarView.setOnClickListener(uhClickListener);
        holder.nameView.setOnClickListener(uhClickListener);

        // The kind listeners are created but not attached to any view.
        if ( context instanceof LbsBbsActivity ) {
            new LbsBbsKindClickListener(Objects.requireNonNull((LbsBbsActivity) context),item);
        } else if (context instanceof LbbsHotPostsActivity) {
            new HotPostsKindClickListener(Objects.requireNonNull((LbbsHotPostsActivity) context),item);
        } else {
            new KindOpenClickListener(Objects.requireNonNull((LbbsLastPostsActivity)context),item);
        }

        // Only posts with simpleLayout set expand the text, and that needs simpleView to be a
        // CommTextView in the layout.
        if(item.simpleLayout) {
            ((CommTextView)holder.simpleView).expand();
        }

        return convertView;
    }

    /**
     * Created once from the constructor's context and used to inflate every new row.
     */
    private LayoutInflater inflater;
    private List items;

}
