package telvorix.visualplayer.helper;

import android.media.audiofx.Visualizer;

import com.normedor.booster.increase.sound.service.MusicPlayerService;

import java.util.Arrays;

import telvorix.visualplayer.App;

/**
 * Captures the sound with an android.media.audiofx.Visualizer and turns its FFT into band levels.
 * Mode 0 (KEY_VISUALIZER_MODE) listens to the whole output mix, mode 1 to the app's player.
 */
public class VisualizerHelper {

    private static final int CAPTURE_SIZE = 1024;

    private Visualizer visualizer;
    private final byte[] fft = new byte[CAPTURE_SIZE];

    /**
     * (Re)creates the Visualizer for the saved mode. False where the device refuses it. In mode
     * 1 before the player exists nothing is captured until restart().
     */
    public synchronized boolean applyMode() {
        release();
        int session;
        if (App.preferences.getInt("telvorix.visualplayer.KEY_VISUALIZER_MODE", 1) == 0)
            session = 0;
        else if (MusicPlayerService.getInstance() != null)
            session = MusicPlayerService.getInstance().getAudioSessionId();
        else
            return true;

        try {
            visualizer = new Visualizer(session);
            if (visualizer.setCaptureSize(CAPTURE_SIZE) == Visualizer.SUCCESS
                    && visualizer.setEnabled(true) == Visualizer.SUCCESS)
                return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        release();
        return false;
    }

    /** Re-applies the saved mode, e.g. after the player's audio session changed. */
    public void restart() {
        applyMode();
    }

    /**
     * Fills levels with FFT magnitudes (0..181), low bands first; each level is the loudest bin
     * of its band, bands widening toward high frequencies. All 0 while nothing is captured.
     */
    public synchronized void getLevels(float[] levels) {
        if (visualizer == null || visualizer.getFft(fft) != Visualizer.SUCCESS) {
            Arrays.fill(levels, 0);
            return;
        }
        int bins = CAPTURE_SIZE / 2, n = levels.length;
        for (int i = 0; i < n; i++) {
            int low = 1 + (bins - 1) * i * i / (n * n);
            int high = Math.max(low + 1, 1 + (bins - 1) * (i + 1) * (i + 1) / (n * n));
            float max = 0;
            for (int k = low; k < high; k++)
                max = Math.max(max, (float) Math.hypot(fft[2 * k], fft[2 * k + 1]));
            levels[i] = max;
        }
    }

    private void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }
}
