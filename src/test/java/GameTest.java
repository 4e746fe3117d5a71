import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The board and the fight, each test from "старт" in one started MIDlet.
 */
public class GameTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start("memory");
	}
	
	private static GameScreen game()
	{
		return NiMidlet.Game;
	}
	
	/**
	 * A seed for which the next three getRandomInt(2) all give the round to one side (0 the
	 * player, 1 the opponent).
	 */
	private static long seedFor(int side)
	{
		for (long seed = 0;; seed++)
		{
			Random random = new Random(seed);
			if (random.nextInt(2) == side && random.nextInt(2) == side && random.nextInt(2) == side)
			{
				return seed;
			}
		}
	}
	
	/**
	 * Walks below the active opponent nearest the bottom, by the bottom row, where no opponent
	 * stands.
	 */
	private static GridCursor approach()
	{
		GridCursor nearest = null;
		for (int i = 0; i < GameScreen.OPPONENT_COUNT; i++)
		{
			if (game().opponents[i].active && (nearest == null || game().opponents[i].row > nearest.row))
			{
				nearest = game().opponents[i];
			}
		}
		Phone.walkTo(game().player.column, game().rows - 1);
		Phone.walkTo(nearest.column, nearest.row + 1);
		return nearest;
	}
	
	/**
	 * Presses a key that must not move the player and waits until the game has read it.
	 */
	private static void pressInPlace(int key)
	{
		GameCanvas.instance.keyPressed(key);
		Phone.waitFor(() -> !GameCanvas.isKeyPressed(key + 100, false));
		Phone.sleep(50);
	}
	
	@Test
	public void startLeadsThroughTheLoadingScreenToLevelOne()
	{
		Phone.newGame();
		assertSame(game(), NiMidlet.MenuLoading.parent);
		assertEquals(1, game().level);
		assertEquals(game().lecternColumn, game().player.column);
		assertEquals(game().rows - 1, game().player.row);
		for (int i = 0; i < GameScreen.OPPONENT_COUNT; i++)
		{
			assertTrue(game().opponents[i].active);
			assertTrue(game().opponents[i].row >= 1 && game().opponents[i].row <= game().rows - 2);
		}
	}
	
	@Test
	public void arrowsMoveCellByCellAndNeverOffTheBoard()
	{
		Phone.newGame();
		GridCursor player = game().player;
		pressInPlace(Phone.DOWN);
		assertEquals(game().rows - 1, player.row);
		Phone.walkTo(0, game().rows - 1);
		assertEquals(0, player.x / game().cellWidth);
		pressInPlace(Phone.LEFT);
		assertEquals(0, player.column);
		assertFalse(player.moving);
		Phone.walkTo(game().columns - 1, game().rows - 1);
		pressInPlace(Phone.RIGHT);
		assertEquals(game().columns - 1, player.column);
	}
	
	@Test
	public void aWonFightRemovesTheOpponentAndALostOneLeavesIt()
	{
		Phone.newGame();
		GridCursor won = approach();
		NiMidlet.setSeed(seedFor(0));
		Phone.press(Phone.UP, NiMidlet.Fight);
		assertTrue(Phone.fight());
		assertEquals(100, game().score);
		assertEquals(1, game().beatenCount());
		
		// Onto the beaten opponent again: no fight
		Phone.walkTo(won.column, won.row + 1);
		Phone.walkTo(won.column, won.row);
		assertSame(game(), Phone.screen());
		
		GridCursor lost = approach();
		NiMidlet.setSeed(seedFor(1));
		Phone.press(Phone.UP, NiMidlet.Fight);
		assertFalse(Phone.fight());
		assertTrue(lost.active);
		assertEquals(100, game().score);
	}
	
	@Test
	public void theLecternEndsTheLevelOnlyWithAFullBar()
	{
		Phone.newGame();
		// Up a column with no opponent, then along the top row
		int column = 0;
		for (int i = 0; i < GameScreen.OPPONENT_COUNT; i++)
		{
			if (game().opponents[i].column == column)
			{
				column++;
				i = -1;
			}
		}
		Phone.walkTo(column, game().rows - 1);
		Phone.walkTo(column, 0);
		Phone.walkTo(game().lecternColumn, 0);
		assertSame(game(), Phone.screen());
		
		Phone.winLevel();
		assertEquals(2, game().savedLevel);
		assertEquals(1, game().level);
		assertEquals(300, game().score - game().levelScore);
		Phone.press(Phone.FIRE, game());
		assertEquals(2, game().level);
		assertEquals(300, game().levelScore);
		assertEquals(0, game().beatenCount());
	}
	
	@Test
	public void theLastLevelEndsTheGameAndStartBeginsAgain()
	{
		Phone.newGame();
		game().level = GameScreen.LEVEL_COUNT;
		Phone.winLevel();
		assertTrue(game().completed);
		Phone.press(Phone.FIRE, NiMidlet.MenuMain);
		Phone.newGame();
		assertEquals(1, game().level);
		assertFalse(game().completed);
	}
	
	@Test
	public void hashLeavesTheBoardAndContinueComesBack()
	{
		Phone.newGame();
		Phone.walkTo(0, game().rows - 1);
		Phone.press(Phone.POUND, NiMidlet.MenuMain);
		// "продолжить" is enabled and focused
		assertEquals(185 + 4, MenuScreen.cursorAnimator.y);
		Phone.press(Phone.FIRE, game());
		assertEquals(0, game().player.column);
		assertEquals(1, game().level);
	}
}
