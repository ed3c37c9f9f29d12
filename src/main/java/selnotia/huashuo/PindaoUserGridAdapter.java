/*
 * Binds PindaoMember entries to cells of the main activity's member grid. Each cell shows the
 * member's name, a distance text built from lastSeen, and an avatar, and its news count is always
 * hidden. Members without an avatar get a drawable of the activity's default bitmap.
 * UserAvatarCallback later replaces that drawable and posts AdapterRefreshTask, which calls
 * notifyDataSetChanged here so the grid rebinds.
 */
package selnotia.huashuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoMember;
import selnotia.util.TextUtils;

/**
 * Member grid for memberGrid. Cells are recycled through a holder stored in each view's tag.
 */
final class PindaoUserGridAdapter extends BaseAdapter {
  protected LayoutInflater inflater;
  protected Context context; // 上下文
  /**
   * The caller's list itself is kept, not a copy, so changes to it appear after
   * notifyDataSetChanged.
   */
  protected ArrayList items; // 数据集合
  public String logTag = "PostAdapter-TAG";
  final HuashuoShequnMainActivity activity;

  public PindaoUserGridAdapter(HuashuoShequnMainActivity activity,
      Context context, List items) {
    super();
    this.activity = activity;
    this.context = context;
    // The list passed in must be an ArrayList, or this cast throws ClassCastException.
    this.items = (ArrayList) items;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // Ids are positions, so they are not stable when members are inserted or removed.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {

    PindaoMember item = (PindaoMember) items.get(position);
    PindaoUserGridViewHolder holder = null;
    if (convertView == null) {
      // The layout is inflated with no parent, so the grid supplies the layout params.
      convertView = this.inflater.inflate(
          R.layout.pindao_main_user_grid_item, null);
      holder = new PindaoUserGridViewHolder(this);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.innerTips = (TextView) convertView.findViewById(R.id.inner_tips);
      holder.newsNum = (TextView) convertView.findViewById(R.id.news_num);
      holder.imgArea = convertView.findViewById(R.id.img_area);
      holder.img = (ImageView) convertView.findViewById(R.id.img);

      // Sized to a square of the grid's cell width only when a cell is created, so recycled cells
      // keep that size.
      HuashuoShequnMainActivity
          .setSquareSize(holder.imgArea, activity.memberGridConfig.cellWidth);
      convertView.setTag(holder);
    } else {
      holder = (PindaoUserGridViewHolder) convertView.getTag();
    }
    // Reset on every bind, because a recycled cell may come from another member.
    holder.newsNum.setVisibility(View.GONE);

    // lastSeen is narrowed to int before it is formatted as a distance.
    holder.innerTips
        .setText(TextUtils.formatDistance((int) item.lastSeen));

    // The default drawable is stored on the member, not just shown. Later binds reuse it until
    // UserAvatarCallback sets a real avatar or clears it back to null.
    item.avatarDrawable = (item.avatarDrawable == null ? new RecycleSafeDrawable(
        activity.avatarCache.defaultBitmap) : item.avatarDrawable);
    // The avatar becomes the image view's background, not its image content.
    holder.img.setBackgroundDrawable(item.avatarDrawable);
    holder.title.setText(item.name);

    return convertView;
  }
}
