package cn.dalvetor.music.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.dalvetor.music.R;

/**
 * The actions on a comment: copy it, or delete it.
 */
public class CommentDialog extends Dialog {
    private final View.OnClickListener listener;

    public CommentDialog(Context context, int theme, View.OnClickListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_layout);
        findViewById(R.id.comment_copy).setOnClickListener(listener);
        findViewById(R.id.comment_del).setOnClickListener(listener);
    }
}
