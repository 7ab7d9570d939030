package cn.dalvetor.music.Widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A simple dialog built in steps (title, message or a view, two buttons) and shown with show().
 */
public class MaterialDialog {
    private final Context mContext;
    private AlertDialog dialog;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private boolean cancelOutside = true;

    public MaterialDialog(Context context) {
        this.mContext = context;
    }

    public Context getmContext() {
        return mContext;
    }

    public MaterialDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MaterialDialog setView(View view) {
        this.view = view;
        return this;
    }

    public MaterialDialog setContentView(View view) {
        this.view = view;
        return this;
    }

    public MaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        cancelOutside = cancel;
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message).setView(view);
            if (positiveText != null) builder.setPositiveButton(positiveText, null);
            if (negativeText != null) builder.setNegativeButton(negativeText, null);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(cancelOutside);
        }
        dialog.show();
        bind(DialogInterface.BUTTON_POSITIVE, positiveListener);
        bind(DialogInterface.BUTTON_NEGATIVE, negativeListener);
    }

    private void bind(int which, View.OnClickListener listener) {
        if (dialog.getButton(which) != null) {
            dialog.getButton(which).setOnClickListener(listener != null ? listener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
