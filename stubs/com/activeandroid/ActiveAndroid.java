// Stand-in for ActiveAndroid's entry point (com.activeandroid.ActiveAndroid), written for this app:
// ActiveAndroid is served by no registry here. Call initialize(context) once from Application.onCreate.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    /** Opens the app's model database; calling it again (a new Application) starts afresh. */
    public static void initialize(Context context) {
        Cache.initialize(context);
    }
}
