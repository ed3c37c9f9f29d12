/*
 * Holds the sub-views of one grid cell, found once when GridAdapter inflates the cell and kept as
 * its tag, so rebinding skips repeated findViewById lookups.
 */
package selnotia.huashuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 表格条目视图缓存
 *
 */
final class GridItemHolder {
	
	// 所属适配器
	final android.widget.BaseAdapter owner;
	// 标题
	TextView title = null;
	// 内部提示
	TextView innerTips = null;
	// 消息数
	TextView newsNum = null;
	// 图片
	ImageView image = null;
	// 图片所占区域
	View imageArea = null;
	
	GridItemHolder(android.widget.BaseAdapter owner) {
		this.owner = owner;
		this.title = null;
		this.innerTips = null;
		this.newsNum = null;
		this.image = null;
		this.imageArea = null;
	}
}
