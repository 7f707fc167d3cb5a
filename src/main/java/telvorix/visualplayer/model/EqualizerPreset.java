package telvorix.visualplayer.model;

/**
 * An equalizer preset; index is the Equalizer's preset number.
 */
public class EqualizerPreset {
    public String name;
    public short index;

    public EqualizerPreset(String name, short index) {
        this.name = name;
        this.index = index;
    }
}
