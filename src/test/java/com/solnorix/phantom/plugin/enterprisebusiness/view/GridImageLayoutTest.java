/*
 * Tests GridImageLayout through the adapter of its inner GridView: pictures take the first
 * positions and an add tile follows them until the maximum is reached. The listener records adds,
 * deletes and max events into one list, so their order can be checked. Settings come from
 * attributes: with none, at most three pictures are kept and each picture shows a delete button.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.solnorix.phantom.plugin.enterprisebusiness.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridImageLayoutTest {

    private final List<String> events = new ArrayList<>();
    private GridImageLayout layout;
    private ListAdapter adapter;

    @Before
    public void setUp() {
        // no attributes: at most 3 pictures
        layout = new GridImageLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // Only the add, delete and max callbacks record anything; no test clicks a tile or binds
        // an image.
        layout.setGilListener(new GridImageLayout.GridImageListener() {
            @Override
            public void onItemDeleted(int position, ImageItem item) {
                events.add("deleted " + position + " " + item.data);
            }

            @Override
            public void onPositionClicked(int position) {
            }

            @Override
            public void onMaxCountReached() {
                events.add("max");
            }

            @Override
            public void onBindImage(ImageView imageView, ImageItem item) {
            }

            @Override
            public void onAddClicked() {
            }

            @Override
            public void onItemAdded(ImageItem item) {
                events.add("added " + item.data);
            }
        });
        GridView grid = (GridView) layout.findViewById(R.id.grid_view);
        // The adapter is read once; later adds and deletes change its count, so every check uses
        // this same adapter.
        adapter = grid.getAdapter();
    }

    @Test
    public void addsPicturesBeforeTheAddTileAndDeletesThem() {
        ImageItem first = new ImageItem("a.jpg");
        ImageItem second = new ImageItem("b.jpg");
        layout.addImage(first);
        layout.addImage(second);
        // two pictures and the add tile
        assertEquals(3, adapter.getCount());

        // Tapping the delete button of position 0 removes a.jpg; b.jpg moves to position 0, and
        // the callback reports position 0 with the removed item.
        adapter.getView(0, null, null).findViewById(R.id.gil_delete).performClick();

        assertEquals(2, adapter.getCount());
        assertSame(second, adapter.getItem(0));
        assertEquals("[added a.jpg, added b.jpg, deleted 0 a.jpg]", events.toString());
    }

    @Test
    public void refusesPicturesBeyondTheMaximum() {
        // Four pictures are added against a maximum of three.
        for (int i = 1; i <= 4; i++) {
            layout.addImage(new ImageItem(i + ".jpg"));
        }
        // three pictures and no add tile; the fourth was refused
        assertEquals(3, adapter.getCount());
        // The fourth add fires onMaxCountReached and no onItemAdded, and the add tile disappears
        // once the grid is full.
        assertEquals("[added 1.jpg, added 2.jpg, added 3.jpg, max]", events.toString());
    }

    @Test
    public void aLayoutMadeInCodeOrWithAStyleReadsItsSettings() {
        // made in code: the defaults, as in a layout without attributes
        GridImageLayout inCode = new GridImageLayout(RuntimeEnvironment.getApplication());
        inCode.addImage(new ImageItem("a.jpg"));
        // One picture plus the add tile gives 2, the same as a layout built with no attributes.
        assertEquals(2, ((GridView) inCode.findViewById(R.id.grid_view)).getAdapter().getCount());

        GridImageLayout noDelete = new GridImageLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.gilShowDelete, "false").build(), 0);
        noDelete.addImage(new ImageItem("a.jpg"));
        ListAdapter tiles = ((GridView) noDelete.findViewById(R.id.grid_view)).getAdapter();
        assertEquals(2, tiles.getCount());
        // Picture tiles hide their delete button entirely, while the add tile is still counted.
        assertEquals(View.GONE, tiles.getView(0, null, null).findViewById(R.id.gil_delete).getVisibility());
    }
}
