/*
 * Shows a grid of caller-supplied images, capped at maxCount, with a trailing add tile while there
 * is room. addImage stores items in selectedItems and rebuilds displayItems, the list backing the
 * grid adapter; deletes do the same. The adapter binds each tile and sends clicks and picture
 * loading to GridImageListener. One shared 500 ms debounce gates all tile clicks.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.solnorix.admin.commons.adapter.CommonAdapter;
import com.solnorix.phantom.plugin.enterprisebusiness.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageLayout extends FrameLayout {
    /**
     * Optional; every call site checks for null, so with no listener clicks do nothing and image
     * tiles get no picture.
     */
    private GridImageListener listener;
    /**
     * Backs the adapter: the selected items in order, then addItem when the selection is empty or
     * below maxCount.
     */
    private final List<ImageItem> displayItems = new ArrayList<>();
    private final List<ImageItem> selectedItems = new ArrayList<>();
    /**
     * One shared placeholder; the adapter recognises it with instanceof AddImageItem.
     */
    private final ImageItem addItem = new AddImageItem();
    private GridImageAdapter imageAdapter;
    private int deleteIconRes;
    private int placeholderRes;
    private boolean showDelete;
    private int maxCount;
    /**
     * Passed straight to ConstraintLayout's dimensionRatio, so it uses that width:height format.
     */
    private String aspectRatio;
    private long lastClickTime;

    public GridImageLayout(Context context) {
        this(context, null);
    }

    public GridImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);

        // attribute indices within the GridImageLayout styleable
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridImageLayout, defStyleAttr, 0);
        // Defaults: this module's delete and placeholder drawables, at most 3 images, delete
        // shown, and ratio 1:1 when the attribute is missing or empty.
        deleteIconRes = ta.getResourceId(2, R.drawable.gil_icon_delete);
        placeholderRes = ta.getResourceId(1, R.drawable.drawable_photo_place_holder);

        maxCount = ta.getInt(0, 3);
        showDelete = ta.getBoolean(3, true);
        aspectRatio = ta.getString(4);
        if (TextUtils.isEmpty(aspectRatio)) {
            aspectRatio = "1:1";
        }

        ta.recycle();
    }

    public GridImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.grid_image_layout, this);
        GridView gridView = (GridView) inflate.findViewById(R.id.grid_view);

        imageAdapter = new GridImageAdapter(context, displayItems);
        gridView.setAdapter(imageAdapter);

        // An empty grid starts with only the add tile, so there is always a way to add.
        addPlaceholder();
        imageAdapter.notifyDataSetChanged();
    }

    public void addImage(ImageItem item) {
        if (imageAdapter == null) {
            return;
        }
        // Rejects the item when the count already equals maxCount: with the default 3, the fourth
        // call only fires onMaxCountReached and the item is not stored.
        if (selectedItems.size() == maxCount) {
            if (listener != null) {
                listener.onMaxCountReached();
            }
        } else {
            selectedItems.add(item);
            refreshDisplayItems();
            imageAdapter.notifyDataSetChanged();

            if (listener != null) {
                listener.onItemAdded(item);
            }
        }
    }

    private void addPlaceholder() {
        displayItems.add(addItem);
    }

    /**
     * Rebuilds from selectedItems: with maxCount 3, two selected give [a, b, add] and three give
     * [a, b, c], dropping the add tile.
     */
    private void refreshDisplayItems() {
        displayItems.clear();
        if (selectedItems == null || selectedItems.isEmpty()) {
            addPlaceholder();
        } else {
            if (selectedItems.size() == maxCount) {
                displayItems.addAll(selectedItems);
            } else {
                displayItems.addAll(selectedItems);
                addPlaceholder();
            }
        }
    }

    private class GridImageAdapter extends CommonAdapter<ImageItem> {

        public GridImageAdapter(Context context, List<ImageItem> list) {
            super(context, R.layout.item_grid_image, list);
        }

        /**
         * Type 0 is the add tile and 1 an image; getViewTypeCount returns 2 to match, so a
         * recycled view is only reused for the same kind.
         */
        @Override
        public int getItemViewType(int position) {
            ImageItem item = displayItems.get(position);
            return item instanceof AddImageItem ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView,
                CommonAdapter<ImageItem>.ViewHolder holder) {
            final ImageItem item = getData().get(position);
            final ImageView gilImage = (ImageView) holder.findView(R.id.gil_image);
            final ImageView gilDelete = (ImageView) holder.findView(R.id.gil_delete);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gilImage.getLayoutParams();
            // Set on every bind so recycled tiles also pick up the ratio.
            layoutParams.dimensionRatio = aspectRatio;

            if (showDelete) {
                gilDelete.setVisibility(View.VISIBLE);
            } else {
                gilDelete.setVisibility(View.GONE);
            }
            // The add tile always hides delete; image tiles follow showDelete.
            gilDelete.setImageResource(deleteIconRes);
            gilDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item and rebuilds: at 3 of 3, deleting one gives [a, b, add], so
                    // the add tile returns. The position reported is the one captured when this
                    // tile was bound.
                    if (checkClickDebounce()) {
                        selectedItems.remove(item);
                        getData().remove(item);
                        refreshDisplayItems();
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onItemDeleted(position, item);
                        }
                    }
                }
            });
            gilImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkClickDebounce()) {
                        // An image's position equals its index in selectedItems, because
                        // refreshDisplayItems always puts images before the add tile.
                        if (item instanceof AddImageItem) {
                            if (listener != null) {
                                listener.onAddClicked();
                            }
                        } else {
                            if (listener != null) {
                                listener.onPositionClicked(position);
                            }
                        }
                    }
                }
            });

            if (item instanceof AddImageItem) {
                gilImage.setImageResource(placeholderRes);
                gilDelete.setVisibility(View.GONE);
            } else {
                // Only the placeholder is drawn here; image pixels come from the listener.
                if (listener != null) {
                    listener.onBindImage(gilImage, item);
                }
                gilDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Accepts a click only if 500 ms have passed since the last accepted one. Clicks at 1000, 1300
     * and 1600 ms give true, false, true, because a rejected click leaves lastClickTime at 1000.
     */
    private boolean checkClickDebounce() {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 500) {
            return false;
        }

        lastClickTime = clickTime;
        return true;
    }

    public void setGilListener(GridImageListener listener) {
        this.listener = listener;
    }

    /**
     * onItemAdded and onItemDeleted fire after the grid has already been refreshed.
     */
    public interface GridImageListener {
        /**
         * 删除事件
         *
         * @param position position of image item selected
         * @param item     image item selected
         */
        void onItemDeleted(int position, ImageItem item);

        /**
         * Called when an image item is clicked.
         *
         * @param position position of image item selected
         */
        void onPositionClicked(int position);

        /**
         * 达到最大个数限制
         */
        void onMaxCountReached();

        /**
         * Called to load a picture when binding an image to display.
         *
         * @param imageView imageView that expected to display picture
         * @param item      image item to bind
         */
        void onBindImage(ImageView imageView, ImageItem item);

        /**
         * 添加图片按钮点击回调
         */
        void onAddClicked();

        /**
         * 图片添加回调
         *
         * @param item image item added
         */
        void onItemAdded(ImageItem item);
    }
}
