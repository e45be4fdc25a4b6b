/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry
 * serves. Attached to an activity it takes over the content view and keeps a menu behind it, on
 * the left; showing the menu slides the content to the right by the menu's width. It opens and
 * closes only through code: no swipe gestures are built (the app turns them off) and no shadow
 * is drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private static final int DURATION = 250;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private View menu;
    private float fadeDegree;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(INVISIBLE);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only a menu on the left is built.
     */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidth(int width) {
    }

    public void setBehindWidth(int width) {
        menuFrame.getLayoutParams().width = width;
        menuFrame.requestLayout();
    }

    /**
     * How far the menu is faded (0 to 1) when it starts to open.
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * Moves the activity's content view into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored: only the content view slides, as with SLIDING_CONTENT, whereas
        // the library's SLIDING_WINDOW moves the whole window, title bar included.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        contentFrame.addView(content);
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        menuFrame.removeAllViews();
        menu = LayoutInflater.from(getContext()).inflate(layoutId, menuFrame, false);
        menuFrame.addView(menu);
    }

    public View getMenu() {
        return menu;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        menuShowing = true;
        menuFrame.setVisibility(VISIBLE);
        menuFrame.setAlpha(1 - fadeDegree);
        menuFrame.animate().alpha(1).setDuration(DURATION);
        contentFrame.animate().translationX(menuFrame.getLayoutParams().width).setDuration(DURATION);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        menuShowing = false;
        contentFrame.animate().cancel();
        if (!animate) {
            contentFrame.setTranslationX(0);
            menuFrame.setVisibility(INVISIBLE);
            return;
        }
        contentFrame.animate().translationX(0).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!menuShowing) {
                    menuFrame.setVisibility(INVISIBLE);
                }
            }
        });
    }
}
