/*
 * Callback that receives a chosen VisualMode together with a Context to act in.
 */
package telvorix.visualplayer.listener;

import android.content.Context;

import telvorix.visualplayer.model.VisualMode;

public interface OnModeSelectedListener {
    void onModeSelected(Context context, VisualMode mode);
}
