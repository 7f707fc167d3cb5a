// Stand-in for an outside helper: resolves a view id by its name in the app's resources.
package com.common;

import android.content.Context;

public class ModUtils {
    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
