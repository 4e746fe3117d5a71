import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * "выход": "нет" returns, "да" saves and closes; a second start, in its own JVM because one JVM
 * holds one start, continues the saved game. The record store is a file under a temporary home.
 */
public class SavedGameTest
{
	@Test
	public void exitSavesTheGameAndANewStartContinuesIt() throws Exception
	{
		String home = Files.createTempDirectory("nimidlet").toString();
		System.setProperty("user.home", home);
		Phone.start("file");
		Phone.newGame();
		Phone.winLevel();
		int score = NiMidlet.Game.score;
		Phone.press(Phone.POUND, NiMidlet.MenuMain);
		// From the focused "продолжить" up to "выход", the last of six entries
		Phone.press(Phone.UP, () -> MenuScreen.cursorAnimator.y == 260 + 4);
		Phone.press(Phone.FIRE, NiMidlet.MenuExit);
		Phone.press(Phone.DOWN, () -> MenuScreen.cursorAnimator.y == 250 + 4);
		Phone.press(Phone.FIRE, NiMidlet.MenuMain);
		Phone.press(Phone.UP, () -> MenuScreen.cursorAnimator.y == 260 + 4);
		Phone.press(Phone.FIRE, NiMidlet.MenuExit);
		Phone.press(Phone.FIRE, () -> GameCanvas.instance == null);
		
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process restart = new ProcessBuilder(java, "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), "SavedGameTest", "" + score).inheritIO().start();
		assertEquals("the second start failed", 0, restart.waitFor());
	}
	
	/**
	 * The second start: "продолжить" is offered, leads through the loading screen to level 2,
	 * and "мой рекорд" has the best score.
	 */
	public static void main(String[] args)
	{
		try
		{
			Phone.start("file");
			Phone.waitFor(NiMidlet.MenuMain);
			assertEquals(Integer.parseInt(args[0]), NiMidlet.Game.bestScore);
			assertEquals(185 + 4, MenuScreen.cursorAnimator.y);
			Phone.press(Phone.FIRE, NiMidlet.MenuLoading);
			assertEquals(1, NiMidlet.Game.level);
			Phone.press(Phone.FIRE, NiMidlet.Game);
			assertEquals(2, NiMidlet.Game.level);
			Phone.press(Phone.POUND, NiMidlet.MenuMain);
			Phone.press(Phone.DOWN, () -> MenuScreen.cursorAnimator.y == 215 + 4);
			Phone.press(Phone.FIRE, NiMidlet.MenuHighScore);
			System.exit(0);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}
}
