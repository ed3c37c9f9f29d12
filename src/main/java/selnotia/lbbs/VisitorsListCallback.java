/*
 * Drives one visitors-list request. onRequestStart picks the loading display from how many
 * visitors are already loaded, onResponse appends parsed visitors and advances paging, and
 * onRequestEnd either rebuilds the list on a background thread or shows an error suited to a first
 * or later page.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import selnotia.image.RecycleSafeDrawable;
import selnotia.http.RequestCallback;
import selnotia.pindao.MemberItem;
import selnotia.sns.FeedAdapter;

final class VisitorsListCallback
	implements RequestCallback
{
	final LbbsMainVisitorsActivity activity;

	VisitorsListCallback(LbbsMainVisitorsActivity activity)
	{
		this.activity = activity;
	}

    public void onRequestStart()
    {
        // loadState holds the count already loaded; 0 means a first load, which gets the full
        // loading view instead of the footer.
        activity.loadState = activity.dataList != null ? activity.dataList.size() : 0;

        activity.loadResultView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.loadingLayout.hideAll();

        if(activity.loadState <= 0)
            activity.loadingView.setVisibility(View.VISIBLE);
        else
            activity.loadingLayout.hideAll();
    }

    public boolean onRequestEnd(JSONObject json)
    {
    	try {
			activity.loadingView.setVisibility(View.GONE);
			activity.loadingLayout.hideAll();

			if (json != null && json.getBoolean("ret")) {
				// On success the grouping and adapter build run on a new thread, and
				// AdapterSetupRunnable posts the list rebinding back through the handler.
				new CallbackThread(activity, new AdapterSetupRunnable(this)).start();
			} else {
				activity.loadingLayout.hideAll();
				// A failed first load shows the error text, the result view and an empty
				// FeedAdapter in place of the list.
				if (activity.loadState <= 0) {
					String errMsg = json != null ? "\u539f\u56e0\uff1a" + json.getString("msg") : "";
					activity.retInfo.setText((new StringBuilder()).append("\u65e0\u6cd5\u83b7\u53d6\u9891\u9053\u8bbf\u5ba2\uff01").append(errMsg).toString());
					activity.loadResultView.setVisibility(View.VISIBLE);
					activity.listView.setAdapter(new FeedAdapter(activity, null));
				} else if (json != null && json.optBoolean("not_have")) {
					activity.pageIndex = -2;
					activity.loadingLayout.hideAll();
				} else {
					String errMsg = json != null ? "\u539f\u56e0\uff1a"
							+ json.getString("msg") : "";
					activity.loadingLayout.showError((new StringBuilder())
							.append("\u83b7\u53d6\u9891\u9053\u8bbf\u5ba2\u5217\u8868\u5931\u8d25!").append(errMsg)
							.toString());
				}
			}
		} catch (Exception exception) {
			// Exceptions, such as a missing "ret" or "msg", are only logged, and the loading view
			// is then hidden as on the other paths.
			Log.d(LbbsMainVisitorsActivity.logTag, (new StringBuilder()).append("").append(
					exception.getLocalizedMessage()).toString());
		}
		activity.loadingView.setVisibility(View.GONE);
		return false;
    }

    public boolean onResponse(JSONObject json)
    {
         try
        {
            if(json != null && json.getBoolean("ret"))
            {
                JSONArray list = json.getJSONArray("list");
                // Visitors are appended to dataList, which is created on the first successful
                // reply.
                if(activity.dataList == null)
                    activity.dataList = new ArrayList<MemberItem>();
                for(int i = 0; i < list.length(); i++)
                {
                    JSONObject item = list.getJSONObject(i);
                    MemberItem visitor = new MemberItem();
                    visitor.memberId = item.getString("uid");
                    visitor.name = item.getString("name");
                    // The reply's "distance" is stored in lastSeen and "save_time" in joinTime,
                    // both read as longs.
                    visitor.lastSeen = item.getLong("distance");
                    visitor.photoUrl = item.getString("tx_id");
                    visitor.joinTime = item.getLong("save_time");
                    // loadImage gets a callback, so the avatar can be replaced later by
                    // AvatarLoadCallback.
                    android.graphics.Bitmap avatar = activity.imageLoader.loadImage(visitor.photoUrl, new AvatarLoadCallback(this, visitor));
                    // The default bitmap covers an avatar that is not ready yet;
                    // AvatarLoadCallback may replace it later.
                    visitor.avatarDrawable = new RecycleSafeDrawable(avatar == null ? activity.imageLoader.defaultBitmap : avatar);
                    activity.dataList.add(visitor);
                }

                // A short page ends paging: with pageLength 20, 15 items set pageIndex to -2,
                // while 20 items advance it and show read-more.
                if(list.length() < activity.pageLength)
                    activity.pageIndex = -2;
                else
                {
                    activity.pageIndex++;
                    activity.loadingLayout.showReadMore();
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }
}
