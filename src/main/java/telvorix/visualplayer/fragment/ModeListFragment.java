/*
 * Shows the current mode list in a RecyclerView and filters it as the SearchView text changes.
 * onCreateView starts a worker thread that polls until App.getCurrentMode is non-null, then builds
 * the adapter on the UI thread from a copy of App.getModes, so adapter stays null until then.
 * Picking a row selects the mode in App and stores a copy of the list; App's data and index
 * callbacks refresh the adapter.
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
import telvorix.visualplayer.listener.OnDataChangedListener;
import telvorix.visualplayer.listener.OnIndexChangedListener;
import telvorix.visualplayer.listener.OnModeSelectedListener;
import telvorix.visualplayer.model.VisualMode;

public class ModeListFragment extends Fragment implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ModeAdapter adapter;

    /**
     * Key for the saved vertical scroll offset; the other list fragments use the same string.
     */
    private final String scrollKey = "telvorix.visualplayer.KEY_SCORLL_Y";

    @Override
    public boolean onQueryTextChange(String query) {
        // Filtering always starts from the full App.getModes list, so deleting characters widens
        // the result again; the adapter must already exist when this runs.
        ArrayList<VisualMode> modes = VisualModeSearchFragment.filterList(App.getModes(), query);

        adapter.setItems(modes);
        recyclerView.scrollToPosition(0);

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    public static ModeListFragment newInstance() {
        ModeListFragment fragment = new ModeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, before the adapter exists, so the null check covers updates that
        // arrive while the list is still loading.
        App.setOnDataChangedListener(new OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                if (adapter != null) {
                    adapter.setItems(App.getModes()); adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rs_layout_recom_equalizer, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.listViewModes);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        final Activity activity = getActivity();

        // The loop polls without pausing until a current mode exists; the Activity is captured
        // beforehand so the worker can post the UI work through it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // wait until the app is ready before building the list
                while (App.getCurrentMode() == null)
                    ;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter gets a shallow copy of App's list, not the list itself.
                        adapter = new ModeAdapter((ArrayList<VisualMode>) App.getModes().clone(), R.layout.spinner_item_mode);
                        adapter.setOnModeSelectedListener(new OnModeSelectedListener() {
                            @Override
                            public void onModeSelected(Context context, VisualMode mode) {
                                App.selectMode(context, mode);
                                // After a selection, App's list is replaced with a shallow copy of
                                // itself: a new list object holding the same modes.
                                App.setModes((ArrayList<VisualMode>) App.getModes().clone());
                            }
                        });

                        recyclerView.setAdapter(adapter);
                        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(activity, LinearLayoutManager.VERTICAL);
                        recyclerView.addItemDecoration(dividerItemDecoration);

                        if (savedInstanceState != null) {
                        }

                    }
                });
            }
        }).start();

        App.setOnIndexChangedListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int newIndex) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // recyclerView is null if the view was never created, so the offset is saved only when a
        // list exists.
        if (recyclerView != null)
            outState.putInt(scrollKey, recyclerView.computeVerticalScrollOffset());
    }
}
