package telvorix.visualplayer.model;

/**
 * A group of visual modes (VisualMode.parent).
 */
public class GridItem {
    public String title;

    public GridItem(String title) {
        this.title = title;
    }
}
