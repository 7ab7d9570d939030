/*
 * Draws the user header: a coloured panel showing avatar, nickname and id when someone is logged
 * in, or a centred login button otherwise, with an action card below it. setData picks which face
 * to show from the stored user id and the locally cached user record, not from the bound SPUser.
 * The bound SPUser only supplies the action card's data.
 */
package cn.dalvetor.music.view.user;

import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPUser;
import cn.dalvetor.music.view.common.SPActionCard;

import com.squareup.picasso.Picasso;

public class SPUserItem extends SPBaseImageItem<SPUser> {
    SPActionCard card;
    SPTextView login;
    SPTextView metaView;

    @Override public void setupView() {
        super.setupView();
        title.setTextColor(SPColor.white);
        
        metaView = new SPTextView(getContext(), 6, SPColor.text2);
        login = new SPTextView(getContext(), 6, SPColor.text);
        // Tapping login calls makeLogin, which passes the context to SPLoginUtils.requireLogin.
        login.setOnClickListener((view) -> {
            makeLogin();
        });
        login.setBackgroundColor(SPColor.background);
        login.setText(R.string.login);
        login.setVisibility(INVISIBLE);

        card = new SPActionCard(getContext());
        card.setupView();

        view.bringToFront();
        view.addViews(metaView, login);
        addViews(card);

        view.setBackgroundColor(SPColor.primary);
        SPDPLayout.init(this).widthMatchParent().heightWrapContent().padding(0, 20, 0, 10);
        SPDPLayout.init(view).widthMatchParent().height(140).radius(10).margin(20, 0);
        SPDPLayout.init(poster).size(70).radius(35).centerY(view).rightToRightOf(view, 20).marginBottom(5);
        SPDPLayout.init(login).padding(20, 8).radius(6).center(view).marginBottom(5);
        SPDPLayout.init(title).leftToLeftOf(view, 20).topToTopOf(poster, 15);
        SPDPLayout.init(metaView).leftToLeftOf(title).topToBottomOf(title);
        // The card starts 130 below the top of the 140-high panel, so its top 10 overlaps the
        // panel's bottom edge.
        SPDPLayout.init(card).widthMatchParent().topToTopOf(view, 130).heightWrapContent();
        hideRipple();
    }

    @Override public void setData(SPUser data) {
        super.setData(data);
        // When extra is null, the card keeps whatever data and listener it had before.
        if (data.extra != null) {
            card.setData(data.extra);
            card.listener = listener;
        }
        SPUser user = SPUtils.getLocalData("user", SPUser.class);
        // Both a non-zero user id and a cached user are needed; if either is missing, the login
        // face is shown. INVISIBLE rather than GONE keeps the hidden views' layout slots, and
        // title stays anchored to the poster.
        if (SPUtils.getUserId() != 0 && user != null) {
            login.setVisibility(INVISIBLE);

            title.setVisibility(VISIBLE);
            poster.setVisibility(VISIBLE);
            metaView.setVisibility(VISIBLE);
            title.setText(user.nickname);
            metaView.setText(SPUtils.getFormatString(R.string.user_id_meta, user.id));
            Picasso.get().load(user.getAvatarUrl("middle")).into(poster);
        } else {
            login.setVisibility(VISIBLE);

            title.setVisibility(INVISIBLE);
            poster.setVisibility(INVISIBLE);
            metaView.setVisibility(INVISIBLE);
        }
    }

    public SPUserItem(Context context) {
        super(context);
    }

    public void makeLogin() {
        SPLoginUtils.requireLogin(getContext(), true);
    }
}
