/*
 * Runs the game loop on its own thread, stores key presses in a shared flag array, and paints the
 * current Screen into a 240x320 area centred on the display. The constructor records the display
 * size and offsets and must run before run(). run() loads the fonts and builds the screens, shows
 * the splash screen, then calls update() and a repaint on the current screen, at most about 100
 * frames per second. Screens poll keys with isKeyPressed, which by default clears the flag it
 * reads. pause, resume and stop only flip static flags that the loop checks on each pass.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable
{
	public static GameCanvas				instance;

	private static boolean					paused										= false;
	private static boolean					stopped										= false;
	private static boolean					frameDrawn									= false;
														
	/**
	 * Indexed both by shifted key codes and by game action codes, so a key and an action with the
	 * same number share one flag.
	 */
	private static boolean[]				keyStates									= new boolean[100];
	/**
	 * When true, the one-argument isKeyPressed consumes the flag it reads, so a single press is
	 * seen once.
	 */
	public static boolean					clearOnRead									= true;
	public static boolean					keyReleaseEnabled							= false;
														
	private static long						lastSecondTime;
	private static int						framesThisSecond							= 0;
	/**
	 * At 10 ms per frame, run lets at most about 100 frames start within each one-second window.
	 */
	private static int						frameIntervalMs								= 10;
	private static long						lastFrameTime;
	public static long						currentTime									= 0;
	/**
	 * Time since the previous frame, capped at 50 ms; the first frame sees 50 because
	 * lastFrameTime starts at 0.
	 */
	public static long						elapsedTime									= 0;
														
	private static int						screenWidth;
	private static int						screenHeight;
	
	private static int						offsetX;		// Смещение изображения по X
	private static int						offsetY;		// Смещение изображения по Y
									
	// Фоновый буфер для вывода графики, если канвас не поддерживает двойную буферизацию
	private static Image					backBuffer									= null;
	private static Screen					currentScreen								= null;	
	
	public static int softKeyLeftCode;
	public static int softKeyRightCode;
																
	public GameCanvas()
	{
		instance = this;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		
		// Центрируем область 240x320 на экране, если экран больше неё
		offsetX = ((screenWidth + 4) > 240) ? screenWidth / 2 - 120 : 0;
		// For a 360x640 display, offsetX = 180 - 120 = 60 and offsetY = 320 - 160 = 160.
		offsetY = ((screenHeight + 4) > 320) ? screenHeight / 2 - 160 : 0;
		
		if (!isDoubleBuffered())
		{
			// Without platform double buffering, frames are drawn into this 240x320 image and
			// copied to the screen at the end of paint.
			backBuffer = Image.createImage(240, 320);
		}
	}
	
	public static void pause()
	{
		paused = true;
	}
	
	public static synchronized void resume()
	{
		paused = false;
	}
	
	public static synchronized void stop()
	{
		stopped = true;
	}
	
	public final void keyPressed(int keyCode)
	{
		int action = -1;
		try
		{
			// getGameAction may throw for a code the device does not map; the error is logged and
			// only the raw key code is recorded.
			action = getGameAction(keyCode);
		}
		catch (Exception e)
		{
			System.out.println("keyPressed() Error: " + getKeyName(keyCode));
			e.printStackTrace();
		}
		
		// т.к. у нас может быть отрицательный код, то нужно сдвинуть код на 100
		if (keyCode < 0)
		{
			// For example, code -6 is stored at index 94; softKeyLeftCode and softKeyRightCode are
			// shifted the same way, so they index the same flag.
			keyCode += 100;
		}
		
		if (keyCode >= 0 && keyCode < keyStates.length)
		{
			keyStates[keyCode] = true;
		}
		if (action >= 0 && action < keyStates.length)
		{
			keyStates[action] = true;
		}
	}
	
	public final void keyReleased(int keyCode)
	{
		// Отпускание клавиш отключено по умолчанию.
		// Для активации установите GameCanvas.keyReleaseEnabled в "истина".
		if (keyReleaseEnabled)
		{
			int action = -1;
			try
			{
				action = getGameAction(keyCode);
			}
			catch (Exception e)
			{
				System.out.println("keyReleased() Error: " + getKeyName(keyCode));
				e.printStackTrace();
			}
			
			// отрицательный код сдвигается так же, как при нажатии
			if (keyCode < 0)
			{
				keyCode += 100;
			}
			
			if (keyCode >= 0 && keyCode < keyStates.length)
			{
				keyStates[keyCode] = false;
			}
			if (action >= 0 && action < keyStates.length)
			{
				keyStates[action] = false;
			}
		}
	}
	
	public static void clearKeys()
	{
		// Drops every pending press and action; screens call this at the end of update so unread
		// presses do not reach the next frame.
		for (int i = 0; i < keyStates.length; i++)
		{
			keyStates[i] = false;
		}
	}
	
	public static boolean isKeyPressed(int keyCode)
	{
		return isKeyPressed(keyCode, clearOnRead);
	}
	
	public static boolean isKeyPressed(int keyCode, boolean clear)
	{
		// Codes outside 0..99, including unshifted negative codes, read as not pressed.
		if (keyCode >= 0 && keyCode < keyStates.length)
		{
			boolean result = keyStates[keyCode];
			if (clear)
			{
				keyStates[keyCode] = false;
			}
			return result;
		}
		return false;
	}
	
	public static void setScreen(Screen screen)
	{
		// The old screen gets onHide before the new one gets onShow; passing null leaves no
		// screen, so paint draws only the black fill and run skips update.
		if (currentScreen != null)
		{
			currentScreen.onHide();
		}
		currentScreen = screen;
		if (currentScreen != null)
		{
			currentScreen.onShow();
			if (instance != null)
			{
				// Routes LCDUI commands on this canvas to the newly shown screen.
				instance.setCommandListener(currentScreen);
			}
		}
	}
	
	public final void renderFrame(boolean flushGraphics)
	{
		frameDrawn = false;
		// With flushGraphics true, repaint keeps being requested until paint sets frameDrawn; with
		// false, a single repaint is queued.
		do
		{
			repaint();
		}
		while (flushGraphics && !frameDrawn);
	}
	
	public final void paint(Graphics g)
	{
		// Screens draw into the back buffer when one exists, otherwise straight onto the canvas
		// graphics.
		Graphics buffer = (backBuffer != null) ? backBuffer.getGraphics() : g;
		
		int w = (screenWidth > 240) ? screenWidth : 240;
		int h = (screenHeight > 320) ? screenHeight : 320;
		
		// Заполняем все черным
		g.setColor(0);
		// Fills at least 240x320, so the border around the centred area is black on larger
		// displays.
		g.fillRect(0, 0, w, h);
		
		g.setClip(offsetX, offsetY, 240, 320);
		// Clipping and translating confine screen drawing to the 240x320 area, so screens can draw
		// from 0,0.
		g.translate(offsetX, offsetY);
		
		try
		{
			if (currentScreen != null)
			{
				currentScreen.render(buffer);
			}
		}
		catch (Exception e)
		{
			// A failing render is logged and the frame is still marked drawn, so renderFrame does
			// not keep repainting because of it.
			e.printStackTrace();
		}
		// Сброс трансляции
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		
		// Если у нас не double буфер, мы должны отобразить результаты на экран.
		if (backBuffer != null)
		{
			g.drawImage(backBuffer, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
		}
		
		// Отмечаем, что текущий кадр отрисован
		frameDrawn = true;
	}
	
	// Игровой цикл
	public final void run()
	{
		// Загрузить шрифты и создать экраны
		loadResources();
		
		// Переключение в экран-заставку (игра запущена)
		NiMidlet.Splash.show();
		
		while (!stopped)
		{
			if (paused)
			{
				// While paused, the thread only yields; resume clears the flag.
				Thread.yield();
			}
			else
			{
				currentTime = System.currentTimeMillis();
				// For example, 30 ms after the last frame gives 30, while a 200 ms stall gives 50.
				elapsedTime = (currentTime - lastFrameTime > 50) ? 50 : (currentTime - lastFrameTime);
				
				if (currentTime - lastSecondTime >= 1000)
				{
					// Restarts the frame budget at each one-second boundary.
					framesThisSecond = 0;
					lastSecondTime = currentTime;
				}
				
				Thread.yield();
				
				// With 30 frames started and 300 ms elapsed, 300 > 300 is false and a frame runs;
				// at 31 frames this branch skips update and render until 310 ms.
				if ((framesThisSecond * frameIntervalMs) > (currentTime - lastSecondTime))
				{
					
				}
				else
				{
					framesThisSecond++;
					
					if (currentScreen != null)
					{
						currentScreen.update();
					}
					renderFrame(false);
					// lastFrameTime advances only when a frame actually ran, so skipped passes
					// lengthen the next elapsedTime.
					lastFrameTime = currentTime;
				}
				
				// если приложение больше не видимо, приостановите игру
				if (!isShown())
				{
					// Once hidden, the loop stays paused until resume is called.
					pause();
				}
			}
		}
	}
	
	private void loadResources()
	{
		try
		{
			// Each font is loaded only if absent, so existing glyph data is kept.
			if (!BitmapFont.isLoaded(NiMidlet.FONT_BLUE))
			{
				Image img = Image.createImage(NiMidlet.PATH_IMAGE + "/new/font.png");
				String chars = "0123456789абвгдеёжзийклмнопрстуфхцчшщъыьэюя#*:,.'©";
				
				// One width per character of chars, in the same order; both hold 50 entries.
				int widthFontImages[] = {
						4, 2, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 4, 4, 5, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4, 4, 5, 4, 5, 4, 5, 4, 5, 6, 5, 6, 4, 4, 5, 4, 5, 5, 1, 2, 1, 4, 7
				};
				
				BitmapFont.loadFont(NiMidlet.FONT_BLUE, chars.toCharArray(), widthFontImages, img);
				BitmapFont.setMetricsFull(NiMidlet.FONT_BLUE, 8, 5, 1);
			}
			
			if (!BitmapFont.isLoaded(NiMidlet.FONT_SCORE))
			{
				Image img = Image.createImage(NiMidlet.PATH_IMAGE + "/new/score_font_0-9.png");
				String chars = "0123456789:";
				
				// Eleven widths for the eleven characters.
				int widthFontImages[] = {
						21, 16, 19, 19, 22, 21, 21, 22, 21, 21, 9
				};
				
				BitmapFont.loadFont(NiMidlet.FONT_SCORE, chars.toCharArray(), widthFontImages, img);
				BitmapFont.setMetrics(NiMidlet.FONT_SCORE, 29, 5);
			}
			
			// Screens are built after the fonts; MenuMain has no parent, and LoadingScreen and
			// FightScreen have Game as parent.
			NiMidlet.MenuMain = new MainMenu(null);
			NiMidlet.MenuHighScore = new ResultMenu(NiMidlet.MenuMain);
			NiMidlet.MenuExit = new ExitMenu(NiMidlet.MenuMain);
			NiMidlet.MenuAbout = new AboutScreen(NiMidlet.MenuMain);
			NiMidlet.MenuHelp = new HelpScreen(NiMidlet.MenuMain);
			NiMidlet.Splash = new SplashScreen(NiMidlet.MenuMain);
			NiMidlet.Game = new GameScreen(NiMidlet.MenuMain);
			NiMidlet.MenuLoading = new LoadingScreen(NiMidlet.Game);
			NiMidlet.Fight = new FightScreen(NiMidlet.Game);

			// Game is initialised here, before run shows the splash screen.
			NiMidlet.Game.init();
			
			NiMidlet.Splash.frameDuration = NiMidlet.LEVEL_END_WAIT_TIME;
			
			NiMidlet.Game.setSoftKeys(Screen.STATE_NONE, Screen.STATE_MENU);
			NiMidlet.Fight.setSoftKeys(Screen.STATE_NONE, Screen.STATE_MENU);
			
			// Ищем коды софт-клавиш по их названиям; отрицательные коды сдвигаются на 100
			for (int i = -100; i < 100; i++)
			{
				try
				{
					// Names are compared case-insensitively and codes stored with the same +100
					// shift as keyPressed, so -7 becomes 93; a later match overwrites an earlier
					// one, and codes whose getKeyName throws are skipped.
					if (getKeyName(i).toUpperCase().equals("SOFT1"))
					{
						if (i < 0)
						{
							softKeyLeftCode = 100 + i;
						}
						else
						{
							softKeyLeftCode = i;
						}
					}

					else if (getKeyName(i).toUpperCase().equals("SOFT2"))
					{
						if (i < 0)
						{
							softKeyRightCode = 100 + i;
						}
						else
						{
							softKeyRightCode = i;
						}
					}
				}
				catch (Exception e)
				{
					
				}
			}
			
			
		}
		catch (Exception e)
		{
			// A failure aborts the rest of loadResources, leaving later screens and the soft-key
			// codes unset.
			e.printStackTrace();
		}
		System.gc();
	}
}
