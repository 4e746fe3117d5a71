import javax.microedition.lcdui.Graphics;

/**
 * A fight with one opponent: each FIRE plays a round that chance gives to one side, and the first
 * side to win three rounds wins the fight.
 */
public final class FightScreen extends Screen
{
	public static final int	WIN_ROUNDS		= 3;
	
	// Index of the opponent in GameScreen.opponents
	public int				opponent;
	public int				playerRounds;
	public int				opponentRounds;
	
	public FightScreen(Screen parent)
	{
		super(parent);
	}
	
	public final void onShow()
	{
		playerRounds = 0;
		opponentRounds = 0;
	}
	
	public final void update()
	{
		if (GameCanvas.isKeyPressed(GameCanvas.softKeyRightCode) || GameCanvas.isKeyPressed(GameCanvas.KEY_POUND))
		{
			NiMidlet.Game.leave();
		}
		else if (GameCanvas.isKeyPressed(GameCanvas.FIRE))
		{
			if (NiMidlet.getRandomInt(2) == 0)
			{
				playerRounds++;
			}
			else
			{
				opponentRounds++;
			}
			if (playerRounds == WIN_ROUNDS)
			{
				NiMidlet.Game.opponents[opponent].active = false;
				NiMidlet.Game.score += 100 * NiMidlet.Game.level;
				showParent();
			}
			else if (opponentRounds == WIN_ROUNDS)
			{
				showParent();
			}
		}
		GameCanvas.clearKeys();
	}
	
	public final void render(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.drawImage(GameScreen.images[GameScreen.IMG_PLAYER], 60, 160, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(GameScreen.images[GameScreen.IMG_OPPONENT], 180, 160, Graphics.VCENTER | Graphics.HCENTER);
		BitmapFont.drawText(NiMidlet.FONT_SCORE, playerRounds + ":" + opponentRounds, 120, 60, 2, g);
		drawSoftKeys(g);
	}
}
