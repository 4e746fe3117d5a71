import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts NiMidlet in MicroEmulator's headless mode in this JVM (one start per JVM) and presses its
 * keys through GameCanvas.instance, as the emulator's keyboard would.
 */
public final class Phone
{
	public static final int	UP		= -1;
	public static final int	DOWN	= -2;
	public static final int	LEFT	= -3;
	public static final int	RIGHT	= -4;
	public static final int	FIRE	= -5;
	public static final int	SOFT2	= -7;
	public static final int	POUND	= 35;
	public static final int	STAR	= 42;
	
	/**
	 * Starts the MIDlet; rms is "memory", or "file" for a record store under user.home.
	 */
	public static void start(String rms)
	{
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--appclassloader", "system", "--rms", rms, "--device", "org/microemu/device/large/device.xml", "NiMidlet" });
		// The screens are built, the last one being the fight
		waitFor(() -> NiMidlet.Fight != null);
	}
	
	/**
	 * Reads a private field that type declares, of owner (null for a static field).
	 */
	public static Object field(Class<?> type, Object owner, String name)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public static Screen screen()
	{
		return (Screen) field(GameCanvas.class, null, "currentScreen");
	}
	
	public static boolean within(long millis, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				return false;
			}
			sleep(5);
		}
		return true;
	}
	
	public static void waitFor(BooleanSupplier condition)
	{
		if (!within(20000, condition))
		{
			fail("timed out; the screen is " + screen());
		}
	}
	
	public static void waitFor(Screen screen)
	{
		assertNotNull(screen);
		waitFor(() -> screen() == screen);
		// setScreen makes a screen current before its onShow runs: wait for the loop's next frame
		long time = GameCanvas.currentTime;
		waitFor(() -> GameCanvas.currentTime != time);
	}
	
	/**
	 * Presses key until condition holds. Most screens clear all keys at the end of each update, so
	 * a press that lands between their read and that clear is lost; such a press is repeated.
	 */
	public static void press(int key, BooleanSupplier condition)
	{
		for (int i = 0; i < 5; i++)
		{
			GameCanvas.instance.keyPressed(key);
			if (within(3000, condition))
			{
				return;
			}
		}
		fail("key " + key + " had no effect; the screen is " + screen());
	}
	
	public static void press(int key, Screen next)
	{
		press(key, () -> screen() == next);
		waitFor(next);
	}
	
	public static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * From any screen but the splash, by '#' to the main menu, then "старт" and the loading
	 * screen to the board of level 1.
	 */
	public static void newGame()
	{
		waitFor(() -> screen() != null && screen() != NiMidlet.Splash);
		if (screen() != NiMidlet.MenuMain)
		{
			press(POUND, NiMidlet.MenuMain);
		}
		waitFor(NiMidlet.MenuMain);
		if (NiMidlet.Game.savedLevel > 1 || NiMidlet.Game.hasSave)
		{
			press(DOWN, () -> MenuScreen.cursorAnimator.y == 200 + 4);
		}
		press(FIRE, NiMidlet.MenuLoading);
		assertEquals(0, NiMidlet.Game.level);
		press(FIRE, NiMidlet.Game);
	}
	
	/**
	 * Walks the player to a cell, one step at a time, the columns first. Stops where a step
	 * leaves the board for another screen.
	 */
	public static void walkTo(int column, int row)
	{
		GridCursor player = NiMidlet.Game.player;
		while ((player.column != column || player.row != row) && screen() == NiMidlet.Game)
		{
			int toColumn = player.column + Integer.signum(column - player.column);
			int toRow = (toColumn == player.column) ? player.row + Integer.signum(row - player.row) : player.row;
			int key = (toColumn > player.column) ? RIGHT : (toColumn < player.column) ? LEFT : (toRow > player.row) ? DOWN : UP;
			press(key, () -> player.column == toColumn && player.row == toRow);
			waitFor(() -> !NiMidlet.Game.walking);
		}
	}
	
	/**
	 * Presses FIRE in the fight until it ends; true when the player won.
	 */
	public static boolean fight()
	{
		waitFor(NiMidlet.Fight);
		GridCursor opponent = NiMidlet.Game.opponents[NiMidlet.Fight.opponent];
		while (screen() == NiMidlet.Fight)
		{
			int rounds = NiMidlet.Fight.playerRounds + NiMidlet.Fight.opponentRounds;
			press(FIRE, () -> screen() != NiMidlet.Fight || NiMidlet.Fight.playerRounds + NiMidlet.Fight.opponentRounds > rounds);
		}
		waitFor(NiMidlet.Game);
		return !opponent.active;
	}
	
	/**
	 * Beats every opponent on the board, fighting again after a loss, then walks to the lectern.
	 */
	public static void winLevel()
	{
		GridCursor player = NiMidlet.Game.player;
		for (int i = 0; i < GameScreen.OPPONENT_COUNT; i++)
		{
			GridCursor opponent = NiMidlet.Game.opponents[i];
			while (opponent.active)
			{
				// After a lost fight the player stands on the opponent: a step off, then back on
				walkTo(opponent.column, (player.column == opponent.column && player.row == opponent.row) ? opponent.row + 1 : opponent.row);
				if (screen() == NiMidlet.Fight)
				{
					fight();
				}
			}
		}
		walkTo(NiMidlet.Game.lecternColumn, 0);
		waitFor(NiMidlet.MenuLoading);
	}
}
