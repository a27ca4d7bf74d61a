/*
 * Shows an application status line and a tips line, inflated from view_apply_status by every
 * constructor. setStatus sets the status text, resolves its colour and installs or clears a click
 * listener on it. setTips sets only the tips text. The two setters are independent and may be
 * called in any order.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.enterprisebusiness.R;

public class ApplyStatusView extends FrameLayout {
    private TextView statusText;
    private TextView tipsText;

    public ApplyStatusView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ApplyStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ApplyStatusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_apply_status, this);
        statusText = (TextView) view.findViewById(R.id.tv_apply_status);
        tipsText = (TextView) view.findViewById(R.id.tv_current_status);
    }

    /**
     * colorRes must be a colour resource id, not a colour value, because it is resolved through
     * ContextCompat.getColor.
     */
    public void setStatus(String status, int colorRes, OnClickListener clickListener) {
        statusText.setText(status);
        statusText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        // Passing null clears any listener left from an earlier call, so the status text stops
        // responding to taps.
        if (clickListener == null) {
            statusText.setOnClickListener(null);
        } else {
            statusText.setOnClickListener(clickListener);
        }
    }

    public void setTips(String tips) {
        tipsText.setText(tips);
    }
}
