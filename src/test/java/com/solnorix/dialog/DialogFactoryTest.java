/*
 * Builds two-button and single-button dialogs through DialogFactory on a Robolectric activity and
 * checks their texts, the default label fallback and the click order. A button is reached in two
 * steps: first its slot view (left, right or middle), then the shared dialog_btn inside that slot.
 * Every listener writes to the one clicks list, so a single assertion checks both routing and
 * order across dialogs within a test.
 */
package com.solnorix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.dialog.DialogResources.IdRes;
import com.solnorix.dialog.listener.SingleButtonListener;
import com.solnorix.dialog.listener.TwoButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    /**
     * Records the side that was clicked together with the button's text, so one list assertion
     * checks both routing and labels.
     */
    private final TwoButtonListener twoButtonListener = new TwoButtonListener() {
        @Override
        public void onLeftClick(BaseDialog dialog, View view) {
            clicks.add("left:" + ((Button) view).getText());
        }

        @Override
        public void onRightClick(BaseDialog dialog, View view) {
            clicks.add("right:" + ((Button) view).getText());
        }
    };

    private BaseDialog showTwoButtonDialog(String leftText) {
        DialogParams params = new DialogParams("提示", "确定删除吗？", DialogLevel.ALERT, leftText, "确定");
        BaseDialog dialog = DialogFactory.createTwoButtonDialog(activity, params, twoButtonListener);
        dialog.show();
        // Runs pending main-looper work so the shown dialog's views exist before the test looks
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Button button(BaseDialog dialog, int slot) {
        // Every slot holds a button with the same id, so the search has to start from the slot and
        // not from the dialog.
        return (Button) dialog.findViewById(slot).findViewById(IdRes.dialog_btn);
    }

    @Test
    public void twoButtonDialogShowsItsTextsAndReportsEachButton() {
        BaseDialog dialog = showTwoButtonDialog("取消");
        assertEquals("提示", ((TextView) dialog.findViewById(IdRes.dialog_tv_title)).getText().toString());
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(IdRes.dialog_tv_content)).getText().toString());

        button(dialog, IdRes.dialog_btn_left).performClick();
        // Clicking the left button is expected to dismiss the dialog as well as call the listener.
        assertFalse(dialog.isShowing());

        // A fresh dialog is shown for the right button because the first one is already dismissed.
        button(showTwoButtonDialog("取消"), IdRes.dialog_btn_right).performClick();
        assertEquals("[left:取消, right:确定]", clicks.toString());
    }

    @Test
    public void emptyButtonTextFallsBackToTheDefaultLabel() {
        // An empty left text is expected to show the dialog_default_left_btn string instead.
        BaseDialog dialog = showTwoButtonDialog("");
        assertEquals(activity.getString(DialogResources.StringRes2.dialog_default_left_btn),
                button(dialog, IdRes.dialog_btn_left).getText().toString());
    }

    @Test
    public void singleButtonDialogDismissesThenReportsTheClick() {
        DialogParams params = new DialogParams("提示", "保存失败", DialogLevel.ALERT, "知道了");
        final BaseDialog dialog = DialogFactory.createSingleButtonDialog(activity, params, new SingleButtonListener() {
            @Override
            public void onClick(BaseDialog d, View view) {
                // Records isShowing at click time. The expected false shows that the dialog is
                // dismissed before the listener runs.
                clicks.add(((Button) view).getText() + ":" + d.isShowing());
            }
        });
        dialog.show();

        button(dialog, IdRes.dialog_btn_middle).performClick();

        assertEquals("[知道了:false]", clicks.toString());
    }
}
