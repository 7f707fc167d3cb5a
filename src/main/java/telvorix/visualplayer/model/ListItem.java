package telvorix.visualplayer.model;

/**
 * A search row; item is the Track, VisualMode or EqualizerPreset it stands for.
 */
public class ListItem {
    public String title;
    public Object item;

    public ListItem(String title, Object item) {
        this.title = title;
        this.item = item;
    }
}
