/*
 * Tests that CheckBoxContainerView caps the number of checked boxes at the setLimit value: a check
 * beyond the limit is undone and a toast is shown. getCheckIdList returns the ids of the beans
 * that stay checked.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.CheckBox;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.NormalCheckBoxBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckBoxContainerViewTest {

    /**
     * Builds a bean that starts checked or unchecked, so the container begins with that state.
     */
    private static NormalCheckBoxBean bean(long id, String name, boolean check) {
        NormalCheckBoxBean bean = new NormalCheckBoxBean(id, name);
        bean.setCheck(check);
        return bean;
    }

    @Test
    public void checksUpToTheLimitAndUndoesTheRest() {
        Application app = RuntimeEnvironment.getApplication();
        CheckBoxContainerView container = new CheckBoxContainerView(app);
        // With a limit of 2 and the first bean already checked, checking index 1 makes two, and
        // checking index 2 would make a third.
        container.setLimit(2);
        container.addItems(Arrays.asList(bean(11, "加油卡", true), bean(12, "油站", false),
                bean(13, "油罐车", false)));

        box(container, 1).setChecked(true);
        box(container, 2).setChecked(true);

        // the third check went over the limit: it is undone with a toast
        assertFalse(box(container, 2).isChecked());
        assertEquals(app.getString(R.string.label_customer_sign_limit), ShadowToast.getTextOfLatestToast());
        // Ids come back in item order: 11 was checked from the start and 12 by hand, while 13 is
        // left out.
        assertEquals(Arrays.asList(11L, 12L), container.getCheckIdList());
    }

    private static CheckBox box(CheckBoxContainerView container, int index) {
        // Children are the rows in the order the items were added, and each row holds its box
        // under R.id.check_box.
        return (CheckBox) container.getChildAt(index).findViewById(R.id.check_box);
    }
}
