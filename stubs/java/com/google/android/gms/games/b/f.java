// Stand-in for Google Play games' score buffer (not served): no entry, or one with the score.
package com.google.android.gms.games.b;

public class f {
    private final Long score;

    public f(Long score) {
        this.score = score;
    }

    public int b() {
        return score == null ? 0 : 1;
    }

    public a b(int index) {
        // Ignores the index; every index gives the one entry.
        return new a(score);
    }

    public void a() {
    }

    /** One score entry. */
    public static class a {
        private final long rawScore;

        a(long rawScore) {
            this.rawScore = rawScore;
        }

        public long e() {
            return rawScore;
        }
    }
}
