/*
 * A RowAdapter over mixed ListItems sends each tap to the static action its kind uses elsewhere:
 * TrackAdapter.play, App.selectMode or EqualizerAdapter.apply.
 */
package telvorix.visualplayer.adapter;

import android.content.Context;

import java.util.ArrayList;

import telvorix.visualplayer.App;
import telvorix.visualplayer.model.EqualizerPreset;
import telvorix.visualplayer.model.ListItem;
import telvorix.visualplayer.model.Track;
import telvorix.visualplayer.model.VisualMode;

/**
 * Mixed search results; a tap does what the item's own page does.
 */
public class ListItemAdapter extends RowAdapter<ListItem> {

    public ListItemAdapter(ArrayList<ListItem> items, int rowLayout) {
        super(items, rowLayout);
    }

    @Override
    String title(ListItem item) {
        return item.title;
    }

    @Override
    void onTap(Context context, ListItem item) {
        // Dispatch goes by the wrapped object's runtime type; an item of any other type does
        // nothing on tap.
        if (item.item instanceof Track)
            TrackAdapter.play(context, (Track) item.item);
        else if (item.item instanceof VisualMode)
            App.selectMode(context, (VisualMode) item.item);
        else if (item.item instanceof EqualizerPreset)
            EqualizerAdapter.apply((EqualizerPreset) item.item);
    }
}
