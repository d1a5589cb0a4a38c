/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves. Only what the game
 * calls: drawing an image as it is or mirrored left to right.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Nokia's interface also declares rotations, a vertical flip and pixel methods.
 */
public interface DirectGraphics {

    int FLIP_HORIZONTAL = 8192;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
