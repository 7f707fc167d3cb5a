package telvorix.visualplayer.util;

public class MathUtil {

    /**
     * Moves previous toward target by factor (0 keeps previous, 1 gives target).
     */
    public static float smooth(float previous, float target, float factor) {
        return previous + (target - previous) * factor;
    }
}
