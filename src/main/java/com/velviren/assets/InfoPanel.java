/*
 * Holds the scrolling image and vertical offset for a MenuCanvas info screen; resetScroll restarts
 * the offset at half the screen height.
 */
package com.velviren.assets;

import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class InfoPanel
{
    MenuCanvas owner;
    
    Image scrollImage;
    int scrollY = 0;
    
    public InfoPanel( MenuCanvas arg )
    {
	owner = arg;
    }
    
    public final void resetScroll()
    {
    	scrollY = GraphicsUtil.screenHeight / 2;
    }
    
}
