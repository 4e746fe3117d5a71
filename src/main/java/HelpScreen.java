/*
 * A help screen: it draws one wrapped paragraph of instructions over the parent's rendering and
 * returns to its parent on the right soft key or #, discarding all other pending keys each frame.
 */
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends MenuScreen
{
	public HelpScreen(Screen parent)
	{
		super(parent);
	}
	
	public final void onShow()
	{
		setSoftKeys(STATE_NONE, STATE_MENU);
	}
	
	public final void update()
	{
		if (GameCanvas.isKeyPressed(GameCanvas.softKeyRightCode) || GameCanvas.isKeyPressed(GameCanvas.KEY_POUND))
		{
			showParent();
		}
		super.update();
		GameCanvas.clearKeys();
	}
	
	public final void render(Graphics g)
	{
		super.render(g);
		BitmapFont.drawWrappedText(NiMidlet.FONT_BLUE, "ваша задача - дойти до кафедры, полностью заполнив шкалу популярности. для этого надо победить трех оппонентов в каждом туре. ", 120, 190, 5, 236, 2, g);
	}
}
