/*
 * Holds process-wide static values: intent action strings for player controls and updates, plus
 * mutable playback state shared between components. SongListAdapters reads the playlist and
 * position to choose which row to highlight.
 */
package com.normedor.booster.increase.sound.constant;

import com.normedor.booster.increase.sound.object.SongStruct;

import java.util.ArrayList;

public class Constant {
    public static final String ACTION_PRE = "volume_booster_pre";
    public static final String ACTION_PLAY = "volume_booster_play";
    public static final String ACTION_PAUSE = "volume_booster_pause";
    public static final String ACTION_NEXT = "volume_booster_next";
    public static final String ACTION_UPDATE_TIME = "volum_booster_update_currentime";
    public static final String ACTION_STOP_CHANGE_SEEKBAR = "volum_booster_stop_change_seekbar";
    public static final String ACTION_START_CHANGE_SEEKBAR = "volum_booster_start_change_seekbar";
    public static final String ACTION_CLOSE_NOTIFICATION = "volum_booster_close_noti";
    public static final String ACTION_CLICK_NOTIFICATION = "volum_booster_click_notification";
    public static final String ACTION_UPDATE_SONG_INFO = "volum_booster_update_song_info";
    public static final String ACTION_UPDATE_ADAPTER = "volum_booster_update_adapter";
    public static boolean canClickMenu;
    public static boolean editing;
    /**
     * Static and mutable, so every component shares this single list.
     */
    public static ArrayList<SongStruct> mListSongPlaylist = new ArrayList<>();
    /**
     * Index into mListSongPlaylist of the current song; SongListAdapters.getView reads it and
     * needs it in range whenever rows are drawn.
     */
    public static int positionInAlbum = 0;
    public static boolean isPlayingFirst = false;
    public static int currentPos = 0;

}
