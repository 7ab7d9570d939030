package cn.dalvetor.music.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.fragment.auth.SPPhoneLoginFragment;
import cn.dalvetor.music.fragment.download.SPDownloadFragment;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.helper.SPVipUtil;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPConfig;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMoreModel;
import cn.dalvetor.music.model.SPUser;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SPUserFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPBaseModel> {
    SPRecyclerView recyclerView;
    /**
     * The rows last handed to the adapter; loadData swaps in a new instance on every call, and the
     * bind-row callbacks compare against that instance to detect a newer load.
     */
    ArrayList list;

    @Override
    public void setupView() {
        super.setupView();

        view.setBackgroundColor(SPColor.tagBackground);

        recyclerView = new SPRecyclerView(getContext(), true, 4);
        // With refresh and load-more both off, the rows change only through loadData.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setListener(this);
        view.addViews(recyclerView);

        addTopBar(R.string.my);

        // The list fills the space from under the top bar to the bottom of the root view, with 70
        // units of padding kept below the last row.
        SPDPLayout.init(recyclerView)
                .topToBottomOf(topBar)
                .widthMatchParent().bottomToBottomOf(view)
                .heightMatchConstraint()
                .padding(0, 0, 0, 70);

        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart, onResume and onShow(boolean) all funnel into onShow(), so the status bar is
        // darkened each time the screen becomes visible.
        onShow();

        // Paired with the unregister in onStop. Because the subscriber is sticky, the latest
        // sticky SPMessage posted earlier is delivered as soon as this registers, so a login or
        // bind that happened while stopped still reaches this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.darkStatusBar();
    }

    @Override
    public void onShow(boolean show) {
        super.onShow(show);

        onShow();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSPMessage(SPMessage message){
        // This runs on the main thread, so it may touch the adapter. A login leaves the rows
        // unchanged and only needs a redraw, but a bind changes whether bind rows belong in the
        // list, so that case rebuilds it and queries the server again.
        if(message.type== SPConstant.MessageType.LoginSuccess){
            //刷新
            recyclerView.adapter.notifyDataSetChanged();
        }
        if(message.type== SPConstant.MessageType.BindPhone || message.type== SPConstant.MessageType.BindWechat){
            loadData();
        }
    }

    @Override
    public void loadData() {
        super.loadData();

        list = new ArrayList();
        // This captures the list built by this call. The callbacks below compare it with the
        // field, so a response from an earlier loadData, whose list has since been replaced, adds
        // nothing.
        final ArrayList current = list;
        // These four shortcut icons are not list rows themselves; they travel to the header row
        // through its extra field.
        SPCategory collection = new SPCategory();
        collection.viewType = 1028;
        collection.viewColumn = -1;
        collection.categories = new ArrayList<>();

        List<Integer> titles = Arrays.asList(
                R.string.play_history,
                R.string.favorited,
                R.string.vip,
                R.string.downloaded
        );

        List<Integer> icons = Arrays.asList(
                R.drawable.ics_me_history,
                R.drawable.ics_me_liked,
                R.drawable.ics_me_vip,
                R.drawable.ics_me_downloaded
        );


        // Titles and icons are paired by index; both hold four entries, matching the loop bound of
        // 4.
        for (int i = 0; i < 4; i++) {
            SPCategory category = new SPCategory();
            category.name = SPUtils.getString(titles.get(i));
            category.iconDrawable = icons.get(i);
            category.viewColumn = 4;
            category.setPadding(8);
            collection.categories.add(category);
        }

        // This is the single-column header row; its grid of shortcuts is carried in extra.
        SPUser user = new SPUser();
        user.viewColumn = 1;
        user.viewType = 1001;
        user.extra = collection;
        list.add(user);

        List<Integer> settings = Arrays.asList(
                R.string.vip,
                R.string.order_list,
                R.string.stuff,
                R.string.setting
        );
        // Each setting row's id is set to its own string resource id. onItemClick relies on that
        // id for the stuff row and matches the other rows by name.
        for (int i = 0; i < 4; i++) {
            SPCategory category = new SPCategory();
            category.name = SPUtils.getString(settings.get(i));
            category.id = settings.get(i);
            category.viewColumn = 1;
            category.viewType = 1019;
            list.add(category);
        }

        list.add(SPCategory.makeSpace(30));

        //显示版权信息和版本号
        SPConfig config = SPUtils.getLocalData("config", SPConfig.class);
        String copyright = config == null ? SPUtils.getString(R.string.copyright) : config.copyright;
        String version = "";
        // A failed version lookup is swallowed, leaving the version empty, so the line then ends
        // in a bare " v".
        try{
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        }catch (Exception e){}
        copyright = copyright + " v" + version;
        list.add(SPCategory.create(copyright).setViewColumn(-1).setTextColor(SPColor.text2)
                .setPadding(15).setId(-2).setDirection(3).setAlight(4).setViewType(1032));


        recyclerView.adapter.setData(list);

        //是否需要绑定手机号
        SPApi.post(Boolean.class, "user@user.require-phone").onOne(require->{
            // The answer arrives asynchronously. If it is true, the row goes in at list.size()-2,
            // for example 7-2 = 5, which is after the last setting row and before the spacer; the
            // list is then handed to the adapter again so it shows.
            if(require && current == list){
                SPCategory category = new SPCategory();
                category.name = SPUtils.getString(R.string.bind_phone);
                category.id = R.string.bind_phone;
                category.viewColumn = 1;
                category.viewType = 1019;
                list.add(list.size()-2, category);
                recyclerView.adapter.setData(list);
            }
        });
        //是否需要绑定微信
        SPApi.post(Boolean.class, "user@user.require-wechat").onOne(require->{
            // Same insertion as the phone row. If the phone row is already present the size is 8,
            // so this row goes in at 6, after it and still before the spacer.
            if(require && current == list){
                SPCategory category = new SPCategory();
                category.name = SPUtils.getString(R.string.bind_wechat);
                category.id = R.string.bind_wechat;
                category.viewColumn = 1;
                category.viewType = 1019;
                list.add(list.size()-2, category);
                recyclerView.adapter.setData(list);
            }
        });
    }

    @Override
    public void onItemClick(int position, SPBaseModel item) {

        // Rows without a name, such as the spacer presumably built by makeSpace, are ignored. Name
        // checks run before id checks, so a row whose name matches an earlier string takes that
        // branch whatever its id.
        if (item.name == null) {
            return;
        }

        if (item.name.equals(SPUtils.getString(R.string.play_history))) {
            // When requireLogin returns true the tap stops here; the same guard applies to
            // favorites, orders and VIP.
            if(SPLoginUtils.requireLogin(getContext(), true)) return;
            openHistory(item);
        } else if (item.name.equals(SPUtils.getString(R.string.favorited))) {
            if(SPLoginUtils.requireLogin(getContext(), true)) return;
            openLiked(item);
        } else if (item.name.equals(SPUtils.getString(R.string.downloaded))) {
            SPDownloadFragment fragment = new SPDownloadFragment();
            navigator.navigateTo(fragment);
        }else if(item.name.equals(SPUtils.getString(R.string.order_list))){
            if(SPLoginUtils.requireLogin(getContext(), true)) return;
            openOrder();
        } else if (item.name.equals(SPUtils.getString(R.string.vip_center)) || item.name.equals(SPUtils.getString(R.string.vip))) {
            // Both the VIP shortcut in the header grid and the VIP setting row are named with
            // R.string.vip, so both end up here.
            if(SPLoginUtils.requireLogin(getContext(), true)) return;

            SPVipUtil.create(getContext()).showVipRule();

        } else if (item.name.equals(SPUtils.getString(R.string.setting))) {
            SPSettingFragment fragment = new SPSettingFragment();
            navigator.navigateTo(fragment);
        } else if (item.name.equals(SPUtils.getString(R.string.help))) {
            SPWebViewFragment fragment = new SPWebViewFragment();
            fragment.setParam("url", SPApplication.app().apiBase() + "blog/post?id=189");
            navigator.navigateTo(fragment);
        } else if(item.id == R.string.stuff){
            SPUtils.openStuffPage();
        } else if (item.id == -2) {
            ClipboardManager clipboardManager = (ClipboardManager) ActivityUtils.getTopActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", item.name);
            clipboardManager.setPrimaryClip(clipData);
            SPUtils.showSuccess(R.string.copy_success);
        }else if (item.id == R.string.bind_phone){
            SPUtils.navigate(new SPPhoneLoginFragment(true));
        }else if (item.id == R.string.bind_wechat){
            SPLoginUtils.wechatLogin("bind");
        }
    }

    /**
     * Opens the generic paged list on the payment list endpoint, filtered to the current user and
     * state 1, shown one per row with view type 1022.
     */
    private void openOrder(){
        SPMoreModel moreModel = new SPMoreModel();
        moreModel.name = SPUtils.getString(R.string.order_list);
        moreModel.moreApi = "payment@payment.list";
        moreModel.moreViewColumn = 1;
        moreModel.param = new LinkedTreeMap<>();
        moreModel.param.put("filter[user_id]", SPUtils.getUserId());
        moreModel.param.put("filter[state]", 1);
        moreModel.moreViewType = 1022;

        SPMoreFragment fragment = new SPMoreFragment();
        fragment.setParam("more", moreModel);
        navigator.navigateTo(fragment);
    }

    /**
     * Builds one tab per content kind; each tab queries that kind's list endpoint filtered by
     * having[liked_users] equal to the current user id.
     */
    private void openLiked(SPBaseModel item) {
        ArrayList<SPMoreModel> models = new ArrayList<>();

        SPMoreModel movieModel = new SPMoreModel();
        movieModel.name = SPUtils.getString(R.string.movie);
        movieModel.moreApi = "movie@movie.list";
        movieModel.moreViewColumn = 3;
        movieModel.param = new LinkedTreeMap<>();
        movieModel.param.put("having[liked_users]", SPUtils.getUserId());
        movieModel.moreViewType = 1009;
        movieModel.fragmentType = SPConstant.SPFragmentType.Like;

        SPMoreModel bookModel = new SPMoreModel();
        bookModel.name = SPUtils.getString(R.string.vbook);
        bookModel.moreApi = "vbook@book.list";
        bookModel.moreViewColumn = 2;
        bookModel.param = new LinkedTreeMap<>();
        bookModel.param.put("having[liked_users]", SPUtils.getUserId());
        bookModel.moreViewType = 1006;
        bookModel.fragmentType = SPConstant.SPFragmentType.Like;

        SPMoreModel songModel = new SPMoreModel();
        songModel.name = SPUtils.getString(R.string.song);
        songModel.moreApi = "music@song.list";
        songModel.moreViewColumn = 1;
        songModel.param = new LinkedTreeMap<>();
        songModel.param.put("having[liked_users]", SPUtils.getUserId());
        songModel.moreViewType = 1042;
        songModel.fragmentType = SPConstant.SPFragmentType.None;

        SPConfig config = SPUtils.getLocalData("config", SPConfig.class);
        // Movie and book tabs are added only when a cached config exists and its review flag is
        // false; a missing config or review set to true leaves only the song tab.
        if(config != null && !config.review){
            models.add(movieModel);
            models.add(bookModel);
        }
        models.add(songModel);

        SPMoreTabFragment songLikedMoreFragment = new SPMoreTabFragment();
        songLikedMoreFragment.setParam("title", item.name);
        // The tab models are passed to the tab fragment as a Gson JSON string rather than as
        // objects.
        songLikedMoreFragment.setParam("models", SPApi.getGson().toJson(models));
        navigator.navigateTo(songLikedMoreFragment);
    }

    /**
     * Uses the same tab layout and review gate as openLiked, but points at the play-history
     * endpoints and sets no query params.
     */
    private void openHistory(SPBaseModel item) {
        ArrayList<SPMoreModel> models = new ArrayList<>();

        SPMoreModel movieModel = new SPMoreModel();
        movieModel.name = SPUtils.getString(R.string.movie);
        movieModel.moreApi = "movie@movie.play-history-list";
        movieModel.moreViewColumn = 3;
        movieModel.moreViewType = 1009;
        movieModel.fragmentType = SPConstant.SPFragmentType.Recent;

        SPMoreModel bookModel = new SPMoreModel();
        bookModel.name = SPUtils.getString(R.string.vbook);
        bookModel.moreApi = "vbook@book.play-history-list";
        bookModel.moreViewColumn = 2;
        bookModel.moreViewType = 1006;
        bookModel.fragmentType = SPConstant.SPFragmentType.Recent;

        SPMoreModel songModel = new SPMoreModel();
        songModel.name = SPUtils.getString(R.string.song);
        songModel.moreApi = "music@song.play-history-list";
        songModel.moreViewColumn = 1;
        songModel.moreViewType = 1042;
        songModel.fragmentType = SPConstant.SPFragmentType.None;

        SPConfig config = SPUtils.getLocalData("config", SPConfig.class);
        if(config != null && !config.review){
            models.add(movieModel);
            models.add(bookModel);
        }
        models.add(songModel);

        SPMoreTabFragment songLikedMoreFragment = new SPMoreTabFragment();
        songLikedMoreFragment.setParam("title", item.name);
        songLikedMoreFragment.setParam("models", SPApi.getGson().toJson(models));
        navigator.navigateTo(songLikedMoreFragment);
    }
}
