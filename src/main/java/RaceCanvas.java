import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that holds the whole race state. Its run method loads the image set for
 * the current level and the shared images.
 *
 * paint advances the game state and draws it in one pass, including the start countdown, obstacle
 * spawning per level, rival cars and the race-end hand-off to the menu. The road painter draws 88
 * one-pixel rows from y = roadTopY downward. In a curve it also moves the camera, curve offset and
 * sway while painting, so repainting without any other step still changes those fields.
 *
 * Each moving element keeps a stage counter that an advance method steps through 0..19 or 0..20,
 * picking one of six images and moving an offset per band of counter values, and then resets. Each
 * draw method steps its own short frame counter and resets its state when that counter wraps. All
 * per-slot arrays have length 10, so slot indexes must be 0..9.
 */
public final class RaceCanvas extends FullCanvas implements Runnable {
    /**
     * Supplies blueCar, greenCar and yellowCar, whose placeOnRow runs once per road row, so the
     * cars are interleaved with the road in painting order.
     */
    RetroRacer_N240_320 game; // reference to main midlet
    /**
     * Screen width and height
     *
     * The full value is the width of each grey row; half of it is the road's centre. The integer
     * halving drops an odd pixel, so 241 / 2 is 120.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Used as the score compared against the high-score table in checkScore.
     */
    int totalScore = 0;       // accumulated score
    /**
     * Selects the side-strip colour pair. Only 1, 2 and 3 have a pair; any other value leaves the
     * strips in their row's grey, so they match the row.
     */
    int level;
    int accelCountdown;
    /**
     * Set to 14 minus curveHalvings when the curve offset reaches zero. Half of it, rounded
     * down, is how far swayOffset may move from zero before the sway turns.
     */
    int maxSway;
    /**
     * 0 paints the straight road; 1 and 2 paint a curve with curveOffset applied in opposite
     * directions. Any other value paints only grey rows and cars, with no strips, markings,
     * scene or camera drift, though the halving and sway steps still run.
     */
    int curveType;
    int frameCounter;
    /**
     * The curve offset for curve rows. The paint halves it on the triangular rows 0, 1, 3, 6, 10
     * and onward, so rows further down the screen get a smaller share and the upper rows shift the
     * most.
     */
    int curveOffset;
    /**
     * Used as a vertical coordinate: row i of the road is drawn at y = roadTopY + i, for i from 0 to
     * 87.
     */
    int roadTopY;
    int carY;
    int stepProgress;
    int segmentIndex;
    int carLean;
    /**
     * A horizontal shift added to every strip and marking. In a curve with curveType 1 or 2 the paint
     * moves it by 7 each time unless timeUp, and the shown code puts no limit on it.
     */
    int cameraOffsetX;
    int backgroundOffset;
    int leftSteerTicks;
    int rightSteerTicks;
    int roadItemKind;
    int altitude;
    /**
     * An extra horizontal shift used only in curve rows, alongside curveOffset; the straight branch
     * ignores both. It moves by 1 on triangular rows once swayStarted is set.
     */
    int swayOffset;
    /**
     * The count of triangular rows reached while the offset was still being halved: 1 for row 0,
     * up to 13 for row 78, the last triangular row the 88-row loop reaches.
     */
    int curveHalvings;
    int checkpointStage;
    int roadItemX;
    int roadItemY;
    int roadItemStage;
    int streakOffset;
    int nitroUsed;
    int timeLeft;
    int roadItemBand;
    int needleDx;
    int needleDy;
    int raceProgress;         // position of the red marker on the top bar
    int racePosition;
    int speedStep;
    int leftBound;
    /**
     * The road width at row 0. Below that row the left edge moves left by i + i/20 and the right
     * edge moves right by about i, so the road grows about two pixels per row.
     */
    int roadWidth;
    int rightBound;
    int startCountdownStep;   // start countdown step (3..0)
    int speedReadout;
    int endTimer;             // frames since the race ended
    int musicVolume;
    int randomRange;          // used for spawn probabilities
    int nitroBonus;
    int checkpointBonus;
    int levelScore;           // points added at the end of a race
    int boosterX1;
    int boosterX2;
    int boosterY1;
    int boosterY2;
    int bannerFrame;
    int centerX;
    int dustFrame;
    int sparkFrame;
    /**
     * The per-object arrays here and below all have 10 slots and are indexed together, so a new
     * one must have the same length.
     */
    int[] cactusStages = new int[10];
    int[] cactusOffsetXs = new int[10];
    int[] cactusOffsetYs = new int[10];
    int speed;
    int rockOffsetX;
    int rockOffsetY;
    int sceneryDrawOrder;     // which of the two sprites is drawn first
    int routeStage;
    int routeSpawnRoll;       // random helper for spawn patterns
    int routeOffsetX;
    int routeOffsetY;
    int brakeTimer;
    int buildingStage;
    int buildingSpawnRoll;
    int buildingOffsetX;
    int buildingOffsetY;
    int motelStage;
    int motelSpawnRoll;
    int coinFrame;
    int motelOffsetY;
    int idleTicks;
    int signStage;
    int signOffsetX;
    int signOffsetY;
    int gsSignStage;
    int gsSignOffsetX;
    int gsSignOffsetY;
    int carWidth;
    /**
     * The shading phase, expected to be 1 to 5. Each step moves the 140 grey one zone toward row
     * 0, wrapping from the top zone to the bottom one. Other values skip the grey row and leave
     * the strips in the last colour set, which after a marked row is white.
     */
    int shadePhase;
    int[] palmStages = new int[10];
    int[] palmOffsetXs = new int[10];
    int[] palmOffsetYs = new int[10];
    int[] trackCurves;        // upcoming turns; 1 and 2 pick the arrow's direction
    int[] altitudeLimits;
    /**
     * Each curve table pairs index by index with the altitude limit table of the same level, and
     * both hold 30 entries.
     */
    int[] level1Curves = { 
            0, 1, 2, 0, 1, 0, 2, 1, 0, 0, 1, 0, 0, 2, 0, 2, 0, 1, 0, 2, 
            0, 0, 1, 0, 2, 2, 0, 1, 1, 0 };
    int[] level1AltitudeLimits = { 
            250, 25, 100, 75, 220, 100, 150, 125, 200, 150, 
            125, 125, 100, 250, 75, 175, 125, 150, 100, 75, 
            25, 125, 275, 25, 50, 75, 100, 125, 150, 175 };
    int[] level2Curves = { 
            0, 2, 0, 0, 1, 0, 1, 0, 1, 0, 
            1, 0, 2, 0, 2, 0, 2, 0, 2, 0, 
            2, 0, 1, 1, 0, 2, 2, 0, 1, 0 };
    int[] level2AltitudeLimits = { 
            250, 250, 75, 100, 220, 100, 125, 150, 200, 125, 
            125, 150, 100, 25, 75, 150, 175, 125, 100, 75, 
            25, 125, 275, 175, 200, 225, 250, 275, 25, 50 };
    int[] level3Curves = { 
            0, 1, 2, 0, 0, 1, 0, 2, 0, 2, 
            1, 0, 2, 0, 1, 2, 0, 1, 0, 0, 
            0, 2, 1, 1, 0, 2, 2, 0, 1, 0 };
    int[] level3AltitudeLimits = { 
            250, 100, 25, 220, 75, 150, 100, 200, 125, 125, 
            150, 100, 250, 125, 175, 75, 150, 125, 75, 100, 
            125, 25, 275, 75, 100, 125, 150, 175, 200, 225 };
    /**
     * The race is neither running nor over until the game code sets these flags.
     */
    boolean running = false;
    boolean gameOver = false;
    boolean loaded;
    boolean raceStarted;      // set once the start countdown has run out
    boolean canSteer;
    /**
     * Chooses which of the two interleaved band sets carries the white markings. Toggling it swaps
     * marked and unmarked bands, shifting the markings by one band.
     */
    boolean blink;
    boolean atFullSpeed;
    boolean raceFrozen;
    /**
     * Once set, the halving of curveOffset and the updates to curveHalvings stop, and swayOffset steps
     * instead. This paint sets it only when curveOffset is zero and never clears it.
     */
    boolean swayStarted;
    boolean turning;
    boolean descending;       // shows the arrow for the upcoming turn
    boolean offRoadLeft;
    boolean offRoadRight;
    boolean bonusActive2;
    boolean obstacleHit;
    boolean turnArrowsActive;
    boolean usingNitro;
    boolean nitroCollected;
    boolean hasNitro;
    boolean itemLaunched;
    boolean checkpointTimeGiven;
    /**
     * Stops only the 7-pixel camera drift on row 0; halving, sway and all drawing go on.
     */
    boolean timeUp;
    boolean finishedFirst;
    boolean boosterReady;
    boolean routeVisible;
    boolean rockOrBuildingVisible;
    boolean motelVisible;
    boolean signVisible;
    boolean gsSignVisible;
    boolean showLaunchDust;
    boolean[] cactusVisible = new boolean[10];
    boolean[] palmVisible = new boolean[10];
    /**
     * Holds the current steering input: "left", "right" or "".
     */
    String steerDirection = "";
    /**
     * Every direction field here is tested with == "left" rather than equals, so it must be
     * assigned from that literal to count as left.
     */
    String launchDirection = "";
    String rockSide = "";
    String rivalDirection1 = "";
    String level2Dir = "";
    String level3Dir = "";
    String level4Dir = "";
    String buildingSide = "";
    String[] cactusSides = new String[10];
    String[] rivalPaths = new String[10];
    Image levelBackground;
    Image userCarSprite;
    Image userCarImage;
    Image carLeft1;
    Image carLeft2;
    Image carLeft3;
    Image iconImage;
    Image obstacle1;
    Image obstacle2;
    Image obstacle3;
    Image obstacle4;
    Image nitroPickup;
    Image nitroGet1;
    Image nitroGet2;
    Image nitroGet3;
    Image unitPanel;
    Image boosterImage;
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
    Image bigDigit6;
    Image bigDigit7;
    Image bigDigit8;
    Image bigDigit9;
    Image arrowTurn;          // turn arrow
    Image goImage;            // start countdown image 0
    Image start1Image;        // start countdown image 1
    Image start2Image;        // start countdown image 2
    Image start3Image;        // start countdown image 3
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
    Image nitroBar;           // nitro meter sprite
    Image nitroText;          // nitro label beside the bar
    Image distanceGrid;
    Image dustImageA;
    Image dustImageB;
    Image dustImageC;
    Image dustImageD;
    Image dustImageE;
    Image spark1;
    Image spark2;
    Image[] cactusImages = new Image[10];
    Image cactus1;
    Image cactus2;
    Image cactus3;
    Image cactus4;
    Image cactus5;
    Image cactus6;
    Image activeRock;
    Image rock1;
    Image rock2;
    Image rock3;
    Image rock4;
    Image rock5;
    Image rock6;
    Image activeRoute;
    Image route1;
    Image route2;
    Image route3;
    Image route4;
    Image route5;
    Image route6;
    Image activeBuilding;
    Image buildingLeft1;
    Image buildingLeft2;
    Image buildingLeft3;
    Image buildingLeft4;
    Image buildingLeft5;
    Image buildingLeft6;
    Image buildingRight1;
    Image buildingRight2;
    Image buildingRight3;
    Image buildingRight4;
    Image buildingRight5;
    Image buildingRight6;
    Image activeMotel;
    Image motelLeft1;
    Image motelLeft2;
    Image motelLeft3;
    Image motelLeft4;
    Image motelLeft5;
    Image motelLeft6;
    Image motelRight1;
    Image motelRight2;
    Image motelRight3;
    Image motelRight4;
    Image motelRight5;
    Image motelRight6;
    Image[] palmImages = new Image[10];
    Image palm1;
    Image palm2;
    Image palm3;
    Image palm4;
    Image palm5;
    Image palm6;
    Image activeSign;
    Image sign1;
    Image sign2;
    Image sign3;
    Image sign4;
    Image sign5;
    Image sign6;
    Image activeGsSign;
    Image gsSign1;
    Image gsSign2;
    Image gsSign3;
    Image gsSign4;
    Image gsSign5;
    Image gsSign6;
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
        trackCurves = new int[30];
        altitudeLimits = new int[30];
        accelCountdown = 18;
        curveOffset = 1;
        // The first of the 88 road rows is drawn at y = 120.
        roadTopY = 120;
        carY = 70;
        curveType = 0;
        shadePhase = 1;
        cameraOffsetX = -30;
        timeLeft = 30;
        bonusActive2 = true;
        startCountdownStep = 3;
        level = 1;
        randomRange = 20;
        // boosterY1 and boosterY2 start at the same value, 168.
        boosterY1 = 168;
        boosterY2 = 168;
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
                levelBackground = Image.createImage("/level1/bg.png");
                // Each sprite is created only while its field is null. Running again for another
                // level or a replay therefore reuses images already loaded, and images of levels
                // visited earlier stay referenced.
                if (cactus1 == null) {
                    // cactus1 holds the first cactus frame.
                    cactus1 = Image.createImage("/level1/cactus/1.png");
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
                if (rock2 == null) {
                    rock2 = Image.createImage("/level1/rock/2.png");
                }
                if (rock3 == null) {
                    rock3 = Image.createImage("/level1/rock/3.png");
                }
                if (rock4 == null) {
                    rock4 = Image.createImage("/level1/rock/4.png");
                }
                if (rock5 == null) {
                    rock5 = Image.createImage("/level1/rock/5.png");
                }
                if (rock6 == null) {
                    rock6 = Image.createImage("/level1/rock/6.png");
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
                // route4 holds the fourth route frame in the route1 to route6 set.
                if (route4 == null) {
                    route4 = Image.createImage("/level1/route/4.png");
                }
                if (route5 == null) {
                    route5 = Image.createImage("/level1/route/5.png");
                }
                if (route6 == null) {
                    route6 = Image.createImage("/level1/route/6.png");
                }
                // trackCurves receives this level's 30 curve codes (0 to 2) and altitudeLimits its
                // 30 altitude limits (25 to 275). They replace the 30-slot zero arrays from the
                // constructor, which survive only when level is not 1, 2 or 3.
                trackCurves = level1Curves;
                altitudeLimits = level1AltitudeLimits;
                activeRock = rock1;
                activeRoute = route1;
                // All ten scenery slots start with the first cactus image, one per entry of the
                // 10-slot per-object arrays.
                for (int i = 0; i < 10; i++) {
                    cactusImages[i] = cactus1;
                }
            }
            else if (level == 2) {
                levelBackground = Image.createImage("/level2/bg.png");
                // Building frames are stored in the buildingLeft and buildingRight fields, and motel
                // frames in motelLeft (plain files) and motelRight (the _f files).
                if (buildingLeft1 == null) {
                    buildingLeft1 = Image.createImage("/level2/building/Lbldg1.png");
                }
                if (buildingLeft2 == null) {
                    buildingLeft2 = Image.createImage("/level2/building/Lbldg2.png");
                }
                if (buildingLeft3 == null) {
                    buildingLeft3 = Image.createImage("/level2/building/Lbldg3.png");
                }
                if (buildingLeft4 == null) {
                    buildingLeft4 = Image.createImage("/level2/building/Lbldg4.png");
                }
                if (buildingLeft5 == null) {
                    buildingLeft5 = Image.createImage("/level2/building/Lbldg5.png");
                }
                if (buildingLeft6 == null) {
                    buildingLeft6 = Image.createImage("/level2/building/Lbldg6.png");
                }
                if (buildingRight1 == null) {
                    buildingRight1 = Image.createImage("/level2/building/Rbldg1.png");
                }
                if (buildingRight2 == null) {
                    buildingRight2 = Image.createImage("/level2/building/Rbldg2.png");
                }
                if (buildingRight3 == null) {
                    buildingRight3 = Image.createImage("/level2/building/Rbldg3.png");
                }
                if (buildingRight4 == null) {
                    buildingRight4 = Image.createImage("/level2/building/Rbldg4.png");
                }
                if (buildingRight5 == null) {
                    buildingRight5 = Image.createImage("/level2/building/Rbldg5.png");
                }
                if (buildingRight6 == null) {
                    buildingRight6 = Image.createImage("/level2/building/Rbldg6.png");
                }
                if (motelLeft1 == null) {
                    motelLeft1 = Image.createImage("/level2/motel/1.png");
                }
                if (motelLeft2 == null) {
                    motelLeft2 = Image.createImage("/level2/motel/2.png");
                }
                if (motelLeft3 == null) {
                    motelLeft3 = Image.createImage("/level2/motel/3.png");
                }
                if (motelLeft4 == null) {
                    motelLeft4 = Image.createImage("/level2/motel/4.png");
                }
                if (motelLeft5 == null) {
                    motelLeft5 = Image.createImage("/level2/motel/5.png");
                }
                if (motelLeft6 == null) {
                    motelLeft6 = Image.createImage("/level2/motel/6.png");
                }
                if (motelRight1 == null) {
                    motelRight1 = Image.createImage("/level2/motel/1_f.png");
                }
                if (motelRight2 == null) {
                    motelRight2 = Image.createImage("/level2/motel/2_f.png");
                }
                if (motelRight3 == null) {
                    motelRight3 = Image.createImage("/level2/motel/3_f.png");
                }
                if (motelRight4 == null) {
                    motelRight4 = Image.createImage("/level2/motel/4_f.png");
                }
                if (motelRight5 == null) {
                    motelRight5 = Image.createImage("/level2/motel/5_f.png");
                }
                if (motelRight6 == null) {
                    motelRight6 = Image.createImage("/level2/motel/6_f.png");
                }
                if (palm1 == null) {
                    palm1 = Image.createImage("/level2/palm/1.png");
                }
                if (palm2 == null) {
                    palm2 = Image.createImage("/level2/palm/2.png");
                }
                // palm3 holds the third palm frame.
                if (palm3 == null) {
                    palm3 = Image.createImage("/level2/palm/3.png");
                }
                if (palm4 == null) {
                    palm4 = Image.createImage("/level2/palm/4.png");
                }
                if (palm5 == null) {
                    palm5 = Image.createImage("/level2/palm/5.png");
                }
                if (palm6 == null) {
                    palm6 = Image.createImage("/level2/palm/6.png");
                }
                trackCurves = level2Curves;
                altitudeLimits = level2AltitudeLimits;
                activeBuilding = buildingLeft1;
                activeMotel = motelLeft1;
                // All ten slots start with the first palm image.
                for (int i = 0; i < 10; i++) {
                    palmImages[i] = palm1;
                }
            }
            else if (level == 3) {
                levelBackground = Image.createImage("/level3/bg.png");
                if (sign1 == null) {
                    // sign1 holds the first sign frame.
                    sign1 = Image.createImage("/level3/sign/1.png");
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
                if (gsSign1 == null) {
                    gsSign1 = Image.createImage("/level3/sign/gs1.png");
                }
                if (gsSign2 == null) {
                    gsSign2 = Image.createImage("/level3/sign/gs2.png");
                }
                if (gsSign3 == null) {
                    gsSign3 = Image.createImage("/level3/sign/gs3.png");
                }
                if (gsSign4 == null) {
                    gsSign4 = Image.createImage("/level3/sign/gs4.png");
                }
                if (gsSign5 == null) {
                    gsSign5 = Image.createImage("/level3/sign/gs5.png");
                }
                if (gsSign6 == null) {
                    gsSign6 = Image.createImage("/level3/sign/gs6.png");
                }
                trackCurves = level3Curves;
                altitudeLimits = level3AltitudeLimits;
                // Level 3 sets only activeGsSign and fills no per-slot image array.
                activeGsSign = gsSign1;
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
            if (bigDigit6 == null) {
                bigDigit6 = Image.createImage("/timerdigits/6.png");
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
            if (nitroPickup == null) {
                nitroPickup = Image.createImage("/nitro.png");
            }
            if (nitroBar == null) {
                nitroBar = Image.createImage("/nitrobar.png");
            }
            if (nitroText == null) {
                nitroText = Image.createImage("/nitrotext.png");
            }
            if (nitroGet1 == null) {
                nitroGet1 = Image.createImage("/nitroget1.png");
            }
            if (nitroGet2 == null) {
                nitroGet2 = Image.createImage("/nitroget2.png");
            }
            if (nitroGet3 == null) {
                nitroGet3 = Image.createImage("/nitroget3.png");
            }
            if (boosterImage == null) {
                boosterImage = Image.createImage("/booster.png");
            }
            if (obstacle1 == null) {
                obstacle1 = Image.createImage("/obstacle/1.png");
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
            if (start1Image == null) {
                start1Image = Image.createImage("/start1.png");
            }
            if (start2Image == null) {
                start2Image = Image.createImage("/start2.png");
            }
            if (start3Image == null) {
                start3Image = Image.createImage("/start3.png");
            }
            if (spark1 == null) {
                spark1 = Image.createImage("/spark1.png");
            }
            if (spark2 == null) {
                spark2 = Image.createImage("/spark2.png");
            }
            if (arrowTurn == null) {
                arrowTurn = Image.createImage("/arrowturn.png");
            }
            if (unitPanel == null) {
                unitPanel = Image.createImage("/unit.png");
            }
            if (distanceGrid == null) {
                distanceGrid = Image.createImage("/distancegrid.png");
            }
            // userCarSprite refers to the same Image object as userCarImage.
            userCarSprite = userCarImage;
            // carWidth comes from the player car image. If any earlier load threw, this line and
            // the next are skipped, so on a first run carWidth stays 0 and iconImage stays null.
            carWidth = userCarSprite.getWidth();
            // iconImage starts out as the first obstacle image.
            iconImage = obstacle1;
        }
        catch (Exception e) {}
        // loaded is set outside the try, so it becomes true even when a createImage call threw.
        // Every image after the failing one then stays null, and a later run retries only the null
        // ones.
        loaded = true;
    }
    /**
     * Latches the direction of the sway: while it is false swayOffset counts down, and once it is
     * set swayOffset counts up on every later triangular row. This paint never clears it.
     */
    boolean swayReversed;
    boolean paused = false;
    int prevAltitude;
    int gap;
    int hazardTimer;
    int hazardCooldown;
    int lapTimer;
    String message = "";

    /**
     * Menu track and pause images are released when the race screen appears, freeing memory for
     * the race. The pause image is loaded again on demand while paused.
     */
    public final void showNotify() {
        if (game.menuScreen.backgroundImage != null) {
            game.menuScreen.backgroundImage = null;
        }
        if (game.menuScreen.girlRoute66Image != null) {
            game.menuScreen.girlRoute66Image = null;
        }
        if (game.menuScreen.girlMotelImage != null) {
            game.menuScreen.girlMotelImage = null;
        }

        if (game.menuScreen.girlHighwayImage != null) {
            game.menuScreen.girlHighwayImage = null;
        }

        if (game.menuScreen.route66Banner != null) {
            game.menuScreen.route66Banner = null;
        }

        if (game.menuScreen.motel1Image != null) {
            game.menuScreen.motel1Image = null;
        }

        if (game.menuScreen.motel2Image != null) {
            game.menuScreen.motel2Image = null;
        }

        if (game.menuScreen.highway1Image != null) {
            game.menuScreen.highway1Image = null;
        }

        if (game.menuScreen.highway2Image != null) {
            game.menuScreen.highway2Image = null;
        }

        if (game.menuScreen.chooseLevelImage != null) {
            game.menuScreen.chooseLevelImage = null;
        }

        if (game.menuScreen.route66Image != null) {
            game.menuScreen.route66Image = null;
        }

        if (game.menuScreen.motelImage != null) {
            game.menuScreen.motelImage = null;
        }

        if (game.menuScreen.highwayImage != null) {
            game.menuScreen.highwayImage = null;
        }

        if (game.menuScreen.buttonImage != null) {
            game.menuScreen.buttonImage = null;
        }

        if (game.menuScreen.selectedButtonImage != null) {
            game.menuScreen.selectedButtonImage = null;
        }

        if (game.menuScreen.pauseImage != null) {
            game.menuScreen.pauseImage = null;
        }
    }

    public final void paint(Graphics graphics) {

        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        // Every repaint is one game tick: state is updated and drawn in the same call.
        // frameCounter drives all the every-2nd, 4th, 15th and 48th-frame cadences.
        if (paused == false) {
            updateSpeed();
            updateSteering();
            drawBackground(graphics);
            frameCounter++;
            if (canSteer && !timeUp) {
                stepProgress++;
            }

            if (!timeUp) {
                updateStage();
            }

            if (canSteer) {
                scrollRoad();
            }

            // Shift drawing 32 px to the right
            graphics.translate(+32, 0);

            // Left / right detection of car position on screen
            if (raceStarted) { // main playing phase
                // offRoadLeft and offRoadRight are never both set by this block. Once offRoadRight is
                // true, the left test is skipped. While offRoadLeft is true, the right test is skipped.
                if (offRoadRight == false) {
                    // The open road between the two side regions is 88 + gap pixels wide, shifted
                    // by cameraOffsetX. With gap 0 the car has 88 px between the left region's right
                    // edge and the right region's left edge.
                    offRoadLeft = contains(graphics, 0, (screenWidth / 2 - carWidth / 2), ((screenWidth / 2) - 44) - (gap / 2) + cameraOffsetX, carWidth);
                    if (offRoadLeft) {
                        centerX = screenWidth / 2;
                    }
                }
                if (offRoadLeft == false) {
                    // The right region runs from the road's right edge to x = 176 in the shifted
                    // coordinates, so its width shrinks as cameraOffsetX or gap grows.
                    offRoadRight = contains(graphics, screenWidth / 2 + 44 + gap / 2 + cameraOffsetX, (screenWidth / 2 - carWidth / 2), 176 - (screenWidth / 2 + 44 + gap / 2 + cameraOffsetX), carWidth);
                    if (offRoadRight) {
                        centerX = screenWidth / 2;
                    }
                }
            }

            // Clearing atFullSpeed makes this reset run once per contact. Afterwards most movement
            // and spawning run only on even frames.
            if ((offRoadLeft || offRoadRight) && atFullSpeed) {
                atFullSpeed = false;
                accelCountdown = 16;
                // reset car offsets (game.blueCar, game.greenCar, game.yellowCar)
                game.blueCar.sideOffset = 0; game.blueCar.bumpOffset = 0;
                game.greenCar.sideOffset = 0; game.greenCar.bumpOffset = 0;
                game.yellowCar.sideOffset = 0; game.yellowCar.bumpOffset = 0;
            }

            // Update altitude histories
            prevAltitude = altitude;

            // These per-frame values start from zero or false on every tick.
            swayOffset = 0;
            curveHalvings = 0;
            swayStarted = false;
            swayReversed = false;

            // advance the bonus counter
            if (canSteer && (atFullSpeed || (!atFullSpeed && (frameCounter % 2 == 0))) && !raceFrozen) {
                if (checkpointStage >= 38) {
                    checkpointStage = 38;
                    bonusActive2 = true;
                    checkpointTimeGiven = false;
                } else {
                    if (usingNitro) {
                        checkpointStage += 2;
                    } else {
                        checkpointStage++;
                    }
                }
            }

            // move cars of game.blueCar/green/yellow
            if (raceStarted) {
                if (game.blueCar.hitOnPlayerRight || game.blueCar.hitOnPlayerLeft) {
                    if ((frameCounter % 2) == 0) {
                        game.blueCar.distanceAhead--;
                    }
                }
                if (game.greenCar.hitOnPlayerRight || game.greenCar.hitOnPlayerLeft) {
                    if ((frameCounter % 4) == 0) {
                        game.greenCar.distanceAhead--;
                    }
                }
                if (game.yellowCar.hitOnPlayerRight || game.yellowCar.hitOnPlayerLeft) {
                    if ((frameCounter % 2) == 0) {
                        game.yellowCar.distanceAhead--;
                    }
                }
                if (usingNitro && atFullSpeed) {
                    if ((frameCounter % 2) == 0) {
                        game.blueCar.distanceAhead--;
                    }
                    if ((frameCounter % 4) == 0) {
                        game.greenCar.distanceAhead--;
                    }
                    if ((frameCounter % 2) == 0) {
                        game.yellowCar.distanceAhead--;
                    }
                } else if (!atFullSpeed || (timeUp && !finishedFirst)) {
                    if ((frameCounter % 2) == 0) {
                        game.blueCar.distanceAhead++;
                    }
                    if ((frameCounter % 2) == 0) {
                        game.greenCar.distanceAhead++;
                    }
                    if ((frameCounter % 4) == 0) {
                        game.yellowCar.distanceAhead++;
                    }
                }
            }

            // A rival's raceProgress creeps up once every 48 frames (green every 32, yellow every 64) while
            // the car's distanceAhead is beyond 12. Between 1 and 11 it follows the player's. At
            // exactly 0 or 12 it is left unchanged.
            if (game.blueCar.distanceAhead > 12 && !atFullSpeed && ((frameCounter % 48) == 0)) {
                game.blueCar.raceProgress++;
            } else if (game.blueCar.distanceAhead > 0 && game.blueCar.distanceAhead < 12) {
                game.blueCar.raceProgress = raceProgress;
            }

            if (game.greenCar.distanceAhead > 12 && !atFullSpeed && ((frameCounter % 32) == 0)) {
                game.greenCar.raceProgress++;
            } else if (game.greenCar.distanceAhead > 0 && game.greenCar.distanceAhead < 12) {
                game.greenCar.raceProgress = raceProgress;
            }

            if (game.yellowCar.distanceAhead > 12 && !atFullSpeed && ((frameCounter % 64) == 0)) {
                game.yellowCar.raceProgress++;
            } else if (game.yellowCar.distanceAhead > 0 && game.yellowCar.distanceAhead < 12) {
                game.yellowCar.raceProgress = raceProgress;
            }

            // The road is painted in unshifted coordinates, then the 32 px shift is restored.
            graphics.translate(-32, 0);
            paintRoad(graphics);
            graphics.translate(+32, 0);

            // cars in road and touching 
            if (raceStarted) {
                // Collisions are only tested while the car is in depth band 1 with distanceAhead 0
                // or 1.
                if (game.blueCar.depthBand == 1 && game.blueCar.distanceAhead >= 0 && game.blueCar.distanceAhead < 2) {
                    game.blueCar.checkCollisions(graphics);
                }
                if (game.blueCar.visible) {
                    game.blueCar.checkRoadItemHit(graphics);
                }
                if (game.greenCar.depthBand == 1 && game.greenCar.distanceAhead >= 0 && game.greenCar.distanceAhead < 2) {
                    game.greenCar.checkCollisions(graphics);
                }
                if (game.greenCar.visible) {
                    game.greenCar.checkRoadItemHit(graphics);
                }
                if (game.yellowCar.depthBand == 1 && game.yellowCar.distanceAhead >= 0 && game.yellowCar.distanceAhead < 2) {
                    game.yellowCar.checkCollisions(graphics);
                }
                if (game.yellowCar.visible) {
                    game.yellowCar.checkRoadItemHit(graphics);
                }
            }
            if (canSteer && (obstacleHit == false)) {
                if (hazardTimer == 0 && hazardCooldown == 0 && (itemLaunched == false)) {
                    // The remainder lies between -(randomRange - 1) and randomRange - 1, so abs
                    // gives 0..randomRange - 1. launch fires on 1 or 2, which is 2 chances in
                    // randomRange when randomRange > 2. randomRange must not be zero, or the
                    // remainder throws ArithmeticException. roadItemKind keeps this value for the
                    // advanceRoadItem check further down.
                    roadItemKind = Math.abs(random.nextInt() % randomRange);
                    if (roadItemKind == 1 || roadItemKind == 2) {
                        launch();
                    }
                }
                if (level == 1) {
                    for (int i = 0; i < 10; i++) {
                        // idleTicks grows once for every slot that is not spawned, so it can rise
                        // by up to 10 in one frame. Slots spawn only once it has reached 20.
                        if (cactusStages[i] == 0 && !cactusVisible[i] && idleTicks >= 20) {
                            spawnCactus(i);
                        } else {
                            idleTicks++;
                        }
                    }

                    if (rockStage == 0 && !rockOrBuildingVisible) {
                        spawnRock();
                    }
                    if (routeStage == 0 && !routeVisible) {
                        routeSpawnRoll = Math.abs(random.nextInt() % 2);
                        if (routeSpawnRoll == 1) {
                            spawnRouteSign();
                        }
                    }
                }
                if (level == 2) {
                    if (buildingStage == 0 && !rockOrBuildingVisible) {
                        buildingSpawnRoll = Math.abs(random.nextInt() % 2);
                        if (buildingSpawnRoll == 1) {
                            spawnBuilding();
                        }
                    }
                    if (motelStage == 0 && !motelVisible) {
                        motelSpawnRoll = Math.abs(random.nextInt() % 2);
                        if (motelSpawnRoll == 1) {
                            spawnMotel();
                        }
                    }
                    for (int i = 0; i < 10; i++) {
                        if (palmStages[i] == 0 && !palmVisible[i] && idleTicks >= 20) {
                            spawnPalm(i);
                        } else {
                            idleTicks++;
                        }
                    }

                }
                if (level == 3) {
                    if (curveType == 0 && signStage == 0 && !signVisible) {
                        spawnSign();
                    }
                    if (curveType != 0 && gsSignStage == 0 && !gsSignVisible) {
                        spawnGsSign();
                    }
                }

                if (raceFrozen == false) {

                    if (roadItemKind == 1 || roadItemKind == 2) {
                        // Movement runs every frame before contact and at half speed afterwards.
                        if (atFullSpeed || (!atFullSpeed && frameCounter % 2 == 0)) {
                            advanceRoadItem();
                        }
                    }

                    if (level == 1) {
                        if (raceFrozen == false) {
                            if (atFullSpeed || (!atFullSpeed && frameCounter % 2 == 0)) {
                                for (int i = 0; i < 10; i++) {
                                    advanceCactus(i);
                                }
                            }
                        }
                        if (raceFrozen == false) {
                            if (atFullSpeed || (!atFullSpeed && frameCounter % 2 == 0)) {
                                advanceRock();
                            }
                        }
                        if (raceFrozen == false) {
                            if (atFullSpeed || (!atFullSpeed && frameCounter % 2 == 0)) {
                                advanceRouteSign();
                            }
                        }

                    }
                    if (level == 2) {
                        if (raceFrozen == false) {
                            if (atFullSpeed || (!atFullSpeed && frameCounter % 2 == 0)) {
                                advanceBuilding();
                            }
                        }
                        if (raceFrozen == false) {
                            if (atFullSpeed || (!atFullSpeed && frameCounter % 2 == 0)) {
                                advanceMotel();
                            }
                        }
                        if (raceFrozen == false) {
                            if (atFullSpeed || (!atFullSpeed && frameCounter % 2 == 0)) {
                                for (int i = 0; i < 10; i++) {
                                    advancePalm(i);
                                }
                            }
                        }
                    }
                    if (level == 3) {
                        if (raceFrozen == false) {
                            if (atFullSpeed || (!atFullSpeed && frameCounter % 2 == 0)) {
                                advanceSign();
                            }
                        }
                        if (raceFrozen == false) {
                            if (atFullSpeed || (!atFullSpeed && frameCounter % 2 == 0)) {
                                advanceGsSign();
                            }
                        }
                    }
                }
                graphics.translate(-32, 0);
                if (!offRoadLeft && !offRoadRight && !timeUp) {
                    checkRoadItemHit(graphics);
                }
                graphics.translate(+32, 0);

            }
            if (level == 1) {
                if (rockOrBuildingVisible && routeVisible) {
                    // Whichever timer is larger is drawn first, so the other sprite lands on top.
                    // Ties pick 1. If either sprite is hidden, sceneryDrawOrder keeps its last value.
                    if (rockStage >= routeStage) {
                        sceneryDrawOrder = 1;
                    } else if (routeStage >= rockStage) {
                        sceneryDrawOrder = 2;
                    }
                }
                switch (sceneryDrawOrder) {
                    case 1:
                        if (routeVisible) {
                            drawRouteSign(graphics);
                        }
                        if (rockOrBuildingVisible) {
                            drawRock(graphics);
                        }
                        break;
                    case 2:
                        if (rockOrBuildingVisible) {
                            drawRock(graphics);
                        }
                        if (routeVisible) {
                            drawRouteSign(graphics);
                        }
                        break;
                }
                for (int i = 0; i < 10; i++) {
                    if (cactusVisible[i]) {
                        drawCactus(graphics, i);
                    }
                }
            }
            if (level == 2) {
                if (rockOrBuildingVisible && motelVisible) {
                    // Same layering rule as level 1, with ties giving sceneryDrawOrder 1.
                    if (buildingStage >= motelStage) {
                        sceneryDrawOrder = 1;
                    } else if (motelStage >= buildingStage) {
                        sceneryDrawOrder = 2;
                    }
                }
                switch (sceneryDrawOrder) {
                    case 1:
                        if (motelVisible) {
                            drawMotel(graphics);
                        }
                        if (rockOrBuildingVisible) {
                            drawBuilding(graphics);
                        }
                        break;
                    case 2:
                        if (rockOrBuildingVisible) {
                            drawBuilding(graphics);
                        }
                        if (motelVisible) {
                            drawMotel(graphics);
                        }
                        break;
                }
                for (int i = 0; i < 10; i++) {
                    if (palmVisible[i]) {
                        drawPalm(graphics, i);
                    }
                }
            }
            if (level == 3) {
                if (signVisible) {
                    drawSign(graphics);
                }
                if (gsSignVisible) {
                    drawGsSign(graphics);
                }
            }
            if (turnArrowsActive) {
                if (bonusActive2) {
                    if (trackCurves[segmentIndex] != 0 || game.turnArrow1.frameIndex > 0) {
                        game.turnArrow1.paint(graphics);
                    }
                    // Each arrow starts only after the previous one has reached frame 6, which
                    // staggers the four arrows.
                    if ((trackCurves[segmentIndex] != 0 || game.turnArrow2.frameIndex > 0) && game.turnArrow1.frameIndex >= 6) {
                        game.turnArrow2.paint(graphics);
                    }
                    if ((trackCurves[segmentIndex] != 0 || game.turnArrow3.frameIndex > 0) && game.turnArrow2.frameIndex >= 6) {
                        game.turnArrow3.paint(graphics);
                    }
                    if ((trackCurves[segmentIndex] != 0 || game.turnArrow4.frameIndex > 0) && game.turnArrow3.frameIndex >= 6) {
                        game.turnArrow4.paint(graphics);
                    }
                }
            }
            graphics.translate(-32, 0);
            
            
            if (curveType == 0) {
                drawCheckpoint(graphics, 0, 0);
            }
            graphics.translate(+32, 0);
            if (itemLaunched) {
                drawRoadItem(graphics);
            }

            drawCarsInOrder(graphics, game.blueCar.distanceAhead, game.greenCar.distanceAhead, game.yellowCar.distanceAhead);
            graphics.translate(-32, 0);
            if (obstacleHit || offRoadLeft || offRoadRight || game.blueCar.hitOnPlayerRight || game.blueCar.hitOnPlayerLeft || game.yellowCar.hitOnPlayerRight || game.yellowCar.hitOnPlayerLeft) {
                drawDustCloud(graphics);
            }

            if (itemLaunched) {
                drawNitroPickup(graphics);
            }

            graphics.translate(0, -112);
            drawCar(graphics);
            graphics.translate(0, +112);

            if (showLaunchDust || (startCountdownStep == 2)) {
                drawDustCloud(graphics);
            }
            if (raceStarted && (game.blueCar.hitOnPlayerRight || game.blueCar.hitOnPlayerLeft || game.yellowCar.hitOnPlayerRight || game.yellowCar.hitOnPlayerLeft)) {
                drawSparks(graphics);
            }

            if (usingNitro && !timeUp) {
                drawBooster(graphics);
            }

            // Cars are drawn in drawRank order 1, 2, 3, so a higher counter is painted over a
            // lower one. Only cars with distanceAhead -2 or -1 are drawn here.
            for (int i = 0; i < 3; i++) {
                if (game.blueCar.drawRank == (i + 1)) {
                    if (game.blueCar.distanceAhead >= -2 && game.blueCar.distanceAhead < 0) {
                        game.blueCar.drawCar(graphics);
                    }
                }
                if (game.greenCar.drawRank == (i + 1)) {
                    if (game.greenCar.distanceAhead >= -2 && game.greenCar.distanceAhead < 0) {
                        game.greenCar.drawCar(graphics);
                    }
                }
                if (game.yellowCar.drawRank == (i + 1)) {
                    if (game.yellowCar.distanceAhead >= -2 && game.yellowCar.distanceAhead < 0) {
                        game.yellowCar.drawCar(graphics);
                    }
                }
            }

            graphics.translate(0, -81);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.drawImage(unitPanel, screenWidth / 2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
            graphics.translate(0, +112);
            if (hasNitro || usingNitro) {
                // Under usingNitro the arrow blinks on even frames. With only hasNitro set,
                // it stays steady.
                if ((frameCounter % 2 == 0 && usingNitro) || (hasNitro && !usingNitro)) {
                    graphics.drawImage(nitroText, 23, 177 + 16, Graphics.TOP | Graphics.LEFT);
                }
                // The clip width 49 - nitroUsed shrinks the nitro bar. nitroUsed 20 shows 29 px,
                // and 49 or more shows nothing.
                graphics.setClip(8, 177 - 2, 49 - nitroUsed, 18);
                graphics.drawImage(nitroBar, 8, 177 - 2, Graphics.TOP | Graphics.LEFT);
            }

            int xPos = 32;
            graphics.setClip(0, -112, screenWidth, screenHeight + 112);
            graphics.translate(xPos, -112);             // move right by 32 pixels
            drawNumber(graphics, speedReadout, 2);
            graphics.translate(-xPos, +112); 
            // speedometer needle
            graphics.setClip(0, -112, screenWidth, screenHeight + 112);
            updateMusicVolume();
            graphics.translate(xPos, -112);             
            graphics.setColor(255, 0, 0);
            graphics.drawLine(144, screenHeight - 2, 144 + needleDx, (screenHeight - 2) + needleDy);
            graphics.translate(-xPos, 0);
            graphics.drawImage(distanceGrid, 0, 0, Graphics.LEFT | Graphics.TOP);
            graphics.setColor(255, 255, 255);
            // Draw the top bar
            graphics.drawLine(5, 12, 70, 12);   // top bar

            // Draw left and right vertical markers
            graphics.drawLine(5, 10, 5, 14);    // left end marker
            graphics.drawLine(70, 10, 70, 14);  // right end marker

            // Draw the moving red square
            graphics.setColor(255, 0, 0);
            // The bar spans x 5 to 70. A 5 px marker stays on it for raceProgress 0 to 60.
            graphics.fillRect(5 + raceProgress, 10, 5, 4); // square on the top bar
            if (!timeUp) {
                // The count freezes at its last value once time is up.
                racePosition = computeRacePosition();
            }
                      
            TextRenderer.drawText(graphics, "" + racePosition + "/" + 4, screenWidth - 15, 10, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.fontImage);

            graphics.setClip(0, 0, screenWidth, screenHeight);
            if (raceStarted && !timeUp) {
                drawNumber(graphics, timeLeft, 1);
            }
            // Running out of time is tested before finishedFirst and timeUp, so it wins when they
            // hold together. This path adds no time or level bonus.
            if (timeLeft <= 0) {
                endTimer++;
                timeUp = true;
                atFullSpeed = false;
                raceFrozen = true;
                obstacleHit = false;
                usingNitro = false;
                // The window of more than 50 and at most 51 lets this hand-off run exactly once,
                // on the 51st frame after the race ends. The score is added and the menu shown a
                // single time, even though paint keeps incrementing endTimer.
                if ((endTimer > 50) && (endTimer <= (50 + 1))) {
                    levelScore = (nitroBonus + checkpointBonus);
                    totalScore += levelScore;
                    game.menuScreen.screenState = "gameover";
                    game.display.setCurrent(game.menuScreen);
                }
            } else if (finishedFirst) {
                endTimer++;
                if ((endTimer > 50) && (endTimer <= (50 + 1))) {
                    level++;
                    if (level > 3) {
                        level = 3;
                        game.menuScreen.screenState = "gameover";
                    } else {
                        game.menuScreen.screenState = "levelchange";
                    }
                    // topLevel only ever rises and is saved before the level-change bonus is
                    // added.
                    if (ScoreStore.savedLevel <= level) {
                        ScoreStore.savedLevel = level;
                    }
                    ScoreStore.saveSettings();
                    // level has already been incremented here, so the step bonus uses the next
                    // level. For example, finishing level 1 with timeLeft 5 and no base or extra
                    // bonus gives 500 + (3 + 3) * 100 = 1100. After level 3, level is clamped back
                    // to 3, giving (3 + 6) * 100 = 900.
                    levelScore = (nitroBonus + checkpointBonus) + (timeLeft * 100) + ((3 + ((level - 1) * 3)) * 100);
                    totalScore += levelScore;
                    game.display.setCurrent(game.menuScreen);

                }
                obstacleHit = false;
            } else if (timeUp) {
                endTimer++;
                obstacleHit = false;
                // After a crash, accelCountdown is raised back to 8 whenever it drops below 2.
                if (accelCountdown < 2) {
                    accelCountdown = 8;
                }
                if ((endTimer > 50) && (endTimer <= (50 + 1))) {
                    levelScore = (nitroBonus + checkpointBonus) + (timeLeft * 100);
                    totalScore += levelScore;
                    game.menuScreen.screenState = "gameover";
                    game.display.setCurrent(game.menuScreen);
                }

            }

            // The look-ahead index segmentIndex + 1 is kept below 23. A value of 1 draws the arrow
            // mirrored, 2 draws it as is, and any other value draws nothing.
            if (descending && segmentIndex + 1 < 23) {
                switch (trackCurves[segmentIndex + 1]) {
                    case 1:
                        directGraphics.drawImage(arrowTurn, screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 2:
                        graphics.drawImage(arrowTurn, screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                }
            }

            if (!raceStarted) {
                switch (startCountdownStep) {
                    case 0:
                        graphics.drawImage(goImage, screenWidth / 2, screenHeight / 2 - 65, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 1:
                        graphics.drawImage(start1Image, screenWidth / 2, screenHeight / 2 - 65, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 2:
                        graphics.drawImage(start2Image, screenWidth / 2, screenHeight / 2 - 65, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 3:
                        graphics.drawImage(start3Image, screenWidth / 2, screenHeight / 2 - 65, Graphics.TOP | Graphics.HCENTER);
                        break;

                }
                // The countdown image changes every 15 frames. From 3 it takes four steps to go
                // below 0, which starts the race.
                if (frameCounter % 15 == 0) {
                    startCountdownStep--;
                    if (startCountdownStep < 0) {
                        raceStarted = true;
                        canSteer = true;
                        // The countdown images are dropped once the race starts. Nothing draws
                        // them again because raceStarted stays true.
                        start1Image = null; start2Image = null; start3Image = null; goImage = null;
                        return;
                    }
                }

            }

        } else {
            // While paused, music is stopped on every repaint and the pause image is loaded at
            // most once. Load errors are ignored, so the pause graphics are simply not drawn if
            // loading fails.
            try {
                game.menuScreen.music.stop();
                if (game.menuScreen.pauseImage == null) {
                    game.menuScreen.pauseImage = Image.createImage("/btn2.png");
                }
            } catch (Exception e) {
            }

            if (game.menuScreen.pauseImage != null) {
                graphics.drawImage(game.menuScreen.pauseImage, screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                TextRenderer.drawText(graphics, "PAUSED", screenWidth / 2, screenHeight / 2 + 10, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.fontImage);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        }

    }
    int mode;
    boolean bonusShown;
    boolean raceFinished;
    Image signImageA;
    Image backgroundImage1;
    Image titleImage;
    Image panelImage;

    // Ranks the three rival cars by the given values and draws them in that order.
    public final void drawCarsInOrder(Graphics graphics, int blueProgress, int greenProgress, int yellowProgress) {
        // The higher value gets the lower rank number. On ties, yellow ranks ahead of both others
        // and green ahead of blue. With all three equal, yellow is 1, green 2 and blue 3.
        if (blueProgress > greenProgress) {
            if (blueProgress > yellowProgress) {
                this.game.blueCar.drawRank = 1;
                if (greenProgress > yellowProgress) {
                    this.game.greenCar.drawRank = 2;
                    this.game.yellowCar.drawRank = 3;
                } else {
                    this.game.greenCar.drawRank = 3;
                    this.game.yellowCar.drawRank = 2;
                }
            } else {
                this.game.yellowCar.drawRank = 1;
                this.game.blueCar.drawRank = 2;
                this.game.greenCar.drawRank = 3;
            }
        } else if (greenProgress > yellowProgress) {
            this.game.greenCar.drawRank = 1;
            if (blueProgress > yellowProgress) {
                this.game.blueCar.drawRank = 2;
                this.game.yellowCar.drawRank = 3;
            } else {
                this.game.blueCar.drawRank = 3;
                this.game.yellowCar.drawRank = 2;
            }
        } else {
            this.game.yellowCar.drawRank = 1;
            this.game.greenCar.drawRank = 2;
            this.game.blueCar.drawRank = 3;
        }

        // Rank 1 is drawn first and rank 3 last, so lower-ranked cars are painted over higher
        // ones. Each car's rank is unique, so it is drawn at most once, and only while its distanceAhead
        // is between 0 and 11.
        for (int rank = 0; rank < 3; ++rank) {
            if (this.game.blueCar.drawRank == rank + 1 && this.game.blueCar.distanceAhead >= 0 && this.game.blueCar.distanceAhead < 12) {
                this.game.blueCar.drawCar(graphics);
            }

            if (this.game.greenCar.drawRank == rank + 1 && this.game.greenCar.distanceAhead >= 0 && this.game.greenCar.distanceAhead < 12) {
                this.game.greenCar.drawCar(graphics);
            }

            if (this.game.yellowCar.drawRank == rank + 1 && this.game.yellowCar.distanceAhead >= 0 && this.game.yellowCar.distanceAhead < 12) {
                this.game.yellowCar.drawCar(graphics);
            }
        }
    }

    public final void scrollRoad() {
        // Once started, each frame adds 7 to stepProgress and 8 to streakOffset (16 on usingNitro).
        // blink is off and shadePhase ticks every 3rd and 6th frame, or every 2nd and 4th frame
        // on usingNitro.
        if (this.atFullSpeed && !this.gameOver) {
            if (this.usingNitro) {
                if (this.frameCounter % 2 == 0) {
                    this.blink = false;
                } else {
                    this.blink = true;
                }

                if (this.frameCounter % 4 == 0 && !this.bonusActive2) {
                    --this.shadePhase;
                }

                this.streakOffset += 16;
            } else {
                if (this.frameCounter % 3 == 0) {
                    this.blink = false;
                } else {
                    this.blink = true;
                }

                if (this.frameCounter % 6 == 0 && !this.bonusActive2) {
                    --this.shadePhase;
                }

                this.streakOffset += 8;
            }

            this.stepProgress += 7;
        } else if (!this.atFullSpeed && !this.gameOver) {
            // After a start or a hit, the stepProgress gain rises 1, 2, 3, 4, 5 as accelCountdown
            // passes 16, 8, 4, 2 and 1. The streakOffset gain doubles on usingNitro.
            // shadePhase only ticks in the stages where blink is on.
            --this.accelCountdown;
            if (this.accelCountdown >= 16) {
                this.blink = true;
                ++this.stepProgress;
                if (!this.bonusActive2 && this.frameCounter % 2 == 0) {
                    --this.shadePhase;
                }

                if (this.usingNitro) {
                    this.streakOffset += 4;
                } else {
                    this.streakOffset += 2;
                }
            } else if (this.accelCountdown >= 8) {
                this.bonusActive2 = false;
                this.blink = false;
                this.stepProgress += 2;
                if (this.usingNitro) {
                    this.streakOffset += 4;
                } else {
                    this.streakOffset += 2;
                }
            } else if (this.accelCountdown >= 4) {
                this.blink = true;
                this.stepProgress += 3;
                if (!this.bonusActive2 && this.frameCounter % 2 == 0) {
                    --this.shadePhase;
                }

                if (this.usingNitro) {
                    this.streakOffset += 8;
                } else {
                    this.streakOffset += 4;
                }
            } else if (this.accelCountdown >= 2) {
                this.blink = false;
                this.stepProgress += 4;
                if (this.usingNitro) {
                    this.streakOffset += 8;
                } else {
                    this.streakOffset += 4;
                }
            } else if (this.accelCountdown >= 1) {
                this.blink = true;
                this.stepProgress += 5;
                if (!this.bonusActive2 && this.frameCounter % 2 == 0) {
                    --this.shadePhase;
                }

                if (this.usingNitro) {
                    this.streakOffset += 12;
                } else {
                    this.streakOffset += 6;
                }
            } else {
                // When accelCountdown drops below 1 the race starts. accelCountdown is parked at 1, and the
                // start frame already gets a 6-unit stepProgress gain.
                this.accelCountdown = 1;
                this.atFullSpeed = true;
                this.stepProgress += 6;
                if (this.usingNitro) {
                    this.streakOffset += 12;
                } else {
                    this.streakOffset += 6;
                }
            }
        } else if (this.gameOver) {
            if (this.frameCounter % 2 == 0) {
                ++this.accelCountdown;
            }

            if (this.accelCountdown <= 1) {
                this.blink = true;
            } else if (this.accelCountdown <= 2) {
                this.blink = false;
            } else if (this.accelCountdown <= 4) {
                this.blink = true;
            } else if (this.accelCountdown <= 8) {
                this.blink = false;
            } else {
                this.blink = true;
                this.canSteer = false;
            }
        }

        // shadePhase cycles back to 5 once it drops below 1, so it stays within 1..5 after this
        // call.
        if (this.shadePhase < 1) {
            this.shadePhase = 5;
        }

    }

    // Moves speedStep towards its target and looks up the matching offsets.
    public final void updateSpeed() {
        if (this.gameOver) {
            if (this.speedStep > 0) {
                --this.speedStep;
            }
        } else if (this.canSteer) {
            // Targets for speedStep: on boost it climbs to 15, then alternates 15 and 16. Once
            // started it settles on 11 and 12, and before the start on 5 and 6. A value above its
            // target steps down one per frame.
            if (this.usingNitro && !this.offRoadLeft && !this.offRoadRight && !this.bonusActive2) {
                if (this.speedStep < 15) {
                    ++this.speedStep;
                } else if (this.frameCounter % 2 == 0) {
                    this.speedStep = 16;
                } else {
                    this.speedStep = 15;
                }
            } else if (this.atFullSpeed) {
                if (this.speedStep < 11) {
                    ++this.speedStep;
                } else if (this.speedStep > 12) {
                    --this.speedStep;
                } else if (this.frameCounter % 2 == 0) {
                    this.speedStep = 12;
                } else {
                    this.speedStep = 11;
                }
            } else if (!this.atFullSpeed) {
                if (this.speedStep < 5) {
                    ++this.speedStep;
                } else if (this.speedStep > 6) {
                    --this.speedStep;
                } else if (this.frameCounter % 2 == 0) {
                    this.speedStep = 6;
                } else {
                    this.speedStep = 5;
                }
            }
        }

        // Maps speedStep 0..18 to needleDx and needleDy; any other value leaves both unchanged.
        // needleDx rises by 3 from -50 at step 0 to -23 at step 9, is 0 at step 10, then rises by
        // 3 from 23. speedReadout moves 2 per frame toward ten times the step: at step 6 it climbs
        // until it passes 60, then swings within 2 of it.
        switch (this.speedStep) {
            case 0:
                this.needleDx = -50;
                this.needleDy = 0;
                if (this.speedReadout > 0) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout = 0;
                }
                break;
            case 1:
                this.needleDx = -47;
                this.needleDy = -19;
                if (this.speedReadout > 10) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 2:
                this.needleDx = -44;
                this.needleDy = -23;
                if (this.speedReadout > 20) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 3:
                this.needleDx = -41;
                this.needleDy = -30;
                if (this.speedReadout > 30) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 4:
                this.needleDx = -38;
                this.needleDy = -34;
                if (this.speedReadout > 40) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 5:
                this.needleDx = -35;
                this.needleDy = -39;
                if (this.speedReadout > 50) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 6:
                this.needleDx = -32;
                this.needleDy = -41;
                if (this.speedReadout > 60) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 7:
                this.needleDx = -29;
                this.needleDy = -39;
                if (this.speedReadout > 70) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 8:
                this.needleDx = -26;
                this.needleDy = -43;
                if (this.speedReadout > 80) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 9:
                this.needleDx = -23;
                this.needleDy = -43;
                if (this.speedReadout > 90) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 10:
                this.needleDx = 0;
                this.needleDy = -49;
                if (this.speedReadout > 100) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 11:
                this.needleDx = 23;
                this.needleDy = -45;
                if (this.speedReadout > 110) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 12:
                this.needleDx = 26;
                this.needleDy = -42;
                if (this.speedReadout > 120) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 13:
                this.needleDx = 29;
                this.needleDy = -41;
                if (this.speedReadout > 130) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 14:
                this.needleDx = 32;
                this.needleDy = -39;
                if (this.speedReadout > 140) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 15:
                this.needleDx = 35;
                this.needleDy = -37;
                if (this.speedReadout > 150) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 16:
                this.needleDx = 38;
                this.needleDy = -33;
                if (this.speedReadout > 160) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 17:
                this.needleDx = 41;
                this.needleDy = -25;
                if (this.speedReadout > 170) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
                break;
            case 18:
                this.needleDx = 44;
                this.needleDy = -21;
                if (this.speedReadout > 180) {
                    this.speedReadout -= 2;
                } else {
                    this.speedReadout += 2;
                }
        }

    }

    // Race position: one plus the number of rivals with a positive distanceAhead.
    public final int computeRacePosition() {
        int position = 1;
        if (this.game.blueCar.distanceAhead > 0) {
            ++position;
        }

        if (this.game.greenCar.distanceAhead > 0) {
            ++position;
        }

        if (this.game.yellowCar.distanceAhead > 0) {
            ++position;
        }

        return position;
    }

    public final void updateMusicVolume() {
        // In normal driving, musicVolume moves one per frame toward 75 and then alternates between
        // 74 and 75. usingNitro raises it by 4 up to 100, and bonusActive2 lowers it by 4.
        if (!this.offRoadLeft && !this.offRoadRight && !this.raceFinished) {
            if (this.bonusActive2) {
                this.musicVolume -= 4;
                if (this.musicVolume <= 0) {
                    this.musicVolume = 10;
                }
            } else if (this.usingNitro) {
                this.musicVolume += 4;
                if (this.musicVolume >= 100) {
                    this.musicVolume = 100;
                }
            } else if (this.musicVolume < 75) {
                ++this.musicVolume;
            } else {
                --this.musicVolume;
            }
        } else {
            // Drifting, offRoadRight or a finished race drain musicVolume by 1 per frame. On reaching 0
            // it restarts at 10, so the value passed on is never below 1 on these paths.
            --this.musicVolume;
            if (this.musicVolume <= 0) {
                this.musicVolume = 10;
            }
        }

        this.game.menuScreen.startMusic(this.musicVolume);
    }

    public final void updateSteering() {

            // Strings are compared by reference, so steerDirection must be set from these same literals
            // ("", "left" and "right"). An equal string built at run time would match none of the
            // branches, and the camera would then not move at all.
            if (this.steerDirection == "") {
                if (this.carLean > 0) {
                    // carLean recentres toward 0, two steps per frame on usingNitro. The values 1
                    // and -1 go straight to 0, so a 2-step never crosses zero.
                    if (this.usingNitro && this.carLean != 1) {
                        this.carLean -= 2;
                    } else {
                        --this.carLean;
                    }
                } else if (this.carLean < 0 && this.carLean != -1) {
                    if (this.usingNitro) {
                        this.carLean += 2;
                    } else {
                        ++this.carLean;
                    }
                } else {
                    this.carLean = 0;
                }
            } else if (this.canSteer) {
                // Steering left, carLean heads to -6 while leftSteerTicks grows by 1 per frame (4
                // on usingNitro). Unless offRoadLeft, cameraOffsetX gains more as the timer grows: +1 at
                // 1, +2 at 2, +4 at 3-4, +6 at 5, +8 at 6-7, and above 7 +10 with the timer held
                // at 9. backgroundOffset shifts by 1, up to 120.
                if (this.steerDirection == "left") {
                    if (this.usingNitro) {
                        this.leftSteerTicks += 4;
                        this.carLean -= 2;
                    } else {
                        ++this.leftSteerTicks;
                        --this.carLean;
                    }

                    if (this.carLean <= -6) {
                        this.carLean = -6;
                    }

                    if (!this.offRoadLeft) {
                        if (this.leftSteerTicks <= 1) {
                            ++this.cameraOffsetX;
                        } else if (this.leftSteerTicks <= 2) {
                            this.cameraOffsetX += 2;
                        } else if (this.leftSteerTicks <= 4) {
                            this.cameraOffsetX += 4;
                        } else if (this.leftSteerTicks <= 5) {
                            this.cameraOffsetX += 6;
                        } else if (this.leftSteerTicks <= 7) {
                            this.cameraOffsetX += 8;
                        } else {
                            this.cameraOffsetX += 10;
                            this.leftSteerTicks = 9;
                        }

                        ++this.backgroundOffset;
                        if (this.backgroundOffset >= 120) {
                            this.backgroundOffset = 120;
                        }
                    }
                } else if (this.steerDirection == "right") {
                    // This mirrors the left case, using rightSteerTicks and offRoadRight with the signs
                    // reversed, bounded at 6 and -120.
                    if (this.usingNitro) {
                        this.rightSteerTicks += 4;
                        this.carLean += 2;
                    } else {
                        ++this.rightSteerTicks;
                        ++this.carLean;
                    }

                    if (this.carLean >= 6) {
                        this.carLean = 6;
                    }

                    if (!this.offRoadRight) {
                        if (this.rightSteerTicks <= 1) {
                            --this.cameraOffsetX;
                        } else if (this.rightSteerTicks <= 2) {
                            this.cameraOffsetX -= 2;
                        } else if (this.rightSteerTicks <= 4) {
                            this.cameraOffsetX -= 4;
                        } else if (this.rightSteerTicks <= 5) {
                            this.cameraOffsetX -= 6;
                        } else if (this.rightSteerTicks <= 7) {
                            this.cameraOffsetX -= 8;
                        } else {
                            this.cameraOffsetX -= 10;
                            this.rightSteerTicks = 9;
                        }

                        --this.backgroundOffset;
                        if (this.backgroundOffset <= -120) {
                            this.backgroundOffset = -120;
                        }
                    }
                }
            }

    }

    public final void drawCar(Graphics graphics) {
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        // The sprite is picked by the size of carLean: 1-2, 3-4 and 5-6 give the three lean
        // frames, and 0 the straight one. Values outside -6..6 keep the previous sprite.
        switch (this.carLean) {
            case -6:
            case -5:
            case 5:
            case 6:
                this.userCarSprite = this.carLeft3;
                break;
            case -4:
            case -3:
            case 3:
            case 4:
                this.userCarSprite = this.carLeft2;
                break;
            case -2:
            case -1:
            case 1:
            case 2:
                this.userCarSprite = this.carLeft1;
                break;
            case 0:
                this.userCarSprite = this.userCarImage;
        }

        // Full-screen clip, so a narrower clip left by earlier drawing cannot cut off the car.
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // While bonusActive2 is set, the car is drawn only on even frames, so it flickers.
        if (!this.bonusActive2 || this.bonusActive2 && this.frameCounter % 2 == 0) {
            // The car is centred horizontally with its bottom 25 px above the screen's bottom.
            // Positive carLean draws the lean frames mirrored; negative draws them as stored.
            if (this.carLean >= 0) {
                directGraphics.drawImage(this.userCarSprite, this.screenWidth / 2, this.screenHeight - this.userCarSprite.getHeight() - 25, Graphics.TOP | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
            } else if (this.carLean < 0) {
                graphics.drawImage(this.userCarSprite, this.screenWidth / 2, this.screenHeight - this.userCarSprite.getHeight() - 25, Graphics.TOP | Graphics.HCENTER);
            }
        }

        graphics.setColor(83, 99, 82);
        // Draws a short 2-px streak that travels with streakOffset and restarts at 20, or at 14
        // when leaning beyond ±4. For carLean of 1..4 either way, nothing is drawn and
        // streakOffset is not reset here.
        if (this.carLean == 0) {
            graphics.drawLine(this.screenWidth / 2, this.screenHeight - 53 + this.streakOffset, this.screenWidth / 2, this.screenHeight - 55 + this.streakOffset);
            if (this.streakOffset >= 20) {
                this.streakOffset = 0;
            }
        } else if (this.carLean > 4) {
            graphics.drawLine(this.screenWidth / 2 - this.carWidth / 2 + 10 + this.streakOffset, this.screenHeight - 28 - this.streakOffset, this.screenWidth / 2 - this.carWidth / 2 + 12 + this.streakOffset, this.screenHeight - 30 - this.streakOffset);
            if (this.streakOffset >= 14) {
                this.streakOffset = 0;
            }
        } else if (this.carLean < -4) {
            graphics.drawLine(this.screenWidth / 2 + this.carWidth / 2 - 10 - this.streakOffset, this.screenHeight - 28 - this.streakOffset, this.screenWidth / 2 + this.carWidth / 2 - 12 - this.streakOffset, this.screenHeight - 30 - this.streakOffset);
            if (this.streakOffset >= 14) {
                this.streakOffset = 0;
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
        graphics.drawImage(this.levelBackground, this.screenWidth / 2 + this.backgroundOffset, 44, Graphics.TOP | Graphics.HCENTER);

        // This leaves the origin 81 px down. The caller must translate back, or later drawing will
        // be offset too.
        graphics.translate(0, 81);
    }

    // Advances along the track; every 30 segments the race finishes.
    public final void updateStage() {

            // This runs once stepProgress reaches 10 and then zeroes it, dropping any excess. With
            // stepProgress at 14 the extra 4 are lost, so a segment always costs ten or more units
            // however fast stepProgress grows.
            if (this.stepProgress >= 10) {

                this.stepProgress = 0;
                if (this.descending) {
                    if (this.usingNitro) {
                        this.altitude -= 20;
                    } else {
                        this.altitude -= 10;
                    }
                } else if (this.usingNitro) {
                    this.altitude += 20;
                } else {
                    this.altitude += 10;
                }

                // altitudeLimits is indexed by segmentIndex, which runs from 0 to 29, so it needs at
                // least 30 entries. Altitude climbs by 10 (20 on usingNitro) per segment until it
                // reaches this limit, then falls back to 0. Each turn, at the top or the bottom,
                // bumps raceProgress and the three rivals' raceProgress.
                if (this.altitude >= this.altitudeLimits[this.segmentIndex]) {
                    this.descending = true;
                    ++this.raceProgress;
                    ++this.game.blueCar.raceProgress;
                    ++this.game.greenCar.raceProgress;
                    ++this.game.yellowCar.raceProgress;
                    // An arrow whose 24-frame run has ended is reset and hidden. Resetting the
                    // first arrow sets turnArrowsActive, which lets the other three be reset too.
                    if (this.game.turnArrow1.frameIndex >= 24) {
                        this.game.turnArrow1.frameIndex = 0;
                        this.game.turnArrow1.offsetX = 0;
                        this.game.turnArrow1.offsetY = 0;
                        this.game.turnArrow1.currentImage = TurnArrow.arrowImage1;
                        this.game.turnArrow1.visible = false;
                        this.turnArrowsActive = true;
                    }

                    if (this.turnArrowsActive) {
                        if (this.game.turnArrow2.frameIndex >= 24) {
                            this.game.turnArrow2.frameIndex = 0;
                            this.game.turnArrow2.offsetX = 0;
                            this.game.turnArrow2.offsetY = 0;
                            this.game.turnArrow2.currentImage = TurnArrow.arrowImage1;
                            this.game.turnArrow2.visible = false;
                        }

                        if (this.game.turnArrow3.frameIndex >= 24) {
                            this.game.turnArrow3.frameIndex = 0;
                            this.game.turnArrow3.offsetX = 0;
                            this.game.turnArrow3.offsetY = 0;
                            this.game.turnArrow3.currentImage = TurnArrow.arrowImage1;
                            this.game.turnArrow3.visible = false;
                        }

                        if (this.game.turnArrow4.frameIndex >= 24) {
                            this.game.turnArrow4.frameIndex = 0;
                            this.game.turnArrow4.offsetX = 0;
                            this.game.turnArrow4.offsetY = 0;
                            this.game.turnArrow4.currentImage = TurnArrow.arrowImage1;
                            this.game.turnArrow4.visible = false;
                        }
                    }
                } else if (this.altitude <= 0) {
                    this.descending = false;
                    ++this.raceProgress;
                    ++this.game.blueCar.raceProgress;
                    ++this.game.greenCar.raceProgress;
                    ++this.game.yellowCar.raceProgress;
                    // turnArrowsActive is cleared only once all four arrows have finished their frames.
                    if (this.game.turnArrow1.frameIndex >= 24 && this.game.turnArrow2.frameIndex >= 24 && this.game.turnArrow3.frameIndex >= 24 && this.game.turnArrow4.frameIndex >= 24) {
                        this.turnArrowsActive = false;
                    }

                    // Clamped because the last step can overshoot below zero: for example, 5 - 10
                    // gives -5.
                    this.altitude = 0;
                    ++this.segmentIndex;
                    // segmentIndex wraps to 0 here, so the trackCurves lookup below then reads entry
                    // 0. trackCurves also needs at least 30 entries.
                    if (this.segmentIndex >= 30) {

                        this.segmentIndex = 0;
                        this.raceProgress = 60;
                        this.checkpointStage = 0;
                        this.bonusShown = false;
                        this.checkpointTimeGiven = true;
                        this.raceFinished = true;
                        if (this.racePosition == 1) {
                            this.finishedFirst = true;

                        }
                    }

                    // Bonus segments differ by level, and each one adds 500 to checkpointBonus. The
                    // check comes after the wrap, so segment 0 never qualifies.
                    if (this.level == 1 || this.level == 2) {
                        if (this.segmentIndex == 3 || this.segmentIndex == 8 || this.segmentIndex == 15 || this.segmentIndex == 21 || this.segmentIndex == 25) {
                            this.checkpointStage = 0;
                            this.bonusShown = false;
                            this.checkpointTimeGiven = false;
                            this.checkpointBonus += 500;
                        }
                    } else if (this.level == 3) {
                        if (this.segmentIndex == 4 || this.segmentIndex == 10 || this.segmentIndex == 14 || this.segmentIndex == 19 || this.segmentIndex == 26) {
                            this.checkpointStage = 0;
                            this.bonusShown = false;
                            this.checkpointTimeGiven = false;
                            this.checkpointBonus += 500;
                        }
                    }

                    this.curveType = this.trackCurves[this.segmentIndex];
                }
            }

    }
    Image sheetImage;
    Image backdropImage;

    /* Paints the road row by row: kerb strips, lane markings and the cars on each row; on a curve it also moves the camera and the sway. */
    public final void paintRoad(Graphics graphics)
    {
      // Rows run from 0 at y = roadTopY to 87. The straight branch sets no fields itself. The curve
      // branch changes cameraOffsetX, curveOffset, curveHalvings, swayStarted, maxSway, swayOffset and
      // swayReversed inside the loop, so rows drawn later in the same paint use the new values.
      int i = 0;
      // Only curveType 0 is the straight road; every other value takes the curve branch, whether it
      // is 1 or 2 or not.
      if (this.curveType == 0)
        for (i = 0; i < 88; i++) {
          // With blink clear, rows inside the bands (the else branch) carry the markings; with
          // blink set, rows outside the bands do. The four row branches in each loop are the same
          // drawing code with these roles swapped.
          if (!this.blink)
          {
            // This is true for rows outside the bands [n(n+1), (n+1)^2 - 1], n = 0 to 8. Bands and
            // the gaps between them widen by one row per step down the screen: band 3 is rows 12
            // to 15 and the gap after it is rows 16 to 19. With blink clear, these gap rows stay
            // unmarked.
            if ((i != 0) && ((i < 2) || (i > 3)) && ((i < 6) || (i > 8)) && ((i < 12) || (i > 15)) && ((i < 20) || (i > 24)) && ((i < 30) || (i > 35)) && ((i < 42) || (i > 48)) && ((i < 56) || (i > 63)) && ((i < 72) || (i > 80)))
            {
              // drawRect with height 1 outlines two pixel rows, y and y + 1, so painting only even
              // rows still covers the odd row under each. A width w likewise covers w + 1 columns.
              if (i % 2 == 0)
              {
                // The row cases pair two bands into one shading zone. Zones start at (2k)^2, that
                // is rows 0, 4, 16, 36 and 64, and each zone takes its grey from shadePhase.
                // Only even rows reach this switch.
                switch (i)
                {
                case 1:
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                  // The zone of rows 4 to 15 uses greys 135, 130, 125, 120, 140 for shadePhase
                  // 1 to 5, one step ahead of the top zone.
                  switch (this.shadePhase)
                  {
                  case 1:
                    // The grey covers the whole row first. The level colour set next is for the
                    // strips drawn over it after the switch, so the grey shows only between the
                    // strips.
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    // In every zone and branch, greys 140, 130 and 120 take the first colour of
                    // the level's pair and 135 and 125 take the second. Levels other than 1 to 3
                    // keep the grey.
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 16:
                case 17:
                case 18:
                case 19:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                  // The zone of rows 16 to 35 uses greys 130, 125, 120, 140, 135, two steps ahead
                  // of the top zone.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                  // The zone of rows 36 to 63 uses greys 125, 120, 140, 135, 130 for shadePhase
                  // 1 to 5.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                  // The zone of rows 64 to 87 uses greys 120, 140, 135, 130, 125. For any
                  // shadePhase from 1 to 5, the five zones hold five different greys.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                }
                // The left strip runs from x 0 to the road's left edge. With screenWidth 240,
                // roadWidth 40, cameraOffsetX 0 and i 40, its width is 120 - 40 - 20 - 2 - 1 = 57. A
                // negative width draws nothing, so a large negative cameraOffsetX removes the strip.
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.cameraOffsetX - i / 20 - 1, 1);
                // Unmarked rows start the right strip 2*i/25 - 1 columns left of marked rows, over
                // the place of the right marking: 179 instead of 181 in the example. roadWidth and
                // cameraOffsetX cancel in x + width, so the end depends only on screenWidth and i. Here
                // it is 242, past the screen edge.
                graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.cameraOffsetX + 2 - 2 * i / 25, this.roadTopY + i, this.screenWidth / 2 - 9 * i / 10 - this.roadWidth / 2 - this.cameraOffsetX - 1, 1);
              }
            }
            else
            {
              // Marked rows: even ones get grey and strips like any row, and then every marked
              // row, odd or even, gets three white markings after this block.
              if (i % 2 == 0)
              {
                // The same zone pairing applies to the band rows, so a zone's grey does not depend
                // on whether the row is marked.
                switch (i)
                {
                case 0:
                case 2:
                case 3:
                  // The top zone, rows 0 to 3, uses greys 140, 135, 130, 125, 120 for
                  // shadePhase 1 to 5.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 6:
                case 7:
                case 8:
                case 12:
                case 13:
                case 14:
                case 15:
                  // Bands 2 and 3 (rows 6 to 8 and 12 to 15) lie in the zone of rows 4 to 15 and
                  // use its greys.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                  // Bands 4 and 5 (rows 20 to 24 and 30 to 35) use the greys of the zone of rows
                  // 16 to 35.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                case 62:
                case 63:
                  // Bands 6 and 7 (rows 42 to 48 and 56 to 63) use the greys of the zone of rows
                  // 36 to 63.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                  // Band 8 (rows 72 to 80) is the only band in the bottom zone.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                }
                // This is the same left strip as on unmarked rows. Its width equals the x of the
                // left marking below, so the marking starts on the strip's last column.
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.cameraOffsetX - i / 20 - 1, 1);
                // Marked rows start the right strip at the road edge plus 1: 120 + 20 + 0 + 40 + 1
                // = 181 in the example. Its end, screenWidth + i - 9*i/10 (244 here), again
                // ignores roadWidth and cameraOffsetX.
                graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.cameraOffsetX + i + 1, this.roadTopY + i, this.screenWidth / 2 - 9 * i / 10 - this.roadWidth / 2 - this.cameraOffsetX - 1, 1);
              }
              // Markings go on every marked row, odd ones too, and after the strips so they lie on
              // top. The colour then stays white until the next grey is set.
              graphics.setColor(255, 255, 255);
              // 21*i/20 equals i + i/20 for i >= 0, for example 42 at i = 40. So this x matches
              // the left strip's width, 57 in the example, and the marking starts on the strip's
              // last column. Width i/50 + 2 covers 3 columns before row 50 and 4 from row 50 on.
              graphics.drawRect(this.screenWidth / 2 - this.roadWidth / 2 + this.cameraOffsetX - 21 * i / 20 - 1, this.roadTopY + i, i / 50 + 2, 1);
              // For the centre marking the whole sum is halved, giving about screenWidth/2 +
              // cameraOffsetX - 3*i/40. That is (240 - 6 - 1)/2 = 116 at i = 40 and 119 at row 0. The
              // marking covers 2 columns, 3 from row 50.
              graphics.drawRect((this.screenWidth + 2 * this.cameraOffsetX - 3 * i / 20 - 1) / 2, this.roadTopY + i, i / 50 + 1, 1);
              // The right marking sits at the right edge pulled in by i/10: 120 + 40 + 20 - 4 =
              // 176 at i = 40. It covers columns 176 to 178, two columns before the marked right
              // strip at 181.
              graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.cameraOffsetX - i / 10, this.roadTopY + i, i / 50 + 2, 1);
            }
          }
          else if ((i != 0) && ((i < 2) || (i > 3)) && ((i < 6) || (i > 8)) && ((i < 12) || (i > 15)) && ((i < 20) || (i > 24)) && ((i < 30) || (i > 35)) && ((i < 42) || (i > 48)) && ((i < 56) || (i > 63)) && ((i < 72) || (i > 80)))
          {
            // With blink set, rows outside the bands are the marked ones. Even rows first get grey
            // and strips exactly as in the unmarked case.
            if (i % 2 == 0)
            {
              // These are the same five zones as in the unblinked branches, so toggling blink
              // never changes a row's grey.
              switch (i)
              {
              case 1:
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 4:
              case 5:
              case 9:
              case 10:
              case 11:
                // The zone of rows 4 to 15; at shadePhase 5 it holds the lightest grey, 140.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 16:
              case 17:
              case 18:
              case 19:
              case 25:
              case 26:
              case 27:
              case 28:
              case 29:
                // The zone of rows 16 to 35; at shadePhase 4 it holds the lightest grey, 140.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              case 36:
              case 37:
              case 38:
              case 39:
              case 40:
              case 41:
              case 49:
              case 50:
              case 51:
              case 52:
              case 53:
              case 54:
              case 55:
                // The zone of rows 36 to 63; at shadePhase 3 it holds 140.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 64:
              case 65:
              case 66:
              case 67:
              case 68:
              case 69:
              case 70:
              case 71:
              case 81:
              case 82:
              case 83:
              case 84:
              case 85:
              case 86:
              case 87:
              case 88:
                // The bottom zone; at shadePhase 2 it holds 140, the step where the lightest
                // grey wraps from the top zone.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              }
              // The left strip formula is the same in every straight row, marked or not.
              graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.cameraOffsetX - i / 20 - 1, 1);
              // This is the marked-row right strip start from the unblinked marked rows, so the
              // marking geometry does not depend on blink.
              graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.cameraOffsetX + i + 1, this.roadTopY + i, this.screenWidth / 2 - 9 * i / 10 - this.roadWidth / 2 - this.cameraOffsetX - 1, 1);
            }
            // This sits outside the even-row test, so odd marked rows also get markings, drawn
            // over the second pixel row of the outline from the even row above.
            graphics.setColor(255, 255, 255);
            // The left marking again starts on the left strip's last column.
            graphics.drawRect(this.screenWidth / 2 - this.roadWidth / 2 + this.cameraOffsetX - 21 * i / 20 - 1, this.roadTopY + i, i / 50 + 2, 1);
            // The centre marking uses the same formula and rounding as in the unblinked marked
            // rows.
            graphics.drawRect((this.screenWidth + 2 * this.cameraOffsetX - 3 * i / 20 - 1) / 2, this.roadTopY + i, i / 50 + 1, 1);
            graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.cameraOffsetX - i / 10, this.roadTopY + i, i / 50 + 2, 1);
          }
          else if (i % 2 == 0)
          {
            // With blink set, band rows are the unmarked ones; even rows get grey and strips only.
            switch (i)
            {
            case 0:
            case 2:
            case 3:
              // The top zone, rows 0 to 3: its grey is 140 at shadePhase 1 and 120 at 5.
              switch (this.shadePhase)
              {
              case 1:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 3:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 5:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 6:
            case 7:
            case 8:
            case 12:
            case 13:
            case 14:
            case 15:
              // Bands 2 and 3, in the zone of rows 4 to 15.
              switch (this.shadePhase)
              {
              case 1:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 2:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 4:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
              // Bands 4 and 5, in the zone of rows 16 to 35.
              switch (this.shadePhase)
              {
              case 1:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 3:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              }
              break;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
              // Bands 6 and 7, in the zone of rows 36 to 63.
              switch (this.shadePhase)
              {
              case 1:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 2:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 5:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
              // Band 8, in the bottom zone.
              switch (this.shadePhase)
              {
              case 1:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 4:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              }
              break;
            }
            graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.cameraOffsetX - i / 20 - 1, 1);
            // The unmarked-row right strip start, as in the unblinked unmarked rows, so the right
            // strip covers the marking's place whenever a row is unmarked.
            graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.cameraOffsetX + 2 - 2 * i / 25, this.roadTopY + i, this.screenWidth / 2 - 9 * i / 10 - this.roadWidth / 2 - this.cameraOffsetX - 1, 1);
          }
          // Each car is drawn right after its row, so road rows drawn in later iterations can
          // paint over anything a car puts lower on the screen, while the car covers rows already
          // drawn. Of the three, yellowCar is drawn last.
          this.game.blueCar.placeOnRow(graphics, i);
          this.game.greenCar.placeOnRow(graphics, i);
          this.game.yellowCar.placeOnRow(graphics, i);
        }
      else
      {
        // The curve loop uses the same rows, bands, zones and blink roles as the straight road.
        // Strips and markings also add the curve offset and swayOffset, and the state updates at
        // the end of each row apply to the rows after it.
        for (i = 0; i < 88; i++) {
          if (!this.blink)
          {
            // Rows outside the bands, which stay unmarked while blink is clear.
            if ((i != 0) && ((i < 2) || (i > 3)) && ((i < 6) || (i > 8)) && ((i < 12) || (i > 15)) && ((i < 20) || (i > 24)) && ((i < 30) || (i > 35)) && ((i < 42) || (i > 48)) && ((i < 56) || (i > 63)) && ((i < 72) || (i > 80)))
            {
              if (i % 2 == 0)
              {
                switch (i)
                {
                case 1:
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                  // The zone of rows 4 to 15, with the same greys as on the straight road.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 16:
                case 17:
                case 18:
                case 19:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                  // The zone of rows 16 to 35, with the same greys as on the straight road.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 3:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                  // The zone of rows 36 to 63, with the same greys as on the straight road.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 2:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 4:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 5:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  }
                  break;
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                  // The zone of rows 64 to 87, with the same greys as on the straight road.
                  switch (this.shadePhase)
                  {
                  case 1:
                    graphics.setColor(120, 120, 120);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 2:
                    graphics.setColor(140, 140, 140);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 3:
                    graphics.setColor(135, 135, 135);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  case 4:
                    graphics.setColor(130, 130, 130);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(228, 175, 76);
                    } else if (this.level == 2) {
                      graphics.setColor(254, 247, 179);
                    } else if (this.level == 3) {
                      graphics.setColor(91, 14, 4);
                    }
                    break;
                  case 5:
                    graphics.setColor(125, 125, 125);
                    graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                    if (this.level == 1) {
                      graphics.setColor(231, 153, 16);
                    } else if (this.level == 2) {
                      graphics.setColor(234, 206, 145);
                    } else if (this.level == 3) {
                      graphics.setColor(40, 11, 1);
                    }
                    break;
                  }
                  break;
                }
                // Strips are drawn only for curveType 1 and 2; any other value leaves this row with
                // just its grey.
                if (this.curveType == 1) {
                  // This is the straight-road left strip plus curveOffset and swayOffset. A
                  // curveOffset of 25 widens it from 57 to 82 at i = 40 with the example values.
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, 1);
                  // In the curved right strip, curveOffset, swayOffset, cameraOffsetX and 97*i/100
                  // cancel between x and width, so the strip always ends at twice screenWidth/2. With the
                  // example values it ends at 180 + 60 = 240 for curveOffset 0 and at 205 + 35 = 240 for
                  // curveOffset 25.
                  graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX + 97 * i / 100 + 2, this.roadTopY + i, this.screenWidth / 2 - this.roadWidth / 2 - this.curveOffset - this.swayOffset - this.cameraOffsetX - 97 * i / 100 - 2, 1);
                } else if (this.curveType == 2) {
                  // curveType 2 subtracts curveOffset where curveType 1 adds it, which mirrors the bend.
                  // swayOffset and cameraOffsetX keep their sign.
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, 1);
                  // The same cancellation applies here, with curveOffset in the width at the opposite
                  // sign, so the strip still ends at screenWidth.
                  graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX + 97 * i / 100 + 2, this.roadTopY + i, this.screenWidth / 2 - this.roadWidth / 2 + this.curveOffset - this.swayOffset - this.cameraOffsetX - 97 * i / 100 - 2, 1);
                }
              }
            }
            else if (i % 2 == 0)
            {
              // Band rows, marked while blink is clear. Unlike the straight road, the grey, strips
              // and markings all sit inside the even-row test here, and the two-row outlines still
              // cover the odd rows.
              switch (i)
              {
              case 0:
              case 2:
              case 3:
                // The top zone, rows 0 to 3, with greys running from 140 down to 120 as
                // shadePhase goes from 1 to 5.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 6:
              case 7:
              case 8:
              case 12:
              case 13:
              case 14:
              case 15:
                // Bands 2 and 3, in the zone of rows 4 to 15.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 20:
              case 21:
              case 22:
              case 23:
              case 24:
              case 30:
              case 31:
              case 32:
              case 33:
              case 34:
              case 35:
                // Bands 4 and 5, in the zone of rows 16 to 35.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              case 42:
              case 43:
              case 44:
              case 45:
              case 46:
              case 47:
              case 48:
              case 56:
              case 57:
              case 58:
              case 59:
              case 60:
              case 61:
              case 62:
              case 63:
                // Bands 6 and 7, in the zone of rows 36 to 63.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 72:
              case 73:
              case 74:
              case 75:
              case 76:
              case 77:
              case 78:
              case 79:
              case 80:
                // Band 8, in the bottom zone.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              }
              // Strips and then markings for curveType 1; values other than 1 and 2 draw neither.
              if (this.curveType == 1) {
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, 1);
                graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX + 97 * i / 100 + 2, this.roadTopY + i, this.screenWidth / 2 - this.roadWidth / 2 - this.curveOffset - this.swayOffset - this.cameraOffsetX - 97 * i / 100 - 2, 1);
                // White is set after the strips so the markings lie on top, and it stays set into
                // the next row.
                graphics.setColor(255, 255, 255);
                // The left marking x equals the left strip's width, so it starts on the strip's
                // last column, at 57 + curveOffset + swayOffset at i = 40 in the example.
                graphics.drawRect(this.screenWidth / 2 - i - this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, this.roadTopY + i, i / 50 + 2, 1);
                // curveOffset, swayOffset and cameraOffsetX are doubled before the halving, so they move the
                // centre marking by their full value. With curveOffset 25 at i = 40 it is at (240 + 50 -
                // 6 - 1)/2 = 141.
                graphics.drawRect((this.screenWidth + 2 * this.curveOffset + 2 * this.swayOffset + 2 * this.cameraOffsetX - 3 * i / 20 - 1) / 2, this.roadTopY + i, i / 50 + 1, 1);
                // The right marking is at 176 + curveOffset + swayOffset + cameraOffsetX at i = 40 in the
                // example. It uses i - i/10 while the right strip uses 97*i/100 + 2, so the
                // marking starts 2 columns left of the strip at row 0 and 7 columns left at row
                // 80.
                graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 10, this.roadTopY + i, i / 50 + 2, 1);
              } else if (this.curveType == 2) {
                // The mirror of the block above: curveOffset is subtracted everywhere, while swayOffset
                // and cameraOffsetX are still added.
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, 1);
                graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX + 97 * i / 100 + 2, this.roadTopY + i, this.screenWidth / 2 - this.roadWidth / 2 + this.curveOffset - this.swayOffset - this.cameraOffsetX - 97 * i / 100 - 2, 1);
                graphics.setColor(255, 255, 255);
                graphics.drawRect(this.screenWidth / 2 - i - this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, this.roadTopY + i, i / 50 + 2, 1);
                // The centre marking subtracts twice curveOffset, mirroring the 2*curveOffset of curveType 1.
                graphics.drawRect((this.screenWidth - 2 * this.curveOffset + 2 * this.swayOffset + 2 * this.cameraOffsetX - 3 * i / 20 - 1) / 2, this.roadTopY + i, i / 50 + 1, 1);
                graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 10, this.roadTopY + i, i / 50 + 2, 1);
              }
            }
          }
          else if ((i != 0) && ((i < 2) || (i > 3)) && ((i < 6) || (i > 8)) && ((i < 12) || (i > 15)) && ((i < 20) || (i > 24)) && ((i < 30) || (i > 35)) && ((i < 42) || (i > 48)) && ((i < 56) || (i > 63)) && ((i < 72) || (i > 80)))
          {
            // With blink set, rows outside the bands are marked, again drawn only on even rows.
            if (i % 2 == 0)
            {
              switch (i)
              {
              case 1:
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 4:
              case 5:
              case 9:
              case 10:
              case 11:
                // The zone of rows 4 to 15.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 16:
              case 17:
              case 18:
              case 19:
              case 25:
              case 26:
              case 27:
              case 28:
              case 29:
                // The zone of rows 16 to 35.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 3:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              case 36:
              case 37:
              case 38:
              case 39:
              case 40:
              case 41:
              case 49:
              case 50:
              case 51:
              case 52:
              case 53:
              case 54:
              case 55:
                // The zone of rows 36 to 63.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 2:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 4:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 5:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                }
                break;
              case 64:
              case 65:
              case 66:
              case 67:
              case 68:
              case 69:
              case 70:
              case 71:
              case 81:
              case 82:
              case 83:
              case 84:
              case 85:
              case 86:
              case 87:
              case 88:
                // The zone of rows 64 to 87.
                switch (this.shadePhase)
                {
                case 1:
                  graphics.setColor(120, 120, 120);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 2:
                  graphics.setColor(140, 140, 140);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 3:
                  graphics.setColor(135, 135, 135);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                case 4:
                  graphics.setColor(130, 130, 130);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(228, 175, 76);
                  } else if (this.level == 2) {
                    graphics.setColor(254, 247, 179);
                  } else if (this.level == 3) {
                    graphics.setColor(91, 14, 4);
                  }
                  break;
                case 5:
                  graphics.setColor(125, 125, 125);
                  graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                  if (this.level == 1) {
                    graphics.setColor(231, 153, 16);
                  } else if (this.level == 2) {
                    graphics.setColor(234, 206, 145);
                  } else if (this.level == 3) {
                    graphics.setColor(40, 11, 1);
                  }
                  break;
                }
                break;
              }
              // These are the same strips and markings as the unblinked marked rows, so blink
              // changes which rows carry markings, not where they go.
              if (this.curveType == 1) {
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, 1);
                graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX + 97 * i / 100 + 2, this.roadTopY + i, this.screenWidth / 2 - this.roadWidth / 2 - this.curveOffset - this.swayOffset - this.cameraOffsetX - 97 * i / 100 - 2, 1);
                // White stays current into the next row, and that row's grey replaces it only if
                // shadePhase is 1 to 5.
                graphics.setColor(255, 255, 255);
                graphics.drawRect(this.screenWidth / 2 - i - this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, this.roadTopY + i, i / 50 + 2, 1);
                graphics.drawRect((this.screenWidth + 2 * this.curveOffset + 2 * this.swayOffset + 2 * this.cameraOffsetX - 3 * i / 20 - 1) / 2, this.roadTopY + i, i / 50 + 1, 1);
                graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 10, this.roadTopY + i, i / 50 + 2, 1);
              } else if (this.curveType == 2) {
                // The mirrored curveType 2 version of the marked curve row.
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, 1);
                graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX + 97 * i / 100 + 2, this.roadTopY + i, this.screenWidth / 2 - this.roadWidth / 2 + this.curveOffset - this.swayOffset - this.cameraOffsetX - 97 * i / 100 - 2, 1);
                graphics.setColor(255, 255, 255);
                graphics.drawRect(this.screenWidth / 2 - i - this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, this.roadTopY + i, i / 50 + 2, 1);
                graphics.drawRect((this.screenWidth - 2 * this.curveOffset + 2 * this.swayOffset + 2 * this.cameraOffsetX - 3 * i / 20 - 1) / 2, this.roadTopY + i, i / 50 + 1, 1);
                graphics.drawRect(this.screenWidth / 2 + i + this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 10, this.roadTopY + i, i / 50 + 2, 1);
              }
            }
          }
          else if (i % 2 == 0)
          {
            // With blink set, band rows are unmarked and get grey and strips only.
            switch (i)
            {
            case 0:
            case 2:
            case 3:
              // The top zone, rows 0 to 3.
              switch (this.shadePhase)
              {
              case 1:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 3:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 5:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 6:
            case 7:
            case 8:
            case 12:
            case 13:
            case 14:
            case 15:
              // Bands 2 and 3.
              switch (this.shadePhase)
              {
              case 1:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 2:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 4:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
              // Bands 4 and 5.
              switch (this.shadePhase)
              {
              case 1:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 3:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              }
              break;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
              // Bands 6 and 7.
              switch (this.shadePhase)
              {
              case 1:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 2:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 4:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 5:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              }
              break;
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
              // Band 8.
              switch (this.shadePhase)
              {
              case 1:
                graphics.setColor(120, 120, 120);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 2:
                graphics.setColor(140, 140, 140);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 3:
                graphics.setColor(135, 135, 135);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              case 4:
                graphics.setColor(130, 130, 130);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(228, 175, 76);
                } else if (this.level == 2) {
                  graphics.setColor(254, 247, 179);
                } else if (this.level == 3) {
                  graphics.setColor(91, 14, 4);
                }
                break;
              case 5:
                graphics.setColor(125, 125, 125);
                graphics.drawRect(0, this.roadTopY + i, this.screenWidth, 1);
                if (this.level == 1) {
                  graphics.setColor(231, 153, 16);
                } else if (this.level == 2) {
                  graphics.setColor(234, 206, 145);
                } else if (this.level == 3) {
                  graphics.setColor(40, 11, 1);
                }
                break;
              }
              break;
            }
            // Unmarked curve rows use the same strips as marked ones, with no markings.
            if (this.curveType == 1) {
              graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, 1);
              graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 + this.curveOffset + this.swayOffset + this.cameraOffsetX + 97 * i / 100 + 2, this.roadTopY + i, this.screenWidth / 2 - this.roadWidth / 2 - this.curveOffset - this.swayOffset - this.cameraOffsetX - 97 * i / 100 - 2, 1);
            } else if (this.curveType == 2) {
              // The curveType 2 mirror of the unmarked curve row.
              graphics.drawRect(0, this.roadTopY + i, this.screenWidth / 2 - i - this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX - i / 20 - 1, 1);
              graphics.drawRect(this.screenWidth / 2 + this.roadWidth / 2 - this.curveOffset + this.swayOffset + this.cameraOffsetX + 97 * i / 100 + 2, this.roadTopY + i, this.screenWidth / 2 - this.roadWidth / 2 + this.curveOffset - this.swayOffset - this.cameraOffsetX - 97 * i / 100 - 2, 1);
            }
          }
          // drawCheckpoint gets the signed offset this row's strips used: curveOffset for curveType 1 and -curveOffset
          // for curveType 2. It runs before this row's halving, and nothing is drawn for other curveType
          // values.
          if (this.curveType == 1) {
            drawCheckpoint(graphics, this.curveOffset, i);
          } else if (this.curveType == 2) {
            drawCheckpoint(graphics, -this.curveOffset, i);
          }
          // The cars come after the scene, so on the same row they are drawn later than it, and
          // road rows drawn below can cover both.
          this.game.blueCar.placeOnRow(graphics, i);
          this.game.greenCar.placeOnRow(graphics, i);
          this.game.yellowCar.placeOnRow(graphics, i);
          // The camera moves once per paint, on row 0, after that row is drawn. Row 0 uses the old
          // cameraOffsetX and rows 1 to 87 use the moved one. Once timeUp, this test skips the drift
          // entirely.
          if ((i == 0) && (!this.timeUp)) {
            if (this.curveType == 1) {
              // The camera moves 7 columns per paint: plus for curveType 1, minus for curveType 2.
              this.cameraOffsetX += 7;
            } else if (this.curveType == 2) {
              this.cameraOffsetX -= 7;
            }
          }
          // On these rows the curve offset halves until it reaches zero; then the sway starts.
          if ((i == 0) || (i == 1) || (i == 3) || (i == 6) || (i == 10) || (i == 15) || (i == 21) || (i == 28) || (i == 36)
              || (i == 45) || (i == 55) || (i == 66) || (i == 78) || (i == 91)) {
            // These are the triangular rows n(n+1)/2. The loop reaches 13 of them, rows 0 to 78,
            // so an offset is halved at most 13 times per paint.
            if (!this.swayStarted) {
              // Java division truncates toward zero, so a negative offset reaches 0 in as many
              // steps as a positive one. Starting from 100, row 0 draws with 100, row 1 with 50,
              // rows 2 to 3 with 25, rows 4 to 6 with 12, rows 7 to 10 with 6, rows 11 to 15 with
              // 3 and rows 16 to 21 with 1; from row 22 on the offset is 0. Any offset under 8192
              // in size reaches zero within one paint.
              this.curveOffset /= 2;
              switch (i)
              {
              case 0:
                // On row n(n+1)/2, curveHalvings becomes n + 1, the number of halvings done so
                // far. In the example it stops at 7 on row 21, because swayStarted is set on that same
                // row.
                this.curveHalvings = 1;
                break;
              case 1:
                this.curveHalvings = 2;
                break;
              case 3:
                this.curveHalvings = 3;
                break;
              case 6:
                this.curveHalvings = 4;
                break;
              case 10:
                this.curveHalvings = 5;
                break;
              case 15:
                this.curveHalvings = 6;
                break;
              case 21:
                this.curveHalvings = 7;
                break;
              case 28:
                this.curveHalvings = 8;
                break;
              case 36:
                this.curveHalvings = 9;
                break;
              case 45:
                this.curveHalvings = 10;
                break;
              case 55:
                this.curveHalvings = 11;
                break;
              case 66:
                this.curveHalvings = 12;
                break;
              case 78:
                this.curveHalvings = 13;
                break;
              case 91:
                this.curveHalvings = 14;
                break;
              }
            }

            // This runs on the same triangular rows. On the row where swayStarted is first set, this
            // test has already been passed, so the first sway step comes on the next triangular
            // row. With a starting offset of 100 that leaves rows 28 to 78, six steps in this
            // paint, and each step shifts every curve row drawn after it.
            if (this.swayStarted) {
              // The sway counts down while the size of swayOffset is at most maxSway/2 and the
              // latch is clear. With maxSway 7 the bound is 3, so from 0 it goes -1, -2, -3, -4
              // and turns on the next step.
              if ((Math.abs(this.swayOffset) <= this.maxSway / 2) && (!this.swayReversed)) {
                this.swayOffset -= 1;
              } else {
                // Past the bound the sway counts up. swayReversed keeps it counting up on every
                // later triangular row, even after it is back inside the bound. In the example the
                // six steps give -1, -2, -3, -4, -3, -2.
                this.swayOffset += 1;
                this.swayReversed = true;
              }
            }
            else if (this.curveOffset == 0) {
              // This is reached only when curveOffset is zero and swayStarted is still clear. From the next
              // triangular row on, the halving stops and the sway steps instead.
              this.swayStarted = true;
              // The bound is 14 minus the number of halvings done. If the offset hits zero on row
              // 21, the 7th triangular row, the bound is 7. If it is already zero at row 0, the
              // bound is 13. The latest possible row, 78, gives 1. So the earlier the offset
              // vanishes, the larger the sway bound.
              this.maxSway = (14 - this.curveHalvings);
            }
          }
        }
      }
    }
	int auxCounter;
	int rockStage;
	int motelOffsetX;
	int extraFrame;
	int extraOffsetX;
	int extraStep;
	int[] coinXs = new int[10];
	boolean buildingActive;
	boolean extraActive;
	String routeSide = "";
	String motelSide = "";
	String gsSignSide = "";
	String extraDirection = "";
	String[] palmSides = new String[10];
	Image activeObstacle;
	Image spareImage;
	Image reserveImage;
	Image backupImage;
	Image activeExtra;
	Image extraSprite0;

	// Draws the two-tone band and its sprite for the current stage; when
	// curveType is set, only on the row that matches the stage.
	public final void drawCheckpoint(Graphics g, int rowOffset, int row) {
		// While bonusActive2 is set, nothing is drawn and the stage side effects below do not run.
		if (bonusActive2) {
			return;
		}
		// Each stage draws the grey strip directly above the dark one, e.g. 112+2 = 114. Later
		// stages sit higher and thicker, so the band appears to approach.
		if (curveType == 0) {
			switch (checkpointStage) {
			case 0:
			case 1:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 113, screenWidth, 1);
				g.setColor(0x49435E);
				g.fillRect(0, 114, screenWidth, 1);
				break;
			case 2:
			case 3:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 112, screenWidth, 2);
				g.setColor(0x49435E);
				g.fillRect(0, 114, screenWidth, 2);
				// The sprite x is the screen centre plus camera, caller and base offsets. The
				// sprite is centred on that x and top-aligned to the band.
				g.drawImage(checkpoint1, screenWidth / 2
						+ cameraOffsetX + rowOffset + swayOffset, 112, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 4:
			case 5:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 108, screenWidth, 3);
				g.setColor(0x49435E);
				g.fillRect(0, 111, screenWidth, 3);
				g.drawImage(checkpoint2, screenWidth / 2
						+ cameraOffsetX + rowOffset + swayOffset, 108, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 6:
			case 7:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 102, screenWidth, 4);
				g.setColor(0x49435E);
				g.fillRect(0, 106, screenWidth, 4);
				g.drawImage(checkpoint3, screenWidth / 2
						+ cameraOffsetX + rowOffset + swayOffset, 102, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 8:
			case 9:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 95, screenWidth, 5);
				g.setColor(0x49435E);
				g.fillRect(0, 100, screenWidth, 5);
				g.drawImage(checkpoint4, screenWidth / 2
						+ cameraOffsetX + rowOffset + swayOffset, 95, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 10:
			case 11:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 87, screenWidth, 6);
				g.setColor(0x49435E);
				g.fillRect(0, 93, screenWidth, 6);
				g.drawImage(checkpoint5, screenWidth / 2
						+ cameraOffsetX + rowOffset + swayOffset, 87, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 12:
			case 13:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 78, screenWidth, 7);
				g.setColor(0x49435E);
				g.fillRect(0, 85, screenWidth, 7);
				g.drawImage(checkpoint6, screenWidth / 2
						+ cameraOffsetX + rowOffset + swayOffset, 78, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 14:
			case 15:
				g.setColor(0x8C8D8D);
				g.fillRect(0, 64, screenWidth, 10);
				g.setColor(0x49435E);
				g.fillRect(0, 74, screenWidth, 10);
				g.drawImage(checkpoint7, screenWidth / 2
						+ cameraOffsetX + rowOffset + swayOffset, 64, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 16:
			case 17:
				// Adds 30 at most once while checkpointTimeGiven stays set, even though these stages
				// repeat for several frames. A crash blocks the bonus.
				if (!timeUp && !checkpointTimeGiven) {
					timeLeft += 30;
					checkpointTimeGiven = true;
				}
				// Only the curveType == 0 path sets raceFrozen when time is up. The other path never does.
				if (timeUp && !finishedFirst) {
					raceFrozen = true;
				}
				g.setColor(0x8C8D8D);
				g.fillRect(0, 53, screenWidth, 10);
				g.setColor(0x49435E);
				g.fillRect(0, 63, screenWidth, 10);
				g.drawImage(checkpoint8, screenWidth / 2
						+ cameraOffsetX + rowOffset + swayOffset, 53, Graphics.HCENTER
						| Graphics.TOP);
				break;
			case 18:
			case 19:
				if (!timeUp && !checkpointTimeGiven) {
					timeLeft += 30;
					checkpointTimeGiven = true;
				}
				if (timeUp && !finishedFirst) {
					raceFrozen = true;
				}
				g.setColor(0x8C8D8D);
				g.fillRect(0, 43, screenWidth, 11);
				g.setColor(0x49435E);
				g.fillRect(0, 54, screenWidth, 11);
				g.drawImage(checkpoint9, screenWidth / 2
						+ cameraOffsetX + rowOffset + swayOffset, 43, Graphics.HCENTER
						| Graphics.TOP);
				break;
			// Stages past the last case draw nothing.
			default:
				break;
			}
		} else {
			// In this mode the stage pairs are shifted by one. Each band is drawn only on the
			// single row listed, so other rows leave it undrawn.
			switch (checkpointStage) {
			// Stages 0..1 (here 0..2) draw only the band, with no checkpoint sprite.
			case 0:
			case 1:
			case 2:
				if (row == 2) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 113, screenWidth, 1);
					g.setColor(0x49435E);
					g.fillRect(0, 114, screenWidth, 1);
				}
				break;
			case 3:
			case 4:
				if (row == 6) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 112, screenWidth, 2);
					g.setColor(0x49435E);
					g.fillRect(0, 114, screenWidth, 2);
					g.drawImage(checkpoint1, screenWidth / 2
							+ cameraOffsetX + rowOffset + swayOffset, 112,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 5:
			case 6:
				if (row == 12) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 108, screenWidth, 3);
					g.setColor(0x49435E);
					g.fillRect(0, 111, screenWidth, 3);
					g.drawImage(checkpoint2, screenWidth / 2
							+ cameraOffsetX + rowOffset + swayOffset, 108,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 7:
			case 8:
				if (row == 19) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 102, screenWidth, 4);
					g.setColor(0x49435E);
					g.fillRect(0, 106, screenWidth, 4);
					g.drawImage(checkpoint3, screenWidth / 2
							+ cameraOffsetX + rowOffset + swayOffset, 102,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 9:
			case 10:
				if (row == 27) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 95, screenWidth, 5);
					g.setColor(0x49435E);
					g.fillRect(0, 100, screenWidth, 5);
					g.drawImage(checkpoint4, screenWidth / 2
							+ cameraOffsetX + rowOffset + swayOffset, 95,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 11:
			case 12:
				if (row == 36) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 87, screenWidth, 6);
					g.setColor(0x49435E);
					g.fillRect(0, 93, screenWidth, 6);
					g.drawImage(checkpoint5, screenWidth / 2
							+ cameraOffsetX + rowOffset + swayOffset, 87,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 13:
			case 14:
				if (row == 50) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 78, screenWidth, 7);
					g.setColor(0x49435E);
					g.fillRect(0, 85, screenWidth, 7);
					g.drawImage(checkpoint6, screenWidth / 2
							+ cameraOffsetX + rowOffset + swayOffset, 78,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 15:
			case 16:
				if (row == 64) {
					g.setColor(0x8C8D8D);
					g.fillRect(0, 64, screenWidth, 10);
					g.setColor(0x49435E);
					g.fillRect(0, 74, screenWidth, 10);
					g.drawImage(checkpoint7, screenWidth / 2
							+ cameraOffsetX + rowOffset + swayOffset, 64,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 17:
			case 18:
				if (row == 73) {
					if (!timeUp && !checkpointTimeGiven) {
						timeLeft += 30;
						checkpointTimeGiven = true;
					}
					g.setColor(0x8C8D8D);
					g.fillRect(0, 53, screenWidth, 10);
					g.setColor(0x49435E);
					g.fillRect(0, 63, screenWidth, 10);
					g.drawImage(checkpoint8, screenWidth / 2
							+ cameraOffsetX + rowOffset + swayOffset, 53,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 19:
			case 20:
				if (row == 80) {
					if (!timeUp && !checkpointTimeGiven) {
						timeLeft += 30;
						checkpointTimeGiven = true;
					}
					g.setColor(0x8C8D8D);
					g.fillRect(0, 43, screenWidth, 11);
					g.setColor(0x49435E);
					g.fillRect(0, 54, screenWidth, 11);
					g.drawImage(checkpoint9, screenWidth / 2
							+ cameraOffsetX + rowOffset + swayOffset, 43,
							Graphics.HCENTER | Graphics.TOP);
				}
				break;
			default:
				break;
			}
		}
	}

	public final void launch() {
		// nextInt() % 57 lies in -56..56, so abs gives 0..56 and roadItemX starts in 54..110. The
		// abs cannot overflow here because the remainder is already small.
		roadItemX = Math.abs(random.nextInt() % 57) + 54;
		// Centering is considered only when dustFrame is 0, and then on a coin flip.
		if (dustFrame == 0 && Math.abs(random.nextInt() % 2) == 0) {
			showLaunchDust = true;
			centerX = screenWidth / 2;
		}
		// With starts of 54..110, values 54..77 pick left and 78..110 pick right, so a left start
		// is slightly less likely.
		if (roadItemX <= 77) {
			launchDirection = "left";
		} else {
			launchDirection = "right";
		}
		itemLaunched = true;
		roadItemStage++;
		// This seeds the first sprite only for roadItemKind 1. Other modes keep whatever image was
		// set before.
		if (roadItemKind == 1) {
			activeObstacle = obstacle1;
			roadItemBand = 0;
		}
		roadItemY = 0;
	}

	public final void spawnCactus(int i) {
		// abs of a remainder by 2 is 0 or 1, so one case always runs and the direction is never
		// left empty.
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			cactusSides[i] = "left";
			break;
		case 1:
			cactusSides[i] = "right";
			break;
		}
		cactusVisible[i] = true;
		// This increments instead of assigning, so the slot starts at stage 1 only if advanceCactus
		// last reset it to 0.
		cactusStages[i]++;
		cactusImages[i] = cactus1;
		cactusOffsetXs[i] = 0;
		cactusOffsetYs[i] = 0;
		idleTicks = 0;
	}

	public final void spawnRock() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			rockSide = "left";
			break;
		case 1:
			rockSide = "right";
			break;
		}
		rockPair = Math.abs(random.nextInt() % 2);
		rockOrBuildingVisible = true;
		// Moves the counter off its reset value. advanceRock clears rockOrBuildingVisible again when it
		// reaches 20.
		rockStage++;
		activeRock = rock1;
		rockOffsetX = 0;
		rockOffsetY = 0;
	}

	public final void spawnRouteSign() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			routeSide = "left";
			break;
		case 1:
			routeSide = "right";
			break;
		}
		routeVisible = true;
		routeStage++;
		activeRoute = route1;
		routeOffsetX = 0;
		routeOffsetY = 0;
	}

	public final void spawnBuilding() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			buildingSide = "left";
			activeBuilding = buildingLeft1;
			break;
		case 1:
			buildingSide = "right";
			activeBuilding = buildingRight1;
			break;
		}
		rockOrBuildingVisible = true;
		buildingStage++;
		buildingOffsetX = 0;
		buildingOffsetY = 0;
	}

	public final void spawnMotel() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			motelSide = "left";
			break;
		case 1:
			motelSide = "right";
			break;
		}
		activeMotel = palm3;
		motelVisible = true;
		motelStage++;
		motelOffsetX = 0;
		motelOffsetY = 0;
	}

	public final void spawnPalm(int i) {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			palmSides[i] = "left";
			break;
		case 1:
			palmSides[i] = "right";
			break;
		}
		palmVisible[i] = true;
		palmStages[i]++;
		palmImages[i] = palm1;
		palmOffsetXs[i] = 0;
		palmOffsetYs[i] = 0;
		idleTicks = 0;
	}

	public final void spawnGsSign() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			gsSignSide = "left";
			break;
		case 1:
			gsSignSide = "right";
			break;
		}
		gsSignVisible = true;
		gsSignStage++;
		activeGsSign = gsSign1;
		gsSignOffsetX = 0;
		gsSignOffsetY = 0;
	}

	public final void spawnSign() {
		switch (Math.abs(random.nextInt() % 2)) {
		case 0:
			signSide = "left";
			break;
		case 1:
			signSide = "right";
			break;
		}
		signVisible = true;
		signStage++;
		activeSign = sign1;
		signOffsetX = 0;
		signOffsetY = 0;
	}

	public final void advanceRoadItem() {
		// While nitroCollected is set, the counter can run past 20. Those values hit the default case
		// and freeze the position until the flag clears.
		if (roadItemStage >= 21 && !nitroCollected) {
			roadItemStage = 0;
			roadItemX = 0;
			roadItemY = 0;
			activeObstacle = obstacle1;
			itemLaunched = false;

			roadItemKind = 3;
			roadItemBand = 0;
		} else {
			// Fast-forward steps by 2 and can jump from 20 to 22. The >= 21 test still catches
			// that on the next call. When obstacleHit is set, fast-forward is ignored and the
			// counter moves only on even frames, at half speed.
			if (usingNitro && !obstacleHit) {
				roadItemStage += 2;
			} else if (!obstacleHit || obstacleHit && frameCounter % 2 == 0) {
				roadItemStage++;
			}
		}
		// When each value 0..20 is visited once, roadItemY grows by 2*4 + 4*4 + 5*2 + 7*11 =
		// 111.
		switch (roadItemStage) {
		case 0:
		case 1:
		case 2:
		case 3:
			// The sprite is swapped only while roadItemKind is 1. roadItemBand counts 4 down to 1 as
			// the larger obstacle images are chosen.
			if (roadItemKind == 1) {
				activeObstacle = obstacle1;
				roadItemBand = 4;
			}

			// Directions are compared by reference with ==. This matches only because every
			// assignment uses the literal "left" or "right". A built or read-in string would
			// always take the else branch.
			if (launchDirection == "left") {
				roadItemX -= 2;
			} else {
				roadItemX += 2;
			}
			roadItemY += 2;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			if (roadItemKind == 1) {
				activeObstacle = obstacle2;
				roadItemBand = 3;
			}
			if (launchDirection == "left") {
				roadItemX -= 4;
			} else {
				roadItemX += 4;
			}
			roadItemY += 4;
			break;
		case 8:
		case 9:
			if (roadItemKind == 1) {
				activeObstacle = obstacle3;
				roadItemBand = 2;
			}
			if (launchDirection == "left") {
				roadItemX -= 5;
			} else {
				roadItemX += 5;
			}
			roadItemY += 5;
			break;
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
			if (roadItemKind == 1) {
				activeObstacle = obstacle4;
				roadItemBand = 1;
			}
			if (launchDirection == "left") {
				roadItemX -= 7;
			} else {
				roadItemX += 7;
			}
			roadItemY += 7;
			break;
		default:
			break;
		}
	}

	public final void advanceCactus(int i) {
		// Stage 20 resets the slot and marks it inactive. The switch then runs once more at stage
		// 0, so one 2-pixel step is applied after the reset.
		if (cactusStages[i] >= 20) {
			cactusStages[i] = 0;
			cactusOffsetXs[i] = 0;
			cactusOffsetYs[i] = 0;
			cactusVisible[i] = false;
			cactusImages[i] = cactus1;
		} else {
			// Uses the same speed rules as advanceRoadItem: double step on fast-forward, and half
			// speed while obstacleHit is set.
			if (usingNitro && !obstacleHit) {
				cactusStages[i] += 2;
			} else if (!obstacleHit || obstacleHit && frameCounter % 2 == 0) {
				cactusStages[i]++;
			}
		}
		// Over stages 0..19 the lateral drift totals 2*3 + 3*3 + 4*3 + 5*3 + 6*4 + 7*4 = 94. The
		// cactusOffsetYs growth is not monotonic per stage: 2, 4, 5, 7, then 5, 7.
		switch (cactusStages[i]) {
		case 0:
		case 1:
		case 2:
			cactusImages[i] = cactus1;
			if (cactusSides[i] == "left") {
				cactusOffsetXs[i] -= 2;
			} else {
				cactusOffsetXs[i] += 2;
			}
			cactusOffsetYs[i] += 2;
			break;
		case 3:
		case 4:
		case 5:
			cactusImages[i] = cactus2;
			if (cactusSides[i] == "left") {
				cactusOffsetXs[i] -= 3;
			} else {
				cactusOffsetXs[i] += 3;
			}
			cactusOffsetYs[i] += 4;
			break;
		case 6:
		case 7:
		case 8:
			cactusImages[i] = cactus3;
			if (cactusSides[i] == "left") {
				cactusOffsetXs[i] -= 4;
			} else {
				cactusOffsetXs[i] += 4;
			}
			cactusOffsetYs[i] += 5;
			break;
		case 9:
		case 10:
		case 11:
			cactusImages[i] = cactus4;
			if (cactusSides[i] == "left") {
				cactusOffsetXs[i] -= 5;
			} else {
				cactusOffsetXs[i] += 5;
			}
			cactusOffsetYs[i] += 7;
			break;
		case 12:
		case 13:
		case 14:
		case 15:
			cactusImages[i] = cactus5;
			if (cactusSides[i] == "left") {
				cactusOffsetXs[i] -= 6;
			} else {
				cactusOffsetXs[i] += 6;
			}
			cactusOffsetYs[i] += 5;
			break;
		case 16:
		case 17:
		case 18:
		case 19:
			cactusImages[i] = cactus6;
			if (cactusSides[i] == "left") {
				cactusOffsetXs[i] -= 7;
			} else {
				cactusOffsetXs[i] += 7;
			}
			cactusOffsetYs[i] += 7;
			break;
		default:
			break;
		}
	}

	public final void advanceRock() {
		// As with the slots, the reset leaves rockStage at 0. The idle step below still runs on
		// that same call.
		if (rockStage >= 20) {
			rockStage = 0;
			rockOffsetX = 0;
			rockOffsetY = 0;
			rockOrBuildingVisible = false;
			activeRock = rock1;
		} else {
			if (usingNitro && !obstacleHit) {
				rockStage += 2;
			} else if (!obstacleHit || obstacleHit && frameCounter % 2 == 0) {
				rockStage++;
			}
		}
		// rockOffsetX drifts by 2..7 per stage toward rockSide, while rockOffsetY grows 2, 4, 5, 7, 5,
		// 7.
		switch (rockStage) {
		case 0:
		case 1:
		case 2:
			activeRock = rock1;
			if (rockSide == "left") {
				rockOffsetX -= 2;
			} else {
				rockOffsetX += 2;
			}
			rockOffsetY += 2;
			break;
		case 3:
		case 4:
		case 5:
			activeRock = rock2;
			if (rockSide == "left") {
				rockOffsetX -= 3;
			} else {
				rockOffsetX += 3;
			}
			rockOffsetY += 4;
			break;
		case 6:
		case 7:
		case 8:
			activeRock = rock3;
			if (rockSide == "left") {
				rockOffsetX -= 4;
			} else {
				rockOffsetX += 4;
			}
			rockOffsetY += 5;
			break;
		case 9:
		case 10:
		case 11:
			activeRock = rock4;
			if (rockSide == "left") {
				rockOffsetX -= 5;
			} else {
				rockOffsetX += 5;
			}
			rockOffsetY += 7;
			break;
		case 12:
		case 13:
		case 14:
		case 15:
			activeRock = rock5;
			if (rockSide == "left") {
				rockOffsetX -= 6;
			} else {
				rockOffsetX += 6;
			}
			rockOffsetY += 5;
			break;
		case 16:
		case 17:
		case 18:
		case 19:
			activeRock = rock6;
			if (rockSide == "left") {
				rockOffsetX -= 7;
			} else {
				rockOffsetX += 7;
			}
			rockOffsetY += 7;
			break;
		default:
			break;
		}
	}
    Image opponentSprite2;
    Image overlayImage;
    String routeDirection = "";
    String signSide = "";
    /**
     * These ten-entry arrays are parallel and all share one palm index, so index must stay
     * within 0..9. Unset direction entries are null, which never equals "left".
     */
    String[] cactusDirection = new String[10];

    public final void advanceRouteSign() {
        // the frame counter steps twice per tick when fast-forwarding, every other tick while obstacleHit is set
        if (routeStage >= 20) {
            routeStage = 0;
            routeOffsetX = 0;
            routeOffsetY = 0;
            routeVisible = false;
            activeRoute = route1;
            routeSpawnRoll = 3;
        } else if (usingNitro && !obstacleHit) {
            routeStage += 2;
        } else if (obstacleHit) {
            if (obstacleHit && frameCounter % 2 == 0) {
                routeStage++;
            }
        } else {
            routeStage++;
        }
        // A 2-step from 18 or 19 gives 20 or 21, which match no case. On that tick nothing moves
        // and the image stays as it was, and the reset above runs on the next call.
        switch (routeStage) {
            case 0:
            case 1:
            case 2: {
                activeRoute = route1;
                // routeSide is compared by reference, so only a value assigned from the
                // interned literal "left" turns this way. An equal string built at runtime, or any
                // other value, takes the else branch.
                if (routeSide == "left") {
                    routeOffsetX -= 2;
                } else {
                    routeOffsetX += 2;
                }
                routeOffsetY += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                activeRoute = route2;
                if (routeSide == "left") {
                    routeOffsetX -= 3;
                } else {
                    routeOffsetX += 3;
                }
                routeOffsetY += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                activeRoute = route3;
                if (routeSide == "left") {
                    routeOffsetX -= 4;
                } else {
                    routeOffsetX += 4;
                }
                routeOffsetY += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                activeRoute = route4;
                if (routeSide == "left") {
                    routeOffsetX -= 5;
                } else {
                    routeOffsetX += 5;
                }
                routeOffsetY += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                activeRoute = route5;
                if (routeSide == "left") {
                    routeOffsetX -= 6;
                } else {
                    routeOffsetX += 6;
                }
                routeOffsetY += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                activeRoute = route6;
                if (routeSide == "left") {
                    routeOffsetX -= 7;
                } else {
                    routeOffsetX += 7;
                }
                routeOffsetY += 7;
                break;
            }
        }
    }

    /**
     * This follows the same 20-step counter as advanceRouteSign. buildingStage picks one of six left
     * or right images, and buildingOffsetX and buildingOffsetY grow by the same per-band amounts, 94 and 102
     * per pass at one step per tick.
     */
    public final void advanceBuilding() {
        // activeBuilding is set to buildingLeft1 even when buildingSide is right. The case-0 branch
        // below overwrites it in the same call, so the reset value never reaches a frame.
        if (buildingStage >= 20) {
            buildingStage = 0;
            buildingOffsetX = 0;
            buildingOffsetY = 0;
            rockOrBuildingVisible = false;
            activeBuilding = buildingLeft1;
            buildingSpawnRoll = 3;
        } else if (usingNitro && !obstacleHit) {
            buildingStage += 2;
        } else if (obstacleHit) {
            if (obstacleHit && frameCounter % 2 == 0) {
                buildingStage++;
            }
        } else {
            buildingStage++;
        }
        switch (buildingStage) {
            case 0:
            case 1:
            case 2: {
                if (buildingSide == "left") {
                    buildingOffsetX -= 2;
                    activeBuilding = buildingLeft1;
                } else {
                    buildingOffsetX += 2;
                    activeBuilding = buildingRight1;
                }
                buildingOffsetY += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                if (buildingSide == "left") {
                    buildingOffsetX -= 3;
                    activeBuilding = buildingLeft2;
                } else {
                    buildingOffsetX += 3;
                    activeBuilding = buildingRight2;
                }
                buildingOffsetY += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                if (buildingSide == "left") {
                    buildingOffsetX -= 4;
                    activeBuilding = buildingLeft3;
                } else {
                    buildingOffsetX += 4;
                    activeBuilding = buildingRight3;
                }
                buildingOffsetY += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                if (buildingSide == "left") {
                    buildingOffsetX -= 5;
                    activeBuilding = buildingLeft4;
                } else {
                    buildingOffsetX += 5;
                    activeBuilding = buildingRight4;
                }
                buildingOffsetY += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                if (buildingSide == "left") {
                    buildingOffsetX -= 6;
                    activeBuilding = buildingLeft5;
                } else {
                    buildingOffsetX += 6;
                    activeBuilding = buildingRight5;
                }
                buildingOffsetY += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                if (buildingSide == "left") {
                    buildingOffsetX -= 7;
                    activeBuilding = buildingLeft6;
                } else {
                    buildingOffsetX += 7;
                    activeBuilding = buildingRight6;
                }
                buildingOffsetY += 7;
                break;
            }
        }
    }

    /**
     * This follows the same 20-step pattern as advanceBuilding, driven by motelStage and moving
     * motelOffsetX and motelOffsetY.
     */
    public final void advanceMotel() {
        if (motelStage >= 20) {
            motelStage = 0;
            motelOffsetX = 0;
            motelOffsetY = 0;
            motelVisible = false;
            // The motelLeft1 reset image is replaced by case 0 in the same call when motelSide
            // is not "left".
            activeMotel = motelLeft1;
            motelSpawnRoll = 3;
        } else if (usingNitro && !obstacleHit) {
            motelStage += 2;
        } else if (obstacleHit) {
            if (obstacleHit && frameCounter % 2 == 0) {
                motelStage++;
            }
        } else {
            motelStage++;
        }
        switch (motelStage) {
            case 0:
            case 1:
            case 2: {
                if (motelSide == "left") {
                    motelOffsetX -= 2;
                    activeMotel = motelLeft1;
                } else {
                    motelOffsetX += 2;
                    activeMotel = motelRight1;
                }
                motelOffsetY += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                if (motelSide == "left") {
                    motelOffsetX -= 3;
                    activeMotel = motelLeft2;
                } else {
                    motelOffsetX += 3;
                    activeMotel = motelRight2;
                }
                motelOffsetY += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                if (motelSide == "left") {
                    motelOffsetX -= 4;
                    activeMotel = motelLeft3;
                } else {
                    motelOffsetX += 4;
                    activeMotel = motelRight3;
                }
                motelOffsetY += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                if (motelSide == "left") {
                    motelOffsetX -= 5;
                    activeMotel = motelLeft4;
                } else {
                    motelOffsetX += 5;
                    activeMotel = motelRight4;
                }
                motelOffsetY += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                if (motelSide == "left") {
                    motelOffsetX -= 6;
                    activeMotel = motelLeft5;
                } else {
                    motelOffsetX += 6;
                    activeMotel = motelRight5;
                }
                motelOffsetY += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                if (motelSide == "left") {
                    motelOffsetX -= 7;
                    activeMotel = motelLeft6;
                } else {
                    motelOffsetX += 7;
                    activeMotel = motelRight6;
                }
                motelOffsetY += 7;
                break;
            }
        }
    }

    /**
     * Each palm keeps its own counter in palmStages[index], so palms can sit at
     * different points of the cycle. index must be 0..9.
     */
    public final void advancePalm(int index) {
        if (palmStages[index] >= 20) {
            palmStages[index] = 0;
            palmOffsetXs[index] = 0;
            palmOffsetYs[index] = 0;
            palmVisible[index] = false;
            palmImages[index] = palm1;
        } else if (usingNitro && !obstacleHit) {
            palmStages[index] += 2;
        } else if (obstacleHit) {
            if (obstacleHit && frameCounter % 2 == 0) {
                palmStages[index]++;
            }
        } else {
            palmStages[index]++;
        }
        switch (palmStages[index]) {
            case 0:
            case 1:
            case 2: {
                palmImages[index] = palm1;
                if (palmSides[index] == "left") {
                    palmOffsetXs[index] -= 2;
                } else {
                    palmOffsetXs[index] += 2;
                }
                palmOffsetYs[index] += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                palmImages[index] = palm2;
                if (palmSides[index] == "left") {
                    palmOffsetXs[index] -= 3;
                } else {
                    palmOffsetXs[index] += 3;
                }
                palmOffsetYs[index] += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                palmImages[index] = palm3;
                if (palmSides[index] == "left") {
                    palmOffsetXs[index] -= 4;
                } else {
                    palmOffsetXs[index] += 4;
                }
                palmOffsetYs[index] += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                palmImages[index] = palm4;
                if (palmSides[index] == "left") {
                    palmOffsetXs[index] -= 5;
                } else {
                    palmOffsetXs[index] += 5;
                }
                palmOffsetYs[index] += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                palmImages[index] = palm5;
                if (palmSides[index] == "left") {
                    palmOffsetXs[index] -= 6;
                } else {
                    palmOffsetXs[index] += 6;
                }
                palmOffsetYs[index] += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                palmImages[index] = palm6;
                if (palmSides[index] == "left") {
                    palmOffsetXs[index] -= 7;
                } else {
                    palmOffsetXs[index] += 7;
                }
                palmOffsetYs[index] += 7;
                break;
            }
        }
    }

    /**
     * This follows the same 20-step pattern. The image order is sign1, then sign2 through
     * sign6.
     */
    public final void advanceSign() {
        if (signStage >= 20) {
            signStage = 0;
            signOffsetX = 0;
            signOffsetY = 0;
            signVisible = false;
            activeSign = sign1;
        } else if (usingNitro && !obstacleHit) {
            signStage += 2;
        } else if (obstacleHit) {
            if (obstacleHit && frameCounter % 2 == 0) {
                signStage++;
            }
        } else {
            signStage++;
        }
        switch (signStage) {
            case 0:
            case 1:
            case 2: {
                activeSign = sign1;
                if (signSide == "left") {
                    signOffsetX -= 2;
                } else {
                    signOffsetX += 2;
                }
                signOffsetY += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                activeSign = sign2;
                if (signSide == "left") {
                    signOffsetX -= 3;
                } else {
                    signOffsetX += 3;
                }
                signOffsetY += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                activeSign = sign3;
                if (signSide == "left") {
                    signOffsetX -= 4;
                } else {
                    signOffsetX += 4;
                }
                signOffsetY += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                activeSign = sign4;
                if (signSide == "left") {
                    signOffsetX -= 5;
                } else {
                    signOffsetX += 5;
                }
                signOffsetY += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                activeSign = sign5;
                if (signSide == "left") {
                    signOffsetX -= 6;
                } else {
                    signOffsetX += 6;
                }
                signOffsetY += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                activeSign = sign6;
                if (signSide == "left") {
                    signOffsetX -= 7;
                } else {
                    signOffsetX += 7;
                }
                signOffsetY += 7;
                break;
            }
        }
    }

    /**
     * This follows the same 20-step pattern, with gsSign1..6 as the images and gsSignOffsetX
     * and gsSignOffsetY as the moving values.
     */
    public final void advanceGsSign() {
        if (gsSignStage >= 20) {
            gsSignStage = 0;
            gsSignOffsetX = 0;
            gsSignOffsetY = 0;
            gsSignVisible = false;
            activeGsSign = gsSign1;
        } else if (usingNitro && !obstacleHit) {
            gsSignStage += 2;
        } else if (obstacleHit) {
            if (obstacleHit && frameCounter % 2 == 0) {
                gsSignStage++;
            }
        } else {
            gsSignStage++;
        }
        switch (gsSignStage) {
            case 0:
            case 1:
            case 2: {
                activeGsSign = gsSign1;
                if (gsSignSide == "left") {
                    gsSignOffsetX -= 2;
                } else {
                    gsSignOffsetX += 2;
                }
                gsSignOffsetY += 2;
                break;
            }

            case 3:
            case 4:
            case 5: {
                activeGsSign = gsSign2;
                if (gsSignSide == "left") {
                    gsSignOffsetX -= 3;
                } else {
                    gsSignOffsetX += 3;
                }
                gsSignOffsetY += 4;
                break;
            }

            case 6:
            case 7:
            case 8: {
                activeGsSign = gsSign3;
                if (gsSignSide == "left") {
                    gsSignOffsetX -= 4;
                } else {
                    gsSignOffsetX += 4;
                }
                gsSignOffsetY += 5;
                break;
            }

            case 9:
            case 10:
            case 11: {
                activeGsSign = gsSign4;
                if (gsSignSide == "left") {
                    gsSignOffsetX -= 5;
                } else {
                    gsSignOffsetX += 5;
                }
                gsSignOffsetY += 7;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15: {
                activeGsSign = gsSign5;
                if (gsSignSide == "left") {
                    gsSignOffsetX -= 6;
                } else {
                    gsSignOffsetX += 6;
                }
                gsSignOffsetY += 5;
                break;
            }

            case 16:
            case 17:
            case 18:
            case 19: {
                activeGsSign = gsSign6;
                if (gsSignSide == "left") {
                    gsSignOffsetX -= 7;
                } else {
                    gsSignOffsetX += 7;
                }
                gsSignOffsetY += 7;
                break;
            }
        }
    }

    public final void checkRoadItemHit(Graphics graphics) {
        switch (roadItemKind) {
            case 1: {
                if (roadItemStage == 15) {
                    if (!obstacleHit && launchDirection == "left") {
                        // The x argument is the left edge of a carWidth-wide span centred on the
                        // screen. The probe x sits 32 px right of where drawRoadItem draws
                        // activeObstacle. The test runs only on the tick where roadItemStage equals
                        // 15.
                        obstacleHit = overlaps(graphics, screenWidth / 2 - carWidth / 2, carWidth, roadItemX + cameraOffsetX + 32, 30);
                        if (obstacleHit) {
                            // With screenWidth 240 and carWidth 40 this gives 105 for left and 135
                            // for right, 5 px inside the car's left or right edge. centerX is the
                            // anchor for the dust and glow drawing.
                            centerX = screenWidth / 2 - carWidth / 2 + 5;
                        }
                    }
                    if (!obstacleHit && launchDirection == "right") {
                        obstacleHit = overlaps(graphics, screenWidth / 2 - carWidth / 2, carWidth, roadItemX + cameraOffsetX + 32, 30);
                        if (obstacleHit) {
                            centerX = screenWidth / 2 + carWidth / 2 - 5;
                        }
                    }
                }
                // This block runs on every call while obstacleHit stays set, not only on the hit
                // tick, so accelCountdown stays 32 and the three cars' offsets stay 0. Setting
                // roadItemStage to 16 keeps the == 15 test from running again.
                if (obstacleHit) {
                    accelCountdown = 32;
                    atFullSpeed = false;
                    game.blueCar.sideOffset = 0;
                    game.blueCar.bumpOffset = 0;
                    game.greenCar.sideOffset = 0;
                    game.greenCar.bumpOffset = 0;
                    game.yellowCar.sideOffset = 0;
                    game.yellowCar.bumpOffset = 0;
                    roadItemStage = 16;
                }
                break;
            }
            case 2: {
                // The test window is roadItemStage 15..18 with a 15-high box instead of 30.
                // nitroCollected latches, so the 100 bonus is added at most once until
                // drawNitroPickup clears the flag.
                if (roadItemStage >= 15 && roadItemStage < 19 && !nitroCollected) {
                    nitroCollected = overlaps(graphics, screenWidth / 2 - carWidth / 2, carWidth, roadItemX + cameraOffsetX + 32, 15);
                    if (nitroCollected) {
                        nitroBonus += 100;
                    }
                }
                // This runs every call while the banner is up, so nitroUsed stays 0 for the whole
                // banner.
                if (nitroCollected) {
                    hasNitro = true;
                    nitroUsed = 0;
                }
                break;
            }
        }
    }

    /**
     * Both icons share the position roadItemX + cameraOffsetX, 114 +
     * roadItemY, which is the spot the hit tests above probe from.
     */
    public final void drawRoadItem(Graphics graphics) {
        switch (roadItemKind) {
            case 1: {
                graphics.drawImage(activeObstacle, roadItemX + cameraOffsetX, 114 + roadItemY, Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 2: {
                // In state 2 the car image disappears as soon as the banner latches.
                if (!nitroCollected) {
                    graphics.drawImage(nitroPickup, roadItemX + cameraOffsetX, 114 + roadItemY, Graphics.TOP | Graphics.LEFT);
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
    public final void drawNitroPickup(Graphics graphics) {
        if (roadItemKind == 2 && nitroCollected) {
            switch (bannerFrame) {

                case 0:
                case 5:
                case 6:
                case 11:
                case 12:
                case 17:
                    // The top edge comes from userCarSprite's
                    // height, not the frame drawn, so userCarSprite must be loaded. With
                    // screenHeight 320 and a height of 40 the top is 235.
                    graphics.drawImage(nitroGet1, screenWidth / 2, screenHeight - userCarSprite.getHeight() - 45, Graphics.TOP | Graphics.HCENTER);
                    break;

                case 1:
                case 4:
                case 7:
                case 10:
                case 13:
                case 16:
                    graphics.drawImage(nitroGet2, screenWidth / 2, screenHeight - userCarSprite.getHeight() - 45, Graphics.TOP | Graphics.HCENTER);
                    break;

                case 2:
                case 3:
                case 8:
                case 9:
                case 14:
                case 15:
                    graphics.drawImage(nitroGet3, screenWidth / 2, screenHeight - userCarSprite.getHeight() - 45, Graphics.TOP | Graphics.HCENTER);
                    break;
            }

            bannerFrame++;
            // The reset returns roadItemStage, roadItemX and roadItemY to 0 and activeObstacle to
            // obstacle1. Another banner needs checkRoadItemHit to set nitroCollected again.
            if (bannerFrame > 17) {
                bannerFrame = 0;
                nitroCollected = false;
                itemLaunched = false;
                roadItemStage = 0;
                roadItemX = 0;
                roadItemY = 0;
                activeObstacle = obstacle1;
                roadItemBand = 0;
            }
        }
    }

    /**
     * This is a 10-tick cycle in which each of five images shows for two ticks, centred on centerX
     * at y 165. A dustFrame already above 9 draws nothing and resets on that call.
     */
    public final void drawDustCloud(Graphics graphics) {
        switch (dustFrame) {

            case 0:
            case 1:
                graphics.drawImage(dustImageA, centerX, 165, Graphics.TOP | Graphics.HCENTER);
                // Two extra puffs go 10 px either side and 5 px lower while any of these
                // conditions holds at draw time.
                if (showLaunchDust || offRoadLeft || offRoadRight || startCountdownStep == 2) {
                    graphics.drawImage(dustImageA, centerX - 10, 170, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(dustImageA, centerX + 10, 170, Graphics.TOP | Graphics.HCENTER);
                }
                break;

            case 2:
            case 3:
                graphics.drawImage(dustImageB, centerX, 165, Graphics.TOP | Graphics.HCENTER);
                if (showLaunchDust || offRoadLeft || offRoadRight || startCountdownStep == 2) {
                    graphics.drawImage(dustImageB, centerX - 10, 170, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(dustImageB, centerX + 10, 170, Graphics.TOP | Graphics.HCENTER);
                }
                break;

            case 4:
            case 5:
                graphics.drawImage(dustImageC, centerX, 165, Graphics.TOP | Graphics.HCENTER);
                if (showLaunchDust || offRoadLeft || offRoadRight || startCountdownStep == 2) {
                    graphics.drawImage(dustImageC, centerX - 10, 170, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(dustImageC, centerX + 10, 170, Graphics.TOP | Graphics.HCENTER);
                }
                break;

            case 6:
            case 7:
                graphics.drawImage(dustImageD, centerX, 165, Graphics.TOP | Graphics.HCENTER);
                if (showLaunchDust || offRoadLeft || offRoadRight || startCountdownStep == 2) {
                    graphics.drawImage(dustImageD, centerX - 10, 170, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(dustImageD, centerX + 10, 170, Graphics.TOP | Graphics.HCENTER);
                }
                break;

            case 8:
            case 9:
                graphics.drawImage(dustImageE, centerX, 165, Graphics.TOP | Graphics.HCENTER);
                if (showLaunchDust || offRoadLeft || offRoadRight || startCountdownStep == 2) {
                    graphics.drawImage(dustImageE, centerX - 10, 170, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(dustImageE, centerX + 10, 170, Graphics.TOP | Graphics.HCENTER);
                }
                break;
        }

        dustFrame++;

        // The hit flags on all three cars and showLaunchDust are cleared only when a full dust cycle
        // ends. Flags set mid-cycle therefore last until tick 9 has drawn.
        if (dustFrame > 9) {
            dustFrame = 0;
            showLaunchDust = false;
            if (game.blueCar.hitOnPlayerRight) {
                game.blueCar.hitOnPlayerRight = false;
            }
            if (game.blueCar.hitOnPlayerLeft) {
                game.blueCar.hitOnPlayerLeft = false;
            }
            if (game.greenCar.hitOnPlayerRight) {
                game.greenCar.hitOnPlayerRight = false;
            }
            if (game.greenCar.hitOnPlayerLeft) {
                game.greenCar.hitOnPlayerLeft = false;
            }
            if (game.yellowCar.hitOnPlayerRight) {
                game.yellowCar.hitOnPlayerRight = false;
            }
            if (game.yellowCar.hitOnPlayerLeft) {
                game.yellowCar.hitOnPlayerLeft = false;
            }
        }
    }

    /**
     * This is a 4-tick cycle that alternates two images every two ticks, centred on centerX at y
     * 160.
     */
    public final void drawSparks(Graphics graphics) {

        switch (sparkFrame) {

            case 0:
            case 1:
                graphics.drawImage(spark1, centerX, 160, Graphics.TOP | Graphics.HCENTER);
                break;

            case 2:
            case 3:
                graphics.drawImage(spark2, centerX, 160, Graphics.TOP | Graphics.HCENTER);
                break;
        }

        sparkFrame++;
        if (sparkFrame > 3) {
            sparkFrame = 0;
        }
    }

    public final void drawCactus(Graphics graphics, int index) {
        // cactusOffsetXs shifts x and cactusOffsetYs shifts y, both on top of cameraOffsetX and 88. On each side
        // odd indices sit 16 px inward from even ones: 1 against 17 on the left, 166 against 150
        // on the right.
        if (cactusSides[index] == "left") {
            if (index % 2 == 0) {
                graphics.drawImage(cactusImages[index], 1 + cactusOffsetXs[index] + cameraOffsetX, 88 + cactusOffsetYs[index], Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(cactusImages[index], 17 + cactusOffsetXs[index] + cameraOffsetX, 88 + cactusOffsetYs[index], Graphics.TOP | Graphics.LEFT);
            }
        } else if (index % 2 == 0) {
            graphics.drawImage(cactusImages[index], 166 + cactusOffsetXs[index] + cameraOffsetX, 88 + cactusOffsetYs[index], Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(cactusImages[index], 150 + cactusOffsetXs[index] + cameraOffsetX, 88 + cactusOffsetYs[index], Graphics.TOP | Graphics.LEFT);
        }
    }
    int startLane;
    int hitCount;
    int rockPair;
    Image shadowImage;

    public final void drawRock(Graphics g)
    {
        // == compares references; it matches because the literal "left" is interned, so the
        // direction must be assigned from a "left" literal, not a built or concatenated string.
        // Any other value, including "", takes the right-hand branch.
        if (rockSide == "left")
        {
            g.drawImage(activeRock, 5 + rockOffsetX + cameraOffsetX, (105 + rockOffsetY), (Graphics.TOP | Graphics.LEFT));
            // The paired sprite sits 36 pixels further out on the same side: 5 and -31 on the
            // left, 150 and 186 on the right.
            if (rockPair == 1)
            {
                g.drawImage(activeRock, -31 + rockOffsetX + cameraOffsetX, (105 + rockOffsetY), (Graphics.TOP | Graphics.LEFT));
            }
        }
        else
        {
            g.drawImage(activeRock, 150 + rockOffsetX + cameraOffsetX, (105 + rockOffsetY), (Graphics.TOP | Graphics.LEFT));
            if (rockPair == 1)
            {
                g.drawImage(activeRock, 186 + rockOffsetX + cameraOffsetX, (105 + rockOffsetY), (Graphics.TOP | Graphics.LEFT));
            }
        }
    }

    public final void drawRouteSign(Graphics g)
    {
        if (routeSide == "left")
        {
            g.drawImage(activeRoute, 10 + routeOffsetX + cameraOffsetX, (67 + routeOffsetY), (Graphics.TOP | Graphics.LEFT));
        }
        else
        {
            g.drawImage(activeRoute, 150 + routeOffsetX + cameraOffsetX, (67 + routeOffsetY), (Graphics.TOP | Graphics.LEFT));
        }        
    }

    public final void drawBuilding(Graphics g)
    {
        if (buildingSide == "left")
        {
            g.drawImage(activeBuilding, -30 + buildingOffsetX + cameraOffsetX, (90 + buildingOffsetY), (Graphics.TOP | Graphics.LEFT));
        }
        else
        {
            g.drawImage(activeBuilding, 170 + buildingOffsetX + cameraOffsetX, (85 + buildingOffsetY), (Graphics.TOP | Graphics.LEFT));
        }        
    }

    public final void drawMotel(Graphics g)
    {
        if (motelSide == "left")
        {
            g.drawImage(activeMotel, -10 + motelOffsetX + cameraOffsetX, (60 + motelOffsetY), (Graphics.TOP | Graphics.LEFT));
        }
        else 
        {
            g.drawImage(activeMotel, 130 + motelOffsetX + cameraOffsetX,  (60 + motelOffsetY), (Graphics.TOP | Graphics.LEFT));
        }        
    }

    public final void drawPalm(Graphics g, int i)
    {
        if (palmSides[i] == "left")
        {
            g.drawImage(palmImages[i], 0 + palmOffsetXs[i] + cameraOffsetX,  60 + palmOffsetYs[i], (Graphics.TOP | Graphics.LEFT));
        }
        else
        {
            g.drawImage(palmImages[i], 120 + palmOffsetXs[i] + cameraOffsetX, 60 + palmOffsetYs[i], (Graphics.TOP | Graphics.LEFT));
        }        
    }

    public final void drawSign(Graphics g)
    {
        if (signSide == "left")
        {
            g.drawImage(activeSign, 5 + signOffsetX + cameraOffsetX, (90 + signOffsetY), (Graphics.TOP | Graphics.LEFT));
        }
        else
        {
            g.drawImage(activeSign, 150 + signOffsetX + cameraOffsetX, (90 + signOffsetY), (Graphics.TOP | Graphics.LEFT));
        }        
    }

    public final void drawGsSign(Graphics g)
    {
        if (gsSignSide == "left")
        {
            g.drawImage(activeGsSign, 5 + gsSignOffsetX + cameraOffsetX, (90 + gsSignOffsetY), (Graphics.TOP | Graphics.LEFT));
        }
        else 
        {
            g.drawImage(activeGsSign, 150 + gsSignOffsetX + cameraOffsetX, (90 + gsSignOffsetY), (Graphics.TOP | Graphics.LEFT));        
        }        
    }

    public final void drawBooster(Graphics g)
    {
        //load offsets
        
        if(userCarSprite == userCarImage)
        {
            boosterX1 = screenWidth/2 - 18;
            boosterX2 = screenWidth/2 - 05;
        }
        else if(userCarSprite == carLeft1)
        {
            if(hitCount > 0)
            {
                boosterX1 = screenWidth/2 - 4;
                boosterX2 = screenWidth/2 + 9;
            }
            else
            {
                boosterX1 = screenWidth/2 - 10;
                boosterX2 = screenWidth/2 + 3;
            }
        }
        else if(userCarSprite == carLeft2)
        {
            if(hitCount > 0)
            {
                boosterX1 = screenWidth/2 - 24;
                boosterX2 = screenWidth/2 - 11;
            }
            else
            {
                boosterX1 = screenWidth/2 - 10;
                boosterX2 = screenWidth/2 + 3;
            }
        }
        else if(userCarSprite == carLeft3)
        {
            if(hitCount > 0)
            {
                boosterX1 = screenWidth/2 - 24;
                boosterX2 = screenWidth/2 - 11;
            }
            else
            {
                boosterX1 = screenWidth/2 - 5;
                boosterX2 = screenWidth/2 + 8;
            }
        }
        if(frameCounter%2 ==0) //draw on every other frame
        {
            g.drawImage(boosterImage, boosterX1, boosterY1, (Graphics.TOP | Graphics.LEFT));
            g.drawImage(boosterImage, boosterX2, boosterY2, (Graphics.TOP | Graphics.LEFT));
        }
        if(frameCounter%4 == 0) //ADJUST TIME OF BLINK SIGN IMAGES 
        {
            // nitroUsed must reach 50 before the message clears, so with one call per frame value
            // that is 50 multiples of 4, about 200 frames.
            nitroUsed++;
        }
        if(nitroUsed > 49)
        {
            // Ending the message also cancels usingNitro, so a still-held select key no longer
            // has effect until pressed again.
            usingNitro = false;
            hasNitro = false;
            nitroUsed = 0;  
        }
    }

    // type 1: large digits centred at the top (blinking below 10); type 2: small digits at the bottom left
    public final void drawNumber(Graphics g, int value, int type)
    {
        int startSlot = 0;
        // Large digits are drawn steadily while timeLeft is above 10 and only on even frames
        // below 10; at exactly 10 nothing is drawn for that call. Negative value matches no digit
        // case, so nothing appears.
        if((type == 1 && (timeLeft > 10 || (timeLeft < 10 && frameCounter%2 == 0))) || type==2)
        {
            // Counts digits minus one; then startSlot becomes digits/2 + 1, minus 1 for type 1.
            // Example value=345: 3 digits, startSlot = 3/2+1-1 = 1, so digits land at slot = 1, 0,
            // -1 around the screen centre.
            for(int i=value;i>9;i/=10)
            {
                startSlot++;
            }
            startSlot++;
            startSlot/=2;
            startSlot++;
            if(type==1)
            {
                startSlot--;
            }
            // Type 1 starts at the rightmost slot and walks left; type 2 starts at 0 and walks up,
            // which drawDigit turns into right-aligned text ending at x=60 (units at 60, tens at
            // 45).
            int slot = (type==1)?startSlot:0;
            int rest = value;
            while(rest>9)
            {
                drawDigit(g, rest%10, slot, type);            
                rest/=10;
                if(type==1)
                {
                    slot--;
                }
                else if(type==2)
                {
                    slot++;
                }
            }
            drawDigit(g, rest, slot, type);
        }
        // Decrements every 10th frame; from 30, the steady display lasts 20 decrements, about 200
        // frames.
        if(type==1 && frameCounter%10==0)
        {
            timeLeft--;
        }
    }

    public final void drawDigit(Graphics g, int digit, int slot, int type) //CALLED BY drawNumber
    {
        switch(type)
        {
            case 1 :
                switch(digit)
                {
                    case 0:
                        // Big digits are 19 pixels apart, centred on their x position.
                        g.drawImage(bigDigit0, (screenWidth/2)+(slot*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 1:
                        g.drawImage(bigDigit1, (screenWidth/2)+(slot*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 2:
                        g.drawImage(bigDigit2, (screenWidth/2)+(slot*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 3:
                        g.drawImage(bigDigit3, (screenWidth/2)+(slot*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 4:
                        g.drawImage(bigDigit4, (screenWidth/2)+(slot*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 5:
                        g.drawImage(bigDigit5, (screenWidth/2)+(slot*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 6:
                        g.drawImage(bigDigit6, (screenWidth/2)+(slot*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 7:
                        g.drawImage(bigDigit7, (screenWidth/2)+(slot*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 8:
                        g.drawImage(bigDigit8, (screenWidth/2)+(slot*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 9:
                        g.drawImage(bigDigit9, (screenWidth/2)+(slot*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                }
            break;
            // x = 60 - slot*15, so higher slot moves left; each digit is 15 pixels apart.
            case 2 : //BOTTOM LEFT CORNER
                switch(digit)
                {
                
                    case 0:
                        g.drawImage(smallDigit0, 60 - (slot*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 1:
                        g.drawImage(smallDigit1, 60 - (slot*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 2:
                        g.drawImage(smallDigit2, 60 - (slot*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 3:
                        g.drawImage(smallDigit3, 60 - (slot*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 4:
                        g.drawImage(smallDigit4, 60 - (slot*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 5:
                        g.drawImage(smallDigit5, 60 - (slot*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 6:
                        g.drawImage(smallDigit6, 60 - (slot*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 7:
                        g.drawImage(smallDigit7, 60 - (slot*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 8:
                        g.drawImage(smallDigit8, 60 - (slot*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 9:
                        g.drawImage(smallDigit9, 60 - (slot*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                }
            break;
        }
    }

    public final boolean contains(Graphics g, int start1, int start2, int width1, int width2)
    {
        boolean result = false;
        // True only when span 1 fully covers span 2, edges inclusive. Parameter order is start1,
        // start2, width1, width2, unlike overlaps; g is not used.
        if((start1<=start2 && start1+width1>=start2+width2))
        {
            result = true;
        }
        return result;
    }

    /**
     * Parameter order is start1, width1, start2, width2. Only three points of span 2 are tested
     * against span 1: its left edge, right edge and midpoint; touching edges count as overlap.
     */
    public final boolean overlaps(Graphics g, int start1, int width1, int start2, int width2)
    {
        boolean result = false;
        if(start1<=start2 && start1+width1>=start2)
        {
            result = true;
        }
        else if(start1<=start2+width2 && start1+width1>=start2+width2)
        {
            result = true;
        }
        else if(start1<=start2+(width2/2) && start1+width1>=start2+(width2/2))
        {
            result = true;
        }
        return result;
    }

    /**
     * screenWidth must be set before this runs, since centerX, rightBound and leftBound are
     * derived from it. totalScore and paused are not reset here.
     */
    public final void resetState()
    {
        
        accelCountdown = 18;

        frameCounter = 0;
        curveType = 0;
        stepProgress = 0;
        segmentIndex = 0;
        hitCount = 0;
        // All sprite x positions add cameraOffsetX, so this start value shifts every drawn object 30
        // pixels left.
        cameraOffsetX = -30;
        backgroundOffset = 0;
        leftSteerTicks = 0;
        rightSteerTicks = 0;
        startLane = 1;
        roadTopY = 120;
        carY = 70;
        roadItemKind = 0;
        altitude = 0;
        swayOffset = 0;
        curveHalvings = 0;
        checkpointStage = 0;
        roadItemX = 0;
        roadItemY = 0;
        roadItemStage = 0;
        streakOffset = 0;
       
        nitroUsed = 0;
        roadItemBand = 0;
        needleDx = 0;
        needleDy = 0;
        speedReadout = 0;
        raceProgress = 0;
        racePosition = 0;

        speedStep = 0;
        // With timeLeft 30 and frameCounter 0, the large counter starts in its steady,
        // non-blinking state.
        timeLeft = 30;
        shadePhase = 1;
        startCountdownStep = 3;
        musicVolume = 0;
        nitroBonus = 0;
        checkpointBonus = 0;   
        levelScore = 0;
        rockOffsetX = 0;
        rockOffsetY = 0;
        sceneryDrawOrder = 0;
        routeStage= 0;
        rockStage = 0;
        routeOffsetX = 0;
        routeOffsetY = 0;
        rockPair = 0;
        buildingOffsetX = 0;
        buildingOffsetY = 0;
        buildingStage = 0;
        motelOffsetX = 0;
        motelOffsetY = 0;
        motelStage = 0;
        signOffsetX = 0;
        signOffsetY = 0;
        signStage = 0;
        gsSignOffsetX = 0;
        gsSignOffsetY = 0;
        gsSignStage = 0;
        bannerFrame = 0;
        
        centerX = screenWidth/2;
        boosterY1 = 168;
        boosterY2 = 168;

        rightBound = screenWidth;
        leftBound = -screenWidth;
        // Always 0 here: -screenWidth + screenWidth.
        roadWidth = leftBound + rightBound;

        // Only the arrays used by the current level are cleared; level 3 clears neither set.
        if(level==1)
        {
            for(int i=0;i<10;i++)
            {
                cactusOffsetXs[i]=0;
                cactusOffsetYs[i]=0;
                cactusStages[i]=0;
                cactusVisible[i]=false;
                cactusSides[i]="";
                cactusImages[i]=cactus1;
            }
        }
        else if(level==2)
        {
            for(int i=0;i<10;i++)
            {
                palmOffsetXs[i]=0;
                palmOffsetYs[i]=0;
                palmStages[i]= 0;
                palmVisible[i]=false;
                palmSides[i]= "";
                palmImages[i] = palm1;
            }
        }

        idleTicks = 0;
        // For levels other than 1, 2 or 3, randomRange keeps its previous value.
        if(level == 1)
        {
            randomRange = 20;
        }
        else if(level == 2 || level == 3)
        {
            randomRange = 10;
        }

        bonusActive2 = true;
        raceStarted = false;
        canSteer = false;
        blink = false;
        atFullSpeed = false;
        raceFinished = false;
        raceFrozen = false;
        swayStarted = false;
        swayReversed = false;
        descending = false;
        offRoadLeft = false;
        offRoadRight = false;
        obstacleHit = false;
        turnArrowsActive = false;
        usingNitro = false;
        nitroCollected = false;
        hasNitro = false;
        itemLaunched = false;
        checkpointTimeGiven = false;
        timeUp = false;
        finishedFirst = false;
        boosterReady = false;
        routeVisible = false;
        rockOrBuildingVisible = false;
        motelVisible = false;
        signVisible = false;
        gsSignVisible = false;
        
        // Clearing the direction strings sends the draw methods that test them down their
        // right-hand branch until set to "left".
        steerDirection = "";
        launchDirection = "";
        rockSide = "";
        buildingSide = ""; 
        motelSide = "";
        signSide = "";
        gsSignSide = "";

    }

    public final void checkScore()
    {
        // Reload before comparing so the check uses the stored table, not values left in memory.
        ScoreStore.loadScores(ScoreStore.playerNames, ScoreStore.playerScores);

        // The score qualifies only if strictly greater than one of the five stored entries; a tie
        // with the lowest does not qualify. scores must hold at least five entries.
        if (totalScore > ScoreStore.playerScores[0] || totalScore > ScoreStore.playerScores[1] || totalScore > ScoreStore.playerScores[2] || totalScore > ScoreStore.playerScores[3] || totalScore > ScoreStore.playerScores[4])
        {
            game.topScoreForm = new TopScoreForm(game);
            game.menuScreen.highlightScore = true;
            game.display.setCurrent(game.topScoreForm);
        }
        else
        {
            game.menuScreen.screenState = "wannacompete";
            // Reached from the menu's game-over summary: setting the current menu again would
            // queue its hideNotify, which drops the images this screen paints with.
            if (game.display.getCurrent() != game.menuScreen)
            {
                game.display.setCurrent(game.menuScreen);
            }
        }
    }

    public final void keyPressed(int keyCode)
    {
              
        switch (keyCode)
        {
            // Toggles pause each press.
            case -7: //RIGHT SOFT KEY
                if(paused)
                {
                    paused = false;
                }
                else if(!paused)
                {
                    paused = true;
                }
                break;
            case -5: //SELECT KEY CENTER
            case KEY_NUM5:
                // The nitro fires only while the car has one and time has not run out.
                if(!timeUp && hasNitro)
                {
                    usingNitro = true;
                }
                break;
            case -6: //LEFT SOFT KEY
                //BACK TO MENU TO CONTINUE GAME
                if(!paused)
                {
                                        
                    game.menuScreen.selection = 0;
                    game.menuScreen.screenState = "submenu";
                    game.display.setCurrent(game.menuScreen);
                    game.menuScreen.mainMenuItems[0] = "Continue Racing";

                }
                break;
                case -4: //RIGHT KEY
                case KEY_NUM6: //RIGHT KEY
                    // Steering is set only when canSteer is true and time has not run out;
                    // otherwise any press clears the direction.
                    if(!timeUp && canSteer)
                    {
                        steerDirection = "right";
                    }
                    else
                    {
                        steerDirection = "";
                    }
                break;
                
                case -3: //LEFT KEY
                case KEY_NUM4: //LEFT KEY
                
                    if(!timeUp && canSteer)
                    {
                        steerDirection = "left";
                    }
                    else
                    {
                        steerDirection = "";
                    }
                break;
                // Up is accepted but does nothing.
                case -1: //UP KEY
                case KEY_NUM2: //UP KEY
                    break;
                
        }
            
    }

    public final void keyReleased(int keyCode)
    {

        switch (keyCode)
        {
            case -5: //SELECT KEY CENTER
            case KEY_NUM5:
                if(usingNitro)
                {
                    usingNitro = false;
                }
                break;
            case -4: //RIGHT KEY
            case KEY_NUM6: //RIGHT KEY
                // Releasing either steering key clears steerDirection even if the other key is still
                // held, which stops steering in that case.
                steerDirection = "";
                // Releasing right resets rightSteerTicks and releasing left resets leftSteerTicks; each
                // key clears only its own counter.
                rightSteerTicks = 0;
                break;
            case -3: //LEFT KEY
            case KEY_NUM4: //LEFT KEY
                steerDirection = "";
                leftSteerTicks = 0;
                break;
            default:
                break;
        }
    }
}
