/*
 * Shows a book as a rounded 5:4 poster card with its name below, a corner tag for its content
 * type, and a gradient strip with an update label over the poster's bottom edge. setupView builds
 * the extra views and the edit mask with its delete button. setData fills the text, loads the
 * "middle_5_4" poster with Picasso, shows the update label only for multi-chapter books and then
 * applies the book's edit mode.
 */
package cn.dalvetor.music.view.book;

import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;

import com.squareup.picasso.Picasso;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPBookItem extends SPBaseImageItem<SPBook> {
    public SPBookItem(Context context) {
        super(context);
    }

    public SPConstraintLayout bottomGradiant;
    public SPTextView updateLabel;
    public SPButton bookTypeView;

    @Override
    public void setupView() {
        super.setupView();

        updateLabel = new SPTextView(getContext(), 5.0f, SPColor.white);
        updateLabel.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);

        bottomGradiant = new SPConstraintLayout(getContext());
        // The gradient sits under the update label so the white text stays readable over the
        // poster.
        bottomGradiant.addGradient();
        bottomGradiant.setRadius(6.0f);

        // The button's text is replaced in setData for content types 1 to 3; for any other type it
        // keeps the text it last had.
        bookTypeView = new SPButton(getContext(), R.string.yes, 5, SPColor.white, SPColor.getColorWithAlpha(0.5f, SPColor.black));

        view.addViews(bottomGradiant, updateLabel, bookTypeView);

        init(view).widthMatchParent().heightWrapContent().padding(8);
        // A 5:4 ratio makes a 200-wide poster 160 high.
        init(poster).widthMatchParent().ratio("5:4").heightMatchConstraint().radius(6f);
        init(title).heightWrapContent().topToBottomOf(poster, 5).centerX();

        init(bottomGradiant).bottomToBottomOf(poster).widthMatchParent().height(50.0f);
        init(updateLabel).bottomToBottomOf(poster).widthMatchParent().padding(8, 6);

        init(bookTypeView).rightToRightOf(poster, 5.0f).topToTopOf(poster, 5.0f).padding(3, 2).radius(6.0f);

        addEditAction(view);
        // The edit mask is rounded and sized to the poster's edges, and the delete button is
        // centred on it.
        init(editMask).radius(10f).edge(poster);
        init(deleteBtn).size(46.0f).center(editMask);
    }

    @Override
    public void setData(SPBook data) {
        super.setData(data);

        title.setText(data.name);

        switch (data.content_type) {
            case 1:
                // voice only
                bookTypeView.setText(R.string.voice);
                break;
            case 2:
                // text only
                bookTypeView.setText(R.string.text);
                break;
            case 3:
                // voice and text
                bookTypeView.setText(R.string.voice_and_text);
                break;
                default:
                    break;
        }

        Picasso.get().load(data.getPosterUrl("middle_5_4")).into(poster);

        // A book with one chapter or none hides the strip. INVISIBLE rather than GONE keeps the
        // layout the same size across cards.
        if (data.chapter_count > 1) {
            bottomGradiant.setVisibility(VISIBLE);
            updateLabel.setVisibility(VISIBLE);

            // With 20 of 20 chapters updated the complete text shows 20; with 12 of 20 the update
            // text shows 12.
            if (data.chapter_count == data.updated_chapter_count) {
                updateLabel.setText(SPUtils.getFormatString(R.string.movie_update_complete, data.chapter_count));
            } else {
                updateLabel.setText(SPUtils.getFormatString(R.string.movie_update, data.updated_chapter_count));
            }
        } else {
            bottomGradiant.setVisibility(INVISIBLE);
            updateLabel.setVisibility(INVISIBLE);
        }

        // Edit mode comes from the data on every bind, so a recycled card follows its current
        // book.
        setEditMode(data.editMode);
    }
}
