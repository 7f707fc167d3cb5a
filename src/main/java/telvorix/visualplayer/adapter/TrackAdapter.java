/*
 * Lists tracks by name and starts playback of a tapped track, passing its position through the
 * static Constant field to MusicPlayerService.
 */
package telvorix.visualplayer.adapter;

import android.content.Context;
import android.content.Intent;

import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.service.MusicPlayerService;

import java.util.ArrayList;

import telvorix.visualplayer.model.Track;

/**
 * Track names; a tap plays that track.
 */
public class TrackAdapter extends RowAdapter<Track> {

    public TrackAdapter(ArrayList<Track> tracks, int rowLayout) {
        super(tracks, rowLayout);
    }

    /**
     * Same as setItems; the list is kept by reference, not copied.
     */
    public void updateList(ArrayList<Track> tracks) {
        setItems(tracks);
    }

    /**
     * Has MusicPlayerService play the playlist song at track.index.
     */
    public static void play(Context context, Track track) {
        // The Intent carries only the play action, so the chosen position travels through the
        // static Constant.positionInAlbum. It must be set before the service is started.
        Constant.positionInAlbum = track.index;
        context.startService(new Intent(context, MusicPlayerService.class).setAction(Constant.ACTION_PLAY));
    }

    @Override
    String title(Track track) {
        return track.name;
    }

    @Override
    void onTap(Context context, Track track) {
        play(context, track);
    }
}
