/*
 * Backs a grid of PindaoItem cells, where each cell can be a normal channel, a placeholder or an
 * empty slot. getView inflates a fresh cell on every call and sizes it from Configure.itemWidth
 * and Configure.itemHeight, with padding that depends on Configure.isEditing. It then fills the
 * title, thumbnail, count text and delete icon, and gives the icon a DeleteClickListener that
 * records the cell's position. The item list is kept by reference, so moveItem changes the
 * caller's list directly. findFirstEmptyIndex uses the same test for an empty slot that getView
 * uses: null item, null title or the title "none".
 */
package selnotia.pindao;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsarix.laucher.util.Configure;

import selnotia.huashuo.R;

import java.util.ArrayList;

public final class PindaoGridAdapter extends BaseAdapter {
    public static String LOG_TAG = "PindaoAdapter-TAG";

    /**
     * Shared with the caller, not copied; every method here reads or changes this same list.
     */
    private ArrayList items;

    private Context context;
    LayoutInflater inflater;

    PindaoInfoParser parser = null;

    public PindaoGridAdapter(Context app, ArrayList il, PindaoInfoParser p) {
        context = app;
        items = il;
        inflater = LayoutInflater.from(context);
        this.parser = p;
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
        return position;
    }

    /**
     * Makes the view square by setting both width and height to imgAreaWidth, and creates
     * RelativeLayout params if the view has none yet.
     */
    private static void setViewSize(View imgArea, int imgAreaWidth) {
        if (imgArea != null) {
            RelativeLayout.LayoutParams imgAreaLP = (RelativeLayout.LayoutParams) imgArea.getLayoutParams();
            if (imgAreaLP == null) {
                imgAreaLP = new RelativeLayout.LayoutParams(imgAreaWidth, imgAreaWidth);
            }
            else {
                imgAreaLP.width = imgAreaWidth;
                imgAreaLP.height = imgAreaWidth;
            }
            imgArea.setLayoutParams(imgAreaLP);
        }
        else {
            Log.d(LOG_TAG, "imgArea:" + imgArea);
        }
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PindaoItem info = (PindaoItem) items.get(position);

        Log.d(LOG_TAG, "info-pos:" + position + " info:" + info + " title:" + ((info==null)?"null": info.title));

        ItemViewHolder holder;
        // convertView is never reused: each call inflates a new layout and builds a new holder, so
        // no recycled state carries over from another position.
        convertView = inflater.inflate(R.layout.pindao_item2, null);

        Log.d(LOG_TAG, "height:" + convertView.getHeight() + " itemWidth:" + Configure.itemHeight);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(Configure.itemWidth, Configure.itemHeight);

        convertView.setLayoutParams(lp);

        final View imgArea = convertView.findViewById(R.id.img_area);

        setViewSize(imgArea, Configure.itemWidth);
        
        // The square image area is the cell width minus padding on both sides. For example,
        // itemWidth 120 with editingPaddingPx 10 gives a 100x100 area, so it shrinks when the
        // editing padding is larger.
        if (Configure.isEditing) {
            convertView.setPadding(Configure.editingPaddingPx, Configure.editingPaddingPx,
                       Configure.editingPaddingPx, Configure.editingPaddingPx);
            setViewSize(imgArea, Configure.itemWidth - Configure.editingPaddingPx * 2);
        }
        else{
            convertView.setPadding(Configure.itemPaddingPx, Configure.itemPaddingPx,
                       Configure.itemPaddingPx, Configure.itemPaddingPx);
            setViewSize(imgArea, Configure.itemWidth - Configure.itemPaddingPx * 2);
        }

        holder = new ItemViewHolder(this, (byte) 0);
        holder.titleText = (TextView) convertView.findViewById(R.id.title);
        holder.thumbView = (ImageView) convertView.findViewById(R.id.img);
        holder.badgeView = (ImageView) convertView.findViewById(R.id.cover);
        holder.arrowView = (ImageView) convertView.findViewById(R.id.del);
        
        holder.container = imgArea;
        holder.divider = convertView.findViewById(R.id.img_tie);
        holder.subtitleText = (TextView) convertView.findViewById(R.id.news_num);
        convertView.setTag(holder);
    
        // comm_fuc items without an image take their icon from the parser by pindaoId. The result
        // is stored in info.image, so later getView calls for the same item skip the lookup.
        if (info.image == null && info.kind != null && info.kind.equals("comm_fuc")) {
            info.image = parser.getIconDrawable(info.pindaoId);

            Log.d(LOG_TAG, "into pindaoParser.getCommcImg:" + info.image + " id:" + info.pindaoId);
        }

        holder.titleText.setBackgroundResource(R.drawable.transparent);

        // Three cases: a null title shows "..." with the join picture; the title "none" is a blank
        // slot with the image area and divider hidden; any other title is a normal channel.
        if (info != null && info.title == null) {
            holder.titleText.setText("...");
            holder.thumbView.setBackgroundResource(R.drawable.chanel_picture_join);

        } else if (info != null && info.title != null && info.title.equals("none")) {

            holder.titleText.setText("");
            holder.thumbView.setBackgroundDrawable(null);

            holder.container.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);

        } else if (info != null) {

            if (info.image != null) {
                holder.thumbView.setBackgroundDrawable(info.image);
            }
            
            else{
                holder.thumbView.setBackgroundResource(R.drawable.chanel_picture_nature);
            }
                
            if (info.title != null) {
                holder.titleText.setText("" + info.title);
            }
            else{
                holder.titleText.setText("空");
            }
            
            // A positive sortOrder is shown as a count, for example 3 becomes "3新". Zero or a
            // negative value hides the count view.
            if (info.sortOrder > 0) {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(info.sortOrder + "新");
            } else {
                holder.subtitleText.setVisibility(View.GONE);
            }

        }
        else {            
            holder.titleText.setText("");
            holder.titleText.setBackgroundDrawable(null);
            holder.thumbView.setBackgroundDrawable(null);

            holder.container.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        
        // Selected items keep their position in the grid but their cell is hidden.
        if (info.selected) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        // The delete icon shows only in editing mode. It stays hidden for empty slots and for
        // comm-function kinds that PindaoInfoParser reports as enabled. badgeView and arrowView
        // always share the same visibility.
        int delIconVisiblity = View.GONE;
        
        if (Configure.isEditing) {
            delIconVisiblity = View.VISIBLE;
        }

        if (info == null || info.title == null || info.title.equals("none")
            || (PindaoInfoParser.isCommFuncKind(info.kind) && PindaoInfoParser.isFuncEnabled(context, info.pindaoId))) {
            delIconVisiblity = View.GONE;
        }

        holder.badgeView.setVisibility(delIconVisiblity);
        
        holder.arrowView.setVisibility(delIconVisiblity);
        holder.arrowView.setOnClickListener(new DeleteClickListener(this, position));

        return convertView;
    }

    /**
     * Returns the index of the first empty slot, or the list size if no slot is empty, or 0 for a
     * null or empty list. For example, [A, null, C] gives 1 and [A, B] gives 2.
     */
    public final int findFirstEmptyIndex() {
        int pos = 0;
        
        if (items != null && items.size() > 0) {
            boolean isEmpty = false;
            PindaoItem item = null;
            
            for (int i = 0; i < items.size(); i++) {
                item = (PindaoItem) items.get(i);
                if (item == null || item.title == null || item.title.equals("none")) {
                    pos = i;
                    isEmpty = true;
                    break;
                }
            }
            
            if (!isEmpty) {
                pos = items.size();
            }
        }

        return pos;
    }
    
    /**
     * Removes first and then inserts, so `to` counts positions after the removal. For example,
     * [A,B,C] with moveItem(0,2) gives [B,C] and then [B,C,A]. notifyDataSetChanged makes the grid
     * rebind every cell.
     */
    public final void moveItem(int from, int to) {
        PindaoItem temp = (PindaoItem) getItem(from);

        items.remove(from);
        items.add(to, temp);

        notifyDataSetChanged();
    }
}
