/*
 * Opens a DatePickerPopup on a start date and lays its content view out at a fixed 480x800 so the
 * wheels get real heights. It turns the year, month and day wheels with simulated drags, then
 * confirms or cancels. The listener records each picked date as "year-month-day" with a 1-based
 * month, and the tests compare that list.
 */
package com.solnorix.plugin.admin.commons.widget.datepicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solnorix.plugin.admin.commons.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatePickerPopupTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> picked = new ArrayList<>();
    private DatePickerPopup popup;

    /**
     * month is 1-based here and is turned into Calendar's 0-based month.
     */
    private void open(int year, int month, int day) {
        Calendar start = Calendar.getInstance();
        start.set(year, month - 1, day);
        popup = new DatePickerPopup(activity, start, "选择日期");
        popup.setOnDateSetListener(new DatePickerPopup.OnDateSetListener() {
            @Override
            public void onDateSet(Calendar calendar) {
                picked.add(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                        + calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
        View content = popup.getContentView();
        // The popup is never shown in a window, so without this explicit measure and layout its
        // wheels would have height 0, and drag would compute a row height of 0.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
    }

    /** Drags the wheel by whole rows: positive rows move to later items (finger going up). */
    private void drag(int wheelId, int rows) {
        WheelView wheel = (WheelView) popup.getContentView().findViewById(wheelId);
        // A fifth of the wheel's height is one row, so drag assumes five visible rows.
        int rowHeight = wheel.getHeight() / 5;
        float y = wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down at the wheel's middle, then a move by rows times the row height, upward when rows
        // is positive, then up at that same point.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y - rows * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y - rows * rowHeight, 0));
    }

    private void confirm() {
        popup.getContentView().findViewById(AppResources.Ids.btn_confirm).performClick();
    }

    @Test
    public void confirmReturnsTheDateTheWheelsWereTurnedTo() {
        open(2020, 5, 10);
        // years run downwards from 2030
        drag(AppResources.Ids.wv_birth_year, 1);
        drag(AppResources.Ids.wv_birth_month, 2);
        drag(AppResources.Ids.wv_birth_day, -3);
        // From 2020-5-10: one row later in the descending years gives 2019, two months later gives
        // 7, and three days earlier gives 7, so the result is [2019-7-7].
        confirm();

        assertEquals("[2019-7-7]", picked.toString());
    }

    @Test
    public void aShorterMonthCutsTheDayToItsLastDay() {
        open(2019, 3, 31);
        // From 2019-3-31, one month earlier is February 2019, which has 28 days, so the day is
        // expected to clamp to 28.
        drag(AppResources.Ids.wv_birth_month, -1);
        confirm();

        assertEquals("[2019-2-28]", picked.toString());
    }

    @Test
    public void cancelReturnsNothing() {
        open(2020, 5, 10);
        // Cancel is clicked without confirm, so the listener must never fire.
        popup.getContentView().findViewById(AppResources.Ids.iv_cancle).performClick();

        assertEquals("[]", picked.toString());
    }
}
