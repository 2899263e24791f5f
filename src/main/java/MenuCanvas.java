/*
 * Runs the game's menu front end as a state machine keyed by the string screenState. Each paint
 * call draws the screen that state names and advances its counters, while keyPressed and
 * keyReleased move the selection, change the state or hand the display to other screens. run()
 * loads the menu and level-selection pictures on a worker thread, which paint starts whenever a
 * progress bar begins at zero, and assetsReady tells paint when that thread has finished.
 * hideNotify drops images, and showNotify restores the core menu ones. The results screens null
 * the race screen's scenery images, and the level-load screen sets up the race in fixed steps.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The states handled are "loading", "intro", "menu", "submenu", "levelselection", "levelload",
 * "levelchange", "gameover", "instruction", "topscore", "wannacompete", "about", "HOF" and
 * "setcountry". Implementing Runnable lets the canvas itself be the body of the image-loading
 * threads that paint starts.
 */
public final class MenuCanvas extends FullCanvas implements Runnable{
    /**
     * The owning MIDlet. This canvas reads its display, splashLogo, raceScreen and the three car
     * objects, and writes its country and form fields.
     */
    RetroRacer_N240_320 midlet;
    /**
     * Both are fixed at 240 by 320 in the constructor rather than read from the canvas, so every
     * layout coordinate below assumes that size.
     */
    int screenWidth,screenHeight;
    /**
     * Names the screen that paint draws and that keyPressed acts on. It starts at "loading", so
     * the first frames show the splash progress bar.
     */
    String screenState = "loading";
    /**
     * The highlighted item. Its range depends on the state: 0 to 6 on the main menu, 0 to 3 on the
     * sub menu and 0 to 2 for the three levels, and each wraps at both ends.
     */
    int selection = 0;
    /**
     * Width in pixels of the current progress bar, grown by 5 each frame. A value of exactly 0
     * makes paint start a loader thread, so code entering a loading screen sets it to 0. It is
     * capped at the splash logo's width while "loading" and at 80 elsewhere.
     */
    int loadProgress=0;
    /**
     * Cleared at the start of run() and set at its end, even when a load failed. It therefore
     * marks that the loader thread has finished, not that every image exists.
     */
    boolean assetsReady;
    /**
     * Vertical pixel offset for scrolling text, always 0 or below. Level selection moves it in
     * steps of 5 between 0 and -115, while the instruction and about screens lower it by 1 per
     * frame and wrap it back to 0.
     */
    int scrollOffset;
    /**
     * 0 means no scroll, 1 means an up key is held and 2 means a down key is held. keyReleased
     * resets it, and paint reads it only in the level-selection description.
     */
    int scrollDirection= 0;
    Image introImage;
    /**
     * True from construction until the intro's sound question is answered with key -6 or -7. While
     * it is true, the intro shutter stays closed.
     */
    boolean soundPrompt;
    /**
     * Gates startMusic. It is set by the intro answer and toggled by the main menu's sound entry.
     */
    boolean soundOn;
    /**
     * The volume handed to startMusic, kept within 0 to 100.
     */
    int musicVolume;
    /**
     * A frame counter shared by several screens: it opens the intro shutter and drives the
     * blinking done with frameCount%8 and frameCount%10. It is never reset in this class, so blink
     * phases carry across screens.
     */
    int frameCount = 0;
    /**
     * Images are loaded lazily and tested for null before each load. run() and showNotify
     * therefore reuse pictures still held and reload only what hideNotify released.
     */
    Image backgroundImage,chooseLevelImage,girlRoute66Image,route66Image,girlMotelImage,motelImage,girlHighwayImage,highwayImage,route66Banner,motel1Image,motel2Image,highway1Image,highway2Image,pauseImage,buttonImage,selectedButtonImage,arrowUpImage,arrowDownImage;
    /**
     * A sub-state of level selection: false shows the scrolling race description with a progress
     * bar, and true shows the level pictures for choosing a level.
     */
    boolean detailView;
    /**
     * keyPressed acts by index, so this order is fixed. At run time entry 0 is rewritten to
     * "Continue Racing" or "Race Again", and entry 2 toggles between "Sound On" and "Sound Off".
     */
    String mainMenuItems[] = {"Start Race","Instructions","Sound On","Top Score","Global Scorecard","About NovaPlay","Exit"};
    /**
     * keyPressed maps indexes 0 to 3 to: return to the race, new race, main menu and exit.
     */
    String subMenuItems[] = {"Continue Racing","New Race","Menu","Exit"};
    /**
     * The race description for the level-selection view, drawn 15 pixels per line inside a window
     * that shows eight lines at a time.
     */
    String introLines[]= {"Tear up the terrain","as you take on the","American highways","in the ultimate", "racing challenge.","Race the hottest","retro cars with", "style and daring","and force your","opponents off",
                                                  "the road.","Collect nitros","as you race,",
                                                  "to power up","your car."};
    /**
     * The four leading empty strings start the visible text 60 pixels lower, so it scrolls into
     * the window rather than appearing at once; the instructions use the same lead-in.
     */
    public String aboutLines[]= {"","","","","Did you know that", "Fugu is a fatal","delicacy?","Now experience the",
                                                    "same heart pounding","but yet deliciously","prepared, menu of","games @",   "   www.novaplay.example."," What r u waiting for?","Get Hooked!"};
    /**
     * Drawn without scrolling on the "HOF" screen, 15 pixels apart.
     */
    public String hallOfFameLines[] = {"Retrieval of","Global Scorecard","will depend upon", "carrier networks",
                                                          "and","handset capability."};
    /**
     * The body text of the "wannacompete" screen, which the top score screen leads to after a
     * score is saved.
     */
    public String wannaCompeteLines[]= {"Submit your score to","compete with gamers","all round the globe.","(This feature will",
                                                         "depend on carrier ","networks and handset","compatibility.)" };
    /**
     * Scrolled on the "instruction" screen through a window 80 pixels high.
     */
    public String instructionLines[] = {"","","","","Use LEFT/RIGHT keys","to navigate your car.","Collect nitros","by driving your car",
                                                          "over them.","Keep JOYSTICK/5","key pressed","to fire up","the nitros and",
                                                          "gain maximum speed."};
    /**
     * One letter per group of countryNames, so alphabet[k] labels countryNames[k]; both arrays
     * must keep 26 entries.
     */
    String[] alphabet = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};
    /**
     * 26 groups, one per letter from a to z. Every group ends with "other", and letters with no
     * listed country hold only "other", so no group is empty and countryIndex 0 is always valid.
     */
    String[][] countryNames = {
        { "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"},
        { "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other" },
        { "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other" },
        { "Denmark", "other" },
        { "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" },
        { "Finland", "France", "other"},
        { "Germany", "Ghana", "Greece", "other" },
        { "Hong Kong", "Hungary", "other" },
        { "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other" },
        { "Jamaica", "Japan", "Jordan", "other" },
        { "Kazakhstan", "Kenya", "Kuwait", "other" },
        { "Latvia", "Lebanon", "Libya", "Lithuania", "other" },
        { "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"},
        { "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"},
        { "Oman", "other" },
        { "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other" },
        { "Qatar", "other" },
        { "Romania", "Russia", "other" },
        { "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other" },
        { "Taiwan", "Tanzania", "Thailand", "Turkey", "other" },
        { "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other" },
        { "Venezuela", "Vietnam", "other" },
        { "other" },
        { "other" },
        { "Yemen", "other" },
        { "Zambia", "Zimbabwe", "other" }
    };
    /**
     * Index of the letter group on the country screen, kept within 0 to 25 by the left and right
     * keys with wraparound.
     */
    int countryGroup;
    /**
     * The row within countryNames[countryGroup]. It is reset to 0 whenever the group changes, so
     * it never points past a shorter group's last entry.
     */
    int countryIndex;
    /**
     * When true, the top score screen blinks the row at ScoreStore.newEntryIndex in the highlight
     * font.
     */
    boolean highlightScore;
    /**
     * The MIDI player for the menu music. Only IOException and MediaException are caught while it
     * is built, and every later use of it sits inside a catch-all try.
     */
    Player music;
    /**
     * Loads what the first screens need before any paint: the bitmap font, the intro picture and
     * the music player.
     */
    MenuCanvas(RetroRacer_N240_320 midlet) {
        new Random();
        this.midlet = midlet;
        this.screenWidth=240;
        this.screenHeight=320;
        // Every screen except the loading bar draws its text through TextRenderer, so the font is
        // loaded before the first paint.
        TextRenderer.loadFont();
        try{
            // Only the constructor loads the intro picture. The menu branch of paint releases it,
            // and no code here returns to the intro afterwards.
            if(introImage==null)
                introImage = Image.createImage("/intro.png");}
        catch(Exception e){}
        try{
            InputStream is = getClass().getResourceAsStream("/xbike.mid");
            music = Manager.createPlayer( is ,"audio/midi");
            // In the MMAPI lifecycle, prefetch moves an unrealized player through REALIZED to
            // PREFETCHED, so the realize call after it returns at once. The player is then ready
            // to start without further setup.
            music.prefetch();
            music.realize();
        } catch (IOException ioe) {} catch (MediaException me) { }
        // Holds the intro on its sound question until keyPressed clears this flag.
        soundPrompt=true;
    }
    /**
     * The loader thread body. paint starts it on the first frame of the "loading" screen and on
     * each entry into the level-selection description, and it fills the image fields that the
     * level-selection screens draw.
     */
    public final void run() {
        // Cleared first so that paint holds its progress bar at the end until this pass finishes.
        assetsReady = false;
        // A single try covers every load, so the first image that fails skips all later ones in
        // this pass.
        try{
            if(backgroundImage==null)
                backgroundImage = Image.createImage("/menu.png");
            if(girlRoute66Image==null)
                girlRoute66Image = Image.createImage("/girlroute66.png");
            if(girlMotelImage==null)
                girlMotelImage = Image.createImage("/girlmotel.png");
            if(girlHighwayImage==null)
                girlHighwayImage = Image.createImage("/girlhighway.png");
            if(route66Banner==null)
                route66Banner = Image.createImage("/route662.png");
            if(chooseLevelImage==null)
                chooseLevelImage = Image.createImage("/chooselevel.png");
            if(route66Image==null)
                route66Image = Image.createImage("/route66.png");
            if(motelImage==null)
                motelImage = Image.createImage("/motel.png");
            if(highwayImage==null)
                highwayImage = Image.createImage("/highway.png");
            if(buttonImage==null)
                buttonImage = Image.createImage("/btn1.png");
            if(selectedButtonImage==null)
                selectedButtonImage = Image.createImage("/btn2.png");
            if(arrowUpImage==null)
                arrowUpImage = Image.createImage("/arrup.png");
            if(arrowDownImage==null)
                arrowDownImage = Image.createImage("/arrdown.png");
        }
        catch(Exception e){}
        // Set even after a failure, so paint always leaves the progress bar and keyPressed can
        // open the detail view.
        assetsReady = true;
    }
    /**
     * Called when the canvas becomes visible again. It reloads only the background and the two
     * button images that the menu screens draw, since hideNotify nulls them; the other pictures
     * wait for the next run().
     */
    public final void showNotify(){
        try{
        if(backgroundImage==null)
            backgroundImage = Image.createImage("/menu.png");
        if(buttonImage==null)
            buttonImage = Image.createImage("/btn1.png");
        if(selectedButtonImage==null)
            selectedButtonImage = Image.createImage("/btn2.png");
        }
        catch(Exception e){}
    }
    /**
     * Called when another screen replaces this canvas. It drops the references to the menu and
     * level pictures so their memory can be reclaimed, but keeps the arrows and the intro picture.
     * Re-entering level selection resets loadProgress to 0, which restarts run() and reloads the
     * rest.
     */
    public final void hideNotify(){
            backgroundImage=null;
            girlRoute66Image = null;
            girlMotelImage = null;
            girlHighwayImage = null;
            route66Banner =null;
            motel1Image=null;
            motel2Image=null;
            highway1Image=null;
            highway2Image=null;
            chooseLevelImage=null;
            route66Image = null;
            motelImage =null;
            highwayImage =null;
            pauseImage=null;
            buttonImage =null;
            selectedButtonImage = null;
    }
    /**
     * Draws one frame of the current screen. Several branches also change state: the loading bar
     * moves on to "intro", the level-load bar hands the display to the race screen, and the two
     * results screens advance raceScreen.endTimer and release race images.
     */
    public final void paint(Graphics g) {
        // pad is always 0 here; it stays in the button and text positions as a zero offset.
        int pad=0;
        // Clears the screen to white first; the loading screen draws its logo and bar on this
        // white.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Music runs only in the intro and level-change states, and every other state stops it.
        // musicVolume grows by one per frame and is capped at 100, the top of the VolumeControl
        // range, so the volume fades in over 100 frames and then holds.
        if(screenState=="intro" || screenState=="levelchange"){
            musicVolume++;
            if(musicVolume>=100)
                musicVolume=100;
            startMusic(musicVolume);
        }
        else{
            try{
                // Stopping in every other state silences the fade-in music. The catch also covers
                // a player that failed to build.
                music.stop();
            }
            catch(Exception e){}
        }
        if(screenState .equals( "loading")){
            // The splash logo belongs to the MIDlet and sets the bar's size. It must still exist
            // here, since the intro branch nulls it on its first frame.
            g.drawImage(midlet.splashLogo, screenWidth/2, screenHeight/2 , Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0, 0, 0);
            // Draws a black track as wide as the logo, 3 pixels high and 10 pixels below it. The
            // red bar drawn over it grows to loadProgress pixels.
            g.fillRect(screenWidth/2-midlet.splashLogo.getWidth()/2, screenHeight/2+midlet.splashLogo.getHeight()/2+10, midlet.splashLogo.getWidth(), 3);
            g.setColor(255,0,0);
            g.fillRect(screenWidth/2-midlet.splashLogo.getWidth()/2, screenHeight/2+midlet.splashLogo.getHeight()/2+10, loadProgress, 3);
            // loadProgress is 0 only on the first frame of this pass, so exactly one loader thread
            // starts.
            if(loadProgress==0){
                new Thread(this).start();
            }
            // Worked case with a logo 100 pixels wide: after 20 frames loadProgress reaches 100.
            // If run() is done, the state moves to "intro"; otherwise the value is clamped to 100,
            // and each later frame adds 5, tests again and clamps back until assetsReady turns
            // true.
            loadProgress+=5;
            if(loadProgress>=midlet.splashLogo.getWidth()&& assetsReady){
                screenState = "intro";
                // Reset so that later screens using loadProgress start from zero.
                loadProgress = 0;
                return;
            }
            if(loadProgress>=midlet.splashLogo.getWidth()){
                loadProgress=midlet.splashLogo.getWidth();
            }
        }
        else if(screenState .equals( "intro")){
            // The splash logo is released on the first intro frame. The loading branch is never
            // entered again, since no code here sets "loading".
            midlet.splashLogo = null;
            g.drawImage(introImage,0,0, Graphics.TOP|Graphics.LEFT);
            g.setColor(0,0,0);
            // Two black shutter bars cover the picture: the top one is screenHeight/2 - frameCount
            // high, and the bottom one starts frameCount below the middle. With frameCount at 0,
            // the whole screen is black.
            g.fillRect(0, 0,screenWidth ,screenHeight/2-frameCount );
            g.fillRect(0, screenHeight/2+frameCount ,screenWidth ,screenHeight/2-frameCount );
            // The shutter opens by 24 pixels per frame, but only after the sound question is
            // answered: 0, 24, ... 168, stopping after 7 frames once the value passes 160. Bars of
            // negative height then draw nothing, and key 5 is accepted once frameCount reaches
            // 160.
            if(soundPrompt==false && frameCount<screenHeight/2)
                frameCount+=24;
            // "Yes" at the left corner is answered by key code -6, and "No" at the right by -7, in
            // keyPressed.
            if(soundPrompt){
                TextRenderer.drawText(g, "Enable Sound?", screenWidth/2, screenHeight/2, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                TextRenderer.drawText(g, "Yes", 15, screenHeight-15, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                TextRenderer.drawText(g, "No", screenWidth-10, screenHeight-15, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        }
        else if(screenState .equals( "submenu")){
            pad = 0;
            g.drawImage(backgroundImage,0,0, Graphics.TOP|Graphics.LEFT);
            // The menu screens draw in coordinates shifted 56 pixels down and shift back at the
            // end, so the later "Back" texts use plain screen coordinates.
            g.translate(0, 56);
            for(int i=0;i<subMenuItems.length;i++){
                // The clip starts at x 20, hiding anything drawn left of the buttons at x 19; it
                // is widened again after each row.
                g.setClip(20, 0, screenWidth,  screenHeight);
                if(i==selection){
                    // Worked row: i = 2 puts the button top at 60+38-1 = 97, which is 153 on
                    // screen, and the label at 106. The selected row uses the second button
                    // picture.
                    g.drawImage(selectedButtonImage,19,60+pad+(19*i)-1, Graphics.LEFT|Graphics.TOP);
                }
                else{
                    g.drawImage(buttonImage,19,60+pad+(19*i)-1, Graphics.LEFT|Graphics.TOP);
                }
                TextRenderer.drawText(g, subMenuItems[i], screenWidth/2, 68+pad+(19*i), Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                g.setClip(0, 0, screenWidth,  screenHeight);
            }
            g.translate(0, -56);
        }
        else if(screenState .equals("menu")){
            pad = 0;
            // The intro picture is freed once the main menu shows, and only the constructor ever
            // loads it.
            if(introImage!=null)
                introImage = null;
            g.drawImage(backgroundImage,0,0, Graphics.TOP|Graphics.LEFT);
            g.translate(0, 56);
            for(int i=0;i<mainMenuItems.length;i++){
                g.setClip(20, 0, screenWidth,  screenHeight);
                if(i==selection){
                    // Main menu rows start at 30 rather than 60 to fit seven entries: the last
                    // button top is 30+114-1 = 143, or 199 on screen.
                    g.drawImage(selectedButtonImage,19,30+pad+(19*i)-1, Graphics.LEFT|Graphics.TOP);
                }
                else{
                    g.drawImage(buttonImage,19,30+pad+(19*i)-1, Graphics.LEFT|Graphics.TOP);
                }
                TextRenderer.drawText(g, mainMenuItems[i], screenWidth/2, 38+pad+(19*i), Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                g.setClip(0, 0, screenWidth, screenHeight);
            }
            g.translate(0, -56);
       }
        else if(screenState ==   "levelselection"){
            pad = 0;
            int pad2=0;
            g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
            // The detail view needs both flags. With detailView true but assets still loading,
            // only the background is drawn.
            if(detailView==true && assetsReady==true){
                // The level pictures are placed 25 pixels right of and 56 pixels below the
                // positions written below.
                g.translate(25, 56);
                // The two motel and two highway variants are loaded here on the paint thread, the
                // first time they are needed, not by run().
                try{
                    // The motel picture switches to motel2 once ScoreStore.savedLevel is 2 or more,
                    // and the highway picture to highway2 once it is 3 or more. These are the same
                    // thresholds keyPressed uses to allow starting levels 2 and 3.
                    if(ScoreStore.savedLevel<2){
                        if(motel1Image==null)
                            motel1Image =  Image.createImage("/motel1.png");
                    }
                    else{
                        if(motel2Image==null)
                            motel2Image =  Image.createImage("/motel2.png");
                    }
                    if(ScoreStore.savedLevel<3){
                        if(highway1Image==null)
                            highway1Image =  Image.createImage("/highway1.png");
                    }
                    else{
                        if(highway2Image==null)
                            highway2Image =  Image.createImage("/highway2.png");
                    }
                }
                catch(Exception e){}
                // chooseLevelImage goes at y 148 in the shifted coordinates. The three level
                // panels follow, stacked 33 pixels apart at y 48, 81 and 114, each 96 by 33.
                g.drawImage(chooseLevelImage,8,92+56,Graphics.TOP|Graphics.LEFT);
                g.drawImage(route66Banner,75,48,Graphics.TOP|Graphics.LEFT);
                if(ScoreStore.savedLevel<2)
                    g.drawImage(motel1Image,75,81,Graphics.TOP|Graphics.LEFT);
                else
                    g.drawImage(motel2Image,75,81,Graphics.TOP|Graphics.LEFT);
                if(ScoreStore.savedLevel<3)
                    g.drawImage(highway1Image,75,114,Graphics.TOP|Graphics.LEFT);
                else
                    g.drawImage(highway2Image,75,114,Graphics.TOP|Graphics.LEFT);
                // The green frame outlines the selected panel, and selection also picks the
                // matching side picture and caption image.
                g.setColor(0,255,0);
                if(selection==0){
                    g.drawRect(75, 48, 96, 33);
                    g.drawImage(girlRoute66Image,12,44,Graphics.TOP|Graphics.LEFT);
                    g.drawImage(route66Image,70,150,Graphics.TOP|Graphics.LEFT);
                }
                else if(selection==1){
                    g.drawRect(75, 81, 96, 33);
                    g.drawImage(girlMotelImage,12,40,Graphics.TOP|Graphics.LEFT);
                    g.drawImage(motelImage,70,150,Graphics.TOP|Graphics.LEFT);
                }
                else if(selection==2){
                    g.drawRect(75, 114, 96, 33);

                    g.drawImage(girlHighwayImage,14,44,Graphics.TOP|Graphics.LEFT);
                    g.drawImage(highwayImage,67,150,Graphics.TOP|Graphics.LEFT);
                }
            }
            else if(detailView==false){
                //scroll the race description while the assets load
                frameCount++;
                for(int i=0;i<introLines.length;i++){
                    if(pad2+90+scrollOffset+(i*15)>=pad2+90 && pad2+90+scrollOffset+(i*15)< screenHeight-90-30)
                        TextRenderer.drawText(g, introLines[i], screenWidth/2, pad2+90+(i*15)+scrollOffset, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                }
                g.setClip(0, 0, screenWidth,  screenHeight);
                // The up arrow shows only after scrolling down, and both arrows vanish on every
                // eighth frame so that they blink.
                if(scrollOffset<0 && (frameCount%8!=0))
                    g.drawImage(arrowUpImage, screenWidth-30, 80, Graphics.TOP|Graphics.RIGHT);
                // The text ends at 90 + 15*15 + scrollOffset = 315 + scrollOffset, so the down
                // arrow shows until the offset falls to -115.
                if(90+introLines.length*15+scrollOffset>screenHeight-90-30 && (frameCount%8!=0))
                    g.drawImage(arrowDownImage, screenWidth-30, screenHeight-90-15-10, Graphics.TOP|Graphics.RIGHT);
                // The text scrolls 5 pixels per frame while a held key keeps scrollDirection set,
                // stopping at 0 going up and at -115 going down, the same limit the down arrow
                // uses.
                if(scrollDirection==1){
                    if(scrollOffset<0)
                        scrollOffset+=5;
                }
                else if(scrollDirection==2){
                    if((90+introLines.length*15+scrollOffset>screenHeight-90-30))
                        scrollOffset-=5;
                }
                // An 80 by 6 bar at x 80, y 220: a filled bar that grows with loadProgress inside
                // a fixed outline.
                g.setColor(0x00940000);
                g.fillRect(screenWidth/2-40, screenHeight-100, loadProgress, 6);
                g.setColor(0x00ffd633);
                g.drawRect(screenWidth/2-40, screenHeight-100, 80, 6);
                // Entering level selection sets loadProgress to 0, so this starts run() once per
                // entry to reload the pictures that hideNotify released.
                if(loadProgress==0){
                    new Thread(this).start();
                }
                loadProgress+=5;
                // The bar holds at 80 until run() finishes. The blinking prompt then asks for key
                // 5, which keyPressed uses to open the detail view.
                if(loadProgress>=80 && assetsReady==false){
                    loadProgress=80;
                }
                else if(loadProgress>=80 && assetsReady==true){
                    loadProgress=80;
                    if(frameCount%8!=0){
                        TextRenderer.drawText(g, "Press '5'/Joystick", screenWidth/2+5, screenHeight-90+10, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                        g.setClip(0, 0, screenWidth,  screenHeight);
                    }
                }
            }
            g.translate(-25, -56);
        }
        else if(screenState ==   "levelchange"){
            pad = 0;
            g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
            g.translate(0, 56);
            g.setColor(255 , 214, 51);
            for(int i=0;i<7;i++){
                g.drawLine(16, 45+(15*i), screenWidth-16,45+(15*i));
            }
            g.drawLine(screenWidth/2+10, 45, screenWidth/2+10,135);
            TextRenderer.drawText(g,"Race Over",screenWidth/2,45+100, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,"You Win The Race",screenWidth/2,45+115, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,"Nitro Bonus",(screenWidth/2/2)+10,50, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,""+midlet.raceScreen.nitroBonus,3*(screenWidth/2)/2,50, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g, "Checkpt. Bonus", (screenWidth/2/2)+15, 65, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g, ""+midlet.raceScreen.checkpointBonus,3*(screenWidth/2)/2,65, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g, "Time Bonus", (screenWidth/2/2)+10, 80, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            // The time bonus is 100 per remaining timeLeft unit; for example, 12 left gives
            // 1200.
            TextRenderer.drawText(g, ""+midlet.raceScreen.timeLeft*100,3*(screenWidth/2)/2,80, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,"Level Bonus",(screenWidth/2/2)+10,95, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            // The level bonus is 300 times the level: (3 + (level-1)*3) * 100 gives 300, 600 and
            // 900 for levels 1 to 3.
            TextRenderer.drawText(g,""+(3+ ((midlet.raceScreen.level-1)*3))*100,3*(screenWidth/2)/2,95, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,"Level Score", (screenWidth/2/2)+10,110, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,""+midlet.raceScreen.levelScore,3*(screenWidth/2)/2,110, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g, "Total Score", (screenWidth/2/2)+10, 125, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g, ""+midlet.raceScreen.totalScore,3*(screenWidth/2)/2,125, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            g.setClip(0, 0, screenWidth,  screenHeight);
            g.translate(0, -56);
            // Counts frames on this screen; keyPressed ignores key 5 here until the count passes
            // 60.
            midlet.raceScreen.endTimer++;
            // On each frame this screen shows, the race screen's scenery images are set to null so
            // their memory can be reclaimed before the next level loads. Testing before assigning
            // null gives the same result as assigning it directly.
            if(midlet.raceScreen.levelBackground!=null) midlet.raceScreen.levelBackground = null;
            if(midlet.raceScreen.cactus1!=null) midlet.raceScreen.cactus1 = null;
            if(midlet.raceScreen.cactus2!=null) midlet.raceScreen.cactus2 = null;
            if(midlet.raceScreen.cactus3!=null) midlet.raceScreen.cactus3 = null;
            if(midlet.raceScreen.cactus4!=null) midlet.raceScreen.cactus4 = null;
            if(midlet.raceScreen.cactus5!=null) midlet.raceScreen.cactus5 = null;
            if(midlet.raceScreen.cactus6!=null) midlet.raceScreen.cactus6 = null;
            if(midlet.raceScreen.rock1!=null) midlet.raceScreen.rock1 = null;
            if(midlet.raceScreen.rock2!=null) midlet.raceScreen.rock2 = null;
            if(midlet.raceScreen.rock3!=null) midlet.raceScreen.rock3 = null;
            if(midlet.raceScreen.rock4!=null) midlet.raceScreen.rock4 = null;
            if(midlet.raceScreen.rock5!=null) midlet.raceScreen.rock5 = null;
            if(midlet.raceScreen.rock6!=null) midlet.raceScreen.rock6 = null;
            if(midlet.raceScreen.route1!=null) midlet.raceScreen.route1 = null;
            if(midlet.raceScreen.route2!=null) midlet.raceScreen.route2 = null;
            if(midlet.raceScreen.route3!=null) midlet.raceScreen.route3 = null;
            if(midlet.raceScreen.route4!=null) midlet.raceScreen.route4 = null;
            if(midlet.raceScreen.route5!=null) midlet.raceScreen.route5 = null;
            if(midlet.raceScreen.motelSide!=null) midlet.raceScreen.motelSide = null;
            if(midlet.raceScreen.activeRock!=null) midlet.raceScreen.activeRock = null;
            if(midlet.raceScreen.activeRoute!=null) midlet.raceScreen.activeRoute = null;
            // Indexes 0 to 9 are read element by element, so cactusImages must be non-null with at
            // least 10 entries.
            for(int i=0;i<10;i++){
                if( midlet.raceScreen.cactusImages[i]!=null)  midlet.raceScreen.cactusImages[i] = null;
            }
            if(midlet.raceScreen.buildingLeft1!=null) midlet.raceScreen.buildingLeft1 = null;
            if(midlet.raceScreen.buildingLeft2!=null) midlet.raceScreen.buildingLeft2 = null;
            if(midlet.raceScreen.buildingLeft3!=null) midlet.raceScreen.buildingLeft3 = null;
            if(midlet.raceScreen.buildingLeft4!=null) midlet.raceScreen.buildingLeft4 = null;
            if(midlet.raceScreen.buildingLeft5!=null) midlet.raceScreen.buildingLeft5 = null;
            if(midlet.raceScreen.buildingLeft6!=null) midlet.raceScreen.buildingLeft6 = null;
            if(midlet.raceScreen.buildingRight1!=null) midlet.raceScreen.buildingRight1 = null;
            if(midlet.raceScreen.buildingRight2!=null) midlet.raceScreen.buildingRight2 = null;
            if(midlet.raceScreen.buildingRight3!=null) midlet.raceScreen.buildingRight3 = null;
            if(midlet.raceScreen.buildingRight4!=null) midlet.raceScreen.buildingRight4 = null;
            if(midlet.raceScreen.buildingRight5!=null) midlet.raceScreen.buildingRight5 = null;
            if(midlet.raceScreen.buildingRight6!=null) midlet.raceScreen.buildingRight6 = null;
            if(midlet.raceScreen.motelLeft1!=null)  midlet.raceScreen.motelLeft1 = null;
            if(midlet.raceScreen.motelLeft2!=null)  midlet.raceScreen.motelLeft2 = null;
            if(midlet.raceScreen.motelLeft4!=null) midlet.raceScreen.motelLeft4 = null;
            if(midlet.raceScreen.motelLeft3!=null)  midlet.raceScreen.motelLeft3 = null;
            if(midlet.raceScreen.motelLeft5!=null)  midlet.raceScreen.motelLeft5 = null;
            if(midlet.raceScreen.motelRight1!=null)  midlet.raceScreen.motelRight1 = null;
            if(midlet.raceScreen.motelRight3!=null)  midlet.raceScreen.motelRight3 = null;
            if(midlet.raceScreen.motelRight2!=null)  midlet.raceScreen.motelRight2 = null;
            if(midlet.raceScreen.motelLeft6!=null) midlet.raceScreen.motelLeft6 = null;
            if(midlet.raceScreen.motelRight4!=null)  midlet.raceScreen.motelRight4 = null;
            if(midlet.raceScreen.motelRight5!=null)  midlet.raceScreen.motelRight5 = null;
            if(midlet.raceScreen.motelRight6!=null)  midlet.raceScreen.motelRight6 = null;
            if(midlet.raceScreen.palm1!=null) midlet.raceScreen.palm1 = null;
            if(midlet.raceScreen.palm2!=null) midlet.raceScreen.palm2 = null;
            if(midlet.raceScreen.palm3!=null) midlet.raceScreen.palm3 = null;
            if(midlet.raceScreen.palm4!=null) midlet.raceScreen.palm4 = null;
            if(midlet.raceScreen.palm5!=null) midlet.raceScreen.palm5 = null;
            if(midlet.raceScreen.palm6!=null) midlet.raceScreen.palm6 = null;
            if(midlet.raceScreen.activeBuilding!=null) midlet.raceScreen.activeBuilding = null;
            if(midlet.raceScreen.activeMotel!=null) midlet.raceScreen.activeMotel = null;
            // This test is on the array, not the element, so palmImages must hold at least 10
            // entries whenever it is non-null.
            for(int i=0;i<10;i++){
                if( midlet.raceScreen.palmImages!=null)  midlet.raceScreen.palmImages[i] = null;
            }
            if(midlet.raceScreen.sign1!=null) midlet.raceScreen.sign1 = null;
            if(midlet.raceScreen.sign2!=null) midlet.raceScreen.sign2 = null;
            if(midlet.raceScreen.sign3!=null) midlet.raceScreen.sign3 = null;
            if(midlet.raceScreen.sign4!=null) midlet.raceScreen.sign4 = null;
            if(midlet.raceScreen.sign5!=null) midlet.raceScreen.sign5 = null;
            if(midlet.raceScreen.sign6!=null) midlet.raceScreen.sign6 =null;
            if(midlet.raceScreen.gsSign1!=null) midlet.raceScreen.gsSign1 = null;
            if(midlet.raceScreen.gsSign2!=null)  midlet.raceScreen.gsSign2 = null;
            if(midlet.raceScreen.gsSign3!=null)  midlet.raceScreen.gsSign3  = null;
            if(midlet.raceScreen.gsSign4!=null)  midlet.raceScreen.gsSign4  = null;
            if(midlet.raceScreen.gsSign5!=null)  midlet.raceScreen.gsSign5  = null;
            if(midlet.raceScreen.gsSign6!=null)  midlet.raceScreen.gsSign6  = null;
            if(midlet.raceScreen.activeGsSign!=null)  midlet.raceScreen.activeGsSign  = null;
        }
        else if(screenState .equals( "levelload")){
            g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
            // The display switches only when the bar is full and raceScreen.loaded is true; the
            // level-selection path clears loaded before entering this state.
            if(loadProgress>=80 && midlet.raceScreen.loaded==true){
                // screenState stays "levelload" when the race screen takes over; only loadProgress
                // is reset.
                midlet.display.setCurrent(midlet.raceScreen);
                loadProgress = 0;
            }
            else if(loadProgress>=80){
                loadProgress=80;
            }
            else if(loadProgress==5){
                new Thread(midlet.raceScreen).start();
            }
            else if(loadProgress==10){
                // Each car gets its own first argument and distinct second and third values: 10
                // and -2, -20 and 2, 30 and 4.
                midlet.blueCar.reset(1,-20+30,-2);
            }
            else if(loadProgress==20){
                midlet.greenCar.reset(2,-20,2);
            }
            else if(loadProgress==30){
                midlet.yellowCar.reset(3,-20+50,4);
            }
            else if(loadProgress==75){
                midlet.raceScreen.resetState();
            }
            g.setColor(0x00940000);
            g.fillRect(screenWidth/2-40, screenHeight-100, loadProgress, 6);
            g.setColor(0x00ffd633);
            g.drawRect(screenWidth/2-40, screenHeight-100, 80, 6);
            loadProgress+=5;
        }
        else if(screenState ==   "gameover"){
            pad = 0;
            g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
            g.translate(0, 56);
            g.setColor(255 , 214, 51);
            for(int i=0;i<7;i++){
                g.drawLine(16, 45+(15*i), screenWidth-16,45+(15*i));
            }
            g.drawLine(screenWidth/2+10, 45, screenWidth/2+10,135);
            // Running out of time takes precedence: with timeLeft at 0 or below the time bonus
            // shows 0 even after a crash. The position line appears only for a crash with time
            // left, and if neither holds, neither line is drawn.
            if(midlet.raceScreen.timeLeft<=0){
                TextRenderer.drawText(g,"Time's Up",screenWidth/2,45+115, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                TextRenderer.drawText(g, "Time Bonus", (screenWidth/2/2)+10, 80, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                TextRenderer.drawText(g,""+0,3*(screenWidth/2)/2,80, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            }
            else if( midlet.raceScreen.timeUp){
                    TextRenderer.drawText(g, "Your Position : "+midlet.raceScreen.racePosition,screenWidth/2,45+115, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                    TextRenderer.drawText(g, "Time Bonus", (screenWidth/2/2)+10, 80, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                    TextRenderer.drawText(g, ""+midlet.raceScreen.timeLeft*100,3*(screenWidth/2)/2,80, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            }
            TextRenderer.drawText(g,"Race Over",screenWidth/2,45+100, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,"Nitro Bonus",(screenWidth/2/2)+10,50, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,""+midlet.raceScreen.nitroBonus,3*(screenWidth/2)/2,50, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g, "Checkpt. Bonus", (screenWidth/2/2)+15, 65, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,""+midlet.raceScreen.checkpointBonus,3*(screenWidth/2)/2,65, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,"Level Bonus",(screenWidth/2/2)+10,95, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,""+0,3*(screenWidth/2)/2,95, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,"Level Score", (screenWidth/2/2)+10,110, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g,""+midlet.raceScreen.levelScore,3*(screenWidth/2)/2,110, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g, "Total Score", (screenWidth/2/2)+10, 125, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g, ""+midlet.raceScreen.totalScore,3*(screenWidth/2)/2,125, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            g.setClip(0, 0, screenWidth,  screenHeight);
            // The same frame count as on the other results screen; key 5 is ignored here until it
            // passes 60.
            midlet.raceScreen.endTimer++;
            g.translate(0, -56);
            // Releases the same race-screen images as "levelchange", in the same order.
            if(midlet.raceScreen.levelBackground!=null) midlet.raceScreen.levelBackground = null;
            if(midlet.raceScreen.cactus1!=null) midlet.raceScreen.cactus1 = null;
            if(midlet.raceScreen.cactus2!=null) midlet.raceScreen.cactus2 = null;
            if(midlet.raceScreen.cactus3!=null) midlet.raceScreen.cactus3 = null;
            if(midlet.raceScreen.cactus4!=null) midlet.raceScreen.cactus4 = null;
            if(midlet.raceScreen.cactus5!=null) midlet.raceScreen.cactus5 = null;
            if(midlet.raceScreen.cactus6!=null) midlet.raceScreen.cactus6 = null;
            if(midlet.raceScreen.rock1!=null) midlet.raceScreen.rock1 = null;
            if(midlet.raceScreen.rock2!=null) midlet.raceScreen.rock2 = null;
            if(midlet.raceScreen.rock3!=null) midlet.raceScreen.rock3 = null;
            if(midlet.raceScreen.rock4!=null) midlet.raceScreen.rock4 = null;
            if(midlet.raceScreen.rock5!=null) midlet.raceScreen.rock5 = null;
            if(midlet.raceScreen.rock6!=null) midlet.raceScreen.rock6 = null;
            if(midlet.raceScreen.route1!=null) midlet.raceScreen.route1 = null;
            if(midlet.raceScreen.route2!=null) midlet.raceScreen.route2 = null;
            if(midlet.raceScreen.route3!=null) midlet.raceScreen.route3 = null;
            if(midlet.raceScreen.route4!=null) midlet.raceScreen.route4 = null;
            if(midlet.raceScreen.route5!=null) midlet.raceScreen.route5 = null;
            if(midlet.raceScreen.motelSide!=null) midlet.raceScreen.motelSide = null;
            if(midlet.raceScreen.activeRock!=null) midlet.raceScreen.activeRock = null;
            if(midlet.raceScreen.activeRoute!=null) midlet.raceScreen.activeRoute = null;
            for(int i=0;i<10;i++){
                if( midlet.raceScreen.cactusImages[i]!=null)  midlet.raceScreen.cactusImages[i] = null;
            }
            if(midlet.raceScreen.buildingLeft1!=null) midlet.raceScreen.buildingLeft1 = null;
            if(midlet.raceScreen.buildingLeft2!=null) midlet.raceScreen.buildingLeft2 = null;
            if(midlet.raceScreen.buildingLeft3!=null) midlet.raceScreen.buildingLeft3 = null;
            if(midlet.raceScreen.buildingLeft4!=null) midlet.raceScreen.buildingLeft4 = null;
            if(midlet.raceScreen.buildingLeft5!=null) midlet.raceScreen.buildingLeft5 = null;
            if(midlet.raceScreen.buildingLeft6!=null) midlet.raceScreen.buildingLeft6 = null;
            if(midlet.raceScreen.buildingRight1!=null) midlet.raceScreen.buildingRight1 = null;
            if(midlet.raceScreen.buildingRight2!=null) midlet.raceScreen.buildingRight2 = null;
            if(midlet.raceScreen.buildingRight3!=null) midlet.raceScreen.buildingRight3 = null;
            if(midlet.raceScreen.buildingRight4!=null) midlet.raceScreen.buildingRight4 = null;
            if(midlet.raceScreen.buildingRight5!=null) midlet.raceScreen.buildingRight5 = null;
            if(midlet.raceScreen.buildingRight6!=null) midlet.raceScreen.buildingRight6 = null;
            if(midlet.raceScreen.motelLeft1!=null)  midlet.raceScreen.motelLeft1 = null;
            if(midlet.raceScreen.motelLeft2!=null)  midlet.raceScreen.motelLeft2 = null;
            if(midlet.raceScreen.motelLeft4!=null) midlet.raceScreen.motelLeft4 = null;
            if(midlet.raceScreen.motelLeft3!=null)  midlet.raceScreen.motelLeft3 = null;
            if(midlet.raceScreen.motelLeft5!=null)  midlet.raceScreen.motelLeft5 = null;
            if(midlet.raceScreen.motelRight1!=null)  midlet.raceScreen.motelRight1 = null;
            if(midlet.raceScreen.motelRight3!=null)  midlet.raceScreen.motelRight3 = null;
            if(midlet.raceScreen.motelRight2!=null)  midlet.raceScreen.motelRight2 = null;
            if(midlet.raceScreen.motelLeft6!=null) midlet.raceScreen.motelLeft6 = null;
            if(midlet.raceScreen.motelRight4!=null)  midlet.raceScreen.motelRight4 = null;
            if(midlet.raceScreen.motelRight5!=null)  midlet.raceScreen.motelRight5 = null;
            if(midlet.raceScreen.motelRight6!=null)  midlet.raceScreen.motelRight6 = null;
            if(midlet.raceScreen.palm1!=null) midlet.raceScreen.palm1 = null;
            if(midlet.raceScreen.palm2!=null) midlet.raceScreen.palm2 = null;
            if(midlet.raceScreen.palm3!=null) midlet.raceScreen.palm3 = null;
            if(midlet.raceScreen.palm4!=null) midlet.raceScreen.palm4 = null;
            if(midlet.raceScreen.palm5!=null) midlet.raceScreen.palm5 = null;
            if(midlet.raceScreen.palm6!=null) midlet.raceScreen.palm6 = null;
            if(midlet.raceScreen.activeBuilding!=null) midlet.raceScreen.activeBuilding = null;
            if(midlet.raceScreen.activeMotel!=null) midlet.raceScreen.activeMotel = null;
            for(int i=0;i<10;i++){
                if( midlet.raceScreen.palmImages!=null)  midlet.raceScreen.palmImages[i] = null;
            }
            if(midlet.raceScreen.sign1!=null) midlet.raceScreen.sign1 = null;
            if(midlet.raceScreen.sign2!=null) midlet.raceScreen.sign2 = null;
            if(midlet.raceScreen.sign3!=null) midlet.raceScreen.sign3 = null;
            if(midlet.raceScreen.sign4!=null) midlet.raceScreen.sign4 = null;
            if(midlet.raceScreen.sign5!=null) midlet.raceScreen.sign5 = null;
            if(midlet.raceScreen.sign6!=null) midlet.raceScreen.sign6 =null;
            if(midlet.raceScreen.gsSign1!=null) midlet.raceScreen.gsSign1 = null;
            if(midlet.raceScreen.gsSign2!=null)  midlet.raceScreen.gsSign2 = null;
            if(midlet.raceScreen.gsSign3!=null)  midlet.raceScreen.gsSign3  = null;
            if(midlet.raceScreen.gsSign4!=null)  midlet.raceScreen.gsSign4  = null;
            if(midlet.raceScreen.gsSign5!=null)  midlet.raceScreen.gsSign5  = null;
            if(midlet.raceScreen.gsSign6!=null)  midlet.raceScreen.gsSign6  = null;
            if(midlet.raceScreen.activeGsSign!=null)  midlet.raceScreen.activeGsSign  = null;
        }
        else if(screenState .equals( "instruction")){
          int yStart=0;
          g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
          g.translate(0, 56);
          g.setColor(0x00ffd633);
          g.drawRect(screenWidth/2-43, 36, 87, 14);
          TextRenderer.drawText(g, "Instructions",screenWidth/2, 40, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          for(int i=0;i<instructionLines.length;i++){
              if(yStart+80+scrollOffset+(i*15)>yStart+70 && yStart+80+scrollOffset+(i*15) <yStart+150)
                TextRenderer.drawText(g, instructionLines[i], screenWidth/2, yStart+80+(i*15)+scrollOffset, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
           }
          g.translate(0, -56);
          // With 14 lines of 15 pixels the text is 210 pixels tall, so once scrollOffset falls
          // below -210 it returns to 0 and the text starts again, a cycle of 211 frames.
          scrollOffset--;
          if(scrollOffset+(instructionLines.length*15)<0)
                    scrollOffset=0;
           // Drawn after the shift is undone, so "Back" sits at y 234 on screen.
           TextRenderer.drawText(g, "Back",screenWidth-30, screenHeight-30-56, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
           g.setClip(0, 0, screenWidth,  screenHeight);
       }
        else if(screenState.equals   ("topscore")){
            pad = 0;
           g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
           g.translate(0, 56);
           g.setColor(0x00ffd633);
           g.drawRect(screenWidth/2-43, 36, 87, 14);
           TextRenderer.drawText(g, "Top Score",screenWidth/2, 40, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
           // The scores are sorted on every frame, so the rows always show ScoreStore's arrays in
           // the order sortScores leaves them.
           ScoreStore.sortScores( ScoreStore.playerNames, ScoreStore.playerScores );
           // All entries but the last are drawn, one row per 20 pixels from y 63. With 6 stored
           // scores, 5 rows appear between 6 ruled lines at y 55 to 155.
           for(int i=0;i<(ScoreStore.playerScores.length-1);i++){
               // In highlight mode, the new entry's row is drawn in the highlight font and skipped
               // on every tenth frame, which makes it blink; the other rows draw normally.
               if(highlightScore==true){
                   if(ScoreStore.newEntryIndex==i && (frameCount%10)!=0){
                       TextRenderer.drawText(g, ""+ScoreStore.playerNames[i] ,screenWidth/4,(i*20)+60+3,  Graphics.TOP|Graphics.LEFT, 0, TextRenderer.highlightFont);
                       TextRenderer.drawText(g, ""+ScoreStore.playerScores[i] ,3*(screenWidth/4),(i*20)+60+3,Graphics.TOP|Graphics.LEFT, 0, TextRenderer.highlightFont);
                   }
                   else if(ScoreStore.newEntryIndex!=i) {
                       TextRenderer.drawText(g, ""+ScoreStore.playerNames[i] ,screenWidth/4,(i*20)+60+3,  Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                       TextRenderer.drawText(g, ""+ScoreStore.playerScores[i] ,3*(screenWidth/4),(i*20)+60+3,Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                   }
               }
               else if(highlightScore==false) {
                   TextRenderer.drawText(g, ""+ScoreStore.playerNames[i] ,screenWidth/4,(i*20)+60+3,  Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                   TextRenderer.drawText(g, ""+ScoreStore.playerScores[i] ,3*(screenWidth/4),(i*20)+60+3,Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
               }
           }
           g.setClip(0, 0, screenWidth,  screenHeight);
           frameCount++;
           for(int i=0;i<ScoreStore.playerScores.length;i++){
               g.drawLine(16, 55+(20*i), screenWidth-16,55+(20*i));
           }
           // A vertical divider at x 120 splits names from scores and is as tall as the ruled
           // rows.
           g.drawLine(screenWidth/2, 55, screenWidth/2,55+(20*(ScoreStore.playerScores.length-1)));
           g.translate(0, -56);
           TextRenderer.drawText(g, "Back",screenWidth-30, screenHeight-30-56, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
           }
        else if(screenState .equals("wannacompete")){
            pad = 0;
            g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
            g.translate(0, 56);
            for(int i=0;i<wannaCompeteLines.length;i++){
                TextRenderer.drawText(g, wannaCompeteLines[i], screenWidth/2, 50+(15*i), Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            }
            g.translate(0, -56);
            TextRenderer.drawText(g, "Yes",35, screenHeight-30-56, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            TextRenderer.drawText(g, "No",screenWidth-30, screenHeight-30-56, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
            g.setClip(0, 0, screenWidth,  screenHeight);
        }
        else if(screenState .equals("about")){
          pad = 0;
          g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
          g.translate(0, 56);
          g.setColor(0x00ffd633);
          g.drawRect(screenWidth/2-57, 36, 115, 14);
          TextRenderer.drawText(g, "About NovaPlay",screenWidth/2, 40, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          for(int i=0;i<aboutLines.length;i++){
              if( 80+scrollOffset+(i*15)>70 &&  80+scrollOffset+(i*15)<150)
                TextRenderer.drawText(g, aboutLines[i], screenWidth/2,  80+(i*15)+scrollOffset, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
           }
          scrollOffset--;
          if(scrollOffset+(aboutLines.length*15)<0)
                    scrollOffset=0;
          g.translate(0, -56);
          TextRenderer.drawText(g, "Back",screenWidth-30, screenHeight-30-56, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          g.setClip(0, 0, screenWidth,  screenHeight);
        }
        else if(screenState .equals("HOF")){
          pad = 0;
          g.drawImage(backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
          g.translate(0, 56);
          g.setColor(0x00ffd633);
          g.drawRect(screenWidth/2-57, 36, 115, 14);
          TextRenderer.drawText(g, "Global Scorecard",screenWidth/2, 40, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          for(int i=0;i<hallOfFameLines.length;i++){
              TextRenderer.drawText(g, hallOfFameLines[i],screenWidth/2, 70+(i*15), Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          }
          g.translate(0, -56);
          TextRenderer.drawText(g, "Back",screenWidth-30, screenHeight-30-56, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          TextRenderer.drawText(g, "Continue",45, screenHeight-30-56, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          g.setClip(0, 0, screenWidth,  screenHeight);
        }
        else if(screenState .equals("setcountry")){
          g.setColor(0,0,0);
          g.fillRect(0, 0, screenWidth, screenHeight);
          g.translate(0, 56);
          TextRenderer.drawText(g, "select your country",screenWidth/2, 10, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          TextRenderer.drawText(g, "{",10, 30, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          TextRenderer.drawText(g, "}",screenWidth-9, 30, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          for(int i=0;i<15;i++){
              // For groups a to o, the strip shows a to o in place; past o it slides so the chosen
              // letter sits in the last slot. For example, countryGroup 20 shows alphabet[6] to
              // alphabet[20] with the highlight at i = 14, and at 25 the strip ends at the last
              // letter, so the index stays in range.
              if((countryGroup)<15){
                  if(i==(countryGroup))
                    TextRenderer.drawText(g, alphabet[i],18+(i*10)+32, 30, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.highlightFont);
                  else
                    TextRenderer.drawText(g, alphabet[i],18+(i*10)+32, 30, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
              }
              else {
                  if(i==14)
                    TextRenderer.drawText(g, alphabet[i+(countryGroup-14)],18+(i*10)+32, 30, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.highlightFont);
                  else
                    TextRenderer.drawText(g, alphabet[i+(countryGroup-14)],18+(i*10)+32, 30, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
              }
           }
          // Countries are listed 10 pixels apart from y 50. The longest group, with 12 entries,
          // ends at 160, or 216 on screen.
          for(int i=0;i<countryNames[countryGroup].length;i++){
              if(i==countryIndex)
                TextRenderer.drawText(g, countryNames[countryGroup][i],screenWidth/2, 50+(i*10), Graphics.TOP|Graphics.LEFT, 0, TextRenderer.highlightFont);
              else
                TextRenderer.drawText(g, countryNames[countryGroup][i],screenWidth/2, 50+(i*10), Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
          }
          g.translate(0, -56);
        }
    }
    
    /**
     * Sets the volume and starts the player on each frame it is called from paint. In MMAPI, start
     * returns at once on a player that is already started, so playback is not restarted.
     */
    public final void startMusic(int volume) {
        // Music plays only while soundOn is true: the intro prompt and the sound menu entry set it
        // true for "Sound On" and false for "Sound Off".
        if(soundOn){
            try{
                ((VolumeControl)music.getControl("VolumeControl")).setLevel(volume);
                // Any failure, including a missing volume control or a player that failed to
                // build, is swallowed and leaves the music off.
                music.start();
            }
            catch(Exception e){}
        }
    }
    
    /**
     * Handles key presses by state. Each negative device code shares a case with a number key: -5
     * with 5, -3 with 4, -4 with 6, -1 with 2 and -2 with 8. Codes -6 and -7 have no number key
     * and are handled under default.
     */
    public final void keyPressed(int keyCode) {
        switch(keyCode){
        case -5:
        case KEY_NUM5:
          // Key 5 leaves the intro only after the shutter has fully opened, which in turn needs
          // the sound question answered.
          if(screenState.equals   ("intro") && frameCount>=screenHeight/2){
              screenState = "menu";
          }
          else if(screenState.equals( "menu") ){
              if(selection==0){
                  // Entry 0 reads "Continue Racing" only after the sub menu's "Menu" option; in
                  // that case key 5 returns to the running race instead of choosing a level.
                  if(mainMenuItems[0]== "Continue Racing"){
                      midlet.display.setCurrent(midlet.raceScreen);
                  }
                  else {
                      // Entering level selection this way sets loadProgress to 0, so paint starts
                      // run() again, and sets assetsReady to false, which keeps the prompt hidden
                      // until the loader finishes.
                      screenState = "levelselection";
                      assetsReady= false;
                      loadProgress = 0;
                      selection = 0;
                      scrollOffset = 0;
                      detailView = false;
                  }
              }
              else if(selection==1){
                  scrollOffset = 0;
                  screenState="instruction";
              }
              else if(selection==2){
                  // Toggles both the label and soundOn, keeping them in step for paint and
                  // startMusic.
                  if(mainMenuItems[selection].equals("Sound On")){
                      mainMenuItems[selection]="Sound Off";
                      soundOn=false;
                  }
                  else if(mainMenuItems[selection].equals("Sound Off")){
                      mainMenuItems[selection]="Sound On";
                      soundOn=true;
                  }
              }
              else if(selection==3) {
                   screenState="topscore";
              }
              else if(selection==4) {
                   screenState="HOF";
              }
                else if(selection==5) {
                    scrollOffset = 0;
                   screenState="about";
              }
                else if(selection==6) {
                    // Exit leads through showEndAd, as does the sub menu's exit.
                    showEndAd();
                }
            }
            else if(screenState.equals( "submenu") ){
                // Entry 0 returns to the race as it was. Entry 1 resets the race, re-enters level
                // selection with the same fields cleared as the main menu path, and marks entry 0
                // "Race Again".
                if(selection==0){
                    midlet.display.setCurrent(midlet.raceScreen);
                }
                else if(selection==1){
                    midlet.raceScreen.resetState();
                    screenState = "levelselection";
                    scrollOffset = 0;
                    detailView = false;
                    selection = 0;
                    assetsReady= false;
                    loadProgress = 0;
                    midlet.raceScreen.endTimer = 0;
                    mainMenuItems[0] = "Race Again";
                }
                else if(selection==2){
                    // Going back to the menu from here makes entry 0 "Continue Racing", so key 5
                    // on it returns to the current race.
                    screenState = "menu";
                    selection = 0;
                    mainMenuItems[0] = "Continue Racing";
                }
                else if(selection==3){
                       showEndAd();
                    }
            }
           else if(screenState == "levelselection"){
                // The first press leaves the description for the level panels once loading is
                // done; the next press starts the selected level if it is unlocked.
                if( detailView==false && assetsReady==true){
                    detailView = true;
                }
                else if(detailView==true && ScoreStore.savedLevel>=selection+1){
                    // Sets up the level-load screen: the chosen level, loaded set to false so
                    // paint waits for the race screen's thread, and a fresh total score.
                    midlet.raceScreen.level=selection+1;
                    selection=0;
                    midlet.raceScreen.endTimer=0;
                    screenState = "levelload";
                    loadProgress = 0;
                    selection = 0;
                    midlet.raceScreen.loaded = false;
                    midlet.raceScreen.totalScore = 0;
                    scrollOffset= 0;
                }
           }
           else if(screenState=="levelchange"){
                // After more than 60 frames of results, the next level starts loading with the
                // race screen reset.
                if(midlet.raceScreen.endTimer>60){
                   screenState = "levelload";
                   loadProgress = 0;
                   midlet.raceScreen.endTimer=0;
                   midlet.raceScreen.resetState();
                }
           }
           else if(screenState=="gameover"){
                // Key 5 here only resets endTimer and the menu's first entry and calls checkScore;
                // screenState is not changed in this branch.
                if(midlet.raceScreen.endTimer>60){
                   selection = 0;
                   mainMenuItems[0] = "Race Again";
                   midlet.raceScreen.endTimer=0;
                   midlet.raceScreen.checkScore();
                }
           }
           else if(screenState == "topscore"){
               // After a saved score, key 5 goes once to the "wannacompete" screen; the flag is
               // cleared, so the next visit goes to the menu.
               if(TopScoreForm.scoreSaved==true){
                   screenState = "wannacompete";
                   TopScoreForm.scoreSaved=false;
                   highlightScore = false;
               }
               else {
                   screenState = "menu";
               }
           }
           else if(screenState.equals("setcountry")){
               // Stores the chosen country name on the MIDlet and shows a newly built score
               // submission form.
               midlet.country=countryNames[countryGroup][countryIndex];
               midlet.submitForm=new SubmitScoreForm(midlet);
               midlet.submitForm.showScoreSummary();
               midlet.display.setCurrent(midlet.submitForm);
           }
			else if (screenState .equals  ("instruction")  || screenState .equals  ( "about") )  
				{
					screenState = "menu";
				}
           break;
        case -3:
        case KEY_NUM4:
            // Left wraps from a to z.
            if(screenState.equals("setcountry")){
                if(countryGroup<=0)
                    countryGroup+=25;
                else
                    countryGroup--;
            }
            // Cleared in every state, not just the country picker, so a new letter always starts
            // at its first country.
            countryIndex=0;
            break;
        case -4:
        case KEY_NUM6:
            if(screenState.equals("setcountry")){
                // Right wraps from z to a.
                if(countryGroup>=25)
                    countryGroup=0;
                else
                    countryGroup++;
            }
            countryIndex=0;
            break;
        // Up moves the selection with wraparound. In the level panels it also updates
        // raceScreen.level, so the race screen's level follows the highlight.
        case -1:
        case KEY_NUM2:
            if(screenState.equals("menu") ){
                selection--;
                if(selection<0)
                selection=mainMenuItems.length-1;
            }
            else if(screenState.equals("submenu") ){
                selection--;
                if(selection<0)
                selection=subMenuItems.length-1;
            }
            else if(screenState == "levelselection"){
                if(detailView==false)
                    scrollDirection = 1;
                else {
                    selection--;
                    if(selection<0)
                    selection=2;
                    midlet.raceScreen.level=selection+1;
                }
            }
            else if(screenState.equals("instruction") || screenState.equals ("about"))
                scrollDirection = 1;
            else if(screenState.equals( "setcountry")){
                // Wraps from the first country to the group's last entry.
                if(countryIndex<=0)
                    countryIndex=countryNames[countryGroup].length-1;
                else
                    countryIndex--;
             }
            break;
        case -2:
        case KEY_NUM8:
            // Down mirrors up: the selection wraps past the last item to 0.
            if(screenState.equals ("menu") ){
                selection++;
                if(selection>mainMenuItems.length-1)
                selection=0;
            }
            else if(screenState.equals("submenu") ){
                selection++;
                if(selection>subMenuItems.length-1)
                selection=0;
            }
            else if(screenState == "levelselection"){
                if(detailView==false)
                    scrollDirection = 2;
                else {
                    selection++;
                    if(selection>2)
                    selection=0;
                    midlet.raceScreen.level=selection+1;
                }
            }
            else if(screenState.equals("instruction") || screenState.equals ("about"))
                scrollDirection = 2;
            else if(screenState.equals( "setcountry")){
                if(countryIndex>=countryNames[countryGroup].length-1)
                    countryIndex=0;
                else
                    countryIndex++;
            }
            break;
        default:
            // Key -6 answers Yes to the sound question and turns music on. It opens a new
            // HallOfFameScreen on "HOF" and a new GlobalScorecardForm on "wannacompete".
            if(keyCode==-6){
                if(screenState=="intro" && soundPrompt==true){
                    soundPrompt=false;
                    mainMenuItems[2]="Sound On";
                    soundOn=true;
                }
                else if(screenState.equals("HOF")){
                    midlet.hallOfFameScreen=new HallOfFameScreen(midlet);
                    midlet.display.setCurrent(midlet.hallOfFameScreen);
                }
                else if(screenState.equals("wannacompete")){
                    midlet.scorecardForm=new GlobalScorecardForm(midlet);
                    midlet.display.setCurrent(midlet.scorecardForm);
                }
            }
            else if(keyCode==-7){
                // Key -7 answers No to the sound question; once the question is answered, it does
                // nothing on the intro.
                if(screenState=="intro"){
                    if(soundPrompt==true){
                        soundPrompt=false;
                        mainMenuItems[2]="Sound Off";
                        soundOn=false;
                    }
                }
                else if(screenState == "topscore"){
                    if(TopScoreForm.scoreSaved==true){
                        screenState = "wannacompete";
                        TopScoreForm.scoreSaved = false;
                    }
                    else {
                        screenState = "menu";
                    }
                }
				else if(screenState !="loading" && screenState !="intro" && screenState !="levelload" && screenState !="levelchange" && screenState !="submenu") {
					screenState="menu";selection=0;
				}
            }
            break;
        }
	}
    /**
     * Clearing scrollDirection when an up or down key is released makes the level-selection text
     * move only while the key is held.
     */
    public final void keyReleased(int keyCode){
        switch(keyCode){
        case -3:
        case KEY_NUM4:
        case -4:
        case KEY_NUM6:
            if(screenState.equals( "setcountry")){
                scrollDirection = 0;
            }
            break;
        case -1:
        case KEY_NUM2:
        case -2:
        case KEY_NUM8:
            if(screenState.equals("instruction") || screenState.equals ("about") || screenState== "levelselection")
                scrollDirection = 0;
            break;
        }
    }
    
    /**
     * The shared exit path for the main menu and the sub menu: it builds a VSERV_BCI_CLASS_000
     * with the MIDlet and calls its showAtEnd.
     */
    final void showEndAd(){
        new VSERV_BCI_CLASS_000(midlet).showAtEnd();
    }
}
