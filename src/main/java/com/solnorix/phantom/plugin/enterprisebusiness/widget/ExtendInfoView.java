/*
 * Shows an enterprise's extended profile figures in seven labels inflated from view_extend_info.
 * setExtendInfo fills five of them from an EntExtendBean, and the software and other labels have
 * their own setters. Every setter skips null or empty input rather than clearing, so a label keeps
 * whatever text it last had.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntExtendBean;
import com.solnorix.phantom.plugin.enterprisebusiness.cache.NumberFormatter;

/**
 * 企业画像扩展信息组合View
 */
public class ExtendInfoView extends LinearLayout {

    TextView saleIncomeView;
    TextView ownCarView;
    TextView empScaleView;
    TextView warehouseScaleView;
    TextView freightView;
    TextView logisticalSoftwareView;
    TextView otherView;

    public ExtendInfoView(Context context) {
        this(context, null);
    }

    public ExtendInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Attaching to this lets the findViewById calls below find the inflated labels.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_extend_info, this, true);

        saleIncomeView = (TextView) findViewById(R.id.tv_sale_income);
        ownCarView = (TextView) findViewById(R.id.tv_own_car);
        empScaleView = (TextView) findViewById(R.id.tv_ent_scale);
        warehouseScaleView = (TextView) findViewById(R.id.tv_warehouse_scale);
        freightView = (TextView) findViewById(R.id.tv_freight);
        logisticalSoftwareView = (TextView) findViewById(R.id.tv_logistical_software);
        otherView = (TextView) findViewById(R.id.tv_other);

    }

    /**
     * A null bean or a null field leaves that label's current text. Turnover and freight go
     * through NumberFormatter as doubles, while vehicles, employees and storage area are shown
     * with String.valueOf.
     */
    public void setExtendInfo(EntExtendBean extendInfo) {
        if (extendInfo != null) {
            if (extendInfo.recentTurnover != null) {
                saleIncomeView.setText(NumberFormatter.formatAmount(extendInfo.recentTurnover.doubleValue()));
            }

            if (extendInfo.ownVehicle != null) {
                ownCarView.setText(String.valueOf(extendInfo.ownVehicle));
            }

            if (extendInfo.empNum != null) {
                empScaleView.setText(String.valueOf(extendInfo.empNum));
            }

            if (extendInfo.storageArea != null) {
                warehouseScaleView.setText(String.valueOf(extendInfo.storageArea));
            }

            if (extendInfo.freight != null) {
                freightView.setText(NumberFormatter.formatAmount(extendInfo.freight.doubleValue()));
            }
        }
    }

    /**
     * Null or empty text is ignored, so this can set the label but never blank it. setOther works
     * the same way.
     */
    public void setLogisticalSoftware(String software) {
        if (!TextUtils.isEmpty(software)) {
            logisticalSoftwareView.setText(software);
        }
    }

    public void setOther(String other) {
        if (!TextUtils.isEmpty(other)) {
            otherView.setText(other);
        }
    }
}
