/*
 * Fragment showing one station's cover and opening that station's detail screen when the cover is
 * tapped. The fm_image and fm_id arguments give the image path and the station id. A background
 * thread loads the cover through Glide as a 350x250 center-cropped bitmap and posts it to the main
 * thread. A click starts FmDetailActivity with the id.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

/**
 * <p>
 * 我的电台-电台图片
 */
public class FmImageFragment extends BaseFragment {

    private String path;
    private String id;

    @Bind(R.id.fg_fm_icon)
    ImageView fgFmIcon;
    /**
     * Written by the loader thread and read by the runnable it posts to the main thread.
     */
    Bitmap thumbBmp = null;
    private FragmentActivity context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fg_my_fm_image_layout, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        // The loader thread reads context only after its blocking load returns. If context is
        // still null at that point, the bitmap is never shown.
        context = getActivity();
        return mRootView;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        // Both values are read from the arguments, so the fragment has to be created with a Bundle
        // holding fm_image and fm_id.
        path = getArguments().getString("fm_image");
        id = getArguments().getString("fm_id");

        final FragmentActivity activity = getActivity();
        // Glide's get() blocks until the bitmap is ready, so the load runs on its own thread and
        // not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    thumbBmp = Glide.with(activity)
                            .load(ImageTools.getImagePath(path, "radio", "m"))
                            .asBitmap()
                            .centerCrop()
                            .into(350, 250)
                            .get();
                    if (context != null)
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // onDestroyView unbinds and nulls fgFmIcon, so this check skips
                                // the update once the view is gone.
                                if (thumbBmp != null && fgFmIcon != null)
                                    fgFmIcon.setImageBitmap(thumbBmp);
                            }
                        });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @OnClick(R.id.fg_fm_icon)
    public void goFm() {
        Intent intent = new Intent(getActivity(), FmDetailActivity.class);
        // The detail screen receives the id taken from the fm_id argument.
        intent.putExtra("fm_id", id);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears fgFmIcon after the view is destroyed.
        ButterKnife.unbind(this);
    }
}
