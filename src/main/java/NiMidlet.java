/*
 * The MIDlet entry point: it creates the canvas and font table, starts the canvas thread, and
 * holds the shared screens, font ids and constants that other classes read. startApp starts the
 * game thread on the first call and resumes the canvas on later calls; pauseApp and destroyApp
 * pause or stop the loop. A seeded 48-bit linear congruential generator supplies random numbers.
 * loadImageRes decodes a packed image resource into a caller's array, keeping or freeing entries
 * by a per-index flag.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class NiMidlet extends MIDlet
{
	private static long		seed;
	public static NiMidlet	Instance	= null;
	
	private Thread			thread		= null;
	
	public static MainMenu			MenuMain;
	public static ResultMenu		MenuHighScore;
	public static ExitMenu			MenuExit;
	public static AboutScreen		MenuAbout;
	public static HelpScreen		MenuHelp;
	public static LoadingScreen		MenuLoading;
	public static SplashScreen		Splash;
	public static GameScreen		Game;
	public static FightScreen		Fight;
	
	public static final String		PATH_IMAGE		= "/240";
	public static final String		PATH_MIDI		= "/midi";
	
	// Fonts
	private static int				fontCounter		= 0;
	/**
	 * Ids come from a counter in declaration order: FONT_BLUE is 0, FONT_SCORE is 1, and
	 * FONT_COUNT, 2, sizes the font table.
	 */
	public static final int	FONT_BLUE		= fontCounter++;
	public static final int	FONT_SCORE		= fontCounter++;
	public static final int	FONT_COUNT		= fontCounter;
	
	public static final long		LEVEL_END_WAIT_TIME		= 2000;
	
	public static final int			FLYING_TEXT_COUNT		= 5;
	public static final int			STAR_COUNT				= 10;
	public static final int			STAR_BIG_COUNT			= 3;
	
	public NiMidlet()
	{
		Instance = this;
		NiMidlet.setSeed(System.currentTimeMillis());
		// The canvas must exist before startApp, which starts a thread only when
		// GameCanvas.instance is set.
		new GameCanvas();
		new BitmapFont(FONT_COUNT);
	}
	
	public void exit()
	{
		try
		{
			destroyApp(true);
			notifyDestroyed();
		}
		catch (Exception e)
		{
			System.out.println("exit() Error");
			e.printStackTrace();
		}
	}
	
	public static void setSeed(long value)
	{
		// Mixes the value with the multiplier and keeps the low 48 bits, the state size that
		// nextBits works on.
		seed = (value ^ 0x5DEECE66DL) & ((1L << 48) - 1);
	}
	
	// Возвращает случайное целое число
	public static int getRandomInt()
	{
		return nextBits(32);
	}
	
	// Возвращает случайное целое число из диапазона [0, max)
	public static int getRandomInt(int max)
	{
		// A power of two such as 8 takes the top 3 bits of a 31-bit draw; max 0 also passes this
		// test and returns 0.
		if ((max & -max) == max) // i.e., max is a power of 2
		{
			return (int) ((max * (long) nextBits(31)) >> 31);
		}
		int bits, val;
		do
		{
			// A draw in the top partial block of the 31-bit range makes bits - val + max - 1
			// overflow to negative and is rejected, so each remainder is equally likely.
			bits = nextBits(31);
			val = bits % max;
		}
		while (bits - val + (max - 1) < 0);
		return val;
	}
	
	public void startApp()
	{
		if (GameCanvas.instance != null)
		{
			if (thread == null)
			{
				// On first start, the thread runs GameCanvas.run once the canvas is made current;
				// later startApp calls only clear the pause flag.
				thread = new Thread(GameCanvas.instance);
				Display.getDisplay(this).setCurrent(GameCanvas.instance);
				thread.start();
			}
			else
			{
				GameCanvas.resume();
			}
		}
	}
	
	public void pauseApp()
	{
		if (GameCanvas.instance != null)
		{
			GameCanvas.pause();
		}
	}
	
	public void destroyApp(boolean unconditional)
	{
		if (GameCanvas.instance != null)
		{
			GameCanvas.stop();
		}
		
		GameCanvas.instance = null;
		thread = null;
		Instance = null;
		
		System.gc();
	}
	
	private static int nextBits(int bits)
	{
		// Advances the 48-bit state with the same multiplier and increment as java.util.Random,
		// and returns the requested number of top bits.
		seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
		return (int) (seed >>> (48 - bits));
	}
	
	public static void loadImageRes(Image[] image, boolean[] needImage, String nameRes)
	{
		// Resource layout: an int count, then count int byte lengths, then the image data back to
		// back; entries past image.length are not read.
		DataInputStream inputStream = new DataInputStream(Instance.getClass().getResourceAsStream(nameRes));
		try
		{
			int counter = inputStream.readInt();
			int[] lengths = new int[counter];
			for (int i = 0; i < counter; i++)
			{
				lengths[i] = inputStream.readInt();
			}
			if (needImage != null)
			{
				for (int i = 0; i < counter && i < image.length; i++)
				{
					// Unneeded images are released and garbage collected before any decoding, so
					// their memory is freed first.
					if (!needImage[i] && image[i] != null)
					{
						image[i] = null;
					}
				}
			}
			System.gc();
			for (int i = 0; i < counter && i < image.length; i++)
			{
				if (needImage != null)
				{
					if (needImage[i])
					{
						if (image[i] != null)
						{
							// A needed image that is already loaded is kept, and its bytes are
							// skipped.
							inputStream.skipBytes(lengths[i]);
						}
						else
						{
							image[i] = readImage(inputStream, lengths[i]);
						}
					}
					else
					{
						inputStream.skipBytes(lengths[i]);
						image[i] = null;
					}
				}
				else
				{
					image[i] = readImage(inputStream, lengths[i]);
				}
			}
			inputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.gc();
	}
	
	private static Image readImage(DataInputStream stream, int length)
	{
		byte[] source = new byte[length];
		try
		{
			stream.readFully(source);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Entries of 10 bytes or fewer yield null instead of an image.
		if (length > 10)
		{
			return Image.createImage(source, 0, length);
		}
		else
		{
			return null;
		}
	}
}
