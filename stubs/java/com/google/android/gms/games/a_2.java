// Stand-in for the Google Play games achievements client (not served): it keeps the ids it
// unlocks in the app's preferences "play-games", under "achievements".
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
    private final SharedPreferences store;

    a_2(Activity activity) {
        store = activity.getSharedPreferences("play-games", Context.MODE_PRIVATE);
    }

    public void a(String achievementId) {
        Set<String> ids = new HashSet<>(store.getStringSet("achievements", new HashSet<>()));
        ids.add(achievementId);
        // Kept only on the device; the library sends unlocks to Play Games.
        store.edit().putStringSet("achievements", ids).commit();
    }
}
