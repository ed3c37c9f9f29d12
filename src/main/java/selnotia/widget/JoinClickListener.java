/*
 * Handles the join button of a PindaoPreviewDialog. It builds a PindaoItem from the dialog's kind
 * id, image id and title and adds it through the dialog's PindaoInfoCacher. On success it shows a
 * toast, syncs to the network, hides the join button and broadcasts a list refresh action.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import selnotia.pindao.PindaoItem;
import selnotia.huashuo.R;

import java.util.ArrayList;

final class JoinClickListener implements View.OnClickListener
{
    final PindaoPreviewDialog preview;
    
    
    JoinClickListener(PindaoPreviewDialog dialog)
    {
        preview = dialog;
    }
    
    
    @Override
	public final void onClick(View v)
    {
        // pindaoManager is set only by loadPindaoInfo, so a click before that does nothing.
        if (preview.pindaoManager != null)
        {
            PindaoItem item = new PindaoItem();
            item.pindaoId = preview.kindId;
            item.imageId = preview.imgId;
            item.kind = "huashuo_pd";
            item.title = preview.kind;
            boolean updateFlag = preview.pindaoManager.addPindao(item);

            if (updateFlag)
            {
                // The list is saved only if addPindao returned true; a false from either call
                // skips all feedback, the sync and the broadcast.
                updateFlag = preview.pindaoManager.setPindaoList((ArrayList) null);
            }
            
            if (updateFlag)
            {
                Toast.makeText(preview.context2,
                        preview.context2.getString(R.string.lbbs_join_success), Toast.LENGTH_SHORT).show();

                preview.pindaoManager.syncToNetwork();

                preview.joinView.setVisibility(View.GONE);

                // 触发一个广播动作，让lbbs列表进行刷新；
                String act = preview.context2.getResources().
                    getString(R.string.pindao_list_need_refresh);
                
                Intent it = new Intent(act);
                preview.context2.sendBroadcast(it);

            }
        }
    }
}
