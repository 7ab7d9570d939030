/*
 * Hosts a TextureView on a black background, gives an IMediaPlayer a Surface to draw video onto,
 * and resizes that texture to the video's aspect ratio. The player and the surface can become
 * ready in either order. prepared() attaches the surface if the texture already exists, and
 * onSurfaceTextureAvailable attaches it if a player was already set. Destroying the texture
 * detaches and releases it. videoRatioChanged rebuilds the layout constraints, choosing a branch
 * by comparing the video ratio with the screen's height-to-width ratio.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SPVideoPlayerView extends SPConstraintLayout implements TextureView.SurfaceTextureListener {

    /**
     * Fills this view until videoRatioChanged replaces its constraints.
     */
    TextureView textureView;

    /**
     * Stays null while no texture is available, and goes back to null after the texture is
     * destroyed.
     */
    Surface surface;

    public IMediaPlayer player;

    /**
     * 是否根据视频视图大小自动调整控件大小，默认自动调整
     */
    public boolean autoResize = true;

    public SPVideoPlayerView(Context context) {
        super(context);
        setBackgroundColor(SPColor.black);
        // 将TextureView添加到布局
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addViews(textureView);
        SPDPLayout.init(textureView).widthMatchParent().heightMatchParent();
    }

    /**
     * Call this when the video player is prepared
     *
     * @param player The prepared player
     */
    public void prepared(IMediaPlayer player) {
        this.player = player;
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    public void videoRatioChanged(float ratio) {
        if (!autoResize) return;
        // Nothing is laid out while detached, and the parent must exist for the requestLayout at
        // the end.
        if (getParent() == null) return;
        float parentRatio = SPUtils.getScreenPxHeight() / (SPUtils.getScreenPxWidth() * 1.0f);
        // Below 1 means the screen is wider than tall. For example, 1080 high and 2340 wide gives
        // about 0.46.
        if (parentRatio < 1) {
            // make video fullscreen
            if (ratio < parentRatio) {
                SPDPLayout
                        .init(textureView)
                        .clear()
                        .widthMatchParent()
                        .ratio("1:" + ratio)
                        .heightMatchConstraint()
                        .centerY(this);
            } else {
                SPDPLayout
                        .init(textureView)
                        .clear()
                        .heightMatchParent()
                        .ratio("1:" + ratio)
                        .widthMatchConstraint()
                        .centerX();
            }
            // make the player view take the full height of its parent
            SPDPLayout.update(this).heightMatchParent();
        } else {
            // A ratio of zero or less gives no usable shape, so only this view's height constraint
            // changes.
            if (ratio > 0) {
                SPDPLayout.init(textureView)
                        .clear()
                        .widthMatchParent()
                        .ratio("1:" + ratio)
                        .heightMatchConstraint();
                SPDPLayout.update(this).heightWrapContent();
            } else {
                SPDPLayout.update(this).heightMatchConstraint();
            }
        }
        // Both this view's and the texture's constraints changed, so the parent lays out again.
        getParent().requestLayout();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        if (player != null) {
            player.setSurface(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Releases both the SurfaceTexture and the Surface, and detaches the player so it stops
        // drawing to a released target. Returning false tells TextureView that this code handles
        // the release itself.
        surface.release();
        if (player != null) player.setSurface(null);
        if (this.surface != null) this.surface.release();
        this.surface = null;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
