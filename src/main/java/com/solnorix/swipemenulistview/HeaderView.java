package com.solnorix.swipemenulistview;

import static com.solnorix.swipemenulistview.SwipeResources.LayoutIds.listview_head;
import static com.solnorix.swipemenulistview.SwipeResources.ViewIds.head_arrowImageView;
import static com.solnorix.swipemenulistview.SwipeResources.ViewIds.head_progressBar;
import static com.solnorix.swipemenulistview.SwipeResources.ViewIds.head_tipsTextView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh header. It starts hidden by a negative top padding of its own height; that
 * height is also how far (after the list divides the drag by 3) a pull must go to refresh.
 */
public class HeaderView extends LinearLayout {

    /**
     * Measured once at construction. Later content changes do not update it.
     */
    int refreshThreshold;
    TextView tipsText;
    private View arrowView;
    private View progressView;

    public HeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(listview_head, this);
        tipsText = (TextView) findViewById(head_tipsTextView);
        arrowView = findViewById(head_arrowImageView);
        progressView = findViewById(head_progressBar);
        // The header is not laid out yet, so its height comes from an explicit measure.
        SwipeMenuListView.measureView(this);
        refreshThreshold = getMeasuredHeight();
        // A negative top padding equal to the height pushes the whole header above the list top.
        setPadding(0, -refreshThreshold, 0, 0);
    }

    /**
     * Keeps the whole header in view with the spinner while refreshing.
     */
    public void showLoading() {
        arrowView.clearAnimation();
        arrowView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        setPadding(0, 0, 0, 0);
    }

    /**
     * Stops the spinner and hides the header again.
     */
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        // The arrow stays GONE after this. Nothing here shows it again.
        setPadding(0, -refreshThreshold, 0, 0);
    }

    public void hideArrow() {
        arrowView.clearAnimation();
        arrowView.setVisibility(View.GONE);
    }

    public void showTips() {
        // Nothing in this class hides the tips again.
        tipsText.setVisibility(View.VISIBLE);
    }
}
