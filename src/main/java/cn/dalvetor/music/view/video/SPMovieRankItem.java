/*
 * Builds a ranking row for a movie: a rank badge in the top corner, the poster, title, score, a
 * genre line, a view-count tag and a like button. setupView creates and positions the views once.
 * setData fills them for each movie and keeps the movie for the like button, so it must run before
 * any tap on that button. Liking shows a global loading indicator and swaps the heart icon
 * according to the result reported back.
 */
package cn.dalvetor.music.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPImageTextButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.view.common.SPLoading;

import java.util.Arrays;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SPMovieRankItem extends SPMovieItem {
    SPTextView meta;
    SPButton orderTag;
    SPImageButton likeBtn;
    SPImageTextButton hotTag;
    /**
     * Set by setData and read by the like handler, so a tap before setData has no movie to act on.
     */
    SPMovie movie;

    public SPMovieRankItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        meta = new SPTextView(getContext(), SPSize.smallBody, SPColor.danger);
        updateLabel.setTextColor(SPColor.text2);
        bottomGradiant.setVisibility(View.GONE);
        orderTag = new SPButton(getContext(), SPSize.smallTitle, SPColor.white, SPColor.white);
        orderTag.setTypeface(Typeface.MONOSPACE);
        orderTag.setGravity(Gravity.CENTER);
        title.setTextSize(SPSize.body);
        hotTag = new SPImageTextButton(getContext(), R.drawable.ic_hot, SPSize.body, SPColor.text);
        // Style and icon padding are applied in a posted task, so they run after the current setup
        // work on the UI thread rather than during construction.
        hotTag.post(() ->{
            hotTag.setStyle(SPConstant.ImageButtonStyle.Right);
            hotTag.setIconPadding(5);
        });
        likeBtn = new SPImageButton(getContext(), R.drawable.ic_like);
        likeBtn.setOnClickListener(v ->{
            SPLoading.getInstance().show();
            // The loading indicator is hidden whatever the outcome; ok true shows the active
            // heart, and false restores the plain icon.
            movie.like((ok) -> {
                SPLoading.getInstance().hide();
                if(ok){
                    likeBtn.setImageResource(R.drawable.ic_heart_active);
                }else {
                    likeBtn.setImageResource(R.drawable.ic_like);
                }
            });
        });
        view.addViews(orderTag, hotTag, likeBtn);
        view.addViews(meta);

        SPDPLayout.init(this).widthMatchParent().heightWrapContent().margin(5);
        SPDPLayout.init(view).widthMatchParent().heightWrapContent();
        SPDPLayout.init(poster)
                .width(80)
                .ratio("1:1.478")
                .heightMatchConstraint()
                .rightToRightOf(view, 8)
                .topToTopOf(view, 8);
        SPDPLayout.init(title).clear().rightToLeftOf(poster, 10).topToTopOf(poster).padding(0, 8);
        // The stacking order is title, then the score (meta), then the genre line (updateLabel).
        SPDPLayout.init(updateLabel).clear().rightToRightOf(title)
                .topToBottomOf(meta).padding(5, 5);
        SPDPLayout.init(meta).rightToRightOf(title)
                .topToBottomOf(title).padding(5, 5);
        SPDPLayout.init(orderTag).size(26).padding(0).radius(14)
                .rightToRightOf(view).topToTopOf(view);
        SPDPLayout.init(hotTag).bottomToBottomOf(view).rightToRightOf(title).height(30);
        SPDPLayout.init(likeBtn).size(35).padding(5).leftToLeftOf(view,10).centerY(hotTag);
    }

    @Override
    public void setData(SPMovie data) {
        super.setData(data);
        movie = data;
        StringBuilder genres = new StringBuilder();
        // Only categories whose parent_id is in this fixed set are listed; if none match, the
        // label shows an empty string but stays visible.
        List<Integer> list = Arrays.asList(28, 3, 4, 5); // list is fixed size
        for (SPCategory item: data.category) {
            if (list.contains(item.parent_id) ){
                genres.append(item.name).append(" / ");
            }
        }
        // strip the trailing separator, if any category was added
        updateLabel.setText(genres.length() > 2 ? genres.subSequence(0, genres.length() - 2) : genres);
        updateLabel.setVisibility(View.VISIBLE);
        bottomGradiant.setVisibility(View.GONE);
        // The shown rank is one-based, so downloadOrder 0 shows 1 and 2 shows 3. Those top three
        // get the primary badge colour, and order 3 or above (shown as 4 and up) gets text2.
        orderTag.setText("" + (data.downloadOrder + 1));
        if (data.downloadOrder > 2) {
            orderTag.setBackgroundColor(SPColor.text2);
        } else {
            orderTag.setBackgroundColor(SPColor.primary);
        }
        // The score is divided by ten, e.g. 72 is shown as 7.2.
        meta.setText(SPUtils.getFormatString(R.string.score_label_text, data.score/10f));
        hotTag.textView.setText("" + data.view_count);
        if(data.is_liked){
            likeBtn.setImageResource(R.drawable.ic_heart_active);
        }else {
            likeBtn.setImageResource(R.drawable.ic_like);
        }
    }
}
