/*
 * Builds a dialog whose content depends on a type code given at construction. The only type
 * handled is DIALOG_TYPE_INPUT: a text field with a live character count, plus cancel and OK
 * buttons. The font is loaded in the constructor and applied to every view once onCreate has
 * inflated the layout. OK hands the typed text to an OnDialogOkListener.
 */
package cn.dalvetor.music.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;

/**
 * Describe:
 * 各种传统样式的Dialog
 */

public class NormalDialog extends Dialog {
    /**
     * Type code that callers pass in and onCreate matches; its decimal value is 17.
     */
    public static final int DIALOG_TYPE_INPUT = 0x011;//输入框样式
    private int type;
    private OnDialogOkListener mDialogOkListener;
    private Typeface typeface;

    public NormalDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the type, the listener and the font. With the other constructors,
     * type stays 0.
     */
    public NormalDialog(Context context, int themeResId, int type, OnDialogOkListener mDialogOkListener) {
        super(context, themeResId);
        this.type = type;
        this.mDialogOkListener = mDialogOkListener;
        typeface = FontTools.getFont(context);
    }

    protected NormalDialog(Context context, boolean cancelable,
                           OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a matching type gets a layout; with any other value, including the default 0, the
        // dialog has no content view.
        switch (type) {
            case DIALOG_TYPE_INPUT:
                setContentView(R.layout.dialog_intput_layout);
                initViewInput();
                break;
        }

    }

    private void initViewInput() {
        final EditText input = (EditText) findViewById(R.id.dialog_input_input);
        final TextView inputNum = (TextView) findViewById(R.id.dialog_input_text_num);
        TextView cancle = (TextView) findViewById(R.id.dialog_input_cancle);
        TextView ok = (TextView) findViewById(R.id.dialog_input_ok);
        TextView title = (TextView) findViewById(R.id.dialog_input_title);
        input.setTypeface(typeface);
        inputNum.setTypeface(typeface);
        cancle.setTypeface(typeface);
        ok.setTypeface(typeface);
        title.setTypeface(typeface);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's full length after each edit and shows it over a fixed 30, so
                // typing "hello" shows "5/30". The counter only displays the count.
                inputNum.setText(input.getText().length() + "/30");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener is not called.
                NormalDialog.this.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK passes the current text, which may be empty, to the listener and does not
                // close the dialog itself.
                mDialogOkListener.onData(input.getText().toString());
            }
        });
    }

    public interface OnDialogOkListener {
        void onData(String data);
    }
}
