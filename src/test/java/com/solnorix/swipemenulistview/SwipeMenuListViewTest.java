/*
 * Hosts a SwipeMenuListView in a FrameLayout that is set as the activity's content, backed by an
 * ArrayAdapter of strings. calls records header refreshes and footer load-more callbacks in the
 * order they fire. The tests feed raw MotionEvents straight into onTouchEvent to pull the header
 * and use scrollListBy to reach the footer. They idle the main looper so layout passes run before
 * header padding, tip text or footer text is read.
 */
package com.solnorix.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    private Activity activity;
    private FrameLayout parent;
    private SwipeMenuListView list;
    private ArrayAdapter<String> adapter;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list gets a parent because the last test expects setEmpty to put its text view
        // there, as the parent's second child.
        parent = new FrameLayout(activity);
        list = new SwipeMenuListView(activity);
        parent.addView(list);
        activity.setContentView(parent);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                calls.add("refresh");
            }
        });
        list.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                calls.add("loadMore");
            }
        });
    }

    private void fill(int rows) {
        for (int i = 0; i < rows; i++) {
            adapter.add("企业" + i);
        }
        layout();
    }

    /** The activity's window lays the list out. */
    private void layout() {
        // Idling the main looper runs the traversal the window posted, which measures and lays out
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Backs up a little, then drags well past the end, as a fling to the bottom does. */
    private void scrollToBottom() {
        list.scrollListBy(-100);
        for (int i = 0; i < 10; i++) {
            list.scrollListBy(400);
        }
        layout();
    }

    private String footerText() {
        return ((TextView) list.findViewById(SwipeResources.ViewIds.foot_promt)).getText().toString();
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        // The event goes straight to onTouchEvent, bypassing dispatchTouchEvent and interception;
        // it is recycled afterwards because obtain takes events from a pool.
        list.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullingDownPastTheHeaderAndReleasingRefreshes() {
        fill(3);
        // The finger moves 390 px down from y 10, which is expected to pass the refresh threshold,
        // so release calls the listener once and the tips read refreshing.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);

        assertEquals("[refresh]", calls.toString());
        assertEquals(activity.getString(SwipeResources.StringIds.refreshing), list.headerView.tipsText.getText().toString());

        // resetHeader is expected to hide the header again by setting its top padding to minus
        // refreshThreshold.
        list.resetHeader();
        assertEquals(-list.headerView.refreshThreshold, list.headerView.getPaddingTop());
    }

    @Test
    public void aShortPullDoesNotRefresh() {
        fill(3);
        // A 60-pixel pull is expected to stay under the threshold, so release must not refresh.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 60);
        touch(MotionEvent.ACTION_MOVE, 70);
        touch(MotionEvent.ACTION_UP, 70);

        assertTrue(calls.isEmpty());
    }

    @Test
    public void startHeaderRefreshShowsTheSpinnerWithoutCallingTheListener() {
        // A refresh started in code must show the whole header (top padding 0) and the refreshing
        // text without calling the listener.
        list.startHeaderRefresh();

        assertEquals(activity.getString(SwipeResources.StringIds.refreshing), list.headerView.tipsText.getText().toString());
        assertEquals(0, list.headerView.getPaddingTop());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void reachingTheLastRowLoadsMoreOnceThenShowsNoMoreWhenTurnedOff() {
        fill(40);
        scrollToBottom();
        // The second trip to the bottom must not fire loadMore again while loading is in progress,
        // so calls still holds one entry.
        scrollToBottom();
        assertEquals("[loadMore]", calls.toString());
        assertEquals(activity.getString(SwipeResources.StringIds.loading_data), footerText());

        // After loading finishes and the footer is turned off, reaching the bottom must add no
        // call and the footer must show no_more_data.
        list.finishFooterLoading();
        list.setRefreshFooterEnable(false);
        scrollToBottom();

        assertEquals("[loadMore]", calls.toString());
        assertEquals(activity.getString(SwipeResources.StringIds.no_more_data), footerText());
    }

    @Test
    public void setEmptyShowsItsTextInTheParentWhileTheListIsEmpty() {
        list.setEmpty("暂无数据");
        // The empty view is checked after a layout pass while the adapter still has no rows.
        layout();

        TextView empty = (TextView) parent.getChildAt(1);
        assertEquals("暂无数据", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
