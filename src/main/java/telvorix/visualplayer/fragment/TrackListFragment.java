/*
 * Shows App's loaded tracks in a grid and filters them by name as the search text changes.
 * onCreateView sets up the grid and starts a thread that polls App.getTracks() until it returns a
 * list or onDestroy clears alive. When the list exists, an adapter is built on the UI thread from
 * a copy of it. onQueryTextChange then filters App's full track list and replaces the adapter's
 * contents, so it needs that adapter to exist.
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
import telvorix.visualplayer.adapter.TrackAdapter;
import telvorix.visualplayer.model.Track;

public class TrackListFragment extends Fragment implements SearchView.OnQueryTextListener {

	/**
	 * Substring match on each track name with both sides lower-cased, e.g. "love" keeps "Lovely
	 * Day"; a null or empty query returns every track in source order.
	 */
	private ArrayList<Track> filterList(ArrayList<Track> source, String query)
	{
		if (query == null)
			query = "";

		query = query.toLowerCase();

		ArrayList<Track> filteredList = new ArrayList<>();
		for (Track m : source)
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
	TrackAdapter adapter;

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		// Starts from App's complete list each time, so a shorter query brings back tracks that
		// earlier input hid.
		ArrayList<Track> list = filterList(App.getTracks(), newText);
		adapter.updateList(list);
		// Resets to the top because the old position may lie past the end of the new list.
		recyclerView.scrollToPosition(0);
		return false;
	}

	/**
	 * Written by onDestroy on the UI thread and read by the polling thread, hence volatile.
	 */
	volatile boolean alive;

	public TrackListFragment()
	{
		alive = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public static TrackListFragment newInstance()
	{
		TrackListFragment f = new TrackListFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final Activity activity = getActivity();

		View v = inflater.inflate(R.layout.fragment_track_list, container, false);
		recyclerView = (RecyclerView)v.findViewById(R.id.listViewTracks);

		// one column per 240dp of screen width
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Column width threshold in pixels, e.g. 720px at density 3; a 1440px-wide screen then
		// gives 2 columns, and Math.max keeps at least one.
		int thr = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, activity.getResources().getDisplayMetrics());
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), Math.max(1, w / thr)));

		// wait for the track list to be loaded, or for the fragment to be destroyed
		Thread wait = new Thread(new Runnable() {
			@Override
			public void run() {
				// Loops until the tracks are loaded or the fragment is destroyed.
				while (App.getTracks() == null && alive) { }

				// A null result here means the loop ended through onDestroy.
				if (App.getTracks() != null)
				{
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Uses a shallow copy so that updateList swaps the adapter's own list
							// and leaves App's list as it is.
							adapter = new TrackAdapter((ArrayList<Track>) App.getTracks().clone(), R.layout.select_dialog_singlechoice_material);
							TrackListFragment.this.recyclerView.setAdapter(adapter);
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
		// Set before super.onDestroy so that the polling thread stops.
		alive = false;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		if (recyclerView != null)
		{
			bundle.putInt(scrollKey, recyclerView.computeVerticalScrollOffset());
		}
	}
}
