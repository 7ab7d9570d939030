/*
 * Builds bottom-sheet popup menus for songs, song lists, FM items, downloads, sharing and VIP
 * purchase. Each constructor inflates its own layout and applies the app font, through FontTools
 * view by view or through LangTools.ChangeFonts for the play layout. It then shows or hides rows
 * according to its flags, fills the heading from the given model or string, and gives one
 * caller-supplied listener to the clickable rows, so the caller tells rows apart by view id. Each
 * constructor that builds content ends in setupView, which applies the shared size, focus,
 * animation, dimmed background and tap-above-panel dismissal. The caller then displays the window
 * with show.
 */
package cn.dalvetor.music.Widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.LangTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.mvp.Fm.FmListModel;
import cn.dalvetor.music.mvp.MyFg.RecentPlaySongModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;

import java.util.List;

public class BottomWindow extends PopupWindow {
    public static int TYPE_LIST = 0X0011;// 带列表的

    public static int TYPE_CHOICE_ONE = 0X0012; // 只有一行选择的
    public static int TYPE_CHOICE_TWO = 0X0013; // 只有两行选择的

    /**
     * Stored as an Activity. The constructors that take a plain Context cast it, so they need an
     * Activity and throw ClassCastException otherwise.
     */
    private Activity context;

    /**
     * List variant. The adapter supplies the rows of the ListView and row taps go to
     * onItemClickListener, while the clear button goes to clickListener, so the two listeners
     * handle separate events.
     */
    public BottomWindow(Activity context, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        //初始化
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view becomes the popup's content view in setupView
        // rather than joining an existing hierarchy.
        View mMenuView = inflater.inflate(R.layout.bottom_window_list, null);
        View view_clear = mMenuView.findViewById(R.id.bottom_window_clear);
        view_clear.setOnClickListener(clickListener);

        ListView listView = (ListView) mMenuView.findViewById(R.id.bottom_window_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);

        TextView titile = (TextView) mMenuView.findViewById(R.id.play_list_title);
        // This is the same view as view_clear above, looked up again as a TextView so its font can
        // be set.
        TextView clear = (TextView) mMenuView.findViewById(R.id.bottom_window_clear);
        Typeface typeface = FontTools.getFont(context);
        titile.setTypeface(typeface);
        clear.setTypeface(typeface);
        setupView(mMenuView);
    }

    /**
     * Add/delete/download menu. When isDouble is true the delete row is hidden, when false it is
     * shown, and the shared listener receives clicks from whichever rows are visible.
     */
    public BottomWindow(Activity context, boolean isDouble, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;

        //初始化
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.bootom_window_add_song, null);

        View add = mMenuView.findViewById(R.id.bottom_window_add);
        View del = mMenuView.findViewById(R.id.bottom_window_del);
        View down = mMenuView.findViewById(R.id.bottom_window_download);

        TextView addTxt = (TextView) mMenuView.findViewById(R.id.bottom_add_txt);
        TextView delTxt = (TextView) mMenuView.findViewById(R.id.bottom_del_txt);
        TextView downTxt = (TextView) mMenuView.findViewById(R.id.bottom_down_txt);

        Typeface typeface = FontTools.getFont(context);
        addTxt.setTypeface(typeface);
        delTxt.setTypeface(typeface);
        downTxt.setTypeface(typeface);

        // GONE removes the row from layout entirely, so the panel shrinks instead of leaving a
        // blank gap.
        if (isDouble) {
            del.setVisibility(View.GONE);
        } else {
            del.setVisibility(View.VISIBLE);
        }
        //设置按钮监听
        add.setOnClickListener(itemsOnClick);
        del.setOnClickListener(itemsOnClick);
        down.setOnClickListener(itemsOnClick);
        setupView(mMenuView);
    }

    /**
     * Menu for one of the user's song lists. dataBean supplies the heading name and may be null,
     * which leaves the layout's own text; here isDouble hides the edit row rather than delete.
     */
    public BottomWindow(Activity context, boolean isDouble, View.OnClickListener itemsOnClick, UserSongModel.Data.DataBean dataBean) {
        super(context);
        this.context = context;

        //初始化
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.bootom_window_my_song_list, null);

        TextView edit = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_edit);
        TextView del = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_del);
        TextView down = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_down);

        edit.setTypeface(FontTools.getFont(context));
        del.setTypeface(FontTools.getFont(context));
        down.setTypeface(FontTools.getFont(context));
        TextView songName = (TextView)mMenuView.findViewById(R.id.act_bottom_song_list_name);

        if (dataBean != null){
            songName.setText(dataBean.getName());
        }

        if (isDouble) {
            edit.setVisibility(View.GONE);
        } else {
            edit.setVisibility(View.VISIBLE);
        }
        //设置按钮监听
        edit.setOnClickListener(itemsOnClick);
        del.setOnClickListener(itemsOnClick);
        down.setOnClickListener(itemsOnClick);
        setupView(mMenuView);
    }

    /**
     * @param itemsOnClick 可以只绑定取消或者删除
     */
    public BottomWindow(Context context, View.OnClickListener itemsOnClick, String title) {
        super(context);
        this.context = (Activity) context;
        //初始化
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Reuses the recent-play layout but hides add, comment and download, so only share and
        // delete remain under the given title. The javadoc notes the listener may handle just one
        // of them.
        View mMenuView = inflater.inflate(R.layout.bootom_window_recent_layout, null);

        TextView comment = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_comment);
        TextView add = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_add);
        TextView share = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_share);
        TextView del = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_del);
        TextView down = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_down);

        add.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
        down.setVisibility(View.GONE);
        del.setVisibility(View.VISIBLE);

        share.setTypeface(FontTools.getFont(context));
        del.setTypeface(FontTools.getFont(context));
        TextView songName = (TextView)mMenuView.findViewById(R.id.act_bottom_song_list_name);

        songName.setText(title);
        //设置按钮监听
        share.setOnClickListener(itemsOnClick);
        del.setOnClickListener(itemsOnClick);
        setupView(mMenuView);
    }

    /**
     * FM item menu. When ismylike is true the collect row's label becomes the cancel-collect
     * string, so the same row serves both actions. When ismydownload is true, delete is shown and
     * download hidden; otherwise both keep the visibility set in the layout. A null dataBean
     * leaves the heading unchanged.
     */
    public BottomWindow(Context context, View.OnClickListener itemClick, FmListModel.DataBean dataBean, boolean ismylike, boolean ismydownload) {
        super(context);

        this.context = (Activity) context;
        //初始化
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.bootom_window_fm_list, null);
        TextView collect = (TextView) mMenuView.findViewById(R.id.act_bottom_window_fm_collect);
        TextView share = (TextView) mMenuView.findViewById(R.id.act_bottom_window_fm_share);
        TextView comment = (TextView) mMenuView.findViewById(R.id.act_bottom_window_fm_comment);
        TextView down = (TextView) mMenuView.findViewById(R.id.act_bottom_window_fm_down);
        TextView songName = (TextView) mMenuView.findViewById(R.id.act_bottom_song_list_name);
        TextView del = (TextView) mMenuView.findViewById(R.id.act_bottom_window_fm_del);
        collect.setTypeface(FontTools.getFont(context));
        if (ismylike){
            collect.setText(StringTools.getString(context,R.string.act_play_collect_cancle));
        }
        if (ismydownload){
            del.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);
        }
        share.setTypeface(FontTools.getFont(context));
        comment.setTypeface(FontTools.getFont(context));
        down.setTypeface(FontTools.getFont(context));
        songName.setTypeface(FontTools.getFont(context));
        del.setTypeface(FontTools.getFont(context));

        if (dataBean != null){
            songName.setText(dataBean.getTitle());
        }
        collect.setOnClickListener(itemClick);
        share.setOnClickListener(itemClick);
        comment.setOnClickListener(itemClick);
        down.setOnClickListener(itemClick);
        del.setOnClickListener(itemClick);
        setupView(mMenuView);
    }
    /**
     * @param name      歌单名字
     */
    public BottomWindow(Context context, boolean isDownList, View.OnClickListener itemClick, String name) {
        super(context);

        this.context = (Activity) context;
        //初始化
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Menu for a downloaded song list titled name. With isDownList true, the add, share and
        // comment rows and the views one, two and three are hidden, leaving delete as the only
        // action. Listeners are attached before hiding, which is harmless because GONE views get
        // no taps.
        View mMenuView = inflater.inflate(R.layout.bootom_window_download_list, null);
        TextView add = (TextView) mMenuView.findViewById(R.id.act_bottom_window_download_addlist);
        TextView share = (TextView) mMenuView.findViewById(R.id.act_bottom_window_download_share);
        TextView comment = (TextView) mMenuView.findViewById(R.id.act_bottom_window_download_comment);
        TextView delete = (TextView) mMenuView.findViewById(R.id.act_bottom_window_download_delete);
        TextView songName = (TextView) mMenuView.findViewById(R.id.act_bottom_song_list_name);
        add.setTypeface(FontTools.getFont(context));
        share.setTypeface(FontTools.getFont(context));
        comment.setTypeface(FontTools.getFont(context));
        delete.setTypeface(FontTools.getFont(context));
        songName.setTypeface(FontTools.getFont(context));

        songName.setText(name);
        add.setOnClickListener(itemClick);
        share.setOnClickListener(itemClick);
        comment.setOnClickListener(itemClick);
        delete.setOnClickListener(itemClick);
        if (isDownList) {
            add.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            comment.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.one).setVisibility(View.GONE);
            mMenuView.findViewById(R.id.two).setVisibility(View.GONE);
            mMenuView.findViewById(R.id.three).setVisibility(View.GONE);
        }
        setupView(mMenuView);
    }

    /**
     * Recent-play song menu. isMySonglist decides whether the delete row appears, and dataBean,
     * when not null, supplies the heading title.
     */
    public BottomWindow(Context context, View.OnClickListener itemClick, RecentPlaySongModel.Data.DataBean dataBean, boolean isMySonglist) {
        super(context);

        this.context = (Activity) context;
        //初始化
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.bootom_window_recent_layout, null);

        TextView add = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_add);
        TextView share = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_share);
        TextView comment = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_comment);
        TextView down = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_down);
        TextView songName = (TextView) mMenuView.findViewById(R.id.act_bottom_song_list_name);
        TextView del = (TextView) mMenuView.findViewById(R.id.act_bottom_window_my_song_list_del);
        add.setTypeface(FontTools.getFont(context));
        share.setTypeface(FontTools.getFont(context));
        comment.setTypeface(FontTools.getFont(context));
        down.setTypeface(FontTools.getFont(context));
        songName.setTypeface(FontTools.getFont(context));
        del.setTypeface(FontTools.getFont(context));

        if (dataBean != null){
            songName.setText(dataBean.getTitle());
            if (dataBean.getIs_liked()>0)
            {

            }
        }

        if (isMySonglist){
            del.setVisibility(View.VISIBLE);
        }else {
            del.setVisibility(View.GONE);
        }
        add.setOnClickListener(itemClick);
        share.setOnClickListener(itemClick);
        comment.setOnClickListener(itemClick);
        down.setOnClickListener(itemClick);
        del.setOnClickListener(itemClick);
        setupView(mMenuView);
    }

    /**
     * Share panel. All five buttons, including cancel, report to the same listener, so closing the
     * window on cancel is left to that listener.
     */
    public BottomWindow(Context context, View.OnClickListener listener) {
        super(context);

        this.context = (Activity) context;
        //初始化
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.bottom_window_share_pad, null);

        TextView weixin = (TextView) mMenuView.findViewById(R.id.share_weixin);
        TextView collect = (TextView) mMenuView.findViewById(R.id.share_collect);
        TextView moment = (TextView) mMenuView.findViewById(R.id.share_moment);
        TextView link = (TextView) mMenuView.findViewById(R.id.share_link);
        TextView cancle = (TextView) mMenuView.findViewById(R.id.share_cancle);
        weixin.setTypeface(FontTools.getFont(context));
        collect.setTypeface(FontTools.getFont(context));
        moment.setTypeface(FontTools.getFont(context));
        link.setTypeface(FontTools.getFont(context));
        cancle.setTypeface(FontTools.getFont(context));

        weixin.setOnClickListener(listener);
        collect.setOnClickListener(listener);
        moment.setOnClickListener(listener);
        link.setOnClickListener(listener);
        cancle.setOnClickListener(listener);
        setupView(mMenuView);
    }

    public BottomWindow(Context context, String title, View.OnClickListener listener) {
        super(context);
        if (title != null) {
            this.context = (Activity) context;
            //初始化
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // Play layout trimmed to a heading and a delete row: the three bottom_ views and every
            // action row are hidden. LangTools.ChangeFonts is applied to the whole inflated tree
            // here instead of setting fonts view by view.
            View mMenuView = inflater.inflate(R.layout.bootom_window_play_layout, null);
            LangTools.ChangeFonts((ViewGroup) mMenuView);
            TextView songName = (TextView) mMenuView.findViewById(R.id.act_bottom_play_name);
            TextView share = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_share);
            TextView comment = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_comment);
            TextView down = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_down);
            TextView gao = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_gao);
            TextView singer = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_singer);
            TextView album = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_album);
            View v1 = mMenuView.findViewById(R.id.bottom_1);
            View v2 = mMenuView.findViewById(R.id.bottom_2);
            View v3 = mMenuView.findViewById(R.id.bottom_3);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);

            share.setVisibility(View.GONE);
            comment.setVisibility(View.GONE);
            down.setVisibility(View.GONE);
            gao.setVisibility(View.GONE);
            singer.setVisibility(View.GONE);
            album.setVisibility(View.GONE);
            View del = mMenuView.findViewById(R.id.bottom_del);
            del.setVisibility(View.VISIBLE);
            songName.setText(title);
            del.setOnClickListener(listener);
            setupView(mMenuView);
        }

    }

    public BottomWindow(Context context, SongListModel.DataBean title, View.OnClickListener listener) {
        super(context);
        if (title != null) {
            this.context = (Activity) context;
            //初始化
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View mMenuView = inflater.inflate(R.layout.bootom_window_play_layout, null);
            LangTools.ChangeFonts((ViewGroup) mMenuView);
            TextView share = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_share);
            TextView comment = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_comment);
            TextView down = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_down);
            TextView gao = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_gao);
            TextView songName = (TextView) mMenuView.findViewById(R.id.act_bottom_play_name);
            TextView singer = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_singer);
            TextView album = (TextView) mMenuView.findViewById(R.id.act_bottom_window_play_album);
            View singerView = mMenuView.findViewById(R.id.bottom_singer_view);
            View albumView = mMenuView.findViewById(R.id.bottom_album_view);
            // An artist id below 1 hides the singer row and any other value shows it. The album
            // check below works the same way, so, for example, artist id 0 with album id 12 hides
            // the singer row and keeps the album row.
            if (Integer.valueOf(title.getArtist_id()) < 1) {
                singerView.setVisibility(View.GONE);
            } else {
                singerView.setVisibility(View.VISIBLE);
            }
            if (Integer.valueOf(title.getAlbum_id()) < 1) {
                albumView.setVisibility(View.GONE);
            } else {
                albumView.setVisibility(View.VISIBLE);
            }
            singer.setText(String.valueOf(title.getSinger_name()));
          songName.setText(title.getTitle());

            // Besides the four action rows, the singer and album text views also report to the
            // listener, so tapping either one reaches the caller.
            gao.setOnClickListener(listener);
            share.setOnClickListener(listener);
            comment.setOnClickListener(listener);
            down.setOnClickListener(listener);
            album.setOnClickListener(listener);
            singer.setOnClickListener(listener);
            setupView(mMenuView);
        }
    }

    /**
     * VIP purchase panel. The two product rows report to listener, while cancel dismisses the
     * window directly without involving the caller.
     */
    public BottomWindow(Context context, VipInfoModel vipInfoModel, View.OnClickListener listener) {
        super(context);
        this.context = (Activity) context;
        //初始化
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.bottom_my_vip_layout, null);
        TextView title = (TextView) mMenuView.findViewById(R.id.buy_title);
        TextView pro1 = (TextView) mMenuView.findViewById(R.id.bottom_buy_vip_normal);
        TextView pro2 = (TextView) mMenuView.findViewById(R.id.bottom_buy_vip_vip);
        TextView cancle = (TextView) mMenuView.findViewById(R.id.bottom_buy_cancle);
        pro1.setTypeface(FontTools.getFont(context));
        pro2.setTypeface(FontTools.getFont(context));
        cancle.setTypeface(FontTools.getFont(context));
        title.setTypeface(FontTools.getFont(context));
        pro1.setOnClickListener(listener);
        pro2.setOnClickListener(listener);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When a model is given, its product list needs at least two entries, since the first
        // titles pro1 and the second titles pro2. A shorter list makes get throw
        // IndexOutOfBoundsException.
        if (vipInfoModel != null) {
            List<VipInfoModel.DataBean.ProductsBean> list = vipInfoModel.getData().getProducts();
            pro1.setText(list.get(0).getTitle());
            pro2.setText(list.get(1).getTitle());
        }
        setupView(mMenuView);
    }

    /**
     * Shared window setup that each constructor runs once its content view is built. Width matches
     * the parent and height wraps the content, so the panel spans the screen width at its natural
     * height.
     */
    private void setupView(View view) {
        this.setContentView(view);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.PopupAnimation);

        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.argb(120, 0, 0, 0));
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every layout passed here needs a bottom_list_bg view, since its top marks the
                // panel's upper edge and is looked up on each touch. A finger lifted above that
                // edge, for example at y 200 when the panel starts at 900, dismisses the window;
                // lifts at or below it do nothing here. Taps on clickable rows are consumed by
                // those rows and do not reach this listener, while returning true consumes the
                // rest.
                int height = view.findViewById(R.id.bottom_list_bg).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    //该方法保证popupWindow在view或activity的onCreate()方法中或者说在initView()方法中调用也能顺利的显示在正确的位置
    public void show(final View parent) {
        // Does nothing when the window is already showing or parent is null. Posting to the
        // parent's queue delays showAtLocation until the current work finishes, which lets the
        // call be made from onCreate before the parent is attached. The popup is placed at the
        // bottom centre with no offset.
        if (!isShowing() && parent != null) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        }
    }
}
