import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Race screen: paint advances the game state and draws it in one pass, including the start
 * countdown, obstacle spawning per level, rival cars and the race-end hand-off to the menu.
 */
public final class RaceCanvas extends FullCanvas implements Runnable {

    RetroRacer_N240_320 game; // reference to main midlet

    // Screen width and height
    int screenWidth;
    int screenHeight;

    // Gameplay flags & counters
    int phase = 0;            // accumulated score
    int level;
    int countdown;
    boolean gameOver3;        // set once the start countdown has run out
    boolean canSteer;
    boolean canStart;
    boolean boosting;
    boolean braking;
    boolean nitroActive;
    boolean descending;       // shows the arrow for the upcoming turn
    boolean drifting;
    boolean fuelLow;
    boolean bonusActive2;
    boolean boosting2;
    boolean bonusActive;
    boolean fastForward;
    boolean messageVisible;
    boolean exploded;
    boolean bonusPending;
    boolean crashed;
    boolean gameOver2;
    boolean boosterReady;
    boolean gridVisible;
    boolean carAnimDone;
    boolean bikeAnimDone;
    boolean onTrack;
    boolean boatAnimDone;
    boolean centered;
    boolean paused = false;
    // Counters
    int phase2;
    int frameCounter;
    int prevAltitude;
    int gap;
    int lapCount;
    int cameraX;
    int cameraX2;
    int distance;
    int crashTimer;
    int altitude;
    int baseOffsetX;
    int rivalSpawnTimer;
    int bonusCounter;
    int hazardTimer;
    int hazardCooldown;
    int mainTimer;
    int blinkTimer;
    int digitTimer;
    int coinTimer;
    int leanY;
    int healthOffset;         // position of the red marker on the top bar
    int displayedScore;
    int difficulty;           // start countdown step (3..0)
    int dustCount;
    int endTimer;             // frames since the race ended
    int randomRange;          // used for spawn probabilities
    int baseBonus;
    int extraBonus;
    int boosterCharge;        // points added at the end of a race
    int bannerFrame;
    int centerX;
    int[] cactusXs = new int[10];
    // level-specific trackers
    int rivalLane;            // which of the two sprites is drawn first
    int obstacleSpeed;
    int randomLane;           // random helper for spawn patterns
    int leftTimer;
    int lapTimer;
    int carFrame;
    int carStage;
    int bikeFrame;
    int bikeStage;
    int idleTicks;
    int quinaryTimer;
    int boatFrame;
    int carWidth;
    int[] cactusDistances = new int[10];

    // Obstacle arrays
    boolean[] leftLaneHit = new boolean[10];
    boolean[] obstacleSeen = new boolean[10];
     
    String message = "";
    int[] obstacleXs;         // upcoming turns; 1 and 2 pick the arrow's direction

    // --- Images / sprites
    Image carImage;
    Image backgroundImage;
    Image bannerImage;
    Image arrowTurn;          // turn arrow
    Image goImage;            // start countdown image 0
    Image introImage2;        // start countdown image 1
    Image introImage3;        // start countdown image 2
    Image introImage4;        // start countdown image 3
    Image nitroBar;           // nitro meter sprite
    Image arrowImage;         // arrow prompt
    Image distanceGrid;
    Image dustImageA;
    Image glowImageB;
    Image route2;
    Image bonusSprite;
    Image bikeRight0;
    Image finishImage;

    Random random = new Random();

    /**
     * Menu track and pause images are released when the race screen appears, freeing memory for
     * the race. The pause image is loaded again on demand while paused.
     */
    public final void showNotify() {
        if (game.menuScreen.trackImage1 != null) {
            game.menuScreen.trackImage1 = null;
        }
        if (game.menuScreen.trackImage2 != null) {
            game.menuScreen.trackImage2 = null;
        }
        if (game.menuScreen.trackImage3 != null) {
            game.menuScreen.trackImage3 = null;
        }

        if (game.menuScreen.trackImage4 != null) {
            game.menuScreen.trackImage4 = null;
        }

        if (game.menuScreen.trackImage5 != null) {
            game.menuScreen.trackImage5 = null;
        }

        if (game.menuScreen.trackImage6 != null) {
            game.menuScreen.trackImage6 = null;
        }

        if (game.menuScreen.trackImage7 != null) {
            game.menuScreen.trackImage7 = null;
        }

        if (game.menuScreen.trackImage8 != null) {
            game.menuScreen.trackImage8 = null;
        }

        if (game.menuScreen.trackImage9 != null) {
            game.menuScreen.trackImage9 = null;
        }

        if (game.menuScreen.trackImage10 != null) {
            game.menuScreen.trackImage10 = null;
        }

        if (game.menuScreen.trackImage11 != null) {
            game.menuScreen.trackImage11 = null;
        }

        if (game.menuScreen.trackImage12 != null) {
            game.menuScreen.trackImage12 = null;
        }

        if (game.menuScreen.trackImage13 != null) {
            game.menuScreen.trackImage13 = null;
        }

        if (game.menuScreen.trackImage14 != null) {
            game.menuScreen.trackImage14 = null;
        }

        if (game.menuScreen.trackImage15 != null) {
            game.menuScreen.trackImage15 = null;
        }

        if (game.menuScreen.pauseImage != null) {
            game.menuScreen.pauseImage = null;
        }
    }

    // -------------------------
    // paint() - main drawing
    // -------------------------
    public final void paint(Graphics _g) {

        DirectGraphics g = DirectUtils.getDirectGraphics(_g);
        // Every repaint is one game tick: state is updated and drawn in the same call.
        // frameCounter drives all the every-2nd, 4th, 15th and 48th-frame cadences.
        if (paused == false) {
            updateSpeed();
            updateSteering();
            drawBackground(_g);
            frameCounter++;
            if (canSteer && !crashed) {
                lapCount++;
            }

            if (!crashed) {
                updateStage();
            }

            if (canSteer) {
                updateBounce();
            }

            // Shift drawing 32 px to the right
            _g.translate(+32, 0);

            // Left / right detection of car position on screen
            if (gameOver3) { // main playing phase
                // drifting and fuelLow are never both set by this block. Once fuelLow is true, the
                // left test is skipped. While drifting is true, the right test is skipped.
                if (fuelLow == false) {
                    // The open road between the two side regions is 88 + gap pixels wide, shifted
                    // by cameraX2. With gap 0 the car has 88 px between the left region's right
                    // edge and the right region's left edge.
                    drifting = contains(_g, 0, (screenWidth / 2 - carWidth / 2), ((screenWidth / 2) - 44) - (gap / 2) + cameraX2, carWidth);
                    if (drifting) {
                        centerX = screenWidth / 2;
                    }
                }
                if (drifting == false) {
                    // The right region runs from the road's right edge to x = 176 in the shifted
                    // coordinates, so its width shrinks as cameraX2 or gap grows.
                    fuelLow = contains(_g, screenWidth / 2 + 44 + gap / 2 + cameraX2, (screenWidth / 2 - carWidth / 2), 176 - (screenWidth / 2 + 44 + gap / 2 + cameraX2), carWidth);
                    if (fuelLow) {
                        centerX = screenWidth / 2;
                    }
                }
            }

            // Clearing canStart makes this reset run once per contact. Afterwards most movement
            // and spawning run only on even frames.
            if ((drifting || fuelLow) && canStart) {
                canStart = false;
                countdown = 16;
                // reset car offsets (game.blueCar, game.greenCar, game.yellowCar)
                game.blueCar.sideOffset = 0; game.blueCar.bumpOffset = 0;
                game.greenCar.sideOffset = 0; game.greenCar.bumpOffset = 0;
                game.yellowCar.sideOffset = 0; game.yellowCar.bumpOffset = 0;
            }

            // Update altitude histories
            prevAltitude = altitude;

            // These per-frame values start from zero or false on every tick.
            baseOffsetX = 0;
            rivalSpawnTimer = 0;
            braking = false;
            nitroActive = false;

            // advance the bonus counter
            if (canSteer && (canStart || (!canStart && (frameCounter % 2 == 0))) && !boosting) {
                if (bonusCounter >= 38) {
                    bonusCounter = 38;
                    bonusActive2 = true;
                    bonusPending = false;
                } else {
                    if (fastForward) {
                        bonusCounter += 2;
                    } else {
                        bonusCounter++;
                    }
                }
            }

            // move cars of game.blueCar/green/yellow
            if (gameOver3) {
                if (game.blueCar.centerHit || game.blueCar.rightHit) {
                    if ((frameCounter % 2) == 0) {
                        game.blueCar.lanePos--;
                    }
                }
                if (game.greenCar.centerHit || game.greenCar.rightHit) {
                    if ((frameCounter % 4) == 0) {
                        game.greenCar.lanePos--;
                    }
                }
                if (game.yellowCar.centerHit || game.yellowCar.rightHit) {
                    if ((frameCounter % 2) == 0) {
                        game.yellowCar.lanePos--;
                    }
                }
                if (fastForward && canStart) {
                    if ((frameCounter % 2) == 0) {
                        game.blueCar.lanePos--;
                    }
                    if ((frameCounter % 4) == 0) {
                        game.greenCar.lanePos--;
                    }
                    if ((frameCounter % 2) == 0) {
                        game.yellowCar.lanePos--;
                    }
                } else if (!canStart || (crashed && !gameOver2)) {
                    if ((frameCounter % 2) == 0) {
                        game.blueCar.lanePos++;
                    }
                    if ((frameCounter % 2) == 0) {
                        game.greenCar.lanePos++;
                    }
                    if ((frameCounter % 4) == 0) {
                        game.yellowCar.lanePos++;
                    }
                }
            }

            // extraOffset creeps up once every 48 frames (green every 32, yellow every 64) while
            // the car is beyond lane position 12. Between 1 and 11 it follows healthOffset. At
            // exactly 0 or 12 it is left unchanged.
            if (game.blueCar.lanePos > 12 && !canStart && ((frameCounter % 48) == 0)) {
                game.blueCar.extraOffset++;
            } else if (game.blueCar.lanePos > 0 && game.blueCar.lanePos < 12) {
                game.blueCar.extraOffset = healthOffset;
            }

            if (game.greenCar.lanePos > 12 && !canStart && ((frameCounter % 32) == 0)) {
                game.greenCar.extraOffset++;
            } else if (game.greenCar.lanePos > 0 && game.greenCar.lanePos < 12) {
                game.greenCar.extraOffset = healthOffset;
            }

            if (game.yellowCar.lanePos > 12 && !canStart && ((frameCounter % 64) == 0)) {
                game.yellowCar.extraOffset++;
            } else if (game.yellowCar.lanePos > 0 && game.yellowCar.lanePos < 12) {
                game.yellowCar.extraOffset = healthOffset;
            }

            // The road is painted in unshifted coordinates, then the 32 px shift is restored.
            _g.translate(-32, 0);
            paintRoad(_g);
            _g.translate(+32, 0);

            // cars in road and touching 
            if (gameOver3) {
                // Collisions are only tested while the car is in lane index 1 at lane position 0
                // or 1.
                if (game.blueCar.laneIndex == 1 && game.blueCar.lanePos >= 0 && game.blueCar.lanePos < 2) {
                    game.blueCar.checkCollisions(_g);
                }
                if (game.blueCar.visible) {
                    game.blueCar.handleTouch(_g);
                }
                if (game.greenCar.laneIndex == 1 && game.greenCar.lanePos >= 0 && game.greenCar.lanePos < 2) {
                    game.greenCar.checkCollisions(_g);
                }
                if (game.greenCar.visible) {
                    game.greenCar.handleTouch(_g);
                }
                if (game.yellowCar.laneIndex == 1 && game.yellowCar.lanePos >= 0 && game.yellowCar.lanePos < 2) {
                    game.yellowCar.checkCollisions(_g);
                }
                if (game.yellowCar.visible) {
                    game.yellowCar.handleTouch(_g);
                }
            }
            // ---------------------------
            // Level-specific rendering logic
            // ---------------------------
            if (canSteer && (boosting2 == false)) {
                if (hazardTimer == 0 && hazardCooldown == 0 && (exploded == false)) {
                    // The remainder lies between -(randomRange - 1) and randomRange - 1, so abs
                    // gives 0..randomRange - 1. launch fires on 1 or 2, which is 2 chances in
                    // randomRange when randomRange > 2. randomRange must not be zero, or the
                    // remainder throws ArithmeticException. crashTimer keeps this value for the
                    // advancePrimary check further down.
                    crashTimer = Math.abs(random.nextInt() % randomRange);
                    if (crashTimer == 1 || crashTimer == 2) {
                        launch();
                    }
                }
                if (level == 1) {
                    for (int i = 0; i < 10; i++) {
                        // idleTicks grows once for every slot that is not spawned, so it can rise
                        // by up to 10 in one frame. Slots spawn only once it has reached 20.
                        if (cactusXs[i] == 0 && !leftLaneHit[i] && idleTicks >= 20) {
                            spawnSlot(i);
                        } else {
                            idleTicks++;
                        }
                    }

                    if (mainTimer == 0 && !boosterReady) {
                        spawnPrimary();
                    }
                    if (obstacleSpeed == 0 && !gridVisible) {
                        randomLane = Math.abs(random.nextInt() % 2);
                        if (randomLane == 1) {
                            spawnSecondary();
                        }
                    }
                }
                if (level == 2) {
                    if (carFrame == 0 && !carAnimDone) {
                        carStage = Math.abs(random.nextInt() % 2);
                        if (carStage == 1) {
                            spawnTertiary();
                        }
                    }
                    if (bikeFrame == 0 && !bikeAnimDone) {
                        bikeStage = Math.abs(random.nextInt() % 2);
                        if (bikeStage == 1) {
                            spawnQuaternary();
                        }
                    }
                    for (int i = 0; i < 10; i++) {
                        if (cactusDistances[i] == 0 && !obstacleSeen[i] && idleTicks >= 20) {
                            spawnSlotAlt(i);
                        } else {
                            idleTicks++;
                        }
                    }

                }
                if (level == 3) {
                    if (phase2 == 0 && quinaryTimer == 0 && !onTrack) {
                        spawnQuinary();
                    }
                    if (phase2 != 0 && boatFrame == 0 && !boatAnimDone) {
                        spawnSenary();
                    }
                }

                if (boosting == false) {

                    if (crashTimer == 1 || crashTimer == 2) {
                        // Movement runs every frame before contact and at half speed afterwards.
                        if (canStart || (!canStart && frameCounter % 2 == 0)) {
                            advancePrimary();
                        }
                    }

                    if (level == 1) {
                        if (boosting == false) {
                            if (canStart || (!canStart && frameCounter % 2 == 0)) {
                                for (int i = 0; i < 10; i++) {
                                    advanceSlot(i);
                                }
                            }
                        }
                        if (boosting == false) {
                            if (canStart || (!canStart && frameCounter % 2 == 0)) {
                                advanceSecondary();
                            }
                        }
                        if (boosting == false) {
                            if (canStart || (!canStart && frameCounter % 2 == 0)) {
                                advanceRunAnimation();
                            }
                        }

                    }
                    if (level == 2) {
                        if (boosting == false) {
                            if (canStart || (!canStart && frameCounter % 2 == 0)) {
                                advanceCarAnimation();
                            }
                        }
                        if (boosting == false) {
                            if (canStart || (!canStart && frameCounter % 2 == 0)) {
                                advanceBikeAnimation();
                            }
                        }
                        if (boosting == false) {
                            if (canStart || (!canStart && frameCounter % 2 == 0)) {
                                for (int i = 0; i < 10; i++) {
                                    advanceOpponentAnimation(i);
                                }
                            }
                        }
                    }
                    if (level == 3) {
                        if (boosting == false) {
                            if (canStart || (!canStart && frameCounter % 2 == 0)) {
                                advanceTruckAnimation();
                            }
                        }
                        if (boosting == false) {
                            if (canStart || (!canStart && frameCounter % 2 == 0)) {
                                advanceBoatAnimation();
                            }
                        }
                    }
                }
                _g.translate(-32, 0);
                if (!drifting && !fuelLow && !crashed) {
                    updateMessageState(_g);
                }
                _g.translate(+32, 0);

            }
            if (level == 1) {
                if (boosterReady && gridVisible) {
                    // Whichever timer is larger is drawn first, so the other sprite lands on top.
                    // Ties pick 1. If either sprite is hidden, rivalLane keeps its last value.
                    if (mainTimer >= obstacleSpeed) {
                        rivalLane = 1;
                    } else if (obstacleSpeed >= mainTimer) {
                        rivalLane = 2;
                    }
                }
                switch (rivalLane) {
                    case 1:
                        if (gridVisible) {
                            drawRivalCar1(_g);
                        }
                        if (boosterReady) {
                            drawPlayerCar(_g);
                        }
                        break;
                    case 2:
                        if (boosterReady) {
                            drawPlayerCar(_g);
                        }
                        if (gridVisible) {
                            drawRivalCar1(_g);
                        }
                        break;
                }
                for (int i = 0; i < 10; i++) {
                    if (leftLaneHit[i]) {
                        drawOpponent(_g, i);
                    }
                }
            }
            if (level == 2) {
                if (carAnimDone && bikeAnimDone) {
                    // Same layering rule as level 1, with ties giving rivalLane 1.
                    if (carFrame >= bikeFrame) {
                        rivalLane = 1;
                    } else if (bikeFrame >= carFrame) {
                        rivalLane = 2;
                    }
                }
                switch (rivalLane) {
                    case 1:
                        if (bikeAnimDone) {
                            drawRivalCar3(_g);
                        }
                        if (carAnimDone) {
                            drawRivalCar2(_g);
                        }
                        break;
                    case 2:
                        if (carAnimDone) {
                            drawRivalCar2(_g);
                        }
                        if (bikeAnimDone) {
                            drawRivalCar3(_g);
                        }
                        break;
                }
                for (int i = 0; i < 10; i++) {
                    if (obstacleSeen[i]) {
                        drawRivalCarAt(_g, i);
                    }
                }
            }
            if (level == 3) {
                if (onTrack) {
                    drawRivalCar4(_g);
                }
                if (boatAnimDone) {
                    drawRivalCar5(_g);
                }
            }
            if (bonusActive) {
                if (bonusActive2) {
                    if (obstacleXs[bannerFrame] != 0 || game.turnArrow1.frameIndex > 0) {
                        game.turnArrow1.paint(_g);
                    }
                    // Each arrow starts only after the previous one has reached frame 6, which
                    // staggers the four arrows.
                    if ((obstacleXs[bannerFrame] != 0 || game.turnArrow2.frameIndex > 0) && game.turnArrow1.frameIndex >= 6) {
                        game.turnArrow2.paint(_g);
                    }
                    if ((obstacleXs[bannerFrame] != 0 || game.turnArrow3.frameIndex > 0) && game.turnArrow2.frameIndex >= 6) {
                        game.turnArrow3.paint(_g);
                    }
                    if ((obstacleXs[bannerFrame] != 0 || game.turnArrow4.frameIndex > 0) && game.turnArrow3.frameIndex >= 6) {
                        game.turnArrow4.paint(_g);
                    }
                }
            }
            _g.translate(-32, 0);
            
            
            if (phase2 == 0) {
                drawScene(_g, 0, 0);
            }
            _g.translate(+32, 0);
            if (exploded) {
                drawHudIcon(_g);
            }

            drawCarsInOrder(_g, game.blueCar.lanePos, game.greenCar.lanePos, game.yellowCar.lanePos);
            _g.translate(-32, 0);
            if (boosting2 || drifting || fuelLow || game.blueCar.centerHit || game.blueCar.rightHit || game.yellowCar.centerHit || game.yellowCar.rightHit) {
                drawDustCloud(_g);
            }

            if (exploded) {
                drawFinishBanner(_g);
            }

            _g.translate(0, -112);
            drawCar(_g);
            _g.translate(0, +112);

            if (centered || (difficulty == 2)) {
                drawDustCloud(_g);
            }
            if (gameOver3 && (game.blueCar.centerHit || game.blueCar.rightHit || game.yellowCar.centerHit || game.yellowCar.rightHit)) {
                drawGlowEffect(_g);
            }

            // blink 
            if (fastForward && !crashed) {
                drawBlinkSign(_g);
            }

            // Cars are drawn in extraCounter order 1, 2, 3, so a higher counter is painted over a
            // lower one. Only cars at lane positions -2 and -1 are drawn here.
            for (int i = 0; i < 3; i++) {
                if (game.blueCar.extraCounter == (i + 1)) {
                    if (game.blueCar.lanePos >= -2 && game.blueCar.lanePos < 0) {
                        game.blueCar.drawCar(_g);
                    }
                }
                if (game.greenCar.extraCounter == (i + 1)) {
                    if (game.greenCar.lanePos >= -2 && game.greenCar.lanePos < 0) {
                        game.greenCar.drawCar(_g);
                    }
                }
                if (game.yellowCar.extraCounter == (i + 1)) {
                    if (game.yellowCar.lanePos >= -2 && game.yellowCar.lanePos < 0) {
                        game.yellowCar.drawCar(_g);
                    }
                }
            }

            _g.translate(0, -81);
            _g.setClip(0, 0, screenWidth, screenHeight);
            _g.drawImage(backgroundImage, screenWidth / 2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
            _g.translate(0, +112);
            if (messageVisible || fastForward) {
                // Under fastForward the arrow blinks on even frames. With only messageVisible set,
                // it stays steady.
                if ((frameCounter % 2 == 0 && fastForward) || (messageVisible && !fastForward)) {
                    _g.drawImage(arrowImage, 23, 177 + 16, Graphics.TOP | Graphics.LEFT);
                }
                // The clip width 49 - blinkTimer shrinks the nitro bar. blinkTimer 20 shows 29 px,
                // and 49 or more shows nothing.
                _g.setClip(8, 177 - 2, 49 - blinkTimer, 18);
                _g.drawImage(nitroBar, 8, 177 - 2, Graphics.TOP | Graphics.LEFT);
            }

            int xPos = 32;
            _g.setClip(0, -112, screenWidth, screenHeight + 112);
            _g.translate(xPos, -112);             // move right by 32 pixels
            drawNumber(_g, dustCount, 2);
            _g.translate(-xPos, +112); 
            // distance
            _g.setClip(0, -112, screenWidth, screenHeight + 112);
            updateLean();
            _g.translate(xPos, -112);             
            _g.setColor(255, 0, 0);
            _g.drawLine(144, screenHeight - 2, 144 + coinTimer, (screenHeight - 2) + leanY);
            _g.translate(-xPos, 0);
            _g.drawImage(distanceGrid, 0, 0, Graphics.LEFT | Graphics.TOP);
            _g.setColor(255, 255, 255);
            // Draw the top bar
            _g.drawLine(5, 12, 70, 12);   // top bar

            // Draw left and right vertical markers
            _g.drawLine(5, 10, 5, 14);    // left end marker
            _g.drawLine(70, 10, 70, 14);  // right end marker

            // Draw the moving red square
            _g.setColor(255, 0, 0);
            // The bar spans x 5 to 70. A 5 px marker stays on it for healthOffset 0 to 60.
            _g.fillRect(5 + healthOffset, 10, 5, 4); // square on the top bar
            if (!crashed) {
                // The count freezes at its last value once the car has crashed.
                displayedScore = countVisibleCars();
            }
                      
            GameScreen.drawText(_g, "" + displayedScore + "/" + 4, screenWidth - 15, 10, Graphics.TOP | Graphics.LEFT, 0, GameScreen.font);

            _g.setClip(0, 0, screenWidth, screenHeight);
            if (gameOver3 && !crashed) {
                drawNumber(_g, digitTimer, 1);
            }
            // Running out of time is tested before gameOver2 and crashed, so it wins when they
            // hold together. This path adds no time or level bonus.
            if (digitTimer <= 0) {
                endTimer++;
                crashed = true;
                canStart = false;
                boosting = true;
                boosting2 = false;
                fastForward = false;
                // The window of more than 50 and at most 51 lets this hand-off run exactly once,
                // on the 51st frame after the race ends. The score is added and the menu shown a
                // single time, even though paint keeps incrementing endTimer.
                if ((endTimer > 50) && (endTimer <= (50 + 1))) {
                    boosterCharge = (baseBonus + extraBonus);
                    phase += boosterCharge;
                    game.menuScreen.pendingState = "gameover";
                    game.display.setCurrent(game.menuScreen);
                }
            } else if (gameOver2) {
                endTimer++;
                if ((endTimer > 50) && (endTimer <= (50 + 1))) {
                    level++;
                    if (level > 3) {
                        level = 3;
                        game.menuScreen.pendingState = "gameover";
                    } else {
                        game.menuScreen.pendingState = "levelchange";
                    }
                    // topLevel only ever rises and is saved before the level-change bonus is
                    // added.
                    if (HighScoreStore.topLevel <= level) {
                        HighScoreStore.topLevel = level;
                    }
                    HighScoreStore.save();
                    // level has already been incremented here, so the step bonus uses the next
                    // level. For example, finishing level 1 with digitTimer 5 and no base or extra
                    // bonus gives 500 + (3 + 3) * 100 = 1100. After level 3, level is clamped back
                    // to 3, giving (3 + 6) * 100 = 900.
                    boosterCharge = (baseBonus + extraBonus) + (digitTimer * 100) + ((3 + ((level - 1) * 3)) * 100);
                    phase += boosterCharge;
                    game.display.setCurrent(game.menuScreen);

                }
                boosting2 = false;
            } else if (crashed) {
                endTimer++;
                boosting2 = false;
                // After a crash, countdown is raised back to 8 whenever it drops below 2.
                if (countdown < 2) {
                    countdown = 8;
                }
                if ((endTimer > 50) && (endTimer <= (50 + 1))) {
                    boosterCharge = (baseBonus + extraBonus) + (digitTimer * 100);
                    phase += boosterCharge;
                    game.menuScreen.pendingState = "gameover";
                    game.display.setCurrent(game.menuScreen);
                }

            }

            // The look-ahead index bannerFrame + 1 is kept below 23. A value of 1 draws the arrow
            // mirrored, 2 draws it as is, and any other value draws nothing.
            if (descending && bannerFrame + 1 < 23) {
                switch (obstacleXs[bannerFrame + 1]) {
                    case 1:
                        g.drawImage(arrowTurn, screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 2:
                        _g.drawImage(arrowTurn, screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                }
            }

            if (!gameOver3) {
                switch (difficulty) {
                    case 0:
                        _g.drawImage(goImage, screenWidth / 2, screenHeight / 2 - 65, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 1:
                        _g.drawImage(introImage2, screenWidth / 2, screenHeight / 2 - 65, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 2:
                        _g.drawImage(introImage3, screenWidth / 2, screenHeight / 2 - 65, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 3:
                        _g.drawImage(introImage4, screenWidth / 2, screenHeight / 2 - 65, Graphics.TOP | Graphics.HCENTER);
                        break;

                }
                // The countdown image changes every 15 frames. From 3 it takes four steps to go
                // below 0, which starts the race.
                if (frameCounter % 15 == 0) {
                    difficulty--;
                    if (difficulty < 0) {
                        gameOver3 = true;
                        canSteer = true;
                        // The countdown images are dropped once the race starts. Nothing draws
                        // them again because gameOver3 stays true.
                        introImage2 = null; introImage3 = null; introImage4 = null; goImage = null;
                        return;
                    }
                }

            }

        } else {
            // While paused, music is stopped on every repaint and the pause image is loaded at
            // most once. Load errors are ignored, so the pause graphics are simply not drawn if
            // loading fails.
            try {
                game.menuScreen.musicPlayer.stop();
                if (game.menuScreen.pauseImage == null) {
                    game.menuScreen.pauseImage = Image.createImage("/btn2.png");
                }
            } catch (Exception e) {
            }

            if (game.menuScreen.pauseImage != null) {
                _g.drawImage(game.menuScreen.pauseImage, screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                GameScreen.drawText(_g, "PAUSED", screenWidth / 2, screenHeight / 2 + 10, Graphics.TOP | Graphics.LEFT, 0, GameScreen.font);
                _g.setClip(0, 0, screenWidth, screenHeight);
            }
        }

    }

}
