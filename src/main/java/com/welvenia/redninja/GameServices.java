/*
 * Declares the calls the game makes to its host platform, with the behaviour left to implementers.
 * The nested Achievement enum names the five achievements that unlockAchievement accepts.
 */
package com.welvenia.redninja;

/**
 * Platform services for scores, achievements, leaderboards, sign-in and the ad.
 */
public interface GameServices
{
    void submitScore(long score);

    void unlockAchievement(GameServices.Achievement achievement);

    void loadBestScore(boolean timeSpan);

    void showLeaderboard(boolean timeSpan);

    void signIn();

    void signOut();

    boolean isSignedIn();

    void showAd();

    enum Achievement
    {
        HealthCare,
        SharpShooter,
        BlueCristal,
        Surviver,
        Chamber36,
    }

}
