/*
 * A full-screen popup with three wheels for year (2030 down to 1970), month and day. It starts at
 * the given Calendar's date, or at today when that Calendar is null. selectedYear, selectedMonth
 * (0-based) and selectedDay follow the wheels. When the year or month changes, the month length is
 * recomputed and the day wheel is rebuilt if its item count differs. Confirm builds a new Calendar
 * from those three fields and passes it to the OnDateSetListener. Both confirm and the cancel icon
 * dismiss the popup. highlightSelectedItem enlarges the centred label.
 */
package com.solnorix.plugin.admin.commons.widget.datepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.admin.commons.text.StringConcat;
import com.solnorix.plugin.admin.commons.AppResources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Holds the caller's Calendar object itself, and initYearWheel writes the clamped year into
     * it.
     */
    private volatile Calendar calendar;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelItemAdapter yearAdapter;
    private WheelItemAdapter monthAdapter;
    private WheelItemAdapter dayAdapter;
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedTextSize = 24;
    private int normalTextSize = 14;
    /**
     * Stays -1 until the first updateDayWheel call. While it is not positive, initDayWheel uses
     * the length of the calendar's month instead.
     */
    private int maxDayOfMonth = -1;

    private Button confirmButton;
    private OnDateSetListener dateSetListener;
    private Context context;

    public DatePickerPopup(Context context, Calendar calendar, String title) {
        super(context);
        this.context = context;
        this.calendar = calendar;
        View view = View.inflate(context, AppResources.Layouts.datepicker_view_changebirth, null);

        yearWheel = (WheelView) view.findViewById(AppResources.Ids.wv_birth_year);
        monthWheel = (WheelView) view.findViewById(AppResources.Ids.wv_birth_month);
        dayWheel = (WheelView) view.findViewById(AppResources.Ids.wv_birth_day);

        TextView tv_title = (TextView) view.findViewById(AppResources.Ids.tv_title);
        ImageView iv_cancel = (ImageView) view.findViewById(AppResources.Ids.iv_cancle);
        confirmButton = (Button) view.findViewById(AppResources.Ids.btn_confirm);


        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }


        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));


        confirmButton.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);


        // Order matters: initYearWheel replaces a null calendar, and the month and day wheels then
        // read from it.
        initYearWheel();
        initMonthWheel();
        initDayWheel();


        yearWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChangeStarted(WheelView wheel) {

            }

            @Override
            public void onChangeFinished(WheelView wheel) {
                String item = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedItem(item, yearAdapter);
                // Year labels are plain numbers with no suffix, so they parse directly.
                selectedYear = Integer.parseInt(item);

                updateDayWheel();

            }
        });

        monthWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChangeStarted(WheelView wheel) {

            }

            @Override
            public void onChangeFinished(WheelView wheel) {
                String item = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedItem(item, monthAdapter);
                // month labels end with a one-character suffix
                selectedMonth = Integer.parseInt(item.substring(0, item.length() - 1)) - 1;
                updateDayWheel();

            }
        });

        // selectedDay is updated while scrolling as well as when the scroll finishes.
        dayWheel.addScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrolled(WheelView wheel, int deltaY, int oldValue) {
                String item = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedItem(item, dayAdapter);
                selectedDay = Integer.parseInt(item.substring(0, item.length() - 1));

            }
        });

        dayWheel.addChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChangeStarted(WheelView wheel) {

            }

            @Override
            public void onChangeFinished(WheelView wheel) {
                String item = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedItem(item, dayAdapter);
                selectedDay = Integer.parseInt(item.substring(0, item.length() - 1));
            }
        });


    }

    /**
     * Computes the month length from day 1, so a current day such as the 31st cannot roll the
     * Calendar into the next month. Example: year 2024 with month index 1 gives 29. If the day
     * wheel had 31 items, a selected day of 31 is clamped to 29 and the wheel is rebuilt.
     */
    private void updateDayWheel() {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(Calendar.YEAR, selectedYear);
        cal.set(Calendar.MONTH, selectedMonth);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int dayCount = cal.getActualMaximum(Calendar.DATE);
        maxDayOfMonth = dayCount;
        if (dayCount != days.size()) {
            // When the count has not changed, the wheel and selectedDay are left as they are.
            selectedDay = selectedDay > dayCount ? dayCount : selectedDay;
            initDayWheel();
        }
    }

    private void initYearWheel() {
        // Years are listed newest first, so index 0 is 2030.
        for (int i = 2030; i >= 1970; i--) {
            years.add(String.valueOf(i));
        }
        if (calendar == null) {
            this.calendar = Calendar.getInstance(Locale.CHINA);
        }

        int year = calendar.get(Calendar.YEAR);

        // Example: a year of 2035 becomes 2030 and 1965 becomes 1970, so indexOf always finds a
        // match.
        year = year > 2030 ? 2030 : year;
        year = year < 1970 ? 1970 : year;
        calendar.set(Calendar.YEAR, year);

        selectedYear = year;
        int index = years.indexOf(String.valueOf(year));

        yearAdapter = new WheelItemAdapter(context, years, index, selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);

        yearWheel.setCurrentItem(index);

    }

    private void initMonthWheel() {
        months.clear();
        for (int i = 1; i <= 12; i++) {
            months.add(getMonthLabel(i));
        }


        selectedMonth = calendar.get(Calendar.MONTH);
        // Calendar months are 0-based and labels are 1-based, hence the +1.
        String currentMonthLabel = getMonthLabel(selectedMonth + 1);
        int index = months.indexOf(currentMonthLabel);

        monthAdapter = new WheelItemAdapter(context, months, index, selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);

        monthWheel.setCurrentItem(index);

    }

    private void initDayWheel() {
        days.clear();
        // Example: on the first build, maxDayOfMonth is -1, so a March calendar gives 31 days.
        int daysOfMonth = maxDayOfMonth > 0 ? maxDayOfMonth : calendar.getActualMaximum(Calendar.DATE);

        for (int i = 1; i <= daysOfMonth; i++) {
            days.add(getDayLabel(i));
        }

        // The first build takes the calendar's day. Later rebuilds keep selectedDay, which
        // updateDayWheel has already clamped to the new length.
        selectedDay = selectedDay > 0 ? selectedDay : calendar.get(Calendar.DAY_OF_MONTH);

        String currentDayLabel = getDayLabel(selectedDay);
        final int index = days.indexOf(currentDayLabel);

        dayAdapter = new WheelItemAdapter(context, days, index, selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(index);

    }


    private String getDayLabel(int day) {
        // Listeners parse labels back by dropping the last character, so the apc_day and apc_month
        // strings must each be exactly one character.
        return StringConcat.concat(String.valueOf(day), context.getString(AppResources.Strings.apc_day));
    }

    private String getMonthLabel(int month) {
        return StringConcat.concat(String.valueOf(month), context.getString(AppResources.Strings.apc_month));
    }


    public void setOnDateSetListener(OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }


    @Override
    public void onClick(View v) {
        // Only the confirm button calls the listener; any other click just dismisses. Only date
        // fields are set, so the time of day is the current one.
        if (v == confirmButton && dateSetListener != null) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.set(Calendar.YEAR, selectedYear);
            calendar.set(Calendar.MONTH, selectedMonth);
            calendar.set(Calendar.DAY_OF_MONTH, selectedDay);

            dateSetListener.onDateSet(calendar);
        }

        this.dismiss();
    }


    /**
     * Matches labels by text against the item views the adapter returns, enlarging each match and
     * shrinking all the others.
     */
    public void highlightSelectedItem(String item, WheelItemAdapter adapter) {
        ArrayList<View> arrayText = adapter.getItemViews();
        int maxtext = arrayText.size();
        for (int i = 0; i < maxtext; i++) {
            TextView txt = (TextView) arrayText.get(i);

            if (item.equals(txt.getText().toString())) {
                txt.setTextSize(selectedTextSize);
            } else {
                txt.setTextSize(normalTextSize);
            }
        }
    }


    private class WheelItemAdapter extends AbstractWheelAdapter {
        ArrayList<String> items;

        protected WheelItemAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, AppResources.Layouts.datepicker_item_birth_year, 0, currentItem, maxsize, minsize);
            // Keeps the list it is given rather than a copy. initDayWheel clears and refills days
            // before creating a new adapter, so the old adapter sees those changes until it is
            // replaced.
            this.items = list;
            setItemTextResource(AppResources.Ids.tempValue);
        }


        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index) + "";
        }
    }

    public interface OnDateSetListener {
        public void onDateSet(Calendar calendar);
    }
}
