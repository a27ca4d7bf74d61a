/*
 * A search field with a clear icon and a search button, styled from the SearchBar XML attributes
 * and reporting to a single WidgetCallback. Typing shows or hides the clear icon, and emptying the
 * text calls onConfirm. The keyboard action or the button hides the keyboard and calls onSelect
 * with the untrimmed text. Setters called after construction override the XML styling.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.format.SimpleTextWatcher;
import com.solnorix.phantom.plugin.enterprisebusiness.R;

/**
 * 搜索框控件（可以单独如同TextView一样使用到布局中，监听软键盘搜索事件或单击搜索按钮）
 */
public class SearchBar extends FrameLayout {
    /**
     * initViews runs in the two-argument constructor, which the one-argument constructor calls.
     */
    private Context context = null;
    /**
     * Used to hide the keyboard on either search path and to toggle it after clearing.
     */
    private InputMethodManager inputMethodManager;
    private RelativeLayout searchLayout = null;
    private EditText searchEdit = null;
    private ImageView clearButton = null;
    private TextView searchButton = null;
    /**
     * Null until setSearchListener is called. Every use checks for null, so events before then are
     * dropped.
     */
    private WidgetCallback searchListener = null;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * The attribute indexes 0 to 6 are positions in R.styleable.SearchBar: background, hint
     * color, hint, text color, text size, input type, button mode. Reordering that array changes
     * what each index reads.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        this.inputMethodManager =
                (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflating with this as the parent attaches search_bar, so the findViewById calls below
        // find its children.
        inflate(this.context, R.layout.search_bar, this);

        searchLayout = (RelativeLayout) findViewById(R.id.sv_layout);
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear_search);
        searchButton = (TextView) findViewById(R.id.tv_search);

        bindListeners();

        TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
        if (array != null) {
            // Both branches apply the same attributes and differ only in how default colors are
            // resolved. Resources.getColor with a Theme exists from API 23 on, and ContextCompat
            // covers older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Resources.Theme theme = this.context.getTheme();

                searchLayout.setBackgroundColor(array.getColor(0, getResources().getColor(
                        R.color.mc4, theme)));
                // With no hint attribute, getString returns null, which leaves the field with no
                // hint.
                searchEdit.setHint(array.getString(2));
                searchEdit.setHintTextColor(array.getColor(1, getResources().getColor(
                        R.color.ac7, theme)));
                searchEdit.setTextColor(array.getColor(3, getResources().getColor(
                        R.color.mc2, theme)));
                // The XML size is read in pixels. The default is 16sp converted with the display
                // metrics, for example 32 px when the scaled density is 2.0.
                searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(4, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
                searchEdit.setInputType(array.getInt(5, InputType.TYPE_CLASS_TEXT));
            } else {
                searchLayout.setBackgroundColor(array.getColor(0,
                        ContextCompat.getColor(this.context, R.color.mc4)));
                searchEdit.setHint(array.getString(2));
                searchEdit.setHintTextColor(array.getColor(1,
                        ContextCompat.getColor(this.context, R.color.ac7)));
                searchEdit.setTextColor(array.getColor(3,
                        ContextCompat.getColor(this.context, R.color.mc2)));
                searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(4, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
                searchEdit.setInputType(array.getInt(5, InputType.TYPE_CLASS_TEXT));
            }

            // 搜索按钮的显示方式：0 可见，1 不可见，2 隐藏
            int mode = array.getInt(6, 0);
            switch (mode) {
                case 0:
                    searchButton.setVisibility(VISIBLE);
                    break;
                case 1:
                    searchButton.setVisibility(INVISIBLE);
                    break;
                case 2:
                    searchButton.setVisibility(GONE);
                    break;
            }

            // Recycling hands the array back for reuse, so it must come after the last read from
            // it.
            array.recycle();
        }
    }

    private void bindListeners() {
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(GONE);
                    //执行一次非常规搜索事件，由监听方处理文本清空情况
                    if (searchListener != null) {
                        searchListener.onConfirm();
                    }
                } else {
                    clearButton.setVisibility(VISIBLE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's action (no event) or a key-down starts a search. The matching
                // key-up returns false, so the search is not sent twice.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The keyboard is hidden with this view's window token, and only while the
                    // input method reports itself active, before the listener runs.
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    if (searchListener != null) {
                        // The text is passed untrimmed, unlike getSearchText, so " a " arrives
                        // with its spaces.
                        searchListener.onSelect(searchEdit.getText().toString());
                    }

                    return true;
                }

                return false;
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher, which hides this button and calls
                // onConfirm. toggleSoftInput then flips the keyboard, so it opens if hidden and
                // may close if already shown.
                searchEdit.setText("");
                searchEdit.requestFocus();
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hide-then-notify order as the keyboard action, so both search paths behave
                // alike.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                if (searchListener != null) {
                    searchListener.onSelect(searchEdit.getText().toString());
                }
            }
        });
    }

    /**
     * 设置输入类型
     *
     * @param type 输入类型
     */
    public void setInputType(int type) {
        searchEdit.setInputType(type);
    }

    /**
     * 设置搜索提示文字
     *
     * @param hint 提示文字
     */
    public void setInputHint(CharSequence hint) {
        searchEdit.setHint(hint);
    }

    /**
     * 设置搜索提示文字颜色
     *
     * @param hintColor 提示文字颜色
     */
    public void setInputHintColor(int hintColor) {
        searchEdit.setHintTextColor(hintColor);
    }

    /**
     * 设置搜索文字颜色
     *
     * @param textColor 搜索文字颜色
     */
    public void setInputTextColor(int textColor) {
        searchEdit.setTextColor(textColor);
    }

    /**
     * 设置搜索文字大小(SP)
     *
     * @param textSize 搜索文字大小
     */
    public void setInputTextSize(float textSize) {
        // The size is read as SP here; the XML size is a dimension, set in pixels (16sp when absent).
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * 设置背景颜色
     *
     * @param bgColor 背景颜色
     */
    public void setSearchViewBackgroundColor(int bgColor) {
        // bgColor is a color resource id resolved here, unlike setInputHintColor and
        // setInputTextColor, which take color values.
        searchLayout.setBackgroundColor(context.getResources().getColor(bgColor));
    }

    /**
     * 设置背景图
     *
     * @param drawable 背景图
     */
    public void setSearchViewBackgroundDrawable(int drawable) {
        // drawable is a drawable resource id, looked up through the stored context.
        searchLayout.setBackgroundDrawable(context.getResources().getDrawable(drawable));
    }

    /**
     * 设置搜索文本最大长度
     *
     * @param maxLength 可输入最大长度
     */
    public void setSearchTextMaxLength(int maxLength) {
        // Replaces every existing input filter with this single length filter.
        searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 设置搜索监听
     *
     * @param listener 搜索事件监听器
     */
    public void setSearchListener(WidgetCallback listener) {
        searchListener = listener;
    }

    /**
     * 获取当前搜索框中输入的文字
     * @return 搜索框中文字
     */
    public String getSearchText() {
        // Trimmed, so "  a b " returns "a b" and whitespace-only text returns an empty string.
        return searchEdit.getText().toString().trim();
    }

    /**
     * 设置搜索框文字
     *
     * @param text 输入文字
     */
    public void setSearchText(String text) {
        // Null and empty both become setText(""), which fires the text watcher and so calls
        // onConfirm.
        if (!TextUtils.isEmpty(text)) {
            searchEdit.setText(text);
        } else {
            searchEdit.setText("");
        }
    }
}
