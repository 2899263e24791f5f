package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the phone's own extended graphics, which no registry serves: only the horizontal
 * flip that the game draws its mirrored sprites with.
 */
public interface DirectGraphics {
    int FLIP_HORIZONTAL = 8192;

    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
