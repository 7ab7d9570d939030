package cn.dalvetor.music.Widgets;

import android.content.Context;
import android.view.View;

/**
 * The alternate screens' confirmation dialog: a message and two buttons (MaterialDialog).
 */
public class ConfirmDialog {
    private final MaterialDialog dialog;

    public ConfirmDialog(Context context) {
        dialog = new MaterialDialog(context);
    }

    public ConfirmDialog setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        dialog.setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialog setPositive(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        dialog.setNegativeButton(text, listener);
        return this;
    }

    public ConfirmDialog setNegative(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public void setOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void close() {
        dialog.dismiss();
    }
}
