package telvorix.visualplayer.adapter;

import android.content.Context;
import android.media.audiofx.Equalizer;

import com.normedor.booster.increase.sound.service.MusicPlayerService;
import com.normedor.booster.increase.sound.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import telvorix.visualplayer.model.EqualizerPreset;

/**
 * Preset names; a tap applies that preset.
 */
public class EqualizerAdapter extends RowAdapter<EqualizerPreset> {

    public EqualizerAdapter(ArrayList<EqualizerPreset> presets, int rowLayout) {
        super(presets, rowLayout);
    }

    public void updateList(ArrayList<EqualizerPreset> presets) {
        setItems(presets);
    }

    /**
     * Puts the preset on the player's equalizer and saves it as the booster's equalizer page does
     * when its spinner picks it: spinner position (index + 1), the preset flag and the band rows
     * as 0..100.
     */
    public static void apply(EqualizerPreset preset) {
        try {
            Equalizer equalizer = MusicPlayerService.getInstance().getEqualizer();
            equalizer.usePreset(preset.index);
            SharedPreferencesUtil.setpositionPresetEqualizer((preset.index + 1) + "");
            SharedPreferencesUtil.setOn_SPPreIsCustomEqualizer("1");
            short[] range = equalizer.getBandLevelRange();
            for (short i = 0; i < 5; i++)
                SharedPreferencesUtil.mEditor.putString("row_" + i, ((equalizer.getBandLevel(i) - range[0]) * 100 / (range[1] - range[0])) + "");
            SharedPreferencesUtil.mEditor.commit();
        } catch (IllegalStateException | IllegalArgumentException | UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    String title(EqualizerPreset preset) {
        return preset.name;
    }

    @Override
    void onTap(Context context, EqualizerPreset preset) {
        apply(preset);
    }
}
