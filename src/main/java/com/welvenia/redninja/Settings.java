package com.welvenia.redninja;

/**
 * Settings are stored in the "REDNINJA_DATA" preferences.
 */
public class Settings {
    public static boolean music = true;
    public static boolean sound = true;
    public static boolean visFx = true;
    public static boolean gore = true;
    public static int energy = 0;

    public static void load() {
        final com.badlogic.gdx.n prefs = com.badlogic.gdx.g.a.a("REDNINJA_DATA");

        music = prefs.a("music", music);
        sound = prefs.a("sound", sound);
        visFx = prefs.a("visFx", visFx);
        gore = prefs.a("gore", gore);
        energy = prefs.b("energy", energy);
        // The size check runs after loading, so a stored true can't turn effects on for a small
        // screen.
        if(com.badlogic.gdx.g.b.b() < 700) {
            visFx = false; // Too small of a screen
        }
    }

    public static void save() {
        final com.badlogic.gdx.n prefs = com.badlogic.gdx.g.a.a("REDNINJA_DATA");

        prefs.a("energy", energy);

        prefs.a();
    }
}
