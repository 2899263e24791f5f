import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that holds the whole race state. Its run method loads the image set for the
 * current level and the shared images.
 */
public final class RaceCanvas extends FullCanvas implements Runnable{
    RetroRacer_N240_320 game;
    int screenWidth;
    int screenHeight;
    int phase = 0;
    int level;
    int countdown;
    int maxSway;
    int phase2;
    int frameCounter;
    int lane;
    int carX;
    int carY;
    int lapCount;
    int lapCount2;
    int cameraX;
    int cameraX2;
    int backgroundOffset;
    int checkpointTimer;
    int distance;
    int crashTimer;
    int altitude;
    int baseOffsetX;
    int rivalSpawnTimer;
    int bonusCounter;
    int bestTime;
    int launchDistance;
    int mainTimer;
    int obstacleCount;
    int blinkTimer;
    int digitTimer;
    int animFrame;
    int coinTimer;
    int leanY;
    int healthOffset;
    int displayedScore;
    int leanStep;
    int leftBound;
    int roadWidth;
    int rightBound;
    int difficulty;
    int dustCount;
    int endTimer;
    int cornerPhase;
    int randomRange;
    int baseBonus;
    int extraBonus;
    int boosterCharge;
    int bannerX1;
    int bannerX2;
    int laneSpread;
    int laneCenter;
    int bannerFrame;
    int centerX;
    int checkpointDist;
    int glowFrame;
    /**
     * The per-object arrays here and below all have 10 slots and are indexed together, so a new
     * one must have the same length.
     */
    int[] cactusXs = new int[10];
    int[] cactusYs = new int[10];
    int[] cactusTypes = new int[10];
    int speed;
    int bestLap;
    int bikeOffsetY;
    int rivalLane;
    int obstacleSpeed;
    int randomLane;
    int leftTimer;
    int displayScore;
    int brakeTimer;
    int carFrame;
    int carStage;
    int carOffsetX;
    int carStep;
    int bikeFrame;
    int bikeStage;
    int coinFrame;
    int bikeStep;
    int idleTicks;
    int quinaryTimer;
    int quinaryX;
    int crowdOffset;
    int boatFrame;
    int ambientLight;
    int boatStep;
    int carWidth;
    int bounceCounter;
    int[] cactusDistances = new int[10];
    int[] coinYs = new int[10];
    int[] coinTypes = new int[10];
    int[] obstacleXs;
    int[] altitudeLimits;
    /**
     * Each type table pairs index by index with the x table of the same level, and both hold 30
     * entries.
     */
    int[] level1Types = { 
            0, 1, 2, 0, 1, 0, 2, 1, 0, 0, 1, 0, 0, 2, 0, 2, 0, 1, 0, 2, 
            0, 0, 1, 0, 2, 2, 0, 1, 1, 0 };
    int[] level1Xs = { 
            250, 25, 100, 75, 220, 100, 150, 125, 200, 150, 
            125, 125, 100, 250, 75, 175, 125, 150, 100, 75, 
            25, 125, 275, 25, 50, 75, 100, 125, 150, 175 };
    int[] level2Types = { 
            0, 2, 0, 0, 1, 0, 1, 0, 1, 0, 
            1, 0, 2, 0, 2, 0, 2, 0, 2, 0, 
            2, 0, 1, 1, 0, 2, 2, 0, 1, 0 };
    int[] level2Xs = { 
            250, 250, 75, 100, 220, 100, 125, 150, 200, 125, 
            125, 150, 100, 25, 75, 150, 175, 125, 100, 75, 
            25, 125, 275, 175, 200, 225, 250, 275, 25, 50 };
    int[] level3Types = { 
            0, 1, 2, 0, 0, 1, 0, 2, 0, 2, 
            1, 0, 2, 0, 1, 2, 0, 1, 0, 0, 
            0, 2, 1, 1, 0, 2, 2, 0, 1, 0 };
    int[] level3Xs = { 
            250, 100, 25, 220, 75, 150, 100, 200, 125, 125, 
            150, 100, 250, 125, 175, 75, 150, 125, 75, 100, 
            125, 25, 275, 75, 100, 125, 150, 175, 200, 225 };
    /**
     * The race is neither running nor over until the game code sets these flags.
     */
    boolean running = false;
    boolean gameOver = false;
    boolean loaded;
    boolean gameOver3;
    boolean canSteer;
    boolean blink;
    boolean canStart;
    boolean boosting;
    boolean braking;
    boolean turning;
    boolean descending;
    boolean drifting;
    boolean fuelLow;
    boolean bonusActive2;
    boolean boosting2;
    boolean bonusActive;
    boolean fastForward;
    boolean bannerShown;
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
    boolean[] leftLaneHit = new boolean[10];
    boolean[] obstacleSeen = new boolean[10];
    String levelName = "";
    String launchDirection = "";
    String bikeDir = "";
    String rivalDirection1 = "";
    String level2Dir = "";
    String level3Dir = "";
    String level4Dir = "";
    String carDirection = "";
    String[] cactusNames = new String[10];
    String[] rivalPaths = new String[10];
    Image backgroundImage2;
    Image bannerSprite;
    Image userCarImage;
    Image carLeft1;
    Image carLeft2;
    Image carLeft3;
    Image iconImage;
    Image defaultIcon;
    Image obstacle2;
    Image obstacle3;
    Image obstacle4;
    Image carImage;
    Image bannerFrameA;
    Image bannerFrameB;
    Image bannerFrameC;
    Image backgroundImage;
    Image blinkSignImage;
    Image checkpoint1;
    Image checkpoint2;
    Image checkpoint3;
    Image checkpoint4;
    Image checkpoint5;
    Image checkpoint6;
    Image checkpoint7;
    Image checkpoint8;
    Image checkpoint9;
    Image bigDigit0;
    Image bigDigit1;
    Image bigDigit2;
    Image bigDigit3;
    Image bigDigit4;
    Image bigDigit5;
    Image bannerImage;
    Image bigDigit7;
    Image bigDigit8;
    Image bigDigit9;
    Image arrowTurn;
    Image goImage;
    Image introImage2;
    Image introImage3;
    Image introImage4;
    Image smallDigit0;
    Image smallDigit1;
    Image smallDigit2;
    Image smallDigit3;
    Image smallDigit4;
    Image smallDigit5;
    Image smallDigit6;
    Image smallDigit7;
    Image smallDigit8;
    Image smallDigit9;
    Image nitroBar;
    Image arrowImage;
    Image distanceGrid;
    Image dustImageA;
    Image dustImageB;
    Image dustImageC;
    Image dustImageD;
    Image dustImageE;
    Image glowImageA;
    Image glowImageB;
    Image[] cactusImages = new Image[10];
    Image blankImage;
    Image cactus2;
    Image cactus3;
    Image cactus4;
    Image cactus5;
    Image cactus6;
    Image activeRock;
    Image rock1;
    Image primaryStep1;
    Image primaryStep2;
    Image primaryStep3;
    Image primaryStep4;
    Image primaryStep5;
    Image activeRoute;
    Image route1;
    Image route2;
    Image route3;
    Image bonusSprite;
    Image route5;
    Image route6;
    Image activeBuilding;
    Image carLeft0;
    Image carLeft12;
    Image carLeft22;
    Image carLeft32;
    Image carLeft4;
    Image carLeft5;
    Image carRight0;
    Image carRight1;
    Image carRight2;
    Image carRight3;
    Image carRight4;
    Image carRight5;
    Image activeMotel;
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
    Image[] opponentImages = new Image[10];
    Image opponentSprite0;
    Image opponentSprite1;
    Image finishImage;
    Image opponentSprite3;
    Image opponentSprite4;
    Image opponentSprite5;
    Image quinarySprite;
    Image quinaryIdle;
    Image sign2;
    Image sign3;
    Image sign4;
    Image sign5;
    Image sign6;
    Image activeSign;
    Image boatSprite0;
    Image boatSprite1;
    Image boatSprite2;
    Image boatSprite3;
    Image boatSprite4;
    Image boatSprite5;
    Random random = new Random();
    
    /**
     * Sets the starting race state and keeps the owning game object. No image is created until run
     * executes.
     */
    RaceCanvas(RetroRacer_N240_320 g) {
        game = g;
        // The screen size is fixed here rather than read from the canvas. leftBound, rightBound
        // and roadWidth are derived from it, so they change with it.
        screenWidth = 240;
        screenHeight = 320;
        // Both arrays get 30 slots to match the length of every per-level table. Code indexing
        // them from 0 to 29 keeps working before run replaces them.
        obstacleXs = new int[30];
        altitudeLimits = new int[30];
        countdown = 18;
        lane = 1;
        // carX 120 is half of screenWidth 240, which places the car at the horizontal centre.
        carX = 120;
        carY = 70;
        phase2 = 0;
        bounceCounter = 1;
        cameraX2 = -30;
        digitTimer = 30;
        bonusActive2 = true;
        difficulty = 3;
        level = 1;
        randomRange = 20;
        // laneSpread and laneCenter start at the same value, 168.
        laneSpread = 168;
        laneCenter = 168;
        // rightBound is 240 and leftBound is -240, one screen width on each side of 0.
        rightBound = screenWidth;
        leftBound = -screenWidth;
        // roadWidth is leftBound + rightBound = -240 + 240 = 0 with the fixed width. It only
        // differs from 0 if the bounds above are changed.
        roadWidth = leftBound + rightBound;
    }
    
    // Loads the images of the current level, then the shared ones, and marks loading as done.
    public final void run() {
        try {
            if (level == 1) {
                // The background is the one image recreated on every run, replacing the previous
                // level's.
                backgroundImage2 = Image.createImage("/level1/bg.png");
                // Each sprite is created only while its field is null. Running again for another
                // level or a replay therefore reuses images already loaded, and images of levels
                // visited earlier stay referenced.
                if (blankImage == null) {
                    // blankImage holds the first cactus frame.
                    blankImage = Image.createImage("/level1/cactus/1.png");
                }
                if (cactus2 == null) {
                    cactus2 = Image.createImage("/level1/cactus/2.png");
                }
                if (cactus3 == null) {
                    cactus3 = Image.createImage("/level1/cactus/3.png");
                }
                if (cactus4 == null) {
                    cactus4 = Image.createImage("/level1/cactus/4.png");
                }
                if (cactus5 == null) {
                    cactus5 = Image.createImage("/level1/cactus/5.png");
                }
                if (cactus6 == null) {
                    cactus6 = Image.createImage("/level1/cactus/6.png");
                }
                if (rock1 == null) {
                    rock1 = Image.createImage("/level1/rock/1.png");
                }
                if (primaryStep1 == null) {
                    primaryStep1 = Image.createImage("/level1/rock/2.png");
                }
                if (primaryStep2 == null) {
                    primaryStep2 = Image.createImage("/level1/rock/3.png");
                }
                if (primaryStep3 == null) {
                    primaryStep3 = Image.createImage("/level1/rock/4.png");
                }
                if (primaryStep4 == null) {
                    primaryStep4 = Image.createImage("/level1/rock/5.png");
                }
                if (primaryStep5 == null) {
                    primaryStep5 = Image.createImage("/level1/rock/6.png");
                }
                if (route1 == null) {
                    route1 = Image.createImage("/level1/route/1.png");
                }
                if (route2 == null) {
                    route2 = Image.createImage("/level1/route/2.png");
                }
                if (route3 == null) {
                    route3 = Image.createImage("/level1/route/3.png");
                }
                // bonusSprite holds the fourth route frame in the route1 to route6 set.
                if (bonusSprite == null) {
                    bonusSprite = Image.createImage("/level1/route/4.png");
                }
                if (route5 == null) {
                    route5 = Image.createImage("/level1/route/5.png");
                }
                if (route6 == null) {
                    route6 = Image.createImage("/level1/route/6.png");
                }
                // obstacleXs receives this level's 30 type codes (0 to 2) and altitudeLimits its
                // 30 x values (25 to 275). They replace the 30-slot zero arrays from the
                // constructor, which survive only when level is not 1, 2 or 3.
                obstacleXs = level1Types;
                altitudeLimits = level1Xs;
                activeRock = rock1;
                activeRoute = route1;
                // All ten scenery slots start with the first cactus image, one per entry of the
                // 10-slot per-object arrays.
                for (int i1 = 0; i1 < 10; i1++) {
                    cactusImages[i1] = blankImage;
                }
            }
            else if (level == 2) {
                backgroundImage2 = Image.createImage("/level2/bg.png");
                // Building frames are stored in the carLeft and carRight fields, and motel frames
                // in bikeLeft (plain files) and bikeRight (the _f files).
                if (carLeft0 == null) {
                    carLeft0 = Image.createImage("/level2/building/Lbldg1.png");
                }
                if (carLeft12 == null) {
                    carLeft12 = Image.createImage("/level2/building/Lbldg2.png");
                }
                if (carLeft22 == null) {
                    carLeft22 = Image.createImage("/level2/building/Lbldg3.png");
                }
                if (carLeft32 == null) {
                    carLeft32 = Image.createImage("/level2/building/Lbldg4.png");
                }
                if (carLeft4 == null) {
                    carLeft4 = Image.createImage("/level2/building/Lbldg5.png");
                }
                if (carLeft5 == null) {
                    carLeft5 = Image.createImage("/level2/building/Lbldg6.png");
                }
                if (carRight0 == null) {
                    carRight0 = Image.createImage("/level2/building/Rbldg1.png");
                }
                if (carRight1 == null) {
                    carRight1 = Image.createImage("/level2/building/Rbldg2.png");
                }
                if (carRight2 == null) {
                    carRight2 = Image.createImage("/level2/building/Rbldg3.png");
                }
                if (carRight3 == null) {
                    carRight3 = Image.createImage("/level2/building/Rbldg4.png");
                }
                if (carRight4 == null) {
                    carRight4 = Image.createImage("/level2/building/Rbldg5.png");
                }
                if (carRight5 == null) {
                    carRight5 = Image.createImage("/level2/building/Rbldg6.png");
                }
                if (bikeLeft0 == null) {
                    bikeLeft0 = Image.createImage("/level2/motel/1.png");
                }
                if (bikeLeft1 == null) {
                    bikeLeft1 = Image.createImage("/level2/motel/2.png");
                }
                if (bikeLeft2 == null) {
                    bikeLeft2 = Image.createImage("/level2/motel/3.png");
                }
                if (bikeLeft3 == null) {
                    bikeLeft3 = Image.createImage("/level2/motel/4.png");
                }
                if (bikeLeft4 == null) {
                    bikeLeft4 = Image.createImage("/level2/motel/5.png");
                }
                if (bikeLeft5 == null) {
                    bikeLeft5 = Image.createImage("/level2/motel/6.png");
                }
                if (bikeRight0 == null) {
                    bikeRight0 = Image.createImage("/level2/motel/1_f.png");
                }
                if (bikeRight1 == null) {
                    bikeRight1 = Image.createImage("/level2/motel/2_f.png");
                }
                if (bikeRight2 == null) {
                    bikeRight2 = Image.createImage("/level2/motel/3_f.png");
                }
                if (bikeRight3 == null) {
                    bikeRight3 = Image.createImage("/level2/motel/4_f.png");
                }
                if (bikeRight4 == null) {
                    bikeRight4 = Image.createImage("/level2/motel/5_f.png");
                }
                if (bikeRight5 == null) {
                    bikeRight5 = Image.createImage("/level2/motel/6_f.png");
                }
                if (opponentSprite0 == null) {
                    opponentSprite0 = Image.createImage("/level2/palm/1.png");
                }
                if (opponentSprite1 == null) {
                    opponentSprite1 = Image.createImage("/level2/palm/2.png");
                }
                // finishImage holds the third palm frame.
                if (finishImage == null) {
                    finishImage = Image.createImage("/level2/palm/3.png");
                }
                if (opponentSprite3 == null) {
                    opponentSprite3 = Image.createImage("/level2/palm/4.png");
                }
                if (opponentSprite4 == null) {
                    opponentSprite4 = Image.createImage("/level2/palm/5.png");
                }
                if (opponentSprite5 == null) {
                    opponentSprite5 = Image.createImage("/level2/palm/6.png");
                }
                obstacleXs = level2Types;
                altitudeLimits = level2Xs;
                activeBuilding = carLeft0;
                activeMotel = bikeLeft0;
                // All ten slots start with the first palm image.
                for (int i1 = 0; i1 < 10; i1++) {
                    opponentImages[i1] = opponentSprite0;
                }
            }
            else if (level == 3) {
                backgroundImage2 = Image.createImage("/level3/bg.png");
                if (quinaryIdle == null) {
                    // quinaryIdle holds the first sign frame.
                    quinaryIdle = Image.createImage("/level3/sign/1.png");
                }
                if (sign2 == null) {
                    sign2 = Image.createImage("/level3/sign/2.png");
                }
                if (sign3 == null) {
                    sign3 = Image.createImage("/level3/sign/3.png");
                }
                if (sign4 == null) {
                    sign4 = Image.createImage("/level3/sign/4.png");
                }
                if (sign5 == null) {
                    sign5 = Image.createImage("/level3/sign/5.png");
                }
                if (sign6 == null) {
                    sign6 = Image.createImage("/level3/sign/6.png");
                }
                if (boatSprite0 == null) {
                    boatSprite0 = Image.createImage("/level3/sign/gs1.png");
                }
                if (boatSprite1 == null) {
                    boatSprite1 = Image.createImage("/level3/sign/gs2.png");
                }
                if (boatSprite2 == null) {
                    boatSprite2 = Image.createImage("/level3/sign/gs3.png");
                }
                if (boatSprite3 == null) {
                    boatSprite3 = Image.createImage("/level3/sign/gs4.png");
                }
                if (boatSprite4 == null) {
                    boatSprite4 = Image.createImage("/level3/sign/gs5.png");
                }
                if (boatSprite5 == null) {
                    boatSprite5 = Image.createImage("/level3/sign/gs6.png");
                }
                obstacleXs = level3Types;
                altitudeLimits = level3Xs;
                // Level 3 sets only activeSign and fills no per-slot image array.
                activeSign = boatSprite0;
            }
            if (userCarImage == null) {
                userCarImage = Image.createImage("/usercar/c.png");
            }
            if (carLeft1 == null) {
                carLeft1 = Image.createImage("/usercar/l1.png");
            }
            if (carLeft2 == null) {
                carLeft2 = Image.createImage("/usercar/l2.png");
            }
            if (carLeft3 == null) {
                carLeft3 = Image.createImage("/usercar/l3.png");
            }
            if (checkpoint1 == null) {
                checkpoint1 = Image.createImage("/checkpoint/cp1.png");
            }
            if (checkpoint2 == null) {
                checkpoint2 = Image.createImage("/checkpoint/cp2.png");
            }
            if (checkpoint3 == null) {
                checkpoint3 = Image.createImage("/checkpoint/cp3.png");
            }
            if (checkpoint4 == null) {
                checkpoint4 = Image.createImage("/checkpoint/cp4.png");
            }
            if (checkpoint5 == null) {
                checkpoint5 = Image.createImage("/checkpoint/cp5.png");
            }
            if (checkpoint6 == null) {
                checkpoint6 = Image.createImage("/checkpoint/cp6.png");
            }
            if (checkpoint7 == null) {
                checkpoint7 = Image.createImage("/checkpoint/cp7.png");
            }
            if (checkpoint8 == null) {
                checkpoint8 = Image.createImage("/checkpoint/cp8.png");
            }
            if (checkpoint9 == null) {
                checkpoint9 = Image.createImage("/checkpoint/cp9.png");
            }
            if (bigDigit0 == null) {
                bigDigit0 = Image.createImage("/timerdigits/0.png");
            }
            if (bigDigit1 == null) {
                bigDigit1 = Image.createImage("/timerdigits/1.png");
            }
            if (bigDigit2 == null) {
                bigDigit2 = Image.createImage("/timerdigits/2.png");
            }
            if (bigDigit3 == null) {
                bigDigit3 = Image.createImage("/timerdigits/3.png");
            }
            if (bigDigit4 == null) {
                bigDigit4 = Image.createImage("/timerdigits/4.png");
            }
            if (bigDigit5 == null) {
                bigDigit5 = Image.createImage("/timerdigits/5.png");
            }
            // bannerImage holds timer digit 6 within the bigDigit set, so code that picks a digit
            // image by value needs it for 6.
            if (bannerImage == null) {
                bannerImage = Image.createImage("/timerdigits/6.png");
            }
            if (bigDigit7 == null) {
                bigDigit7 = Image.createImage("/timerdigits/7.png");
            }
            if (bigDigit8 == null) {
                bigDigit8 = Image.createImage("/timerdigits/8.png");
            }
            if (bigDigit9 == null) {
                bigDigit9 = Image.createImage("/timerdigits/9.png");
            }
            if (smallDigit0 == null) {
                smallDigit0 = Image.createImage("/speeddigits/0.png");
            }
            if (smallDigit1 == null) {
                smallDigit1 = Image.createImage("/speeddigits/1.png");
            }
            if (smallDigit2 == null) {
                smallDigit2 = Image.createImage("/speeddigits/2.png");
            }
            if (smallDigit3 == null) {
                smallDigit3 = Image.createImage("/speeddigits/3.png");
            }
            if (smallDigit4 == null) {
                smallDigit4 = Image.createImage("/speeddigits/4.png");
            }
            if (smallDigit5 == null) {
                smallDigit5 = Image.createImage("/speeddigits/5.png");
            }
            if (smallDigit6 == null) {
                smallDigit6 = Image.createImage("/speeddigits/6.png");
            }
            if (smallDigit7 == null) {
                smallDigit7 = Image.createImage("/speeddigits/7.png");
            }
            if (smallDigit8 == null) {
                smallDigit8 = Image.createImage("/speeddigits/8.png");
            }
            if (smallDigit9 == null) {
                smallDigit9 = Image.createImage("/speeddigits/9.png");
            }
            if (dustImageA == null) {
                dustImageA = Image.createImage("/smoke1.png");
            }
            if (dustImageB == null) {
                dustImageB = Image.createImage("/smoke2.png");
            }
            if (dustImageC == null) {
                dustImageC = Image.createImage("/smoke3.png");
            }
            if (dustImageD == null) {
                dustImageD = Image.createImage("/smoke4.png");
            }
            if (dustImageE == null) {
                dustImageE = Image.createImage("/smoke5.png");
            }
            if (carImage == null) {
                carImage = Image.createImage("/nitro.png");
            }
            if (nitroBar == null) {
                nitroBar = Image.createImage("/nitrobar.png");
            }
            if (arrowImage == null) {
                arrowImage = Image.createImage("/nitrotext.png");
            }
            if (bannerFrameA == null) {
                bannerFrameA = Image.createImage("/nitroget1.png");
            }
            if (bannerFrameB == null) {
                bannerFrameB = Image.createImage("/nitroget2.png");
            }
            if (bannerFrameC == null) {
                bannerFrameC = Image.createImage("/nitroget3.png");
            }
            if (blinkSignImage == null) {
                blinkSignImage = Image.createImage("/booster.png");
            }
            if (defaultIcon == null) {
                defaultIcon = Image.createImage("/obstacle/1.png");
            }
            if (obstacle2 == null) {
                obstacle2 = Image.createImage("/obstacle/2.png");
            }
            if (obstacle3 == null) {
                obstacle3 = Image.createImage("/obstacle/3.png");
            }
            if (obstacle4 == null) {
                obstacle4 = Image.createImage("/obstacle/4.png");
            }
            if (goImage == null) {
                goImage = Image.createImage("/go.png");
            }
            if (introImage2 == null) {
                introImage2 = Image.createImage("/start1.png");
            }
            if (introImage3 == null) {
                introImage3 = Image.createImage("/start2.png");
            }
            if (introImage4 == null) {
                introImage4 = Image.createImage("/start3.png");
            }
            if (glowImageA == null) {
                glowImageA = Image.createImage("/spark1.png");
            }
            if (glowImageB == null) {
                glowImageB = Image.createImage("/spark2.png");
            }
            if (arrowTurn == null) {
                arrowTurn = Image.createImage("/arrowturn.png");
            }
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/unit.png");
            }
            if (distanceGrid == null) {
                distanceGrid = Image.createImage("/distancegrid.png");
            }
            // bannerSprite refers to the same Image object as userCarImage.
            bannerSprite = userCarImage;
            // carWidth comes from the player car image. If any earlier load threw, this line and
            // the next are skipped, so on a first run carWidth stays 0 and iconImage stays null.
            carWidth = bannerSprite.getWidth();
            // iconImage starts out as the first obstacle image.
            iconImage = defaultIcon;
        }
        catch (Exception ex2) {}
        // loaded is set outside the try, so it becomes true even when a createImage call threw.
        // Every image after the failing one then stays null, and a later run retries only the null
        // ones.
        loaded = true;
    }}
