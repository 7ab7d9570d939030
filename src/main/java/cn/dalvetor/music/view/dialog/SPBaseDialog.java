/*
 * Acts as the base for full-screen popup dialogs: the layout itself is the content of a
 * non-focusable PopupWindow that matches the screen, painted with a 40% black dim, and holds a
 * container child that subclasses fill and position in their setup override. show attaches the
 * popup to the decor view of the top activity. hide is an empty hook that subclasses override with
 * their own animation, while dismiss closes the popup directly.
 */
package cn.dalvetor.music.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;

import java.lang.reflect.Field;

public class SPBaseDialog extends SPConstraintLayout {

    /**
     * Read only inside setup, which the single-argument constructor runs, so changing it
     * afterwards has no effect.
     */
    protected boolean dismissOnTouchOutside = true;
    protected PopupWindow window;
    protected SPConstraintLayout container;

    public SPBaseDialog(Context context) {
        super(context, true);
        // setup runs inside this constructor, before any subclass field initializers run, so an
        // overriding setup cannot rely on values those initializers assign.
        setup();
    }

    /**
     * Skips setup, so window and container stay null until setup is called.
     */
    public SPBaseDialog(Context context, boolean cache) {
        super(context, cache);
    }

    @Override
    public void setup() {
        window = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Let the popup be laid out over the whole screen
            try {
                Field windowManagerType = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                windowManagerType.setAccessible(true);
                windowManagerType.set(window, true);
            } catch (NoSuchFieldException e) {
                // When the field cannot be found or set, the trace is printed and the popup keeps
                // its default layout.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (dismissOnTouchOutside) {
            // Clicks on the dim layout call the overridden hide, which is where subclasses animate
            // out.
            setOnClickListener(v -> hide());
        }
        setBackgroundColor(SPColor.getColorWithAlpha(0.4f, SPColor.black));
        container = new SPConstraintLayout(getContext());
        container.setBackgroundColor(SPColor.background2);
        view.addViews(container);
        SPDPLayout.init(view).widthMatchParent().heightMatchParent();
    }

    public SPBaseDialog show() {
        Activity activity = ActivityUtils.getTopActivity();
        // With no top activity nothing is shown, and any exception from showAtLocation is
        // swallowed, so show never throws.
        if (activity != null) try {
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception ignore) {

        }
        return this;
    }

    public void hide() {

    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
