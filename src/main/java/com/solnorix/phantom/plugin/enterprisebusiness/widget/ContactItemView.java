package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntContact;
import com.solnorix.utils.display.ScreenUtils;

/**
 * One contact row of the enterprise detail: name (with its type) on the left, phone on the right.
 */
public class ContactItemView extends LinearLayout {

    private final TextView nameText;
    private final TextView phoneText;

    public ContactItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtils.dp2px(context, 8);
        setPadding(0, padding, 0, padding);

        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Width 0 with weight 1: the name takes only the space the phone leaves. A long name wraps
        // instead of pushing the phone out of the row.
        addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        phoneText = new TextView(context);
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Measured at its own width before the weighted name gets the rest.
        addView(phoneText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Can be called again on a reused view; both texts are replaced.
     */
    public void setData(EntContact contact) {
        // getName gives the name, or the phone when there is no name, with the type in brackets.
        nameText.setText(contact.getName());
        // A null phone shows as empty text.
        phoneText.setText(contact.contactPhone);
    }
}
