/*
 * Offers a settings button and two switches that read and write App.preferences. The visualizer
 * switch stores mode 0 when checked and 1 when unchecked, then calls App.visualizer.applyMode().
 * If that returns false, it stores 1 again, unchecks the switch, restarts the visualizer and shows
 * a toast. The rewind switch simply stores its state.
 */
package telvorix.visualplayer.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.normedor.booster.increase.sound.R;

import telvorix.visualplayer.App;

public class VisualizerSettingsFragment extends Fragment {

	public static VisualizerSettingsFragment newInstance()
	{
		VisualizerSettingsFragment f = new VisualizerSettingsFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.rs_layout_recom_visualizer, container, false);
		final Context context = getActivity();

		v.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				App.showSettings(context, true);
			}
		});

		// checked means visualizer mode 0, unchecked mode 1
		final SwitchCompat sc1 = (SwitchCompat)v.findViewById(R.id.engineswitch);
		// The default is 1, so with no stored value the switch starts unchecked.
		sc1.setChecked(App.preferences.getInt("telvorix.visualplayer.KEY_VISUALIZER_MODE", 1) == 0);
		sc1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// With no visualizer the switch still moves, but no preference is written.
				if (App.visualizer != null)
				{
					int mode = b ? 0 : 1;
					// The preference is written before applyMode is called.
					App.preferences.edit().putInt("telvorix.visualplayer.KEY_VISUALIZER_MODE", mode).apply();

					// fall back to mode 1 if the chosen mode can't be applied
					if (App.visualizer.applyMode() == false)
					{
						App.preferences.edit().putInt("telvorix.visualplayer.KEY_VISUALIZER_MODE", 1).apply();
						// setChecked fires this listener again with b false, which writes mode 1
						// and calls applyMode once more before restart runs.
						sc1.setChecked(false);
						App.visualizer.restart();
						Toast.makeText(context, "It looks like your device doesn't support this feature. " +
								"Sorry for the inconvenience!", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		SwitchCompat sc2 = (SwitchCompat)v.findViewById(R.id.rewindswitch);
		// Defaults to checked; each toggle is saved at once, whether or not a visualizer exists.
		sc2.setChecked(App.preferences.getBoolean("telvorix.visualplayer.KEY_REWIND_FIRST", true));
		sc2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				App.preferences.edit().putBoolean("telvorix.visualplayer.KEY_REWIND_FIRST", b).apply();
			}
		});

		return v;
	}
}
