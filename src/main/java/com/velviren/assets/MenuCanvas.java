/*
 * Full-screen menu canvas that draws four labelled buttons, a music toggle and a sound toggle, top
 * and bottom ad strips, and an info screen that scrolls a tall image. Keys and taps both work
 * through one eight-slot selected array: moveSelection and setSelection choose a slot, and
 * activateSelection runs the action of the slot that is set. paint reads that array, screenState
 * and the GraphicsUtil screen fields. Repaints come from a Timer that showMenu starts, or from
 * repaintNow after a tap. The constructor must run first, because it records the screen size and
 * loads the images; showMenu must then run to set buttonSpacing and screenState.
 */
package com.velviren.assets;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GraphicsUtil;
import unnamed.Settings;

public final class MenuCanvas
        extends Canvas
        implements CommandListener 
{
    /**
     * Owning MIDlet, used for fonts, ad drawing and ad clicks, and switching the current display.
     */
    public Midlet app;

    //Exit confirmation

    private Alert exitAlert;
    /**
     * Both commands are created again each time EXIT is activated; commandAction compares the
     * incoming command against these fields by identity.
     */
    private Command yesCommand, noCommand;
    
    //Screen state
    
    private static int screenState;
    /**
     * screenState is static and starts at 0, which matches neither state. Until showMenu runs,
     * paint draws only the background, the ad strips and any ad focus bar, keys do nothing, and
     * taps only repaint.
     */
    private static int STATE_MENU = 1;
    /**
     * Vertical distance between button rows, set in showMenu to a tenth of the screen height and 0
     * before that. paint and pointerReleased both step through the rows by this value, so the
     * drawn rows and the tap rows stay aligned.
     */
    private static int buttonSpacing;
    private static int STATE_INFO = 2;
    
    //Menu items
    
    private int ITEM_START = 0;
    private int ITEM_INFO = 1;
    private int ITEM_EXIT = 2;
    private int ITEM_FACEBOOK =3;
    /**
     * Number of menu buttons; the loops over menuLabels, buttonImages and button rows all stop
     * here.
     */
    private int ITEM_COUNT = 4;
    /**
     * Unlike the ITEM_ values, these are slot numbers in selected itself: 5 is the music toggle, 6
     * the sound toggle and 7, the last slot, the bottom ad.
     */
    private int PROFILE_TOP = 5;
    private int PROFILE_BOTTOM = 6;
    private int LAST_INDEX = 7;
    
    //Repaint values
    private int repaintPeriod = 500;
    /**
     * Non-null only while the periodic repaint runs; startRepaint and stopRepaint test it, so at
     * most one repaint timer exists.
     */
    private Timer repaintTimer;
    
    //Selection Values
    private int MOVE_UP =1;
    /**
     * moveSelection acts only on MOVE_UP and MOVE_DOWN; any other direction leaves the selection
     * unchanged.
     */
    private int MOVE_DOWN = 2;
    /**
     * One flag per slot, from 0 (top ad) to 7 (bottom ad). Slot 1, the START button, is selected
     * at first, and setSelection leaves exactly one flag true for any index from 0 to 7.
     */
    private boolean[] selected = {false, true, false, false, false, false, false, false};
    
    //Images
    public static Image backgroundImage;
    /**
     * frameImage is kept at its loaded size so each button highlight can be scaled from it to its
     * own width.
     */
    public static Image frameImage;
    /**
     * Highlight frame for each button, drawn behind the label of the selected button.
     */
    private static Image[] buttonImages = new Image[4];
    
    //Sprites
    private static Sprite profileSprite;
    
    //Info panel
    private final InfoPanel infoPanel;
    
    //String Values -- menu values
    private String[] menuLabels = {
    		"START",
    		"INFO",
    		"EXIT",
    		"FACEBOOK"
    };
    
    /**
     * Passes the size recorded at construction and the new size to GraphicsUtil.setSameCoords.
     * paint and the input handlers draw and respond to the menu only while GraphicsUtil.sameCoords
     * is true; otherwise paint shows the orientation image.
     */
    protected final void sizeChanged(int w, int h)
    {
        GraphicsUtil.setSameCoords( GraphicsUtil.screenWidth, GraphicsUtil.screenHeight, w, h );
    }
    
    /**
     * Moves the selected flag one slot up or down, wrapping between slot 0 and slot 7. Up scans
     * from slot 0 and sets i - 1, a slot the scan has already passed; down scans from slot 7 for
     * the same reason. From slot 3, up gives slot 2; from slot 0, up gives slot 7. If no flag is
     * set, nothing changes.
     */
    private void moveSelection( int direction )
	{
		if( direction == MOVE_UP  )
		{
			for( int i = 0; i <= LAST_INDEX; i++ )
			{
				if( selected[i] )
				{
					selected[i] = false;
					if( i != 0 )
					{
						selected[i - 1] = true;	
					}
					else
					{
						// Ends the scan. Without this, the loop would reach slot 7, find the flag
						// just set, and move it on to slot 6.
						i = LAST_INDEX + 1;
						selected[LAST_INDEX] = true;	
					}
				}
				else
				{
					selected[i] = false;		
				}
			}
		}

		if( direction == MOVE_DOWN)
		{
                    
			for( int i = LAST_INDEX; i >= 0; i-- )
			{
				if( selected[i] )
				{
					selected[i] = false;
					if( i != LAST_INDEX )
					{
						selected[i + 1] = true;	
					}
					else
					{
						// Ends the scan. Without this, the loop would reach slot 0 and move the
						// new flag on to slot 1.
						i = -1;
						selected[0] = true;	
					}
				}
				else
				{
					selected[i] = false;		
				}
			}
		}    	
	}
    
    /**
     * Sets only the flag at itemIndex and clears all others. An index outside 0 to 7 clears every
     * flag, which leaves activateSelection with nothing to act on.
     */
    private void setSelection( int itemIndex )
	{
		for( int i = 0; i < selected.length; i++ )
		{
			if( i == itemIndex )
			{
				selected[i] = true;	
			}
			else
			{
				selected[i] = false;	
			}
		}
	}


    /**
     * Order matters here. Full-screen mode is set before getWidth and getHeight are read, so the
     * recorded size covers the whole screen. infoPanel and the screen size must exist before
     * loadImages, which writes into infoPanel and scales images to that size.
     */
    public  MenuCanvas( Midlet owner )
    {
         app = owner;
        //Full screen canvas
        setFullScreenMode(true);

        infoPanel = new InfoPanel( this );
        //This initiates the width and height of the screen
        GraphicsUtil.screenWidth = this.getWidth();
        GraphicsUtil.screenHeight = this.getHeight();
        
        
        // Ad strip height chosen from the screen height. Midlet.startMainApp also sets V_Advert_H,
        // to a tenth of the screen height, and whichever runs last decides the value.
        if( GraphicsUtil.screenHeight < 240 )
        {
        	Midlet.V_Advert_H = 35;

        }
        else
        {
            Midlet.V_Advert_H = 50;
        }
        loadImages();
    }//end constructor
    
    /**
     * Loads and scales every image that paint uses. An IOException skips all loads after the one
     * that failed and leaves those fields null. A failure on the info image alone is caught
     * separately, leaving only scrollImage unset.
     */
    private void loadImages()
    {
    	try {
            backgroundImage = GraphicsUtil.resizeImage( Image.createImage("/images/essentials/background.png"), GraphicsUtil.screenWidth  ,GraphicsUtil.screenHeight );//load background image
            frameImage = Image.createImage( "/images/essentials/frame.png" );
            
            for( int i = 0; i < ITEM_COUNT; i++ )
            {
                // Each highlight is one font height tall and (label length + 1) font heights wide.
                // With a 20-pixel font, START (5 letters) gets a 120 by 20 frame.
                buttonImages[i] = GraphicsUtil.resizeImage( frameImage, ( menuLabels[i].length() + 1 ) * app.fontBoldL.getHeight(),app.fontBoldL.getHeight() );	
            }
            //create the graphics as sprites 
    		int imageWidth = (int)(GraphicsUtil.screenWidth * 0.8);
    		// Sheet size depends only on the screen width: 80% of it wide and 40% of it tall. A
    		// 240-pixel-wide screen gives 192 by 96.
    		int imageHeight = (int)(GraphicsUtil.screenWidth * 0.4);
    		
    		// Rounds the width down to a multiple of four and the height to an even number so the
    		// sheet splits into four columns and two rows. A 173-pixel width gives 136 by 68.
    		if( imageWidth % 4 != 0 )
    		{
    			imageWidth -= ( imageWidth % 4 );
    		}
    		if( imageHeight % 2 != 0 )
    		{		
    			imageHeight -= ( imageHeight % 2 );
    		}
                //sprites
                    Image profileSheet = GraphicsUtil.resizeImage( Image.createImage( "/images/dashboard/profile.png" ), imageWidth,imageHeight );
                    // Cuts the sheet into 8 frames, 4 columns by 2 rows. Sprite numbers frames row
                    // by row, so paint uses frames 0 to 3 for the music toggle and 4 to 7 for the
                    // sound toggle.
                    profileSprite = new Sprite( profileSheet, profileSheet.getWidth() / 4, profileSheet.getHeight() / 2 );
               //load info image
               try {
                   // Scaled to the screen width and to twice that as its height; the info screen
                   // scrolls through this full height before it loops.
                   infoPanel.scrollImage = GraphicsUtil.resizeImage( Image.createImage( "/images/dashboard/info.png" ), GraphicsUtil.screenWidth, 2 * GraphicsUtil.screenWidth );
               } catch (Exception ex) {
               }
        	
        } 
        catch (IOException ex)
        {
        }
        
    }
    
    
     /**
      * Prepares the menu for display: START selected, menu state, row spacing, scroll offset, and
      * the repaint timer started if it is not already running. Midlet.Display_Canvas_Alpha_Menu
      * calls this before it makes the canvas current.
      */
     public final void showMenu()
    {
        //Show the menu
        setSelection(1);
    	screenState = STATE_MENU;

        // With a 320-pixel screen height, rows are 32 pixels apart.
        buttonSpacing = (int)(GraphicsUtil.screenHeight * 0.1);
       
        infoPanel.resetScroll();
        
    	startRepaint();
    }
    
    
    /**
     * The null check prevents a second timer. RefreshTask first runs after 50 ms and then every
     * repaintPeriod, which is 500 ms.
     */
    public final void startRepaint()
    {
        if( repaintTimer == null )
        {
            repaintTimer = new Timer();
            repaintTimer.schedule(new RefreshTask(this ), 50, repaintPeriod );
        }
    }
    
    /**
     * A cancelled Timer cannot accept new tasks, so clearing the field lets startRepaint create a
     * new one.
     */
    public final void stopRepaint()
    {
        if(repaintTimer != null)
        {
            repaintTimer.cancel();
            repaintTimer = null;
        }
    }
    
    
    /**
     * Draws either the orientation image or the current state, with the ad strips on top. The info
     * state advances its scroll inside paint, so scrolling speed depends on how often paint runs:
     * once per timer tick plus once per tap.
     */
    protected final void paint(Graphics g) {

        //Draw the menu background
        g.setColor(0xFF, 0xFF, 0xFF);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());//background
        	if( GraphicsUtil.sameCoords )
        	{
        			g.drawImage(backgroundImage, GraphicsUtil.screenWidth/2, GraphicsUtil.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        	}
        
            //if screen has same coordinates
            if( GraphicsUtil.sameCoords )
            {        	
            	if( screenState == STATE_MENU )
            	{
                    // Rows start two font heights and one row spacing above the middle of the
                    // screen. With a 320-pixel height, 32-pixel spacing and a 20-pixel font, rows
                    // fall at 88, 120, 152 and 184.
                    int labelY = GraphicsUtil.screenHeight/2 - buttonSpacing - ( 2 * app.fontBoldL.getHeight() );
                    int centerX = GraphicsUtil.screenWidth/2;
                    
                	for( int i = 0; i < ITEM_COUNT; i++, labelY += buttonSpacing)
                	{
                        g.setColor(0xFF, 0xFF, 0xFF);
                        g.setFont(app.fontBoldL);
                		
                		// The highlight is drawn before the label so the text sits on top of it.
                		if( selected[i + 1] )
                		{
                			g.drawImage(buttonImages[i], centerX , labelY, Graphics.HCENTER | Graphics.TOP);	
                		}
                        g.drawString(menuLabels[i], centerX , labelY, Graphics.HCENTER | Graphics.TOP);		
                		}
                	// Both toggles share one Sprite: it is set to a music frame and painted just
                	// above the middle, then set to a sound frame and painted just below it. Music
                	// uses frames 2 and 3 when selected and 0 and 1 when not. Sound uses 6 and 7
                	// when selected and 4 and 5 when not. In each pair, the even frame means the
                	// setting is on.
                	if( selected[PROFILE_TOP] )
                	{
                   			if( Settings.musicOn )
                			{
                				profileSprite.setFrame( 2 );
                			}
                			else
                			{
                				profileSprite.setFrame( 3 );
                			}
                		}
                		else if( !( selected[PROFILE_TOP] ) )
                		{
                   			if( Settings.musicOn )
                			{
                				profileSprite.setFrame( 0 );
                			}
                			else
                			{
                				profileSprite.setFrame( 1 );
                			}
                		}
                		
                		//End Music Profile Toggle
                		//--------------------------------------------------------------------------------------------
                		
                		profileSprite.setPosition( 0, (GraphicsUtil.screenHeight / 2) - profileSprite.getHeight());		
                		profileSprite.paint( g );
                		
                		//Begin Audio Profile Toggle
                		//--------------------------------------------------------------------------------------------
                		if( selected[PROFILE_BOTTOM] )
                		{
                   			if( Settings.soundOn )
                			{
                				profileSprite.setFrame( 6 );             				
                			}
                			else
                			{
                				profileSprite.setFrame( 7 );
                			}	
                		}
                		else if( !(selected[PROFILE_BOTTOM]) )
                		{
                			if( Settings.soundOn )
                			{
                				profileSprite.setFrame( 4 );
                			}
                			else
                			{
                				profileSprite.setFrame( 5 );
                			}
                		}
                		
                		// The sound toggle's top edge sits at the middle of the screen, directly
                		// under the music toggle; pointerReleased uses the same boundary in its
                		// hit test.
                		profileSprite.setPosition( 0, (GraphicsUtil.screenHeight / 2));		
                		profileSprite.paint( g );
                	
                	
            	}
            	if( screenState == STATE_INFO )
            	{
                    //Scroll two copies of the info image upwards so it wraps around
                    g.setColor(38, 177, 221);
                    // Clears a square whose side is the screen width, behind the image.
                    g.fillRect(0, 0, GraphicsUtil.screenWidth, GraphicsUtil.screenWidth);
                    g.drawImage(this.infoPanel.scrollImage, 0, this.infoPanel.scrollY, 0);
                    g.drawImage(this.infoPanel.scrollImage, 0, this.infoPanel.scrollImage.getHeight() + this.infoPanel.scrollY, 0);
                    // The offset moves up 5 pixels per paint until the first copy is entirely
                    // above the screen, then restarts at 0, where the first copy fills the top
                    // again. Meanwhile the second copy, one image height lower, covers the screen.
                    // With a 480-pixel image, the offset runs down to -480 before it resets.
                    if( this.infoPanel.scrollY > -this.infoPanel.scrollImage.getHeight() )
                    {
                        this.infoPanel.scrollY -= 5;
                    }
                    else
                    {
                        this.infoPanel.scrollY = 0;
                    }
            	}
                
             // Drawn after the menu or info content so the ad strips stay on top of it.
             app.ShowAd(g, 0);
             app.ShowAd(g, 2);
            
             if(selected[0])//If the top advert is selected
             {
                // Slot 0's focus bar is aligned to the bottom edge of the top strip; slot 7's bar
                // below starts at the top edge of the bottom strip.
                g.drawImage(app.adOnFocus, GraphicsUtil.screenWidth/2 , Midlet.V_Advert_H, Graphics.HCENTER | Graphics.BOTTOM);
             }
             
             if(selected[LAST_INDEX])//If the bottom advert is selected
             {
                 g.drawImage(app.adOnFocus, GraphicsUtil.screenWidth/2 , GraphicsUtil.screenHeight - Midlet.V_Advert_H, Graphics.HCENTER | Graphics.TOP);
             }
               
            
        	 if(screenState == STATE_INFO)
                 {
                    // The back button is anchored to the bottom-right corner, inside the bottom
                    // strip; pointerReleased treats taps in that area as back.
                    g.drawImage(app.image_back_button, GraphicsUtil.screenWidth ,GraphicsUtil.screenHeight, Graphics.RIGHT |Graphics.BOTTOM);
                 } 
          
            }        
        	else
        	{
                    // While GraphicsUtil.sameCoords is false, the whole screen is black apart from
                    // the centred orientation image.
                    g.setColor( 0x00, 0x00, 0x00 );
                    g.fillRect(0, 0, this.getWidth(), this.getHeight());
                    g.drawImage(app.orientation, GraphicsUtil.screenWidth/2, GraphicsUtil.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        	}	     
    }

    
    /**
     * Ignores all keys while GraphicsUtil.sameCoords is false. No repaint is requested here, so a
     * change appears at the next timer-driven paint.
     */
    protected final void keyPressed(final int keyCode)
    {
    	if(GraphicsUtil.sameCoords)
    	{
        
                if( screenState == STATE_MENU )
                {

                        //Device key codes: -1 up, -2 down, -5 select
                        switch( keyCode )
                        {
                        
                        // These codes, and any code not listed, do nothing on the menu.
                        case -7:
                        case -4:
                        case -3:
                    	 break;
                        case -5:
                            activateSelection();
                    break;
                   case -2: 
                            moveSelection(MOVE_DOWN);
                    break;
                         case -1:
                        //Move up                        
                            moveSelection(MOVE_UP);                                                       
                    break;
                }      
                     
                }
                else if( screenState == STATE_INFO )
                {
                    
                    switch( keyCode )
                    {
                    // -7 returns to the menu, which also resets the selection and the scroll;
                    // every other key opens the ad.
                    case -7:
                        showMenu();
                       break;
                    default:
                       app.ClickAd();

                       break;
                }    
                }                
    	}
    }
    
    /**
     * Slots are the button index plus one, because slot 0 is the top ad.
     */
    private void activateSelection()
	{
    		// Slots are checked in order and only the first set flag acts; setSelection and
    		// moveSelection keep just one flag set.
    		if( selected[0] )
    		{
                    app.ClickAd();
    		}
    		else if( selected[ITEM_START + 1] )
    		{
                  app.Display_Canvas_Game();
    		}
    		else if( selected[ITEM_INFO + 1] )
    		{
                   // The scroll restarts before the state switches, so the first info frame begins
                   // from the middle of the screen. showMidBillboard then records the current page
                   // as the screen to return to and requests a mid ad.
                   infoPanel.resetScroll();
                   screenState = STATE_INFO;
                   app.showMidBillboard();
    		}
    		else if( selected[ITEM_EXIT + 1] )
    		{
                    exitAlert = new Alert("Leave Game?","Are you sure you want to exit?",null,AlertType.WARNING);//create exitAlert
                        yesCommand = new Command("Yes", Command.EXIT, 1);  //create yesCommand
                        exitAlert.addCommand(yesCommand);                        //add yes button
                        noCommand = new Command("No", Command.SCREEN, 2);   //create no button
                        exitAlert.addCommand(noCommand);                         //add no button
                        // The two-argument setCurrent shows the alert and names this canvas as the
                        // screen to show after it. commandAction, registered on the next line,
                        // handles Yes and No.
                        Display.getDisplay(app).setCurrent(exitAlert,this); 
                        exitAlert.setCommandListener(this); 
    		}
                else if( selected[ITEM_FACEBOOK + 1] )
    		{
                       try {
                            String link = "https://studio-page.example/";
                            // Asks the platform to open the page; if no handler exists, the
                            // exception is ignored and the menu stays on screen.
                            app.platformRequest(link);
                            } catch (ConnectionNotFoundException e) {
                       }
    		}
    		else if( selected[PROFILE_TOP] )
    		{
                  Settings.toggleMusic();
    		}
    		else if( selected[PROFILE_BOTTOM] )
    		{
                 Settings.toggleSound();    			
    	     }
                else if( selected[LAST_INDEX] )
    		{
                 app.ClickAd();    			
    	     }
	}

    /**
     * Repaints immediately; all tap handling happens on release.
     */
    protected final void pointerPressed(int x, int y)
    {
        repaintNow();
    }
    
    /**
     * Maps each tap to a slot using the same geometry that paint uses, then acts on it through
     * setSelection and activateSelection, so a tap also moves the keyboard selection.
     */
    protected final void pointerReleased( int x, int y )
    {
        if( GraphicsUtil.sameCoords )
        {
           if( screenState == STATE_MENU )
        	{
        		// These ad checks do not stop processing, so the same tap is still tested against
        		// the toggles and buttons below.
        		if( y < Midlet.V_Advert_H )
                    {
                        app.ClickAd();
                    }
                    else if( y > GraphicsUtil.screenHeight - Midlet.V_Advert_H )
                    {
                        app.ClickAd();

                    }
                    
        			int labelY = GraphicsUtil.screenHeight/2 - buttonSpacing - ( 2 * app.fontBoldL.getHeight() );
                    int centerX = GraphicsUtil.screenWidth/2;
        			
            		//Check music and audio toggle
            		if( x < profileSprite.getWidth() && y > (GraphicsUtil.screenHeight / 2) - profileSprite.getHeight() && y <= (GraphicsUtil.screenHeight/ 2) )
            		{
            			this.setSelection(PROFILE_TOP);
            			this.activateSelection();	
            		}
            		else if( x < profileSprite.getWidth() && y <= (GraphicsUtil.screenHeight / 2)+ profileSprite.getHeight() && y > (GraphicsUtil.screenHeight / 2) )
            		{
            			this.setSelection(PROFILE_BOTTOM);
            			this.activateSelection();	
            		}
            		else
            		{
	        			//Check menu selection
                        for( int i = 0; i < ITEM_COUNT; i++, labelY += buttonSpacing )
                        {
                            // The tap band is centred and as wide as menuLabels[ITEM_FACEBOOK]'s
                            // length in font heights. With 8 letters and a 20-pixel font, it spans
                            // 80 pixels either side of the centre.
                            if(  x > ( centerX - ((menuLabels[ITEM_FACEBOOK].length() *app.fontBoldL.getHeight()) / 2 )  ) &&  x < ( centerX + ((menuLabels[ITEM_FACEBOOK].length() * app.fontBoldL.getHeight() ) / 2 )  ) )
                            {
                                // Each row covers the spacing below its label's top. Both bounds
                                // are exclusive, so a tap exactly on a row edge selects nothing.
                                if(  y > labelY && y < ( labelY + buttonSpacing ) )
                                {
                                    this.setSelection(i + 1);
                                    this.activateSelection();
                                }
                            }                        		
                        }
            		}
               		
                }
                else if( screenState == STATE_INFO )
                {
                    
                   if( y < Midlet.V_Advert_H )//top advert
                    {
                        app.ClickAd();
                    }
                    else if( x > GraphicsUtil.screenWidth - app.image_back_button.getWidth() &&  y >= GraphicsUtil.screenHeight - Midlet.V_Advert_H)
                    {
                        showMenu();
                    }
                    else if(y >= GraphicsUtil.screenHeight - Midlet.V_Advert_H )
                    {
                       app.ClickAd();
                    }
                }
                // Repaints at once instead of waiting for the timer.
                repaintNow();
        }

    }
    
    protected final void hideNotify()
    {
        super.hideNotify();
    }

    /**
     * serviceRepaints blocks until the requested paint has finished, so the screen is updated
     * before this method returns.
     */
    public final void repaintNow()
    {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * The listener is registered again on every call. No brings this canvas back, Yes calls
     * app.exitApp, which sends an ad request with showAt end, and any other command is ignored.
     */
    public final void commandAction(Command command, Displayable displayable) {
        this.exitAlert.setCommandListener(this);
            if (command == this.noCommand) {//if no
                
                Display.getDisplay(app).setCurrent(this);           
            } else if (command == this.yesCommand){//if exit game
                app.exitApp();
            }
            
    }

}
