/*
 * Base for list and grid item views. SPConstraintLayout's constructors call init, which calls
 * setupView here, so subclasses build their children by overriding setupView and calling super
 * first. Because this happens inside the superclass constructor, it runs before subclass field
 * initializers. The ripple foreground is only applied from API 23, where View.setForeground
 * exists. Edit mode needs addEditAction to build a dimmed mask with a delete icon, after which
 * setEditMode shows or hides it. Focus changes are passed to the onFocus hook.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dalvetor.music.R;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;

public class SPBaseItem<T> extends SPConstraintLayout {

    public SPConstraintLayout editMask;
    public SPImageButton deleteBtn;
    public SPRecyclerView.Listener listener;

    public SPBaseItem(Context context) {
        super(context);
    }

    public SPBaseItem(Context context, boolean addView) {
        super(context, addView);
    }

    public SPBaseItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from every SPConstraintLayout constructor, so setupView runs once for each item
     * created.
     */
    @Override
    public void init(Context context, @Nullable AttributeSet attrs) {
        super.init(context, attrs);
        setupView();
    }

    public void setupView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(getContext().getDrawable(R.drawable.tranparent_ripple));
        }
    }

    /**
     * Removes the ripple set by setupView; addRipple puts it back.
     */
    public void hideRipple() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(null);
        }
    }

    /**
     * Puts the mask into parentView, which can be an inner container instead of the item itself.
     * The mask starts gone, and its background is black at 0.6 alpha.
     */
    public void addEditAction(SPConstraintLayout parentView) {
        editMask = new SPConstraintLayout(getContext());
        editMask.setVisibility(GONE);
        editMask.setBackgroundColor(SPColor.getColorWithAlpha(0.6f, SPColor.black));

        deleteBtn = new SPImageButton(getContext(), R.drawable.ic_search_close);
        // The button is not clickable, so it does not consume taps; they go on to the views
        // underneath.
        deleteBtn.setClickable(false);
        editMask.addViews(deleteBtn);
        parentView.addViews(editMask);
    }

    /**
     * Needs addEditAction to have run first, since editMask is only created there.
     */
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            editMask.setVisibility(VISIBLE);
        } else {
            editMask.setVisibility(GONE);
        }
    }

    public void addRipple() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(SPUtils.getDrawable(R.drawable.tranparent_ripple));
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // onFocus runs before the framework's own focus handling, so subclasses can react first.
        onFocus(gainFocus);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void onFocus(boolean focused) {

    }

    /**
     * Empty hook for binding an item of type T.
     */
    public void setData(T item) {
    }
}
