/*
 * Tests SingleSelectDialog, GridSelectDialog and MultiSelectDialog inside one FragmentActivity.
 * Loaders answer synchronously through a DataCallback: a DataResult of true with a ListPage
 * replaces the dialog's title and rows, while false with null leaves the list as it is. In the
 * single-select dialog, a false answer after a pick also closes the dialog. The show helper
 * commits the fragment and idles the main looper, so the dialog and its views exist before the
 * tests look them up.
 */
package com.solnorix.plugin.admin.commons.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.admin.commons.callback.DataResult;
import com.solnorix.plugin.admin.commons.AppResources;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.bean.SelectItem;
import com.solnorix.plugin.admin.commons.loader.MultiLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectDialogTest {

    /**
     * A SelectItem with a name and a selection flag that the multi-select loader flips on each
     * tap.
     */
    static class Item implements SelectItem {
        final String name;
        boolean selected;

        Item(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isSelect() {
            return selected;
        }
    }

    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity and
     * fragment manager.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final Item oil = new Item("柴油");
    private final Item gas = new Item("天然气");
    private final List<String> calls = new ArrayList<>();

    private static ListPage<Item> page(String title, Item... items) {
        ListPage<Item> page = new ListPage<>();
        page.title = title;
        // Copies the items into an ArrayList, since Arrays.asList returns a list of fixed size.
        page.items = new ArrayList<>(Arrays.asList(items));
        return page;
    }

    /** Loads one page; a pick of gas opens a second page, any other pick is kept and closes. */
    private class Loader implements ItemLoader<Item> {
        /**
         * Stays null until a pick receives the false answer.
         */
        Item picked;

        @Override
        public void loadItems(DataCallback<ListPage<Item>> callback) {
            // Answers at once with the first page, titled "油品", holding oil and gas.
            callback.onResult(new DataResult<>(true, page("油品", oil, gas)));
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onConfirm(Item item) {
        }

        @Override
        public void onReturn(Item item, DataCallback<ListPage<Item>> callback) {
            // An identity check: only the gas instance opens the second page.
            if (item == gas) {
                callback.onResult(new DataResult<>(true, page("气品", new Item("LNG"), new Item("CNG"))));
            } else {
                picked = item;
                // A false answer with no page ends the step, and the single-select dialog closes.
                callback.onResult(new DataResult<ListPage<Item>>(false, null));
            }
        }
    }

    private void show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "select");
        // executePendingTransactions makes the show take effect now; idling the looper then runs
        // any posted work, so getDialog() and its views are ready.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AbsListView list(DialogFragment dialog, int id) {
        // AbsListView covers both the ListView of the list dialogs and the GridView of the grid
        // dialog.
        return (AbsListView) dialog.getDialog().findViewById(id);
    }

    private static String title(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(AppResources.Ids.tv_title)).getText().toString();
    }

    private static String rowName(AbsListView list, int position) {
        // Each row is rendered freshly by the adapter with no convertView, and its tv_name text is
        // read.
        TextView name = (TextView) list.getAdapter().getView(position, null, list).findViewById(AppResources.Ids.tv_name);
        return name.getText().toString();
    }

    private static void tap(AbsListView list, int position) {
        // performItemClick is given a null view, with the position also used as the row id.
        list.performItemClick(null, position, position);
    }

    @Test
    public void singleSelectReturnsThePickedItemAndCloses() {
        Loader loader = new Loader();
        SingleSelectDialog<Item> dialog = new SingleSelectDialog<>(loader);
        show(dialog);
        AbsListView list = list(dialog, AppResources.Ids.lv_list);
        assertEquals("油品", title(dialog));
        assertEquals("天然气", rowName(list, 1));

        tap(list, 0);
        // Idling lets the dismissal finish before the test checks that the fragment is gone.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(oil, loader.picked);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("select"));
    }

    @Test
    public void aPageAnsweredForAPickReplacesTheList() {
        Loader loader = new Loader();
        GridSelectDialog<Item> dialog = new GridSelectDialog<>(1, loader);
        show(dialog);
        AbsListView grid = list(dialog, AppResources.Ids.gridview);

        // Tapping gas at position 1 makes the loader answer a new page, so the grid shows the "气品"
        // title and its rows and nothing is picked.
        tap(grid, 1);

        assertEquals("气品", title(dialog));
        assertEquals("CNG", rowName(grid, 1));
        assertNull(loader.picked);
    }

    @Test
    public void cancelTellsTheLoader() {
        SingleSelectDialog<Item> dialog = new SingleSelectDialog<>(new Loader());
        show(dialog);

        // The cancel button reports onCancel to the loader once and dismisses the dialog.
        dialog.getDialog().findViewById(AppResources.Ids.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[cancel]", calls.toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("select"));
    }

    @Test
    public void multiSelectConfirmsTheItemsTheLoaderMarked() {
        final List<Item> confirmed = new ArrayList<>();
        MultiSelectDialog<Item> dialog = new MultiSelectDialog<>(new MultiLoader<Item>() {
            @Override
            public void load(DataCallback<ListPage<Item>> callback) {
                callback.onResult(new DataResult<>(true, page("软件", oil, gas, new Item("其他"))));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(List<Item> items) {
                confirmed.addAll(items);
            }

            @Override
            public void onItemClick(Item item, DataCallback<ListPage<Item>> callback) {
                // Flips the flag on every tap and answers false, so the list stays and only the
                // selection state changes.
                item.selected = !item.selected;
                callback.onResult(new DataResult<ListPage<Item>>(false, null));
            }
        });
        show(dialog);
        AbsListView list = list(dialog, AppResources.Ids.lv_list);

        // Oil is tapped twice and so ends unselected, which leaves gas as the only selected item.
        tap(list, 0);
        tap(list, 1);
        tap(list, 0);
        // The re-rendered row 1 shows iv_status as selected, so rows reflect isSelect.
        assertTrue(list.getAdapter().getView(1, null, list).findViewById(AppResources.Ids.iv_status).isSelected());
        dialog.getDialog().findViewById(AppResources.Ids.btn_confirm).performClick();

        // Confirm passes on only the items marked selected, here gas alone.
        assertEquals(Arrays.asList(gas), confirmed);
    }
}
