/*
 * Lays the content at full width and the menu just past its right edge, then scrolls the whole row
 * horizontally to uncover the menu. MenuAdapter creates and rebinds it, and the list passes touch
 * events to handleTouch, which tracks the drag from its touch-down point and scroll offset and
 * snaps open or closed on release. open records the snapped state until close() resets it.
 */
package com.solnorix.swipemenulistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row: the adapter's view with the menu laid out just past its right edge. Dragging left
 * scrolls the row to uncover the menu; on release it opens when more than half is uncovered.
 */
public class SwipeItemView extends FrameLayout implements ListItemHolder {

    private View contentView;
    private final SwipeMenu menuView;
    private int position;
    private boolean open;
    private float downX;
    /**
     * Scroll offset at touch-down, so a drag on an already open row continues from menuWidth.
     */
    private int downScrollX;

    public SwipeItemView(Context context, View contentView, SwipeMenu menuView) {
        super(context);
        this.contentView = contentView;
        this.menuView = menuView;
        addView(contentView);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Swaps in the view the wrapped adapter returned when it did not reuse the old one.
     */
    void setContentView(View view) {
        if (view != contentView) {
            removeView(contentView);
            contentView = view;
            // Index 0 keeps the content below the menu in drawing order, as in the constructor.
            addView(contentView, 0);
        }
    }

    void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = contentView.getMeasuredHeight();
        // UNSPECIFIED width lets the menu take the width of its items; its height is made exactly
        // the content's height.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }

    public boolean handleTouch(MotionEvent ev) {
        int menuWidth = menuView.getWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // E.g. touch-down at x 300 with scroll 0 and the finger now at 220 gives x = 80;
                // dragging right goes negative and clamps to 0.
                int x = downScrollX + (int) (downX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // E.g. menuWidth 200: scroll 120 opens, scroll 100 closes; with menuWidth 0 the
                // row always closes.
                if (menuWidth > 0 && getScrollX() > menuWidth / 2) {
                    open = true;
                    scrollTo(menuWidth, 0);
                } else {
                    close();
                }
                break;
        }
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
        scrollTo(0, 0);
    }
}
