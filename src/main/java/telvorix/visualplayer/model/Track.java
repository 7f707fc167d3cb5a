package telvorix.visualplayer.model;

/**
 * A song; index is its position in Constant.mListSongPlaylist.
 */
public class Track {
    public String name;
    public int index;

    public Track(String name, int index) {
        this.name = name;
        this.index = index;
    }
}
