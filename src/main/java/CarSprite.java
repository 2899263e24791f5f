import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One opponent car. paintLane picks a depth band from dx and lanePos, the collision methods nudge
 * its horizontal offsets, and drawCar draws it.
 */
public final class CarSprite {
    RetroRacer_N240_320 game;
    int screenWidth;
    int screenHeight;
    int laneOffset;
    int baseY;
    int lanePos;
    int stateOffsetX;
    int stateOffsetY;
    int laneIndex;
    int sideOffset;
    int bumpOffset;
    int extraOffset;
    int laneBaseX;
    int extraCounter;
    boolean visible;
    boolean leftHit;
    boolean centerHit;
    boolean rightHit;
    boolean leftBlocked;
    boolean rightBlocked;
    Image currentImage;
    Image straightImage1;
    Image straightImage2;
    Image straightImage3;
    Image straightImage4;
    Image straightImage5;
    Image straightImage6;
    Image leftImage1;
    Image leftImage2;
    Image leftImage3;
    Image leftImage4;
    Image leftImage5;
    Image leftImage6;

    /**
     * laneBaseX is a fixed horizontal shift for this car. lanePos selects the depth band in
     * paintLane.
     */
    CarSprite(RetroRacer_N240_320 game, int carType, int laneBaseX, int lanePos) {

        this.game = game;
        this.laneBaseX = laneBaseX;
        this.lanePos = lanePos;
        screenWidth = 240;
        screenHeight = 320;
        visible = true;
        // The image fields belong to the instance, so each car loads its own twelve images. A
        // carType other than 1 to 3 leaves them all null.
        try {
            if (carType == 1) {
                if (straightImage1 == null) {
                    straightImage1 = Image.createImage("/opcar1/bcarstr1.png");
                }
                if (straightImage2 == null) {
                    straightImage2 = Image.createImage("/opcar1/bcarstr2.png");
                }
                if (straightImage3 == null) {
                    straightImage3 = Image.createImage("/opcar1/bcarstr3.png");
                }
                if (straightImage4 == null) {
                    straightImage4 = Image.createImage("/opcar1/bcarstr4.png");
                }
                if (straightImage5 == null) {
                    straightImage5 = Image.createImage("/opcar1/bcarstr5.png");
                }
                if (straightImage6 == null) {
                    straightImage6 = Image.createImage("/opcar1/bcarstr6.png");
                }
                if (leftImage1 == null) {
                    leftImage1 = Image.createImage("/opcar1/bcarleft1.png");
                }
                if (leftImage2 == null) {
                    leftImage2 = Image.createImage("/opcar1/bcarleft2.png");
                }
                if (leftImage3 == null) {
                    leftImage3 = Image.createImage("/opcar1/bcarleft3.png");
                }
                if (leftImage4 == null) {
                    leftImage4 = Image.createImage("/opcar1/bcarleft4.png");
                }
                if (leftImage5 == null) {
                    leftImage5 = Image.createImage("/opcar1/bcarleft5.png");
                }
                if (leftImage6 == null) {
                    leftImage6 = Image.createImage("/opcar1/bcarleft6.png");
                }
            } else if (carType == 2) {
                if (straightImage1 == null) {
                    straightImage1 = Image.createImage("/opcar2/gcarstr1.png");
                }
                if (straightImage2 == null) {
                    straightImage2 = Image.createImage("/opcar2/gcarstr2.png");
                }
                if (straightImage3 == null) {
                    straightImage3 = Image.createImage("/opcar2/gcarstr3.png");
                }
                if (straightImage4 == null) {
                    straightImage4 = Image.createImage("/opcar2/gcarstr4.png");
                }
                if (straightImage5 == null) {
                    straightImage5 = Image.createImage("/opcar2/gcarstr5.png");
                }
                if (straightImage6 == null) {
                    straightImage6 = Image.createImage("/opcar2/gcarstr6.png");
                }
                if (leftImage1 == null) {
                    leftImage1 = Image.createImage("/opcar2/gcarleft1.png");
                }
                if (leftImage2 == null) {
                    leftImage2 = Image.createImage("/opcar2/gcarleft2.png");
                }
                if (leftImage3 == null) {
                    leftImage3 = Image.createImage("/opcar2/gcarleft3.png");
                }
                if (leftImage4 == null) {
                    leftImage4 = Image.createImage("/opcar2/gcarleft4.png");
                }
                if (leftImage5 == null) {
                    leftImage5 = Image.createImage("/opcar2/gcarleft5.png");
                }
                if (leftImage6 == null) {
                    leftImage6 = Image.createImage("/opcar2/gcarleft6.png");
                }
            } else if (carType == 3) {
                if (straightImage1 == null) {
                    straightImage1 = Image.createImage("/opcar3/ycarstr1.png");
                }
                if (straightImage2 == null) {
                    straightImage2 = Image.createImage("/opcar3/ycarstr2.png");
                }
                if (straightImage3 == null) {
                    straightImage3 = Image.createImage("/opcar3/ycarstr3.png");
                }
                if (straightImage4 == null) {
                    straightImage4 = Image.createImage("/opcar3/ycarstr4.png");
                }
                if (straightImage5 == null) {
                    straightImage5 = Image.createImage("/opcar3/ycarstr5.png");
                }
                if (straightImage6 == null) {
                    straightImage6 = Image.createImage("/opcar3/ycarstr6.png");
                }
                if (leftImage1 == null) {
                    leftImage1 = Image.createImage("/opcar3/ycarleft1.png");
                }
                if (leftImage2 == null) {
                    leftImage2 = Image.createImage("/opcar3/ycarleft2.png");
                }
                if (leftImage3 == null) {
                    leftImage3 = Image.createImage("/opcar3/ycarleft3.png");
                }
                if (leftImage4 == null) {
                    leftImage4 = Image.createImage("/opcar3/ycarleft4.png");
                }
                if (leftImage5 == null) {
                    leftImage5 = Image.createImage("/opcar3/ycarleft5.png");
                }
                if (leftImage6 == null) {
                    leftImage6 = Image.createImage("/opcar3/ycarleft6.png");
                }
            }
            // If any load throws, this line is skipped and currentImage stays null.
            currentImage = straightImage1;
        } catch (Exception exception) {
        }
    }

    public final void paintLane(Graphics g, int dx) {
        // stateOffsetX and stateOffsetY shift the car only while trackCurves is nonzero. On a
        // straight they are zeroed.
        if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0) {
            stateOffsetX = 0;
            stateOffsetY = 0;
        } else {
            stateOffsetX = game.raceScreen.curveOffset;
            stateOffsetY = game.raceScreen.swayOffset;
        }
        // Each band needs an exact dx and a two-wide lanePos window. Bands run dx
        // 0,2,6,19,36,64,80 with lanePos -2..-1, 0..1 up to 10..11. Going deeper raises laneOffset
        // (0 to 25) and lowers baseY (197 to 128).
        if (dx == 0 && lanePos >= -2 && lanePos < 0) {
            laneOffset = 0;
            baseY = 197;
            laneIndex = 0;
            // After a touch hit, the car shows its straight image even on a curve.
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || leftHit) {
                currentImage = straightImage1;
            } else {
                currentImage = leftImage1;
            }
            updateSteering(g, dx);
            // When a block push happened this frame, autoSteer is skipped so its drift does not
            // cancel the push.
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (dx == 2 && lanePos >= 0 && lanePos < 2) {
            laneOffset = 3;
            baseY = 183;
            laneIndex = 1;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || leftHit) {
                currentImage = straightImage2;
            } else {
                currentImage = leftImage2;
            }
            updateSteering(g, dx);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (dx == 6 && lanePos >= 2 && lanePos < 4) {
            laneOffset = 14;
            baseY = 169;
            laneIndex = 2;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || leftHit) {
                currentImage = straightImage3;
            } else {
                currentImage = leftImage3;
            }
            updateSteering(g, dx);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (dx == 19 && lanePos >= 4 && lanePos < 6) {
            laneOffset = 17;
            baseY = 159;
            laneIndex = 3;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || leftHit) {
                currentImage = straightImage4;
            } else {
                currentImage = leftImage4;
            }
            updateSteering(g, dx);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (dx == 36 && lanePos >= 6 && lanePos < 8) {
            laneOffset = 20;
            baseY = 146;
            laneIndex = 4;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || leftHit) {
                currentImage = straightImage5;
            } else {
                currentImage = leftImage5;
            }
            updateSteering(g, dx);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (dx == 64 && lanePos >= 8 && lanePos < 10) {
            laneOffset = 22;
            baseY = 136;
            laneIndex = 5;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || leftHit) {
                currentImage = straightImage6;
            } else {
                currentImage = leftImage6;
            }
            updateSteering(g, dx);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (dx == 80 && lanePos >= 10 && lanePos < 12) {
            laneOffset = 25;
            baseY = 128;
            laneIndex = 6;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || leftHit) {
                currentImage = straightImage6;
            } else {
                currentImage = leftImage6;
            }
            updateSteering(g, dx);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (lanePos < -2 || lanePos >= 12) {
            laneIndex = 0;
            sideOffset = 0;
            bumpOffset = 0;
        }
    }

    /**
     * Drifts sideOffset by 1 per call: up for trackCurves 1, down for 2, and back toward 0 on a
     * straight.
     */
    public final void autoSteer() {
        if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 1) {
            sideOffset++;
        } else if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 2) {
            sideOffset--;
        } else if (sideOffset > 0) {
            sideOffset--;
        } else if (sideOffset < 0) {
            sideOffset++;
        }
    }

    public final void handleTouch(Graphics g) {
        // Only the car whose laneIndex equals roadItemBand is tested. A hit moves it 15 pixels away
        // from the launch side.
        if (laneIndex == game.raceScreen.roadItemBand) {
            if (game.raceScreen.launchDirection == "left") {
                leftHit = game.raceScreen.overlaps(g, 30 + laneOffset + game.raceScreen.cameraOffsetX + stateOffsetX + stateOffsetY + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.roadItemX + game.raceScreen.cameraOffsetX, 30);
                if (leftHit) {
                    sideOffset += 15;
                }
            } else if (game.raceScreen.launchDirection == "right") {
                leftHit = game.raceScreen.overlaps(g, 30 + laneOffset + game.raceScreen.cameraOffsetX + stateOffsetX + stateOffsetY + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.roadItemX + game.raceScreen.cameraOffsetX, 30);
                if (leftHit) {
                    sideOffset -= 15;
                }
            }
        }
    }

    public final void checkCollisions(Graphics g) {

        // The probe positions repeat drawCar's x formula for each trackCurves value, so both must
        // change together.
        switch (game.raceScreen.trackCurves[game.raceScreen.segmentIndex]) {
        case 0:
            // The right probe sits 30 pixels to the right of the centre probe (60 vs 30) and is
            // tried only when the centre probe misses.
            centerHit = game.raceScreen.overlaps(g, 30 + laneOffset + game.raceScreen.cameraOffsetX + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2, game.raceScreen.carWidth / 2);
            if (centerHit) {
                // On a centre hit centerX becomes 120 + carWidth/2 - 5. With carWidth 40 that is
                // 135.
                game.raceScreen.centerX = screenWidth / 2 + game.raceScreen.carWidth / 2 - 5;
            } else {
                centerHit = false;
            }
            if (!centerHit) {
                rightHit = game.raceScreen.overlaps(g, 60 + laneOffset + game.raceScreen.cameraOffsetX + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2 - game.raceScreen.carWidth / 2, game.raceScreen.carWidth / 2);
                if (rightHit) {
                    game.raceScreen.centerX = screenWidth / 2 - game.raceScreen.carWidth / 2 + 5;
                }
            } else {
                rightHit = false;
            }
            break;
        case 1:
            centerHit = game.raceScreen.overlaps(g, 30 + laneOffset + game.raceScreen.cameraOffsetX + stateOffsetX + stateOffsetY + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2, game.raceScreen.carWidth / 2);
            if (centerHit) {
                game.raceScreen.centerX = screenWidth / 2 + game.raceScreen.carWidth / 2 - 5;
            } else {
                centerHit = false;
            }
            if (!centerHit) {
                rightHit = game.raceScreen.overlaps(g, 60 + laneOffset + game.raceScreen.cameraOffsetX + stateOffsetX + stateOffsetY + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2 - game.raceScreen.carWidth / 2, game.raceScreen.carWidth / 2);
                if (rightHit) {
                    game.raceScreen.centerX = screenWidth / 2 - game.raceScreen.carWidth / 2 + 5;
                }
            } else {
                rightHit = false;
            }
            break;
        case 2:
            // In mode 2 the car is placed from its right edge (-width + 64) and stateOffsetX is
            // subtracted, mirroring mode 1. Here the right probe is the one at 34, 30 pixels left
            // of the centre probe.
            centerHit = game.raceScreen.overlaps(g, -currentImage.getWidth() + 64 + laneOffset + game.raceScreen.cameraOffsetX - stateOffsetX + stateOffsetY + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2, game.raceScreen.carWidth / 2);
            if (centerHit) {
                game.raceScreen.centerX = screenWidth / 2 + game.raceScreen.carWidth / 2 - 5;
            } else {
                centerHit = false;
            }
            if (!centerHit) {
                rightHit = game.raceScreen.overlaps(g, -currentImage.getWidth() + 34 + laneOffset + game.raceScreen.cameraOffsetX - stateOffsetX + stateOffsetY + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2 - game.raceScreen.carWidth / 2, game.raceScreen.carWidth / 2);
                if (rightHit) {
                    game.raceScreen.centerX = screenWidth / 2 - game.raceScreen.carWidth / 2 + 5;
                }
            } else {
                rightHit = false;
            }
            break;
        }
        // Each hit moves the camera by 1 and pushes this car 15 pixels to the same side.
        if (centerHit) {
            game.raceScreen.carLean++;
            bumpOffset += 15;
        } else if (rightHit) {
            game.raceScreen.carLean--;
            bumpOffset -= 15;
        }
    }

    public final void updateSteering(Graphics g, int dx) {
        if (game.raceScreen.canSteer) {
            // Each flag is re-tested only while the other is false, so at most one is set. Outside
            // canSteer both keep their last values and the push continues.
            if (!rightBlocked) {
                // The left zone spans x from -30 to -30 + (120 - spriteSize/2 + cameraOffsetX + 118 -
                // dx) and y from 120 to 238. The car is tested as a 30x30 box at (carX, baseY -
                // 8).
                leftBlocked = rectsOverlap(g, -30, 120, 30 + laneOffset + game.raceScreen.cameraOffsetX + stateOffsetX + stateOffsetY + sideOffset + bumpOffset + laneBaseX, baseY - 8, screenWidth / 2 - game.raceScreen.carWidth / 2 + game.raceScreen.cameraOffsetX + 118 - dx, 118, 30, 30);
            }
            if (!leftBlocked) {
                // The right zone starts at 120 + spriteSize/2 + cameraOffsetX - 88 + dx and its width
                // is 206 minus that start, so its right edge is always x 206.
                rightBlocked = rectsOverlap(g, game.raceScreen.screenWidth / 2 + game.raceScreen.carWidth / 2 + game.raceScreen.cameraOffsetX - 88 + dx, 120, 30 + laneOffset + game.raceScreen.cameraOffsetX + stateOffsetX + stateOffsetY + sideOffset + bumpOffset + laneBaseX, baseY - 8, 206 - (screenWidth / 2 + game.raceScreen.carWidth / 2 + game.raceScreen.cameraOffsetX - 88 + dx), 118, 30, 30);
            }
        }
        if (leftBlocked) {
            sideOffset++;
        } else if (rightBlocked) {
            sideOffset--;
        }
    }

    public final void drawCar(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        switch (game.raceScreen.trackCurves[game.raceScreen.segmentIndex]) {
        case 0:
            // Anchoring at LEFT|BOTTOM makes baseY the car's bottom edge. Mode 1 draws the same
            // image mirrored.
            g.drawImage(currentImage, 30 + laneOffset + game.raceScreen.cameraOffsetX + sideOffset + bumpOffset + laneBaseX, baseY, Graphics.LEFT | Graphics.BOTTOM);
            break;
        case 1:
            dg.drawImage(currentImage, 30 + laneOffset + game.raceScreen.cameraOffsetX + stateOffsetX + stateOffsetY + sideOffset + bumpOffset + laneBaseX, baseY, Graphics.LEFT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            break;
        case 2:
            g.drawImage(currentImage, -currentImage.getWidth() + 64 + laneOffset + game.raceScreen.cameraOffsetX - stateOffsetX + stateOffsetY + sideOffset + bumpOffset + laneBaseX, baseY, Graphics.LEFT | Graphics.BOTTOM);
            break;
        }
        // Restores a full-screen clip for whatever is drawn next.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // True when the second rectangle lies completely inside the first one
    public final boolean rectsOverlap(Graphics g, int x1, int y1, int x2, int y2, int w1, int h1, int w2, int h2) {
        boolean flag = false;
        if (x1 <= x2 && x1 + w1 >= x2 + w2 && y1 <= y2 && y1 + h1 >= y2 + h2) {
            flag = true;
        }
        return flag;
    }

    /**
     * carType is ignored, so the car keeps the images it was built with. baseY stays 0 until
     * paintLane selects a band.
     */
    public final void reset(int carType, int laneBaseX, int lanePos) {
        this.laneBaseX = laneBaseX;
        this.lanePos = lanePos;
        screenWidth = 240;
        screenHeight = 320;
        laneOffset = 0;
        baseY = 0;
        stateOffsetX = 0;
        stateOffsetY = 0;
        laneIndex = 0;
        sideOffset = 0;
        bumpOffset = 0;
        extraOffset = 0;
        extraCounter = 0;
        visible = true;
        leftHit = false;
        centerHit = false;
        rightHit = false;
        leftBlocked = false;
        rightBlocked = false;
        currentImage = straightImage1;
    }
}
