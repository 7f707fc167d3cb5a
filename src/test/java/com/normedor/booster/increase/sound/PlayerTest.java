/*
 * Drives MusicPlayerActivity and MusicPlayerService over the three songs HostApp supplies. A
 * control tap or list tap makes the activity record a start for the service. deliver hands that
 * start over through Host.startService and drains the main looper, so the screen and the
 * notification catch up. play advances the looper's clock so that playing time passes. The static
 * Constant.positionInAlbum tracks the current song; it is reset before each test and read by many
 * assertions.
 */
package com.normedor.booster.increase.sound;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normedor.booster.increase.sound.activity.MusicPlayerActivity;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.service.MusicPlayerService;
import com.normedor.booster.increase.sound.utils.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import telvorix.visualplayer.App;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private ActivityController<MusicPlayerActivity> controller;
    private MusicPlayerActivity activity;
    private MusicPlayerService service;

    @Before
    public void openPlayer() throws InterruptedException {
        // positionInAlbum is static, so a previous test's song would otherwise carry over.
        Constant.positionInAlbum = 0;
        controller = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        activity = controller.get();
        // The track list fills in off the main looper. The loop therefore sleeps in real time and
        // drains the looper until the list has an adapter, stopping after 500 rounds of 10 ms and
        // leaving the count check to fail.
        for (int i = 0; i < 500 && (App.getTracks() == null || list().getAdapter() == null); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Three rows, one for each song in HostApp's provider.
        assertEquals(3, list().getAdapter().getCount());
    }

    @After
    public void closePlayer() {
        controller.pause().stop().destroy();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.list_song);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Delivers the intent the app just sent to the service. */
    private void deliver() {
        // service is refreshed on every delivery, so tests read the instance that got the latest
        // start.
        service = Host.startService(activity);
        shadowOf(getMainLooper()).idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        deliver();
    }

    private void playSong(int position) {
        list().performItemClick(null, position, position);
        deliver();
    }

    private void play(long ms) {
        // Advancing the looper's clock lets ms of playback pass for both the service and the
        // screen.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private String time(int ms) {
        // The expected time label: the elapsed time, then the 180000 ms length that HostApp gives
        // every song.
        return Utilities.milliSecondsToTimer(ms) + " / " + Utilities.milliSecondsToTimer(180000);
    }

    @Test
    public void songsListedAndPlayingOneHighlighted() {
        // Set after the list is built; getView reads it at bind time, so only row 1 gets the
        // playing color and the equalizer icon.
        Constant.positionInAlbum = 1;
        ListView list = list();
        int playing = activity.getResources().getColor(R.color.color_song_playing);
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(Constant.mListSongPlaylist.get(i).getNameSong(),
                    ((TextView) row.findViewById(R.id.txt_name_song)).getText().toString());
            int background = ((ColorDrawable) row.findViewById(R.id.content_item_view).getBackground()).getColor();
            assertEquals(i == 1, background == playing);
            assertEquals(i == 1, row.findViewById(R.id.equalizer_view).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void tappedSongPlaysTimeMovesAndNextFollowsAtEnd() {
        playSong(1);
        assertTrue(service.isPlaying());
        assertEquals(1, Constant.positionInAlbum);
        assertEquals(Constant.mListSongPlaylist.get(1).getNameSong(), text(R.id.txt_song_name));
        assertEquals(activity.getString(R.string.player_pause), text(R.id.btn_play));

        play(2500);
        assertEquals(time(2000), text(R.id.txt_time));
        // After 2.5 s the label shows 2 s, and the bar, which holds a percentage of the song,
        // shows 2000 / 180000 = 1.1 %, truncated to 1.
        assertEquals(1, ((SeekBar) activity.findViewById(R.id.seek_bar)).getProgress());

        // Running past the song's 180 s end moves on to song 2, which keeps playing.
        play(180000);
        assertEquals(2, Constant.positionInAlbum);
        assertTrue(service.isPlaying());
        assertEquals(Constant.mListSongPlaylist.get(2).getNameSong(), text(R.id.txt_song_name));
    }

    @Test
    public void pauseHoldsAndNextWrapsAround() {
        playSong(1);
        play(2500);
        tap(R.id.btn_play);
        assertFalse(service.isPlaying());
        assertEquals(activity.getString(R.string.player_play), text(R.id.btn_play));
        // While paused, three more seconds leave the time at 2 s.
        play(3000);
        assertEquals(time(2000), text(R.id.txt_time));

        tap(R.id.btn_play);
        assertTrue(service.isPlaying());
        assertEquals(1, Constant.positionInAlbum);

        tap(R.id.btn_next);
        assertEquals(2, Constant.positionInAlbum);
        tap(R.id.btn_next);
        // Next from the last of the three songs wraps to song 0.
        assertEquals(0, Constant.positionInAlbum);
        assertEquals(Constant.mListSongPlaylist.get(0).getNameSong(), text(R.id.txt_song_name));
    }

    @Test
    public void previousRewindsFirstOnlyWhenSetAndPlayedLongEnough() {
        playSong(1);
        play(5000);
        // After 5 s of play, previous rewinds the same song to 0 instead of moving back.
        tap(R.id.btn_previous);
        assertEquals(1, Constant.positionInAlbum);
        assertEquals(time(0), text(R.id.txt_time));

        play(1000);
        // With only 1 s played, previous moves to song 0; from song 0 it wraps to the last song,
        // 2.
        tap(R.id.btn_previous);
        assertEquals(0, Constant.positionInAlbum);
        tap(R.id.btn_previous);
        assertEquals(2, Constant.positionInAlbum);

        // With rewind-first turned off, previous moves back one song even after 5 s.
        App.preferences.edit().putBoolean("telvorix.visualplayer.KEY_REWIND_FIRST", false).commit();
        play(5000);
        tap(R.id.btn_previous);
        assertEquals(1, Constant.positionInAlbum);
    }

    @Test
    public void seekingHoldsTimeThenJumps() {
        playSong(0);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seek_bar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        deliver();
        seekBar.setProgress(50);
        // While the thumb is held, setProgress and three seconds of play leave the time label at
        // 0.
        play(3000);
        assertEquals(50, seekBar.getProgress());
        assertEquals(time(0), text(R.id.txt_time));

        listener.onStopTrackingTouch(seekBar);
        deliver();
        // Releasing the thumb seeks to 50 % of 180000 ms, which is 90000 ms.
        assertEquals(time(90000), text(R.id.txt_time));
        assertEquals(50, seekBar.getProgress());
    }

    @Test
    public void songThatCantBeOpenedShowsAsNotPlaying() {
        // Opening song 1's path now throws, so playing it leaves the player stopped while the
        // shown name still switches.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Constant.mListSongPlaylist.get(1).getSongpath()),
                new IOException("unreadable"));
        playSong(0);
        playSong(1);
        assertFalse(service.isPlaying());
        String name = Constant.mListSongPlaylist.get(1).getNameSong();
        assertEquals(name, text(R.id.txt_song_name));
        assertEquals(activity.getString(R.string.player_play), text(R.id.btn_play));
        // The notification follows the same state: song 1's title with a play action.
        assertEquals(name, notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(activity.getString(R.string.player_play), notification().actions[1].title.toString());
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification with id 1; null means none is showing.
        return shadowOf(manager).getNotification(1);
    }

    private void fire(int action) throws Exception {
        // Sends the PendingIntent of the given action index and delivers the service start it
        // records.
        notification().actions[action].actionIntent.send();
        deliver();
    }

    @Test
    public void notificationActionsReachTheService() throws Exception {
        playSong(1);
        Notification notification = notification();
        assertEquals(Constant.mListSongPlaylist.get(1).getNameSong(),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(activity.getString(R.string.player_pause), notification.actions[1].title.toString());

        // Action 1 toggles pause and play, 2 is next, 0 is previous, and 3 stops playback and
        // removes the notification.
        fire(1);
        assertFalse(service.isPlaying());
        assertEquals(activity.getString(R.string.player_play), notification().actions[1].title.toString());
        fire(1);
        assertTrue(service.isPlaying());
        fire(2);
        assertEquals(2, Constant.positionInAlbum);
        fire(0);
        assertEquals(1, Constant.positionInAlbum);
        fire(3);
        assertFalse(service.isPlaying());
        assertEquals(null, notification());

        playSong(0);
        notification().contentIntent.send();
        // The notification's content intent starts its activity through the application, so the
        // opened intent is read from the application's records.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Constant.ACTION_CLICK_NOTIFICATION, opened.getAction());
    }
}
