/*
 * MIDlet that owns the three canvases, the sound player and the shared fonts and images; it
 * switches between the splash, menu and game screens and drives ad requests and ad drawing.
 * PRESENT records the current page: the Display_ methods set it, startMainApp uses it to pick the
 * page to show, and showMidBillboard uses it to save the screen that resumeMainApp restores.
 * constructorMainApp must run before startMainApp, because the MenuCanvas constructor records the
 * screen size that startMainApp scales images to. Ad results arrive through the listener methods,
 * which fill serverAd or serverAdText for ShowAd.
 */
package com.velviren.assets;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdBanner;
import unnamed.AdEventListener;
import unnamed.AdRequest;
import unnamed.AdRequestListener;
import unnamed.AppRegistration;
import unnamed.GraphicsUtil;
import unnamed.MidiPlayer;
import unnamed.UpdateTask;

public class Midlet extends MIDlet implements AdEventListener, AdRequestListener {

    private Timer gameTimer;
    /**
     * Period in milliseconds of the UpdateTask timer, so 50 gives 20 runs per second.
     */
    public static int GAME_SPEED = 50;
    //Menu Variables
    public static final int PREMENU_PAGE = 1;
    public static final int MENU_PAGE = 2;    
    public static final int GAME_PAGE = 3;
    /**
     * Starts at PREMENU_PAGE, so the first startMainApp shows the splash canvas.
     */
    public static int PRESENT = PREMENU_PAGE;
    //Advert Variables
    public static int V_Advert_H = 35;          //These are variables to hold the position
    public static int V_ADVERT_SPACE = 5;       //of the advert and the space to put it
    public static final int First_AD = 1;
    public static final int Second_AD = 2;
    public static int AD_STATE = 1;
    //Object Classes
    public SplashCanvas cpm;
    public MenuCanvas cm;
    public MainCanvas obj_game;
    public MidiPlayer sound;
    //Images for Essentials
    public Image image_in_house_ad;
    /**
     * Image from the last image ad received; while it is null, ShowAd draws image_in_house_ad
     * instead.
     */
    public Image serverAd;
    /**
     * A square with side V_Advert_H, so it fits inside the bottom ad strip.
     */
    public Image image_back_button;
    public Image orientation;
    /**
     * Thin bar, screen width by V_ADVERT_SPACE, that MenuCanvas draws at the edge of a focused ad
     * strip.
     */
    public Image adOnFocus;
    public String serverAdText;
    //Vserv Parameters
    public AdBanner vservAdBanner;
    //Text Parameters
    public Font fontBoldL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /**
     * MenuCanvas takes the height of fontBoldL, declared above, for its button frames, rows and
     * tap areas.
     */
    public Font fontBoldM = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public Font fontBoldS = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    //Timer Tasks
    public UpdateTask frameRate;
    //Commercial Break
    public Displayable vservDisplayableMidWrapper;

    //boolean Game Logic
    public static boolean logic = true;
    /**
     * appId is sent with AppRegistration in startMainApp; zoneId goes into every AdRequest.
     */
    private String appId = "YOUR_APP_ID";
    private String zoneId = "YOUR_ZONE_ID";
    
//########################################################################################
//Normal MIDlet Methods    
    
    public void startApp() {       
        // Builds a request for an ad shown at start, not mandatory, with a proceedTime of 30, and
        // passes this MIDlet to the AdRequest.
        Hashtable adAttributes = new Hashtable();
            adAttributes.put("zoneId", zoneId);
            adAttributes.put("showAt", "start");
            adAttributes.put("viewMandatory", "false");
            adAttributes.put("proceedTime", "30");

            new AdRequest(this, adAttributes);
        
    }
    
    public void pauseApp() {
        
    }
    
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
        
//#########################################################################################
//Display Methods-----------------------------------------------------------------------------------------   
    
    public void Display_Canvas_Alpha_PreMenu()
    {
        // Each Display_ method sets PRESENT first, prepares its canvas and then makes it current.
        // The Resume methods below only switch screens and leave PRESENT and the canvas state
        // untouched.
        PRESENT = PREMENU_PAGE;
        // The splash timer starts before the canvas is shown.
        cpm.startTimer();
        Display.getDisplay(this).setCurrent(cpm);
    }
//-----------------------------------------------------------------------------------------
    public void Display_Canvas_Alpha_Menu()
    {
        PRESENT = MENU_PAGE;
        cm.showMenu();
        Display.getDisplay(this).setCurrent(cm);
    }
//-----------------------------------------------------------------------------------------
    public void Display_Canvas_Game()
    {
        PRESENT = GAME_PAGE;
        obj_game.resetGame();
        Display.getDisplay(this).setCurrent(obj_game);
    }
//-----------------------------------------------------------------------------------------
    public void ResumeMenu()
    {
        Display.getDisplay(this).setCurrent(cm);
    }
//-----------------------------------------------------------------------------------------
    public void ResumeGame()
    {
        Display.getDisplay(this).setCurrent(obj_game);
    }
//#########################################################################################    
//Advert Methods-------------------------------------------------------------------------------------------------

    
   public void vservAdReceived(Object ad) {
        // Casts the received object to AdBanner and keeps its content by type: an image goes to
        // serverAd, text goes to serverAdText, and any other type changes nothing.
        if (((AdBanner) ad).getAdType().equals("image")) {
            serverAd = (Image) ((AdBanner) ad).getContent();
        }else if (((AdBanner) ad).getAdType().equals("text")) {
           serverAdText=(String) ((AdBanner) ad).getContent();
        }
    }
//-----------------------------------------------------------------------------------------
    public void VadRequest(){
       // Replaces the stored banner with a new one and starts it; ClickAd checks whichever banner
       // is currently stored.
       vservAdBanner = new AdBanner(this);
      vservAdBanner.start();
    }
//-----------------------------------------------------------------------------------------
    public void vservAdFailed(Object obj) {
        // With serverAd null, ShowAd falls back to image_in_house_ad.
        serverAd = null;
    }
//-----------------------------------------------------------------------------------------
    public void ShowAd(Graphics g, int state)
    {
        // state 0 puts the ad's bottom edge at V_Advert_H, state 2 puts its top edge at
        // screenHeight - V_Advert_H, and state 1 centres it; any other state draws nothing. With a
        // 320-pixel height and V_Advert_H 32, the bottom strip starts at y 288. image_in_house_ad is
        // pre-scaled to the strip, while a server image is drawn at its own size.
        if(serverAd != null)
        {
          if(state == 0)//top advert strip
          {
            g.drawImage(serverAd, GraphicsUtil.screenWidth/2, V_Advert_H, Graphics.HCENTER | Graphics.BOTTOM);
          }
          else if(state == 1)//centre of the screen
          {
              g.drawImage(serverAd, GraphicsUtil.screenWidth/2, GraphicsUtil.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
          }
          else if(state == 2)//bottom advert strip
          {
            g.drawImage(serverAd , GraphicsUtil.screenWidth/2, GraphicsUtil.screenHeight - V_Advert_H, Graphics.HCENTER | Graphics.TOP);   
          }
        }
        
        else//use our own ads
        {
          if(state == 0)//top advert strip
          {
            g.drawImage(image_in_house_ad, GraphicsUtil.screenWidth/2, V_Advert_H, Graphics.HCENTER | Graphics.BOTTOM);
          }
          else if(state == 1)//centre of the screen
          {
              g.drawImage(image_in_house_ad, GraphicsUtil.screenWidth/2, GraphicsUtil.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
          }
          else if(state == 2)//bottom advert strip
          {
            g.drawImage(image_in_house_ad , GraphicsUtil.screenWidth/2, GraphicsUtil.screenHeight - V_Advert_H, Graphics.HCENTER | Graphics.TOP);   
          }             
        }
    }
    
//-----------------------------------------------------------------------------------------
    public void ClickAd()
    {
    	try {
            // A visible banner is closed rather than opened, so a tap while it shows dismisses it.
            // Otherwise the page is requested from the platform, and a missing handler is ignored.
            if(vservAdBanner.visible)
            {
                vservAdBanner.close();
            }
            else{   
                String link = "https://studio-page.example/";
                platformRequest(link);
            }
            
    	} catch (ConnectionNotFoundException e) {
        }
    }
//-----------------------------------------------------------------------------------------
//#########################################################################################
//App lifecycle Methods -----------------------------------------------------------------------------   
//Creates the canvases and the sound player
public void constructorMainApp() {

    cpm = new SplashCanvas(this);
    // Besides building the menu, this records GraphicsUtil.screenWidth and screenHeight, which
    // startMainApp scales its images to.
    cm = new MenuCanvas(this);
    obj_game = new MainCanvas(this);
    sound = new MidiPlayer(this);

}
//-----------------------------------------------------------------------------------------
//Loads the essential images, shows the current page, starts the game timer and sets up the adverts
public void startMainApp() {

    AD_STATE = First_AD;

         // The strip height is a tenth of the screen height, 32 pixels on a 320-pixel screen, and
         // replaces the value MenuCanvas set. It must be set before the images below are scaled to
         // it.
         V_Advert_H = (int) (GraphicsUtil.screenHeight * 0.1);
         V_ADVERT_SPACE = 5;
    

    //Sets same coords
    GraphicsUtil.sameCoords = true;

    {
        // An IOException skips every image after the failing one and leaves those fields null.
        try {

            image_in_house_ad = GraphicsUtil.resizeImage(Image.createImage("/images/essentials/inHouseAd.png"), GraphicsUtil.screenWidth, V_Advert_H);
            image_back_button = GraphicsUtil.resizeImage(Image.createImage("/images/essentials/back.png"), V_Advert_H, V_Advert_H);
            adOnFocus = GraphicsUtil.resizeImage(Image.createImage("/images/essentials/adSelected.png"), GraphicsUtil.screenWidth, V_ADVERT_SPACE);
            //Makes the orientation image square, using the shorter side of the screen
            if (GraphicsUtil.screenWidth < GraphicsUtil.screenHeight) {
                orientation = GraphicsUtil.resizeImage(Image.createImage("/images/essentials/orientation.png"), GraphicsUtil.screenWidth, GraphicsUtil.screenWidth);
            } else {
                orientation = GraphicsUtil.resizeImage(Image.createImage("/images/essentials/orientation.png"), GraphicsUtil.screenHeight, GraphicsUtil.screenHeight);
            }
        } catch (IOException ex) {
        }

    }


    // Shows the page that PRESENT names; any other value leaves the display as it is.
    switch (PRESENT) {
        case PREMENU_PAGE:
            Display_Canvas_Alpha_PreMenu();
            break;
        case MENU_PAGE:
            Display_Canvas_Alpha_Menu();
            break;
        case GAME_PAGE:
            Display_Canvas_Game();
            break;
    }


    //Start our game tasks
    if (gameTimer == null) {
        // Created only once, so calling startMainApp again does not add a second game timer.
        // UpdateTask first runs after 10 ms and then every GAME_SPEED ms.
        gameTimer = new Timer();
        gameTimer.schedule(new UpdateTask(this, cpm, cm, obj_game), 10, GAME_SPEED);

    }
//Now we are ready to setup vserv
Hashtable adAttributes = new Hashtable();
            // Registers the app with appId, then creates and starts a banner, replacing any banner
            // that VadRequest stored.
            adAttributes.put("appId", appId);
            new AppRegistration(this, adAttributes);
            vservAdBanner = new AdBanner(this);
            vservAdBanner.start();

}
/**
 * Saves the current page's canvas for resumeMainApp, then requests a mid ad, not mandatory, with a
 * proceedTime of 15.
 */
public void showMidBillboard() {
        // For any other value of PRESENT the previously saved screen is kept.
        if (PRESENT == MENU_PAGE)
        {
            vservDisplayableMidWrapper = cm;
        }
        else if (PRESENT == GAME_PAGE)
        {
            vservDisplayableMidWrapper = obj_game;
        }
        else if (PRESENT == PREMENU_PAGE)
        {
            vservDisplayableMidWrapper = cpm;
        }
        Hashtable adAttributes = new Hashtable();
        adAttributes.put("zoneId", zoneId);
        adAttributes.put("showAt", "mid");
        adAttributes.put("viewMandatory", "false");
        adAttributes.put("proceedTime", "15");
        new AdRequest(this, adAttributes);
    }
//#########################################################################################
public void exitApp() {  
    // Only sends an ad request with showAt end; this method does not call notifyDestroyed itself.
    Hashtable adAttributes = new Hashtable();
        adAttributes.put("zoneId", zoneId);
        adAttributes.put("showAt", "end");
        adAttributes.put("viewMandatory", "false");
        adAttributes.put("proceedTime", "30");
        new AdRequest(this, adAttributes);
    } 

    public void resumeMainApp() {
        // Shows the screen that showMidBillboard saved.
        Display.getDisplay(this).setCurrent(vservDisplayableMidWrapper);
    }   
    
}
