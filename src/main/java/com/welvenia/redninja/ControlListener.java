package com.welvenia.redninja;

/**
 * Receives control actions and touch positions from the input handler
 */
public interface ControlListener
{
    /**
     * action is one of the codes InputHandler sends, such as 103 for fire.
     */
    void onAction(int action);

    /**
     * Coordinates arrive scaled, with y counted up from the bottom.
     */
    void onAim(int x, int y);
}
