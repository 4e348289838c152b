/*
 * Adds a public integer layer to the libGDX Actor for game actors.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class GameActor extends Actor
{
    public int layer;
}
