/*
 * Draws and drives a menu with two labelled buttons between two ad banners. Focus lives in
 * Main_Select, four slots in the order top ad, versus, single player, bottom ad, with one slot
 * true at a time. Keys move the focus with wrap-around, while a tap moves it straight to a button.
 * Choosing a button sets MainCanvas.round and switches MainCanvas.currentScreen, and choosing an
 * ad calls ClickAd. loadImages and updateButtonSpacing must run first: paint draws the frame
 * images, and both paint and handlePointer use yGap.
 */
package unnamed;

import com.velviren.assets.MainCanvas;
import com.velviren.assets.MenuCanvas;
import com.velviren.assets.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu
{
	  private MainCanvas host;
	  /**
	   * Row spacing of 10% of the screen height. It stays 0 until updateButtonSpacing runs, which
	   * stacks both rows on one line and leaves no pointer band to hit.
	   */
	  private int yGap;
	  private int topAdIndex = 0;
	  private int versusIndex = 1;
	  private int singlePlayerIndex = 2;
	  private int bottomAdIndex = 3;
	  private int moveUp = 1;
	  private int moveDown = 2;
	  private boolean[] Main_Select = {false, true , false, false } ;
	  private String[] Main_Menu_Play_Str =
	  {
	    "VERSUS FRIEND",
	    "SINGLE PLAYER",
	  };
	  private Image[] Main_Menu_Play_Str_Image = new Image[this.Main_Menu_Play_Str.length];

	  /**
	   * Up moves the focus one slot toward the top ad and wraps from the top ad to the bottom ad;
	   * down does the reverse.
	   */
	  private void changeSelected(final int move)
	  {
	    if (move == moveUp)
	    {
	      for (int i = 0; i <= bottomAdIndex; i++)
	      {
	        if (this.Main_Select[i])
	        {
	          this.Main_Select[i] = false;
	          if (i != 0) {
	            this.Main_Select[(i - 1)] = true;
	          } else {
	            // Ends the loop early; otherwise the later passes would reach the bottom slot that
	            // was just set and clear it.
	            i = bottomAdIndex + 1;
	            this.Main_Select[bottomAdIndex] = true;
	          }
	        }
	        else
	        {
	          this.Main_Select[i] = false;
	        }
	      }
	    }
	    if (move == moveDown)
	    {
	      for (int i = bottomAdIndex; i >= 0; i--)
	      {
	        if (this.Main_Select[i])
	        {
	          this.Main_Select[i] = false;
	          if (i != bottomAdIndex)
	          {
	            this.Main_Select[(i + 1)] = true;
	          }
	          else
	          {
	            // Stops the loop so this pass does not go on down to slot 0 and clear it.
	            i = -1;
	            this.Main_Select[0] = true;
	          }
	        }
	        else
	        {
	          this.Main_Select[i] = false;
	        }
	      }
	    }
	  }

	  public MainMenu(final MainCanvas main)
	  {
	    this.host = main;
	  }

	  public final void loadImages()
	  {
	    for (int i = 0; i < this.Main_Menu_Play_Str.length; i++) {
	      // The frame is one font height wide per character, plus one more: "VERSUS FRIEND" at
	      // font height 20 gives 280x20.
	      this.Main_Menu_Play_Str_Image[i] = GraphicsUtil.resizeImage(MenuCanvas.frameImage, 
	        (this.Main_Menu_Play_Str[i].length() + 1) * 
	        this.host.midlet.fontBoldL.getHeight(), this.host.midlet.fontBoldL
	        .getHeight());
	    }
	  }

	  public final void updateButtonSpacing()
	  {
	    this.yGap = ((int)(GraphicsUtil.screenHeight * 0.1D));
	  }

	  public final void paint(final Graphics g)
	  {
	    // Top of the first row. handlePointer starts its bands at the same height, because two
	    // labels halved is one font height.
	    int y = GraphicsUtil.screenHeight / 2 - this.yGap - this.host.midlet.fontBoldL.getHeight();

	    int x = GraphicsUtil.screenWidth / 2;
	    for (int index = 0; index < this.Main_Menu_Play_Str.length; index++)
	    {
	      // Button index maps to focus slot index + 1. The frame is drawn first so the label sits
	      // on top.
	      if (this.Main_Select[(index + 1)]) {
	        g.drawImage(this.Main_Menu_Play_Str_Image[index], x, y, Graphics.TOP | Graphics.HCENTER);

	      }

	      g.setColor(255, 255, 255);
	      g.drawString(this.Main_Menu_Play_Str[index], x, y, Graphics.TOP | Graphics.HCENTER);
	      y += this.yGap;
	    }
	    // The focus overlay is drawn after both banners, so it appears on top of the focused one.
	    this.host.midlet.ShowAd(g, 0);

	    this.host.midlet.ShowAd(g, 2);

	    if (this.Main_Select[this.topAdIndex]) {
	      g.drawImage(this.host.midlet.adOnFocus, 
	        GraphicsUtil.screenWidth / 2, Midlet.V_Advert_H, Graphics.TOP | Graphics.HCENTER);

	    }
	    else if (this.Main_Select[this.bottomAdIndex]) {
	      g.drawImage(this.host.midlet.adOnFocus, 
	        GraphicsUtil.screenWidth / 2, 
	        GraphicsUtil.screenHeight - 
	        Midlet.V_Advert_H, Graphics.BOTTOM | Graphics.HCENTER);
	    }
	  }

	  public final void handleKey(final int keyCode)
	  {
	    // Only codes -1, -2, -5 and -7 act; -3, -4 and any other code do nothing.
	    switch (keyCode)
	    {
	    case -1: 
	      changeSelected(this.moveUp);
	      break;
	    case -2: 
	      changeSelected(this.moveDown);
	      break;
	    case -5: 
	      selectFunction();
	      break;
	    case -4: 
	      break;
	    case -3: 
	      break;
	    case -7: 
	      setDisplay_Canvas_Alpha_Menu();
	    }
	  }

	  private void selectFunction()
	  {
	    if (this.Main_Select[this.topAdIndex]) {
	    	this.host.midlet.ClickAd();
	    
	    } else if (this.Main_Select[this.versusIndex]) {
	   
	      // ResultMenu reads round: 1 for the versus game and 2 for single player.
	      MainCanvas.round = 1;
	    
	      MainCanvas.currentScreen = MainCanvas.SCREEN_RANGE;

	    }
	    else if (this.Main_Select[this.singlePlayerIndex]) {
	    
	      MainCanvas.round = 2;
	     
	      MainCanvas.currentScreen = MainCanvas.SCREEN_RANGE;
	     
	    }
	    else if (this.Main_Select[this.bottomAdIndex]) {
	      this.host.midlet.ClickAd();
	    }
	  }

	  private void setDisplay_Canvas_Alpha_Menu()
	  {
	    this.host.midlet.Display_Canvas_Alpha_Menu();
	  }

	  public final void handlePointer(final int x, final int y)
	  {
	    int h = GraphicsUtil.screenHeight / 2 - this.yGap - this.Main_Menu_Play_Str.length / 2 * this.host.midlet.fontBoldL.getHeight();
	    int centerX = GraphicsUtil.screenWidth / 2;

	    // The back-button corner is tested first, so a tap there never reaches the ad-band tests.
	    if ((x > GraphicsUtil.screenWidth - this.host.midlet.image_back_button.getWidth()) && 
	      (y > GraphicsUtil.screenHeight - this.host.midlet.image_back_button.getHeight())) {
	      setDisplay_Canvas_Alpha_Menu();
	      return;
	    }

	    if (y < Midlet.V_Advert_H) {
	      this.host.midlet.ClickAd();
	      return;
	    }
	    if (y > GraphicsUtil.screenHeight - Midlet.V_Advert_H)
	    {
	      this.host.midlet.ClickAd();
	      return;
	    }
	    for (int index = 0; index < this.Main_Menu_Play_Str.length; index++)
	    {
	      // Every row uses the length of the second label, 13 characters, so each hit box spans 13
	      // font heights on each side of the centre.
	      if ((x > centerX - this.Main_Menu_Play_Str[1].length() * 
	        this.host.midlet.fontBoldL.getHeight()) && 
	        (x < centerX + this.Main_Menu_Play_Str[1].length() * this.host.midlet.fontBoldL.getHeight()) && 
	        (y > h) && (y < h + this.yGap))
	      {
	        // Moves the focus to the tapped button before selectFunction, which acts on whichever
	        // slot is set.
	        for (int i = 0; i < this.Main_Select.length; i++) {
	          if (i == index + 1) {
	            this.Main_Select[i] = true;
	          } else {
	            this.Main_Select[i] = false;
	          }
	        }
	        selectFunction();
	      }
	      h += this.yGap;
	    }
	  }
}
