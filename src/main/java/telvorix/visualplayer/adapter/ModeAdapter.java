/*
 * A RowAdapter over VisualModes marks the row of App's current mode, forwards taps to an
 * OnModeSelectedListener and then refreshes every row.
 */
package telvorix.visualplayer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;

import telvorix.visualplayer.App;
import telvorix.visualplayer.listener.OnModeSelectedListener;
import telvorix.visualplayer.model.VisualMode;

/**
 * Mode titles; the current mode's row is bold and activated (its colour comes from the row
 * layout). A tap goes to the OnModeSelectedListener.
 */
public class ModeAdapter extends RowAdapter<VisualMode> {
    private OnModeSelectedListener listener;

    public ModeAdapter(ArrayList<VisualMode> modes, int rowLayout) {
        super(modes, rowLayout);
    }

    public void setOnModeSelectedListener(OnModeSelectedListener listener) {
        this.listener = listener;
    }

    public void updateList(ArrayList<VisualMode> modes) {
        setItems(modes);
    }

    @Override
    String title(VisualMode mode) {
        return mode.title;
    }

    @Override
    void mark(TextView text, VisualMode mode) {
        // The identity comparison against App's current mode means only that exact object is
        // marked.
        boolean current = mode == App.getCurrentMode();
        text.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        text.setActivated(current);
    }

    @Override
    void onTap(Context context, VisualMode mode) {
        // The listener is used without a null check, so setOnModeSelectedListener has to be called
        // before rows can be tapped.
        listener.onModeSelected(context, mode);
        // Rebinding all rows lets the mark move to whichever mode App reports as current after the
        // listener has run.
        notifyDataSetChanged();
    }
}
