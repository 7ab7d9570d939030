/*
 * Shows a centered alert: setup stacks a multi-line message above a confirm button inside a padded
 * container centered in view, and setCancelButton can add a second button to the left of confirm.
 * Both buttons report the string resource id they were given through OnAction, so the handler
 * tells which one was pressed by comparing that id. hide fades the whole dialog, then dismisses
 * the popup and clears the window reference.
 */
package cn.dalvetor.music.view.dialog;

import android.content.Context;

import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;

public class SPAlertDialog extends SPBaseDialog {

    /**
     * Stays null until setCancelButton is called.
     */
    public SPButton cancelButton;
    public SPButton confirmButton;
    public SPTextView contentView;
    OnAction onAction;

    public static SPAlertDialog create(Context context) {
        return new SPAlertDialog(context);
    }

    public SPAlertDialog(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
        contentView = new SPTextView(getContext(), 7.0F, SPColor.text);
        contentView.setLineHeightDp(24.0F);
        contentView.setSingleLine(false);
        confirmButton = new SPButton(getContext(), 6, SPColor.white);
        container.addViews(contentView, confirmButton);
        // The message fills the width and ends 20 above the confirm button, so longer text makes
        // the container grow upward and downward around the vertical center.
        SPDPLayout.init(contentView).widthMatchParent().topToTopOf(container).bottomToTopOf(confirmButton, 20);
        SPDPLayout.init(confirmButton).rtlOnly().radius(6.0F).backgroundColor(SPColor.primary).padding(10, 8).rightToRightOf(container).bottomToBottomOf(container);
        // The container is 30 in from the sides of view and wraps its height, with 20 padding
        // around the message and buttons.
        SPDPLayout.init(container).padding(20).centerY(view).radius(6.0F).widthMatchParent(view, 30).heightWrapContent();
    }

    public SPAlertDialog setOnAction(OnAction onAction) {
        this.onAction = onAction;
        return this;
    }

    public SPAlertDialog setContentView(int text) {
        contentView.setText(text);
        return this;
    }

    public SPAlertDialog setContentView(CharSequence text) {
        contentView.setText(text);
        return this;
    }

    public SPAlertDialog setConfirmButton(int text) {
        confirmButton.setText(text);
        // The resource id doubles as the action code, so setConfirmButton(R.string.yes) leads to
        // onAction(dialog, R.string.yes); the dialog does not hide itself, so the handler must
        // call hide.
        confirmButton.setOnClickListener(view -> {
            if (onAction != null) {
                onAction.onAction(this, text);
            }
        });
        return this;
    }

    public SPAlertDialog setCancelButton(int text) {
        // Each call creates and adds a fresh button, so calling it twice places two cancel
        // buttons.
        cancelButton = new SPButton(getContext(), 6, SPColor.text);
        cancelButton.setText(text);
        cancelButton.setOnClickListener(view -> {
            if (onAction != null) {
                onAction.onAction(this, text);
            }
        });
        cancelButton.setBackgroundColor(SPColor.transparent);
        container.addViews(cancelButton);
        // The cancel button is vertically aligned with confirm and sits 15 to its left.
        SPDPLayout.init(cancelButton).rtlOnly().centerY(confirmButton).padding(10, 8).rightToLeftOf(confirmButton, 15.0F);
        return this;
    }

    public SPAlertDialog show() {
        super.show();
        return this;
    }

    /**
     * Does not call super.hide; once window is cleared, further calls do nothing.
     */
    public void hide() {
        if (window != null) {
            SPAnimate.init(this).on(state -> {
                if (state == SPConstant.SPAnimateState.Complete) {
                    window.dismiss();
                    window = null;
                }
            }).hide(100L);
        }
    }

    public interface OnAction {
        public void onAction(SPAlertDialog dialog, int res);
    }
}
