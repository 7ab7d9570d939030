/*
 * Shows one page of emoji as an eight-column grid and posts each tap on the RxBus as an
 * EmojiSelect event, which the comment screen turns into inserted emoji or a backspace. The "page"
 * argument, set when the comment screen builds its pager, chooses one of three lists in
 * EmojiHelper. Item views come from CommonAdapter, which calls back here to bind, show and click
 * each cell.
 */
package cn.dalvetor.music.ui.SongCommentActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.emoji.EmojiBean;
import cn.dalvetor.music.emoji.EmojiHelper;
import cn.dalvetor.music.mvp.CommentAct.EmojiSelect;
import cn.dalvetor.music.ui.Base.BaseFragment;

import java.util.ArrayList;

public class EmojiFragment extends BaseFragment implements CommonAdapter.ICommonAdapter {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    private CommonAdapter adapter;
    private ArrayList<EmojiBean> mData = new ArrayList<>();
    private int page = 0;
    /**
     * Event ids that the comment screen's bus subscriber switches on to tell a pick from a delete.
     */
    public static final int EMOJI_SELECT = 820;
    public static final int EMOJI_DEL = 821;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fg_emoji_layout, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    private void initView() {
        // Arguments must be set before the view is created. A missing "page" key reads as 0, and
        // any index other than 0, 1 or 2 leaves the grid empty. Clearing first keeps a recreated
        // view from doubling the list.
        page = getArguments().getInt("page");
        mData.clear();
        switch (page) {
            case 0:
                mData.addAll(EmojiHelper.page1);
                break;
            case 1:
                mData.addAll(EmojiHelper.page2);
                break;
            case 2:
                mData.addAll(EmojiHelper.page3);
                break;
        }
        adapter = new CommonAdapter<EmojiBean>(mData, R.layout.emoji_grid_item, this);
        homeFgFindList.setLayoutManager(new GridLayoutManager(getActivity(), 8));
        homeFgFindList.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        View icon = rootView.findViewById(R.id.grid_item_iv);
        // The icon is cached in the holder's map for onShowItem, and the holder itself becomes its
        // click listener.
        views.put(R.id.grid_item_iv, icon);
        icon.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.grid_item_iv);
        // The item's value is used as a drawable resource id.
        icon.setImageResource(mData.get(position).getValue());
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        // position 23 holds the delete key, every other position inserts an emoji
        switch (item){
            case 23:
                // Both events carry the item's key, though the subscriber does not use it for a
                // delete.
                RxBus.getInstance().post(new EmojiSelect(EMOJI_DEL, mData.get(item).getKey()));
                break;
            default:
                RxBus.getInstance().post(new EmojiSelect(EMOJI_SELECT, mData.get(item).getKey()));
                break;
        }

    }
}
