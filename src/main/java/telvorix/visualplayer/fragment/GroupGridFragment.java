/*
 * Shows the groups of visual modes as a grid whose column count follows the screen width, and
 * narrows them by a search query. onCreateView sets up the grid and fills it from a background
 * thread once App.getGridItems() returns a list. onQueryTextChange then rebuilds the shown list
 * from App's full list on each change, so the adapter has to exist before the first query arrives.
 */
package telvorix.visualplayer.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.normedor.booster.increase.sound.R;

import java.util.ArrayList;

import telvorix.visualplayer.App;
import telvorix.visualplayer.adapter.GridItemAdapter;
import telvorix.visualplayer.adapter.GridSpacingDecoration;
import telvorix.visualplayer.model.GridItem;

public class GroupGridFragment extends Fragment implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    GridItemAdapter adapter;

    /**
     * Bundle key under which onSaveInstanceState stores the vertical scroll offset.
     */
    private final String scrollKey = "telvorix.visualplayer.KEY_SCORLL_Y";

    @Override
    public boolean onQueryTextChange(String query) {
        // Each query filters App's full list afresh, so widening a query after narrowing it brings
        // hidden items back.
        ArrayList<GridItem> items = filterList(App.getGridItems(), query);

        adapter.setItems(items);
        // The shown list has just grown or shrunk, so the grid returns to the first item.
        recyclerView.scrollToPosition(0);

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    public static GroupGridFragment newInstance() {
        GroupGridFragment fragment = new GroupGridFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final Activity activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_group_grid, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.listRec);

        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int desiredDp = 240;
        // Converts 240 dp to pixels for this screen's density; at density 2 that is 480 px.
        int desiredPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, desiredDp, activity.getResources().getDisplayMetrics());
        // One column per whole 240 dp of width, and never fewer than one: 1080 px at density 2
        // gives 1080 / 480 = 2 columns, and a screen narrower than 480 px still gets 1.
        int spans = Math.max(1, display.getWidth() / desiredPixel);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spans));

        // Polls on its own thread so onCreateView can return the view before App's items are
        // loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // wait until the app has loaded the items
                while (App.getGridItems() == null)
                    ;
                // The adapter and decoration are attached on the UI thread, where views may be
                // changed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter starts with a shallow copy of App's list, not the list
                        // itself.
                        adapter = new GridItemAdapter((ArrayList<GridItem>) App.getGridItems().clone(), R.layout.select_dialog_item_material);
                        recyclerView.setAdapter(adapter);
                        recyclerView.addItemDecoration(new GridSpacingDecoration(activity.getResources().getDimensionPixelSize(R.dimen.grid_spacing)));
                    }
                });
            }
        }).start();

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // recyclerView is still null if the state is saved before onCreateView has run.
        if (recyclerView != null)
            outState.putInt(scrollKey, recyclerView.computeVerticalScrollOffset());
    }

    private ArrayList<GridItem> filterList(ArrayList<GridItem> sourceList, String filterText) {
        // A null query counts as empty, and both sides are lowercased, so matching ignores case:
        // "bar" keeps "Bass Bars". An empty query keeps every item, in source order.
        if (filterText == null)
            filterText = "";

        filterText = filterText.toLowerCase();

        ArrayList<GridItem> filterdList = new ArrayList<>();

        for (GridItem item : sourceList)
            if (item.title.toLowerCase().contains(filterText) || filterText.isEmpty())
                filterdList.add(item);

        return filterdList;
    }
}
