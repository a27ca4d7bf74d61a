/*
 * Shows a popup that fills the screen, with an optional title over a list of call entries, and
 * closes when the cover view or the cancel button is tapped. The constructor inflates the layout,
 * builds the adapter from the given data and sets up the window: size, focus, animation and a
 * tinted background. updateData later changes the title and hands new data to the same adapter, so
 * one instance can be shown again with new contents.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.adapter.CallPhoneAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.CallPhoneData;

import java.util.List;

/**
 * @desc 底部弹出层
 */
public class CallPhonePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Hidden whenever the title is empty, so the list moves up into the title's space.
     */
    private final TextView titleView;
    private final CallPhoneAdapter adapter;
    private final Activity activity;

    public CallPhonePopupWindow(Activity activity, String title, List<CallPhoneData> callPhoneData) {
        super(activity);
        this.activity = activity;
        View contentView = View.inflate(activity, R.layout.pop_window_call_phone, null);
        View coverView = contentView.findViewById(R.id.v_cover);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        setTitle(title);

        ListView dataView = (ListView) contentView.findViewById(R.id.lv_data);
        // The adapter is given Intent.ACTION_DIAL, the standard action that opens the dialer with
        // a number filled in and does not place the call itself.
        adapter = new CallPhoneAdapter(activity, callPhoneData, Intent.ACTION_DIAL);
        dataView.setAdapter(adapter);

        TextView cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        // Taps on the cover view and on the cancel button both end in dismiss().
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        // MATCH_PARENT in both directions makes the popup cover the whole window, and the color
        // background below fills it.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable, so key events such as back go to the popup while it is showing.
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.AnimBottom);
        int color = ContextCompat.getColor(activity, R.color.color_pop);
        setBackgroundDrawable(new ColorDrawable(color));
        setOnDismissListener(this);
    }

    public void updateData(String title, List<CallPhoneData> data) {
        setTitle(title);
        adapter.setData(data);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * A null or empty title sets the view to GONE. Any other title sets the text and makes the
     * view VISIBLE again, so updateData can switch between the two states on one instance.
     */
    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {

    }

}
