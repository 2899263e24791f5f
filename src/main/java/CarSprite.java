/*
 * Positions, steers and draws one opponent car from the race screen's shared state, which it reads
 * through game.raceScreen on every call. In drawing modes 0 and 1 the car's screen x is 30 +
 * bandOffsetX + cameraOffsetX + sideOffset + bumpOffset + laneBaseX, and mode 1 also adds
 * curveOffset and swayOffset. placeOnRow has to run before the checks and drawCar, because it sets
 * the bandOffsetX, baseY, depthBand and frame they use. placeOnRow then calls updateSteering and
 * autoSteer, which move sideOffset. checkRoadItemHit and checkCollisions move sideOffset,
 * bumpOffset and the player's centerX and carLean, and trackCurves[segmentIndex] picks the mode: 0
 * plain, 1 mirrored, 2 placed from the image's right edge.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One opponent car. placeOnRow picks a depth band from the road row and distanceAhead, the
 * collision methods nudge its horizontal offsets, and drawCar draws it.
 */
public final class CarSprite {
    /**
     * Gives access to raceScreen, whose trackCurves, segmentIndex, cameraOffsetX and other fields
     * are read on every call.
     */
    RetroRacer_N240_320 game;
    int screenWidth;
    int screenHeight;
    /**
     * Per-band x shift set by placeOnRow, from 0 in band 0 up to 25 in band 6.
     */
    int bandOffsetX;
    /**
     * Bottom edge of the sprite, since drawCar anchors with BOTTOM; updateSteering tests a box
     * whose top is baseY - 8.
     */
    int baseY;
    /**
     * Compared with two-wide windows in placeOnRow; below -2 or from 12 upward it clears
     * depthBand, sideOffset and bumpOffset instead.
     */
    int distanceAhead;
    /**
     * Copied from raceScreen while the current segment curves and zeroed on a straight; drawCar
     * ignores it in mode 0, adds it in mode 1 and subtracts it in mode 2.
     */
    int curveOffset;
    /**
     * Copied and zeroed like curveOffset, but added in both curve modes.
     */
    int swayOffset;
    /**
     * Band 0 to 6 from placeOnRow; checkRoadItemHit tests only the car whose band equals
     * roadItemBand.
     */
    int depthBand;
    /**
     * Steering drift: autoSteer and updateSteering move it by 1 per call, a road item hit by 15.
     */
    int sideOffset;
    /**
     * Push from player contact, changed by 15 per hit in checkCollisions; only an out-of-range
     * distanceAhead or reset returns it to 0.
     */
    int bumpOffset;
    int raceProgress;
    int laneBaseX;
    int drawRank;
    boolean visible;
    /**
     * While true, placeOnRow shows the straight frame even on a curve; it is recomputed only when
     * this car's band is the one tested.
     */
    boolean roadItemHit;
    /**
     * Set by checkCollisions; the right probe is tested first and the left one only on a miss, so
     * at most one of these two is true after a call.
     */
    boolean hitOnPlayerRight;
    boolean hitOnPlayerLeft;
    /**
     * Set by updateSteering; each is recomputed only while the other is false, so starting from
     * false at most one is ever true.
     */
    boolean leftBlocked;
    boolean rightBlocked;
    /**
     * Frame drawn by drawCar, swapped by placeOnRow for each band and curve.
     */
    Image currentImage;
    /**
     * Straight frames 1 to 6 run from the nearest band to the farthest; bands 5 and 6 both use
     * frame 6.
     */
    Image straightImage1;
    Image straightImage2;
    Image straightImage3;
    Image straightImage4;
    Image straightImage5;
    Image straightImage6;
    /**
     * Curve frames in the same order as the straight ones; drawCar mirrors them in mode 1 and
     * draws them as loaded in mode 2.
     */
    Image leftImage1;
    Image leftImage2;
    Image leftImage3;
    Image leftImage4;
    Image leftImage5;
    Image leftImage6;

    /**
     * laneBaseX is a fixed horizontal shift for this car. distanceAhead selects the depth band in
     * placeOnRow.
     */
    CarSprite(RetroRacer_N240_320 game, int carType, int laneBaseX, int distanceAhead) {

        this.game = game;
        this.laneBaseX = laneBaseX;
        this.distanceAhead = distanceAhead;
        // Fixed 240x320 size used for the clip in drawCar and for the player's centerX in
        // checkCollisions.
        screenWidth = 240;
        screenHeight = 320;
        visible = true;
        try {
            // carType 1, 2 or 3 picks one image folder; any other value loads nothing and leaves
            // every image field null.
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
            // Starts on the nearest straight frame; if any load throws, this line is skipped,
            // currentImage stays null and the images loaded so far are kept.
            currentImage = straightImage1;
        } catch (Exception exception) {
        }
    }

    /**
     * Each call does work only when row and distanceAhead both match the same band; any other row
     * leaves every field as it was. Example: distanceAhead 3 with row 6 gives band 2, bandOffsetX
     * 14, baseY 169 and frame 3. In a matched band the straight frame is used on a straight or
     * after a road item hit, updateSteering always runs, and autoSteer runs only when neither side
     * is blocked.
     */
    public final void placeOnRow(Graphics g, int row) {
        // curveOffset and swayOffset shift the car only while trackCurves is nonzero. On a
        // straight they are zeroed.
        if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0) {
            curveOffset = 0;
            swayOffset = 0;
        } else {
            curveOffset = game.raceScreen.curveOffset;
            swayOffset = game.raceScreen.swayOffset;
        }
        // Each band needs an exact row and a two-wide distanceAhead window. Bands run row
        // 0,2,6,19,36,64,80 with distanceAhead -2..-1, 0..1 up to 10..11. Going deeper raises
        // bandOffsetX (0 to 25) and lowers baseY (197 to 128).
        if (row == 0 && distanceAhead >= -2 && distanceAhead < 0) {
            bandOffsetX = 0;
            baseY = 197;
            depthBand = 0;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || roadItemHit) {
                currentImage = straightImage1;
            } else {
                currentImage = leftImage1;
            }
            updateSteering(g, row);
            // A blocked car skips autoSteer, so only updateSteering's 1-pixel push moves
            // sideOffset in that call.
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (row == 2 && distanceAhead >= 0 && distanceAhead < 2) {
            bandOffsetX = 3;
            baseY = 183;
            depthBand = 1;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || roadItemHit) {
                currentImage = straightImage2;
            } else {
                currentImage = leftImage2;
            }
            updateSteering(g, row);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (row == 6 && distanceAhead >= 2 && distanceAhead < 4) {
            bandOffsetX = 14;
            baseY = 169;
            depthBand = 2;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || roadItemHit) {
                currentImage = straightImage3;
            } else {
                currentImage = leftImage3;
            }
            updateSteering(g, row);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (row == 19 && distanceAhead >= 4 && distanceAhead < 6) {
            bandOffsetX = 17;
            baseY = 159;
            depthBand = 3;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || roadItemHit) {
                currentImage = straightImage4;
            } else {
                currentImage = leftImage4;
            }
            updateSteering(g, row);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (row == 36 && distanceAhead >= 6 && distanceAhead < 8) {
            bandOffsetX = 20;
            baseY = 146;
            depthBand = 4;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || roadItemHit) {
                currentImage = straightImage5;
            } else {
                currentImage = leftImage5;
            }
            updateSteering(g, row);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (row == 64 && distanceAhead >= 8 && distanceAhead < 10) {
            bandOffsetX = 22;
            baseY = 136;
            depthBand = 5;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || roadItemHit) {
                currentImage = straightImage6;
            } else {
                currentImage = leftImage6;
            }
            updateSteering(g, row);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (row == 80 && distanceAhead >= 10 && distanceAhead < 12) {
            // Band 6 reuses frame 6 from band 5 but sits higher (baseY 128) and further right
            // (25).
            bandOffsetX = 25;
            baseY = 128;
            depthBand = 6;
            if (game.raceScreen.trackCurves[game.raceScreen.segmentIndex] == 0 || roadItemHit) {
                currentImage = straightImage6;
            } else {
                currentImage = leftImage6;
            }
            updateSteering(g, row);
            if (leftBlocked || rightBlocked) {
                return;
            }
            autoSteer();
        } else if (distanceAhead < -2 || distanceAhead >= 12) {
            depthBand = 0;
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

    /**
     * The car's probe x is the mode-1 drawing sum, curveOffset and swayOffset included, and the
     * item's x is shifted by the same cameraOffsetX; the two branches differ only in push
     * direction. A launchDirection matching neither branch leaves roadItemHit unchanged, as does
     * any call where this car's band is not roadItemBand.
     */
    public final void checkRoadItemHit(Graphics g) {
        // Only the car whose depthBand equals roadItemBand is tested. A hit moves it 15 pixels away
        // from the launch side.
        if (depthBand == game.raceScreen.roadItemBand) {
            if (game.raceScreen.launchDirection == "left") {
                roadItemHit = game.raceScreen.overlaps(g, 30 + bandOffsetX + game.raceScreen.cameraOffsetX + curveOffset + swayOffset + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.roadItemX + game.raceScreen.cameraOffsetX, 30);
                if (roadItemHit) {
                    sideOffset += 15;
                }
            } else if (game.raceScreen.launchDirection == "right") {
                roadItemHit = game.raceScreen.overlaps(g, 30 + bandOffsetX + game.raceScreen.cameraOffsetX + curveOffset + swayOffset + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.roadItemX + game.raceScreen.cameraOffsetX, 30);
                if (roadItemHit) {
                    sideOffset -= 15;
                }
            }
        }
    }

    /**
     * Tests two probes against the player. The first uses the car's x with base 30 paired with
     * screenWidth/2; only if it misses, the second uses a point 30 pixels further right paired
     * with screenWidth/2 - carWidth/2. A hit sets the player's centerX just inside that side,
     * moves carLean by 1 and pushes this car 15 pixels. Example with carWidth 40: a right hit sets
     * centerX to 120 + 20 - 5 = 135, a left hit to 120 - 20 + 5 = 105.
     */
    public final void checkCollisions(Graphics g) {

        // The probe positions repeat drawCar's x formula for each trackCurves value, so both must
        // change together.
        switch (game.raceScreen.trackCurves[game.raceScreen.segmentIndex]) {
        case 0:
            hitOnPlayerRight = game.raceScreen.overlaps(g, 30 + bandOffsetX + game.raceScreen.cameraOffsetX + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2, game.raceScreen.carWidth / 2);
            if (hitOnPlayerRight) {
                // centerX uses this class's fixed width 240, while the probe uses
                // raceScreen.screenWidth.
                game.raceScreen.centerX = screenWidth / 2 + game.raceScreen.carWidth / 2 - 5;
            } else {
                hitOnPlayerRight = false;
            }
            if (!hitOnPlayerRight) {
                hitOnPlayerLeft = game.raceScreen.overlaps(g, 60 + bandOffsetX + game.raceScreen.cameraOffsetX + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2 - game.raceScreen.carWidth / 2, game.raceScreen.carWidth / 2);
                if (hitOnPlayerLeft) {
                    game.raceScreen.centerX = screenWidth / 2 - game.raceScreen.carWidth / 2 + 5;
                }
            } else {
                hitOnPlayerLeft = false;
            }
            break;
        case 1:
            hitOnPlayerRight = game.raceScreen.overlaps(g, 30 + bandOffsetX + game.raceScreen.cameraOffsetX + curveOffset + swayOffset + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2, game.raceScreen.carWidth / 2);
            if (hitOnPlayerRight) {
                game.raceScreen.centerX = screenWidth / 2 + game.raceScreen.carWidth / 2 - 5;
            } else {
                hitOnPlayerRight = false;
            }
            if (!hitOnPlayerRight) {
                hitOnPlayerLeft = game.raceScreen.overlaps(g, 60 + bandOffsetX + game.raceScreen.cameraOffsetX + curveOffset + swayOffset + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2 - game.raceScreen.carWidth / 2, game.raceScreen.carWidth / 2);
                if (hitOnPlayerLeft) {
                    game.raceScreen.centerX = screenWidth / 2 - game.raceScreen.carWidth / 2 + 5;
                }
            } else {
                hitOnPlayerLeft = false;
            }
            break;
        case 2:
            // In mode 2 the car is placed from its right edge (-width + 64) and curveOffset is
            // subtracted, mirroring mode 1. Here the right probe is the one at 34, 30 pixels left
            // of the centre probe.
            hitOnPlayerRight = game.raceScreen.overlaps(g, -currentImage.getWidth() + 64 + bandOffsetX + game.raceScreen.cameraOffsetX - curveOffset + swayOffset + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2, game.raceScreen.carWidth / 2);
            if (hitOnPlayerRight) {
                game.raceScreen.centerX = screenWidth / 2 + game.raceScreen.carWidth / 2 - 5;
            } else {
                hitOnPlayerRight = false;
            }
            if (!hitOnPlayerRight) {
                hitOnPlayerLeft = game.raceScreen.overlaps(g, -currentImage.getWidth() + 34 + bandOffsetX + game.raceScreen.cameraOffsetX - curveOffset + swayOffset + sideOffset + bumpOffset + laneBaseX, 30, game.raceScreen.screenWidth / 2 - game.raceScreen.carWidth / 2, game.raceScreen.carWidth / 2);
                if (hitOnPlayerLeft) {
                    game.raceScreen.centerX = screenWidth / 2 - game.raceScreen.carWidth / 2 + 5;
                }
            } else {
                hitOnPlayerLeft = false;
            }
            break;
        }
        // A trackCurves value outside 0 to 2 skips the switch, so the flags from the previous call
        // are applied again here; right contact pushes the car right and raises carLean, left
        // contact does the opposite.
        if (hitOnPlayerRight) {
            game.raceScreen.carLean++;
            bumpOffset += 15;
        } else if (hitOnPlayerLeft) {
            game.raceScreen.carLean--;
            bumpOffset -= 15;
        }
    }

    /**
     * Marks the car blocked when its 30x30 box at (car x, baseY - 8) lies wholly inside the left
     * or right zone, then pushes sideOffset 1 toward the road. The zones are tested only while
     * canSteer is true; otherwise the last flags stay and the push repeats every call. Every
     * band's baseY (128 to 197) keeps the box within rows 120 to 219, inside the zone's 120 to
     * 238, so only x decides. Example for the right zone with carWidth 40, cameraOffsetX 0, row
     * 19: start 71, width 135, so a car x from 71 to 176 is right-blocked.
     */
    public final void updateSteering(Graphics g, int row) {
        if (game.raceScreen.canSteer) {
            if (!rightBlocked) {
                // The left zone spans x from -30 to -30 + (120 - spriteSize/2 + cameraOffsetX + 118 -
                // row) and y from 120 to 238. The car is tested as a 30x30 box at (carX, baseY -
                // 8).
                leftBlocked = containsRect(g, -30, 120, 30 + bandOffsetX + game.raceScreen.cameraOffsetX + curveOffset + swayOffset + sideOffset + bumpOffset + laneBaseX, baseY - 8, screenWidth / 2 - game.raceScreen.carWidth / 2 + game.raceScreen.cameraOffsetX + 118 - row, 118, 30, 30);
            }
            if (!leftBlocked) {
                // The right zone starts at 120 + spriteSize/2 + cameraOffsetX - 88 + row and its width
                // is 206 minus that start, so its right edge is always x 206.
                rightBlocked = containsRect(g, game.raceScreen.screenWidth / 2 + game.raceScreen.carWidth / 2 + game.raceScreen.cameraOffsetX - 88 + row, 120, 30 + bandOffsetX + game.raceScreen.cameraOffsetX + curveOffset + swayOffset + sideOffset + bumpOffset + laneBaseX, baseY - 8, 206 - (screenWidth / 2 + game.raceScreen.carWidth / 2 + game.raceScreen.cameraOffsetX - 88 + row), 118, 30, 30);
            }
        }
        // Left-blocked pushes right and right-blocked pushes left; the flag persists between calls
        // until a recompute clears it.
        if (leftBlocked) {
            sideOffset++;
        } else if (rightBlocked) {
            sideOffset--;
        }
    }

    /**
     * Draws with the LEFT|BOTTOM anchor at baseY, choosing x by trackCurves exactly as
     * checkCollisions does. Mode 0 leaves out curveOffset and swayOffset, mode 1 mirrors the frame
     * through DirectGraphics, and mode 2 puts the right edge at 64 plus the offsets, so a 34-wide
     * frame starts at 30 like mode 0. Any other trackCurves value draws nothing.
     */
    public final void drawCar(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        switch (game.raceScreen.trackCurves[game.raceScreen.segmentIndex]) {
        case 0:
            g.drawImage(currentImage, 30 + bandOffsetX + game.raceScreen.cameraOffsetX + sideOffset + bumpOffset + laneBaseX, baseY, Graphics.LEFT | Graphics.BOTTOM);
            break;
        case 1:
            dg.drawImage(currentImage, 30 + bandOffsetX + game.raceScreen.cameraOffsetX + curveOffset + swayOffset + sideOffset + bumpOffset + laneBaseX, baseY, Graphics.LEFT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            break;
        case 2:
            g.drawImage(currentImage, -currentImage.getWidth() + 64 + bandOffsetX + game.raceScreen.cameraOffsetX - curveOffset + swayOffset + sideOffset + bumpOffset + laneBaseX, baseY, Graphics.LEFT | Graphics.BOTTOM);
            break;
        }
        // Leaves the clip covering the whole 240x320 screen for the next drawing, whatever clip
        // the caller had set.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // True when the second rectangle lies completely inside the first one
    public final boolean containsRect(Graphics g, int x1, int y1, int x2, int y2, int w1, int h1, int w2, int h2) {
        boolean flag = false;
        // Arguments interleave the two rectangles, positions x1, y1, x2, y2 before sizes w1, h1,
        // w2, h2. Edges count as inside, so a 30-wide box at x 176 fits a zone ending at 206
        // exactly; g is not read.
        if (x1 <= x2 && x1 + w1 >= x2 + w2 && y1 <= y2 && y1 + h1 >= y2 + h2) {
            flag = true;
        }
        return flag;
    }

    /**
     * carType is ignored, so the car keeps the images it was built with. baseY stays 0 until
     * placeOnRow selects a band.
     */
    public final void reset(int carType, int laneBaseX, int distanceAhead) {
        this.laneBaseX = laneBaseX;
        this.distanceAhead = distanceAhead;
        screenWidth = 240;
        screenHeight = 320;
        bandOffsetX = 0;
        baseY = 0;
        curveOffset = 0;
        swayOffset = 0;
        depthBand = 0;
        sideOffset = 0;
        bumpOffset = 0;
        raceProgress = 0;
        drawRank = 0;
        visible = true;
        roadItemHit = false;
        hitOnPlayerRight = false;
        hitOnPlayerLeft = false;
        leftBlocked = false;
        rightBlocked = false;
        // Images loaded in the constructor are kept; only the frame goes back to the nearest
        // straight one.
        currentImage = straightImage1;
    }
}
