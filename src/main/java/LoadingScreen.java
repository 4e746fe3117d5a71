/*
 * Shown with Game as parent, between levels: it prints the level and scores, or a victory message
 * once Game.completed is set. Fire resets and shows Game, or opens the main menu after completion;
 * the right soft key or # opens the main menu.
 */
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends MenuScreen
{
	public LoadingScreen(Screen parent)
	{
		super(parent);
	}
	
	public final void onShow()
	{
		setSoftKeys(STATE_NONE, STATE_MENU);
		
	}
	
	public final void update()
	{
		if (GameCanvas.isKeyPressed(GameCanvas.FIRE))
		{
			if (NiMidlet.Game.completed)
			{
				NiMidlet.MenuMain.show();
			}
			else
			{
				NiMidlet.Game.reset();
				NiMidlet.Game.show();
			}
		}
		
		// Checked after fire, so if both were pressed in one frame, the main menu is shown last
		// and wins.
		if (GameCanvas.isKeyPressed(GameCanvas.softKeyRightCode) || GameCanvas.isKeyPressed(GameCanvas.KEY_POUND))
		{
			NiMidlet.MenuMain.show();
		}
		super.update();
		GameCanvas.clearKeys();
	}
	
	public final void render(Graphics g)
	{
		super.render(g);
		
		if (NiMidlet.Game.completed)
		{
			BitmapFont.drawText(NiMidlet.FONT_BLUE, "поздравляем", 120, 190, 2, g);
			BitmapFont.drawText(NiMidlet.FONT_BLUE, "вы стали президентом", 120, 200, 2, g);
		}
		else
		{
			// Level 0 prints level 1 and no scores.
			if (NiMidlet.Game.level == 0)
			{
				BitmapFont.drawText(NiMidlet.FONT_BLUE, "уровень: 1", 120, 190, 2, g);
			}
			else
			{
				BitmapFont.drawText(NiMidlet.FONT_BLUE, "уровень: " + NiMidlet.Game.level, 120, 190, 2, g);
				BitmapFont.drawText(NiMidlet.FONT_BLUE, "очки: " + NiMidlet.Game.score, 120, 200, 2, g);
				// For example, score 1500 and levelScore 1200 print 300.
				BitmapFont.drawText(NiMidlet.FONT_BLUE, "очки за уровень: " + (NiMidlet.Game.score - NiMidlet.Game.levelScore), 120, 210, 2, g);
			}
		}
		BitmapFont.drawText(NiMidlet.FONT_BLUE, "для продолжения", 120, 280, 2, g);
		BitmapFont.drawText(NiMidlet.FONT_BLUE, "нажмите 5", 120, 290, 2, g);
	}
}
