package telvorix.visualplayer.listener;

/**
 * Told when another mode is chosen; index is its position in App.getAllModes().
 */
public interface OnIndexChangedListener {
    void onIndexChanged(int index);
}
