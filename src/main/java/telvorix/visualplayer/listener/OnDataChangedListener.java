package telvorix.visualplayer.listener;

/**
 * Told when App's shown mode list is replaced.
 */
public interface OnDataChangedListener {
    void onDataChanged();
}
