package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone's own full-screen canvas, which no registry serves: a MIDP 2.0 Canvas
 * put in full-screen mode, so the game draws over the whole 240x320 screen.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
