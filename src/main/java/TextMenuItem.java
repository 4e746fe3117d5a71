/**
 * A point that slides in a straight line to a target. update moves it by GameCanvas.elapsedTime
 * each frame, and moving stays true until the target is reached.
 */
public class TextMenuItem
{
	public int		x;
	public int		y;
	public boolean	moving	= false;
	
	private int		fromX;
	private int		fromY;
	private int		toX;
	private int		toY;
	private long	duration;
	private long	elapsed;
	
	/**
	 * A duration of 0 puts the point at the target at once.
	 */
	public void moveTo(int x, int y, long duration)
	{
		fromX = this.x;
		fromY = this.y;
		toX = x;
		toY = y;
		this.duration = duration;
		elapsed = 0;
		moving = duration > 0;
		if (!moving)
		{
			this.x = x;
			this.y = y;
		}
	}
	
	public void update()
	{
		if (moving)
		{
			elapsed += GameCanvas.elapsedTime;
			if (elapsed >= duration)
			{
				x = toX;
				y = toY;
				moving = false;
			}
			else
			{
				x = fromX + (int) ((toX - fromX) * elapsed / duration);
				y = fromY + (int) ((toY - fromY) * elapsed / duration);
			}
		}
	}
}
