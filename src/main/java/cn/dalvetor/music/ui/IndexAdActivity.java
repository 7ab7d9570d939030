/*
 * Shows an ad screen before HomeActivity. On creation it asks IndexAdPresenter for the ad banner
 * and loads the first banner image with Glide. Once the image is on screen, a four-second
 * countdown runs on the skip label and then opens HomeActivity. Tapping the label skips straight
 * to HomeActivity. Tapping the image opens the banner's target, either directly or, for content
 * that must be fetched first, through FindRecomdPresenter, whose callbacks start the detail screen
 * and finish this one. Most detail screens opened from here receive INDEX_AD_FLAG as an extra.
 */
package cn.dalvetor.music.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindBannerModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdPresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.IFindRecomdView;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindModel;
import cn.dalvetor.music.mvp.IindexAdView;
import cn.dalvetor.music.mvp.IndexAdPresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListInfoModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail.HomeSingerDetailActivity;
import cn.dalvetor.music.ui.Home.HomeVip.HomeVipActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import cn.dalvetor.music.ui.VideoMv.VideoAlbumActivity;
import cn.dalvetor.music.ui.VideoMv.VideoPlayer.VideoDetailPlayerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.io.Serializable;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class IndexAdActivity extends BaseActivity implements IindexAdView,IFindRecomdView{

    private IndexAdPresenter indexAdPresenter;
    /**
     * Created in getIndexAd only when the ad list has entries, so it stays null if the list is
     * empty or no answer has come yet; every cancel checks for null first.
     */
    private TimeCount mTimeCount;
    @Bind(R.id.act_index_add_jump)
    TextView actIndexAddJump;
    @Bind(R.id.act_index_ad_image)
    ImageView actIndexAdImage;
    /**
     * Latest banner response from getIndexAd; goWebAd reads its first entry. While it is still
     * null, a tap on the image just finishes the screen.
     */
    private FindBannerModel indexAdModel;
    /**
     * Used only by goWebAd for ad types whose target must be loaded first; its results come back
     * through the IFindRecomdView callbacks below.
     */
    private FindRecomdPresenter presenter;
    /**
     * Extra key that also serves as its own value; it is put on intents for screens opened from
     * this ad.
     */
    public static final String INDEX_AD_FLAG = "index_ad_flag";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_index_ad_layout);
        // Binding happens before initView, so the view fields already exist when presenter
        // callbacks such as getIndexAd use actIndexAdImage.
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private boolean isShowAd() {
        boolean isFocus = true;
        if(PreferManager.getInstance(this).getAdShowTime() == 0){
            PreferManager.getInstance(this).setAdShowTime(System.currentTimeMillis());
        }else if((System.currentTimeMillis() - PreferManager.getInstance(this).getAdShowTime()) < 10 * 60 *1000){
            isFocus = false;
        }else {
            PreferManager.getInstance(this).setAdShowTime(System.currentTimeMillis());
        }
        return isFocus;
    }

    private void initView() {
        indexAdPresenter = new IndexAdPresenter(this);
        // The presenter reports back through this activity's IindexAdView methods, such as
        // getIndexAd.
        indexAdPresenter.getIndexAd("1154");
        presenter = new FindRecomdPresenter(this);
    }

    private void setLang(Locale locale){
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        config.locale = locale; //语言、区域
        resources.updateConfiguration(config, dm);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @OnClick(R.id.act_index_add_jump)
    public void goJump(){
        // The timer exists once an ad has arrived; cancelling it stops a later onTick from opening
        // HomeActivity a second time.
        if(mTimeCount != null){
            mTimeCount.cancel();
        }
        startActivity(new Intent(this,HomeActivity.class));
        LogTools.show("goJump 方法执行","HomeActivity");
        finish();
    }

    @OnClick(R.id.act_index_ad_image)
    public void goWebAd(){
        // Set for types whose target is fetched by FindRecomdPresenter. In that case one of the
        // callbacks below navigates and finishes, so this method must not finish yet.
        boolean waitCallback = false;
        if(indexAdModel != null && indexAdModel.getData() != null && indexAdModel.getData().size() > 0){
            final FindBannerModel.DataBean bean = indexAdModel.getData().get(0);
            // The type is compared as a string, so String.valueOf turns a numeric 1 into "1". Any
            // other value, such as 4, matches no case, and the screen finishes without opening
            // anything.
            switch (String.valueOf(indexAdModel.getData().get(0).getType())){
                case "1": // web
                    Intent intent = new Intent(this,WebActivity.class);
                    if((indexAdModel != null) && (indexAdModel.getData().size() > 0)){
                        intent.putExtra("web_url",indexAdModel.getData().get(0).getData());
                    }
                    //判断是否跳到主页
                    intent.putExtra("web_is_index","QQQQQQQQQQ");
                    startActivity(intent);
                    break;
                case "2": // 歌单
                    // An empty first argument is passed, with the banner data as the second; the
                    // result arrives in setSongListInfo.
                    presenter.getSongListInfo("",String.valueOf(bean.getData()));
                    waitCallback = true;
                    break;
                case "3": // FM
                    Intent intent3 = new Intent(this,FmDetailActivity.class);
                    intent3.putExtra("fm_id",bean.getData());
                    intent3.putExtra(INDEX_AD_FLAG,INDEX_AD_FLAG);
                    startActivity(intent3);
                    break;
                case "5": // VIP
                    Intent intent5 = new Intent(this,HomeVipActivity.class);
                    intent5.putExtra(INDEX_AD_FLAG,INDEX_AD_FLAG);
                    startActivity(intent5);
                    break;
                case "6": // video
                    presenter.getVideoDetail(String.valueOf(bean.getData()));
                    waitCallback = true;
                    break;
                case "7": // video album
                    presenter.getVideoAlbumInfo(String.valueOf(bean.getData()));
                    waitCallback = true;
                    break;
                case "8": // singer
                    presenter.getSingerInfo(String.valueOf(bean.getData()));
                    waitCallback = true;
                    break;
                case "9": // music album
                    presenter.getMusicAlbumInfo(String.valueOf(bean.getData()));
                    waitCallback = true;
                    break;
            }
        }
        // Cancelling before leaving keeps the countdown from opening HomeActivity on top of the
        // chosen target, including while a callback is still pending.
        if(mTimeCount != null){
            mTimeCount.cancel();
        }
        if(!waitCallback){
            finish();
        }
    }

    @Override
    public void getIndexAd(FindBannerModel index) {
        // Stored even when the list is empty, so goWebAd sees the same response.
        indexAdModel = index;
        if(index.getData().size() > 0){
            // The timer runs 4000 ms with a tick every 1000 ms. It is started only in
            // onResourceReady, so the countdown begins when the image is shown, not when the data
            // arrives.
            mTimeCount = new TimeCount(4000,1000);
            // The loading view covers the wait for Glide and is hidden again in onResourceReady.
            showLoadingView();
            // Only the first banner is displayed, which matches the first entry that goWebAd
            // opens.
            String imgurl = ImageTools.getImgPath("",index.getData().get(0).getImage(),"");
            Glide.with(this).load(imgurl).animate(R.anim.image_show).into(new GlideDrawableImageViewTarget(actIndexAdImage){
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    stopLoadingView();
                    mTimeCount.start();
                }
            });
        }else {
            // An empty banner list skips the ad and goes straight to HomeActivity.
            startActivity(new Intent(this,HomeActivity.class));
            finish();
        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {
        // With no ad to show, the screen hands over to HomeActivity right away.
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    @Override
    public void getFindListData(FindModel findModel) {

    }

    @Override
    public void setTagListData(FindModel findModel) {

    }

    @Override
    public void getVideo(FindRecomdListModel.DataBeanX.DataBean bean) {
        // A null result still leaves this screen, falling back to HomeActivity.
        if(bean == null){
            startActivity(new Intent(this,HomeActivity.class));
        }else{
            Intent intent5 = new Intent(this,VideoDetailPlayerActivity.class);
            // Repackages the video into a SongListModel.DataBean: the file name fills name, the
            // album name fills singer_name, and id, price and is_liked are converted to strings.
            SongListModel.DataBean data = new SongListModel.DataBean();
            data.setId(String.valueOf(bean.getId()));
            data.setArt(bean.getCover());
            data.setDescription(bean.getDescription());
            data.setName(bean.getFile_name());
            data.setTitle(bean.getTitle());
            data.setSinger_name(bean.getAlbum_name());
            data.setPlaycount(bean.getPlay_count());
            data.setPrice(String.valueOf(bean.getPrice()));
            data.setIs_purchased(bean.getIs_purchased());
            data.setIs_liked(String.valueOf(bean.getIs_liked()));
            intent5.putExtra("palying_to_comment",data);
            intent5.putExtra(INDEX_AD_FLAG,INDEX_AD_FLAG);
            startActivity(intent5);
        }
        // Finishes in both branches, because goWebAd left the screen open while waiting for this
        // callback.
        finish();
    }

    @Override
    public void getSingerInfo(FindRecomdUserModel.DataBean.Data bean) {
        if(bean != null){
            Intent intent = new Intent(this,HomeSingerDetailActivity.class);
            // A new Data object carries only id, name and image, with the id passed through
            // String.valueOf.
            FindRecomdUserModel.DataBean.Data data = new FindRecomdUserModel.DataBean.Data();
            data.setId(String.valueOf(bean.getId()));
            data.setName(bean.getName());
            data.setImage(bean.getImage());
            intent.putExtra("singer_detail_bean", data);
            intent.putExtra(INDEX_AD_FLAG,INDEX_AD_FLAG);
            startActivity(intent);
        }else{
            startActivity(new Intent(this,HomeActivity.class));
        }
        finish();
    }

    @Override
    public void getMusicAlbumInfo(FindRecomdListModel.DataBeanX.DataBean bean) {
        if(bean != null){
            Intent intent5 = new Intent(this,AlbumDetailActivity.class);
            intent5.putExtra("album_info",bean);
            intent5.putExtra(INDEX_AD_FLAG,INDEX_AD_FLAG);
            startActivity(intent5);
        }else{
            startActivity(new Intent(this,HomeActivity.class));
        }
        finish();
    }

    @Override
    public void getVideoAlbumInfo(FindRecomdListModel.DataBeanX.DataBean bean) {
        if(bean != null){
            Intent intent5 = new Intent(this,VideoAlbumActivity.class);
            intent5.putExtra("video_album_info",bean);
            intent5.putExtra(INDEX_AD_FLAG,INDEX_AD_FLAG);
            startActivity(intent5);
        }else{
            startActivity(new Intent(this,HomeActivity.class));
        }
        finish();
    }

    @Override
    public void setSongListInfo(SongListInfoModel playlistsBean) {
        stopLoadingView();
        if(playlistsBean.getData() != null){
            Intent intent5 = new Intent(this,SongListActivity.class);
            // The playlist data is written to JSON with GsonUtil and read back as
            // FindRecomdListModel.DataBeanX.DataBean, so song_bean carries that type; the cast
            // selects the Serializable overload of putExtra.
            intent5.putExtra("song_bean",(Serializable)GsonUtil.getBean(GsonUtil.toJsonString(playlistsBean.getData()),FindRecomdListModel.DataBeanX.DataBean.class));
            intent5.putExtra(INDEX_AD_FLAG,INDEX_AD_FLAG);
            startActivity(intent5);
        }else{
            startActivity(new Intent(this,HomeActivity.class));
        }
        // Finishes whether or not data came back, as with the other presenter callbacks.
        finish();
    }
    /**
     * 定时器
     */
    class TimeCount extends CountDownTimer {  //定义一个倒计时的内部类

        public TimeCount(long millisInFuture, long countDownInterval) {  //构造函数
            super(millisInFuture, countDownInterval);//第一个参数是 总的毫秒数，第二个是 每次回调的间隔毫秒
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {//每次触发会回调此方法
            // Integer division truncates, so 2999 ms remaining shows as 2 in front of the jump
            // text.
            actIndexAddJump.setText(millisUntilFinished/1000 + StringTools.getString(IndexAdActivity.this,R.string.jump));
            // Leaves on the tick whose remaining time is 1000 to 1999 ms; for example, 1500 / 1000
            // = 1 triggers it, which leaves onFinish with nothing to do.
            if((millisUntilFinished/1000) == 1){
                startActivity(new Intent(IndexAdActivity.this,HomeActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running when the screen goes away by another path, so a
        // late tick cannot open HomeActivity.
        if(mTimeCount != null){
            mTimeCount.cancel();
        }
    }
}
