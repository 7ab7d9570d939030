/*
 * Shows a book collection passed as the "collection" parameter: a 16:9 poster under a 60% black
 * mask with the name and description over it, a book-count label and a list of the collection's
 * books. setupView builds and lays out the views, adds a transparent top bar, then calls loadData.
 * loadData fills the header at once and the count and list when the server request returns. Taps
 * on a book go to the navigator. onShow applies the light status bar each time the fragment starts
 * or resumes.
 */
package cn.dalvetor.music.fragment.book;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookCollection;

import com.squareup.picasso.Picasso;

public class SPBookCollectionFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPBook>  {
    SPImageView posterView;
    SPTextView titleView;
    SPButton itemCountLabel;
    SPTextView detailView;
    SPConstraintLayout mask;
    SPRecyclerView movieList;


    @Override
    public void setupView() {
        super.setupView();

        posterView = new SPImageView(getContext());
        mask = new SPConstraintLayout(getContext());
        mask.setBackgroundColor(SPColor.getColorWithAlpha(.6f, SPColor.black));
        titleView = new SPTextView(getContext(), 9f, SPColor.white);
        detailView = new SPTextView(getContext(), 7f, SPColor.text2);
        itemCountLabel = new SPButton(getContext(), 6, SPColor.white, SPColor.getColorWithAlpha(.3f, SPColor.white));

        movieList = new SPRecyclerView(getContext(), true,2);
        movieList.setListener(this);

        view.addViews(posterView, mask, titleView, detailView, itemCountLabel, movieList);

        // Poster and mask share full width, the 16:9 ratio and the top edge, so the mask covers
        // exactly the poster.
        SPDPLayout.init(posterView).widthMatchParent().ratio("16:9").heightMatchConstraint().topToTopOf(view);
        SPDPLayout.init(mask).widthMatchParent().ratio("16:9").heightMatchConstraint().topToTopOf(view);

        // Offset by the status bar height plus 20, so the title sits below the status bar area at
        // the top of the poster.
        SPDPLayout.init(titleView).rightToRightOf(mask,20f).topToTopOf(view,SPUtils.getStatusBarHeight(getContext())+20);
        SPDPLayout.init(detailView).rightToRightOf(titleView).topToBottomOf(titleView, 10);

        // Centred vertically on the poster; it stays empty until the book request returns.
        SPDPLayout.init(itemCountLabel).centerY(posterView).leftToLeftOf(posterView, 20f).padding(0).width(80f).height(30f).radius(15f);

        // The list starts 15 below the count label and stretches to the bottom of the view.
        SPDPLayout.init(movieList).widthMatchParent(view,5).topToBottomOf(itemCountLabel, 15).bottomToBottomOf(view).heightMatchConstraint();


        addTopBar("");
        // The night back icon on a transparent bar keeps the back button visible over the dark
        // masked poster.
        topBar.backBtn.setImageResource(R.drawable.ic_back_night);
        topBar.setBackgroundColor(SPColor.transparent);
        topBar.hideBorder();

        loadData();
    }


    @Override
    public void loadData() {
        super.loadData();
        SPBookCollection collection = getParam(SPBookCollection.class, "collection");
        String posterUrl = collection.getPosterUrl("large_16_9");
        Picasso.get().load(posterUrl).into(posterView);
        titleView.setText(collection.name);
        detailView.setText(collection.description);

        // Asks for books whose list matches the collection id; the label then shows how many came
        // back, e.g. 12 books formats 12 into collection_movie_count.
        SPApi.post(SPBook.class, "vbook@book.all")
                .addParam("having[list]", collection.id)
                .onAll(response -> {
                    itemCountLabel.setText(SPUtils.getFormatString(R.string.collection_movie_count, response.size()));
                    movieList.adapter.setData(response, 1006);
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        // onShow runs from both onStart and onResume, so the status bar setting is reapplied on
        // each.
        onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.lightStatusBar(true);
    }

    // delegate
    @Override
    public void onItemClick(int index, SPBook item) {
        // Forwards the tap unchanged to the navigator.
        navigator.onItemClick(index, item);
    }


}
