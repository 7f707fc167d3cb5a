package com.normedor.booster.increase.sound;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.normedor.booster.increase.sound.service.MusicPlayerService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Host's part that Robolectric leaves to the test: running a service the app started. */
public class Host {
    /**
     * Delivers the next intent the app passed to startService as Android would: the first creates
     * MusicPlayerService, later ones reach the running instance. Returns the service, or null when none runs.
     */
    public static MusicPlayerService startService(Context context) {
        Intent intent = shadowOf((Application) context.getApplicationContext()).getNextStartedService();
        MusicPlayerService service = MusicPlayerService.getInstance();
        if (service != null && service.getApplication() != context.getApplicationContext()) {
            service = null; // left by an earlier test's application
        }
        if (intent == null) {
            return service;
        }
        if (service == null) {
            return Robolectric.buildService(MusicPlayerService.class, intent).create().startCommand(0, 1).get();
        }
        service.onStartCommand(intent, 0, 1);
        return service;
    }
}
