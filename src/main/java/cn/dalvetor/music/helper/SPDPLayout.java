package cn.dalvetor.music.helper;

import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Chained ConstraintLayout params for views built in code. Numbers are dp. init(view) starts from new params,
 * update(view) changes the ones the view has. Left/right constraints are absolute unless rtlOnly() was
 * called first, which makes them start/end so that they follow the layout direction (RTL for Uyghur).
 */
public class SPDPLayout {
    private final View view;
    private final ConstraintLayout.LayoutParams params;
    private boolean relative;

    private SPDPLayout(View view, ConstraintLayout.LayoutParams params) {
        this.view = view;
        this.params = params;
        apply();
    }

    public static SPDPLayout init(View view) {
        return new SPDPLayout(view, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static SPDPLayout update(View view) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        if (old instanceof ConstraintLayout.LayoutParams) {
            return new SPDPLayout(view, (ConstraintLayout.LayoutParams) old);
        }
        return old == null ? init(view) : new SPDPLayout(view, new ConstraintLayout.LayoutParams(old));
    }

    private SPDPLayout apply() {
        // a view in a FrameLayout (the content of a ScrollView) takes the same size and margins as FrameLayout params
        view.setLayoutParams(view.getParent() instanceof FrameLayout ? new FrameLayout.LayoutParams(params) : params);
        // a helper (the Flow of SPFlexLayout) places its views only while its params carry its own widget
        if (view instanceof ConstraintHelper) ((ConstraintHelper) view).validateParams();
        return this;
    }

    private static int px(float dp) {
        return SPUtils.dp2px(dp);
    }

    // the id a constraint uses for the target: the parent is PARENT_ID, a view without id gets one
    private int target(View other) {
        if (other == null || other == view.getParent()) {
            return ConstraintLayout.LayoutParams.PARENT_ID;
        }
        if (other.getId() == View.NO_ID) {
            other.setId(View.generateViewId());
        }
        return other.getId();
    }

    // ---- size
    public SPDPLayout widthMatchParent() { params.width = ViewGroup.LayoutParams.MATCH_PARENT; return apply(); }

    public SPDPLayout widthMatchParent(View parent, float margin) {
        params.width = 0;
        leftToLeftOf(parent, margin);
        return rightToRightOf(parent, margin);
    }

    public SPDPLayout heightMatchParent() { params.height = ViewGroup.LayoutParams.MATCH_PARENT; return apply(); }
    public SPDPLayout widthWrapContent() { params.width = ViewGroup.LayoutParams.WRAP_CONTENT; return apply(); }
    public SPDPLayout heightWrapContent() { params.height = ViewGroup.LayoutParams.WRAP_CONTENT; return apply(); }
    public SPDPLayout widthMatchConstraint() { params.width = 0; return apply(); }
    public SPDPLayout heightMatchConstraint() { params.height = 0; return apply(); }
    public SPDPLayout width(float dp) { params.width = px(dp); return apply(); }
    public SPDPLayout height(float dp) { params.height = px(dp); return apply(); }
    public SPDPLayout size(float dp) { params.width = px(dp); params.height = px(dp); return apply(); }
    public SPDPLayout widthPx(int px) { params.width = px; return apply(); }
    public SPDPLayout heightPx(int px) { params.height = px; return apply(); }
    public SPDPLayout ratio(String ratio) { params.dimensionRatio = ratio; return apply(); }

    // ---- constraints
    public SPDPLayout topToTopOf(View other) { return topToTopOf(other, 0); }
    public SPDPLayout topToTopOf(View other, float margin) {
        params.topToTop = target(other); params.topToBottom = -1; params.topMargin = px(margin); return apply();
    }
    public SPDPLayout topToBottomOf(View other) { return topToBottomOf(other, 0); }
    public SPDPLayout topToBottomOf(View other, float margin) {
        params.topToBottom = target(other); params.topToTop = -1; params.topMargin = px(margin); return apply();
    }
    public SPDPLayout bottomToBottomOf(View other) { return bottomToBottomOf(other, 0); }
    public SPDPLayout bottomToBottomOf(View other, float margin) {
        params.bottomToBottom = target(other); params.bottomToTop = -1; params.bottomMargin = px(margin); return apply();
    }
    public SPDPLayout bottomToTopOf(View other) { return bottomToTopOf(other, 0); }
    public SPDPLayout bottomToTopOf(View other, float margin) {
        params.bottomToTop = target(other); params.bottomToBottom = -1; params.bottomMargin = px(margin); return apply();
    }
    public SPDPLayout leftToLeftOf(View other) { return leftToLeftOf(other, 0); }
    public SPDPLayout leftToLeftOf(View other, float margin) {
        if (relative) { params.startToStart = target(other); params.startToEnd = -1; params.setMarginStart(px(margin)); }
        else { params.leftToLeft = target(other); params.leftToRight = -1; params.leftMargin = px(margin); }
        return apply();
    }
    public SPDPLayout leftToRightOf(View other) { return leftToRightOf(other, 0); }
    public SPDPLayout leftToRightOf(View other, float margin) {
        if (relative) { params.startToEnd = target(other); params.startToStart = -1; params.setMarginStart(px(margin)); }
        else { params.leftToRight = target(other); params.leftToLeft = -1; params.leftMargin = px(margin); }
        return apply();
    }
    public SPDPLayout rightToRightOf(View other) { return rightToRightOf(other, 0); }
    public SPDPLayout rightToRightOf(View other, float margin) {
        if (relative) { params.endToEnd = target(other); params.endToStart = -1; params.setMarginEnd(px(margin)); }
        else { params.rightToRight = target(other); params.rightToLeft = -1; params.rightMargin = px(margin); }
        return apply();
    }
    public SPDPLayout rightToLeftOf(View other) { return rightToLeftOf(other, 0); }
    public SPDPLayout rightToLeftOf(View other, float margin) {
        if (relative) { params.endToStart = target(other); params.endToEnd = -1; params.setMarginEnd(px(margin)); }
        else { params.rightToLeft = target(other); params.rightToRight = -1; params.rightMargin = px(margin); }
        return apply();
    }

    public SPDPLayout centerX() { return centerX(null); }
    public SPDPLayout centerX(View other) {
        params.leftToLeft = target(other); params.rightToRight = target(other);
        params.leftToRight = -1; params.rightToLeft = -1;
        return apply();
    }
    public SPDPLayout centerY() { return centerY(null); }
    public SPDPLayout centerY(View other) {
        params.topToTop = target(other); params.bottomToBottom = target(other);
        params.topToBottom = -1; params.bottomToTop = -1;
        return apply();
    }
    public SPDPLayout center(View other) { centerX(other); return centerY(other); }

    /** The same bounds as the other view. */
    public SPDPLayout edge(View other) {
        params.width = 0; params.height = 0;
        centerX(other);
        return centerY(other);
    }

    /** Drops every constraint and margin, keeping the size. */
    public SPDPLayout clear() {
        ConstraintLayout.LayoutParams fresh = new ConstraintLayout.LayoutParams(params.width, params.height);
        params.leftToLeft = params.leftToRight = params.rightToLeft = params.rightToRight = -1;
        params.startToStart = params.startToEnd = params.endToStart = params.endToEnd = -1;
        params.topToTop = params.topToBottom = params.bottomToTop = params.bottomToBottom = -1;
        params.setMargins(0, 0, 0, 0);
        params.setMarginStart(fresh.getMarginStart());
        params.setMarginEnd(fresh.getMarginEnd());
        params.dimensionRatio = null;
        return apply();
    }

    public SPDPLayout rtlOnly() { relative = true; return this; }

    // ---- box
    public SPDPLayout padding(float all) { return padding(all, all, all, all); }
    public SPDPLayout padding(float horizontal, float vertical) { return padding(horizontal, vertical, horizontal, vertical); }
    public SPDPLayout padding(float left, float top, float right, float bottom) {
        view.setPaddingRelative(px(left), px(top), px(right), px(bottom));
        return this;
    }
    public SPDPLayout paddingTop(float dp) { view.setPaddingRelative(view.getPaddingStart(), px(dp), view.getPaddingEnd(), view.getPaddingBottom()); return this; }
    public SPDPLayout paddingBottom(float dp) { view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), px(dp)); return this; }
    public SPDPLayout paddingLeft(float dp) { view.setPaddingRelative(px(dp), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom()); return this; }
    public SPDPLayout paddingRight(float dp) { view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), px(dp), view.getPaddingBottom()); return this; }

    public SPDPLayout margin(float all) { return margin(all, all, all, all); }
    public SPDPLayout margin(float horizontal, float vertical) { return margin(horizontal, vertical, horizontal, vertical); }
    public SPDPLayout margin(float left, float top, float right, float bottom) {
        params.setMargins(px(left), px(top), px(right), px(bottom));
        return apply();
    }
    public SPDPLayout marginTop(float dp) { params.topMargin = px(dp); return apply(); }
    public SPDPLayout marginBottom(float dp) { params.bottomMargin = px(dp); return apply(); }
    public SPDPLayout marginLeft(float dp) { params.leftMargin = px(dp); return apply(); }
    public SPDPLayout marginRight(float dp) { params.rightMargin = px(dp); return apply(); }

    /** Rounded corners through the view's outline. */
    public SPDPLayout radius(float dp) {
        final int r = px(dp);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), r);
            }
        });
        view.setClipToOutline(true);
        return this;
    }

    public SPDPLayout backgroundColor(int color) { view.setBackgroundColor(color); return this; }

    /** Tints the view so that its bounds show while laying out. */
    public SPDPLayout debugMode() { view.setBackgroundColor(Color.argb(80, 255, 0, 0)); return this; }
}
