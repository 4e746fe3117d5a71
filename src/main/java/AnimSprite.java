import javax.microedition.lcdui.Graphics;

/**
 * A moving point that draws the current frame of an animation's first sequence at its position.
 */
public class AnimSprite extends TextMenuItem
{
	private Animation	animation;
	private long		time		= 0;
	
	public int			anchor		= Graphics.TOP | Graphics.LEFT;
	public boolean		active		= true;
	
	public AnimSprite(Animation animation)
	{
		this.animation = animation;
	}
	
	public void update()
	{
		super.update();
		time += GameCanvas.elapsedTime;
	}
	
	public void draw(Graphics g)
	{
		g.drawImage(animation.getFrame(0, time), x, y, anchor);
	}
}
