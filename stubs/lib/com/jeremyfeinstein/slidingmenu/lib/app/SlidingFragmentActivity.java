// Stand-in for the SlidingMenu library (an outside widget library, not served by a registry): a FragmentActivity
// whose content and behind views end up in one SlidingMenu. The content view is set as usual (so window features can
// still be requested before it), and moved into the menu in onPostCreate.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu menu;
    private View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (content != null && content.getParent() instanceof ViewGroup && menu.getParent() == null) {
            ViewGroup parent = (ViewGroup) content.getParent();
            parent.removeView(content);
            menu.setContent(content);
            parent.addView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public SlidingMenu getSlidingMenu() {
        return menu;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        content = view;
        super.setContentView(view);
    }

    public void setBehindContentView(View view) {
        menu.setMenu(view);
    }
}
