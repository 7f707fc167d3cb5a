/*
 * Lists the visual modes from App in a vertical list with dividers and forwards a tapped mode to
 * App.selectMode. onCreateView starts a thread that polls App.getModes() until it returns a list,
 * then on the UI thread builds the adapter from a copy, wires the selection listener and adds the
 * divider. It also registers an index listener with App that redraws the list when the index
 * changes, and that listener tolerates the adapter not existing yet. Search text filters App's
 * full list by title and replaces the adapter's contents.
 */
package telvorix.visualplayer.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normedor.booster.increase.sound.R;

import java.util.ArrayList;

import telvorix.visualplayer.App;
import telvorix.visualplayer.adapter.ListDividerDecoration;
import telvorix.visualplayer.adapter.ModeAdapter;
import telvorix.visualplayer.model.VisualMode;
import telvorix.visualplayer.listener.OnIndexChangedListener;
import telvorix.visualplayer.listener.OnModeSelectedListener;

public class VisualModeFragment extends Fragment implements SearchView.OnQueryTextListener {

	/**
	 * Keeps modes whose lower-cased title contains the lower-cased query, in source order, e.g.
	 * "wave" keeps "Sine Wave"; a null or empty query keeps all of them.
	 */
	private ArrayList<VisualMode> filterList(ArrayList<VisualMode> source, String query)
	{
		if (query == null)
			query = "";

		query = query.toLowerCase();

		ArrayList<VisualMode> filteredList = new ArrayList<>();
		for (VisualMode m : source)
		{
			if (m.title.toLowerCase().contains(query) || query.isEmpty())
			{
				filteredList.add(m);
			}
		}

		return filteredList;
	}

	private final String scrollKey = "telvorix.visualplayer.KEY_SCORLL_Y";

	RecyclerView recyclerView;
	ModeAdapter adapter;

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		// Always filters App.getModes() afresh. Before the modes have loaded there is no adapter
		// yet, and nothing to filter.
		if (adapter == null)
			return false;
		ArrayList<VisualMode> list = filterList(App.getModes(), newText);
		adapter.updateList(list);
		// The filtered list may be shorter than the old position, so scrolling returns to the
		// first row.
		recyclerView.scrollToPosition(0);
		return false;
	}

	public static VisualModeFragment newInstance()
	{
		VisualModeFragment f = new VisualModeFragment();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.rs_layout_recom_equalizer, container, false);

		recyclerView = (RecyclerView)v.findViewById(R.id.listViewModes);
		// Single-column vertical list, unlike the grid layouts used for presets and tracks.
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		final Activity activity = getActivity();

		// wait for the list to be loaded
		Thread wait = new Thread(new Runnable() {
			@Override
			public void run() {
				// Unlike the other lists, this loop has no alive flag, so it ends only when
				// App.getModes() returns a list.
				while (App.getModes() == null) { }

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Gets a shallow copy so that updateList replaces the adapter's list, not
						// App's.
						adapter = new ModeAdapter((ArrayList<VisualMode>)App.getModes().clone(), R.layout.spinner_item_mode);
						adapter.setOnModeSelectedListener(new OnModeSelectedListener() {
							@Override
							public void onModeSelected(Context c, VisualMode mode) {
								// Every tap is passed straight to App.selectMode with the context
								// from the adapter.
								App.selectMode(c, mode);
							}
						});
						recyclerView.setAdapter(adapter);
						// Added only here, after the adapter is set, so each view creation adds
						// one divider.
						ListDividerDecoration divider = new ListDividerDecoration(activity, LinearLayoutManager.VERTICAL);
						recyclerView.addItemDecoration(divider);
						if (savedInstanceState != null);
					}
				});
			}
		});
		wait.start();

		// Registered on each view creation; onIndexChanged may run before the modes load, hence
		// the null check on adapter.
		App.setOnIndexChangedListener(new OnIndexChangedListener() {
			@Override
			public void onIndexChanged(int oldIndex) {
				// Redraws every row rather than only the one at oldIndex, so both the old and the
				// new selection update.
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		});

		return v;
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
