/*
 * Builds a centred dialog from a shared base layout with a title, a content text, an input field,
 * a close button and a container that a subclass fills. The constructor inflates all of it and
 * calls the subclass's createContentView, so every view exists before any setter runs. Setters
 * change text, size and visibility at once, but the level colour and the window content are
 * applied only inside show. Callers therefore configure the dialog first and call show last.
 */
package com.solnorix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.dialog.DialogResources.ColorRes;
import com.solnorix.dialog.DialogResources.IdRes;
import com.solnorix.dialog.DialogResources.LayoutRes2;
import com.solnorix.dialog.DialogResources.StringRes2;
import com.solnorix.dialog.listener.CloseListener;
import com.solnorix.dialog.listener.DialogListener;
import com.solnorix.dialog.model.DialogLevel;

/**
 * Subclasses supply only the body placed in the container. Because createContentView runs during
 * this constructor, a subclass field it assigns must not have its own initializer, or that
 * initializer would overwrite the value once the super constructor returns.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Read in applyWindowStyle during show, so a level set after show has no effect until the next
     * show.
     */
    protected DialogLevel level;
    /**
     * Shared with subclasses, whose button handlers check it for null before calling it.
     */
    protected DialogListener listener;

    private TextView titleView;
    private TextView contentView;
    private EditText inputView;

    private ImageView closeButton;
    private CloseListener closeListener;
    /**
     * Inflated without a parent, so the layout params of its root element are dropped; it becomes
     * the window content only in applyWindowStyle.
     */
    private View rootView;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        setCanceledOnTouchOutside(true);
        rootView = LayoutInflater.from(context).inflate(LayoutRes2.wlqq_dialog_base_layout, null);
        titleView = (TextView) rootView.findViewById(IdRes.dialog_tv_title);
        contentView = (TextView) rootView.findViewById(IdRes.dialog_tv_content);
        inputView = (EditText) rootView.findViewById(IdRes.dialog_et_content);
        closeButton = (ImageView) rootView.findViewById(IdRes.close_dialog);
        // The close listener, when set, runs before dismiss, so it still sees the dialog showing;
        // an exception from dismiss is printed and swallowed.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClose(view);
                }
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        FrameLayout container = (FrameLayout) rootView.findViewById(IdRes.dialog_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // This local shadows the contentView field: it is the subclass body, not the content text
        // view, and a null body leaves the container empty.
        View contentView = createContentView(context);
        if (contentView != null) {
            container.addView(contentView, params);
        }
        setWidth(context);
    }

    /**
     * 对话框宽度为屏幕宽度的 7/10
     */
    private void setWidth(Context context) {
        // Divides before multiplying, so the remainder is dropped: a 1080-pixel-wide display gives
        // 108 * 7 = 756, and 1085 also gives 756.
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = point.x / 10 * 7;
        getWindow().setAttributes(lp);
    }

    /**
     * Replaces every child of the base layout, including title, content text and close button;
     * those views still accept setter calls but no longer appear.
     */
    public void setCustomContentView(View view) {
        ViewGroup root = (ViewGroup) rootView;
        root.removeAllViews();
        root.addView(view);
    }

    /**
     * 只保留最后两个子View，并把自定义的View插到最前面
     *
     * @param view
     */
    public void addCustomContentView(View view) {
        // Keeps the last two children and puts the new view first: with five children the first
        // three are removed and three remain, while with two or fewer nothing is removed and the
        // count grows by one.
        ViewGroup root = (ViewGroup) rootView;
        int childCount = root.getChildCount();
        if (childCount > 2) {
            int removeCount = childCount - 2;
            if (removeCount > 0) {
                root.removeViews(0, removeCount);
            }
        }
        root.addView(view, 0);
    }

    private void applyWindowStyle() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(0);
        // Runs after super.show, so the base layout becomes the window content only when the
        // dialog is shown.
        window.setContentView(rootView);
        // The ordinary colour is the default, used when the level is null, ALERT or any value not
        // matched below.
        int textColor = getContext().getResources().getColor(ColorRes.dialog_ordinary_alert_content_color);
        if (level != null) {
            if (level == DialogLevel.ALERT) {
                textColor = getContext().getResources().getColor(ColorRes.dialog_ordinary_alert_content_color);
            } else if (level == DialogLevel.IMPORTANT) {
                textColor = getContext().getResources().getColor(ColorRes.dialog_important_alert_content_color);
            } else if (level == DialogLevel.WARN) {
                textColor = getContext().getResources().getColor(ColorRes.dialog_warn_alert_content_color);
            }
        }
        // Applied on every show, so it replaces any colour given to the content text earlier.
        contentView.setTextColor(textColor);
    }

    @Override
    public void show() {
        // Any exception from showing is printed instead of thrown, and the style step is then
        // skipped.
        try {
            super.show();
            applyWindowStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected abstract View createContentView(Context context);

    public void setTitleText(CharSequence text) {
        // Null or empty text falls back to the default title string.
        if (TextUtils.isEmpty(text)) {
            titleView.setText(getContext().getString(StringRes2.dialog_default_title));
        } else {
            titleView.setText(text);
        }
    }

    /**
     * 设置title的可见性
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setTitleRes(int res) {
        // IDs of zero or below count as unset and show the default title.
        if (res <= 0) {
            titleView.setText(getContext().getString(StringRes2.dialog_default_title));
        } else {
            titleView.setText(res);
        }
    }

    public void setContentText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            contentView.setText(null);
        } else {
            contentView.setText(text);
            // The line count is read in a posted runnable because the text has not been laid out
            // yet when it is set. Multi-line text then switches to left alignment, while
            // single-line text keeps the layout's gravity; the gravity is not restored if later
            // text fits on one line.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView.getLineCount() > 1) {
                        contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }

                }

            });
        }
    }

    public void setContentTextWithGravity(CharSequence text, final int gravity) {
        if (TextUtils.isEmpty(text)) {
            contentView.setText(null);
        } else {
            contentView.setText(text);
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView.getLineCount() > 1) {
                        contentView.setGravity(gravity);
                    }

                }

            });
        }
    }

    public void setContentTextSize(float size) {
        // Scaled pixels, so the size follows the user's font scale.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setContentRes(int res) {
        if (res <= 0) {
            contentView.setText(null);
        } else {
            contentView.setText(res);
            contentView.post(new Runnable() {

                @Override
                public void run() {
                    if (contentView.getLineCount() > 1) {
                        contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }

                }

            });
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setLevel(DialogLevel level) {
        this.level = level;
    }

    public void setCloseButtonVisible(boolean visible) {
        if (null != closeButton) {
            // GONE rather than INVISIBLE, so a hidden button frees its space.
            closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题是否为粗体
     */
    public void setTitleBold(boolean bold) {
        if (null != titleView) {
            if (bold) {
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                titleView.setTypeface(Typeface.DEFAULT);
            }
        }
    }
}
