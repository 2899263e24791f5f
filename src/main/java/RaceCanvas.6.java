import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen Nokia canvas that keeps per-tick animation state. Each advance method steps a
 * 0..19 counter that picks one of six images and moves an offset per band of counter values. Each
 * draw method steps its own short frame counter and resets its state when that counter wraps.
 */
public final class RaceCanvas extends FullCanvas implements Runnable {

    RetroRacer_N240_320 game;
    Image[] cactusImages = new Image[10];
    Image[] opponentImages = new Image[10];

    Image activeRoute;
    Image route1;
    Image route2;
    Image route3;
    Image bonusSprite;
    Image route5;
    Image route6;

    Image bikeLeft0;
    Image bikeLeft1;
    Image bikeLeft2;
    Image bikeLeft3;
    Image bikeLeft4;
    Image bikeLeft5;
    Image bikeRight0;
    Image bikeRight1;
    Image bikeRight2;
    Image bikeRight3;
    Image bikeRight4;
    Image bikeRight5;

    Image carLeft0;
    Image carLeft1;
    Image carLeft2;
    Image carLeft3;
    Image carLeft4;
    Image carLeft5;
    Image carRight0;
    Image carRight1;
    Image carRight2;
    Image carRight3;
    Image carRight4;
    Image carRight5;
    Image activeBuilding;

    Image sign2;
    Image sign3;
    Image sign4;
    Image sign5;
    Image sign6;
    Image activeSign;

    Image opponentSprite0;
    Image opponentSprite1;
    Image opponentSprite2;
    Image opponentSprite3;
    Image opponentSprite4;
    Image opponentSprite5;

    Image boatSprite0;
    Image boatSprite1;
    Image boatSprite2;
    Image boatSprite3;
    Image boatSprite4;
    Image boatSprite5;

    Image dustImageA;
    Image dustImageB;
    Image dustImageC;
    Image dustImageD;
    Image dustImageE;
    Image glowImageA;
    Image glowImageB;

    Image quinarySprite;
    Image quinaryIdle;
    Image defaultIcon;

    Image activeMotel;
    Image activeObstacle;
    Image bannerSprite;
    Image overlayImage;
    Image bannerFrameA;
    Image bannerFrameB;
    Image bannerFrameC;
    Image carImage;

    /**
     * Every direction field here is tested with == "left" rather than equals, so it must be
     * assigned from that literal to count as left.
     */
    String launchDirection = "";
    String routeDirection = "";
    String carDirection = "";
    String bikeDirection = "";
    String quinaryDirection = "";
    String boatDirection = "";
    /**
     * These ten-entry arrays are parallel and all share one opponent index, so index must stay
     * within 0..9. Unset direction entries are null, which never equals "left".
     */
    String[] cactusDirection = new String[10];
    String[] rivalDirection = new String[10];

    int screenWidth, screenHeight;
    int countdown, frameCounter, cameraX2, crashTimer, bestTime, launchDistance;
    int mainTimer, blinkTimer, animFrame, displayedScore, difficulty, baseBonus;
    int bannerFrame, centerX, checkpointDist, glowFrame;
    int[] cactusYs = new int[10];
    int[] cactusTypes = new int[10];
    int bikeSpin, obstacleSpeed, randomLane, leftTimer, displayScore, carFrame;
    int carStage, carOffsetX, carStep, bikeFrame, bikeStage, bikeOffsetX, bikeStep;
    int quinaryTimer, quinaryX, crowdOffset, boatFrame, ambientLight, boatStep;
    int carWidth;
    int[] cactusDistances = new int[10];
    int[] coinYs = new int[10];
    int[] coinTypes = new int[10];

    boolean canStart, drifting, fuelLow, boosting2, fastForward, bannerShown;
    boolean messageVisible, exploded, gridVisible, carAnimDone, bikeAnimDone;
    boolean onTrack, boatAnimDone, centered;
    boolean[] obstacleSeen = new boolean[10];

    public final void advanceRunAnimation() {
        // the frame counter steps twice per tick when fast-forwarding, every other tick while boosting2 is set
        if (obstacleSpeed >= 20) {
            obstacleSpeed = 0;
            leftTimer = 0;
            displayScore = 0;
            gridVisible = false;
            activeRoute = route1;
            randomLane = 3;
        } else if (fastForward && !boosting2) {
            obstacleSpeed += 2;
        } else if (boosting2) {
            if (boosting2 && frameCounter % 2 == 0) {
                obstacleSpeed++;
            }
        } else {
            obstacleSpeed++;
        }
        // A 2-step from 18 or 19 gives 20 or 21, which match no case. On that tick nothing moves
        // and the image stays as it was, and the reset above runs on the next call.
        switch (obstacleSpeed) {
            case 0:
            case 1:
            case 2: {
                activeRoute = route1;
                // routeDirection is compared by reference, so only a value assigned from the
                // interned literal "left" turns this way. An equal string built at runtime, or any
                // other value, takes the else branch.
                if (routeDirection == "left") {
                    leftTimer -= 2;
                } else {
                    leftTimer += 2;
                }
                displayScore += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                activeRoute = route2;
                if (routeDirection == "left") {
                    leftTimer -= 3;
                } else {
                    leftTimer += 3;
                }
                displayScore += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                activeRoute = route3;
                if (routeDirection == "left") {
                    leftTimer -= 4;
                } else {
                    leftTimer += 4;
                }
                displayScore += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                activeRoute = bonusSprite;
                if (routeDirection == "left") {
                    leftTimer -= 5;
                } else {
                    leftTimer += 5;
                }
                displayScore += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                activeRoute = route5;
                if (routeDirection == "left") {
                    leftTimer -= 6;
                } else {
                    leftTimer += 6;
                }
                displayScore += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                activeRoute = route6;
                if (routeDirection == "left") {
                    leftTimer -= 7;
                } else {
                    leftTimer += 7;
                }
                displayScore += 7;
                break;
            }
        }
    }

    /**
     * This follows the same 20-step counter as advanceRunAnimation. carFrame picks one of six left
     * or right images, and carOffsetX and carStep grow by the same per-band amounts, 94 and 102
     * per pass at one step per tick.
     */
    public final void advanceCarAnimation() {
        // activeBuilding is set to carLeft0 even when carDirection is right. The case-0 branch
        // below overwrites it in the same call, so the reset value never reaches a frame.
        if (carFrame >= 20) {
            carFrame = 0;
            carOffsetX = 0;
            carStep = 0;
            carAnimDone = false;
            activeBuilding = carLeft0;
            carStage = 3;
        } else if (fastForward && !boosting2) {
            carFrame += 2;
        } else if (boosting2) {
            if (boosting2 && frameCounter % 2 == 0) {
                carFrame++;
            }
        } else {
            carFrame++;
        }
        switch (carFrame) {
            case 0:
            case 1:
            case 2: {
                if (carDirection == "left") {
                    carOffsetX -= 2;
                    activeBuilding = carLeft0;
                } else {
                    carOffsetX += 2;
                    activeBuilding = carRight0;
                }
                carStep += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                if (carDirection == "left") {
                    carOffsetX -= 3;
                    activeBuilding = carLeft1;
                } else {
                    carOffsetX += 3;
                    activeBuilding = carRight1;
                }
                carStep += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                if (carDirection == "left") {
                    carOffsetX -= 4;
                    activeBuilding = carLeft2;
                } else {
                    carOffsetX += 4;
                    activeBuilding = carRight2;
                }
                carStep += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                if (carDirection == "left") {
                    carOffsetX -= 5;
                    activeBuilding = carLeft3;
                } else {
                    carOffsetX += 5;
                    activeBuilding = carRight3;
                }
                carStep += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                if (carDirection == "left") {
                    carOffsetX -= 6;
                    activeBuilding = carLeft4;
                } else {
                    carOffsetX += 6;
                    activeBuilding = carRight4;
                }
                carStep += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                if (carDirection == "left") {
                    carOffsetX -= 7;
                    activeBuilding = carLeft5;
                } else {
                    carOffsetX += 7;
                    activeBuilding = carRight5;
                }
                carStep += 7;
                break;
            }
        }
    }

    /**
     * This follows the same 20-step pattern as advanceCarAnimation, driven by bikeFrame and moving
     * bikeOffsetX and bikeStep.
     */
    public final void advanceBikeAnimation() {
        if (bikeFrame >= 20) {
            bikeFrame = 0;
            bikeOffsetX = 0;
            bikeStep = 0;
            bikeAnimDone = false;
            // The bikeLeft0 reset image is replaced by case 0 in the same call when bikeDirection
            // is not "left".
            activeMotel = bikeLeft0;
            bikeStage = 3;
        } else if (fastForward && !boosting2) {
            bikeFrame += 2;
        } else if (boosting2) {
            if (boosting2 && frameCounter % 2 == 0) {
                bikeFrame++;
            }
        } else {
            bikeFrame++;
        }
        switch (bikeFrame) {
            case 0:
            case 1:
            case 2: {
                if (bikeDirection == "left") {
                    bikeOffsetX -= 2;
                    activeMotel = bikeLeft0;
                } else {
                    bikeOffsetX += 2;
                    activeMotel = bikeRight0;
                }
                bikeStep += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                if (bikeDirection == "left") {
                    bikeOffsetX -= 3;
                    activeMotel = bikeLeft1;
                } else {
                    bikeOffsetX += 3;
                    activeMotel = bikeRight1;
                }
                bikeStep += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                if (bikeDirection == "left") {
                    bikeOffsetX -= 4;
                    activeMotel = bikeLeft2;
                } else {
                    bikeOffsetX += 4;
                    activeMotel = bikeRight2;
                }
                bikeStep += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                if (bikeDirection == "left") {
                    bikeOffsetX -= 5;
                    activeMotel = bikeLeft3;
                } else {
                    bikeOffsetX += 5;
                    activeMotel = bikeRight3;
                }
                bikeStep += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                if (bikeDirection == "left") {
                    bikeOffsetX -= 6;
                    activeMotel = bikeLeft4;
                } else {
                    bikeOffsetX += 6;
                    activeMotel = bikeRight4;
                }
                bikeStep += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                if (bikeDirection == "left") {
                    bikeOffsetX -= 7;
                    activeMotel = bikeLeft5;
                } else {
                    bikeOffsetX += 7;
                    activeMotel = bikeRight5;
                }
                bikeStep += 7;
                break;
            }
        }
    }

    /**
     * Each opponent keeps its own counter in cactusDistances[index], so opponents can sit at
     * different points of the cycle. index must be 0..9.
     */
    public final void advanceOpponentAnimation(int index) {
        if (cactusDistances[index] >= 20) {
            cactusDistances[index] = 0;
            coinYs[index] = 0;
            coinTypes[index] = 0;
            obstacleSeen[index] = false;
            opponentImages[index] = opponentSprite0;
        } else if (fastForward && !boosting2) {
            cactusDistances[index] += 2;
        } else if (boosting2) {
            if (boosting2 && frameCounter % 2 == 0) {
                cactusDistances[index]++;
            }
        } else {
            cactusDistances[index]++;
        }
        switch (cactusDistances[index]) {
            case 0:
            case 1:
            case 2: {
                opponentImages[index] = opponentSprite0;
                if (rivalDirection[index] == "left") {
                    coinYs[index] -= 2;
                } else {
                    coinYs[index] += 2;
                }
                coinTypes[index] += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                opponentImages[index] = opponentSprite1;
                if (rivalDirection[index] == "left") {
                    coinYs[index] -= 3;
                } else {
                    coinYs[index] += 3;
                }
                coinTypes[index] += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                opponentImages[index] = opponentSprite2;
                if (rivalDirection[index] == "left") {
                    coinYs[index] -= 4;
                } else {
                    coinYs[index] += 4;
                }
                coinTypes[index] += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                opponentImages[index] = opponentSprite3;
                if (rivalDirection[index] == "left") {
                    coinYs[index] -= 5;
                } else {
                    coinYs[index] += 5;
                }
                coinTypes[index] += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                opponentImages[index] = opponentSprite4;
                if (rivalDirection[index] == "left") {
                    coinYs[index] -= 6;
                } else {
                    coinYs[index] += 6;
                }
                coinTypes[index] += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                opponentImages[index] = opponentSprite5;
                if (rivalDirection[index] == "left") {
                    coinYs[index] -= 7;
                } else {
                    coinYs[index] += 7;
                }
                coinTypes[index] += 7;
                break;
            }
        }
    }

    /**
     * This follows the same 20-step pattern. The image order is quinaryIdle, then sign2 through
     * sign6.
     */
    public final void advanceTruckAnimation() {
        if (quinaryTimer >= 20) {
            quinaryTimer = 0;
            quinaryX = 0;
            crowdOffset = 0;
            onTrack = false;
            quinarySprite = quinaryIdle;
        } else if (fastForward && !boosting2) {
            quinaryTimer += 2;
        } else if (boosting2) {
            if (boosting2 && frameCounter % 2 == 0) {
                quinaryTimer++;
            }
        } else {
            quinaryTimer++;
        }
        switch (quinaryTimer) {
            case 0:
            case 1:
            case 2: {
                quinarySprite = quinaryIdle;
                if (quinaryDirection == "left") {
                    quinaryX -= 2;
                } else {
                    quinaryX += 2;
                }
                crowdOffset += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                quinarySprite = sign2;
                if (quinaryDirection == "left") {
                    quinaryX -= 3;
                } else {
                    quinaryX += 3;
                }
                crowdOffset += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                quinarySprite = sign3;
                if (quinaryDirection == "left") {
                    quinaryX -= 4;
                } else {
                    quinaryX += 4;
                }
                crowdOffset += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                quinarySprite = sign4;
                if (quinaryDirection == "left") {
                    quinaryX -= 5;
                } else {
                    quinaryX += 5;
                }
                crowdOffset += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                quinarySprite = sign5;
                if (quinaryDirection == "left") {
                    quinaryX -= 6;
                } else {
                    quinaryX += 6;
                }
                crowdOffset += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                quinarySprite = sign6;
                if (quinaryDirection == "left") {
                    quinaryX -= 7;
                } else {
                    quinaryX += 7;
                }
                crowdOffset += 7;
                break;
            }
        }
    }

    /**
     * This follows the same 20-step pattern, with boatSprite0..5 as the images and ambientLight
     * and boatStep as the moving values.
     */
    public final void advanceBoatAnimation() {
        if (boatFrame >= 20) {
            boatFrame = 0;
            ambientLight = 0;
            boatStep = 0;
            boatAnimDone = false;
            activeSign = boatSprite0;
        } else if (fastForward && !boosting2) {
            boatFrame += 2;
        } else if (boosting2) {
            if (boosting2 && frameCounter % 2 == 0) {
                boatFrame++;
            }
        } else {
            boatFrame++;
        }
        switch (boatFrame) {
            case 0:
            case 1:
            case 2: {
                activeSign = boatSprite0;
                if (boatDirection == "left") {
                    ambientLight -= 2;
                } else {
                    ambientLight += 2;
                }
                boatStep += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                activeSign = boatSprite1;
                if (boatDirection == "left") {
                    ambientLight -= 3;
                } else {
                    ambientLight += 3;
                }
                boatStep += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                activeSign = boatSprite2;
                if (boatDirection == "left") {
                    ambientLight -= 4;
                } else {
                    ambientLight += 4;
                }
                boatStep += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                activeSign = boatSprite3;
                if (boatDirection == "left") {
                    ambientLight -= 5;
                } else {
                    ambientLight += 5;
                }
                boatStep += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                activeSign = boatSprite4;
                if (boatDirection == "left") {
                    ambientLight -= 6;
                } else {
                    ambientLight += 6;
                }
                boatStep += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                activeSign = boatSprite5;
                if (boatDirection == "left") {
                    ambientLight -= 7;
                } else {
                    ambientLight += 7;
                }
                boatStep += 7;
                break;
            }
        }
    }

    public final void updateMessageState(Graphics graphics) {
        switch (crashTimer) {
            case 1: {
                if (mainTimer == 15) {
                    if (!boosting2 && launchDirection == "left") {
                        // The x argument is the left edge of a carWidth-wide span centred on the
                        // screen. The probe x sits 32 px right of where drawHudIcon draws
                        // activeObstacle. The test runs only on the tick where mainTimer equals
                        // 15.
                        boosting2 = overlaps(graphics, screenWidth / 2 - carWidth / 2, carWidth, bestTime + cameraX2 + 32, 30);
                        if (boosting2) {
                            // With screenWidth 240 and carWidth 40 this gives 105 for left and 135
                            // for right, 5 px inside the car's left or right edge. centerX is the
                            // anchor for the dust and glow drawing.
                            centerX = screenWidth / 2 - carWidth / 2 + 5;
                        }
                    }
                    if (!boosting2 && launchDirection == "right") {
                        boosting2 = overlaps(graphics, screenWidth / 2 - carWidth / 2, carWidth, bestTime + cameraX2 + 32, 30);
                        if (boosting2) {
                            centerX = screenWidth / 2 + carWidth / 2 - 5;
                        }
                    }
                }
                // This block runs on every call while boosting2 stays set, not only on the hit
                // tick, so countdown stays 32 and the three cars' offsets stay 0. Setting
                // mainTimer to 16 keeps the == 15 test from running again.
                if (boosting2) {
                    countdown = 32;
                    canStart = false;
                    game.blueCar.driftOffset = 0;
                    game.blueCar.bumpOffset = 0;
                    game.greenCar.driftOffset = 0;
                    game.greenCar.bumpOffset = 0;
                    game.yellowCar.driftOffset = 0;
                    game.yellowCar.bumpOffset = 0;
                    mainTimer = 16;
                }
                break;
            }
            case 2: {
                // The test window is mainTimer 15..18 with a 15-high box instead of 30.
                // bannerShown latches, so the 100 bonus is added at most once until
                // drawFinishBanner clears the flag.
                if (mainTimer >= 15 && mainTimer < 19 && !bannerShown) {
                    bannerShown = overlaps(graphics, screenWidth / 2 - carWidth / 2, carWidth, bestTime + cameraX2 + 32, 15);
                    if (bannerShown) {
                        baseBonus += 100;
                    }
                }
                // This runs every call while the banner is up, so blinkTimer stays 0 for the whole
                // banner.
                if (bannerShown) {
                    messageVisible = true;
                    blinkTimer = 0;
                }
                break;
            }
        }
    }

    /**
     * Anchor 20 is Graphics.TOP | LEFT. Both icons share the position bestTime + cameraX2, 114 +
     * launchDistance, which is the spot the hit tests above probe from.
     */
    public final void drawHudIcon(Graphics graphics) {
        switch (crashTimer) {
            case 1: {
                graphics.drawImage(activeObstacle, bestTime + cameraX2, 114 + launchDistance, 20);
                break;
            }
            case 2: {
                // In state 2 the car image disappears as soon as the banner latches.
                if (!bannerShown) {
                    graphics.drawImage(carImage, bestTime + cameraX2, 114 + launchDistance, 20);
                    break;
                }
                break;
            }
        }
    }

    /**
     * There are 18 frames, 0..17, playing A B C C B A three times. Frame 17 is drawn and then
     * everything resets in the same call.
     */
    public final void drawFinishBanner(Graphics graphics) {
        if (crashTimer == 2 && bannerShown) {
            switch (bannerFrame) {

                case 0:
                case 5:
                case 6:
                case 11:
                case 12:
                case 17:
                    // Anchor 17 is Graphics.TOP | HCENTER. The top edge comes from bannerSprite's
                    // height, not the frame drawn, so bannerSprite must be loaded. With
                    // screenHeight 320 and a height of 40 the top is 235.
                    graphics.drawImage(bannerFrameA, screenWidth / 2, screenHeight - bannerSprite.getHeight() - 45, 17);
                    break;

                case 1:
                case 4:
                case 7:
                case 10:
                case 13:
                case 16:
                    graphics.drawImage(bannerFrameB, screenWidth / 2, screenHeight - bannerSprite.getHeight() - 45, 17);
                    break;

                case 2:
                case 3:
                case 8:
                case 9:
                case 14:
                case 15:
                    graphics.drawImage(bannerFrameC, screenWidth / 2, screenHeight - bannerSprite.getHeight() - 45, 17);
                    break;
            }

            bannerFrame++;
            // The reset returns mainTimer, bestTime and launchDistance to 0 and activeObstacle to
            // defaultIcon. Another banner needs updateMessageState to set bannerShown again.
            if (bannerFrame > 17) {
                bannerFrame = 0;
                bannerShown = false;
                exploded = false;
                mainTimer = 0;
                bestTime = 0;
                launchDistance = 0;
                activeObstacle = defaultIcon;
                animFrame = 0;
            }
        }
    }

    /**
     * This is a 10-tick cycle in which each of five images shows for two ticks, centred on centerX
     * at y 165. A checkpointDist already above 9 draws nothing and resets on that call.
     */
    public final void drawDustCloud(Graphics graphics) {
        switch (checkpointDist) {

            case 0:
            case 1:
                graphics.drawImage(dustImageA, centerX, 165, 17);
                // Two extra puffs go 10 px either side and 5 px lower while any of these
                // conditions holds at draw time.
                if (centered || drifting || fuelLow || difficulty == 2) {
                    graphics.drawImage(dustImageA, centerX - 10, 170, 17);
                    graphics.drawImage(dustImageA, centerX + 10, 170, 17);
                }
                break;

            case 2:
            case 3:
                graphics.drawImage(dustImageB, centerX, 165, 17);
                if (centered || drifting || fuelLow || difficulty == 2) {
                    graphics.drawImage(dustImageB, centerX - 10, 170, 17);
                    graphics.drawImage(dustImageB, centerX + 10, 170, 17);
                }
                break;

            case 4:
            case 5:
                graphics.drawImage(dustImageC, centerX, 165, 17);
                if (centered || drifting || fuelLow || difficulty == 2) {
                    graphics.drawImage(dustImageC, centerX - 10, 170, 17);
                    graphics.drawImage(dustImageC, centerX + 10, 170, 17);
                }
                break;

            case 6:
            case 7:
                graphics.drawImage(dustImageD, centerX, 165, 17);
                if (centered || drifting || fuelLow || difficulty == 2) {
                    graphics.drawImage(dustImageD, centerX - 10, 170, 17);
                    graphics.drawImage(dustImageD, centerX + 10, 170, 17);
                }
                break;

            case 8:
            case 9:
                graphics.drawImage(dustImageE, centerX, 165, 17);
                if (centered || drifting || fuelLow || difficulty == 2) {
                    graphics.drawImage(dustImageE, centerX - 10, 170, 17);
                    graphics.drawImage(dustImageE, centerX + 10, 170, 17);
                }
                break;
        }

        checkpointDist++;

        // The hit flags on all three cars and centered are cleared only when a full dust cycle
        // ends. Flags set mid-cycle therefore last until tick 9 has drawn.
        if (checkpointDist > 9) {
            checkpointDist = 0;
            centered = false;
            if (game.blueCar.centerHit) {
                game.blueCar.centerHit = false;
            }
            if (game.blueCar.rightHit) {
                game.blueCar.rightHit = false;
            }
            if (game.greenCar.centerHit) {
                game.greenCar.centerHit = false;
            }
            if (game.greenCar.rightHit) {
                game.greenCar.rightHit = false;
            }
            if (game.yellowCar.centerHit) {
                game.yellowCar.centerHit = false;
            }
            if (game.yellowCar.rightHit) {
                game.yellowCar.rightHit = false;
            }
        }
    }

    /**
     * This is a 4-tick cycle that alternates two images every two ticks, centred on centerX at y
     * 160.
     */
    public final void drawGlowEffect(Graphics graphics) {

        switch (glowFrame) {

            case 0:
            case 1:
                graphics.drawImage(glowImageA, centerX, 160, 17);
                break;

            case 2:
            case 3:
                graphics.drawImage(glowImageB, centerX, 160, 17);
                break;
        }

        glowFrame++;
        if (glowFrame > 3) {
            glowFrame = 0;
        }
    }

    public final void drawOpponent(Graphics graphics, int index) {
        // cactusYs shifts x and cactusTypes shifts y, both on top of cameraX2 and 88. On each side
        // odd indices sit 16 px inward from even ones: 1 against 17 on the left, 166 against 150
        // on the right. Anchor 20 is TOP | LEFT.
        if (cactusDirection[index] == "left") {
            if (index % 2 == 0) {
                graphics.drawImage(cactusImages[index], 1 + cactusYs[index] + cameraX2, 88 + cactusTypes[index], 20);
            } else {
                graphics.drawImage(cactusImages[index], 17 + cactusYs[index] + cameraX2, 88 + cactusTypes[index], 20);
            }
        } else if (index % 2 == 0) {
            graphics.drawImage(cactusImages[index], 166 + cactusYs[index] + cameraX2, 88 + cactusTypes[index], 20);
        } else {
            graphics.drawImage(cactusImages[index], 150 + cactusYs[index] + cameraX2, 88 + cactusTypes[index], 20);
        }
    }
}
