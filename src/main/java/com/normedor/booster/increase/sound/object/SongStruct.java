/*
 * Holds one song's details (ids, names, album, duration, cover Uri and file path) as a mutable
 * bean with one getter and one setter per field. Nothing is set at construction, so every field
 * starts as null.
 */
package com.normedor.booster.increase.sound.object;

import android.net.Uri;

public class SongStruct {
    /**
     * Stays null until setUriCover runs; no default cover is supplied.
     */
    private Uri uriCover;
    /**
     * The Long fields are boxed, so a getter on an unset field returns null, and unboxing that
     * result into a long throws NullPointerException.
     */
    private Long idAbum;
    private String mDisplay;
    private Long idSong;
    private Long durationSong;
    private String nameArtist;
    private String mAlbum;
    private String nameSong;
    private String songpath;

    public Uri getUriCover() {
        return uriCover;
    }

    public void setUriCover(Uri uriCover) {
        // Setters do no checks and store any value, including null, exactly as given.
        this.uriCover = uriCover;
    }

    public Long getIdAbum() {
        return idAbum;
    }

    public void setIdAbum(Long idAbum) {
        this.idAbum = idAbum;
    }

    public String getDisplay() {
        return mDisplay;
    }

    public void setDisplay(String mDisplay) {
        this.mDisplay = mDisplay;
    }


    public Long getIdSong() {
        return idSong;
    }

    public void setIdSong(Long idSong) {
        this.idSong = idSong;
    }

    public Long getDurationSong() {
        return durationSong;
    }

    public void setDurationSong(Long durationSong) {
        this.durationSong = durationSong;
    }

    public String getNameArtist() {
        return nameArtist;
    }

    public void setNameArtist(String nameArtist) {
        this.nameArtist = nameArtist;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public void setAlbum(String mAlbum) {
        this.mAlbum = mAlbum;
    }

    public String getNameSong() {
        return nameSong;
    }

    public void setNameSong(String nameSong) {
        this.nameSong = nameSong;
    }

    public String getSongpath() {
        return songpath;
    }

    public void setSongpath(String songpath) {
        this.songpath = songpath;
    }
}
