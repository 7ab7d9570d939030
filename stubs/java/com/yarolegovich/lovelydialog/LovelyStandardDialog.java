// Stand-in for LovelyDialog's LovelyStandardDialog (com.yarolegovich.lovelydialog, not served by a registry):
// an AlertDialog with a coloured band on top, the message, and a coloured positive and a negative button.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LovelyStandardDialog {

    private final Context mContext;
    private final AlertDialog.Builder mBuilder;
    private final View mTop;
    private final TextView mMessage;
    private Integer mPositiveColor;
    private String mPositiveText;
    private View.OnClickListener mPositiveListener;

    public LovelyStandardDialog(Context context) {
        mContext = context;
        mBuilder = new AlertDialog.Builder(context);
        int padding = dp(20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTop = new View(context);
        layout.addView(mTop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(8)));
        mMessage = new TextView(context);
        mMessage.setPadding(padding, padding, padding, 0);
        layout.addView(mMessage);
        mBuilder.setView(layout);
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        mTop.setBackgroundColor(mContext.getResources().getColor(colorRes));
        return this;
    }

    public LovelyStandardDialog setPositiveButtonColorRes(int colorRes) {
        mPositiveColor = mContext.getResources().getColor(colorRes);
        return this;
    }

    public LovelyStandardDialog setMessage(int messageRes) {
        mMessage.setText(messageRes);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public LovelyStandardDialog setNegativeButtonText(String text) {
        mBuilder.setNegativeButton(text, null);
        return this;
    }

    public AlertDialog show() {
        if (mPositiveText != null) {
            mBuilder.setPositiveButton(mPositiveText, null);
        }
        final AlertDialog dialog = mBuilder.show();
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positive != null) {
            if (mPositiveColor != null) {
                positive.setTextColor(mPositiveColor);
            }
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
