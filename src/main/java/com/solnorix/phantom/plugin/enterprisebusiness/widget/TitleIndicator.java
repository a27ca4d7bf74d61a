package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.utils.display.ScreenUtils;

import java.util.List;

/**
 * Row of tab titles above a ViewPagerCompat, with a line under the current title that follows
 * the pager's scrolling. Tapping a title switches the pager to that page.
 */
public class TitleIndicator extends LinearLayout {

    private final Paint linePaint = new Paint();
    private final int lineHeight;
    private ViewPagerCompat viewPager;
    private int current;
    /**
     * Last pager offset reported while the pager had a width; -1 until then.
     */
    private int scrollX = -1;

    public TitleIndicator(Context context) {
        this(context, null);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(ContextCompat.getColor(context, R.color.ac1));
        lineHeight = ScreenUtils.dp2px(context, 2);
    }

    /**
     * Rebuilds the titles, one per tab, and marks current. Calling it again drops the earlier
     * titles. An empty list leaves no titles and draws no line.
     */
    public void initTitles(int current, List<TabItem> tabs, ViewPagerCompat viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // Final copy so each click listener keeps its own index.
            final int position = i;
            TextView titleView = new TextView(getContext());
            titleView.setText(tabs.get(i).title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TitleIndicator.this.viewPager.setCurrentItem(position);
                }
            });
            // Equal share of the row for every title; dispatchDraw relies on this for tabWidth.
            addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Colours the titles and draws the line under current before any scroll has been reported.
        onSwitched(current);
    }

    /**
     * scrollX is the pager's offset over all pages, (page width + margin) * position + offset.
     */
    public void onScrolled(int scrollX) {
        // Offsets reported before the pager is laid out are all 0 and say nothing.
        if (viewPager != null && viewPager.getWidth() > 0) {
            this.scrollX = scrollX;
            invalidate();
        }
    }

    /**
     * A position outside the tabs leaves every title in color_33.
     */
    public void onSwitched(int position) {
        current = position;
        // Every child must be a TextView, as initTitles adds them; any other child fails this
        // cast.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == current ? R.color.ac1 : R.color.color_33));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // Integer division: 1080 px over 3 tabs gives 360, and any leftover pixels at the right
        // end are never under the line.
        int tabWidth = getWidth() / getChildCount();
        // With a pager width of 1080 and margin 0, pageWidth is 1080. Without a pager it is 0 and
        // the line falls back to current.
        int pageWidth = viewPager == null ? 0 : viewPager.getWidth() + viewPager.getPageMargin();
        // Until the pager has scrolled while laid out, the line sits under the current tab.
        float left = scrollX >= 0 && pageWidth > 0 ? (float) scrollX * tabWidth / pageWidth : current * tabWidth;
        // tabWidth wide, lineHeight (2dp) high, on the bottom edge.
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }

    /**
     * Id, title and fragment class of one tab.
     */
    public static class TabItem {
        public final int id;
        public final String title;
        public final Class<? extends Fragment> fragmentClass;
        /**
         * The fragment the pager shows for this tab, set when the page is created.
         */
        public Fragment fragment;

        public TabItem(int id, String title, Class<? extends Fragment> fragmentClass) {
            this.id = id;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }
}
