/*
 * A credits screen: each frame it returns to its parent when the right soft key or # is pressed,
 * and it draws six fixed lines of text on top of what the parent MenuScreen renders.
 */
import javax.microedition.lcdui.Graphics;

public final class AboutScreen extends MenuScreen
{
	public AboutScreen(Screen parent)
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
		// Clearing all keys here drops any press this screen did not read, so it is not carried
		// into the next frame or screen.
		GameCanvas.clearKeys();
	}
	
	public final void render(Graphics g)
	{
		super.render(g);
		BitmapFont.drawText(NiMidlet.FONT_BLUE, "разработка:", 120, 160, 2, g);
		BitmapFont.drawText(NiMidlet.FONT_BLUE, "петров иван", 120, 170, 2, g);
		BitmapFont.drawText(NiMidlet.FONT_BLUE, "гейм дизайн:", 120, 190, 2, g);
		BitmapFont.drawText(NiMidlet.FONT_BLUE, "сидоров олег", 120, 200, 2, g);
		BitmapFont.drawText(NiMidlet.FONT_BLUE, "графика:", 120, 220, 2, g);
		BitmapFont.drawText(NiMidlet.FONT_BLUE, "кузнецов павел", 120, 230, 2, g);
	}
}
