package selnotia.pindao;

import android.view.View;

import com.pelsarix.laucher.util.Configure;

final class DeleteClickListener 
implements View.OnClickListener {
    final PindaoGridAdapter adapter;
    final int position;

    DeleteClickListener(PindaoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Acts only in editing mode. Configure.deletePosition is set before the page listener is called,
     * so the position is already stored when that call runs.
     */
    @Override
    public final void onClick(View v) {
        if (Configure.isEditing) {
            Configure.deletePosition = position;
            if (Configure.pageListener != null) {
                Configure.pageListener.onPageScroll(5, -300);
            }
        }
    }
}
