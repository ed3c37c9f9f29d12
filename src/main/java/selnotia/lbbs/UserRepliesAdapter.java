/*
 * Binds a list of PostItem replies to rows of the same layout the post list uses, reusing recycled
 * rows through a UserRepliesViewHolder in the row tag. Each bind fills every text, image and audio
 * view from the post and attaches new avatar, name and kind listeners. Those listeners take the
 * context cast to LbbsUserReplyPostsActivity, so the adapter must be built with that activity as
 * its context.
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

import selnotia.util.DateUtil;
import selnotia.widget.AudioPlayLayout;
import selnotia.huashuo.R;

public final class UserRepliesAdapter extends BaseAdapter {

  public String tag = "BbsKindAdapter-TAG";

  private LayoutInflater inflater;

  /**
   * Entries are cast to PostItem in getView, so the list must hold only PostItem objects.
   */
  private java.util.List items;

  Context context = null;

  public UserRepliesAdapter(final Context c,
      final java.util.List data) {
    context = c;
    items = data;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(final int i) {
    return items.get(i);
  }

  @Override
  public final long getItemId(final int i) {
    return i;
  }

  @Override
  public final View getView(final int position,
      View convertView, final ViewGroup parent) {
    PostItem post = null;
    UserRepliesViewHolder viewholder;
    post = (PostItem) items.get(position);
    viewholder = null;
    // A fresh row gets its children looked up once and cached in a holder tag; a recycled row
    // reuses that holder.
    if (convertView == null) {
      convertView = inflater.inflate(
          R.layout.lbbs_main_post_item_mans, null);
      viewholder = new UserRepliesViewHolder(this);
      viewholder.name = (TextView) convertView
          .findViewById(R.id.name);
      viewholder.time = (TextView) convertView
          .findViewById(R.id.time);
      viewholder.distance = (TextView) convertView
          .findViewById(R.id.distance);
      viewholder.subject = (TextView) convertView
          .findViewById(R.id.subject);
      viewholder.simple = (TextView) convertView
          .findViewById(R.id.simple);
      viewholder.image = (ImageView) convertView
          .findViewById(R.id.img);
      viewholder.avatar = (ImageView) convertView
          .findViewById(R.id.touxiang);
      viewholder.kind = (TextView) convertView
          .findViewById(R.id.kind);
      viewholder.hotNum = (TextView) convertView.findViewById(R.id.hot_num);
      viewholder.audioPlay = (AudioPlayLayout) convertView
          .findViewById(R.id.audio_play);
      convertView.setTag(viewholder);
    } else {
      viewholder = (UserRepliesViewHolder) convertView
          .getTag();
    }

    viewholder.name.setText("" + post.userName);
    // createTime times 1000L is computed as a long, e.g. 1700 gives 1700000, before
    // friendlyDateTime formats it.
    viewholder.time.setText(""
        + DateUtil.friendlyDateTime(post.createTime * 1000L));
    // The long distance is narrowed to int by the cast.
    viewholder.distance.setText(""
        + selnotia.util.TextUtils.formatDistance((int) post.distance));

    // Every optional view is shown or hidden on each bind because recycled rows keep the
    // visibility of the post they showed before.
    if (post.hotNum > 0) {
        viewholder.hotNum.setText(post.hotNum + "度");
        viewholder.hotNum.setVisibility(View.VISIBLE);
    } else
        viewholder.hotNum.setVisibility(View.GONE);

    viewholder.subject.setText(Html.fromHtml(post.subject + ""));
    viewholder.simple.setText(post.simple + "");

    if (post.kind != null) {
      viewholder.kind.setVisibility(View.VISIBLE);
      viewholder.kind.setText("#" + post.kind + "#");
    } else
      viewholder.kind.setVisibility(View.GONE);

    if (post.imageDrawable != null) {
      viewholder.image.setBackgroundDrawable(post.imageDrawable);
      viewholder.image.setVisibility(View.VISIBLE);
    } else {
      viewholder.image.setVisibility(View.GONE);
    }

    // The avatar background is cleared before the loaded or default one is chosen, so a post with
    // neither shows no stale avatar.
    viewholder.avatar.setBackgroundDrawable(null);
    if (post.avatarDrawable != null) {
        viewholder.avatar.setBackgroundDrawable(post.avatarDrawable);
    } else if (post.defaultAvatar != null) {
        viewholder.avatar.setBackgroundDrawable(post.defaultAvatar);
    }

    // The player starts hidden and appears only when audioId is non-null and not "0", getting a
    // KindDataSource for this post.
    viewholder.audioPlay.setVisibility(View.GONE);
    if (post.audioId != null && !post.audioId.equals("0")) {
        viewholder.audioPlay.setAudio(post.audioId, post.audioLen);
        viewholder.audioPlay.setVisibility(View.VISIBLE);
        viewholder.audioPlay.setCallback(
                new KindDataSource(post));
    }

    // Listeners are recreated per bind so a recycled row's taps follow its current post; unlike
    // PostListAdapter3, the uid comparison uses the activity's udid.
    viewholder.avatar.setOnClickListener(
      new UserRepliesUserClickListener(
          (LbbsUserReplyPostsActivity) context,
          post));

    viewholder.name.setOnClickListener(
        new UserRepliesUserClickListener(
            (LbbsUserReplyPostsActivity) context,
            post));

    viewholder.kind.setOnClickListener(
      new UserRepliesKindClickListener(
          (LbbsUserReplyPostsActivity) context,
          post));

    return convertView;
  }
}
