/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves. Only what the game
 * calls: a Canvas that takes the whole screen, so that the soft keys reach keyPressed.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Lacks Nokia's key constants such as KEY_SOFTKEY1 and KEY_UP_ARROW.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
