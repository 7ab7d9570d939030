/*
 * Shows one movie collection: a 16:9 poster under a dark mask, the collection's name and
 * description, a count badge and a list of its movies. setupView creates and lays out these views
 * and makes the top bar transparent with a white back icon, then calls loadData. loadData fills
 * the header from the "collection" param and fetches the movies whose list matches the collection
 * id. Taps on a movie go to the navigator.
 */
package cn.dalvetor.music.fragment;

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
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPMovieCollection;

import com.squareup.picasso.Picasso;

/**
 * 电影专题列表
 */
public class SPMovieCollectionFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPMovie> {
    SPImageView posterView;
    SPConstraintLayout mask;
    SPTextView titleView;
    SPTextView detailView;
    SPButton itemCountLabel;
    SPRecyclerView movieList;

    @Override
    public void setupView() {
        super.setupView();

        //封面，16:9，位于顶部
        posterView = new SPImageView(getContext());

        //半透明黑色遮罩
        mask = new SPConstraintLayout(getContext());
        // A 60% black mask, given the same 16:9 constraints as the poster, sits over it behind the
        // white title and badge.
        mask.setBackgroundColor(SPColor.getColorWithAlpha(0.6f, SPColor.black));

        //标题，白色，距离右边20dp，距离顶部statusBar的高度+20dp
        titleView = new SPTextView(getContext(), 9, SPColor.white);

        //描述，小号灰色标题
        detailView = new SPTextView(getContext(), 7, SPColor.text2);

        //num，距离左边20dp，y轴居中
        itemCountLabel = new SPButton(getContext(), 6, SPColor.white, SPColor.getColorWithAlpha(0.3f, SPColor.white));

        //列表，位于数量标签下方15dp，延伸到底部
        movieList = new SPRecyclerView(getContext(), true, 3);
        movieList.setListener(this);

        view.addViews(posterView,
                mask,
                titleView,
                detailView,
                itemCountLabel,
                movieList);

        SPDPLayout.init(posterView)
                .widthMatchParent()
                .ratio("16:9")
                .heightMatchConstraint()
                .topToTopOf(view);

        SPDPLayout.init(mask)
                .widthMatchParent()
                .ratio("16:9")
                .heightMatchConstraint()
                .topToTopOf(view);

        // The top bar is transparent and the poster starts at the top of the view, so the title is
        // pushed down by the status bar height plus 20 to clear it.
        SPDPLayout.init(titleView)
                .rightToRightOf(mask, 20)
                .topToTopOf(view, SPUtils.getStatusBarHeight(getContext()) + 20);

        SPDPLayout.init(detailView)
                .rightToRightOf(titleView)
                .topToBottomOf(titleView, 10);

        // The badge is centred vertically on the poster. A radius of 15 is half its height of 30,
        // so the ends are fully rounded.
        SPDPLayout.init(itemCountLabel)
                .centerY(posterView)
                .leftToLeftOf(posterView, 20)
                .padding(0)
                .width(80)
                .height(30)
                .radius(15);

        SPDPLayout.init(movieList)
                .widthMatchParent(view, 5)
                .topToBottomOf(itemCountLabel, 15)
                .bottomToBottomOf(view)
                .heightMatchConstraint();

        addTopBar("");
        //set backIcon white and transparent background
        topBar.backBtn.setImageResource(R.drawable.ic_back_night);
        topBar.setBackgroundColor(SPColor.transparent);
        topBar.hideBorder();

        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // This param has to be set; getPosterUrl is called on it without a null check.
        SPMovieCollection collection = (SPMovieCollection)getParam(SPMovieCollection.class, "collection");
        Picasso.get().load(collection.getPosterUrl("large_16_9")).into(posterView);
        titleView.setText(collection.name);
        detailView.setText(collection.description);

        SPApi.post(SPMovie.class, "movie@movie.all")
                .addParam("having[list]", collection.id)
                .onAll((models)-> {
                    // The badge count is the size of the returned list, inserted into the
                    // collection_movie_count format string.
                    itemCountLabel.setText(SPUtils.getFormatString(R.string.collection_movie_count, models.size()));
                    movieList.adapter.setData(models, 1009);
                });

    }

    @Override
    public void onStart() {
        super.onStart();
        onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    public void onShow() {
        // Runs from both onStart and onResume, so the status bar style is reapplied each time the
        // fragment returns.
        super.onShow();
        SPUtils.lightStatusBar(true);
    }

    @Override
    public void onItemClick(int position, SPMovie movie) {
        navigator.onItemClick(position, movie);
    }
}
