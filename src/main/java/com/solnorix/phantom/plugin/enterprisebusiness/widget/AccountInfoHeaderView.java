/*
 * Shows one enterprise customer's summary: the name, a tracking line built from the employee name
 * and number, a bound-account count rendered from HTML, and a call icon. setData fills the name,
 * tracking line and icon from a MyEnterpriseCustom. setBindAccountCount fills the count on its
 * own. The listener from setPhoneCallListener is read only when the icon is tapped, so it may be
 * set before or after setData.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.MyEnterpriseCustom;
import com.solnorix.phantom.plugin.enterprisebusiness.callback.ContactListCallback;
import com.solnorix.utils.collections.CollectionUtils;

public class AccountInfoHeaderView extends FrameLayout {
    private TextView nameText;
    private TextView trackingText;
    private TextView relatedCountText;
    private ImageView callIcon;
    /**
     * Set once in initView so that setData and setBindAccountCount can resolve string resources.
     */
    private Context context = null;
    /**
     * Stays null until setPhoneCallListener is called. While it is null, icon taps do nothing.
     */
    private ContactListCallback phoneCallListener = null;

    /**
     * Only this constructor calls initView, and the other two chain into it, so the layout is
     * inflated once per instance.
     */
    public AccountInfoHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AccountInfoHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public AccountInfoHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout. The returned view is therefore this view, and the lookups below search its
        // children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_account_info_header, this);
        nameText = (TextView) rootView.findViewById(R.id.ac_name_tv);
        trackingText = (TextView) rootView.findViewById(R.id.tv_tracking_employee);
        relatedCountText = (TextView) rootView.findViewById(R.id.tv_related_account_count);
        callIcon = (ImageView) rootView.findViewById(R.id.iv_call);
    }

    public void setData(final MyEnterpriseCustom custom) {
        nameText.setText(custom.name);
        // The placeholder text is used only when both empName and empNo are empty. If either one
        // is present, the else branch formats both.
        if (TextUtils.isEmpty(custom.empName) && TextUtils.isEmpty(custom.empNo)) {
            String trackText = context.getString(R.string.label_tracking) +
                    context.getString(R.string.nothing);
            trackingText.setText(trackText);
        } else {
            String trackText = context.getString(R.string.label_tracking) +
                    custom.empName + String.format(context.getString(R.string.format_brackets), custom.empNo);
            trackingText.setText(trackText);
        }
        // With no contacts the icon is set to GONE, so it cannot be tapped even if a listener from
        // an earlier call is still attached.
        if (CollectionUtils.isEmpty(custom.contacts)) {
            callIcon.setVisibility(View.GONE);
        } else {
            callIcon.setVisibility(View.VISIBLE);
            // custom is captured as final, so a tap reports the contacts of the customer from the
            // most recent setData call that had contacts. Each such call replaces the previous
            // listener.
            callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneCallListener != null) {
                        phoneCallListener.onContactsLoaded(custom.name, custom.contacts);
                    }
                }
            });
        }
    }

    public void setPhoneCallListener(ContactListCallback listener) {
        this.phoneCallListener = listener;
    }

    /**
     * The count is inserted by String.format, so the label_bind_account resource must contain a
     * matching integer placeholder. Html.fromHtml then turns any markup in the resource into
     * styled text.
     */
    public void setBindAccountCount(int bindAccountCount) {
        relatedCountText.setText(Html.fromHtml(
                String.format(context.getString(R.string.label_bind_account), bindAccountCount)));
    }
}
