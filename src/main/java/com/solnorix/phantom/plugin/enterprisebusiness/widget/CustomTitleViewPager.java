/*
 * Combines a TitleIndicator tab strip with a ViewPagerCompat of fragments and keeps the two in
 * step. setup builds a FragmentTabAdapter on the host activity's support FragmentManager,
 * registers this view as page listener and opens on currentPosition. Scroll callbacks move the
 * indicator by pixel offset. Selection callbacks switch its tab, record the position and notify an
 * optional PageSelectListener. The adapter reads pages from the fragments list held by the outer
 * view and writes each live fragment back into its TabItem.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.utils.LogUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public class CustomTitleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    private List<Fragment> fragments;
    private TitleIndicator indicator;
    private ViewPagerCompat viewPager;
    /**
     * Kept across setup calls, so a repeated setup reopens the last selected page.
     */
    protected int currentPosition;
    private PageSelectListener pageSelectListener;

    public interface PageSelectListener {
        void onPageChanged(int pageIndex);
    }


    public CustomTitleViewPager(@NonNull Context context) {
        super(context);
        initView();
    }

    public CustomTitleViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomTitleViewPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_title_viewpager, this);
        indicator = (TitleIndicator) view.findViewById(R.id.pager_indicator);
        viewPager = (ViewPagerCompat) view.findViewById(R.id.pager_content);
    }

    public void setup(List<Fragment> fragments, List<TitleIndicator.TabItem> tabs) {
        // If either list is null or empty, nothing changes. The page count comes from tabs while
        // getItem indexes fragments, so fragments needs at least as many entries as tabs.
        if (fragments == null || tabs == null || fragments.isEmpty() || tabs.isEmpty()) {
            return;
        }
        this.fragments = fragments;
        // The cast requires the view's Context to be a FragmentActivity, otherwise a
        // ClassCastException is thrown.
        FragmentTabAdapter adapter = new FragmentTabAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        // taken off first, so a repeated setup does not add it twice
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // A limit equal to the tab count keeps every created page alive instead of destroying
        // off-screen ones.
        viewPager.setOffscreenPageLimit(tabs.size());
        // The indicator is set up before setCurrentItem so both start on the same position.
        indicator.initTitles(currentPosition, tabs, viewPager);
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Converts page index plus offset into an absolute scroll x, where each page spans the
        // pager width plus the page margin. For example, width 1080, margin 0, position 1 and
        // offset 270 give 1350.
        indicator.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onSwitched(position);
        currentPosition = position;
        if (pageSelectListener != null) {
            pageSelectListener.onPageChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.logWarn("onPageScrollStateChanged");
    }

    public void setPageSelectListener(PageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /**
     * Declared as an inner class so getItem reads the outer fragments field, including a list
     * replaced by a later setup.
     */
    public class FragmentTabAdapter extends FragmentPagerAdapter {
        private final List<TitleIndicator.TabItem> tabs;

        public FragmentTabAdapter(FragmentManager fm, List<TitleIndicator.TabItem> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // 返回 POSITION_NONE，刷新数据时所有页面都会重新创建
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The tab list alone decides how many pages the pager shows.
            return CollectionUtils.isEmpty(tabs) ? 0 : tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held by the FragmentManager for this position
            // when one exists, otherwise the one from getItem. Storing it on the TabItem gives the
            // tab the fragment that is actually shown.
            Fragment item = (Fragment) super.instantiateItem(container, position);
            tabs.get(position).fragment = item;
            return item;
        }

    }
}
