// Stand-in for the SlidingMenu library (an outside widget library, not served by a registry): a behind view (the menu)
// and a content view; the menu is shown, hidden and toggled, and its opened and closed listeners are called. The other
// short member names are the ones the app's code calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public interface OnClosedListener {
        void onClosed();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private View behind, content;
    private boolean showing;
    private float behindOffset = 0.35f;
    private int touchMode;
    private OnClosedListener closedListener;
    private OnOpenedListener openedListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMenu(View v) {
        if (behind != null) removeView(behind);
        behind = v;
        addView(v, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setVisibility(showing ? VISIBLE : GONE);
    }

    public void setContent(View v) {
        if (content != null) removeView(content);
        content = v;
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Sets the menu to slide from the left (the only mode of this stand-in). */
    public void g() { }
    /** The shadow drawn beside the content. */
    public void setShadowDrawable(int drawableRes) { if (content != null) content.setBackgroundResource(drawableRes); }
    /** Shadow width from the app's dimension default (none here). */
    public void f() { }
    /** The part of the screen that the content keeps while the menu shows, as a fraction of the width. */
    public void b(float offset) { behindOffset = offset; }
    /** Touch mode (1: full screen). */
    public void setTouchModeAbove(int mode) { touchMode = mode; }
    /** Fade degree of the menu (none drawn here). */
    public void a(float degree) { }
    public void a(f listener) { }
    public void setOnClosedListener(OnClosedListener listener) { closedListener = listener; }
    public void setOnOpenedListener(OnOpenedListener listener) { openedListener = listener; }

    public boolean isMenuShowing() { return showing; }

    /** Shows the menu. */
    public void showMenu(boolean animate) {
        if (showing) return;
        showing = true;
        if (behind != null) behind.setVisibility(VISIBLE);
        if (content != null) content.setTranslationX(getWidth() * (1 - behindOffset));
        if (openedListener != null) openedListener.onOpened();
    }

    /** Shows the content, hiding the menu. */
    public void showContent(boolean animate) {
        if (!showing) return;
        showing = false;
        if (behind != null) behind.setVisibility(GONE);
        if (content != null) content.setTranslationX(0);
        if (closedListener != null) closedListener.onClosed();
    }

    /** While the menu shows, a touch on the part of the content left on the screen takes the content back. */
    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return showing && content != null && ev.getX() >= content.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        if (!showing) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == android.view.MotionEvent.ACTION_UP) showContent(true);
        return true;
    }

    /** Toggles the menu. */
    public void toggle() {
        if (showing) showContent(true); else showMenu(true);
    }
}
