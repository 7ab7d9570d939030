/*
 * A compound control that shows an icon with a text label, stacked inside this constraint layout.
 * The constructor places a square icon at the top and centers the label below it. setStyle
 * rebuilds the constraints of both children for one of four arrangements. setIconPadding changes
 * only the icon's padding and keeps its other constraints.
 */
package cn.dalvetor.music.base;

import android.content.Context;
import android.view.View;

import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;

public class SPImageTextButton extends SPConstraintLayout {

    public SPImageButton button;
    public SPTextView textView;

    public SPImageTextButton(Context context, int drawableRes, float fontSize, int weight) {
        super(context);

        setBackgroundColor(SPColor.transparent);

        button = new SPImageButton(context, drawableRes);
        // The icon does not consume touches, so they reach this container.
        button.setClickable(false);
        textView = new SPTextView(context, fontSize, weight);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        addViews(button, textView);

        // Width fills the parent and the 1:1 ratio derives the height, so the icon is a full-width
        // square.
        SPDPLayout.init(button).widthMatchParent().ratio("1:1").heightMatchConstraint().topToTopOf(this).padding(6);


        SPDPLayout.init(textView).topToBottomOf(button).centerX(button);


    }

    public void setIconPadding(int padding) {
        SPDPLayout.update(button).padding(padding);
    }

    public void setStyle(SPConstant.ImageButtonStyle style) {
        switch (style) {
            case Top:
                // clear() drops constraints set by the constructor or an earlier style before the
                // new ones are applied.
                SPDPLayout.init(button).clear().widthMatchParent().ratio("1:1").heightMatchConstraint().topToTopOf(this).padding(6);
                SPDPLayout.init(textView).clear().topToBottomOf(button).centerX(button);
                break;
            case Top1:
                // The icon's height spans from the top edge to the label, and the ratio sets its
                // width from that, so the label's height decides the icon's size.
                SPDPLayout.init(button).clear().topToTopOf(this).bottomToTopOf(textView).heightMatchConstraint().ratio("1:1").widthMatchConstraint().padding(10);
                SPDPLayout.init(textView).clear().bottomToBottomOf(this, 5.0F).centerX(button);
                break;
            case Left:
                SPDPLayout.init(button).clear().size(15.0F).leftToLeftOf(this,5.0F).centerY(this);
                SPDPLayout.init(textView).clear().leftToRightOf(button).padding(5,0).centerY(button);
                break;
            case Right:
                // The label is centered and the 30-unit icon hangs off its right side.
                SPDPLayout.init(textView).clear().center(this).padding(5,6);
                SPDPLayout.init(button).clear().size(30.0F).leftToRightOf(textView).centerY(textView);
                break;
        }
    }

}
