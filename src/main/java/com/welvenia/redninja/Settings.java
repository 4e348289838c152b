/*
 * Holds the player's options and energy as static fields; load overwrites them from the
 * REDNINJA_DATA preferences, using the current values as defaults, and save writes only energy
 * before flushing.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
    public static boolean music = true;
    public static boolean sound = true;
    public static boolean visFx = true;
    public static boolean gore = true;
    public static int energy = 0;

    public static void load() {
        final Preferences prefs = Gdx.app.getPreferences("REDNINJA_DATA");

        music = prefs.getBoolean("music", music);
        sound = prefs.getBoolean("sound", sound);
        visFx = prefs.getBoolean("visFx", visFx);
        gore = prefs.getBoolean("gore", gore);
        energy = prefs.getInteger("energy", energy);
        // visFx is forced off on screens under 700 pixels tall, whatever was stored.
        if(Gdx.graphics.getHeight() < 700) {
            visFx = false; // Too small of a screen
        }
    }

    public static void save() {
        final Preferences prefs = Gdx.app.getPreferences("REDNINJA_DATA");

        prefs.putInteger("energy", energy);

        prefs.flush();
    }
}
