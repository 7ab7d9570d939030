/*
 * A comment row showing the avatar, name, an in-review badge, time, text, a like button with its
 * count, and a sticky marker. setData keeps the comment in a field that every click handler reads,
 * so it must run before any tap. Tapping the text opens an action sheet whose items depend on
 * can_manage and on whether the current user wrote the comment, and onItemClick carries out the
 * chosen item. Sticky changes update the row immediately. Deletion asks for confirmation and tells
 * the listener "delete" only after the server replies.
 */
package cn.dalvetor.music.view.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPReportHelper;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPComment;
import cn.dalvetor.music.model.SPResponse;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("SetTextI18n")
public class SPCommentItem extends SPBaseItem<SPComment> implements SPActionSheet.Listener<SPCategory> {
    SPImageView userPoster;
    SPTextView userName;
    SPTextView inReview;
    SPTextView time;
    SPTextView commentContent;
    SPImageButton thumb;
    SPTextView thumbCount;
    SPImageButton stickyTop;
    public SPComment comment;

    public SPCommentItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        addContainer();
        userPoster = new SPImageView(getContext());
        userPoster.setRadius(2);
        userName = new SPTextView(getContext(), SPSize.body, SPColor.text);
        userName.setSingleLine();
        userName.setMaxWidth(SPUtils.dp2px(130));
        inReview = new SPTextView(getContext(), SPSize.smallBody, SPColor.danger);
        inReview.setSingleLine();
        inReview.setText(R.string.in_review);
        time = new SPTextView(getContext(), SPSize.smallBody, SPColor.text2);
        time.setTypeface(Typeface.SANS_SERIF);
        // The time keeps a left-to-right layout, while its text direction follows the content,
        // becoming RTL if the text contains any RTL characters.
        time.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        time.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        commentContent = new SPTextView(getContext(), SPSize.body, SPColor.text);
        // Inter-word justification is applied only on Android Q and newer; older versions keep the
        // default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            commentContent.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        commentContent.setLineHeightDp(24);
        commentContent.setOnClickListener(v -> {
            ArrayList<SPCategory> items = new ArrayList<>();
            // Managers get a sticky toggle first, labeled by the current is_sticky value. Copy and
            // report are always added, and delete is added last for managers or for the author.
            // The nonzero check keeps a user id of 0 from matching a current user id of 0. A
            // non-manager viewing someone else's comment sees only copy and report.
            if (comment.can_manage == 1) {
                if (comment.is_sticky == 1) {
                    items.add(SPCategory.create(R.string.cancel_sticky));
                } else {
                    items.add(SPCategory.create(R.string.sticky));
                }
            }
            items.add(SPCategory.create(R.string.copy));
            items.add(SPCategory.create(R.string.report));
            if (comment.can_manage == 1 || (comment.user.id != 0 && comment.user.id == SPUtils.getUserId())) {
                items.add(SPCategory.create(R.string.delete).setTextColor(SPColor.danger));
            }
            // The list is never empty, because copy and report are always added, so the final
            // item, report or delete, is the one flagged as last.
            items.get(items.size() - 1).setLastOne(true);
            SPActionSheet.create(getContext()).setTitle(R.string.choose_comment_action)
                    .setData(items, 1018, 1)
                    .onClick(SPCommentItem.this).show();
        });

        thumb = new SPImageButton(getContext(), R.drawable.ic_thumb, true);
        thumb.setOnClickListener(v -> {
            // When requireLogin returns true, the like is abandoned.
            if (SPLoginUtils.requireLogin(getContext())) {
                return;
            }
            // The callback relies on is_liked already holding the new state: a count of 4 becomes
            // 5 after a like and goes back to 4 after an unlike. The callback argument is not
            // used.
            comment.like(f -> {
                if (comment.is_liked) {
                    comment.like_count ++;
                } else {
                    comment.like_count --;
                }
                thumbCount.setText("" + comment.like_count);
                if (comment.is_liked) {
                    thumb.setImageResource(R.drawable.ic_thumbed);
                } else {
                    thumb.setImageResource(R.drawable.ic_thumb);
                }
            }, false);
        });
        thumbCount = new SPTextView(getContext(), SPSize.body, SPColor.text2);
        thumbCount.setTypeface(Typeface.SANS_SERIF);

        stickyTop = new SPImageButton(getContext(), R.drawable.ic_sticky_top);
        view.addViews(userPoster, userName, inReview, time, commentContent, thumb, thumbCount, stickyTop);

        SPDPLayout.init(this).widthMatchParent().heightWrapContent();
        SPDPLayout.init(view).padding(10, 5, 15, 20).widthMatchParent().heightMatchParent();
        SPDPLayout.init(userPoster).size(36).rightToRightOf(view).topToTopOf(view);
        SPDPLayout.init(userName).rightToLeftOf(userPoster, 10).topToTopOf(userPoster);
        // The in-review badge is placed on the left side, after the like count, aligned with the
        // top of the avatar.
        SPDPLayout.init(inReview).leftToRightOf(thumbCount, 10).topToTopOf(userPoster);
        SPDPLayout.init(time).rightToLeftOf(userPoster, 10).topToBottomOf(userName);
        SPDPLayout.init(commentContent).rightToLeftOf(userPoster, 10).topToBottomOf(time, 4)
                .leftToLeftOf(view, 10).widthMatchConstraint();
        SPDPLayout.init(thumb).size(30).padding(4).leftToLeftOf(view).topToTopOf(userName);
        SPDPLayout.init(thumbCount).leftToRightOf(thumb).centerY(thumb);
        SPDPLayout.init(stickyTop).size(20).padding(0).centerY(thumb).leftToRightOf(thumbCount, 4);
    }

    @Override
    public void setData(SPComment m) {
        super.setData(m);
        comment = m;
        // A state of 0 shows the in-review badge; any other value hides it.
        if (comment.state == 0) {
            inReview.setVisibility(VISIBLE);
        } else {
            inReview.setVisibility(GONE);
        }
        userName.setText(comment.user.nickname);
        commentContent.setText(comment.content);
        time.setText(comment.created_at);
        thumbCount.setText("" + comment.like_count);
        if (comment.is_sticky == 1) {
            stickyTop.setVisibility(VISIBLE);
        } else {
            stickyTop.setVisibility(GONE);
        }
        if (comment.is_liked) {
            thumb.setImageResource(R.drawable.ic_thumbed);
        } else {
            thumb.setImageResource(R.drawable.ic_thumb);
        }
        // If the avatar fails to load, the default user drawable is shown instead.
        Picasso.get().load(comment.user.getAvatarUrl("middle"))
                .error(R.drawable.ic_comment_user_default).into(userPoster);
    }

    @Override
    public void onItemClick(SPActionSheet sheet, int actionId, SPCategory category) {
        // Items are matched by the same string resource ids that were passed to SPCategory.create
        // when the sheet was built.
        switch (category.id) {
            case R.string.sticky:
                // The empty callback ignores the reply. The local flag and the marker change right
                // away, whatever the request returns.
                SPApi.post(SPResponse.class, "comment@comment.update")
                        .addParam("comment[is_sticky]", 1)
                        .addParam("id", comment.id)
                        .onOne(sp -> {
                        });
                comment.is_sticky = 1;
                stickyTop.setVisibility(VISIBLE);
                sheet.hide();
                break;
            case R.string.cancel_sticky:
                SPApi.post(SPResponse.class, "comment@comment.update")
                        .addParam("comment[is_sticky]", 0)
                        .addParam("id", comment.id)
                        .onOne(sp -> {
                        });
                comment.is_sticky = 0;
                stickyTop.setVisibility(GONE);
                sheet.hide();
                break;
            case R.string.copy:
                SPUtils.copyText(comment.content);
                sheet.hide();
                break;
            case R.string.report:
                // The report text combines id and content as "id:content"; for example, id 42 with
                // "Nice" gives "42:Nice". The action sheet closes when the report helper calls
                // back.
                SPReportHelper.show(() -> {
                    sheet.hide();
                }, getContext(), R.string.report_type_comment, comment.id
                        + ":" + comment.content);
                break;
            case R.string.delete:
                // The confirmation sheet hides itself first. Only on confirm is the delete request
                // sent and the original action sheet closed.
                SPActionSheet.create(getContext()).confirm().onConfirm((sh, confirm) -> {
                    sh.hide();
                    if (confirm) {
                        SPApi.post(SPResponse.class, "comment@comment.delete")
                                .addParam("id", comment.id)
                                .onOne(sp -> {
                                    // The row does not remove itself; the listener learns of the
                                    // deletion only after the delete request returns.
                                    listener.onChildAction("delete", comment);
                                });
                        sheet.hide();
                    }
                }).show();
                break;
        }
    }
}
