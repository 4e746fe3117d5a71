/**
 * A concrete menu entry. Menu, from the 176x208 version, sets owner and draws label.
 */
public class MenuItem extends MenuEntry
{
	public Menu		owner;
	public String	label;
}
