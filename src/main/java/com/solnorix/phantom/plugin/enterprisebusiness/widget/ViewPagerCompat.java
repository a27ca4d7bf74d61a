/*
 * Passes page-change events from ViewPager's single listener slot on to any number of listeners
 * kept in a list. Both constructors call init, which installs one forwarding listener through
 * super.setOnPageChangeListener. That listener passes each scroll, select and state event to every
 * listened-for entry in insertion order.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that hands page changes to several listeners; this ViewPager version keeps only one.
 */
public class ViewPagerCompat extends ViewPager {

    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();

    public ViewPagerCompat(Context context) {
        super(context);
        init();
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The forwarder takes the one slot ViewPager has, so a later outside call to
        // setOnPageChangeListener on this pager would replace it and the list would stop receiving
        // events.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Listeners are called in the order added; adding one twice calls it twice.
     */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        // List.remove drops only the first matching entry, so a listener added twice still gets
        // one call per event after one removal.
        pageChangeListeners.remove(listener);
    }
}
