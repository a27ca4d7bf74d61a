/*
 * Inflates its layout into itself, finds the left, title and right TextViews, and forwards clicks
 * on the two buttons to whichever OnBtnClickListener is set at click time. Every setter is a
 * direct pass-through to one of those three views.
 */
package com.solnorix.plugincommons.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.plugin.admin.commons.AppResources;
import com.solnorix.plugincommons.widget.titlebar.listener.OnBtnClickListener;

/**
 * Title bar with a left button, a centred title and a right button (layout
 * wlqq_widget_base_title_bar); button clicks go to the OnBtnClickListener.
 */
public class WLQQTitleBarWidget extends FrameLayout {

    private TextView leftBtn;
    private TextView titleText;
    private TextView rightBtn;
    /**
     * Null until setOnBtnClickListener is called; clicks before then are dropped, and a
     * replacement takes effect on the next click.
     */
    private OnBtnClickListener onBtnClickListener;

    public WLQQTitleBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated views as children, which the findViewById
        // calls below rely on.
        LayoutInflater.from(context).inflate(AppResources.Layouts.wlqq_widget_base_title_bar, this);
        // The casts fail at construction if these ids are not TextViews in the layout.
        leftBtn = (TextView) findViewById(AppResources.Ids.left);
        titleText = (TextView) findViewById(AppResources.Ids.title);
        rightBtn = (TextView) findViewById(AppResources.Ids.right);
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onLeftBtnClick(v);
                }
            }
        });
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onRightBtnClick(v);
                }
            }
        });
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    public void setLeftBtnCompoundDrawablePadding(int padding) {
        leftBtn.setCompoundDrawablePadding(padding);
    }

    public void setLeftBtnCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Each drawable keeps its intrinsic size; null clears that side.
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * The size is in pixels.
     */
    public void setTitleTextSize(int size) {
        // Pixels are not scaled by density or font size, so a dp value needs converting first,
        // e.g. with ScreenUtils.dp2px.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    public void setRightBtnVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the button's space.
        rightBtn.setVisibility(visibility);
    }

    public void setRightBtnBackground(Drawable background) {
        rightBtn.setBackgroundDrawable(background);
    }
}
