/*
 * Lays out a wrapping row of check boxes, one per NormalCheckBoxBean, and enforces an optional cap
 * on how many may be checked. addItems rebuilds the boxes and stores each bean as its box's tag.
 * getCheckList and getCheckIdList read the checked state back from the boxes through those tags.
 * The shared checkListener runs after every toggle and unchecks a box that pushes the count over
 * limit.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solnorix.admin.commons.view.AutoWrapLinearLayout;
import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.NormalCheckBoxBean;
import com.solnorix.ui.toast.ToastHelper;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxContainerView extends AutoWrapLinearLayout {

    private final List<CheckBox> boxList = new ArrayList<>();
    private final List<NormalCheckBoxBean> contentList = new ArrayList<>();
    /**
     * A value of 0 or below means no cap, because checkListener only tests when limit is above 0.
     */
    private int limit;

    /**
     * The callback runs after the state has changed, so getCheckList already counts the new box.
     * With limit 2 and two boxes checked, checking a third gives size 3 > 2, so that box is
     * unchecked and a toast is shown. The resulting setChecked(false) calls back again with size
     * 2, which passes.
     */
    private final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
            List<NormalCheckBoxBean> list = getCheckList();
            if (limit > 0 && list.size() > limit) {
                buttonView.setChecked(false);
                ToastHelper.getInstance().show(R.string.label_customer_sign_limit);
            }
        }
    };
    private final Context context;

    public CheckBoxContainerView(Context context) {
        super(context);
        this.context = context;
    }

    public CheckBoxContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @SuppressLint("InflateParams")
    public void addItems(List<NormalCheckBoxBean> list) {
        // A null or empty list returns before removeAllViews, so the existing boxes stay.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        removeAllViews();
        boxList.clear();
        for (NormalCheckBoxBean checkBoxBean : list) {
            // With no parent, the item root's layout params are not applied, and addView gives it
            // this layout's default params.
            View view = LayoutInflater.from(context).inflate(R.layout.check_box_item, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
            checkBox.setText(checkBoxBean.getName());
            checkBox.setTag(checkBoxBean);
            // The initial state is set before the listener is attached, so the beans' preset
            // checks are not held to the limit.
            checkBox.setChecked(checkBoxBean.isCheck());
            checkBox.setOnCheckedChangeListener(checkListener);
            boxList.add(checkBox);
            addView(view);
        }
    }

    public List<NormalCheckBoxBean> getContentList() {
        return contentList;
    }


    public void clearContent() {
        if (!CollectionUtils.isEmpty(contentList)) {
            contentList.clear();
        }
    }


    /**
     * Builds a new list on each call, in box order, holding the same bean objects that were
     * tagged.
     */
    public List<NormalCheckBoxBean> getCheckList() {
        List<NormalCheckBoxBean> resultList = new ArrayList<>(0);
        for (CheckBox checkbox : boxList) {
            if (checkbox.isChecked()) {
                resultList.add((NormalCheckBoxBean) checkbox.getTag());
            }
        }
        return resultList;
    }

    public List<Long> getCheckIdList() {
        List<Long> resultList = new ArrayList<>(0);
        for (CheckBox checkbox : boxList) {
            if (checkbox.isChecked()) {
                NormalCheckBoxBean checkBoxBean = (NormalCheckBoxBean) checkbox.getTag();
                // Reads the id from the tagged bean, so only ids of currently checked boxes are
                // returned.
                resultList.add(checkBoxBean.id);
            }
        }
        return resultList;
    }

}
