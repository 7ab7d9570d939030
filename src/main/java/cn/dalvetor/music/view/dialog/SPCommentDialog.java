/*
 * Shows the comments for one model in a bottom sheet: setModel stores the model and loads the
 * first page from the comment list endpoint, refresh repeats that request, and load-more asks for
 * the next page, with currentPage and lastPage carrying the paging state between calls. The
 * new-comment button first asks the server whether a phone binding is required, then either hides
 * and opens the bind dialog or opens SPCreateCommentDialog with this dialog and the model. show
 * registers the sheet in SPUtils.actionSheetList and slides the fixed-height container up; hide
 * removes it and slides it back. A "delete" child action removes the matching comment from the
 * list.
 */
package cn.dalvetor.music.view.dialog;

import android.content.Context;
import android.view.Gravity;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPComment;
import cn.dalvetor.music.view.common.SPLoading;

import java.util.ArrayList;

public class SPCommentDialog extends SPBaseDialog implements SPRecyclerView.Listener<SPComment>, SPActionSheet.Listener<SPCategory> {
    SPImageButton closeBtn;
    SPTextView titleView;
    /**
     * Two thirds of the screen height in dp; a 2400 px screen gives the dp value of 1600 px.
     */
    float height = SPUtils.px2dp(SPUtils.getScreenPxHeight() / 1.5f);
    public SPRecyclerView recyclerView;
    SPBaseModel model;
    /**
     * Both come from the server's last_page and current_page fields and are overwritten by every
     * page response.
     */
    int currentPage, lastPage;
    SPButton newComment;

    public static SPCommentDialog create(Context context) {
        return new SPCommentDialog(context);
    }

    public SPCommentDialog(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
        container.setRadius(10.0F);
        recyclerView = new SPRecyclerView(getContext());
        recyclerView.setListener(this);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshEnabled(true);
        close:
        {
            closeBtn = new SPImageButton(getContext(), R.drawable.ic_close);
            closeBtn.setOnClickListener(v -> hide());
        }
        title:
        {
            titleView = new SPTextView(getContext(), 8.0F, SPColor.text);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(R.string.comment);
        }
        new_comment:
        {
            newComment = new SPButton(getContext(), SPSize.body, SPColor.text, SPColor.tagBackground);
            newComment.setRadius(4.0F);
            newComment.setText(R.string.new_comment);
            newComment.setOnClickListener(v -> {
                // The loading indicator is hidden in onComplete, after either branch has run.
                SPLoading.getInstance().show();
                SPApi.post(Boolean.class, "user@user.require-phone").onOne(requirePhone -> {
                    // When the server requires a phone, this sheet hides before the bind dialog
                    // opens.
                    if (requirePhone) {
                        hide();
                        SPUtils.showBindDialog("phone", R.string.comment_bind_phone);
                    } else {
                        SPCreateCommentDialog.create(getContext()).setCommentDialog(this).setModel(model).show();
                    }
                }).onComplete(response -> SPLoading.getInstance().hide());
            });
        }
        container.addViews(titleView, closeBtn, recyclerView, newComment);


        SPDPLayout.init(container).topToBottomOf(view).widthMatchParent().height(height);
        // The title is centered in the space between the new-comment button on the left and the
        // close button on the right.
        SPDPLayout.init(titleView).rightToLeftOf(closeBtn, 5.0F).leftToRightOf(newComment, 5.0F).topToTopOf(container, 15.0F);
        SPDPLayout.init(closeBtn).size(44.0F).centerY(titleView).rightToRightOf(container);
        SPDPLayout.init(newComment).height(32.0F).radius(16.0F).leftToLeftOf(container, 15.0F).centerY(titleView).padding(15, 0, 15, 1);
        // The list fills from 10 below the close button down to the container bottom, so comments
        // scroll inside the fixed height.
        SPDPLayout.init(recyclerView).topToBottomOf(closeBtn, 10).widthMatchParent().bottomToBottomOf(container).heightMatchConstraint().padding(0, 0, 0, 15);
    }

    public SPCommentDialog setModel(SPBaseModel model) {
        this.model = model;
        loadData();
        return this;
    }

    public SPCommentDialog show() {
        super.show();
        if (SPUtils.actionSheetList == null) {
            SPUtils.actionSheetList = new ArrayList<>();
        }
        SPUtils.actionSheetList.add(this);
        // Re-applies the container layout with the current height before sliding, so the slide
        // distance matches the container height.
        SPDPLayout.init(container).topToBottomOf(view).widthMatchParent().height(height);
        SPAnimate.init(container).moveVertically(-height).run(200L);
        return this;
    }

    public void hide() {
        super.hide();
        if (SPUtils.actionSheetList != null) {
            SPUtils.actionSheetList.remove(this);
        }
        // Dismisses the popup only after the 200 ms slide back to 0 completes.
        SPAnimate.init(container).moveVertically(0.0F).on(state -> {
            if (state == SPConstant.SPAnimateState.Complete) {
                window.dismiss();
            }
        }).run(200L);
    }

    /**
     * Needs model to be set, since its name and id form the filter; the response replaces the list
     * with view type 1045.
     */
    public void loadData() {
        SPApi.post(SPComment.class, "comment@comment.list")
                .addParam("modelConfig", "service")
                .addParam("filter[model]", model.getModelName())
                .addParam("filter[model_id]", model.id)
                .onList(data -> {
                    recyclerView.adapter.setData(data.data, 1045);
                    lastPage = data.last_page;
                    currentPage = data.current_page;
                    // Load-more is only switched on here, never off, for a first page that has
                    // more pages after it.
                    if (lastPage > currentPage) {
                        recyclerView.setLoadMoreEnabled(true);
                    }
                    recyclerView.refreshComplete();
                    // The title shows the server's total count, not just the number of loaded
                    // rows.
                    titleView.setText(SPUtils.getFormatString(R.string.all_comment, data.total));
                });
    }

    public void onRefresh() {
        loadData();
    }

    public void onLoadMore(SPRecyclerView adapter) {
        // The next page is requested, then currentPage is overwritten by the server's current_page.
        // When current_page reaches last_page (e.g. 3 of 3), load-more is turned off.
        SPApi.post(SPComment.class, "comment@comment.list")
                .addParam("page", currentPage + 1)
                .addParam("modelConfig", "service")
                .addParam("filter[model]", model.getModelName())
                .addParam("filter[model_id]", model.id)
                .onList(data -> {
                    // Appends the next page below the rows already shown.
                    adapter.adapter.addData(data.data, 1045);
                    lastPage = data.last_page;
                    currentPage = data.current_page;
                    adapter.loadMoreComplete();
                    if (lastPage > currentPage) {
                        adapter.setLoadMoreEnabled(true);
                    } else {
                        adapter.setLoadMoreEnabled(false);
                    }
                }).onComplete(response -> adapter.loadMoreComplete());
    }

    @Override
    public void onChildAction(String action, Object params) {
        if (action.equals("delete")) {
            // Removes the first list item that equals params, as found by indexOf.
            recyclerView.adapter.removeAt(recyclerView.adapter.getData().indexOf(params));
        }
    }
}
