package selnotia.richtext;

import android.content.Intent;
import android.widget.TextView;

import selnotia.widget.CommTextView;

/**
 * Each subclass is both a registrable prototype through the no-arg constructor and, through
 * create(), a per-link instance bound to a view, info and range.
 */
public abstract class BaseCsParser {
	protected static String TAG = "COMM_CS";
	
	protected TextView view = null;
	protected int start = -1;
	protected int end = -1;
	protected ShareInfo info = null;
	
	/**
	 * True only when bound to a CommTextView that reports isCollapsible(). Subclasses use it to
	 * choose how they react to a click.
	 */
	protected boolean interactive = false;

	public BaseCsParser(){
		this.view = null;
		this.info = null;
		this.start = 0;
		this.end = 0;
	}

	public BaseCsParser(TextView view, ShareInfo info, int start, int end) {
		super();
		this.view = view;
		this.info = info;
		this.start = start;
		this.end = end;
		
		if( view!= null && this.view instanceof CommTextView ){
			if( ((CommTextView)this.view).isCollapsible() )
				interactive = true;
		}
	}
	
	public abstract String getLabel();
	public abstract BaseCsParser create(TextView view, ShareInfo info, int start, int end);
	public abstract void onClick();
	public abstract Intent createIntent();
}
