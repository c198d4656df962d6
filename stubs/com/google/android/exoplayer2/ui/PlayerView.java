// Stand-in for com.google.android.exoplayer2.ui.PlayerView (exoplayer-ui): the view video is drawn
// in. It holds a TextureView and hands the texture's surface to the player it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import player.PlayerEngine;

/**
 * Holds only a TextureView that feeds the player and shows no playback controls, unlike
 * ExoPlayer's PlayerView, which also shows a controller.
 */
public class PlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {
    public final TextureView textureView;
    public PlayerEngine player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(PlayerEngine player) {
        this.player = player;
        if (player != null && textureView.isAvailable()) {
            player.setVideoTexture(textureView.getSurfaceTexture());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (player != null) {
            player.setVideoTexture(texture);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.detachSurface();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
