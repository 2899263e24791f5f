import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RaceCanvas
        extends FullCanvas
        implements Runnable {

    RetroRacer_N240_320 midlet;
    int screenWidth;
    int screenHeight;
    int level;
    int countdown;
    int phase2;
    int frameCounter;
    int lapCount;
    int lapCount2;
    int cameraX;
    int cameraX2;
    int backgroundOffset;
    int checkpointTimer;
    int distance;
    int altitude;
    int bonusCounter;
    int obstacleCount;
    int coinTimer;
    int leanY;
    int healthOffset;
    int displayedScore;
    int leanStep;
    int dustCount;
    int cornerPhase;
    int extraBonus;
    int mode;
    int carWidth;
    int bounceCounter;
    int[] obstacleXs;
    int[] altitudeLimits;
    boolean canSteer;
    boolean blink;
    boolean canStart;
    boolean gameOver;
    boolean descending;
    boolean drifting;
    boolean fuelLow;
    boolean bonusShown;
    boolean bonusActive2;
    boolean bonusActive;
    boolean fastForward;
    boolean bonusPending;
    boolean raceFinished;
    boolean gameOver2;
    boolean running;
    String levelName = "";
    Image backgroundImage2;
    Image bannerSprite;
    Image signImageA;
    Image carLeft1;
    Image carLeft2;
    Image carLeft3;
    Image backgroundImage1;
    Image titleImage;
    Image panelImage;
    Image iconImage;

    // Ranks the three rival cars by the given values and draws them in that order.
    public final void drawRivalCars(Graphics graphics, int blueProgress, int greenProgress, int yellowProgress) {
        // The higher value gets the lower rank number. On ties, yellow ranks ahead of both others
        // and green ahead of blue. With all three equal, yellow is 1, green 2 and blue 3.
        if (blueProgress > greenProgress) {
            if (blueProgress > yellowProgress) {
                this.midlet.blueCar.extraCounter = 1;
                if (greenProgress > yellowProgress) {
                    this.midlet.greenCar.extraCounter = 2;
                    this.midlet.yellowCar.extraCounter = 3;
                } else {
                    this.midlet.greenCar.extraCounter = 3;
                    this.midlet.yellowCar.extraCounter = 2;
                }
            } else {
                this.midlet.yellowCar.extraCounter = 1;
                this.midlet.blueCar.extraCounter = 2;
                this.midlet.greenCar.extraCounter = 3;
            }
        } else if (greenProgress > yellowProgress) {
            this.midlet.greenCar.extraCounter = 1;
            if (blueProgress > yellowProgress) {
                this.midlet.blueCar.extraCounter = 2;
                this.midlet.yellowCar.extraCounter = 3;
            } else {
                this.midlet.blueCar.extraCounter = 3;
                this.midlet.yellowCar.extraCounter = 2;
            }
        } else {
            this.midlet.yellowCar.extraCounter = 1;
            this.midlet.greenCar.extraCounter = 2;
            this.midlet.blueCar.extraCounter = 3;
        }

        // Rank 1 is drawn first and rank 3 last, so lower-ranked cars are painted over higher
        // ones. Each car's rank is unique, so it is drawn at most once, and only while its lanePos
        // is between 0 and 11.
        for (int rank = 0; rank < 3; ++rank) {
            if (this.midlet.blueCar.extraCounter == rank + 1 && this.midlet.blueCar.lanePos >= 0 && this.midlet.blueCar.lanePos < 12) {
                this.midlet.blueCar.drawCar(graphics);
            }

            if (this.midlet.greenCar.extraCounter == rank + 1 && this.midlet.greenCar.lanePos >= 0 && this.midlet.greenCar.lanePos < 12) {
                this.midlet.greenCar.drawCar(graphics);
            }

            if (this.midlet.yellowCar.extraCounter == rank + 1 && this.midlet.yellowCar.lanePos >= 0 && this.midlet.yellowCar.lanePos < 12) {
                this.midlet.yellowCar.drawCar(graphics);
            }
        }
    }

    public final void updateAcceleration() {
        // Once started, each frame adds 7 to lapCount and 8 to obstacleCount (16 on fastForward).
        // blink is off and bounceCounter ticks every 3rd and 6th frame, or every 2nd and 4th frame
        // on fastForward.
        if (this.canStart) {
            if (this.fastForward) {
                if (this.frameCounter % 2 == 0) {
                    this.blink = false;
                } else {
                    this.blink = true;
                }

                if (this.frameCounter % 4 == 0 && !this.bonusActive2) {
                    --this.bounceCounter;
                }

                this.obstacleCount += 16;
            } else {
                if (this.frameCounter % 3 == 0) {
                    this.blink = false;
                } else {
                    this.blink = true;
                }

                if (this.frameCounter % 6 == 0 && !this.bonusActive2) {
                    --this.bounceCounter;
                }

                this.obstacleCount += 8;
            }

            this.lapCount += 7;
        } else if (!this.canStart) {
            // During the start countdown, the lapCount gain rises 1, 2, 3, 4, 5 as countdown
            // passes 16, 8, 4, 2 and 1. The obstacleCount gain doubles on fastForward.
            // bounceCounter only ticks in the stages where blink is on.
            --this.countdown;
            if (this.countdown >= 16) {
                this.blink = true;
                ++this.lapCount;
                if (!this.bonusActive2 && this.frameCounter % 2 == 0) {
                    --this.bounceCounter;
                }

                if (this.fastForward) {
                    this.obstacleCount += 4;
                } else {
                    this.obstacleCount += 2;
                }
            } else if (this.countdown >= 8) {
                this.bonusActive2 = false;
                this.blink = false;
                this.lapCount += 2;
                if (this.fastForward) {
                    this.obstacleCount += 4;
                } else {
                    this.obstacleCount += 2;
                }
            } else if (this.countdown >= 4) {
                this.blink = true;
                this.lapCount += 3;
                if (!this.bonusActive2 && this.frameCounter % 2 == 0) {
                    --this.bounceCounter;
                }

                if (this.fastForward) {
                    this.obstacleCount += 8;
                } else {
                    this.obstacleCount += 4;
                }
            } else if (this.countdown >= 2) {
                this.blink = false;
                this.lapCount += 4;
                if (this.fastForward) {
                    this.obstacleCount += 8;
                } else {
                    this.obstacleCount += 4;
                }
            } else if (this.countdown >= 1) {
                this.blink = true;
                this.lapCount += 5;
                if (!this.bonusActive2 && this.frameCounter % 2 == 0) {
                    --this.bounceCounter;
                }

                if (this.fastForward) {
                    this.obstacleCount += 12;
                } else {
                    this.obstacleCount += 6;
                }
            } else {
                // When countdown drops below 1 the race starts. countdown is parked at 1, and the
                // start frame already gets a 6-unit lapCount gain.
                this.countdown = 1;
                this.canStart = true;
                this.lapCount += 6;
                if (this.fastForward) {
                    this.obstacleCount += 12;
                } else {
                    this.obstacleCount += 6;
                }
            }
        } else if (this.gameOver) {
            if (this.frameCounter % 2 == 0) {
                ++this.countdown;
            }

            if (this.countdown <= 1) {
                this.blink = true;
            } else if (this.countdown <= 2) {
                this.blink = false;
            } else if (this.countdown <= 4) {
                this.blink = true;
            } else if (this.countdown <= 8) {
                this.blink = false;
            } else {
                this.blink = true;
                this.canSteer = false;
            }
        }

        // bounceCounter cycles back to 5 once it drops below 1, so it stays within 1..5 after this
        // call.
        if (this.bounceCounter < 1) {
            this.bounceCounter = 5;
        }

    }

    // Moves leanStep towards its target and looks up the matching offsets.
    public final void updateSpeed() {
        if (this.gameOver) {
            if (this.leanStep > 0) {
                --this.leanStep;
            }
        } else if (this.canSteer) {
            // Targets for leanStep: on boost it climbs to 15, then alternates 15 and 16. Once
            // started it settles on 11 and 12, and before the start on 5 and 6. A value above its
            // target steps down one per frame.
            if (this.fastForward && !this.drifting && !this.fuelLow && !this.bonusActive2) {
                if (this.leanStep < 15) {
                    ++this.leanStep;
                } else if (this.frameCounter % 2 == 0) {
                    this.leanStep = 16;
                } else {
                    this.leanStep = 15;
                }
            } else if (this.canStart) {
                if (this.leanStep < 11) {
                    ++this.leanStep;
                } else if (this.leanStep > 12) {
                    --this.leanStep;
                } else if (this.frameCounter % 2 == 0) {
                    this.leanStep = 12;
                } else {
                    this.leanStep = 11;
                }
            } else if (!this.canStart) {
                if (this.leanStep < 5) {
                    ++this.leanStep;
                } else if (this.leanStep > 6) {
                    --this.leanStep;
                } else if (this.frameCounter % 2 == 0) {
                    this.leanStep = 6;
                } else {
                    this.leanStep = 5;
                }
            }
        }

        // Maps leanStep 0..18 to coinTimer and leanY; any other value leaves both unchanged.
        // coinTimer rises by 3 from -50 at step 0 to -23 at step 9, is 0 at step 10, then rises by
        // 3 from 23. dustCount moves 2 per frame toward ten times the step: at step 6 it climbs
        // until it passes 60, then swings within 2 of it.
        switch (this.leanStep) {
            case 0:
                this.coinTimer = -50;
                this.leanY = 0;
                if (this.dustCount > 0) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount = 0;
                }
                break;
            case 1:
                this.coinTimer = -47;
                this.leanY = -19;
                if (this.dustCount > 10) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 2:
                this.coinTimer = -44;
                this.leanY = -23;
                if (this.dustCount > 20) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 3:
                this.coinTimer = -41;
                this.leanY = -30;
                if (this.dustCount > 30) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 4:
                this.coinTimer = -38;
                this.leanY = -34;
                if (this.dustCount > 40) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 5:
                this.coinTimer = -35;
                this.leanY = -39;
                if (this.dustCount > 50) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 6:
                this.coinTimer = -32;
                this.leanY = -41;
                if (this.dustCount > 60) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 7:
                this.coinTimer = -29;
                this.leanY = -39;
                if (this.dustCount > 70) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 8:
                this.coinTimer = -26;
                this.leanY = -43;
                if (this.dustCount > 80) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 9:
                this.coinTimer = -23;
                this.leanY = -43;
                if (this.dustCount > 90) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 10:
                this.coinTimer = 0;
                this.leanY = -49;
                if (this.dustCount > 100) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 11:
                this.coinTimer = 23;
                this.leanY = -45;
                if (this.dustCount > 110) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 12:
                this.coinTimer = 26;
                this.leanY = -42;
                if (this.dustCount > 120) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 13:
                this.coinTimer = 29;
                this.leanY = -41;
                if (this.dustCount > 130) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 14:
                this.coinTimer = 32;
                this.leanY = -39;
                if (this.dustCount > 140) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 15:
                this.coinTimer = 35;
                this.leanY = -37;
                if (this.dustCount > 150) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 16:
                this.coinTimer = 38;
                this.leanY = -33;
                if (this.dustCount > 160) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 17:
                this.coinTimer = 41;
                this.leanY = -25;
                if (this.dustCount > 170) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
                break;
            case 18:
                this.coinTimer = 44;
                this.leanY = -21;
                if (this.dustCount > 180) {
                    this.dustCount -= 2;
                } else {
                    this.dustCount += 2;
                }
        }

    }

    // Race position: one plus the number of rivals with a positive lane position.
    public final int getPosition() {
        int position = 1;
        if (this.midlet.blueCar.lanePos > 0) {
            ++position;
        }

        if (this.midlet.greenCar.lanePos > 0) {
            ++position;
        }

        if (this.midlet.yellowCar.lanePos > 0) {
            ++position;
        }

        return position;
    }

    public final void updateEngineLevel() {
        // In normal driving, cornerPhase moves one per frame toward 75 and then alternates between
        // 74 and 75. fastForward raises it by 4 up to 100, and bonusActive2 lowers it by 4.
        if (!this.drifting && !this.fuelLow && !this.raceFinished) {
            if (this.bonusActive2) {
                this.cornerPhase -= 4;
                if (this.cornerPhase <= 0) {
                    this.cornerPhase = 10;
                }
            } else if (this.fastForward) {
                this.cornerPhase += 4;
                if (this.cornerPhase >= 100) {
                    this.cornerPhase = 100;
                }
            } else if (this.cornerPhase < 75) {
                ++this.cornerPhase;
            } else {
                --this.cornerPhase;
            }
        } else {
            // Drifting, fuelLow or a finished race drain cornerPhase by 1 per frame. On reaching 0
            // it restarts at 10, so the value passed on is never below 1 on these paths.
            --this.cornerPhase;
            if (this.cornerPhase <= 0) {
                this.cornerPhase = 10;
            }
        }

        this.midlet.menuScreen.updateMeter(this.cornerPhase);
    }

    public final void updateSteering() {

            // Strings are compared by reference, so levelName must be set from these same literals
            // ("", "left" and "right"). An equal string built at run time would match none of the
            // branches, and the camera would then not move at all.
            if (this.levelName == "") {
                if (this.cameraX > 0) {
                    // cameraX recentres toward 0, two steps per frame on fastForward. The values 1
                    // and -1 go straight to 0, so a 2-step never crosses zero.
                    if (this.fastForward && this.cameraX != 1) {
                        this.cameraX -= 2;
                    } else {
                        --this.cameraX;
                    }
                } else if (this.cameraX < 0 && this.cameraX != -1) {
                    if (this.fastForward) {
                        this.cameraX += 2;
                    } else {
                        ++this.cameraX;
                    }
                } else {
                    this.cameraX = 0;
                }
            } else if (this.canSteer) {
                // Steering left, cameraX heads to -6 while checkpointTimer grows by 1 per frame (4
                // on fastForward). Unless drifting, cameraX2 gains more as the timer grows: +1 at
                // 1, +2 at 2, +4 at 3-4, +6 at 5, +8 at 6-7, and above 7 +10 with the timer held
                // at 9. backgroundOffset shifts by 1, up to 120.
                if (this.levelName == "left") {
                    if (this.fastForward) {
                        this.checkpointTimer += 4;
                        this.cameraX -= 2;
                    } else {
                        ++this.checkpointTimer;
                        --this.cameraX;
                    }

                    if (this.cameraX <= -6) {
                        this.cameraX = -6;
                    }

                    if (!this.drifting) {
                        if (this.checkpointTimer <= 1) {
                            ++this.cameraX2;
                        } else if (this.checkpointTimer <= 2) {
                            this.cameraX2 += 2;
                        } else if (this.checkpointTimer <= 4) {
                            this.cameraX2 += 4;
                        } else if (this.checkpointTimer <= 5) {
                            this.cameraX2 += 6;
                        } else if (this.checkpointTimer <= 7) {
                            this.cameraX2 += 8;
                        } else {
                            this.cameraX2 += 10;
                            this.checkpointTimer = 9;
                        }

                        ++this.backgroundOffset;
                        if (this.backgroundOffset >= 120) {
                            this.backgroundOffset = 120;
                        }
                    }
                } else if (this.levelName == "right") {
                    // This mirrors the left case, using distance and fuelLow with the signs
                    // reversed, bounded at 6 and -120.
                    if (this.fastForward) {
                        this.distance += 4;
                        this.cameraX += 2;
                    } else {
                        ++this.distance;
                        ++this.cameraX;
                    }

                    if (this.cameraX >= 6) {
                        this.cameraX = 6;
                    }

                    if (!this.fuelLow) {
                        if (this.distance <= 1) {
                            --this.cameraX2;
                        } else if (this.distance <= 2) {
                            this.cameraX2 -= 2;
                        } else if (this.distance <= 4) {
                            this.cameraX2 -= 4;
                        } else if (this.distance <= 5) {
                            this.cameraX2 -= 6;
                        } else if (this.distance <= 7) {
                            this.cameraX2 -= 8;
                        } else {
                            this.cameraX2 -= 10;
                            this.distance = 9;
                        }

                        --this.backgroundOffset;
                        if (this.backgroundOffset <= -120) {
                            this.backgroundOffset = -120;
                        }
                    }
                }
            }

    }

    public final void drawPlayerCar(Graphics graphics) {
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        // The sprite is picked by the size of cameraX: 1-2, 3-4 and 5-6 give the three lean
        // frames, and 0 the straight one. Values outside -6..6 keep the previous sprite.
        switch (this.cameraX) {
            case -6:
            case -5:
            case 5:
            case 6:
                this.bannerSprite = this.carLeft3;
                break;
            case -4:
            case -3:
            case 3:
            case 4:
                this.bannerSprite = this.carLeft2;
                break;
            case -2:
            case -1:
            case 1:
            case 2:
                this.bannerSprite = this.carLeft1;
                break;
            case 0:
                this.bannerSprite = this.signImageA;
        }

        // Full-screen clip, so a narrower clip left by earlier drawing cannot cut off the car.
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // While bonusActive2 is set, the car is drawn only on even frames, so it flickers.
        if (!this.bonusActive2 || this.bonusActive2 && this.frameCounter % 2 == 0) {
            // Anchor 17 is HCENTER|TOP, so the car is centred horizontally with its bottom 25 px
            // above the screen's bottom. Positive cameraX draws the lean frames mirrored; negative
            // draws them as stored.
            if (this.cameraX >= 0) {
                // 8192 mirrors the sprite horizontally
                directGraphics.drawImage(this.bannerSprite, this.screenWidth / 2, this.screenHeight - this.bannerSprite.getHeight() - 25, 17, 8192);
            } else if (this.cameraX < 0) {
                graphics.drawImage(this.bannerSprite, this.screenWidth / 2, this.screenHeight - this.bannerSprite.getHeight() - 25, 17);
            }
        }

        graphics.setColor(83, 99, 82);
        // Draws a short 2-px streak that travels with obstacleCount and restarts at 20, or at 14
        // when leaning beyond ±4. For cameraX of 1..4 either way, nothing is drawn and
        // obstacleCount is not reset here.
        if (this.cameraX == 0) {
            graphics.drawLine(this.screenWidth / 2, this.screenHeight - 53 + this.obstacleCount, this.screenWidth / 2, this.screenHeight - 55 + this.obstacleCount);
            if (this.obstacleCount >= 20) {
                this.obstacleCount = 0;
            }
        } else if (this.cameraX > 4) {
            graphics.drawLine(this.screenWidth / 2 - this.carWidth / 2 + 10 + this.obstacleCount, this.screenHeight - 28 - this.obstacleCount, this.screenWidth / 2 - this.carWidth / 2 + 12 + this.obstacleCount, this.screenHeight - 30 - this.obstacleCount);
            if (this.obstacleCount >= 14) {
                this.obstacleCount = 0;
            }
        } else if (this.cameraX < -4) {
            graphics.drawLine(this.screenWidth / 2 + this.carWidth / 2 - 10 - this.obstacleCount, this.screenHeight - 28 - this.obstacleCount, this.screenWidth / 2 + this.carWidth / 2 - 12 - this.obstacleCount, this.screenHeight - 30 - this.obstacleCount);
            if (this.obstacleCount >= 14) {
                this.obstacleCount = 0;
            }
        }

    }

    public final void drawBackground(Graphics graphics) {
        // Levels other than 1, 2 and 3 keep whatever colour was already set.
        switch (this.level) {
            case 1:
                graphics.setColor(255, 118, 0);
                break;
            case 2:
                graphics.setColor(207, 238, 255);
                break;
            case 3:
                graphics.setColor(0, 0, 0);
        }

        // The fill starts at y 23 but is screenHeight tall; the part below the screen falls
        // outside the clip.
        graphics.fillRect(0, 23, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.backgroundImage2, this.screenWidth / 2 + this.backgroundOffset, 44, 17);

        // This leaves the origin 81 px down. The caller must translate back, or later drawing will
        // be offset too.
        graphics.translate(0, 81);
    }

    // Advances along the track; every 30 segments the race finishes.
    public final void updateTrack() {

            // This runs once lapCount reaches 10 and then zeroes it, dropping any excess. With
            // lapCount at 14 the extra 4 are lost, so a segment always costs ten or more units
            // however fast lapCount grows.
            if (this.lapCount >= 10) {

                this.lapCount = 0;
                if (this.descending) {
                    if (this.fastForward) {
                        this.altitude -= 20;
                    } else {
                        this.altitude -= 10;
                    }
                } else if (this.fastForward) {
                    this.altitude += 20;
                } else {
                    this.altitude += 10;
                }

                // altitudeLimits is indexed by lapCount2, which runs from 0 to 29, so it needs at
                // least 30 entries. Altitude climbs by 10 (20 on fastForward) per segment until it
                // reaches this limit, then falls back to 0. Each turn, at the top or the bottom,
                // bumps healthOffset and the three rivals' extraOffset.
                if (this.altitude >= this.altitudeLimits[this.lapCount2]) {
                    this.descending = true;
                    ++this.healthOffset;
                    ++this.midlet.blueCar.extraOffset;
                    ++this.midlet.greenCar.extraOffset;
                    ++this.midlet.yellowCar.extraOffset;
                    // An arrow whose 24-frame run has ended is reset and hidden. Resetting the
                    // first arrow sets bonusActive, which lets the other three be reset too.
                    if (this.midlet.turnArrow1.frameIndex >= 24) {
                        this.midlet.turnArrow1.frameIndex = 0;
                        this.midlet.turnArrow1.offsetX = 0;
                        this.midlet.turnArrow1.offsetY = 0;
                        this.midlet.turnArrow1.currentImage = TurnArrow.arrowImage1;
                        this.midlet.turnArrow1.visible = false;
                        this.bonusActive = true;
                    }

                    if (this.bonusActive) {
                        if (this.midlet.turnArrow2.frameIndex >= 24) {
                            this.midlet.turnArrow2.frameIndex = 0;
                            this.midlet.turnArrow2.offsetX = 0;
                            this.midlet.turnArrow2.offsetY = 0;
                            this.midlet.turnArrow2.currentImage = TurnArrow.arrowImage1;
                            this.midlet.turnArrow2.visible = false;
                        }

                        if (this.midlet.turnArrow3.frameIndex >= 24) {
                            this.midlet.turnArrow3.frameIndex = 0;
                            this.midlet.turnArrow3.offsetX = 0;
                            this.midlet.turnArrow3.offsetY = 0;
                            this.midlet.turnArrow3.currentImage = TurnArrow.arrowImage1;
                            this.midlet.turnArrow3.visible = false;
                        }

                        if (this.midlet.turnArrow4.frameIndex >= 24) {
                            this.midlet.turnArrow4.frameIndex = 0;
                            this.midlet.turnArrow4.offsetX = 0;
                            this.midlet.turnArrow4.offsetY = 0;
                            this.midlet.turnArrow4.currentImage = TurnArrow.arrowImage1;
                            this.midlet.turnArrow4.visible = false;
                        }
                    }
                } else if (this.altitude <= 0) {
                    this.descending = false;
                    ++this.healthOffset;
                    ++this.midlet.blueCar.extraOffset;
                    ++this.midlet.greenCar.extraOffset;
                    ++this.midlet.yellowCar.extraOffset;
                    // bonusActive is cleared only once all four arrows have finished their frames.
                    if (this.midlet.turnArrow1.frameIndex >= 24 && this.midlet.turnArrow2.frameIndex >= 24 && this.midlet.turnArrow3.frameIndex >= 24 && this.midlet.turnArrow4.frameIndex >= 24) {
                        this.bonusActive = false;
                    }

                    // Clamped because the last step can overshoot below zero: for example, 5 - 10
                    // gives -5.
                    this.altitude = 0;
                    ++this.lapCount2;
                    // lapCount2 wraps to 0 here, so the obstacleXs lookup below then reads entry
                    // 0. obstacleXs also needs at least 30 entries.
                    if (this.lapCount2 >= 30) {

                        this.lapCount2 = 0;
                        this.healthOffset = 60;
                        this.bonusCounter = 0;
                        this.bonusShown = false;
                        this.bonusPending = true;
                        this.raceFinished = true;
                        if (this.displayedScore == 1) {
                            this.gameOver2 = true;

                        }
                    }

                    // Bonus segments differ by level, and each one adds 500 to extraBonus. The
                    // check comes after the wrap, so segment 0 never qualifies.
                    if (this.level == 1 || this.level == 2) {
                        if (this.lapCount2 == 3 || this.lapCount2 == 8 || this.lapCount2 == 15 || this.lapCount2 == 21 || this.lapCount2 == 25) {
                            this.bonusCounter = 0;
                            this.bonusShown = false;
                            this.bonusPending = false;
                            this.extraBonus += 500;
                        }
                    } else if (this.level == 3) {
                        if (this.lapCount2 == 4 || this.lapCount2 == 10 || this.lapCount2 == 14 || this.lapCount2 == 19 || this.lapCount2 == 26) {
                            this.bonusCounter = 0;
                            this.bonusShown = false;
                            this.bonusPending = false;
                            this.extraBonus += 500;
                        }
                    }

                    this.phase2 = this.obstacleXs[this.lapCount2];
                }
            }

    }

}
