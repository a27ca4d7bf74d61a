package com.solnorix.plugin.admin.commons.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that builds its view from getLayoutId and runs onLazyInit then onLazyLoaded once, the
 * first time it is both created and shown to the user (a ViewPager shows one page at a time).
 */
public abstract class LazyFragment extends Fragment {

    private boolean contentReady;
    private boolean lazyLoaded;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        onContentViewReady(rootView);
        // Set after onContentViewReady, so subclass views exist before any lazy init runs.
        contentReady = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the page shown first. Its hint arrived before the view existed, when lazyLoad
        // still returned early.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this before and after the view exists; only a call with both ready and
        // visible loads.
        lazyLoad();
    }

    /**
     * Neither flag is reset when the view is destroyed, so a recreated view never loads again.
     */
    private void lazyLoad() {
        if (contentReady && getUserVisibleHint() && !lazyLoaded) {
            // Set before the hooks, so a hint change during them cannot run them a second time.
            lazyLoaded = true;
            onLazyInit();
            onLazyLoaded();
        }
    }

    protected void onContentViewReady(View rootView) {
    }

    protected void onLazyInit() {
    }

    protected void onLazyLoaded() {
    }

    /**
     * The support Fragment of this library version has no getContext.
     */
    public Context getContext() {
        return getActivity();
    }
}
