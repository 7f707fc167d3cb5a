/*
 * Searches across all modes rather than only the current list, and also supplies the static
 * filterList that ModeListFragment uses. onCreateView starts a worker that polls until
 * App.getAllModes is non-null, then builds a ModeAdapter on the UI thread from a shallow copy.
 * Choosing a mode selects it in App and sets App's mode list to a copy of all modes.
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

public class VisualModeSearchFragment extends Fragment implements SearchView.OnQueryTextListener {

	/**
	 * Keeps modes whose title, category name and parent title, lower-cased and joined with single
	 * spaces, contain the query. Joining lets one query span fields, e.g. "bars c" matches title
	 * "Bars" with category "Classic". Every mode needs a non-null category and parent.
	 */
	public static ArrayList<VisualMode> filterList(ArrayList<VisualMode> source, String query)
	{
		if (query == null)
			query = "";

		query = query.toLowerCase();

		ArrayList<VisualMode> filteredList = new ArrayList<>();
		for (VisualMode m : source)
		{
			if ((m.title.toLowerCase() + " " + m.category.name.toLowerCase() + " " + m.parent.title.toLowerCase()).contains(query) || query.isEmpty())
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
		// Filters the full App.getAllModes list each time and hands the result to updateList; the
		// adapter must already have been built.
		ArrayList<VisualMode> list = filterList(App.getAllModes(), newText);
		adapter.updateList(list);
		recyclerView.scrollToPosition(0);
		return false;
	}

	public static VisualModeSearchFragment newInstance()
	{
		VisualModeSearchFragment f = new VisualModeSearchFragment();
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
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		final Activity activity = getActivity();

		// wait for the list to be loaded
		Thread wait = new Thread(new Runnable() {
			@Override
			public void run() {
				// Empty-bodied loop that polls until the list is loaded, with no pause between
				// checks.
				while (App.getAllModes() == null) { }

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter = new ModeAdapter((ArrayList<VisualMode>)App.getAllModes().clone(), R.layout.spinner_item_mode);
						adapter.setOnModeSelectedListener(new OnModeSelectedListener() {
							@Override
							public void onModeSelected(Context c, VisualMode mode) {
								App.selectMode(c, mode);
								// After a selection, App's active list becomes a copy of all
								// modes, not of the previous current list.
								App.setModes((ArrayList<VisualMode>)App.getAllModes().clone());
							}
						});
						recyclerView.setAdapter(adapter);
						ListDividerDecoration divider = new ListDividerDecoration(activity, LinearLayoutManager.VERTICAL);
						recyclerView.addItemDecoration(divider);
						if (savedInstanceState != null);
					}
				});
			}
		});
		wait.start();

		App.setOnIndexChangedListener(new OnIndexChangedListener() {
			@Override
			public void onIndexChanged(int oldIndex) {
				// The adapter may still be null while the worker waits, hence the check; only row
				// contents are redrawn.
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
