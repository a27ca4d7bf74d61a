/*
 * Supplies the body of a two-button dialog: createContentView, called from the BaseDialog
 * constructor, inflates the two-button layout, keeps both buttons and wires their clicks to the
 * inherited listener. Text setters fall back to default strings, and colour setters apply at once.
 * setHighLightPosition recolours one button, so whichever colour call comes last wins.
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
import com.solnorix.dialog.model.ButtonPosition;

public class TwoButtonDialog extends BaseDialog {

    /**
     * Assigned in createContentView while the super constructor runs; left without initializers so
     * that assignment survives.
     */
    private Button leftButton;
    private Button rightButton;

    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected View createContentView(Context context) {
        View root = LayoutInflater.from(context).inflate(LayoutRes2.wlqq_dialog_two_btn, null);
        // Each side is a container whose child has the dialog_btn ID, so the second lookup
        // searches only within that side.
        leftButton = (Button) root.findViewById(IdRes.dialog_btn_left).findViewById(IdRes.dialog_btn);
        rightButton = (Button) root.findViewById(IdRes.dialog_btn_right).findViewById(IdRes.dialog_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the dialog closes even when the listener is null or its
                // callback throws.
                dismiss();
                if (null != listener) {
                    listener.onLeftClick(TwoButtonDialog.this, v);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != listener) {
                    listener.onRightClick(TwoButtonDialog.this, v);
                }
            }
        });
        return root;
    }

    public void setLeftButtonText(CharSequence text) {
        // Null or empty text falls back to the default left label.
        if (TextUtils.isEmpty(text)) {
            leftButton.setText(getContext().getString(StringRes2.dialog_default_left_btn));
        } else {
            leftButton.setText(text);
        }
    }


    public void setLeftButtonRes(int res) {
        // IDs of zero or below fall back to the default left label.
        if (res <= 0) {
            leftButton.setText(getContext().getString(StringRes2.dialog_default_left_btn));
        } else {
            leftButton.setText(res);
        }
    }

    public void setRightButtonText(CharSequence text) {
        // Null or empty text falls back to the default right label.
        if (TextUtils.isEmpty(text)) {
            rightButton.setText(getContext().getString(StringRes2.dialog_default_right_btn));
        } else {
            rightButton.setText(text);
        }
    }

    public void setRightButtonRes(int res) {
        if (res <= 0) {
            rightButton.setText(getContext().getString(StringRes2.dialog_default_right_btn));
        } else {
            rightButton.setText(res);
        }
    }

    /**
     * 可以通过自己定义字体颜色
     */
    public void setRightButtonColor(int color) {
        rightButton.setTextColor(color);
    }

    /**
     * 可以通过自己定义字体颜色
     */
    public void setLeftButtonColor(int color) {
        leftButton.setTextColor(color);
    }

    /**
     * 根据是否要强调某个按钮 对Dialog 的按钮进行高亮显示
     */

    public void setHighLightPosition(ButtonPosition position) {
        // A null or MIDDLE position changes nothing; the highlight colour is read from resources
        // on each call.
        if (position != null) {
            if (position == ButtonPosition.LEFT) {
                leftButton.setTextColor(getContext().getResources().getColor(ColorRes.wlqq_high_light_text_color));
            }
            if (position == ButtonPosition.RIGHT) {
                rightButton.setTextColor(getContext().getResources().getColor(ColorRes.wlqq_high_light_text_color));
            }
        }
    }
}
