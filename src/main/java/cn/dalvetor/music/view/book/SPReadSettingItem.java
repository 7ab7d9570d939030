/*
 * A reader settings panel with a font-size slider and a row of five background color swatches.
 * Both controls report to the item's listener through onChildAction. Releasing the slider sends
 * "seek_bar" with the size in the id field, and tapping a swatch sends "bg_color" with its hex
 * string in the name field. Initial values come from the local keys reader_font_size and
 * reader_bg_color. updateCurrentColorView re-reads the stored color, so the outline only moves to
 * a tapped swatch if the listener has saved the new color by the time onChildAction returns.
 */
package cn.dalvetor.music.view.book;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPFlexLayout;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPCategory;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;

public class SPReadSettingItem extends SPBaseItem<SPBaseModel> implements OnSeekChangeListener {
    IndicatorSeekBar seekBar;
    SPTextView sizeLabel;
    SPTextView colorLabel;
    ArrayList<View> colorViews;

    public SPReadSettingItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        addContainer();
        sizeLabel = new SPTextView(getContext(), 8.0f, SPColor.text);
        sizeLabel.setText(R.string.text_size_label);
        colorLabel = new SPTextView(getContext(), 8.0f, SPColor.text);
        colorLabel.setText(R.string.bg_color_label);
        // The slider range is 8 to 30, and its progress value is used directly as the font size
        // sent to the listener.
        seekBar = IndicatorSeekBar.with(getContext()).indicatorColor(SPColor.white)
                .trackBackgroundColor(SPColor.getColorWithAlpha(0.3f, SPColor.black))
                .trackProgressColor(SPColor.primary).trackRoundedCorners(true).trackBackgroundSize(2)
                .trackProgressSize(2).thumbSize(16).min(8).max(30).onlyThumbDraggable(false)
                .indicatorTextSize(16)
                .showIndicatorType(0)
                .thumbColor(SPColor.primary).build();
        seekBar.setOnSeekChangeListener(this);
        // Forcing left-to-right keeps the slider growing from left to right even in right-to-left
        // layouts.
        seekBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        SPFlexLayout colorList = new SPFlexLayout(getContext());
        colorList.justifyContent(SPConstant.JustifyContent.SpaceBetween);
        colorViews = new ArrayList<>();
        // Each hex string is both the swatch color and its tag. The tag is compared with the
        // stored value by exact string equality, so "#FAF9DE" would not match a stored "#faf9de".
        String[] colors = new String[]{"#f9f9f9", "#1f2022", "#FAF9DE", "#DCE2F1", "#EAEAEF"};
        // The loop bound of 5 and the length of the colors array go together.
        for (int i = 0; i < 5; i++) {
            String color = colors[i];
            View colorView = new View(getContext());
            colorView.setTag(color);
            colorView.setBackgroundColor(Color.parseColor(color));
            colorView.setOnClickListener(v -> {
                // Without a listener, a tap does nothing at all, not even a change of highlight.
                if (listener != null) {
                    SPCategory bgColor = new SPCategory();
                    bgColor.name = v.getTag().toString();
                    listener.onChildAction("bg_color", bgColor);
                    updateCurrentColorView();
                }
            });
            colorViews.add(colorView);
            // Each swatch takes a fifth of the screen width minus 20; for a width of 400 that
            // gives 60. SpaceBetween then spreads the leftover space between the swatches.
            SPDPLayout.init(colorView).width(SPUtils.getScreenWitdh()/5 - 20).height(30);
        }
        View[] viewsArray = new View[colorViews.size()];
        colorList.addFlexViews(colorViews.toArray(viewsArray));
        view.addViews(seekBar, sizeLabel, colorLabel, colorList);
        SPDPLayout.init(sizeLabel).rightToRightOf(view, 25).topToTopOf(view, 15);
        SPDPLayout.init(seekBar).widthMatchParent(view, 15).topToBottomOf(sizeLabel, 20);
        SPDPLayout.init(colorLabel).rightToRightOf(view, 25).topToBottomOf(seekBar, 30);
        SPDPLayout.init(colorList).widthMatchParent(view, 15).topToBottomOf(colorLabel, 20)
                .marginBottom(20);
        SPDPLayout.init(view).widthMatchParent().heightWrapContent().paddingBottom(20);
        // The slider starts at the stored font size, and updateCurrentColorView then outlines the
        // stored background color.
        seekBar.setProgress(SPUtils.getLocalDataAsInt("reader_font_size"));
        updateCurrentColorView();
    }

    public void updateCurrentColorView() {
        for (View colorView : colorViews) {
            // The stored color is read again for every swatch, and the tag string is compared with
            // it using Object.equals.
            if (colorView.getTag().equals(SPUtils.getLocalData("reader_bg_color"))) {
                GradientDrawable gb = new GradientDrawable();
                gb.setColor(Color.parseColor(colorView.getTag().toString()));
                gb.setCornerRadius(SPUtils.dp2px(5));
                // Only the selected swatch gets the 2dp dark stroke. Every swatch gets a fresh
                // drawable on each call, so the previously selected one loses its outline.
                gb.setStroke(SPUtils.dp2px(2), 0xff5b5c66);
                colorView.setBackground(gb);
            } else {
                GradientDrawable gb = new GradientDrawable();
                gb.setColor(Color.parseColor(colorView.getTag().toString()));
                gb.setCornerRadius(SPUtils.dp2px(5));
                colorView.setBackground(gb);
            }
        }
    }

    /**
     * The size is not reported while dragging; it is sent once, when the touch ends.
     */
    @Override
    public void onSeeking(SeekParams seekParams) {

    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        if (listener != null) {
            SPCategory fontSize = new SPCategory();
            // The slider's integer progress travels in the id field of the SPCategory.
            fontSize.id = seekBar.getProgress();
            listener.onChildAction("seek_bar", fontSize);
        }
    }
}
