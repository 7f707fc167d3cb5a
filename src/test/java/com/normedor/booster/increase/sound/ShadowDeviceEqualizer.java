/*
 * Makes a Robolectric Equalizer report fixed device-like answers and keep band levels in step with
 * presets. getDefaultParameter reads the parameter id and an optional int argument from a key and
 * builds the reply bytes from the three static tables. native_setParameter lets the parent shadow
 * store each write first. When the written key is the current preset, it then stores that preset's
 * five band levels through the parent. The tables are shared, indexed by band (CENTER and the
 * LEVELS columns) and by preset (PRESETS and the LEVELS rows).
 */
package com.normedor.booster.increase.sound;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Host's part: an equalizer as a device has one (5 bands from 60 Hz to 14 kHz, -1500..1500 mB and
 * five named presets). Robolectric's own has no level range, presets or centre frequencies.
 */
@Implements(Equalizer.class)
public class ShadowDeviceEqualizer extends ShadowAudioEffect {
    /**
     * Centre frequencies in milliHertz, the unit Equalizer uses, so 60000 is 60 Hz. The array's
     * length of five also bounds the band loop in native_setParameter.
     */
    static final int[] CENTER = {60000, 230000, 910000, 3600000, 14000000};
    static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Rock"};
    /**
     * Band levels in millibels, one row per preset in PRESETS order and one column per band. For
     * example, Rock is row 4 and Flat is all zeros.
     */
    static final short[][] LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400},
            {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0}, {500, 300, -100, 300, 500}};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
        // The key is duplicated so reading it leaves the caller's buffer position alone. Native
        // order matches how AudioEffect packs ints and shorts.
        ByteBuffer k = key.duplicate().order(ByteOrder.nativeOrder());
        int param = k.getInt();
        // A bare parameter key is four bytes, and band and preset keys add a second int. That
        // second int becomes arg, or 0 when it is absent.
        int arg = k.remaining() >= 4 ? k.getInt() : 0;
        switch (param) {
            case Equalizer.PARAM_NUM_BANDS:
                return value(AudioEffect.shortToByteArray((short) 5));
            case Equalizer.PARAM_LEVEL_RANGE:
                return value(AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500),
                        AudioEffect.shortToByteArray((short) 1500)));
            case Equalizer.PARAM_CENTER_FREQ:
                // arg is the band index, so band 2 answers 910000 mHz (910 Hz).
                return value(AudioEffect.intToByteArray(CENTER[arg]));
            case Equalizer.PARAM_BAND_LEVEL:
                return value(AudioEffect.shortToByteArray((short) 0));
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return value(AudioEffect.shortToByteArray((short) PRESETS.length));
            case Equalizer.PARAM_CURRENT_PRESET:
                // Reports no preset in use.
                return value(AudioEffect.shortToByteArray((short) -1));
            case Equalizer.PARAM_GET_PRESET_NAME:
                // The name is sent with a trailing zero byte, which marks where the string ends.
                return value((PRESETS[arg] + "\0").getBytes());
            default:
                // An empty result leaves any other parameter to the parent shadow.
                return Optional.empty();
        }
    }

    /** Using a preset sets its band levels, as the device's effect does. */
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        // The parent stores the written value before any band updates, and its status is returned
        // unchanged.
        int status = super.native_setParameter(psize, param, vsize, value);
        ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        // Only a four-byte key holding just PARAM_CURRENT_PRESET triggers the band updates.
        if (psize == 4 && p.getInt() == Equalizer.PARAM_CURRENT_PRESET) {
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort();
            for (int band = 0; band < CENTER.length; band++) {
                byte[] key = AudioEffect.concatArrays(AudioEffect.intToByteArray(Equalizer.PARAM_BAND_LEVEL),
                        AudioEffect.intToByteArray(band));
                // Each band write goes through super, so it is stored without coming back into
                // this method. For preset 4 this writes 500, 300, -100, 300 and 500.
                super.native_setParameter(8, key, 2, AudioEffect.shortToByteArray(LEVELS[preset][band]));
            }
        }
        return status;
    }

    /**
     * The buffer is read-only, so readers cannot change the backing array.
     */
    private static Optional<ByteBuffer> value(byte[] bytes) {
        return Optional.of(ByteBuffer.wrap(bytes).asReadOnlyBuffer());
    }
}
