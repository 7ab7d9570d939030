/*
 * Base container for the app's code-built views. Every constructor calls init, which sets the
 * layout direction from SPUtils.rtl, a transparent background, non-focusable state, and a
 * QMUILayoutHelper used for radius and shadow. addViews gives each child a generated id before
 * adding it, because ConstraintLayout constraints refer to views by id. addContainer inserts the
 * full-size inner view, which subclasses and callers fill. Helpers add a thin border or bottom
 * line kept in borderLine, a black-to-transparent gradient background, and a swipe detector that
 * turns a down/up pair into a direction.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;

import com.qmuiteam.qmui.layout.QMUILayoutHelper;

public class SPConstraintLayout extends ConstraintLayout {
    private QMUILayoutHelper mLayoutHelper;

    /**
     * Inner full-size container, created only by addContainer or the addView constructor; null
     * otherwise.
     */
    public SPConstraintLayout view;
    /**
     * Most recent line made by addBorder or addBottomLine; hideBorder and showBorder act on it and
     * need one of those to have run.
     */
    public View borderLine;
    public boolean animating;
    /**
     * x and y of the last ACTION_DOWN, kept so that ACTION_UP can measure the swipe distance.
     */
    public float[] lastTouchPos = new float[2];

    public SPConstraintLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SPConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The inner view is built and sized before init runs; init does not touch it.
     */
    public SPConstraintLayout(Context context, boolean addView) {
        super(context);
        if (addView) {
            view = new SPConstraintLayout(context);
            addViews(view);
            SPDPLayout.init(view).widthMatchParent().heightMatchParent();
        }
        init(context, null);
    }

    /**
     * Subclasses override this to build their content, and since constructors call it, it runs
     * before subclass constructor bodies and field initializers.
     */
    public void init(Context context, @Nullable AttributeSet attrs) {
        if (SPUtils.rtl()) {
            this.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        } else {
            this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
        setBackgroundColor(SPColor.transparent);
        setFocusable(false);
        mLayoutHelper = new QMUILayoutHelper(context, null, 0, this);
    }

    // subclasses call SPDPLayout.init(view) as init(view): their own init(Context, AttributeSet) hides the static import
    public static SPDPLayout init(View view) {
        return SPDPLayout.init(view);
    }

    /**
     * Index 0 puts the container first in drawing order, behind any children added before it, and
     * it is the only method here that gives view an id.
     */
    public void addContainer() {
        view = new SPConstraintLayout(getContext());
        view.setId(View.generateViewId());
        this.addView(view, 0);
        SPDPLayout.init(view).widthMatchParent().heightMatchParent();
    }

    public void addViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            // View.generateViewId does not repeat its own values, so a clash can only come from an
            // id set by hand on a descendant; then the next generated id plus i is used, for
            // example with i = 2 and the next id 41, the child gets 43.
            int id = generateViewId();
            if (findViewById(id) != null) {
                id = generateViewId() + i;
            }
            views[i].setId(id);
            addView(views[i]);
        }
    }

    /**
     * Empty hook; SPFlexLayout overrides it and calls it from its constructor.
     */
    public void setup() {}

    public void setRadius(float radius) {
        mLayoutHelper.setRadius(SPUtils.dp2px(radius));
    }

    /**
     * The line goes into containerView, not this view: 0.8 high, full width, at the bottom, in
     * background6 at 10% alpha.
     */
    public void addBottomLine(SPConstraintLayout containerView) {
        borderLine = new View(getContext());
        borderLine.setBackgroundColor(SPColor.background6);
        borderLine.setAlpha(0.1f);
        containerView.addViews(borderLine);
        SPDPLayout.init(borderLine)
                .height(0.8f)
                .widthMatchParent()
                .bottomToBottomOf(containerView);
    }

    public void addBorder(SPConstant.BorderType borderType) {
        borderLine = new View(getContext());
        borderLine.setBackgroundColor(SPColor.line1);
        addViews(borderLine);
        switch (borderType) {
            case Top:
                SPDPLayout.init(borderLine)
                        .height(0.8f)
                        .widthMatchParent()
                        .topToTopOf(this);
                break;
            case Bottom:
                SPDPLayout.init(borderLine)
                        .height(0.8f)
                        .widthMatchParent()
                        .bottomToBottomOf(this);
        }
    }

    public void hideBorder() {
        // INVISIBLE keeps the line's space in the layout, unlike GONE.
        borderLine.setVisibility(View.INVISIBLE);
    }

    public void showBorder() {
        borderLine.setVisibility(View.VISIBLE);
    }

    /**
     * The orientation only picks the colour order, and the drawable is always top-to-bottom.
     * TOP_BOTTOM gives transparent at the top and black at the bottom, and any other value gives
     * black at the top and transparent at the bottom.
     */
    public void addGradient(GradientDrawable.Orientation type) {
        int[] gradientColors;
        if (type == GradientDrawable.Orientation.TOP_BOTTOM) {
            gradientColors = new int[]{Color.TRANSPARENT, Color.BLACK};
        } else {
            gradientColors = new int[]{Color.BLACK, Color.TRANSPARENT};
        }

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, gradientColors
        );
        this.setBackgroundColor(SPColor.transparent);
        this.setBackground(gradientDrawable);
    }

    public void addGradient() {
        addGradient(GradientDrawable.Orientation.TOP_BOTTOM);
    }

    public void setShadowElevation(int elevation) {
        mLayoutHelper.setShadowElevation(elevation);
    }

    public void setShadowColor(int color) {
        mLayoutHelper.setShadowColor(color);
    }

    /**
     * Trace: down at (200, 300) and up at (80, 320) gives dx = -120 and dy = 20, so the move is
     * horizontal and at least 100 long, and the direction is Left. Up at (150, 320) gives dx = -50
     * and returns false without calling the listener. When |dx| equals |dy| the vertical branch
     * decides.
     */
    public void setOnSwipeListener(SPRecyclerView.SwipeListener swipeListener) {
        setOnTouchListener((view, event) -> {
            SPConstant.TouchMoveDirection direction = SPConstant.TouchMoveDirection.Unknown;
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    lastTouchPos[0] = event.getX();
                    lastTouchPos[1] = event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    float distanceX = event.getX() - lastTouchPos[0];
                    float distanceY = event.getY() - lastTouchPos[1];
                    // a swipe must move at least 100px along its main axis
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        if (Math.abs(distanceX) >= 100) {
                            if (distanceX > 0) {
                                direction = SPConstant.TouchMoveDirection.Right;
                            } else {
                                direction = SPConstant.TouchMoveDirection.Left;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        if (Math.abs(distanceY) >= 100) {
                            if (distanceY > 0) {
                                direction = SPConstant.TouchMoveDirection.Down;
                            } else {
                                direction = SPConstant.TouchMoveDirection.Up;
                            }
                        } else {
                            return false;
                        }
                    }
                }
                default:
                    break;
            }

            // Down, move and other actions reach the listener with Unknown. Its result is what
            // onTouch returns, and true stops the view's own onTouchEvent from running.
            return swipeListener.onSwipe(direction);
        });
    }
}
