/*
 * Runs the settings screen, a single list of section headers, setting rows and, when logged in, a
 * logout button, all rebuilt by loadData. A row tap is dispatched by the setting's type. Link
 * opens a web view, Event runs the update check or account deletion, and other types open an
 * action sheet of options. The sheet's callback saves the chosen position under the setting's key.
 * currentSetting links the two handlers, so the sheet callback depends on a row tap having set it
 * first. Changing language or dark mode restarts an activity.
 */
package cn.dalvetor.music.fragment;

import android.content.Intent;

import cn.dalvetor.music.R;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.fragment.auth.SPLoginFragment;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPSection;
import cn.dalvetor.music.model.SPSetting;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.dialog.SPAlertDialog;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SPSettingFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPBaseModel>, SPActionSheet.Listener<SPCategory> {

    @Override
    public void setupView() {
        super.setupView();
        view.setBackgroundColor(SPColor.tagBackground);
        recyclerView = new SPRecyclerView(getContext(), true, 1);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setListener(this);
        view.addViews(recyclerView);

        addTopBar(R.string.setting);
        // The top padding clears the status bar plus 55 dp for the top bar.
        SPDPLayout.init(recyclerView).widthMatchParent().heightMatchParent().padding(0, SPUtils.getStatusBarHeight(getContext()) + 55, 0, 0);
        loadData();
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.darkStatusBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the dark status bar each time the fragment starts, not only when it is shown.
        onShow();
    }

    @Override
    public void loadData() {
        super.loadData();
        ArrayList settings = new ArrayList<>();
        SPSection section = new SPSection();
        //界面
        section.name = SPUtils.getString(R.string.user_interface);
        // Headers use view type 1027 and each precedes the rows added after it, so the order of
        // adds is the order on screen.
        section.viewType = 1027;
        settings.add(section);

        settings.add(SPSetting.create("lang").setName(R.string.switch_lang));
        settings.add(SPSetting.create("dark_mode").setName(R.string.dark_mode));
        section = new SPSection();
        section.name = SPUtils.getString(R.string.net_setting);
        section.viewType = 1027;
        settings.add(section);

        settings.add(SPSetting.create("play_on_cellular").setName(R.string.play_on_cellular));
        settings.add(SPSetting.create("download_on_cellular").setName(R.string.download_on_cellular));


        section = new SPSection();
        section.name = SPUtils.getString(R.string.account);
        section.viewType = 1027;
        settings.add(section);

        // Event type sends taps on these rows to the Event branch in onItemClick, matched there by
        // key.
        settings.add(SPSetting.create("destroy").setName(R.string.destroy).setType(SPConstant.SettingType.Event));
        settings.add(SPSetting.create("privacy").setName(R.string.privacy).setUrl(SPApplication.app().apiBase() + "blog/post?id=388&lang=zh"));
        settings.add(SPSetting.create("licence").setName(R.string.licence).setUrl(SPApplication.app().apiBase() + "blog/post?id=225&lang=zh"));
        settings.add(SPSetting.create("update").setName(R.string.update).setType(SPConstant.SettingType.Event));

        // The logout button is added only when requireLogin returns false.
        if (!SPLoginUtils.requireLogin(getContext())) {
            settings.add(SPCategory.makeButton(SPUtils.getString(R.string.logout)).setBackgroundColor(SPColor.background)
                    .setMarginTop(15).setRadius(0).setTextColor(SPColor.danger));
        }

        recyclerView.adapter.setData(settings);
    }

    @Override
    public void onItemClick(int position, SPBaseModel category) {
        if (category instanceof SPSetting) {
            currentSetting = (SPSetting) category;
            // Settings without a type do nothing when tapped.
            if (currentSetting.type == null) return;
            switch (currentSetting.type) {
                case Link:
                    SPWebViewFragment webView = new SPWebViewFragment();
                    webView.setParam("url", currentSetting.url);
                    navigator.navigateTo(webView);
                    break;
                case Event:
                    if (currentSetting.key.equals("update")) {
                        // The update check gets the Observable's emitter. It runs when subscribe
                        // is called, and the emitted values are not handled here.
                        Observable.create(emitter -> {
                            SPUtils.checkUpdate(getContext(), true, emitter);
                        }).subscribe();
                    }
                    if (currentSetting.key.equals("destroy")) {
                        // The dialog's cancel slot holds the "yes" label and its confirm slot the
                        // "cancel" label. Deletion continues only when messageId equals
                        // R.string.yes, then asks once more on an action sheet.
                        SPAlertDialog.create(getContext()).setContentView(R.string.really_destroy_account_content).setCancelButton(R.string.yes).setOnAction((alertDialog, messageId) -> {
                            alertDialog.hide();
                            if (messageId == R.string.yes) {
                                SPActionSheet.create(SPUtils.getContext()).setTitle(R.string.destroy).confirm().onConfirm((actionSheet, which) -> {
                                    if (which) {
                                        SPApi.post(Boolean.class, "user@user.destroy").onOne(resultData -> {

                                        }).onComplete(spResponse -> {
                                            SPUtils.deleteLocalData("user");
                                            SPUtils.deleteLocalData("user_id");
                                            EventBus.getDefault().postSticky(new SPMessage(SPConstant.MessageType.LoginSuccess));
                                            navigator.redirectTo(new SPLoginFragment());
                                        });
                                    }
                                }).show();
                            }
                        }).setConfirmButton(R.string.cancel).show();
                    }
                    break;
                default:
                    // Lists the setting's options; the chosen position arrives in
                    // onItemClick(SPActionSheet, ...) below.
                    SPActionSheet.create(getContext()).setTitle(currentSetting.name).setData(currentSetting.options, 1018, 1).onClick(this).show();
                    break;
            }
        }

        // The logout button is matched by its localized label, not by a key.
        if (category instanceof SPCategory && category.name.equals(SPUtils.getString(R.string.logout))) {
            SPActionSheet.create(getContext()).setTitle(R.string.realy_logout).confirm().onClick(new SPActionSheet.Listener<SPCategory>() {
                @Override
                public void onItemClick(SPActionSheet sheet, int position, SPCategory item) {
                    sheet.hide();
                    // Only position 0 logs out, clearing the same local keys as account deletion.
                    if (position == 0) {
                        SPUtils.deleteLocalData("user");
                        SPUtils.deleteLocalData("user_id");
                        EventBus.getDefault().postSticky(new SPMessage(SPConstant.MessageType.LoginSuccess));
                        navigator.redirectTo(new SPLoginFragment());
                    }
                }
            }).show();
        }
    }


    /**
     * Setting of the last tapped row, read when its options sheet reports a choice.
     */
    SPSetting currentSetting;

    @Override
    public void onItemClick(SPActionSheet sheet, int position, SPCategory item) {
        sheet.hide();
        // The old value is read before it is overwritten so a restart happens only on a real
        // change. Example: lang stored as 0 and position 1 picked gives 1 != 0, so the activity
        // restarts; picking 0 again restarts nothing.
        int setting = SPUtils.getLocalDataAsInt(currentSetting.key);
        SPUtils.setLocalData(currentSetting.key, position);
        loadData();
        if (currentSetting.key.equals("lang")) {
            if (position != setting) {
                // The intent is taken before finish so the same activity can be started again.
                Intent intent = ActivityUtils.getTopActivity().getIntent();
                ActivityUtils.getTopActivity().finish();
                startActivity(intent);
            }
        } else if (currentSetting.key.equals("dark_mode")) {
            if (position != setting) SPUtils.restartActivity(SPHomeActivity.class);
        }
    }

    SPRecyclerView recyclerView;
}
