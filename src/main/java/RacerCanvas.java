/*
 * A full-screen canvas that draws the game's menus, text pages, level picker, loading bars, result
 * tables and country picker, and turns key presses into screen changes. One string field, state,
 * picks what paint draws and how keyPressed and keyReleased react, so handlers change screens by
 * setting state and adjusting the shared counters option, progress, scroll, direction and fcount.
 * Paint starts background threads when a loading bar begins: this class's run for the arrow
 * images, and the world object's own run when a level loads. Once the level is loaded, paint hands
 * the display to the world object.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so paint can start a thread on this canvas that loads the scroll-arrow
 * images while the progress bar animates.
 */
public final class RacerCanvas extends FullCanvas implements Runnable {

    /**
     * Screen size is fixed at 128x160 rather than read from the canvas, so every layout offset
     * below assumes that size.
     */
    RacerCanvas(RetroRacer_N40_128_160 m){
        Random r=new Random();
        midlet=m;
        w=128;
        h=160;
        TextRenderer.loadFont();
	    // One row per initial letter, a to z (26 rows, indexes 0-25), matched by position to
	    // countryAlphabet; every row ends with "other" so no row is empty and countryColumn 0 is
	    // always valid.
	    countryName = new String[][]{
			{"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"},                          
            {"Bahrain", "Bangladesh","Belgium", "Bolivia",     "Bosnia",  "Botswana","Brazil",    
			 "Brunei",  "Bulgaria",  "other"                   },                                          
			{"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"},     
			{"Denmark", "other"},                           
			{"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},                                
			{"Finland", "France", "other"}, 				                               
			{"Germany", "Ghana", "Greece", "other"},                                       
			{"Hong Kong", "Hungary","other"},
			{"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"}, 	                       
			{"Jamaica", "Japan", "Jordan", "other"},                                               
			{"Kazakhstan", "Kenya", "Kuwait", "other"}, 
			{"Latvia", "Lebanon","Libya","Lithuania","other"}, 	                               
			{"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"}, 
			{"Namibia", "Nepal","Netherlands","New Zealand","Nigeria","Norway","other"},                                          
			{"Oman", "other"},                                       
			{"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"},                
			{"Qatar", "other"}, 	                              
			{"Romania", "Russia",  "other"},    		 		               
			{"Saudi Arabia", "Serbia","Singapore","Slovakia","Slovenia","South Africa","Spain","Sri Lanka","Sweden","Switzerland","Syria","other"},        		 		               
			{"Taiwan", "Tanzania",	"Thailand",	"Turkey", "other"},             		 		               
			{"Uganda","Ukraine","United Arab Emirates","United Kingdom","United States","Uruguay","other"},
			{"Venezuela", "Vietnam","other"},
			{"other"},
			{"other"},
			{"Yemen","other"},
			{"Zambia","Zimbabwe","other"}
			
        };

        // A failed load is swallowed and leaves introImage null.
        try{
			if(introImage == null)
				introImage = Image.createImage("/intro.png");
		}catch(Exception e){}
    }

    /**
     * Runs on a thread started from paint; loaded goes false first so a second loading pass waits
     * until the arrow images are checked again.
     */
    public final void run(){
        loaded=false;
		try{
			if(arrowUp==null)
                arrowUp = Image.createImage("/arrup.png");
            if(arrowDown==null)
                 arrowDown= Image.createImage("/arrdown.png");
		}catch(Exception e){}
		// Set even if an image failed to load, so a missing file does not stall the loading bar.
		loaded=true;
    }
    
    /**
     * Each pass first clears to white, then draws the screen named by state; several screens also
     * advance counters here (progress, scroll, fcount, endTicks), so animation speed follows how
     * often paint runs.
     */
    public final void paint(Graphics g){
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, h);
        // The bar under the logo grows 5 pixels per paint until it matches the logo width.
        if(state.equals("loading")){
            g.drawImage(midlet.logoImage, w/2, h/2,
						Graphics.VCENTER|Graphics.HCENTER);
            g.setColor(0x0);
            g.fillRect(w/2 - midlet.logoImage.getWidth()/2, h/2+midlet.logoImage.getHeight()/2+5,
					   midlet.logoImage.getWidth(), 3);
            g.setColor(0xff0000);
            g.fillRect(w/2 - midlet.logoImage.getWidth()/2, h/2+midlet.logoImage.getHeight()/2+5,
					   progress, 3);
			// progress is 0 only on the first pass of this screen, so the loader thread is started
			// once.
			if(progress==0)
				new Thread(this).start();
            progress+=5;
			// The bar can fill before the thread ends; it is then held at full width until loaded
			// turns true, and only then does the intro show.
			if(progress>=midlet.logoImage.getWidth() && loaded)
			{
				state = "intro";
				progress=0;
			}
			else if(progress>=midlet.logoImage.getWidth())
				progress = midlet.logoImage.getWidth();
        }
        else if(state.equals("intro"))
		{
			// The logo is no longer drawn after loading, so the reference is dropped to free
			// memory.
			midlet.logoImage=null;
			g.drawImage(introImage,0,0,Graphics.TOP|Graphics.LEFT);
		}
		else if(state.equals("submenu")){
			int line=0;
			g.setColor(0x0);
			g.fillRect(0,0,w,h);
            // In-race pause list: the row at option gets a dark red bar, the others grey.
            for(int i = 0; i < submenu.length; i++){
				if(i == option)
                {
					g.setColor(0x780000);
                }
                else
                {
					g.setColor(0x666666);
                }
                // Rows start at first_choice (30) and step by inc_per_item (18), so bars start at
                // y 29, 47, 65, 83 and are 15 high, leaving a 3-pixel gap.
                g.fillRect(0,first_choice+i * inc_per_item-1,w, 15);
				TextRenderer.drawText(g,submenu[i],w/2,first_choice+3+i*inc_per_item,Graphics.TOP|Graphics.LEFT,
							   0,TextRenderer.fontImage);
				g.setClip(0,0,w,h);
            }
		}
		else if(state.equals("menu"))
		{
			int line=0;
			g.setColor(0x0);
			g.fillRect(0,0,w,h);
			// The intro picture is no longer needed once the menu shows, so it is released.
			if(introImage != null)
			{
				introImage = null;
			}
            for(int i = 0; i < options.length; i++){
			   if(i == option)
               {
				   g.setColor(0x780000);
               }
               else
               {
					g.setColor(0x666666);
               }
               // Bars sit at 15 + i*18 - 1, giving y 14, 32, 50, 68, 86, 104 for the six options,
               // with the text 4 pixels lower.
               g.fillRect(0, 15 + i * inc_per_item - 1, w, text_height);
			   TextRenderer.drawText(g, options[i], w / 2, 18 + i * inc_per_item, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
			   g.setClip(0, 0, w, h);
            }
		}
        else if(state=="levelselection")
        {
			int line=0;
			int extra_line=0;
			g.setColor(0x0);
			g.fillRect(0,0,w,h);
            // Before a track is chosen, the screen shows the scrolling rules text and a loading
            // bar; after that it shows the track list.
            if (!isTrackSelected)
		    {
				fcount++;
                for(int i = 0; i < rules.length ; i++)
                {
			        // A line is drawn only if its y lies in [margin, h - margin - 30) = [10, 120);
			        // with scroll 0 that is rules 0 to 7 (y 10 to 115).
			        if((margin + scroll + i * line_height + line) >= margin &&
						(margin + scroll + i * line_height + line) < (h - margin - 30))
			        {
				        TextRenderer.drawText(g, rules[i], w / 2, margin + i * line_height + scroll, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
			        }
                }
                g.setClip(0, 0, w, h);
			 	// The arrows are hidden when fcount is a multiple of 8, so they blink one frame in
			 	// eight.
			 	if (scroll < 0 && fcount % 8!=0)
                {
                    g.drawImage(arrowUp,w-10,2, Graphics.TOP | Graphics.LEFT);
                }
			 	// More text lies below while scroll + 16*15 + 10 > 120, that is while scroll >
			 	// -130; the same test stops downward scrolling.
			 	if (((scroll + rules.length * line_height)+margin) > (h - margin-30) && fcount %8 !=0)
			 	{
                    g.drawImage(arrowDown,w-10,h-margin-line_height-8, Graphics.TOP |Graphics.LEFT);
                }
                // direction is set by key press and cleared by key release, so holding a key
                // scrolls 5 pixels per paint; up stops at scroll 0.
                if (direction == 1)
				{
					if (scroll < 0)
					{
                        scroll += advance;
					}
				}
				else if (direction == 2)
				{
					if (((scroll + rules.length * line_height)+margin) > (h - margin-30))
					{
						scroll -= advance;
					}
				}
        		// The bar frame is 80 wide starting at x 24, and the fill grows 5 per paint from
        		// the left.
        		g.setColor(0x940000);
        		g.fillRect(w/2-40, h - 10, progress, 6);
                
				g.setColor(0xFFD633);
				g.drawRect(w/2-40, h - 10, 80, 6);
		    
			    // progress is reset to 0 when this screen is entered, so the arrow loader thread
			    // runs once per visit.
			    if(progress == 0)
			    {
				    new Thread(this).start();
			    }
			    progress+=5;
			    // The fill is held at 80; the key prompt appears (blinking like the arrows) only
			    // after run has set loaded.
			    if(progress>= 80 && !loaded)
			    {
				    progress = 80;
			    }
                else if(progress>=80  && loaded)
			    {
                    progress = 80;
                    if (fcount%8 !=0)
                    {
                        TextRenderer.drawText(g,"Press '5'/Joystick",w / 2+5,h-15-10,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
						g.setClip(0,0,w,h);
                    }
			    }
            }
		    else if (isTrackSelected && loaded)
		    {
			    // Three tracks at y 41, 59, 77 (42 + i*18 - 1), with the cursor row highlighted.
			    for(int i = 0; i < track.length; i++)
                {
				    if(i == option)
                    {
				        g.setColor(0x780000);
                    }
                    else
                    {
			            g.setColor(0x666666);
                    }
                    g.fillRect(0, 42 + i * inc_per_item - 1, w, text_height);
                    TextRenderer.drawText(g, track[i], w / 2, 45 + i * inc_per_item, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                    g.setClip(0, 0, w, h);
                    // Tracks above ScoreStore.savedLevel are struck through in red; keyPressed
                    // also refuses to start them.
                    if(ScoreStore.savedLevel < i+1)
					{
						g.setColor(0xFF0000);
						g.drawLine(0,48 + i * inc_per_item,w,48 + i * inc_per_item);
					}
                }
            }
		}
        else if(state == "levelchange")
		{
			int count=0;
			int interval=0;
			g.setColor(0x0);
			g.fillRect(0,0,w,h);
			g.setColor(0xFFD633);
			for(int i=0;i<7;i++)
			{
				g.drawLine(0,interval+i*15,w,interval+i*15);
			}
			g.drawLine(w/2+22,interval,w/2+22,90);

			TextRenderer.drawText(g,"Race Over", w / 2,95,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"You Win The Race", w / 2,110,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Nitro Bonus", w/4 + 12,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			// Labels are paired with world fields in this order: score, bestScore, lives*100, the
			// level formula, combo and rank; count++ moves each value to the next row after its
			// label.
			TextRenderer.drawText(g,midlet.world.score+"", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Chkpt. Bonus", w/4 + 15,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,midlet.world.bestScore+"", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Time Bonus", w/4 + 12,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,midlet.world.lives*100+"", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Level Bonus", w/4 + 12,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			// Level bonus is (3 + (level - 1) * 3) * 100, so level 1 gives 300, level 2 gives 600
			// and level 3 gives 900.
			TextRenderer.drawText(g,(3+(midlet.world.level-1)*3)*100+"", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Level Score", w/4 + 12,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,midlet.world.combo+"", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Total Score", w/4 + 12,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,midlet.world.rank+"", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);

			g.setClip(0,0,w,h);
			// Counts frames on this screen; keyPressed ignores the select key until it passes 60.
			midlet.world.endTicks++;
		}
		else if(state == "levelload")
		{
            g.setColor(0x0);
			g.fillRect(0,0,w,h);
			// Loading steps are spread over the progress bar frames
			if(progress>=80  && midlet.world.loaded)
			{
				midlet.display.setCurrent(midlet.world);
				progress=0;
			}
			else if(progress>=80)
				progress = 80;
			else if(progress==5)
				new Thread(midlet.world).start();
			else if(progress==10)
				midlet.playerCar.reset(1,-20,2);
			else if(progress==20)
				midlet.opponentCar.reset(2,20,4);
			else if(progress==75)
				midlet.world.resetState();

			g.setColor(0x940000);
			g.fillRect(w/2-40, h - 20, progress, 6);
			g.setColor(0xFFD633);
			g.drawRect(w/2-40, h - 20, 80, 6);
			// The increment comes after the checks, so each step value is seen on exactly one
			// pass; the first pass at 0 does nothing.
			progress+=5;
		}
		else if(state == "gameover")
		{
			int count=0;
			int interval=0;
			g.setColor(0x0);
			g.fillRect(0,0,w,h);
			
			g.setColor(0xFFD633);
			for(int i=0;i<7;i++)
			{
				g.drawLine(0,interval+i*15,w,interval+i*15);
			}
			g.drawLine(w/2+22,interval,w/2+22,90);
			
			// With no lives left the result says time ran out and the time bonus is 0; otherwise,
			// at a checkpoint it shows carsLeft as the position and lives*100 as the time bonus.
			// Either of these uses the sixth row at y 80.
			if(midlet.world.lives <= 0)
			{
				TextRenderer.drawText(g,"Time's Up", w / 2,110,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
					
					TextRenderer.drawText(g,"Time Bonus", w/4 + 12,80,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
					TextRenderer.drawText(g,"0", 3*w/4 + 15,80,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			}
			else if(midlet.world.inCheckpoint)
			{
				TextRenderer.drawText(g,"Your Position : "+midlet.world.carsLeft, w / 2,110,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
				
				TextRenderer.drawText(g,"Time Bonus", w/4 + 12,80,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
				TextRenderer.drawText(g,midlet.world.lives*100+"", 3*w/4 + 15,80,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			}
			TextRenderer.drawText(g,"Race Over", w / 2,95,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);

			TextRenderer.drawText(g,"Nitro Bonus", w/4 + 12,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,midlet.world.score+"", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Chkpt. Bonus", w/4 + 15,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,midlet.world.bestScore+"", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Level Bonus", w/4 + 12,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			// On this screen the level bonus is always shown as 0, unlike the win screen.
			TextRenderer.drawText(g,"0", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Level Score", w/4 + 12,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,midlet.world.combo+"", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Total Score", w/4 + 12,interval+5+count*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,midlet.world.rank+"", 3*w/4 + 15,interval+5+(count++)*15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);

			g.setClip(0,0,w,h);
			midlet.world.endTicks++;
		}
        else if(state.equals("instruction"))
        { 
			int line = 0;
			int i=0;
			g.setColor(0x0);
			g.fillRect(0,0,w,h);
			g.setColor(0xFFD633);
			g.drawRect(w/2 - 43, 1, 87, 14);
			TextRenderer.drawText(g,"Instructions", w / 2, 5,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			for(i=0;i<instructions.length;i++)
			{
				// Only lines whose y falls in [30, 100) are drawn, so the text scrolls through a
				// fixed window under the title.
				if(((first_choice + i * line_height) + scroll) >= first_choice &&
					((first_choice + i * line_height) + scroll) < 100)
				{
					TextRenderer.drawText(g,instructions[i], w / 2, (first_choice + i * line_height) + scroll,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
				}
			}
			// The text creeps up one pixel per paint; once all 16 lines (240 pixels) are above the
			// start point, scroll returns to 0 and it starts again. The four blank entries give a
			// lead-in before the first line.
			scroll--;
			if((scroll + instructions.length*line_height) < 0)
				scroll = 0;
			TextRenderer.drawText(g,"Back", w-20,h-15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);

        }
		else if(state.equals("topscore"))
		{
			int line = 0;
			int i=0;
			g.setColor(0x0);
			g.fillRect(0,0,w,h);
			g.setColor(0xFFD633);
			g.drawRect(w/2 - 43, 1, 87, 14);
			TextRenderer.drawText(g,"Top Score", w / 2, 5,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Back", w-20,h-15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
            // Scores are reloaded from ScoreStore on every paint rather than cached.
            ScoreStore.loadScores(ScoreStore.playerNames,ScoreStore.playerScores);

			// The last stored entry is not drawn; length - 1 rows appear at y 30, 45, ...
			for(i=0;i<ScoreStore.playerScores.length-1;i++)
			{
                if(invert)
                {
                    // With invert set, the row at ScoreStore.sortPivot is hidden when fcount is a
                    // multiple of 10, so that entry blinks.
                    if(ScoreStore.sortPivot == i && fcount%10!=0)
                    {
                        TextRenderer.drawText(g,""+ScoreStore.playerNames[i], w/4, 30+i*15, Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
                        TextRenderer.drawText(g,""+ScoreStore.playerScores[i], 3*w/4, 30+i*15, Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
                    }
                    else if(ScoreStore.sortPivot != i)
                    {
                        TextRenderer.drawText(g,""+ScoreStore.playerNames[i], w/4, 30+i*15, Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
                        TextRenderer.drawText(g,""+ScoreStore.playerScores[i], 3*w/4, 30+i*15, Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
                    }
                }
                else if(!invert)
                {
                    TextRenderer.drawText(g,""+ScoreStore.playerNames[i], w/4, 30+i*15, Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
                    TextRenderer.drawText(g,""+ScoreStore.playerScores[i], 3*w/4, 30+i*15, Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
                }
			}
            g.setClip(0,0,w,h);
			fcount++;
			// One more line than rows is drawn, so each drawn row sits between two lines; the
			// divider at w/2 spans the same height.
			for(i=0;i<ScoreStore.playerScores.length;i++)
				g.drawLine(0,25+i*15,w,25+i*15);
			g.drawLine(w/2,25,w/2,25+(ScoreStore.playerScores.length-1)*15);
		}
        else if(state.equals("wannacompete"))
        {
			int line = 0;
			int i = 0;
			g.setColor(0x0);
			g.fillRect(0,0,w,h);
			for(i=0;i<competeForm.length;i++)
			{
				TextRenderer.drawText(g,competeForm[i], w / 2,line+5+i*12, Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			}
			TextRenderer.drawText(g,"Yes",15,h-10,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"No",w-10,h-10,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);

        }
		else if(state.equals("about"))
		{
			int line = 0;
			g.setColor(0x0);
			g.fillRect(0,0,w,h);
			g.setColor(0xFFD633);
			g.drawRect(w/2 - 57, 1, 115, 14);
			TextRenderer.drawText(g,"About AcmeGames", w / 2, 5,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			for(int i=0;i<about.length;i++)
			{
				if(((first_choice + i * line_height) + scroll) >= first_choice &&
					((first_choice + i * line_height) + scroll) < 100)
				{
					TextRenderer.drawText(g,about[i], w / 2, (first_choice + i * line_height) + scroll,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
				}
			}
			scroll--;
			if((scroll + about.length*line_height) < 0)
				scroll = 0;
			TextRenderer.drawText(g,"Back", w-20,h-15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);

		}
		else if(state.equals("HOF"))
        {
			int line = 0;
			g.setColor(0x0);
			g.fillRect(0,0,w,h);
			g.setColor(0xFFD633);
			g.drawRect(w/2 - 57, 1, 115, 14);
			TextRenderer.drawText(g,"Global Scorecard", w / 2, 5,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			for(int i = 0; i < hof.length ; i++)
            {
				TextRenderer.drawText(g, hof[i], w / 2, first_choice + i * 13, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
			}
			TextRenderer.drawText(g,"Back", w-20,h-15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
			TextRenderer.drawText(g,"Continue", 30,h-15,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);

        }
        else if (state.equals("setcountry"))
        {
            g.setColor(0x0);
			g.fillRect(0,0,w,h);
            TextRenderer.drawText(g,"select your country", w / 2, 10,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
            TextRenderer.drawText(g,"{", 10,30,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
            TextRenderer.drawText(g,"}", w-9,30,Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
            fcount++;
            // The letter strip holds 15 letters 10 pixels apart; for rows 0-14 it shows a to o and
            // blinks the chosen letter on odd frames.
            for(int i = 0; i < 15 ; i++)
            {
				if(countryRow < 15)
				{
					if(i == countryRow)
					{
						if (fcount%2==0)
						{
							TextRenderer.drawText(g,countryAlphabet[i], 18+i*10, 30, Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
						}
					}
					else
					{
						TextRenderer.drawText(g,countryAlphabet[i], 18+i*10, 30, Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
					}
				}
				else
				{                    
					// For rows 15 and above the window slides so it starts at countryRow - 14; the
					// chosen letter then sits in the last slot and does not blink.
					TextRenderer.drawText(g,countryAlphabet[i+(countryRow-14)], 18+i*10, 30, Graphics.TOP|Graphics.LEFT,0,TextRenderer.fontImage);
				}
	        }
            // Names for the chosen letter are listed 10 pixels apart, and the one at countryColumn
            // blinks every other frame.
            for(int i = 0; i < countryName[countryRow].length ; i++)
            {
                if (i == countryColumn)
                {
                    if (fcount%2==0)
                    {
                        TextRenderer.drawText(g, countryName[countryRow][i], w / 2, 50 + i * 10, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                    }
                }
                else
                {
                    TextRenderer.drawText(g, countryName[countryRow][i], w / 2, 50 + i * 10, Graphics.TOP|Graphics.LEFT, 0, TextRenderer.fontImage);
                }
            }


        }

        g.setClip(0, 0, w, h);
    } 

    public final void keyPressed(int keyCode){
        switch(keyCode){
        case Canvas.KEY_NUM5:
        case FullCanvas.KEY_SOFTKEY3:
            // Key 5 and the third soft key act as "select"; what they do depends on the current
            // screen.
            if(state.equals("intro"))
                state = "menu";
            else if(state.equals("menu"))
			{
                if(option == 0)
				{
					// The identity test matches because options[0] is only reassigned from string
					// literals, which are interned; "Continue Racing" returns to the running race
					// without reloading.
					if(options[0] == "Continue Racing")
					{
						midlet.display.setCurrent(midlet.world);
					}
					else
					{
						// These resets make paint start a new arrow load and bar, with the rules
						// page shown first.
						state = "levelselection";
						loaded = false;
						progress = 0;
						option=0;
						scroll=0;
						isTrackSelected=false;
					}
				}
                else if(option == 1)
                {
					scroll=0;
                    state = "instruction";
                }
                else if(option == 2)
                {
					state="topscore";
                }
                else if(option==3)
                {
                    state="HOF";
                }
                else if(option == 4)
                {
					scroll=0;
                    state="about";
                }
                else if(option == 5)
                {
                    exitApp();
                }
            }
            else if(state.equals("submenu")){
				// Pause menu: 0 resumes the race, 1 resets the world and goes back to track
				// choice, 2 goes to the main menu, 3 exits.
				if(option == 0)
					midlet.display.setCurrent(midlet.world);
				else if(option == 1)
				{
					midlet.world.resetState();
					state = "levelselection";
					scroll=0;
					isTrackSelected=false;
					option=0;
					loaded = false;
					progress = 0;
					midlet.world.endTicks=0;
					// Main menu option 0 now reads "Race Again", so choosing it leads to track
					// selection rather than straight back to the world.
					options[0]="Race Again";
				}
				else if(option == 2)
				{
					state = "menu";
					option=0;
					// Main menu option 0 now resumes the paused race.
					options[0]="Continue Racing";
				}
				else if(option == 3)
					exitApp();
			}
			else if(state == "levelselection")
            {
                // The first select, accepted only once loading is done, moves from the rules page
                // to the track list.
                if(!isTrackSelected && loaded)
				{
					isTrackSelected=true;
				}
				else if (isTrackSelected && ScoreStore.savedLevel >= option+1)
				{
					midlet.world.level = option + 1;
					midlet.world.endTicks=0;
					state = "levelload";
					progress=0;
					option=0;
					midlet.world.loaded = false;
					midlet.world.rank=0;
					scroll=0;
				}
            }
			else if(state == "levelchange")
			{
				// The 60-frame wait keeps an early key press from skipping the results table.
				if(midlet.world.endTicks > 60)
				{
					state = "levelload";
					progress=0;
					midlet.world.endTicks=0;
					midlet.world.resetState();
				}
			}
			else if(state == "gameover")
			{
				if(midlet.world.endTicks > 60)
				{
					option=0;
					options[0]="Race Again";
					midlet.world.endTicks=0;
					// state is not changed here; moving on is left to world.showResults.
					midlet.world.showResults();
				}
			}
            else if(state=="topscore")
            {
                // A set CountrySelectScreen.countrySelected flag is used once: it is cleared and
                // the compete prompt shows instead of the menu.
                if (CountrySelectScreen.countrySelected)
                {
                    state = "wannacompete";
					CountrySelectScreen.countrySelected = false;
					invert=false;
                }
                else                    
                    state="menu";
            }
            else if(state.equals("setcountry"))
            {                
                // The chosen name is stored on the midlet before the submit form is built, and
                // appendSummary runs before the form is shown.
                midlet.playerCountry = countryName[countryRow][countryColumn];
                midlet.submitForm = new SubmitScoreForm(midlet);
                midlet.submitForm.appendSummary();
                midlet.display.setCurrent(midlet.submitForm);
            }
			else if(state == "instruction" || state == "about")
				state = "menu";
            break;
        case Canvas.KEY_NUM2:
        case FullCanvas.KEY_UP_ARROW:
            if(state.equals("menu")){
                option--;
                if(option < 0)
                    option = options.length - 1;
            }
            else if(state.equals("submenu")){
				option--;
                if(option < 0)
                    option = submenu.length - 1;
			}
            else if(state == "levelselection")
            {
                if(!isTrackSelected)
				{
					direction = 1;
				}
				else
				{
					// The track cursor wraps over 0-2 (three tracks), and world.level follows it
					// so it always equals option + 1.
					option--;
					if(option < 0)
						option = 2;
					midlet.world.level = option + 1;
				}
            }
			else if(state.equals("instruction") || state.equals("about"))
			{
				direction = 1;
			}
            else if(state.equals("setcountry"))            
                countryColumn = (countryColumn <= 0) ? countryName[countryRow].length-1 : --countryColumn;            
            break;
        case Canvas.KEY_NUM8:
        case FullCanvas.KEY_DOWN_ARROW:
            if(state.equals("menu")){
	            option++;
				if(option > options.length - 1)
					option = 0;
            }
			else if(state.equals("submenu")){
				option++;
                if(option > submenu.length - 1)
                    option = 0;
			}
            else if(state == "levelselection")
            {
                if(!isTrackSelected)
				{
					direction =  2;
				}
				else
				{
					option++;
					if(option > 2)
						option = 0;
					midlet.world.level = option + 1;
				}
            }
			else if(state.equals("instruction") || state.equals("about"))
			{
				direction = 2;
			}
            else if(state.equals("setcountry"))            
                countryColumn = (countryColumn >= countryName[countryRow].length-1) ? 0 : ++countryColumn;                
            break;
        case Canvas.KEY_NUM6:
        case FullCanvas.KEY_RIGHT_ARROW:
            if(state.equals("setcountry"))            
                countryRow = (countryRow >= 25) ? 0 : ++countryRow;            
            // This reset is outside the if, so a right key press clears countryColumn in any
            // state, keeping the column within the new row's list.
            countryColumn = 0;
            break;
        case Canvas.KEY_NUM4:
        case FullCanvas.KEY_LEFT_ARROW:
            if(state.equals("setcountry"))            
                countryRow = (countryRow <= 0) ? countryRow+25 : --countryRow;            
            countryColumn = 0;
            break;
        default:
            // The first soft key opens the hall-of-fame screen from HOF, or the global scorecard
            // form when "Yes" is chosen on the compete prompt.
            if(keyCode == FullCanvas.KEY_SOFTKEY1){
                if(state.equals("HOF")){                    
                    midlet.optionsScreen = new HallOfFameScreen(midlet);
                    midlet.display.setCurrent(midlet.optionsScreen);
                }
                else if(state.equals("wannacompete")){
                    midlet.scorecardForm = new GlobalScorecardForm(midlet);
                    midlet.display.setCurrent(midlet.scorecardForm);
                }
            }
            if(keyCode == FullCanvas.KEY_SOFTKEY2){
                if(state == "topscore")
				{
					if (CountrySelectScreen.countrySelected)
					{
						state = "wannacompete";
						CountrySelectScreen.countrySelected = false;
					}
                	else                    
                    	state="menu";
				}
				else if(state != "loading" && state != "intro" && state != "levelload" && state != "levelchange" && state != "submenu")
				{
					state = "menu";
					option=0;
				}
            }
        }
    }

    public final void keyReleased(int keyCode){
        switch(keyCode){
        case Canvas.KEY_NUM2:
        case FullCanvas.KEY_UP_ARROW:
			// Releasing up or down clears direction, which stops the rules page from scrolling.
			if(state.equals("instruction") || state.equals("about") || state == "levelselection")
			{
				direction = 0;
			}
            break;
        case Canvas.KEY_NUM8:
        case FullCanvas.KEY_DOWN_ARROW:
            if(state.equals("instruction") || state.equals("about") || state == "levelselection")
			{
				direction = 0;
			}
            break;
        case Canvas.KEY_NUM6:
        case FullCanvas.KEY_RIGHT_ARROW:
            if(state.equals("setcountry"))            
                direction = 0;            
            break;
        case Canvas.KEY_NUM4:
        case FullCanvas.KEY_LEFT_ARROW:
            if(state.equals("setcountry"))            
                direction = 0;            
            break;
        }
    }

	/**
	 * destroyApp runs the midlet's cleanup first; notifyDestroyed then tells the platform it has
	 * ended, and the platform does not call destroyApp again.
	 */
	private void exitApp(){
		midlet.destroyApp(false);
	 	midlet.notifyDestroyed();
	}

    /**
     * Owning midlet, which holds the display, the world, both cars, the logo and the forms this
     * canvas switches to.
     */
    RetroRacer_N40_128_160 midlet;
    int w;
    int h;
    /**
     * Cursor index, shared by the main menu, pause menu and track list; handlers reset it to 0
     * when they switch between these lists.
     */
    int option = 0;
	/**
	 * Loading-bar width in pixels, also used as a step counter for level loading; it must be 0
	 * when a loading screen is entered so its thread start fires.
	 */
	int progress = 0;
	/**
	 * 0 for still, 1 for up, 2 for down; set by keyPressed, cleared by keyReleased.
	 */
	int direction = 0;
	/**
	 * Frame counter used for blinking; it is advanced by the screens that blink.
	 */
	int fcount=0;
    /**
     * Vertical text offset in pixels; 0 or negative, and reset when a scrolling screen is entered.
     */
    int scroll;
    /**
     * True once run has finished checking the arrow images; a loading bar waits at full width
     * until it is true.
     */
    boolean loaded;
	boolean isTrackSelected;
	/**
	 * Current screen name; starts on the loading screen.
	 */
	String state="loading";

    /**
     * Main menu; its index order must match the option numbers used in keyPressed, and entry 0 is
     * relabelled at run time.
     */
    String[] options = new String[]{
        "Start Race",
        "Instructions",
        "Top Score",
        "Global Scorecard",
        "About AcmeGames",
        "Exit",
    };

    /**
     * Pause menu; index order matches the submenu branch of keyPressed.
     */
    String[] submenu = new String[]{
		"Continue Racing",
        "New Race",
		"Menu",
        "Exit",
    };

	/**
	 * Track names; keyPressed wraps the cursor over three entries, so the number of tracks is also
	 * set there.
	 */
	String[] track = new String[]{
		"Route 66",
		"Motel Highway 99",
		"PanPacific Highway",
	};

    /**
     * 16 lines, 15 pixels each, give 240 pixels of text, which sets the scroll limit of about -130
     * on the level selection page.
     */
    String[] rules = new String[]{
		"Tear up the",
        "terrain as you",		
		"take on the",		
		"American highways",		
		"in the ultimate",		
		"racing challenge.",		
		"Race the hottest",		
		"retro cars with",		
		"style and daring",		
		"and force your",		
		"opponents off",		
		"the road.",		
		"Collect nitros",		
		"as you race,",		
		"to power up",		
		"your car.",
    };

    /**
     * The four blank lines make the scrolling text start below the window before the first real
     * line appears.
     */
    public String[] about = new String[]{         
		"",
		"",
		"",
		"",
		"Did you know that",
		"Fugu is a fatal",
		"delicacy?",
		"Now experience",
		"the same heart",
		"pounding but yet",
		"deliciously",
		"prepared, menu of",
		"games @",
		"  www.acmegames.example.",
		"What r u",
		"waiting for?",				
		"Get Hooked!",
    };

    public String[] hof = new String[]{
		"Retrieval of",
		"Global Scorecard",
	 	"will depend upon",
		"carrier networks",
		"and",
		"handset capability.",
    };	

    public String[] competeForm = new String[]{
    	"Submit your score",
		"to compete with",
		"gamers all round",
		"the globe.",		
		"(This feature will",
		"depend on carrier",
		"networks and",		
		"handset",
		"compatibility.)",
    };

    /**
     * Like about, four blank lines lead in; 16 entries give the 240-pixel cycle of the
     * auto-scroll.
     */
    public String[] instructions = new String[]{         
		"",
		"",
		"",
		"",
		"Use LEFT/RIGHT",
		"keys to navigate",
		"your car.",
		"Collect nitros",
		"by driving your",
		"car over them.",
		"Keep JOYSTICK/5",
		"key pressed",			
		"to fire up",
		"the nitros and",	
		"gain maximum",
		"speed.",
    };

    final static int text_height = 15;
    final static int inc_per_item = 18;
	final static int first_choice = 30;
	final static int margin = 10;
	final static int line_height=15;
	final static int advance=5;
    
    Image introImage;
    Image arrowUp;
    Image arrowDown;

    /**
     * Letters indexed like the rows of countryName; the strip shows 15 of these 26 at a time.
     */
    String[] countryAlphabet={"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};
    String[][] countryName;
    /**
     * Indexes into countryName: the row is the letter (0-25), the column the name within that
     * letter's list.
     */
    int countryRow;
    int countryColumn;    
    /**
     * When set, the top-score screen blinks the entry at ScoreStore.sortPivot; the select key
     * clears it when moving to the compete prompt.
     */
    boolean invert=false;
    

}
