/*
 * One row of a settings list: a name, an optional value and a navigation icon, laid out once in
 * the constructor and filled by setData. The name takes the space to the right of the value, which
 * in turn sits to the right of the icon at the left edge.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.model.SPSetting;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPSettingItem extends SPBaseItem<SPSetting> {

    SPTextView valueTextView;
    SPImageButton navBtn;
    SPTextView name;

    public SPSettingItem(Context context){
        super(context);
        addContainer();
        view.setBackgroundColor(SPColor.background);
        name = new SPTextView(getContext(),6f,SPColor.text);
        valueTextView = new SPTextView(getContext(),5f,SPColor.text2);
        navBtn = new SPImageButton(getContext(),R.drawable.ic_more);
        view.addViews(name,valueTextView,navBtn);
        view.addBorder(SPConstant.BorderType.Bottom);
        init(view).height(50f).widthMatchParent();
        // widthMatchConstraint lets the name stretch between the value text and the right edge
        // instead of sizing to its text.
        init(name).leftToRightOf(valueTextView,15f).centerY().widthMatchConstraint().bottomToBottomOf(view).rightToRightOf(view,15f);
        init(valueTextView).leftToRightOf(navBtn).centerY();
        init(navBtn).centerY().size(44f).leftToLeftOf(view);
    }

    SPSetting setting;

    @Override
    public void setData(SPSetting data) {
        super.setData(data);
        this.setting = data;

        name.setText(setting.name);

        if (this.setting.type == SPConstant.SettingType.Options){
            valueTextView.setText(data.getValue());
        } else {
            valueTextView.setText("");
        }

    }
}
