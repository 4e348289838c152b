package com.welvenia.redninja;

/**
 * Platform services for scores, achievements, audio settings and sign-in.
 */
public interface GameServices
{
    void submitScore(long score);

    void unlockAchievement(GameServices.Achievement achievement);

    void setMusicEnabled(boolean enabled);

    void setSoundEnabled(boolean enabled);

    void showLeaderboard();

    void showAchievements();

    boolean isSignedIn();

    void signIn();

    enum Achievement
    {
        HealthCare,
        SharpShooter,
        BlueCristal,
        Surviver,
        Chamber36,
    }

}
