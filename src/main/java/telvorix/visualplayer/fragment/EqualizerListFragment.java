/*
 * Shows the equalizer presets held by App in a grid and narrows them as the user types in a search
 * box. onCreateView builds the grid and starts a background thread that polls
 * App.getEqualizerPresets() until the list exists or onDestroy clears alive. Once the list exists,
 * the adapter is built on the UI thread from a copy of it. onQueryTextChange filters App's full
 * list each time and hands the result to that adapter, so it depends on the adapter already being
 * set. The adapter field is static, so every instance shares it.
 */
package telvorix.visualplayer.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normedor.booster.increase.sound.R;

import java.util.ArrayList;

import telvorix.visualplayer.App;
import telvorix.visualplayer.adapter.EqualizerAdapter;
import telvorix.visualplayer.model.EqualizerPreset;

public class EqualizerListFragment extends Fragment implements SearchView.OnQueryTextListener {

	/**
	 * Matches each preset name case-insensitively as a substring and keeps the source order, e.g.
	 * "ro" keeps "Rock" but drops "Pop"; a null or empty query keeps every entry, and source must
	 * not be null.
	 */
	private ArrayList<EqualizerPreset> filterList(ArrayList<EqualizerPreset> source, String query)
	{
		if (query == null)
			query = "";

		query = query.toLowerCase();

		ArrayList<EqualizerPreset> filteredList = new ArrayList<>();
		for (EqualizerPreset m : source)
		{
			if (m.name.toLowerCase().contains(query) || query.isEmpty())
			{
				filteredList.add(m);
			}
		}

		return filteredList;
	}

	private final String scrollKey = "telvorix.visualplayer.KEY_SCORLL_Y";

	RecyclerView recyclerView;
	public static EqualizerAdapter adapter;

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		// Filters the full list from App rather than the one on screen, so deleting characters
		// widens the results again.
		ArrayList<EqualizerPreset> list = filterList(App.getEqualizerPresets(), newText);
		adapter.updateList(list);
		// The filtered list can be shorter than the old scroll position, so the view jumps back to
		// the top.
		recyclerView.scrollToPosition(0);
		return false;
	}

	/**
	 * Volatile so that the waiting thread sees the false written by onDestroy on the UI thread.
	 */
	volatile boolean alive;

	public EqualizerListFragment()
	{
		alive = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public static EqualizerListFragment newInstance()
	{
		EqualizerListFragment f = new EqualizerListFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final Activity activity = getActivity();

		View v = inflater.inflate(R.layout.rs_layout_rate, container, false);
		recyclerView = (RecyclerView)v.findViewById(R.id.listViewPresets);

		// one column per 240dp of screen width
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		// 240dp converted to pixels, e.g. 480px at density 2, so a 2560px-wide screen gets 5
		// columns; Math.max keeps at least one column on screens narrower than 240dp.
		int thr = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, activity.getResources().getDisplayMetrics());
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), Math.max(1, w / thr)));

		// wait for the presets to be loaded, or for the fragment to be destroyed
		Thread wait = new Thread(new Runnable() {
			@Override
			public void run() {
				while (App.getEqualizerPresets() == null && alive) { }

				// Checked again because the loop also ends when alive turns false, and in that
				// case there is no list to show.
				if (App.getEqualizerPresets() != null)
				{
					// The adapter and RecyclerView may only be touched on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// ArrayList.clone gives the adapter its own shallow copy, so filtering
							// replaces the adapter's list without changing App's list.
							adapter = new EqualizerAdapter((ArrayList<EqualizerPreset>) App.getEqualizerPresets().clone(), R.layout.spinner_item_equalizer);
							EqualizerListFragment.this.recyclerView.setAdapter(adapter);
						}
					});
				} else System.out.println("Activity destroyed!");
			}
		});
		wait.start();

		return v;
	}

	@Override
	public void onDestroy()
	{
		// Cleared before super so that a waiting thread which is still polling exits.
		alive = false;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		if (recyclerView != null)
		{
			// Stores the current vertical scroll offset in pixels under scrollKey.
			bundle.putInt(scrollKey, recyclerView.computeVerticalScrollOffset());
		}
	}
}
