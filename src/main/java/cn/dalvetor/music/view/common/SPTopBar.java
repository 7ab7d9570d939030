package cn.dalvetor.music.view.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPEditText;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.helper.SPUtils;

/**
 * The bar at the top of a screen, below the status bar: a back button (shown when there is a screen to go back
 * to), the title, and optionally a search box (addSearchHolder: a tappable box in view; addSearch: an input).
 */
public class SPTopBar extends SPConstraintLayout {

    public interface Listener {
        void onSearch(String keyword);

        void onClear();

        void onChange(String keyword);
    }

    public SPImageButton backBtn;
    public SPTextView titleLabel;
    private SPEditText input;
    private Listener listener;

    /** view: an inner layout filling the bar, for a screen's own controls (addSearchHolder puts a box there instead). */
    public SPTopBar(Context context, String title) {
        super(context, true);
        setBackgroundColor(SPColor.background);
        backBtn = new SPImageButton(context, R.drawable.ic_back);
        backBtn.setVisibility(View.INVISIBLE);
        titleLabel = new SPTextView(context, SPSize.title, SPColor.text);
        titleLabel.setText(title);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setSingleLine(true);
        addViews(backBtn, titleLabel);
        addBorder(SPConstant.BorderType.Bottom);
        SPDPLayout.init(this).widthMatchParent().height(50 + SPUtils.getStatusBarHeight(context));
        SPDPLayout.init(backBtn).rtlOnly().size(44).leftToLeftOf(this, 5).bottomToBottomOf(this, 3).padding(10);
        SPDPLayout.init(titleLabel).widthMatchConstraint().leftToLeftOf(this, 55).rightToRightOf(this, 55).centerY(backBtn);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** A rounded search box in place of the title (view); the screen decides what a tap on it does. */
    public void addSearchHolder() {
        titleLabel.setVisibility(View.GONE);
        view = new SPConstraintLayout(getContext());
        view.setBackgroundColor(SPColor.tagBackground);
        SPImageView icon = new SPImageView(getContext());
        icon.setImageResource(R.drawable.ic_search);
        view.addViews(icon);
        addViews(view);
        SPDPLayout.init(view).rtlOnly().widthMatchConstraint().height(36).leftToLeftOf(this, 15).rightToRightOf(this, 15)
                .bottomToBottomOf(this, 7).radius(18);
        SPDPLayout.init(icon).rtlOnly().size(20).leftToLeftOf(view, 10).centerY(view);
    }

    /** An input (tagged "search_input") with a clear button, after the back button; returns the input. */
    public SPEditText addSearch(String keyword) {
        titleLabel.setVisibility(View.GONE);
        input = new SPEditText(getContext(), SPSize.body, SPColor.text);
        input.setTag("search_input");
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setBackgroundColor(SPColor.tagBackground);
        if (keyword != null) input.setText(keyword);
        SPImageButton clear = new SPImageButton(getContext(), R.drawable.ic_search_close);
        addViews(input, clear);
        SPDPLayout.init(input).rtlOnly().widthMatchConstraint().height(36).leftToLeftOf(this, 55).rightToRightOf(this, 15)
                .centerY(backBtn).padding(12, 0, 40, 0).radius(18);
        SPDPLayout.init(clear).rtlOnly().size(36).rightToRightOf(input).centerY(input).padding(9);
        clear.setOnClickListener(v -> {
            input.setText("");
            if (listener != null) listener.onClear();
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            if (input.length() > 0) startSearch(input.getText().toString());
            return true;
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return input;
    }

    /** Puts the keyword in the input and searches it. */
    public void startSearch(String keyword) {
        if (input != null && !keyword.equals(String.valueOf(input.getText()))) {
            input.setText(keyword);
            input.setSelection(keyword.length());
        }
        if (listener != null) listener.onSearch(keyword);
    }
}
