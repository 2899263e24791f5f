import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RaceCanvas extends FullCanvas implements Runnable {

    RetroRacer_N240_320 game;
    int screenWidth;
    int screenHeight;
    /**
     * Used as the score compared against the high-score table in checkScore.
     */
    int phase = 0;
    int level;
    int countdown;
    int phase2;
    int frameCounter;
    int startLane;
    int carX;
    int carY;
    int lapCount;
    int lapCount2;
    int hitCount;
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
    int[] cactusXs = new int[10];
    int[] cactusYs = new int[10];
    int[] cactusTypes = new int[10];
    int bikeSpin;
    int bestLap;
    int bikeOffsetY;
    int rivalLane;
    int obstacleSpeed;
    int leftTimer;
    int displayScore;
    int pairCount;
    int carFrame;
    int carOffsetX;
    int carStep;
    int bikeFrame;
    int bikeOffsetX;
    int bikeStep;
    int idleTicks;
    int quinaryTimer;
    int quinaryX;
    int crowdOffset;
    int boatFrame;
    int ambientLight;
    int boatStep;
    int bounceCounter;
    int[] cactusDistances = new int[10];
    int[] coinYs = new int[10];
    int[] coinTypes = new int[10];
    boolean paused = false;
    boolean gameOver3;
    boolean canSteer;
    boolean blink;
    boolean canStart;
    boolean boosting;
    boolean braking;
    boolean nitroActive;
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
    boolean[] leftLaneHit = new boolean[10];
    boolean[] obstacleSeen = new boolean[10];
    /**
     * Holds the current steering input: "left", "right" or "".
     */
    String levelName = "";
    String launchDirection = "";
    String bikeDir = "";
    String rivalDir1 = "";
    String carDirection = "";
    String bikeDirection = "";
    String quinaryDirection = "";
    String boatDirection = "";
    String[] cactusNames = new String[10];
    String[] rivalDirection = new String[10];
 
    Image bannerSprite;
    Image signImageA;
    Image carLeft1;
    Image carLeft2;
    Image carLeft3;
    Image blinkSignImage;
 
 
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
    Image shadowImage;
 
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
    Image dustImageA;
    Image[] cactusImages = new Image[10];
    Image blankImage;
    Image activeRock;
    Image activeRoute;
    Image bonusSprite;
    Image activeBuilding;
    Image activeMotel;
    Image[] opponentImages = new Image[10];
    Image opponentSprite0;
    Image finishImage;
    Image quinarySprite;
    Image activeSign;







    
    public final void drawPlayerCar(Graphics g)
    {
        // == compares references; it matches because the literal "left" is interned, so the
        // direction must be assigned from a "left" literal, not a built or concatenated string.
        // Any other value, including "", takes the right-hand branch.
        if (bikeDir == "left")
        {
            g.drawImage(activeRock, 5 + bestLap + cameraX2, (105 + bikeOffsetY), (Graphics.TOP | Graphics.LEFT));
            // The paired sprite sits 36 pixels further out on the same side: 5 and -31 on the
            // left, 150 and 186 on the right.
            if (pairCount == 1)
            {
                g.drawImage(activeRock, -31 + bestLap + cameraX2, (105 + bikeOffsetY), (Graphics.TOP | Graphics.LEFT));
            }
        }
        else
        {
            g.drawImage(activeRock, 150 + bestLap + cameraX2, (105 + bikeOffsetY), (Graphics.TOP | Graphics.LEFT));
            if (pairCount == 1)
            {
                g.drawImage(activeRock, 186 + bestLap + cameraX2, (105 + bikeOffsetY), (Graphics.TOP | Graphics.LEFT));
            }
        }
    }

    public final void drawRivalCar1(Graphics g)
    {
        if (rivalDir1 == "left")
        {
            g.drawImage(activeRoute, 10 + leftTimer + cameraX2, (67 + displayScore), (Graphics.TOP | Graphics.LEFT));
        }
        else
        {
            g.drawImage(activeRoute, 150 + leftTimer + cameraX2, (67 + displayScore), (Graphics.TOP | Graphics.LEFT));
        }        
    }

    public final void drawRivalCar2(Graphics g)
    {
        if (carDirection == "left")
        {
            g.drawImage(activeBuilding, -30 + carOffsetX + cameraX2, (90 + carStep), (Graphics.TOP | Graphics.LEFT));
        }
        else
        {
            g.drawImage(activeBuilding, 170 + carOffsetX + cameraX2, (85 + carStep), (Graphics.TOP | Graphics.LEFT));
        }        
    }
    public final void drawRivalCar3(Graphics g)
    {
        if (bikeDirection == "left")
        {
            g.drawImage(activeMotel, -10 + bikeOffsetX + cameraX2, (60 + bikeStep), (Graphics.TOP | Graphics.LEFT));
        }
        else 
        {
            g.drawImage(activeMotel, 130 + bikeOffsetX + cameraX2,  (60 + bikeStep), (Graphics.TOP | Graphics.LEFT));
        }        
    }
    public final void drawRivalCarAt(Graphics g, int i)
    {
        if (rivalDirection[i] == "left")
        {
            g.drawImage(opponentImages[i], 0 + coinYs[i] + cameraX2,  60 + coinTypes[i], (Graphics.TOP | Graphics.LEFT));
        }
        else
        {
            g.drawImage(opponentImages[i], 120 + coinYs[i] + cameraX2, 60 + coinTypes[i], (Graphics.TOP | Graphics.LEFT));
        }        
    }

    public final void drawRivalCar4(Graphics g)
    {
        if (quinaryDirection == "left")
        {
            g.drawImage(quinarySprite, 5 + quinaryX + cameraX2, (90 + crowdOffset), (Graphics.TOP | Graphics.LEFT));
        }
        else
        {
            g.drawImage(quinarySprite, 150 + quinaryX + cameraX2, (90 + crowdOffset), (Graphics.TOP | Graphics.LEFT));
        }        
    }

    public final void drawRivalCar5(Graphics g)
    {
        if (boatDirection == "left")
        {
            g.drawImage(activeSign, 5 + ambientLight + cameraX2, (90 + boatStep), (Graphics.TOP | Graphics.LEFT));
        }
        else 
        {
            g.drawImage(activeSign, 150 + ambientLight + cameraX2, (90 + boatStep), (Graphics.TOP | Graphics.LEFT));        
        }        
    }

    public final void drawBlinkSign(Graphics g)
    {
        //load offsets
        
        if(bannerSprite == signImageA)
        {
            bannerX1 = screenWidth/2 - 18;
            bannerX2 = screenWidth/2 - 05;
        }
        else if(bannerSprite == carLeft1)
        {
            if(hitCount > 0)
            {
                bannerX1 = screenWidth/2 - 4;
                bannerX2 = screenWidth/2 + 9;
            }
            else
            {
                bannerX1 = screenWidth/2 - 10;
                bannerX2 = screenWidth/2 + 3;
            }
        }
        else if(bannerSprite == carLeft2)
        {
            if(hitCount > 0)
            {
                bannerX1 = screenWidth/2 - 24;
                bannerX2 = screenWidth/2 - 11;
            }
            else
            {
                bannerX1 = screenWidth/2 - 10;
                bannerX2 = screenWidth/2 + 3;
            }
        }
        else if(bannerSprite == carLeft3)
        {
            if(hitCount > 0)
            {
                bannerX1 = screenWidth/2 - 24;
                bannerX2 = screenWidth/2 - 11;
            }
            else
            {
                bannerX1 = screenWidth/2 - 5;
                bannerX2 = screenWidth/2 + 8;
            }
        }
        if(frameCounter%2 ==0) //draw on every other frame
        {
            g.drawImage(blinkSignImage, bannerX1, laneSpread, (Graphics.TOP | Graphics.LEFT));
            g.drawImage(blinkSignImage, bannerX2, laneCenter, (Graphics.TOP | Graphics.LEFT));
        }
        if(frameCounter%4 == 0) //ADJUST TIME OF BLINK SIGN IMAGES 
        {
            // blinkTimer must reach 50 before the message clears, so with one call per frame value
            // that is 50 multiples of 4, about 200 frames.
            blinkTimer++;
        }
        if(blinkTimer > 49)
        {
            // Ending the message also cancels fastForward, so a still-held select key no longer
            // has effect until pressed again.
            fastForward = false;
            messageVisible = false;
            blinkTimer = 0;  
        }
    }

    // type 1: large digits centred at the top (blinking below 10); type 2: small digits at the bottom left
    public final void drawNumber(Graphics g, int n, int type)
    {
        int k = 0;
        // Large digits are drawn steadily while digitTimer is above 10 and only on even frames
        // below 10; at exactly 10 nothing is drawn for that call. Negative n matches no digit
        // case, so nothing appears.
        if((type == 1 && (digitTimer > 10 || (digitTimer < 10 && frameCounter%2 == 0))) || type==2)
        {
            // Counts digits minus one; then k becomes digits/2 + 1, minus 1 for type 1. Example
            // n=345: 3 digits, k = 3/2+1-1 = 1, so digits land at m = 1, 0, -1 around the screen
            // centre.
            for(int i=n;i>9;i/=10)
            {
                k++;
            }
            k++;
            k/=2;
            k++;
            if(type==1)
            {
                k--;
            }
            // Type 1 starts at the rightmost slot and walks left; type 2 starts at 0 and walks up,
            // which drawDigit turns into right-aligned text ending at x=60 (units at 60, tens at
            // 45).
            int m = (type==1)?k:0;
            int l = n;
            while(l>9)
            {
                drawDigit(g, l%10, m, type);            
                l/=10;
                if(type==1)
                {
                    m--;
                }
                else if(type==2)
                {
                    m++;
                }
            }
            drawDigit(g, l, m, type);
        }
        // Decrements every 10th frame; from 30, the steady display lasts 20 decrements, about 200
        // frames.
        if(type==1 && frameCounter%10==0)
        {
            digitTimer--;
        }
    }

    public final void drawDigit(Graphics g, int n, int m, int t) //CALLED BY drawNumber
    {
        switch(t)
        {
            case 1 :
                switch(n)
                {
                    case 0:
                        // Big digits are 19 pixels apart, centred on their x position.
                        g.drawImage(bigDigit0, (screenWidth/2)+(m*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 1:
                        g.drawImage(bigDigit1, (screenWidth/2)+(m*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 2:
                        g.drawImage(bigDigit2, (screenWidth/2)+(m*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 3:
                        g.drawImage(bigDigit3, (screenWidth/2)+(m*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 4:
                        g.drawImage(bigDigit4, (screenWidth/2)+(m*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 5:
                        g.drawImage(bigDigit5, (screenWidth/2)+(m*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 6:
                        g.drawImage(bannerImage, (screenWidth/2)+(m*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 7:
                        g.drawImage(bigDigit7, (screenWidth/2)+(m*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 8:
                        g.drawImage(bigDigit8, (screenWidth/2)+(m*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                    case 9:
                        g.drawImage(bigDigit9, (screenWidth/2)+(m*19), 0, (Graphics.TOP | Graphics.HCENTER));
                    break;
                }
            break;
            // x = 60 - m*15, so higher m moves left; each digit is 15 pixels apart.
            case 2 : //BOTTOM LEFT CORNER
                switch(n)
                {
                
                    case 0:
                        g.drawImage(smallDigit0, 60 - (m*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 1:
                        g.drawImage(smallDigit1, 60 - (m*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 2:
                        g.drawImage(smallDigit2, 60 - (m*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 3:
                        g.drawImage(smallDigit3, 60 - (m*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 4:
                        g.drawImage(smallDigit4, 60 - (m*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 5:
                        g.drawImage(smallDigit5, 60 - (m*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 6:
                        g.drawImage(smallDigit6, 60 - (m*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 7:
                        g.drawImage(smallDigit7, 60 - (m*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 8:
                        g.drawImage(smallDigit8, 60 - (m*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                    case 9:
                        g.drawImage(smallDigit9, 60 - (m*15), (screenHeight-(34)), (Graphics.TOP | Graphics.LEFT));
                        break;
                }
            break;
        }
    }
    
    public final boolean contains(Graphics g, int x1i, int x2i, int x1w, int x2w)
    {
        boolean result = false;
        // True only when span 1 fully covers span 2, edges inclusive. Parameter order is start1,
        // start2, width1, width2, unlike overlaps; g is not used.
        if((x1i<=x2i && x1i+x1w>=x2i+x2w))
        {
            result = true;
        }
        return result;
    }
    /**
     * Parameter order is start1, width1, start2, width2. Only three points of span 2 are tested
     * against span 1: its left edge, right edge and midpoint; touching edges count as overlap.
     */
    public final boolean overlaps(Graphics g, int x1i, int x1w, int x2i, int x2w)
    {
        boolean result = false;
        if(x1i<=x2i && x1i+x1w>=x2i)
        {
            result = true;
        }
        else if(x1i<=x2i+x2w && x1i+x1w>=x2i+x2w)
        {
            result = true;
        }
        else if(x1i<=x2i+(x2w/2) && x1i+x1w>=x2i+(x2w/2))
        {
            result = true;
        }
        return result;
    }
    /**
     * screenWidth must be set before this runs, since centerX, rightBound and leftBound are
     * derived from it. phase and paused are not reset here.
     */
    public final void resetState()
    {
        
        countdown = 18;

        frameCounter = 0;
        phase2 = 0;
        lapCount = 0;
        lapCount2 = 0;
        hitCount = 0;
        // All sprite x positions add cameraX2, so this start value shifts every drawn object 30
        // pixels left.
        cameraX2 = -30;
        backgroundOffset = 0;
        checkpointTimer = 0;
        distance = 0;
        startLane = 1;
        carX = 120;
        carY = 70;
        crashTimer = 0;
        altitude = 0;
        baseOffsetX = 0;
        rivalSpawnTimer = 0;
        bonusCounter = 0;
        bestTime = 0;
        launchDistance = 0;
        mainTimer = 0;
        obstacleCount = 0;
       
        blinkTimer = 0;
        animFrame = 0;
        coinTimer = 0;
        leanY = 0;
        dustCount = 0;
        healthOffset = 0;
        displayedScore = 0;

        leanStep = 0;
        // With digitTimer 30 and frameCounter 0, the large counter starts in its steady,
        // non-blinking state.
        digitTimer = 30;
        bounceCounter = 1;
        difficulty = 3;
        cornerPhase = 0;
        baseBonus = 0;
        extraBonus = 0;   
        boosterCharge = 0;
        bestLap = 0;
        bikeOffsetY = 0;
        rivalLane = 0;
        obstacleSpeed= 0;
        bikeSpin = 0;
        leftTimer = 0;
        displayScore = 0;
        pairCount = 0;
        carOffsetX = 0;
        carStep = 0;
        carFrame = 0;
        bikeOffsetX = 0;
        bikeStep = 0;
        bikeFrame = 0;
        quinaryX = 0;
        crowdOffset = 0;
        quinaryTimer = 0;
        ambientLight = 0;
        boatStep = 0;
        boatFrame = 0;
        bannerFrame = 0;
        
        centerX = screenWidth/2;
        laneSpread = 168;
        laneCenter = 168;

        rightBound = screenWidth;
        leftBound = -screenWidth;
        // Always 0 here: -screenWidth + screenWidth.
        roadWidth = leftBound + rightBound;

        // Only the arrays used by the current level are cleared; level 3 clears neither set.
        if(level==1)
        {
            for(int i=0;i<10;i++)
            {
                cactusYs[i]=0;
                cactusTypes[i]=0;
                cactusXs[i]=0;
                leftLaneHit[i]=false;
                cactusNames[i]="";
                cactusImages[i]=blankImage;
            }
        }
        else if(level==2)
        {
            for(int i=0;i<10;i++)
            {
                coinYs[i]=0;
                coinTypes[i]=0;
                cactusDistances[i]= 0;
                obstacleSeen[i]=false;
                rivalDirection[i]= "";
                opponentImages[i] = opponentSprite0;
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
        gameOver3 = false;
        canSteer = false;
        blink = false;
        canStart = false;
        boosting = false;
        braking = false;
        nitroActive = false;
        descending = false;
        drifting = false;
        fuelLow = false;
        boosting2 = false;
        bonusActive = false;
        fastForward = false;
        bannerShown = false;
        messageVisible = false;
        exploded = false;
        bonusPending = false;
        crashed = false;
        gameOver2 = false;
        boosterReady = false;
        gridVisible = false;
        carAnimDone = false;
        bikeAnimDone = false;
        onTrack = false;
        boatAnimDone = false;
        
        // Clearing the direction strings sends the draw methods that test them down their
        // right-hand branch until set to "left".
        levelName = "";
        launchDirection = "";
        bikeDir = "";
        carDirection = ""; 
        bikeDirection = "";
        quinaryDirection = "";
        boatDirection = "";

    }

    public final void checkScore()
    {
        // Reload before comparing so the check uses the stored table, not values left in memory.
        HighScoreStore.load(HighScoreStore.records, HighScoreStore.scores);

        // The score qualifies only if strictly greater than one of the five stored entries; a tie
        // with the lowest does not qualify. scores must hold at least five entries.
        if (phase > HighScoreStore.scores[0] || phase > HighScoreStore.scores[1] || phase > HighScoreStore.scores[2] || phase > HighScoreStore.scores[3] || phase > HighScoreStore.scores[4])
        {
            game.topScoreForm = new TopScoreForm(game);
            game.menuScreen.highlightScore = true;
            game.display.setCurrent(game.topScoreForm);
        }
        else
        {
            game.menuScreen.screenState = "wannacompete";
            game.display.setCurrent(game.menuScreen);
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
            case 53:
                // Skipping ahead only works while a message is showing and the car has not
                // crashed.
                if(!crashed && messageVisible)
                {
                    fastForward = true;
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
                case 54: //RIGHT KEY
                    // Steering is set only when canSteer is true and the car has not crashed;
                    // otherwise any press clears the direction.
                    if(!crashed && canSteer)
                    {
                        levelName = "right";
                    }
                    else
                    {
                        levelName = "";
                    }
                break;
                
                case -3: //LEFT KEY
                case 52: //LEFT KEY
                
                    if(!crashed && canSteer)
                    {
                        levelName = "left";
                    }
                    else
                    {
                        levelName = "";
                    }
                break;
                // Up is accepted but does nothing.
                case -1: //UP KEY
                case 50: //UP KEY
                    break;
                
        }
            
    }

    public final void keyReleased(int keyCode)
    {

        switch (keyCode)
        {
            case -5: //SELECT KEY CENTER
            case 53:
                if(fastForward)
                {
                    fastForward = false;
                }
                break;
            case -4: //RIGHT KEY
            case 54: //RIGHT KEY
                // Releasing either steering key clears levelName even if the other key is still
                // held, which stops steering in that case.
                levelName = "";
                // Releasing right resets distance and releasing left resets checkpointTimer; each
                // key clears only its own counter.
                distance = 0;
                break;
            case -3: //LEFT KEY
            case 52: //LEFT KEY
                levelName = "";
                checkpointTimer = 0;
                break;
            default:
                break;
        }
    }

}
