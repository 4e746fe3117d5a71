/**
 * An entry of a MenuScreen. addItem sets menu; the screen draws text at the entry's position and
 * skips the entry while enabled is false.
 */
public class MenuEntry extends TextMenuItem
{
	public MenuScreen	menu;
	public String		text;
	public boolean		enabled;
	
	/**
	 * Called when the entry is chosen. Entries override it to tell their menu.
	 */
	public void activate()
	{
	}
}
