import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start, the main menu and its screens, and the rules they rest on, in one started MIDlet.
 */
public class MidletTest
{
	private static long	splashMillis;
	
	@BeforeClass
	public static void start()
	{
		Phone.start("memory");
		Phone.waitFor(NiMidlet.Splash);
		long shown = System.currentTimeMillis();
		// Dropped by the splash: it must not choose anything in the menu
		GameCanvas.instance.keyPressed(Phone.FIRE);
		Phone.waitFor(NiMidlet.MenuMain);
		splashMillis = System.currentTimeMillis() - shown;
	}
	
	private static void choose(int y, Screen screen)
	{
		while (MenuScreen.cursorAnimator.y != y + 4)
		{
			int from = MenuScreen.cursorAnimator.y;
			Phone.press(Phone.DOWN, () -> !MenuScreen.cursorAnimator.moving && MenuScreen.cursorAnimator.y != from);
		}
		Phone.press(Phone.FIRE, screen);
	}
	
	@Test
	public void launchShowsTwoSplashFramesThenTheMenu()
	{
		assertTrue("splash took " + splashMillis + " ms", splashMillis >= 2 * NiMidlet.LEVEL_END_WAIT_TIME - 500);
		Phone.sleep(300);
		assertSame(NiMidlet.MenuMain, Phone.screen());
		// The decor sprites slide across the logo band
		TextMenuItem sprite = ((TextMenuItem[]) Phone.field(MenuScreen.class, null, "decorSprites"))[1];
		int x = sprite.x;
		Phone.waitFor(() -> sprite.x != x);
	}
	
	@Test
	public void menuSkipsTheDisabledContinueAndWraps()
	{
		// No save: "продолжить" takes no row and the cursor starts on "старт" at y 185
		assertEquals(185 + 4, MenuScreen.cursorAnimator.y);
		// Pressed once: the main menu never drops a key. Up wraps to "выход", entry 5, and right
		// back to "старт", entry 1, past the disabled entry 0
		GameCanvas.instance.keyPressed(Phone.UP);
		Phone.waitFor(() -> (Integer) Phone.field(MenuScreen.class, NiMidlet.MenuMain, "selectedIndex") == 5);
		Phone.waitFor(() -> MenuScreen.cursorAnimator.y == 245 + 4);
		GameCanvas.instance.keyPressed(Phone.RIGHT);
		Phone.waitFor(() -> (Integer) Phone.field(MenuScreen.class, NiMidlet.MenuMain, "selectedIndex") == 1);
		Phone.press(Phone.STAR, NiMidlet.MenuLoading);
		Phone.press(Phone.POUND, NiMidlet.MenuMain);
	}
	
	@Test
	public void recordShowsTheBestScoreAndReturns()
	{
		choose(200, NiMidlet.MenuHighScore);
		assertEquals(0, NiMidlet.Game.bestScore);
		Phone.press(Phone.POUND, NiMidlet.MenuMain);
	}
	
	@Test
	public void helpOpensAndReturns()
	{
		choose(215, NiMidlet.MenuHelp);
		Phone.press(Phone.SOFT2, NiMidlet.MenuMain);
	}
	
	@Test
	public void aboutOpensAndReturns()
	{
		choose(230, NiMidlet.MenuAbout);
		Phone.press(Phone.POUND, NiMidlet.MenuMain);
	}
	
	@Test
	public void pauseStopsTheLoopAndStartAppResumesIt()
	{
		NiMidlet.Instance.pauseApp();
		Phone.sleep(100);
		long time = GameCanvas.currentTime;
		Phone.sleep(300);
		assertEquals(time, GameCanvas.currentTime);
		NiMidlet.Instance.startApp();
		Phone.waitFor(() -> GameCanvas.currentTime != time);
	}
	
	/**
	 * Left and right column of what the font drew on a white image, and the rows it drew in.
	 */
	private static int[] drawn(Image image)
	{
		int[] box = { image.getWidth(), -1, 0 };
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		for (int y = 0; y < image.getHeight(); y++)
		{
			boolean row = false;
			for (int x = 0; x < image.getWidth(); x++)
			{
				if ((rgb[y * image.getWidth() + x] & 0xffffff) != 0xffffff)
				{
					box[0] = Math.min(box[0], x);
					box[1] = Math.max(box[1], x);
					row = true;
				}
			}
			box[2] += row ? 1 : 0;
		}
		return box;
	}
	
	private static Image blank()
	{
		Image image = Image.createImage(240, 40);
		Graphics g = image.getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, 240, 40);
		return image;
	}
	
	@Test
	public void fontMeasuresAnchorsAndWraps()
	{
		// '1' is 2 px and '0' 4 px, each plus 1 px spacing; a space is 5 px; unknown characters 0
		assertEquals(3 + 5 + 5 + 0, BitmapFont.textWidth(NiMidlet.FONT_BLUE, "1 0?"));
		int width = BitmapFont.textWidth(NiMidlet.FONT_BLUE, "10");
		int[] anchorX = { 10, 200, 100 };
		int[] left = { 10, 200 - width, 100 - width / 2 };
		for (int anchor = 0; anchor < 3; anchor++)
		{
			Image image = blank();
			BitmapFont.drawText(NiMidlet.FONT_BLUE, "10", anchorX[anchor], 0, anchor, image.getGraphics());
			assertEquals("anchor " + anchor, left[anchor], drawn(image)[0]);
			assertEquals("anchor " + anchor, left[anchor] + width - 2, drawn(image)[1]);
		}
		Image image = blank();
		BitmapFont.drawText(NiMidlet.FONT_BLUE, "10", 100, 0, 3, image.getGraphics());
		assertEquals(-1, drawn(image)[1]);
		
		// "11 11" is 3 + 3 + 5 + 3 + 3 = 17 px: with 17 px it stays on one line, the third word wraps
		image = blank();
		BitmapFont.drawWrappedText(NiMidlet.FONT_BLUE, "11 11 11 ", 0, 0, 2, 17, 0, image.getGraphics());
		assertEquals(15, drawn(image)[1]);
		assertEquals(2 * 8, drawn(image)[2]);
		image = blank();
		BitmapFont.drawWrappedText(NiMidlet.FONT_BLUE, "11 11 11 ", 0, 0, 2, 16, 0, image.getGraphics());
		assertEquals(3 * 8, drawn(image)[2]);
		// The last word keeps its last character without a trailing space
		image = blank();
		BitmapFont.drawWrappedText(NiMidlet.FONT_BLUE, "11 1", 0, 0, 2, 100, 0, image.getGraphics());
		assertEquals(12, drawn(image)[1]);
	}
	
	@Test
	public void animationFrameFollowsTime()
	{
		Image[] frames = { Image.createImage(1, 1), Image.createImage(1, 1), Image.createImage(1, 1) };
		Animation animation = new Animation(2);
		animation.addSequenceRange(0, frames, 0, 3, 300);
		animation.addFrame(1, frames[2]);
		assertSame(frames[0], animation.getFrame(0, 0));
		assertSame(frames[1], animation.getFrame(0, 150));
		// The first cycle ends on its last frame, later ones wrap
		assertSame(frames[2], animation.getFrame(0, 300));
		assertSame(frames[0], animation.getFrame(0, 600));
		assertSame(frames[1], animation.getFrame(0, 750));
		assertSame(frames[2], animation.getFrame(1, 750));
		// 13 frames over 100 ms: 7 ms each, so time 99 is clamped to the last frame
		Image[] thirteen = new Image[13];
		thirteen[12] = frames[2];
		animation = new Animation(1);
		animation.addSequence(thirteen, 100);
		assertSame(frames[2], animation.getFrame(0, 99));
	}
	
	@Test
	public void randomGivesTheSequenceOfJavaUtilRandom()
	{
		NiMidlet.setSeed(42);
		Random random = new Random(42);
		for (int i = 0; i < 100; i++)
		{
			assertEquals(random.nextInt(), NiMidlet.getRandomInt());
			assertEquals(random.nextInt(8), NiMidlet.getRandomInt(8));
			assertEquals(random.nextInt(6), NiMidlet.getRandomInt(6));
		}
	}
	
	@Test
	public void imagePackLoadsAllOrOnlyTheNeededImages()
	{
		Image[] images = new Image[12];
		NiMidlet.loadImageRes(images, null, "/240/menu.gfx");
		for (int i = 0; i < images.length; i++)
		{
			assertTrue(images[i].getWidth() > 0);
		}
		Image kept = images[0];
		boolean[] needed = new boolean[12];
		needed[0] = true;
		needed[2] = true;
		images[2] = null;
		NiMidlet.loadImageRes(images, needed, "/240/menu.gfx");
		assertSame(kept, images[0]);
		assertNotNull(images[2]);
		assertNull(images[1]);
		assertNull(images[11]);
	}
}
