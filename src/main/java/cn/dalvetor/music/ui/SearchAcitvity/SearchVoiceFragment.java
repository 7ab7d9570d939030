/*
 * Runs a tap-to-record voice search: one tap starts VoiceRecorder, a pulsing ring animation and a
 * timer thread that stops recording after about three seconds, and a second tap stops it early.
 * When the recorder reports its file, a UI-thread callback sends the recording, with the setup
 * data stored by setVoice, through SearchHotTagPresenter, and setVoiceKeyWord or noData shows the
 * result. The isRecording flag and mRecordThread are shared between the UI thread and the timer
 * thread, which reaches the UI only through recordHandler and runOnUiThread. The host activity
 * gets the keyword or a close request through OnVoiceStateListener.
 */
package cn.dalvetor.music.ui.SearchAcitvity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RecoderManager.AudioEncode;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TimeTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.Widgets.VoiceSearch.AudioRecorder;
import cn.dalvetor.music.Widgets.VoiceSearch.VoiceRecorder;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.MvpFragment;
import cn.dalvetor.music.mvp.SearchAct.ISearchTagFgView;
import cn.dalvetor.music.mvp.SearchAct.SearchHotTagPresenter;
import cn.dalvetor.music.mvp.SearchAct.SearchTagBean;
import cn.dalvetor.music.mvp.SearchAct.VoiceSearchBean;
import cn.dalvetor.music.ui.Base.BaseActivity;

public class SearchVoiceFragment extends MvpFragment implements VoiceRecorder.onDataListner,
    ISearchTagFgView {

  //录音控制按钮
  @Bind(R.id.voice_search_start) ImageView voiceSearchStart;
  //录音外框
  @Bind(R.id.voice_search_shape_view) View voiceSearchShapeView;
  //录音动画
  @Bind(R.id.voice_search_voice) View voiceSearchVoice;
  //录音提示
  @Bind(R.id.voice_search_tips) TextView voiceSearchTips;

  //录音停止监听
  private OnVoiceStateListener onVoiceStateListener;

  //录音状态
  private volatile boolean isRecording = false;

  //录音机
  private VoiceRecorder voiceRecorder;

  //录音时间记录
  private float startTime = 0;

  //扩散动画
  private AnimatorSet set;
  private AnimatorSet set1;

  //声音编码转换器
  private AudioEncode andioEncode;

  //声音大小
  private double voiceValue;

  /**
   * Directory on external storage where the upload expects the file voice.pcm.
   */
  private String Filepath = Environment.getExternalStorageDirectory().getPath() + "/subat";

  /**
   * Identifies the current timer thread; an older thread that sees a different value here exits.
   */
  private volatile Thread mRecordThread;

  private SearchHotTagPresenter searchHotTagPresenter;
  /**
   * Every 200 ms the timer adds 0.2 to startTime and posts message 1 so the voice animation
   * refreshes. Once the total reaches 3 (about three seconds), it stops recording from this
   * background thread, and the loop then ends because isRecording is false.
   */
  private Runnable recordThread = new Runnable() {
    @Override
    public void run() {
      startTime = 0;
      while (isRecording) {
        try {
          Thread.sleep(200);
          // Checked after the sleep, so a tap that stops recording, or a newer thread started by
          // callRecordTimeThread, ends this thread before it posts another tick.
          if (!isRecording || Thread.currentThread() != mRecordThread) {
            return;
          }
          startTime += 0.2;
          recordHandler.sendEmptyMessage(1);
          if (startTime >= 3) {
            stopRecord();
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
          return;
        }
      }
    }
  };
  /**
   * Set when a voice search begins while music is playing, so that stopRecord can post the resume
   * event later.
   */
  private boolean hasVoiceSearch = false;
  /**
   * The Handler uses the looper of the thread that creates the fragment, so ticks from the timer
   * thread run setDialogImage there.
   */
  private Handler recordHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      setDialogImage();
    }
  };

  //声音提交基础数据
  private VoiceSearchBean voiceSearchBean;
  private BaseActivity baseActivity;

  @Override public void showProgress() {

  }

  @Override public void hideProgress() {

  }

  @Override public BasePresenter bindPresenter() {
    return null;
  }

  @Override public void setHotTag(SearchTagBean searchTagBean) {

  }

  @Override public void setVoice(VoiceSearchBean voice) {
    this.voiceSearchBean = voice;
  }

  @Override public void noData() {
    // The loading view is stopped before the view check, so the spinner shown for the upload also
    // ends after the views are unbound.
    baseActivity.stopLoadingView();
    if (voiceSearchTips == null) {
      return;
    }
    voiceSearchTips.setText(StringTools.getString(getActivity(), R.string.no_heard));
  }

  @Override public void setVoiceKeyWord(String item) {
    baseActivity.stopLoadingView();
    if (voiceSearchTips == null) {
      return;
    }
    if (StringTools.isNull(item)) {
      voiceSearchTips.setText(StringTools.getString(getActivity(), R.string.no_heard));
    } else {
      // A keyword was recognised: the host closes voice search and then receives the text.
      onVoiceStateListener.close();
      onVoiceStateListener.getKeyWord(item);
    }
  }

  @Override protected void lazyLoad() {

  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement OnVoiceStateListener and extend BaseActivity; otherwise
    // these casts throw ClassCastException.
    onVoiceStateListener = (OnVoiceStateListener) context;
    baseActivity = (BaseActivity) context;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.search_voice_fragment, container, false);
    ButterKnife.bind(this, view);
    initView();
    ChangeFonts((ViewGroup) getActivity().getWindow().getDecorView());
    voiceSearchTips.setTypeface(FontTools.getFont(getActivity()));
    return view;
  }

  private void initView() {
    // The recorder calls back off the UI thread, so the upload is started from runOnUiThread.
    // voiceSearchBean is filled through setVoice; if it has not arrived yet, only an error toast
    // is shown.
    voiceRecorder = new VoiceRecorder(new AudioRecorder.onDataListner() {
      @Override
      public void onData(String file) {
        getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            if (voiceSearchTips == null) {
              return; // closed while recording (onDestroyView): nothing is sent
            }
            if (voiceSearchBean != null) {
              baseActivity.showLoadingView();
              searchHotTagPresenter.getVoiceKeyWord(voiceSearchBean.getData().getUrl(), TokenTools.getVoiceKey(), TimeTools.getAllTime(), voiceSearchBean.getData().getCapkey(), Filepath + "/voice.pcm");
            }else{
              showToast(StringTools.getString(getActivity(),R.string.error_info_1));
            }
          }
        });
      }
    });
    searchHotTagPresenter = new SearchHotTagPresenter(this);
    // Requests the voice setup that setVoice later stores for the upload.
    searchHotTagPresenter.getVoiceSetUp();
    // The ring grows from 0 to twice its size and fades out over 2100 ms, repeating until
    // stopRecord cancels the set.
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(voiceSearchShapeView, "scaleY", 0f, 2f);
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(voiceSearchShapeView, "scaleX", 0f, 2f);
    ObjectAnimator alpha = ObjectAnimator.ofFloat(voiceSearchShapeView, "alpha", 1f, 0f);

    scaleY.setRepeatCount(ObjectAnimator.INFINITE);
    scaleX.setRepeatCount(ObjectAnimator.INFINITE);
    alpha.setRepeatCount(ObjectAnimator.INFINITE);

    set = new AnimatorSet();
    set.playTogether(scaleX, scaleY, alpha);
    set.setDuration(2100);
  }

  private void voice(float voiceSize) {
    // Caps the pulse at twice the view's size. A new 300 ms animator is built on each 200 ms tick.
    if (voiceSize > 2) {
      voiceSize = 2;
    }
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(voiceSearchVoice, "scaleY", 0f, voiceSize);
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(voiceSearchVoice, "scaleX", 0f, voiceSize);
    ObjectAnimator alpha = ObjectAnimator.ofFloat(voiceSearchVoice, "alpha", 1f, 0f);

    set1 = new AnimatorSet();
    set1.playTogether(scaleX, scaleY, alpha);
    set1.setDuration(300);
    set1.start();
  }

  @Override public void onDestroyView() {
    // Interrupting first stops the timer before it can post to a view that is being torn down.
    if (mRecordThread != null) {
      mRecordThread.interrupt();
      mRecordThread = null;
    }
    super.onDestroyView();
    ButterKnife.unbind(this);
    // After unbind: stopping the recorder calls onData at once, which then sends nothing.
    if (isRecording) {
      stopRecord();
    }
  }

  @OnClick(R.id.voice_search_start) public void voice_search_control() {
    // If music is playing, event 1537 goes out on RxBus, and hasVoiceSearch records this so the
    // matching resume can happen in stopRecord.
    if (Constant.isPlay) {
      RxBus.getInstance().post(1537);
      hasVoiceSearch = true;
    }
    if (isRecording) {
      voiceSearchTips.setText(StringTools.getString(getActivity(), R.string.start_say));
      stopRecord();
      isRecording = false;
      voiceRecorder.stop();
    } else {
      isRecording = true;
      set.start();
      voiceRecorder.ready();
      voiceRecorder.start();
      voiceSearchTips.setText(StringTools.getString(getActivity(), R.string.say_your_keyword));
      // Starts the timer that ends recording automatically.
      callRecordTimeThread();
    }
  }

  //停止录音
  private void stopRecord() {
    // May run on the timer thread, so the animator is cancelled on the UI thread while the flag
    // and recorder change at once.
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        set.cancel();
      }
    });
    isRecording = false;

    voiceRecorder.stop();
    voiceValue = 0;
    //数据库里还有歌曲时恢复播放
    if (Constant.isPlay == false && hasVoiceSearch) {
      // Event 1536 is posted only when playback is off, this voice search paused it, and the song
      // table holds at least one song.
      if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
        RxBus.getInstance().post(1536);
        hasVoiceSearch = false;
      }
    }
  }

  @OnClick(R.id.close_voice_search) public void closeVoiceSearch() {
    onVoiceStateListener.close();
  }

  /**
   * Called on the recorder's own listener interface; it logs the path and switches the tip to the
   * reading text on the UI thread.
   */
  @Override public void onData(String file) {
    LogTools.show("录音文件保存路径", file);
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        voiceSearchTips.setText(StringTools.getString(getActivity(), R.string.reading));
      }
    });
  }

  private void callRecordTimeThread() {
    // The old thread also leaves because mRecordThread no longer refers to it.
    if (mRecordThread != null) {
      mRecordThread.interrupt();
    }
    mRecordThread = new Thread(recordThread);
    mRecordThread.start();
  }

  private void setDialogImage() {
    if (isRecording) {
      // Maps voiceValue to a scale factor: 6500 gives 1.0, and 19500 gives 3.0, which voice then
      // caps at 2.
      float size = (float) (voiceValue / 13000d * 2);
      voice(size);
    }
  }

  /**
   * Implemented by the host activity: close is called by the close button and after a recognised
   * keyword, and getKeyWord receives that keyword.
   */
  public interface OnVoiceStateListener {

    void close();

    void getKeyWord(String item);
  }
}
