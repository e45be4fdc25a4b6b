/*
 * A vertical picker view that draws an adapter's items as fixed-height rows around a centered
 * current item, and changes that item as the user drags. Touch events add up to a pixel offset.
 * Each full row dragged becomes a setCurrentItem call, which tells every registered listener
 * synchronously and then redraws. onDraw uses the adapter, the current item and the offset to
 * place the text. The optional center drawable is painted under the text and the gradient shadows
 * over it. The measured height is visibleItems rows, so changing that count asks for a new layout.
 */
package com.jalrodex.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动换项，当前项居中显示，换项时通知监听
 */
public class WheelView extends View {

    private final int itemHeight = ScreenUtils.dp2px(40);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private ArrayWheelAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private float lastY;
    /**
     * Pixel shift of the rows from their rest position, positive when dragged down. ACTION_MOVE
     * keeps it within one row either way, and release sets it back to 0.
     */
    private float scrollingOffset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public ArrayWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(ArrayWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 超出范围的位置忽略；位置变了才通知监听
     */
    public void setCurrentItem(int index) {
        // A null adapter, an index outside 0..count-1, or the index that is already current all
        // return here without notifying. Listeners therefore see only real changes.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The height is derived from visibleItems in onMeasure, so a new count needs a new measure
        // pass, not just a redraw.
        requestLayout();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void setShadowColor(int start, int middle, int end) {
        int[] colors = {start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows of height. resolveSize then lets an exact parent size win and
        // lets an at-most size cap it. The result is passed on as EXACTLY, so super keeps that
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resolveSize(itemHeight * visibleItems, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
            centerDrawable.draw(canvas);
        }
        if (viewAdapter != null) {
            paint.setColor(viewAdapter.getTextColor());
            paint.setTextSize(viewAdapter.getTextSize());
            // One more than half the visible rows on each side: with 5 visible, half is 3, so rows
            // currentItem-3 to currentItem+3 are drawn and a row sliding in during a drag is
            // already painted. Indices below 0 or past the end are passed too; only rows the
            // adapter returns text for are drawn.
            int half = visibleItems / 2 + 1;
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                CharSequence text = viewAdapter.getItemText(i);
                if (text != null) {
                    // Row i sits (i - currentItem) rows from the center, shifted by the drag
                    // offset. Subtracting half of descent plus ascent (ascent is negative) moves
                    // the baseline so the glyphs are centered on that point.
                    float y = centerY + (i - currentItem) * itemHeight + scrollingOffset - (paint.descent() + paint.ascent()) / 2;
                    canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
                }
            }
        }
        // Covers the rows above and below the center one: with 5 visible, 2 rows on each side.
        int shadowHeight = itemHeight * (visibleItems / 2);
        if (topShadow != null) {
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag once it has started
                // here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero, so the item changes only after a full row has
                // been dragged. With 40 px rows, dragging up 50 px gives -50/40 = -1 and a target
                // of currentItem+1. The offset then becomes -50 + 40 = -10, so the text does not
                // jump.
                int target = itemNear((int) (scrollingOffset / itemHeight));
                scrollingOffset -= (currentItem - target) * itemHeight;
                setCurrentItem(target);
                // At the first or last item the target is clamped and the offset is not reduced,
                // so this cap limits the pull past the end to one row.
                scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, scrollingOffset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release rounds at half a row. An offset beyond itemHeight/2 moves one item in
                // its direction (positive, dragged down, means the previous item); otherwise the
                // item stays.
                if (Math.abs(scrollingOffset) > itemHeight / 2) {
                    setCurrentItem(itemNear((int) Math.signum(scrollingOffset)));
                }
                scrollingOffset = 0;
                break;
        }
        invalidate();
        // Returning true for every event, ACTION_DOWN included, is what sends the rest of the
        // gesture's MOVE and UP events here.
        return true;
    }

    /**
     * 向下拖过steps项后的位置，不超出首尾
     */
    private int itemNear(int steps) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // Positive steps move toward the start, and the result is clamped to 0..count-1. With no
        // adapter or no items it returns 0. For example, current 4 of 5 items with steps -2 gives
        // min(4, 6) = 4.
        return Math.max(0, Math.min(count - 1, currentItem - steps));
    }
}
