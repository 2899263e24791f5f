/*
 * Animates one arrow that marks a curve ahead. Each paint may first advance frameIndex, which
 * picks one of four shared images and grows offsetX and offsetY by the same step. It then draws
 * the arrow once visible, so the arrow slides diagonally down and outward from its start point. On
 * frame 1 it reads the current segment's trackCurves to fix turnDirection.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TurnArrow {
    RetroRacer_N240_320 game;
    int frameIndex;
    int offsetX;
    int offsetY;
    int turnDirection;
    boolean visible;
    /**
     * Static, so all arrows share them and every constructor loads them again.
     */
    static Image arrowImage1;
    static Image arrowImage2;
    static Image arrowImage3;
    static Image arrowImage4;
    Image currentImage;

    TurnArrow(RetroRacer_N240_320 game) {
        this.game = game;
        // 24 is the last animated frame, so the first advancing paint moves to 25, which matches
        // no case; nothing in this class lowers frameIndex.
        this.frameIndex = 24;
        try {
            arrowImage1 = Image.createImage("/arrowturn/1.png");
            arrowImage2 = Image.createImage("/arrowturn/2.png");
            arrowImage3 = Image.createImage("/arrowturn/3.png");
            arrowImage4 = Image.createImage("/arrowturn/4.png");
        } catch (Exception ex) {
        }
        // Stays null if any load threw.
        this.currentImage = arrowImage1;
    }

    public final void paint(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        if (game.raceScreen.canSteer && !game.raceScreen.raceFrozen) {
            // This reduces to atFullSpeed or an even frameCounter, so while atFullSpeed is false the
            // arrow moves at half rate.
            if (game.raceScreen.atFullSpeed
                    || !game.raceScreen.atFullSpeed
                    && game.raceScreen.frameCounter % 2 == 0) {
                // Nitro doubles both the frame step and every pixel step; starting from an even
                // frameIndex, a step of 2 never lands on 1, so the direction is not latched.
                if (game.raceScreen.usingNitro) {
                    frameIndex += 2;
                } else {
                    frameIndex++;
                }
                // The pixel step grows with the frame. From frameIndex 0 and offsets 0 without
                // nitro, frames 1 to 24 add 2 twice, 4 three times, 8 three times and 10 sixteen
                // times, so both offsets reach 200. Values below 0 or above 24 change neither the
                // image nor the offsets.
                switch (frameIndex) {
                    case 0:
                    case 1:
                    case 2:
                        // The direction is latched on frame 1, and only when altitude is at least
                        // 120 (altitude/5 >= 24). Any trackCurves value other than 1 or 2 keeps the
                        // previous direction.
                        if (frameIndex == 1
                                && game.raceScreen.altitude / 5 >= 24) {
                            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 1) {
                                turnDirection = 1;
                            } else if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 2) {
                                turnDirection = 2;
                            }
                            visible = true;
                        }
                        currentImage = arrowImage1;
                        if (game.raceScreen.usingNitro) {
                            offsetX += 4;
                            offsetY += 4;
                        } else {
                            offsetX += 2;
                            offsetY += 2;
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                        currentImage = arrowImage2;
                        if (game.raceScreen.usingNitro) {
                            offsetX += 8;
                            offsetY += 8;
                        } else {
                            offsetX += 4;
                            offsetY += 4;
                        }
                        break;
                    case 6:
                    case 7:
                    case 8:
                        currentImage = arrowImage3;
                        if (game.raceScreen.usingNitro) {
                            offsetX += 16;
                            offsetY += 16;
                        } else {
                            offsetX += 8;
                            offsetY += 8;
                        }
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                        currentImage = arrowImage4;
                        if (game.raceScreen.usingNitro) {
                            offsetX += 20;
                            offsetY += 20;
                        } else {
                            offsetX += 10;
                            offsetY += 10;
                        }
                }
            }
        }
        // visible is set only on frame 1 and never cleared here, and a turnDirection of 0 draws
        // nothing.
        if (visible) {
            // Direction 1 draws mirrored and moves left from x 30. Direction 2 moves right from x
            // 130.
            switch (turnDirection) {
                case 1:
                    dg.drawImage(currentImage, 30 - offsetX + game.raceScreen.cameraOffsetX, 110 + offsetY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    break;
                case 2:
                    g.drawImage(currentImage, 130 + offsetX + game.raceScreen.cameraOffsetX, 110 + offsetY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
