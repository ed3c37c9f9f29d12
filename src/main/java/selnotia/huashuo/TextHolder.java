/*
 * Caches the title and tip views of one row for the PostListAdapter that owns it.
 */
package selnotia.huashuo;

import android.widget.TextView;

/**
 * 文本框处理助手
 *
 */
final class TextHolder {
	// 容器
	final PostListAdapter owner;
	// 标题
	TextView title = null;
	// 内部提示
	TextView innerTips = null;

	TextHolder(PostListAdapter owner) {
		this.owner = owner;
		this.title = null;
		this.innerTips = null;
	}
}
