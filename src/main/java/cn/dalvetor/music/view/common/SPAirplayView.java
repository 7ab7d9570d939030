/*
 * Full-screen remote-playback panel built entirely in code: close and offline buttons, a title, an
 * action bar with like, quality and list buttons, a round control pad and a seek bar with two time
 * labels. The constructor stores the context and calls setup, which creates every child, adds them
 * to this layout and then constrains them with SPDPLayout. Most control-pad sizes derive from one
 * value, size, taken from the screen width. No click listeners or playback logic are attached
 * here; setup only builds the layout.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;

public class SPAirplayView extends SPConstraintLayout {
    Context mContext;
    SPConstraintLayout actionBar;
    SPImageButton likeBtn,listBtn,qualityBtn,volumeDown,volumeUp,closeBtn,offlineBtn,
            next,prev,playPause;
    SPSeekBar slider;
    SPImageView activeImageView;
    SPTextView currentTime, totalTime,titleTextView;
    SPConstraintLayout controlView;
    public SPAirplayView(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    @Override
    public void setup() {

        // Clickable so taps on empty areas are consumed by the panel instead of reaching views
        // underneath it.
        setClickable(true);
        view.setBackgroundColor(SPColor.background4);
        setBackgroundColor(SPColor.background4);

        titleTextView = new SPTextView(mContext,10, SPColor.white);
        titleTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);

        closeBtn = new SPImageButton(mContext, R.drawable.airplay_close);
        closeBtn.setBackgroundColor(SPColor.background5);
        closeBtn.setRadius(20);

        offlineBtn = new SPImageButton(mContext, R.drawable.airplay_offline);
        offlineBtn.setBackgroundColor(SPColor.background5);
        offlineBtn.setRadius(20);

        actionBar = new SPConstraintLayout(mContext);
        actionBar.setRadius(6);
        actionBar.setBackgroundColor(SPColor.background5);

        likeBtn = new SPImageButton(mContext, R.drawable.airplay_action_like);
        qualityBtn = new SPImageButton(mContext, R.drawable.airplay_action_720);
        listBtn = new SPImageButton(mContext, R.drawable.airplay_action_list);

        actionBar.addViews(likeBtn, qualityBtn, listBtn);

        controlView = new SPConstraintLayout(mContext);
        // Side of the square control pad: screen width less 150. For a screen 400 wide, size is
        // 250, the pad radius 125, the play button 97.5 across with radius 48.75, and each of the
        // four arrow buttons 75.
        float size = SPUtils.getScreenWitdh() - 150;
        controlView.setRadius(size / 2);
        controlView.setBackgroundColor(SPColor.background5);

        volumeDown = new SPImageButton(mContext, R.drawable.volume_minus);
        volumeDown.setScaleType(ImageView.ScaleType.CENTER);

        volumeUp = new SPImageButton(mContext, R.drawable.volume_plus);
        volumeUp.setScaleType(ImageView.ScaleType.CENTER);

        next = new SPImageButton(mContext, R.drawable.fast_go);
        next.setScaleType(ImageView.ScaleType.CENTER);

        prev = new SPImageButton(mContext, R.drawable.fast_back);
        prev.setScaleType(ImageView.ScaleType.CENTER);


        playPause = new SPImageButton(mContext, R.drawable.airplay_play);
        playPause.setBackgroundColor(SPColor.background6);
        playPause.setScaleType(ImageView.ScaleType.CENTER);
        playPause.setRadius(0.39f * size / 2);

        activeImageView = new SPImageView(mContext);
        // Starts hidden; when shown it covers the top half of the pad, size wide and size/2 tall.
        activeImageView.setVisibility(View.INVISIBLE);
        activeImageView.setBackgroundResource(R.drawable.air_play_circle);
        activeImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Added first among the pad's children, so it is drawn beneath the buttons that share the
        // pad.
        controlView.addViews(activeImageView,volumeDown,volumeUp,next,prev,playPause);

        currentTime = new SPTextView(mContext,8, SPColor.white);
        currentTime.setText("00:00");
        totalTime = new SPTextView(mContext,8, SPColor.white);
        totalTime.setText("00:00");


        slider = new SPSeekBar(mContext);
        slider.setProgressDrawable(SPUtils.getDrawable(R.drawable.airplay_slider));
        // On API 24 and up the thumb is replaced with airplay_thumb, which does not carry the
        // primary tint that SPSeekBar.setup put on the default thumb; older versions keep that
        // tinted default thumb.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M ){
            slider.setThumb(SPUtils.getDrawable(R.drawable.airplay_thumb));
        }

        // Every child is added before any constraint is set, since the constraints below refer to
        // siblings such as actionBar, qualityBtn and slider.
        addViews(offlineBtn, closeBtn, titleTextView, actionBar,controlView,currentTime, totalTime, slider);
        // Both round buttons align to actionBar's edges rather than the screen's, so they share
        // the action bar's 18 inset.
        SPDPLayout.init(offlineBtn).size(40).rightToRightOf(actionBar).topToTopOf(view, 50).padding(10);
        SPDPLayout.init(closeBtn).size(40).leftToLeftOf(actionBar).topToTopOf(view, 50).padding(10);
        SPDPLayout.init(titleTextView).topToTopOf(view,100).widthMatchParent();
        SPDPLayout.init(actionBar).height(75).leftToLeftOf(view,18).rightToRightOf(view,18).widthMatchConstraint().topToBottomOf(titleTextView,30);
        SPDPLayout.init(qualityBtn).centerY(actionBar).centerX(actionBar);
        // Like and list sit a quarter of the screen width to either side of the centred quality
        // button.
        SPDPLayout.init(likeBtn).centerY(qualityBtn).rightToLeftOf(qualityBtn, SPUtils.getScreenWitdh() /4);
        SPDPLayout.init(listBtn).centerY(qualityBtn).leftToRightOf(qualityBtn, SPUtils.getScreenWitdh() /4);
        SPDPLayout.init(controlView).centerX(view).topToBottomOf(actionBar,60).size(size);
        SPDPLayout.init(activeImageView).centerX(controlView).topToTopOf(controlView).width(size).height(size/2);
        SPDPLayout.init(playPause).centerX(controlView).centerY(controlView).size(size * 0.39f);
        // The four arrow buttons are 0.3 of size each, pinned to the pad's top, bottom, left and
        // right around the 0.39 play button in its middle.
        SPDPLayout.init(volumeUp).centerX().topToTopOf(controlView).size(size * 0.3f);
        SPDPLayout.init(volumeDown).centerX().bottomToBottomOf(controlView).size(size * 0.3f);
        SPDPLayout.init(prev).centerY().leftToLeftOf(controlView).size(size * 0.3f);
        SPDPLayout.init(next).centerY().rightToRightOf(controlView).size(size * 0.3f);
        // The slider is inset 60 on each side and 63 from the bottom; the two time labels sit just
        // outside its left and right ends and both start at 00:00.
        SPDPLayout.init(slider).leftToLeftOf(view,60).rightToRightOf(view,60).bottomToBottomOf(view,63).widthMatchConstraint();
        SPDPLayout.init(currentTime).centerY(slider).rightToLeftOf(slider,0);
        SPDPLayout.init(totalTime).centerY(slider).leftToRightOf(slider,0);
    }

    /**
     * Seek bar for the playback position that forces left-to-right layout, so progress grows from
     * the left even under a right-to-left locale, and tints its default thumb with the primary
     * colour.
     */
    public static class SPSeekBar extends AppCompatSeekBar{
        Context mContext;
        public SPSeekBar(Context context) {
            super(context);
            mContext = context;
            setup();
        }
        public void setup(){
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            getThumb().setColorFilter(SPColor.primary, PorterDuff.Mode.SRC_IN);
        }
    }
}
