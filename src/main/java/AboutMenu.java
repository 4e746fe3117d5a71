import javax.microedition.lcdui.Graphics;

public final class AboutMenu extends Menu
 {
    
	public AboutMenu(Screen prevScreen)
	{
		super(prevScreen);
	}

	public final void layoutItems()
	{
		setSoftKeys(STATE_NONE, STATE_MENU);
	}
	
	public final void update()
	{
		// Same exit keys as the help screen: the right soft key or '#'.
		if( GameCanvas.isKeyPressed( GameCanvas.softKeyRightCode ) || GameCanvas.isKeyPressed( GameCanvas.KEY_POUND ) )
		{
			showParent();
		}
		super.update();

        // Keys are cleared every frame, so no press leaks into the screen opened by showParent.
        GameCanvas.clearKeys();
	}

	public final void render( Graphics g )
	{
		super.render( g );
		// Credit lines share x 88, half of the 176-pixel layout width. Lines are 10 px apart, with
		// a 20 px gap between groups.
		BitmapFont.drawText(NiMidlet.FONT_BLUE
		, "разработка:"
		, 88 
		, 94
		, 2 
		, g );
		
		BitmapFont.drawText(NiMidlet.FONT_BLUE
		, "петров иван"
		, 88 
		, 104
		, 2 
		, g );
		
		BitmapFont.drawText(NiMidlet.FONT_BLUE
		, "гейм дизайн:"
		, 88 
		, 124
		, 2 
		, g );
		
		BitmapFont.drawText(NiMidlet.FONT_BLUE
		, "смирнов олег"
		, 88 
		, 134
		, 2 
		, g );
		
		BitmapFont.drawText(NiMidlet.FONT_BLUE
		, "графика:"
		, 88 
		, 154
		, 2 
		, g );
		
		BitmapFont.drawText(NiMidlet.FONT_BLUE
		, "кузнецов павел"
		, 88 
		, 164
		, 2 
		, g );


	
	}
}
