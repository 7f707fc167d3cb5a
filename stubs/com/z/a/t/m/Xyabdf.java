// Stand-in for an outside helper: ee() does nothing; the key hash is the Base64 SHA-1 of the signing certificate.
package com.z.a.t.m;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class Xyabdf {
    public static void ee() {
    }

    /** Base64 (NO_WRAP) SHA-1 of the app's first signing certificate, or null when it can't be read. */
    public static String getHashKey(Context context) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(signatures[0].toByteArray());
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static void keyHashFB(Activity activity) {
        Log.d("KeyHash", "" + getHashKey(activity));
    }
}
