package com.altavel.dumbo.view;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

/**
 * 视频播放器
 * One MediaPlayer that draws into a TextureView. The owner calls setDataSource(url) and
 * prepare(); preparing runs in the background and playback starts by itself when it is done.
 * pause()/start() pause and go on, reset() empties the player for the next url and release()
 * frees it. State changes are reported to the OnStateChangeListener on the main thread.
 * Create and call it on the main thread.
 */
public class VideoPlayer {

    public enum State {
        IDLE, INITIALIZED, PREPAREING, PREPARED, PLAYING, PAUSE, COMPLETE, ERROR
    }

    private static final long PROGRESS_INTERVAL = 500;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private State state = State.IDLE;
    /** Set when pause() comes while preparing: playback then does not start by itself. */
    private boolean pauseWhenPrepared;
    private OnStateChangeListener onStateChangeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == State.PLAYING && onStateChangeListener != null && mediaPlayer.getDuration() > 0) {
                onStateChangeListener.onProgressUpdate((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
            }
            if (state == State.PLAYING) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoPlayer() {
        createPlayer();
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            if (state != State.PREPAREING) {
                return;
            }
            state = State.PREPARED;
            if (!pauseWhenPrepared) {
                play();
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && onStateChangeListener != null) {
                onStateChangeListener.onRenderingStart();
            }
            return false;
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (state == State.ERROR) {
                return;
            }
            state = State.COMPLETE;
            if (onStateChangeListener != null) {
                onStateChangeListener.onComplete();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            state = State.ERROR;
            if (onStateChangeListener != null) {
                onStateChangeListener.onStop();
            }
            return true;
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * The picture goes to this view's surface. The view may be moved between parents: a new
     * surface is handed to the player each time the view gets one.
     */
    public void setTextureView(TextureView textureView) {
        if (textureView.isAvailable()) {
            setSurface(textureView.getSurfaceTexture());
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                setSurface(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
            }
        });
    }

    private void setSurface(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setDataSource(String url) {
        if (mediaPlayer == null) {
            createPlayer();
        }
        try {
            mediaPlayer.setDataSource(url);
            state = State.INITIALIZED;
        } catch (Exception e) {
            // a url the player cannot open; prepare() will then do nothing
            e.printStackTrace();
            state = State.ERROR;
            if (onStateChangeListener != null) {
                onStateChangeListener.onStop();
            }
        }
    }

    public void prepare() {
        if (state != State.INITIALIZED) {
            return;
        }
        state = State.PREPAREING;
        pauseWhenPrepared = false;
        mediaPlayer.prepareAsync();
    }

    /** Goes on after pause() or a completed run; while preparing it only undoes a pause(). */
    public void start() {
        if (state == State.PREPAREING) {
            pauseWhenPrepared = false;
        } else if (state == State.PREPARED || state == State.PAUSE || state == State.COMPLETE) {
            play();
        }
    }

    private void play() {
        mediaPlayer.start();
        state = State.PLAYING;
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (state == State.PREPAREING) {
            pauseWhenPrepared = true;
        } else if (state == State.PLAYING) {
            mediaPlayer.pause();
            state = State.PAUSE;
            handler.removeCallbacks(progressTask);
            if (onStateChangeListener != null) {
                onStateChangeListener.onPause();
            }
        }
    }

    /** Stops and empties the player; setDataSource and prepare may follow. */
    public void reset() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        state = State.IDLE;
        pauseWhenPrepared = false;
        if (onStateChangeListener != null) {
            onStateChangeListener.onReset();
        }
    }

    /** Frees the player; a later setDataSource makes a new one. */
    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = State.IDLE;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStop();
        }
    }

    public State getState() {
        return state;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        /** Playback ended without completing: released or failed. */
        void onStop();

        void onReset();

        void onPause();

        /** The first frame of the video is on screen. */
        void onRenderingStart();

        /** Position as a fraction of the duration, about twice a second while playing. */
        void onProgressUpdate(float progress);

        void onComplete();
    }
}
