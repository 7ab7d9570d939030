/*
 * Multi-line text block whose look is driven by optional fields of the bound category. setupView
 * configures wrapping, ellipsis and inter-word justification; setData sets the text and then
 * applies each style field that has a value.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;

import cn.dalvetor.music.base.SPBaseMenuItem;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPCategory;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPTextViewItem extends SPBaseMenuItem<SPCategory> {
    public SPTextViewItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();

        titleView.setSingleLine(false);
        titleView.setTextSize(6);
        titleView.setGravity(Gravity.NO_GRAVITY);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        init(titleView).widthMatchParent();
        hideRipple();

        // From Q on, justification is called directly; on O to P the same call is wrapped so that
        // any exception is ignored; below O it is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            titleView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            try{
                titleView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }catch (Exception e){

            }
        }
    }

    public void setLineHeight(float value){
        titleView.setLineHeightDp(value);
    }

    @Override
    public void setData(SPCategory data) {
        super.setData(data);
        titleView.setText(data.name);

        // Zero means unset here: each field is applied only when non-zero, so a zero leaves
        // whatever the view already had, including styling from an earlier bind; maxLines is used
        // only when positive.
        if (data.textColor!=0) titleView.setTextColor(data.textColor);
        if (data.padding!=0) SPDPLayout.update(titleView).padding(data.padding);
        if (data.direction!=0) titleView.setTextDirection(data.direction);
        if (data.textSize!=0) titleView.setTextSize(data.textSize);
        if (data.alight!=0) titleView.setTextAlignment(data.alight);
        if (data.lineHeight!=0) setLineHeight(data.lineHeight);
        if (data.marginBottom!=0) SPDPLayout.update(this).marginBottom(data.marginBottom);
        if (data.maxLines>0) titleView.setMaxLines(data.maxLines);
    }
}
