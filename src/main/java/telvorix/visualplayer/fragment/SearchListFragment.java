/*
 * Lists App's list items in a RecyclerView and narrows them by a case-insensitive title match as
 * the search text changes. onCreateView starts a worker thread that polls until App.getListItems
 * is non-null, then creates the adapter on the UI thread from a shallow copy of that list; queries
 * need that adapter to exist.
 */
package telvorix.visualplayer.fragment;

import android.app.Activity;
import android.app.Fragment;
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
import telvorix.visualplayer.adapter.ListItemAdapter;
import telvorix.visualplayer.model.ListItem;

public class SearchListFragment extends Fragment implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    ListItemAdapter adapter;

    private final String scrollKey = "telvorix.visualplayer.KEY_SCORLL_Y";

    /**
     * Returns a new list in source order; a null or empty filter keeps every item, and otherwise
     * an item is kept when its lower-cased title contains the lower-cased text, e.g. "ban" matches
     * the title "Urban".
     */
    private ArrayList<ListItem> filterList(ArrayList<ListItem> sourceList, String filterText) {
        if (filterText == null)
            filterText = "";

        filterText = filterText.toLowerCase();

        ArrayList<ListItem> filterdList = new ArrayList<>();

        for (ListItem item : sourceList)
            if (item.title.toLowerCase().contains(filterText) || filterText.isEmpty())
                filterdList.add(item);

        return filterdList;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each change filters the full App list again rather than the rows shown, so shortening
        // the query brings items back.
        ArrayList<ListItem> items = filterList(App.getListItems(), query);
        adapter.setItems(items);
        // Scrolling to the top keeps the first match in view after the rows change.
        recyclerView.scrollToPosition(0);

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    public static SearchListFragment newInstance() {
        SearchListFragment fragment = new SearchListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.listViewSearch);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        final Activity activity = getActivity();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // wait until the app has loaded the items
                while (App.getListItems() == null)
                    ;

                        // Reached only after the polling loop sees a loaded list; the Activity
                        // captured before the thread is used because views must be touched on its
                        // main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rows use the multichoice item layout; the adapter gets its own
                                // shallow copy of the items.
                                adapter = new ListItemAdapter((ArrayList<ListItem>) App.getListItems().clone(), R.layout.select_dialog_multichoice_material);
                                recyclerView.setAdapter(adapter);
                                ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(activity, LinearLayoutManager.VERTICAL);
                                recyclerView.addItemDecoration(dividerItemDecoration);
                            }
                        });



            }
        }).start();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the scroll offset only when the list view exists.
        if (recyclerView != null)
            outState.putInt(scrollKey, recyclerView.computeVerticalScrollOffset());
    }
}
