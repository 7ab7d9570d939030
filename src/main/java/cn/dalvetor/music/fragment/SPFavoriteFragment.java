/*
 * Reuses the book list, filtered to books whose liked_users include the current user id. The
 * fragment registers itself with EventBus on construction. On LoginSuccess or LikeChange messages
 * it either refreshes the filter and reloads, or shows a centred login button when no user is
 * logged in.
 */
package cn.dalvetor.music.fragment;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPFavoriteFragment extends SPBookListFragment {
    public SPButton loginBtn;

    public SPFavoriteFragment() {
        this.title = SPUtils.getString(R.string.favorited);
        // The user id is read once at construction time. switchView overwrites this filter
        // whenever it runs with a logged-in user.
        this.param.put("having[liked_users]", SPUtils.getUserId() + "");
        EventBus.getDefault().register(this);
    }

    @Override
    public void setupView() {
        super.setupView();
    }

    public void switchView(){
        // A user id greater than 0 counts as logged in.
        if(SPUtils.getUserId() > 0){
            // 登录后用户可能已变化，刷新筛选参数
            this.param.put("having[liked_users]", SPUtils.getUserId() + "");
            this.loadData();
            // Takes down the login button added by an earlier logged-out call, if there was one.
            this.view.removeView(this.loginBtn);
        }else{
            this.loginBtn = new SPButton(this.getContext(), R.string.login, 8, SPColor.white, SPColor.primary);
            // Tapping the button posts a SwitchTab message carrying "index" and 2 for another
            // component to handle.
            this.loginBtn.setOnClickListener(v -> EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.SwitchTab, "index", 2)));
            this.view.addViews(this.loginBtn);
            SPDPLayout.init(this.loginBtn).radius(10).center(this.view);
        }
    }

    @Subscribe
    public void onSPMessage(SPMessage message) {
        switch (message.type) {
            // Both message types fall through to switchView. Every other message type is ignored.
            case LoginSuccess:
            case LikeChange:
                this.switchView();
                break;
        }
    }
}
