/*
 * Help screen that draws the wrapped objective text in the blue font over the base menu rendering,
 * and returns to the parent screen on the right soft key or '#'.
 */
import javax.microedition.lcdui.Graphics;

public final class HelpMenu extends Menu
 {
    
	public HelpMenu(Screen prevScreen)
	{
		super(prevScreen);
	}

	public final void layoutItems()
	{
		setSoftKeys(STATE_NONE, STATE_MENU);
	}
	
	public final void update()
	{
		// Either '#' or the right soft key returns to the previous screen.
		if( GameCanvas.isKeyPressed( GameCanvas.softKeyRightCode ) || GameCanvas.isKeyPressed( GameCanvas.KEY_POUND ) )
		{
			showParent();
		}
		super.update();

        // Clearing keys after the parent update stops the exit press from carrying over into the
        // parent screen.
        GameCanvas.clearKeys();
	}

	public final void render( Graphics g )
	{
		super.render( g );
		BitmapFont.drawWrappedText(NiMidlet.FONT_BLUE,
		"ваша задача - дойти до кафедры, полностью заполнив шкалу популярности. для этого надо победить трех оппонентов в каждом туре. ",
		88 ,84 ,3,
		172,
		2,
		g);
	}
}
