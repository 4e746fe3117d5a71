/*
 * A base class for screens: it keeps a parent to return to, switches the canvas with show and
 * showParent, and records soft-key states. Subclasses supply update and render, which GameCanvas
 * calls each frame for the current screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public abstract class Screen implements CommandListener
{
	public Screen			parent		= null;
	public int				leftSoftKey		= STATE_NONE;
	public int				rightSoftKey	= STATE_NONE;
														
	public Screen(Screen parent)
	{
		this.parent = parent;
	}
	
	public final void show()
	{
		GameCanvas.setScreen(this);
	}
	
	public final void showParent()
	{
		GameCanvas.setScreen(parent);
	}
	
	public void onShow()
	{
	}
	
	public void onHide()
	{
	}
	
	public abstract void update();
	
	public abstract void render(Graphics graphics);
	
	/**
	 * Only the right key is drawn: STATE_MENU gets a menu label and any other non-NONE state an
	 * empty string; leftSoftKey is stored but not drawn here.
	 */
	public final void drawSoftKeys(Graphics g)
	{
		if (rightSoftKey != STATE_NONE)
		{
			String name = "";
			if (rightSoftKey == STATE_MENU)
			{
				name = "# меню";
			}
			BitmapFont.drawText(NiMidlet.FONT_BLUE, name, 230, 308, 1, g);
		}
	}
	
	public void commandAction(Command command, Displayable displayable)
	{
		
	}
	
	public final void setSoftKeys(int left, int right)
	{
		leftSoftKey = left;
		rightSoftKey = right;
	}
	
	private static int					stateCounter						= 0;
										
	/**
	 * Assigned by the counter in order, STATE_NONE is 0 and STATE_MENU is 1; this relies on
	 * stateCounter being declared above them.
	 */
	public static final int				STATE_NONE							= stateCounter++;
	public static final int				STATE_MENU							= stateCounter++;
}
