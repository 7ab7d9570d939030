/*
 * Shows a book as a header card above a list whose first row is the book description and whose
 * remaining rows are its chapters, and offers a download sheet for those chapters. It builds on
 * the base player fragment: setupView moves the inherited controller and VIP views into the
 * header's card, then loadData leads to loadBook, which refills the header and the list. Tapping a
 * chapter row sets the shared player's index and starts playback. The nested VoiceBookHeader owns
 * the backdrop and the back, share and download buttons. Its download sheet queues or deletes
 * chapter downloads, posts a DownloadState message, and rebinds the owning fragment's list when it
 * is hidden.
 */
package cn.dalvetor.music.fragment.book;

import android.app.Activity;
import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseActivity;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.fragment.download.SPDownloadFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.helper.SPVipUtil;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.SPLoading;
import cn.dalvetor.music.view.common.ShareActionSheetListener;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.blankj.utilcode.util.ThreadUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SPBookNormalFragment extends SPBookPlayerBaseFragment implements SPRecyclerView.Listener<SPViewModel> {
    /**
     * Rows are the description at position 0 followed by the book's chapters in order, so each row
     * position is one more than its chapter index.
     */
    SPRecyclerView chapterList;

    VoiceBookHeader header;
    @Override
    public void setupView() {
        super.setupView();

        // The header's navigator and fragment fields are assigned right after construction; its
        // back button and its sheet's onHide callback read them, so they must be set before any
        // tap.
        header = new VoiceBookHeader(getContext());
        header.navigator = this.navigator;
        header.fragment = this;
        header.container.addViews(controller, vipInfo, vipButton);
        header.setData(book);

        chapterList = new SPRecyclerView(getContext());
        chapterList.setListener(this);
        view.addViews(
                header,
                chapterList
        );
        SPDPLayout.init(header).widthMatchParent().heightWrapContent();

        SPDPLayout.init(controller)
                .widthMatchParent().heightWrapContent().topToBottomOf(header.poster, 15);

        SPDPLayout.init(vipInfo)
                .centerX().topToBottomOf(controller, 15);

        SPDPLayout.init(vipButton).topToBottomOf(vipInfo, 15)
                .widthMatchParent(header.container, 20)
                .heightWrapContent()
                .padding(0, 10)
                .radius(6);

        // The list starts under the header and stretches to the bottom of the view, taking
        // whatever height the header leaves.
        SPDPLayout.init(chapterList)
                .widthMatchParent()
                .topToBottomOf(header)
                .bottomToBottomOf(view)
                .heightMatchConstraint();
        // Loading comes last because loadBook writes into header and chapterList, which must exist
        // by then.
        loadData();
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.lightStatusBar(true);
    }

    /**
     * Both onStart and onResume go through onShow, so the light status bar setting is applied
     * again whenever the fragment comes back on screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.onShow();
    }

    /**
     * Runs after the base class has handed the chapters to the player. It refreshes the header
     * with the current book object, which loadData may have replaced with the server copy, and
     * rebuilds the list from scratch.
     */
    @Override
    public void loadBook() {
        super.loadBook();
        header.setData(book);
        ArrayList<SPViewModel> items = new ArrayList<>();
        // Description row: padding is 20 only when the text is non-empty. A null or empty
        // description still leaves a zero-padded row at position 0 rather than removing it, which
        // keeps the index offset used in onItemClick.
        items.add(
                SPCategory.create(book.description)
                .setTextColor(SPColor.text)
                .setPadding(book.description != null && book.description.length() > 0 ? 20 : 0)
                .setLineHeight(24)
                .setMaxLines(5)
                .setViewColumn(-1)
                .setViewType(1032)
        );
        // Every chapter is tagged with view type 1038 before being added; showDownloadDialog sets
        // the same value on these same objects.
        for(SPBookChapter chapter : book.chapters) {
            chapter.viewType = 1038;
        }
        items.addAll(book.chapters);
        this.chapterList.adapter.setData(items);
    }

    /**
     * Example: tapping row 3 sets playIndex to 2, the third chapter.
     */
    @Override
    public void onItemClick(int index, SPViewModel object) {
        // The description row is the only SPCategory in this list, so taps on it do nothing.
        if(object instanceof SPCategory) {
            return;
        }
        // the first row is the description, chapters follow it
        this.player.playIndex = index - 1;
        this.player.playMedia();
        // Every row is rebound after the player index changes.
        this.chapterList.adapter.notifyDataSetChanged();
    }

    /**
     * Header view: a 16:9 blurred backdrop under a dark mask, back, share and download buttons
     * near the status bar, and a rounded card holding the poster and title. Its book is set
     * through setData, and the owning fragment assigns navigator and fragment directly.
     */
    public static class VoiceBookHeader extends SPConstraintLayout implements SPActionSheet.Listener<SPCategory> {
        SPImageView poster;
        SPImageView backgroundImage;
        SPConstraintLayout mask;
        SPBaseFragment.Navigator navigator;
        SPImageButton backBtn;
        SPImageButton shareBtn;
        SPImageButton downloadBtn;
        SPTextView title;
        SPBook book;
        public SPBookNormalFragment fragment;
        public SPConstraintLayout container;

        /**
         * setup runs inside the constructor, so container and the other children exist before the
         * fragment adds its own views into container.
         */
        public VoiceBookHeader(Context context) {
            super(context, true);
            this.setup();
        }

        @Override
        public void setup() {
            poster = new SPImageView(this.getContext());
            backgroundImage = new SPImageView(this.getContext());
            mask = new SPConstraintLayout(this.getContext());
            // Black at 0.6 alpha, laid over backgroundImage with identical constraints so the
            // blurred poster is darkened.
            mask.setBackgroundColor(SPColor.getColorWithAlpha(0.6f, SPColor.black));
            poster.setRadius(5);
            title = new SPTextView(getContext(), 9, SPColor.text);
            backBtn = new SPImageButton(getContext(), R.drawable.ic_back_white);
            // Uses navigator, which stays null until the owner assigns it.
            backBtn.setOnClickListener(v -> {
                this.navigator.navigateBack(1);
            });
            shareBtn = new SPImageButton(getContext(), R.drawable.ic_share_white);
            shareBtn.setOnClickListener(v -> {
                // The share payload is read from book at tap time, so setData must have been
                // called first. The description is passed through getLimitedString with a limit of
                // 100 and "..." as the suffix.
                ShareActionSheetListener.ShareObject object = new ShareActionSheetListener.ShareObject();
                object.name = this.book.name;
                object.description = SPUtils.getLimitedString(this.book.description, 100, "...");
                object.posterUrl = this.book.getPosterUrl("middle_play");
                object.url = this.book.getShareWebLink();
                SPActionSheet.create(this.getContext())
                        .share()
                        .onClick(new ShareActionSheetListener(object))
                        .show();
            });
            downloadBtn = new SPImageButton(getContext(), R.drawable.ic_download_white);
            downloadBtn.setOnClickListener(v -> {
                showDownloadDialog();
            });
            // The card gets radius 10, a shadow and background2. The poster and title sit in it,
            // and the fragment later adds controller and VIP views too.
            container = new SPConstraintLayout(getContext());
            container.setRadius(10);
            container.setBackgroundColor(SPColor.background2);
            container.setShadowElevation(20);
            container.addViews(
                    poster,
                    title
            );
            view.addViews(
                    backgroundImage,
                    mask,
                    shareBtn,
                    backBtn,
                    container,
                    downloadBtn
            );
            // Backdrop and mask share the same top, full width and 16:9 ratio, so the mask covers
            // exactly the image.
            SPDPLayout.init(backgroundImage)
                    .topToTopOf(view)
                    .widthMatchParent()
                    .ratio("16:9")
                    .heightMatchConstraint();
            SPDPLayout.init(mask)
                    .topToTopOf(view)
                    .widthMatchParent()
                    .ratio("16:9")
                    .heightMatchConstraint();
            SPDPLayout.init(view)
                    .widthMatchParent()
                    .heightWrapContent();
            // The back button is pushed down by the status bar height plus 8 so it clears the
            // status bar. Share and download are centered vertically on it, with download placed
            // 15 left of share.
            SPDPLayout.init(backBtn)
                    .rtlOnly()
                    .size(44)
                    .padding(10)
                    .leftToLeftOf(view)
                    .topToTopOf(view, SPUtils.getStatusBarHeight(getContext()) + 8);
            SPDPLayout.init(shareBtn)
                    .rtlOnly()
                    .size(44)
                    .padding(10)
                    .rightToRightOf(view)
                    .centerY(backBtn);
            SPDPLayout.init(downloadBtn).rtlOnly()
                    .size(44)
                    .padding(10)
                    .rightToLeftOf(shareBtn, 15)
                    .centerY(backBtn);
            // The card starts 90 from the header's top, so it sits over part of the backdrop, and
            // its bottom constraint sets the header's wrap-content height.
            SPDPLayout.init(container)
                    .heightWrapContent()
                    .widthMatchParent(view, 20)
                    .topToTopOf(view, 90)
                    .paddingBottom(10)
                    .bottomToBottomOf(view, 10);
            // Poster width is a quarter of the screen width, and its height follows the 4:3 ratio.
            // For example, a screen width of 1080 gives a width of 270 and a height near 202.
            SPDPLayout.init(poster)
                    .rightToRightOf(container, 15)
                    .topToTopOf(container, 15)
                    .width(SPUtils.getScreenWitdh() / 4f)
                    .ratio("4:3")
                    .heightMatchConstraint();
            // The title fills the space between the card's left edge and the poster and is
            // centered vertically on the poster.
            SPDPLayout.init(title)
                    .centerY(poster)
                    .leftToLeftOf(container, 15)
                    .rightToLeftOf(poster, 15)
                    .widthMatchConstraint();
        }

        /**
         * Two server variants of the poster are loaded: the 4:3 one for the card and the blurred
         * one for the backdrop. Each shows ic_holder until it arrives.
         */
        public void setData(SPBook book) {
            this.book = book;
            this.title.setText(book.name);
            Picasso.get().load(book.getPosterUrl("middle_4_3")).placeholder(R.drawable.ic_holder).into(this.poster);
            Picasso.get().load(book.getPosterUrl("blur")).placeholder(R.drawable.ic_holder).into(this.backgroundImage);
        }

        /**
         * Opens the download sheet. Its rows are delete-all for a local book or download-all
         * otherwise, then download-center, a spacer of 10, then one row per chapter.
         */
        public void showDownloadDialog() {

            // Nothing opens when there is no book or it has no chapters.
            if(book == null) {
                return;
            }
            if(book.chapters == null) {
                return;
            }
            if(book.chapters.size() == 0) {
                return;
            }
            // Downloads need VIP. Other users get the VIP rule dialog with the download_with_vip
            // message instead of the sheet.
            if(!SPUtils.isVip()) {
                SPVipUtil.create(getContext()).showVipRule(R.string.download_with_vip);
                return;
            }

            ArrayList<SPViewModel> chapters = new ArrayList<>();
            // The first action depends on book.local: a local book offers deleting all its
            // downloads in the danger colour, and any other book offers downloading all.
            if(book.local) {
                chapters.add(SPCategory.create(R.string.delete_all)
                        .setViewType(1018)
                        .setViewColumn(2)
                        .setMarginHorizontal(5)
                        .setMarginTop(10)
                        .setPadding(10)
                        .setTextColor(SPColor.danger)
                        .setBackgroundColor(SPColor.tagBackground)
                );
            } else {
                chapters.add(
                        SPCategory.create(R.string.download_all)
                                .setViewType(1018)
                                .setViewColumn(2)
                                .setMarginHorizontal(5)
                                .setMarginTop(10)
                                .setPadding(10)
                                .setBackgroundColor(SPColor.tagBackground)
                );
            }
            chapters.add(
                    SPCategory.create(R.string.download_center)
                            .setViewType(1018)
                            .setViewColumn(2)
                            .setMarginHorizontal(5)
                            .setMarginTop(10)
                            .setPadding(10)
                            .setBackgroundColor(SPColor.tagBackground)
            );
            chapters.add(SPCategory.makeSpace(10));
            // These are the same chapter objects shown in the fragment's list, so setting
            // viewColumn here also changes them there; onHide rebinds that list.
            for(SPBookChapter chapter : book.chapters) {
                chapter.viewType = 1038;
                chapter.viewColumn = 1;
                chapters.add(chapter);
            }
            SPActionSheet.create(getContext())
                    .setTitle(R.string.download)
                    .setData(chapters)
                    .setPadding(5)
                    .onClick(new ChapterDownloadClick())
                    .show();
        }

        /**
         * Handles sheet taps. Chapter rows queue or delete one chapter, category rows run the bulk
         * actions, and hiding the sheet rebinds the owner's list.
         */
        public class ChapterDownloadClick implements SPActionSheet.Listener<SPViewModel> {
            @Override
            public void onItemClick(SPActionSheet sheet, int index, SPViewModel object) {
                if(object instanceof SPBookChapter) {
                    SPBookChapter chapter = (SPBookChapter) object;
                    // startDownload returning true means the chapter was queued. The download
                    // table is then rescanned, the sheet redrawn, and DownloadState posted for
                    // other screens.
                    if(chapter.startDownload(book)) {
                        SPBookChapter.scanDownload();
                        sheet.recyclerView.adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                        SPUtils.showSuccess(R.string.add_to_download_queue);
                    } else {
                        // A false result leads to a delete confirmation for that chapter.
                        SPActionSheet.create(sheet.getContext())
                                .confirm()
                                .setTitle(R.string.confrim_delete)
                                .onConfirm((confirm, flag) -> {
                                    if(flag) {
                                        SPLoading.getInstance(sheet.getContext())
                                                .show();
                                        // Deletion runs off the main thread. Hiding the loading
                                        // overlay, posting the event, rescanning and refreshing
                                        // the sheet all happen back on the UI thread once it
                                        // finishes.
                                        new Thread(() -> {
                                            chapter.deleteDownload();
                                            ThreadUtils.runOnUiThread(() -> {
                                                SPLoading.getInstance(sheet.getContext())
                                                        .hide();
                                                EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                                                SPBookChapter.scanDownload();
                                                sheet.recyclerView.adapter.notifyDataSetChanged();
                                            });
                                        }).start();
                                        // This refresh runs right after the thread starts, before
                                        // deletion is done; the UI-thread callback refreshes again
                                        // afterwards.
                                        sheet.recyclerView.adapter.notifyDataSetChanged();
                                    }
                                    // The confirm sheet closes whether or not deletion was chosen.
                                    confirm.hide();
                                }).show();
                    }
                    return;
                }
                if(object instanceof SPCategory) {
                    SPCategory category = (SPCategory) object;
                    // The cases are the string resources the rows were created from in
                    // showDownloadDialog.
                    switch (category.id) {
                        case R.string.download_all:
                            // Each chapter gets downloadOrder = timestamp + offset. Even if
                            // getTimestamp returns T on every call, the orders come out as T, T+1,
                            // T+2 in list order.
                            int offset = 0;
                            for (SPBookChapter chapter : book.chapters) {
                                chapter.downloadOrder = SPUtils.getTimestamp() + offset;
                                chapter.startDownload(book);
                                ++offset;
                            }
                            sheet.recyclerView.adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                            SPUtils.showSuccess(R.string.add_to_download_queue);
                            SPBookChapter.scanDownload();
                            break;
                        case R.string.download_center:
                            // Opens the download screen with from=downloading through the top
                            // activity. If that activity is not an SPBaseActivity, nothing opens,
                            // but the sheet still closes.
                            SPDownloadFragment fragment = new SPDownloadFragment();
                            fragment.setParam("from", "downloading");
                            Activity topActivity = ActivityUtils.getTopActivity();
                            if (topActivity instanceof SPBaseActivity) {
                                ((SPBaseActivity) topActivity).navigateTo(fragment);
                            }
                            sheet.hide();
                            break;
                        case R.string.delete_all:
                            // Every chapter the table lists as downloaded for book.id is deleted
                            // on a background thread, and the sheet closes at once. When deletion
                            // ends, the UI thread hides the overlay, posts DownloadState and
                            // navigates the top activity back one screen.
                            SPLoading.getInstance(getContext()).show();
                            new Thread(() -> {
                                for(SPBookChapter chapter : SPBookChapter.getTable().downloaded(book.id)) {
                                    chapter.deleteDownload();
                                }
                                ThreadUtils.runOnUiThread(() -> {
                                    SPLoading.getInstance(getContext()).hide();
                                    EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState));
                                    Activity topActivity2 = ActivityUtils.getTopActivity();
                                    if (topActivity2 instanceof SPBaseActivity) {
                                        ((SPBaseActivity) topActivity2).navigateBack(1);
                                    }
                                });
                            }).start();
                            sheet.hide();
                            break;
                    }
                }
            }

            @Override
            public void onHide(SPActionSheet sheet) {
                // Rebinds the owning fragment's chapter list so that download changes made in the
                // sheet show there.
                fragment.chapterList.adapter.notifyDataSetChanged();
            }
        }
    }
}
