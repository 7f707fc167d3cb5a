/*
 * Background player for the shared playlist in Constant. Each startService intent carries one
 * action, which onStartCommand maps to play, pause, skip, seek or close. playSong is the one path
 * that loads a song: it wraps the index, prepares the MediaPlayer and calls onStateChanged.
 * onStateChanged posts the song info, rebuilds the notification and restarts the once-a-second
 * time updates. The notification's buttons send the same actions back to this service, and the
 * static instance lets other code read the playing state, equalizer and audio session while the
 * service exists.
 */
package com.normedor.booster.increase.sound.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.activity.MusicPlayerActivity;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.object.MessageEvent;
import com.normedor.booster.increase.sound.object.SongStruct;
import com.normedor.booster.increase.sound.utils.SharedPreferencesUtil;
import com.normedor.booster.increase.sound.utils.Utilities;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import telvorix.visualplayer.App;

/**
 * Plays Constant.mListSongPlaylist with one MediaPlayer, driven by intents with the Constant
 * actions, and reports time and song changes as MessageEvents on EventBus.
 */
public class MusicPlayerService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener {
    /** Int extra of ACTION_STOP_CHANGE_SEEKBAR: the dragged place, 0..100. */
    public static final String EXTRA_PROGRESS = "PROGRESS";
    private static final String CHANNEL_ID = "music_player";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    private static MusicPlayerService instance;
    private MediaPlayer mediaPlayer;
    private Equalizer equalizer;
    /** Index of the song loaded in the player, -1 before the first. */
    private int loaded = -1;
    /**
     * True between the start and the stop of a seek-bar drag; postTime is silent meanwhile.
     */
    private boolean seeking;
    /**
     * Runs on the main looper, so the time updates and their EventBus posts run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            postTime();
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static MusicPlayerService getInstance() {
        return instance;
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        equalizer.setEnabled(SharedPreferencesUtil.getturnON_OFEQUALIZER().equals("1"));
        if (App.visualizer != null) App.visualizer.restart();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (Constant.ACTION_PLAY.equals(action)) {
            // With loaded -1 or a different row, the player loads that song; with the same index
            // it resumes where it paused. For example, loaded 2 with position 5 plays song 5,
            // while position 2 resumes song 2.
            if (loaded != Constant.positionInAlbum) {
                playSong(Constant.positionInAlbum);
            } else {
                mediaPlayer.start();
                onStateChanged();
            }
        } else if (Constant.ACTION_PAUSE.equals(action)) {
            pause();
        } else if (Constant.ACTION_NEXT.equals(action)) {
            playSong(Constant.positionInAlbum + 1);
        } else if (Constant.ACTION_PRE.equals(action)) {
            // Past 3 s into a loaded song, with the rewind setting on (true by default), previous
            // restarts the song; otherwise it goes back one song, wrapping from the first to the
            // last.
            if (loaded >= 0 && mediaPlayer.getCurrentPosition() > 3000
                    && App.preferences.getBoolean("telvorix.visualplayer.KEY_REWIND_FIRST", true)) {
                mediaPlayer.seekTo(0);
            } else {
                playSong(Constant.positionInAlbum - 1);
            }
        } else if (Constant.ACTION_CLOSE_NOTIFICATION.equals(action)) {
            pause();
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        } else if (Constant.ACTION_START_CHANGE_SEEKBAR.equals(action)) {
            seeking = true;
        } else if (Constant.ACTION_STOP_CHANGE_SEEKBAR.equals(action)) {
            seeking = false;
            if (loaded >= 0) {
                // Long math keeps duration × progress from overflowing: a 6-hour song is
                // 21,600,000 ms, and times 100 that passes the int range. Progress 50 of 240,000
                // ms seeks to 120,000.
                mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * intent.getIntExtra(EXTRA_PROGRESS, 0) / 100));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advancing past the last song wraps to the first, so the playlist loops.
        playSong(Constant.positionInAlbum + 1);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        postTime();
    }

    /** Loads and starts song i of the playlist; i wraps around at both ends. */
    private void playSong(int i) {
        int size = Constant.mListSongPlaylist.size();
        if (size == 0) return;
        // Wraps both ways: with size 5, -1 becomes (-1 + 5) % 5 = 4, and 5 becomes 0.
        i = (i % size + size) % size;
        Constant.positionInAlbum = i;
        // Posted before loading, so the list follows the new position even when the load fails.
        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_UPDATE_ADAPTER));
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(this, Uri.parse(Constant.mListSongPlaylist.get(i).getSongpath()));
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // -1 also makes the next PLAY for this index try the load again.
            loaded = -1;
            // The screen and the notification show the chosen song, not playing.
            onStateChanged();
            return;
        }
        loaded = i;
        mediaPlayer.start();
        onStateChanged();
    }

    private void pause() {
        // pause() is called only while playing, since some player states reject it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (loaded >= 0) onStateChanged();
    }

    private void onStateChanged() {
        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_UPDATE_SONG_INFO));
        showNotification();
        // Removing the callbacks first keeps a single update chain; run() then posts the time at
        // once and reschedules only while playing, so a pause ends the loop.
        handler.removeCallbacks(updateTime);
        updateTime.run();
    }

    private void postTime() {
        // Silent while the user drags, so the thumb stays under the finger, and before any song
        // has loaded.
        if (seeking || loaded < 0) return;
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        String time = Utilities.milliSecondsToTimer(position) + " / " + Utilities.milliSecondsToTimer(duration);
        // Example: 90,000 ms of 240,000 gives 100 × 90,000 / 240,000 = 37; a duration of 0 or less
        // gives 0 instead of dividing.
        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_UPDATE_TIME, time,
                duration > 0 ? (int) (100L * position / duration) : 0));
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so this is
            // repeated on every update; low importance means no sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.player_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        boolean playing = mediaPlayer.isPlaying();
        SongStruct song = Constant.mListSongPlaylist.get(Constant.positionInAlbum);
        Intent open = new Intent(this, MusicPlayerActivity.class)
                .setAction(Constant.ACTION_CLICK_NOTIFICATION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(song.getNameSong())
                .setContentText(song.getNameArtist())
                .setOngoing(playing)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .addAction(android.R.drawable.ic_media_previous, getString(R.string.player_previous), action(Constant.ACTION_PRE))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        getString(playing ? R.string.player_pause : R.string.player_play),
                        action(playing ? Constant.ACTION_PAUSE : Constant.ACTION_PLAY))
                .addAction(android.R.drawable.ic_media_next, getString(R.string.player_next), action(Constant.ACTION_NEXT))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.player_close),
                        action(Constant.ACTION_CLOSE_NOTIFICATION));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent action(String action) {
        // Every action uses request code 0, but the intents differ by action, so each button keeps
        // its own PendingIntent.
        Intent intent = new Intent(this, MusicPlayerService.class).setAction(action);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onDestroy() {
        // The callbacks go first, so updateTime cannot reach the released player.
        handler.removeCallbacks(updateTime);
        mediaPlayer.release();
        equalizer.release();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
