/*
 * Gives BaseDialog a content view from a one-button layout and keeps that button so setButtonText
 * and setHighLight can restyle it. Both setters need createContentView to have run first, since
 * middleButton is assigned only there.
 */
package com.solnorix.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solnorix.dialog.DialogResources.ColorRes;
import com.solnorix.dialog.DialogResources.IdRes;
import com.solnorix.dialog.DialogResources.LayoutRes2;
import com.solnorix.dialog.DialogResources.StringRes2;
import com.solnorix.dialog.listener.SingleButtonListener;

/**
 * Dialog with one middle button; a click dismisses first, then reports to a SingleButtonListener.
 */
public class SingleButtonDialog extends BaseDialog {

    private Button middleButton;

    public SingleButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected View createContentView(Context context) {
        View root = LayoutInflater.from(context).inflate(LayoutRes2.wlqq_dialog_single_btn, null);
        // The button sits inside a container, so it is found in two steps: first the container by
        // dialog_btn_middle, then the button by dialog_btn within it.
        middleButton = (Button) root.findViewById(IdRes.dialog_btn_middle).findViewById(IdRes.dialog_btn);
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A listener that is null or of another DialogListener type gets no call, but the
                // dialog still closes.
                if (listener instanceof SingleButtonListener) {
                    ((SingleButtonListener) listener).onClick(SingleButtonDialog.this, v);
                }
            }
        });
        return root;
    }

    /**
     * Empty or null text falls back to the default middle label.
     */
    public void setButtonText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            middleButton.setText(getContext().getString(StringRes2.dialog_default_middle_btn));
        } else {
            middleButton.setText(text);
        }
    }

    public void setHighLight(boolean highLight) {
        // Passing false leaves the button's current color unchanged.
        if (highLight) {
            middleButton.setTextColor(getContext().getResources().getColor(ColorRes.wlqq_high_light_text_color));
        }
    }
}
