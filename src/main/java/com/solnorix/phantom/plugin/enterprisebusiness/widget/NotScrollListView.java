/*
 * A ListView that measures to the full height of all its rows, so a surrounding ScrollView does
 * the scrolling instead of the list.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 解决ScrollView和ListView嵌套内容无法全部展示的问题
 * <p>
 * Use case：
 * <ul>
 * <li>当有不需要滚动的多部分内容需要纵向展示时，选择ScrollView是比较好的选择</li>
 * <li>同时，如果有部份内容需要用ListView展示，并且存在内容过多超出一屏展示的情况，
 * ListView的内部需要滚动的特性会跟ScrollView冲突，导致ListView展示无法完全</li>
 * </ul>
 */
public class NotScrollListView extends ListView {

    public NotScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * widthMeasureSpec宽度不变，高度设置为AT_MOST，大小为int最大值右移两位，多半情况下都能达到所需的效果
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The top two bits of a MeasureSpec hold the mode, so the size is kept well inside the
        // remaining 30 bits. Under AT_MOST, ListView adds up its rows' heights and takes that sum
        // as its height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
