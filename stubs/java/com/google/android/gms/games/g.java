// Stand-in for the Google Play games leaderboards client (not served): it keeps each submitted
// score with its time in the app's preferences "play-games", under the leaderboard id, and answers
// the best of them for a span (1 the last seven days, 2 all time).
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.c.d;
import com.google.android.gms.games.b.f;

public class g {
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;
    private final SharedPreferences store;

    g(Activity activity) {
        store = activity.getSharedPreferences("play-games", Context.MODE_PRIVATE);
    }

    public void a(String leaderboardId, long score) {
        String entry = score + "@" + System.currentTimeMillis();
        String old = store.getString(leaderboardId, "");
        // Appends score@time to a comma list on the device instead of submitting the score.
        store.edit().putString(leaderboardId, old.isEmpty() ? entry : old + "," + entry).commit();
    }

    /** The leaderboard screen. */
    public d<Intent> a(String leaderboardId, int span) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                .putExtra("leaderboard", leaderboardId).putExtra("span", span);
        return new d<>(intent, null);
    }

    /** The player's best score for the span, as a buffer of at most one entry. */
    public d<b_2<a>> a(String leaderboardId, int span, int collection, int forceReload) {
        // Span 1 is the last seven days; any other span, even the library's daily 0, is all time,
        // and collection and forceReload are ignored.
        long since = span == 1 ? System.currentTimeMillis() - WEEK : Long.MIN_VALUE;
        Long best = null;
        for (String entry : store.getString(leaderboardId, "").split(",")) {
            if (entry.isEmpty()) {
                continue;
            }
            String[] parts = entry.split("@");
            long score = Long.parseLong(parts[0]);
            if (Long.parseLong(parts[1]) >= since && (best == null || score > best)) {
                best = score;
            }
        }
        return new d<>(new b_2<>(new a(new f(best))), null);
    }

    /** The loaded scores. */
    public static class a {
        private final f scores;

        a(f scores) {
            this.scores = scores;
        }

        public f b() {
            return scores;
        }

        public void a() {
        }
    }
}
