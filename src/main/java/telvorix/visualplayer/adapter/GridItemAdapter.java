/*
 * A RowAdapter over mode groups: a tap filters App.getAllModes down to one group and passes the
 * result to App.setModes, which notifies the data listener.
 */
package telvorix.visualplayer.adapter;

import android.content.Context;

import java.util.ArrayList;

import telvorix.visualplayer.App;
import telvorix.visualplayer.model.GridItem;
import telvorix.visualplayer.model.VisualMode;

/**
 * Mode groups; a tap makes that group's modes the current mode list.
 */
public class GridItemAdapter extends RowAdapter<GridItem> {

    public GridItemAdapter(ArrayList<GridItem> items, int rowLayout) {
        super(items, rowLayout);
    }

    @Override
    String title(GridItem item) {
        return item.title;
    }

    @Override
    void onTap(Context context, GridItem item) {
        ArrayList<VisualMode> modes = new ArrayList<>();
        // The identity comparison works because the modes hold the same GridItem objects that App
        // built.
        for (VisualMode mode : App.getAllModes())
            if (mode.parent == item)
                modes.add(mode);
        App.setModes(modes);
    }
}
