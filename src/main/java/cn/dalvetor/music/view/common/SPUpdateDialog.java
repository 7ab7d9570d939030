/*
 * Update prompt dialog that shows a new app version and, on request, downloads and installs its
 * APK. getInstance keeps one shared dialog and rebinds its context. setApp must supply the version
 * before show, which resets the progress bar and button and fills in the texts. onDownload fetches
 * the file with PRDownloader and draws progress on the UI thread; on completion it hides the
 * dialog, which records the dismissal time, and hands the file to the installer.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPApp;
import cn.dalvetor.music.view.dialog.SPBaseDialog;

import com.blankj.utilcode.util.ThreadUtils;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.xuexiang.xupdate._XUpdate;

import java.io.File;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPUpdateDialog extends SPBaseDialog {
    private volatile static SPUpdateDialog mInstance = null;

    /**
     * Double-checked locking on the volatile field creates the instance at most once. The context
     * passed in is still stored on every call, replacing the one from earlier calls.
     */
    public static SPUpdateDialog getInstance(Context _context){
        if (mInstance == null){
            synchronized (SPUpdateDialog.class){
                if (mInstance == null){
                    mInstance = new SPUpdateDialog(_context);
                }
            }
        }
        mInstance.mContext = _context;
        return mInstance;
    }

    Context mContext;

    public SPUpdateDialog(Context context) {
        super(context);
    }

    SPImageButton closeBtn;
    SPImageView backgroundView;
    SPTextView downloadButton;
    SPTextView newVersion;
    SPTextView description;
    SPTextView newVersionName;
    SPConstraintLayout updateProgress;

    public SPUpdateDialog setApp(SPApp app){
        this.app = app;
        return this;
    }

    @Override
    public void setup() {
        super.setup();

        closeBtn = new SPImageButton(getContext(),R.drawable.ic_close);
        closeBtn.setOnClickListener(v -> {
            if (isActivated()) return;
            hide();
        });
        backgroundView = new SPImageView(getContext());
        backgroundView.setImageResource(R.drawable.ic_update);

        downloadButton = new SPTextView(getContext(),7f,SPColor.white);
        downloadButton.setBackgroundColor(SPColor.primary);
        downloadButton.setOnClickListener(this:: onDownload);
        downloadButton.setText(R.string.download);
        downloadButton.setGravity(Gravity.CENTER);

        newVersion = new SPTextView(getContext(),9f,SPColor.white);
        newVersion.setText(R.string.new_version_finded);

        description = new SPTextView(getContext(),7f,SPColor.white);
        description.setLineHeight(SPUtils.dp2px(20f));

        newVersionName = new SPTextView(getContext(),11f,SPColor.white);
        newVersionName.setTypeface(Typeface.DEFAULT);

        updateProgress = new SPConstraintLayout(getContext());

        container.addViews(backgroundView,downloadButton,closeBtn,newVersion,newVersionName,description,updateProgress);

        // The card's height follows its width through the 1:1.46 ratio, and the card is centred
        // vertically in the dialog.
        init(container).radius(6f).widthMatchParent(view,50).ratio("1:1.46").heightMatchConstraint().centerY();
        init(backgroundView).widthMatchParent().heightMatchParent();

        init(downloadButton).radius(4f).widthMatchParent(container,20).bottomToBottomOf(container,20f).padding(8);
        init(closeBtn).size(40f).rtlOnly().leftToLeftOf(container,5f).topToTopOf(container,5f);
        init(newVersion).leftToLeftOf(container,15f).topToBottomOf(closeBtn);
        init(newVersionName).leftToLeftOf(container,15f).topToBottomOf(newVersion,5);
        init(description).widthMatchParent(container,20).bottomToTopOf(downloadButton,15).topToBottomOf(newVersionName,20).heightMatchConstraint();

        // Progress bar: a 4-high strip along the card's bottom-left whose width is later set in
        // pixels from the download fraction.
        init(updateProgress).width(30f).radius(2f).bottomToBottomOf(container).leftToLeftOf(container).height(4f).backgroundColor(SPColor.primary);
    }

    @Override
    public void hide() {
        super.hide();
        // Stores the current time in whole seconds as text under update_time; for example,
        // 12,345,678 ms becomes "12345".
        SPUtils.setLocalData("update_time",""+(System.currentTimeMillis()/1000));
        dismiss();
    }

    SPApp app;
    /**
     * Time of the last progress redraw in milliseconds, shared by every download of this instance.
     */
    long lastTimeUpdate = 0;

    public void onDownload(View view){
        // The activated flag on the tapped view blocks a second download while one is running;
        // onError and show clear it on the download button.
        if (view.isActivated()) return;
        view.setActivated(true);

        // The APK is fetched from the API base plus apk/ plus the app's filename, and saved as
        // main.apk under the Apk storage path; the install step later rebuilds that path by string
        // concatenation.
        PRDownloader.download(SPApplication.app().apiBase()+"apk/"+app.filename, SPUtils.storagePath("Apk"),"main.apk")
                .build().setOnProgressListener(progress -> {
            // throttle UI updates to one every 50 ms
            if (System.currentTimeMillis()-lastTimeUpdate<50) return;
            lastTimeUpdate = System.currentTimeMillis();

            ThreadUtils.runOnUiThread(()->{
                // Fraction downloaded. For example, 3,000,000 of 12,000,000 bytes gives 0.25: the
                // bar becomes a quarter of the card width and the button reads 25.00%.
                float d = (float) progress.currentBytes/progress.totalBytes;
                SPDPLayout.update(updateProgress).widthPx((int) (container.getWidth() * d));
                downloadButton.setText(String.format("%.2f", d*100)+"%");
            });
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // Hiding first dismisses the dialog and records update_time before the installer
                // takes over.
                hide();
                _XUpdate.startInstallApk(ActivityUtils.getTopActivity(),new File(SPUtils.storagePath("Apk")+"main.apk"));
            }

            @Override
            public void onError(com.downloader.Error e) {
                ThreadUtils.runOnUiThread(()->{
                    SPDPLayout.update(updateProgress).widthPx(0);
                    downloadButton.setActivated(false);
                    downloadButton.setText(R.string.download);
                });
            }
        });
    }


    @Override
    public SPBaseDialog show() {
        // Clears any progress left from an earlier download so the shared instance starts fresh;
        // app must already be set, because its version and description are read here.
        SPDPLayout.update(updateProgress).widthPx(0);
        downloadButton.setActivated(false);
        downloadButton.setText(R.string.download);
        newVersionName.setText(app.version);
        description.setText(app.description);

        return super.show();
    }
}
