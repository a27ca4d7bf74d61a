/*
 * Extends ListView so rows can slide sideways to show a menu, the top can be pulled down to start
 * a refresh, and reaching the bottom can start loading more rows. onTouchEvent records each down,
 * and trackMovement then locks the gesture to one axis. A Y lock feeds beginPull, handlePullMove
 * and finishPull, which drive the numeric headerState and the header's top padding, while
 * horizontal motion goes to the touched SwipeItemView. onScroll drives the footer through
 * loadMoreIfAtBottom, whose footerLoading flag stays set until finishFooterLoading is called.
 * setAdapter wraps any adapter so that each row's menu comes from the MenuCreator.
 */
package com.solnorix.swipemenulistview;

import static com.solnorix.swipemenulistview.SwipeResources.LayoutIds.listview_foot;
import static com.solnorix.swipemenulistview.SwipeResources.StringIds.loading_data;
import static com.solnorix.swipemenulistview.SwipeResources.StringIds.no_more_data;
import static com.solnorix.swipemenulistview.SwipeResources.StringIds.pull_to_refresh;
import static com.solnorix.swipemenulistview.SwipeResources.StringIds.refreshing;
import static com.solnorix.swipemenulistview.SwipeResources.StringIds.release_to_refresh;
import static com.solnorix.swipemenulistview.SwipeResources.ViewIds.foot_progress;
import static com.solnorix.swipemenulistview.SwipeResources.ViewIds.foot_promt;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

	private MenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private MenuCreator menuCreator;

	private boolean headerRefreshEnabled = false;
	private boolean footerRefreshEnabled = false;
	private OnFooterRefreshListener footerRefreshListener;
	private OnHeaderRefreshListener headerRefreshListener;
	/**
	 * Public and shared by the pull methods; handlePullMove and finishPull both stop early on
	 * value 4, which no method here assigns.
	 */
	public int headerState;
	HeaderView headerView;

	private boolean footerLoading = false;
	/**
	 * Set when a pull may begin at the top of the list and cleared by finishPull; while set,
	 * pullStartY is the reference for the pull distance.
	 */
	private boolean pulling;
	/**
	 * Set when a pull crosses the refresh threshold; cleared on release or when updateHeader shows
	 * state 1.
	 */
	private boolean headerRefreshPending;

	/**
	 * totalDx and totalDy sum the absolute x and y travel since the last down. lastX and lastY
	 * hold the previous x and y.
	 */
	float totalDx;
	float totalDy;
	float lastX;
	float lastY;

	private int pullStartY;
	private int listScrollOffset;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	private float downX;
	private float downY;
	/**
	 * 0 means not yet decided, 1 means a horizontal swipe owns the gesture, 2 means vertical
	 * movement won; each down resets it to 0.
	 */
	private int swipeState;
	/**
	 * Adapter position under the last down, compared with the next down to reach an open row
	 * again; set to -1 when a swipe ends with the row closed.
	 */
	private int touchPosition;

	private SwipeItemView activeSwipeView;
	private int swipeThresholdY = 5;
	private int horizontalSlop = 3;
	private LinearLayout footerView;
	private TextView footerPrompt;
	private ProgressBar footerProgress;
	private boolean footerNoMore = false;
	private Interpolator closeInterpolator;
	private Interpolator openInterpolator;
	/**
	 * Replaced in init by the system's scaled paging slop, in pixels.
	 */
	private int pagingTouchSlop = 1;
	/**
	 * Measured footer height, used as a negative bottom padding to hide the footer.
	 */
	private int footerHeight;
	private Context context;
	private String footerNoMoreText;
	private Page page;

	public MoveDir moveDirection = MoveDir.NONE;

	/**
	 * Besides storing the page, this sets the header tip to the loading text.
	 */
	public void setPage(Page page) {
		this.page = page;
		showHeaderTips(loading_data, false);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public interface MenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		super(context);
		this.init(context, null, 0);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs, 0);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		pagingTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
		// Both fields hold dp until these lines and pixels after them; for example, 3 dp at
		// density 2.0 becomes 6 px.
		horizontalSlop = dpToPx(horizontalSlop);
		swipeThresholdY = dpToPx(swipeThresholdY);
		swipeState = 0;
		// The header is added before the footer, and both are in place before any adapter is set.
		this.initHeader(context, attrs, defStyle);
		this.initFooter(context);
		this.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Menus are filled by menuCreator only when one is set; after a menu item click, the open
		// row closes unless the listener returns true.
		super.setAdapter(new MenuAdapter(getContext(), adapter) {

			@Override
			public void createMenu(SwipeMenu menu) {
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
			}

			@Override
			public void onItemClick(ListItemHolder parent, SwipeMenu menu, int index) {
				boolean keepOpen = false;
				if (menuItemClickListener != null) {
					keepOpen = menuItemClickListener.onMenuItemClick(parent.getPosition(), menu, index);
				}
				if (activeSwipeView != null && !keepOpen) {
					activeSwipeView.close();
				}
			}
		});
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		this.closeInterpolator = interpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		this.openInterpolator = interpolator;
	}

	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}

	/**
	 * Without an active swipe row, non-down events only feed the pull gesture and then reach
	 * ListView. Otherwise a down picks the row under the finger, and once swipeState is 1, moves
	 * and ups go to that row while the list receives CANCEL, so it neither scrolls nor clicks.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean handled = true;
		if (ev.getAction() != MotionEvent.ACTION_DOWN && this.activeSwipeView == null) {
			// no swipe item is active: only pull-to-refresh and the list itself handle the event
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					recordDownPosition(ev);
					beginPull(ev);
					break;
				case MotionEvent.ACTION_UP:
					if (this.moveDirection == MoveDir.Y) {
						this.moveDirection = MoveDir.NONE;
						finishPull(ev);
					}
					this.moveDirection = MoveDir.NONE;
					break;
				case MotionEvent.ACTION_MOVE:
					this.trackMovement(ev);
					if (this.moveDirection == MoveDir.Y) {
						handlePullMove(ev);
					}
					break;
			}
			handled = super.onTouchEvent(ev);
		} else {
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					recordDownPosition(ev);
					beginPull(ev);
					int oldPosition = touchPosition;
					downX = ev.getX();
					downY = ev.getY();
					swipeState = 0;
					touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
					// A down on the same position while its row is open goes straight to the row,
					// so it can be dragged closed.
					if (touchPosition == oldPosition && activeSwipeView != null
							&& activeSwipeView.isOpen()) {
						swipeState = 1;
						activeSwipeView.handleTouch(ev);
						return handled;
					}
					// When pointToPosition returns INVALID_POSITION the index is negative,
					// getChildAt returns null and no new row becomes active.
					View view = getChildAt(touchPosition - getFirstVisiblePosition());
					// A down on another row while one is open only closes the open row; the list
					// still receives the down.
					if (activeSwipeView != null && activeSwipeView.isOpen()) {
						activeSwipeView.close();
						activeSwipeView = null;
						return super.onTouchEvent(ev);
					}
					if (view instanceof SwipeItemView) {
						activeSwipeView = (SwipeItemView) view;
					}
					if (activeSwipeView != null) {
						activeSwipeView.handleTouch(ev);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					trackMovement(ev);
					if (this.moveDirection == MoveDir.Y) {
						handlePullMove(ev);
					} else {
						// Distances are measured from the down point, not from the previous event.
						float dy = Math.abs(ev.getY() - downY);
						float dx = Math.abs(ev.getX() - downX);
						if (swipeState == 1) {
							if (activeSwipeView != null) {
								activeSwipeView.handleTouch(ev);
							}
							// Clearing the selector state removes the pressed look, and CANCEL
							// makes ListView drop its own tracking while the row is dragged.
							getSelector().setState(new int[]{0});
							ev.setAction(MotionEvent.ACTION_CANCEL);
							super.onTouchEvent(ev);
							return handled;
						} else if (swipeState == 0) {
							// Vertical travel is tested first, so state 2 stops a swipe until the
							// next down. With 10 px and 6 px thresholds, dx 7 and dy 4 start a
							// swipe.
							if (Math.abs(dy) > swipeThresholdY) {
								swipeState = 2;
							} else if (dx > horizontalSlop) {
								swipeState = 1;
								if (swipeListener != null) {
									swipeListener.onSwipeStart(touchPosition);
								}

							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (this.moveDirection == MoveDir.Y) {
						this.moveDirection = MoveDir.NONE;
						finishPull(ev);
					} else {
						this.moveDirection = MoveDir.NONE;
						if (swipeState == 1) {
							if (activeSwipeView != null) {
								activeSwipeView.handleTouch(ev);
								// If the release leaves the row closed, the row and position are
								// cleared first, so onSwipeEnd then receives -1.
								if (!activeSwipeView.isOpen()) {
									touchPosition = -1;
									activeSwipeView = null;
								}
							}
							if (swipeListener != null) {
								swipeListener.onSwipeEnd(touchPosition);
							}
							ev.setAction(MotionEvent.ACTION_CANCEL);
							super.onTouchEvent(ev);
							return handled;
						}
					}
					break;
			}
			handled = super.onTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * The result is truncated toward zero by the int cast.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getContext().getResources().getDisplayMetrics());
	}

	public void setMenuCreator(MenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(MenuItemClickListener onMenuItemClickListener) {
		this.menuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.swipeListener = onSwipeListener;
	}

	/**
	 * A null or empty text makes the footer fall back to the no_more_data string.
	 */
	public void setFooterNoMoreDataString(String foot_noMore) {
		this.footerNoMoreText = foot_noMore;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and the footer, so the last item being visible means
		// the footer is on screen.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
			if (totalItemCount > visibleItemCount) {
				loadMoreIfAtBottom();
			} else if (!footerRefreshEnabled && totalItemCount > 2 && !footerNoMore) {
				footerNoMore = true;
				// Positive padding replaces the negative bottom padding that hides the footer.
				footerView.setPadding(0, this.dpToPx(10), 0, this.dpToPx(15));
				if (!TextUtils.isEmpty(footerNoMoreText)) {
					footerPrompt.setText(footerNoMoreText);
				} else {
					footerPrompt.setText(context.getString(no_more_data));
				}
				footerProgress.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * The first branch asks the listener for more rows; the second shows the no-more text once
	 * when paging is off. footerNoMore keeps the second branch from repeating until
	 * notifyHeaderRefresh clears it.
	 */
	void loadMoreIfAtBottom() {
		// footerLoading blocks repeated onFooterRefresh calls while scroll callbacks keep firing. It
		// stays set until finishFooterLoading.
		if (getLastVisiblePosition() == (getCount() - 1) && !footerLoading && footerRefreshEnabled) {
			footerView.setPadding(0, 0, 0, 0);
			footerLoading = true;
			footerNoMore = false;
			if (this.footerRefreshListener != null) {
				this.footerRefreshListener.onFooterRefresh();
			}
			footerPrompt.setText(context.getString(loading_data));
			footerProgress.setVisibility(View.VISIBLE);
		} else if (getLastVisiblePosition() == (getCount() - 1) && !footerLoading && !footerRefreshEnabled
				&& !footerNoMore) {
			footerNoMore = true;
			footerView.setPadding(0, this.dpToPx(10), 0, this.dpToPx(15));
			if (!TextUtils.isEmpty(footerNoMoreText)) {
				footerPrompt.setText(footerNoMoreText);
			} else {
				footerPrompt.setText(context.getString(no_more_data));
			}
			footerProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		super.setOnScrollListener(l);
	}

	/**
	 * Clearing footerLoading lets the next scroll to the bottom call onFooterRefresh again.
	 */
	public void finishFooterLoading() {
		footerView.setPadding(0, 0, 0, this.footerHeight * -1);
		footerLoading = false;
	}

	private void initFooter(Context context) {
		// The footer has no parent yet, so it is measured by hand to learn its height before the
		// padding hides it.
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(listview_foot, null);
		footerProgress = (ProgressBar) footerView.findViewById(foot_progress);
		footerPrompt = (TextView) footerView.findViewById(foot_promt);
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		footerView.getMeasuredWidth();
		footerView.setPadding(0, 0, 0, footerHeight * -1);
		footerView.invalidate();
		// Added with isSelectable false, so the footer takes no selection or clicks.
		addFooterView(footerView, null, false);
	}

	private void initHeader(Context context, AttributeSet attrs, int defStyle) {
		initAttributes(context, attrs, defStyle);
		// initAttributes runs first, so a subclass can supply its own headerView from onInitView.
		if (headerView == null) {
			headerView = new HeaderView(context);
		}
		// Added with isSelectable false, so the header takes no selection or clicks.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);
		// Both rotations turn about the view's centre, and fillAfter keeps the final angle after
		// they end.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		// The header starts in state 3, the idle state.
		headerState = 3;
	}

	/**
	 * Measures a detached view. The width spec is built from size 0 in UNSPECIFIED mode, and a
	 * positive layout height is used exactly; MATCH_PARENT (-1) or WRAP_CONTENT (-2) give an
	 * unspecified height, so the content decides it.
	 */
	public static void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Setting a listener also turns footer loading on.
	 */
	public void setOnFooterRefreshListener(OnFooterRefreshListener refreshListener) {
		this.footerRefreshListener = refreshListener;
		this.footerRefreshEnabled = true;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener refreshListener) {
		this.headerRefreshListener = refreshListener;
		// Setting a listener also turns header refresh on.
		this.headerRefreshEnabled = true;
	}

	/**
	 * Records the start point on a down unless a refresh is running or a pull is already under
	 * way.
	 */
	public void beginPull(MotionEvent ev) {
		if (headerState != 2 && listScrollOffset == 0 && !pulling) {
			pulling = true;
			pullStartY = (int) ev.getY(); // start point of the pull
		}
	}

	/**
	 * On release, state 1 falls back to 3. State 0 becomes 2 and fires onHeaderRefresh.
	 */
	public void finishPull(MotionEvent ev) {
		if (headerState == 2) {
			return;
		}
		if (headerState != 2 && headerState != 4) {
			if (headerState == 3) {
			}
			if (headerState == 1) { // pulled, but not far enough to refresh
				headerState = 3;
				updateHeader();
			}
			if (headerState == 0) { // released past the threshold: refresh
				headerState = 2;
				updateHeader();
				notifyHeaderRefresh();
			}
		}
		pulling = false;
		headerRefreshPending = false;
	}

	/**
	 * The pull distance is divided by 3 in integer arithmetic. With refreshThreshold 60, a 120 px
	 * pull gives 40, so state 1 with padding -20; at 180 px it gives 60, so state 0 with padding
	 * 0.
	 */
	public void handlePullMove(MotionEvent ev) {
		if (!headerRefreshEnabled || getFirstVisiblePosition() > 0) {
			return;
		}
		int curY = (int) ev.getY();
		if (headerState == 2) { // already refreshing
			return;
		}
		if (!pulling && listScrollOffset == 0) {
			pulling = true;
			pullStartY = curY;
		}
		// states: 0 = release to refresh, 1 = pulling, 2 = refreshing, 3 = done
		if (headerState != 2 && pulling) {
			if (headerState == 4) {
				return;
			}
			if (headerState == 0) {
				// Keeps the list pinned to its first row while the header is in the release state.
				setSelection(0);
				if ((curY - pullStartY) / 3 < headerView.refreshThreshold && (curY - pullStartY) > 0) {
					headerState = 1;
					updateHeader();
				} else if (curY - pullStartY <= 0) {
					headerState = 3;
					updateHeader();
				}
			}
			if (headerState == 1) {
				if ((curY - pullStartY) / 3 >= headerView.refreshThreshold) {
					headerState = 0;
					headerRefreshPending = true;
					updateHeader();
				} else if (curY - pullStartY <= 0) {
					headerState = 3;
					updateHeader();
				}
			}
			// Tested after states 0 and 1, so a 3 to 1 change in this call still gets its padding
			// set just below.
			if (headerState == 3 && curY - pullStartY > 0) { // pulling starts again
				headerState = 1;
				updateHeader();
			}
			if (headerState == 1) {
				int paddingTop = -headerView.refreshThreshold + (curY - pullStartY) / 3;
				headerView.setPadding(0, paddingTop, 0, 0);
			}
			if (headerState == 0) {
				int paddingTop = (curY - pullStartY) / 3 - headerView.refreshThreshold;
				headerView.setPadding(0, paddingTop, 0, 0);
			}
		}
	}

	/**
	 * Maps headerState to the header's tip text and indicators; it never changes the header's
	 * padding.
	 */
	private void updateHeader() {
		switch (headerState) {
			case 0:
				headerView.tipsText.setVisibility(View.VISIBLE);
				headerView.tipsText.setText(context.getString(release_to_refresh));
				break;
			case 1:
				headerView.tipsText.setVisibility(View.VISIBLE);
				// Entering state 1 clears the pending flag set when the threshold was crossed.
				if (headerRefreshPending) {
					headerRefreshPending = false;
					headerView.tipsText.setText(context.getString(pull_to_refresh));
				} else {
					headerView.tipsText.setText(context.getString(pull_to_refresh));
				}
				break;
			case 2:
				showHeaderTips(refreshing, true);
				headerView.showLoading();
				break;
			case 3:
				headerView.hideLoading();
				headerView.hideArrow();
				headerView.tipsText.setText(context.getString(pull_to_refresh));
				break;
		}
	}

	private void showHeaderTips(int tips, boolean refresh) {
		headerView.showTips();
		headerView.tipsText.setText(context.getString(tips));
	}

	public void showHeaderLoadingTips() {
		headerView.showTips();
		headerView.tipsText.setText(context.getString(loading_data));
	}

	/**
	 * Call when a refresh has finished, to return the header to idle.
	 */
	public void resetHeader() {
		headerState = 3;
		updateHeader();
	}

	private void notifyHeaderRefresh() {
		// Clearing footerNoMore lets the no-more text be shown again after the list is reloaded.
		this.footerNoMore = false;
		if (this.headerRefreshListener != null) {
			this.headerRefreshListener.onHeaderRefresh();
		}
	}

	/**
	 * Shows the header spinner as if a pull had been released, without calling the listener: the
	 * caller loads by itself and ends with resetHeader.
	 */
	public void startHeaderRefresh() {
		headerState = 2;
		updateHeader();
	}

	public void hideHeader() {
		headerState = 3;
		updateHeader();
	}

	public void cancelFooterRefresh() {
		this.finishFooterLoading();
	}

	/**
	 * Turning on takes effect only when a header listener is already set; turning off also resets
	 * the header to idle.
	 */
	public void setHeaderRefreshEnalbe(boolean enabled) {
		if (enabled) {
			if (this.headerRefreshListener != null) {
				this.headerRefreshEnabled = enabled;
			}
		} else {
			this.headerRefreshEnabled = enabled;
			this.hideHeader();
		}
	}

	/**
	 * Turning on takes effect only when a footer listener is already set; turning off also hides
	 * the footer and clears footerLoading.
	 */
	public void setRefreshFooterEnable(boolean enabled) {
		if (enabled) {
			if (this.footerRefreshListener != null) {
				this.footerRefreshEnabled = enabled;
			}
		} else {
			this.footerRefreshEnabled = enabled;
			this.cancelFooterRefresh();
		}
	}

	/**
	 * The direction locks once either summed travel passes pagingTouchSlop. The larger axis wins
	 * and ties go to Y. For example, with slop 8, x 10 and y 12 lock Y. The lock holds until an up
	 * resets moveDirection to NONE. Back-and-forth motion adds up, because absolute steps are summed.
	 */
	private void trackMovement(MotionEvent ev) {
		float curX = ev.getX();
		float curY = ev.getY();
		totalDx += Math.abs(curX - this.lastX);
		totalDy += Math.abs(curY - this.lastY);
		this.lastX = curX;
		this.lastY = curY;
		if (totalDx > pagingTouchSlop || totalDy > pagingTouchSlop) {
			if (totalDx > totalDy) {
				if (this.moveDirection == MoveDir.NONE) {
					this.moveDirection = MoveDir.X;
				}
			} else {
				if (this.moveDirection == MoveDir.NONE) {
					this.moveDirection = MoveDir.Y;
				}
			}
		}
	}

	/**
	 * Runs on each down before trackMovement, so the summed travel starts at zero from the down
	 * point.
	 */
	private void recordDownPosition(MotionEvent ev) {
		totalDy = 0f;
		totalDx = 0f;
		this.lastX = ev.getX();
		this.lastY = ev.getY();
	}

	/**
	 * The list must already have a ViewGroup parent, because the empty text is added beside it;
	 * setEmptyView then switches between the two.
	 */
	public void setEmpty(String text) {
		TextView emptyText = new TextView(this.context);
		emptyText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		emptyText.setText(text);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setVisibility(View.GONE);
		((ViewGroup) getParent()).addView(emptyText);
		setEmptyView(emptyText);
	}

	/**
	 * Runs while the superclass constructor is still running, so a subclass's own field
	 * initializers have not run yet.
	 */
	protected void onInitView(Context context) {
	}

	protected void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		this.onInitView(context);
	}

	public void setFootTextViewVisibility(int visibility) {
		footerPrompt.setVisibility(visibility);
	}

	/**
	 * TextView.setTextSize(float) treats the value as scaled pixels (sp).
	 */
	public void setFootTextViewTestSize(int size) {
		footerPrompt.setTextSize(size);
	}
}
