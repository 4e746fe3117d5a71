/*
 * Runs a menu screen on a fixed 176x208 area. loadResources reads the menu images and starts the
 * logo pieces sliding, update handles key navigation and restarts finished pieces, and render
 * draws the title band, enabled items, cursor and footer. Items sit in a 16-slot array filled by
 * addItem; reset stacks them and moveCursor places the cursor beside the selected label. The
 * images, cursor and logo pieces are static, so every Menu instance shares them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu extends Screen {
	private MenuItem items[] = new MenuItem[16];
	private int itemCount = 0;
	private int selectedIndex = 0;

	/**
	 * Верхняя точка меню
	 */
	public int startY;
	public int itemSpacing;
	public static int itemsCreated = 0;
	public static AnimSprite cursor;

	/**
	 * Post-increment hands out indices 0 to 9 in declaration order; static fields initialise top
	 * to bottom, so this counter must stay above the constants.
	 */
	private static int constantCounter = 0;
	public static final int IMG_TITLE = constantCounter++;
	public static final int IMG_LOGO_PIECE_A = constantCounter++;
	public static final int IMG_LOGO_PIECE_B = constantCounter++;
	public static final int IMG_SHADOW = constantCounter++;
	public static final int IMG_FOOTER_LEFT = constantCounter++;
	public static final int IMG_FOOTER_RIGHT = constantCounter++;
	public static final int IMG_FOOTER_TILE = constantCounter++;
	public static final int IMG_LABEL = constantCounter++;
	public static final int IMG_MARKER = constantCounter++;
	public static final int IMG_CURSOR = constantCounter++;

	// анимация курсора занимает ещё два кадра после IMG_CURSOR
	private static final int IMAGE_COUNT = constantCounter += 2;
	/**
	 * With the cursor at index 9, IMAGE_COUNT is 12, leaving slots 9 to 11 for the cursor frames
	 * that loadResources passes to the animation.
	 */
	public static Image images[] = new Image[IMAGE_COUNT];
	private boolean loaded = false;
	/**
	 * Four ints per logo piece, read at i*4 by update, render and loadResources; row i belongs to
	 * pieces[i].
	 */
	private static final int animParams[] = {
		IMG_LOGO_PIECE_B,  70, -20, 12000,  		// [картинка, X, Y, длительность] для каждой части логотипа
		IMG_LOGO_PIECE_A,  50,  10, 3000,
		IMG_LOGO_PIECE_B, 100,  15, 7000,
		IMG_LOGO_PIECE_A,   0,  40, 4000
	};	
	/**
	 * Only the x, y and moving state of these items are used, as positions for the sliding logo
	 * pieces.
	 */
	private static TextMenuItem pieces[] = {  
		new TextMenuItem(), new TextMenuItem(), new TextMenuItem(), new TextMenuItem(),
	};


	public Menu(Screen parent) {
		super(parent);
		leftSoftKey = STATE_NONE;
		rightSoftKey = STATE_NONE;
		loadResources();
	}

	public void update() {
		// Выбор элементов меню
		if (GameCanvas.isKeyPressed(GameCanvas.DOWN) || GameCanvas.isKeyPressed(GameCanvas.RIGHT)) {
			selectNext();
		} else if (GameCanvas.isKeyPressed(GameCanvas.UP) || GameCanvas.isKeyPressed(GameCanvas.LEFT)) {
			selectPrevious();
		} else if (GameCanvas.isKeyPressed(GameCanvas.FIRE) || GameCanvas.isKeyPressed(GameCanvas.KEY_STAR) 
				|| GameCanvas.isKeyPressed(GameCanvas.KEY_POUND) || GameCanvas.isKeyPressed(GameCanvas.softKeyLeftCode) || GameCanvas.isKeyPressed(GameCanvas.softKeyRightCode)) {
			// Fire, star, pound and both soft keys activate the current item; the guard skips this
			// on an empty menu.
			if (itemCount > 0) {
				items[selectedIndex].activate();
			}
		}
		for (int i = 0; i < pieces.length; i++) {
			pieces[i].update();
			// A piece that has finished a pass jumps with zero duration to x = -width, just off
			// the left edge, then slides to x 176 over its animParams duration at the same y, so
			// the pieces loop endlessly.
			if (!(pieces[i].moving)) {
				pieces[i].moveTo(-images[animParams[i * 4]].getWidth(), pieces[i].y, 0);
				pieces[i].moveTo(176, pieces[i].y, animParams[i * 4 + 3]);
			}
		}
		if (Menu.cursor != null) {
			Menu.cursor.update();
		}
	}

	public void render(Graphics g) {
		try {   
			g.setColor(0);
			g.fillRect(0, 0, 176, 208);

			// Рисуем логотип игры
			g.drawImage(images[IMG_TITLE], 88, 0, Graphics.HCENTER | Graphics.TOP);
			int originalClipX = g.getClipX();
			int originalClipY = g.getClipY();
			int originalClipWidth = g.getClipWidth();
			int originalClipHeight = g.getClipHeight();
			// Limiting the clip height to the title image keeps the sliding pieces inside the
			// title band; the original clip is restored right after.
			g.setClip(originalClipX, originalClipY, originalClipWidth, images[IMG_TITLE].getHeight());
			
			for (int i = 0; i < pieces.length; i++) {
				g.drawImage(images[animParams[i * 4]], pieces[i].x, pieces[i].y, Graphics.TOP | Graphics.LEFT);
			}

			g.setClip(originalClipX, originalClipY, originalClipWidth, originalClipHeight);
			g.drawImage(images[IMG_SHADOW], 88, images[IMG_TITLE].getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(images[IMG_LABEL], 88, images[IMG_TITLE].getHeight(), Graphics.HCENTER | Graphics.BOTTOM);

			// Рисуем пункты меню
			for (int i = 0; i < itemCount; i++) {
				MenuItem item = items[i];
				if (item.enabled) {
					g.drawImage(images[IMG_MARKER], item.x, item.y - 2, Graphics.HCENTER | Graphics.TOP);
					BitmapFont.drawText(NiMidlet.FONT_BLUE, item.label, item.x, item.y, 2, g);
				}
			}
			// Рисуем курсор выбора
			if (itemCount > 0 && Menu.cursor != null) {
				Menu.cursor.draw(g);
			}

			// Рисуем нижнюю часть меню
			g.drawImage(images[IMG_FOOTER_LEFT], 0, 208, Graphics.LEFT | Graphics.BOTTOM);
			// Tiles fill from the end of the left cap up to where the right cap begins; the last
			// tile may reach under the right cap, which is drawn afterwards on top.
			for (int i = images[IMG_FOOTER_LEFT].getWidth(); i < (176 - images[IMG_FOOTER_RIGHT].getWidth()); i += images[IMG_FOOTER_TILE].getWidth()) {
				g.drawImage(images[IMG_FOOTER_TILE], i, 208, Graphics.LEFT | Graphics.BOTTOM);
			}
			g.drawImage(images[IMG_FOOTER_RIGHT], 176, 208, Graphics.RIGHT | Graphics.BOTTOM);

			drawSoftKeys(g);

		} catch (Exception e) {
			System.out.println("NiMenu.render() Error");
			e.printStackTrace();
		}
	}

	public void reset() {
		// Items are centred at x 88 and stacked from startY; a disabled item takes the current y
		// without advancing it, e.g. startY 100, spacing 15, enabled/disabled/enabled land at 100,
		// 115, 115.
		int currentY = startY;
		for (int i = 0; i < itemCount; i++) {
			items[i].moveTo(88, currentY, 0);
			if (items[i].enabled) {
				currentY += itemSpacing;
			}
		}
	}

	public final void release() {
	}

	public void loadResources() {
		try {   
			// The flag is per instance while images and cursor are static, so each new Menu
			// reloads them and replaces the shared cursor.
			if (!(loaded)) {
				NiMidlet.loadImageRes(images, null, "/176/menu.gfx");
				for (int i = 0; i < pieces.length; i++) {
					// Each piece starts at its animParams x and y and first slides to x 208; later
					// passes are restarted by update.
					pieces[i].moveTo(animParams[i * 4 + 1], animParams[i * 4 + 2], 0);
					pieces[i].moveTo(208, pieces[i].y, animParams[i * 4 + 3]);
				}
				Animation anim = new Animation(1);
				anim.addSequenceRange(0, images, IMG_CURSOR, 3, 300);
				Menu.cursor = new AnimSprite(anim);
				Menu.cursor.anchor = Graphics.VCENTER | Graphics.LEFT;
				loaded = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

///////////////// Пункты меню
	public final void addItem(MenuItem item) throws Exception {
		if (item == null) {
			return;
		}
		// A seventeenth item raises an exception instead of growing the array.
		if (itemCount >= 16) {
			throw new Exception("Превышено максимальное количество элементов меню: 16");
		}
		item.owner = this;
		items[itemCount] = item;
		itemCount++;
	}

	/**
	 * Установить, какой пункт меню является сейчас выбранным
	 */
	public final void selectItem(MenuItem item) {
		for (int i = 0; i < itemCount; i++) {
			if (items[i] == item) {
				selectedIndex = i;
				// Zero duration snaps the cursor into place, while arrow navigation animates it
				// over 100.
				moveCursor(0);
				return;
			}
		}
	}

	private void selectPrevious() {
		if (itemCount == 0) {
			return;
		}
		// Steps back with wrap-around, e.g. from index 0 of 3 items to 2, repeating until it lands
		// on an enabled item.
		do {
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = itemCount - 1;
			}
		} while (!(items[selectedIndex].enabled));
		moveCursor(100);
	}

	private void selectNext() {
		if (itemCount == 0) {
			return;
		}
		do {
			selectedIndex++;
			if (selectedIndex >= itemCount) {
				selectedIndex = 0;
			}
		} while (!(items[selectedIndex].enabled));
		moveCursor(100);
	}

	public void onItemChosen(MenuItem item) {
	}

	/**
	 * Двигаем курсор меню
	 */
	public final void moveCursor(long duration) {
		if (Menu.cursor != null) {
			int textWidth = BitmapFont.textWidth(NiMidlet.FONT_BLUE, items[selectedIndex].label);
			// Labels are drawn centred on item.x, so half the width plus 5 puts the left-anchored
			// cursor just past the text end: x 88 and width 40 give 113.
			Menu.cursor.moveTo(items[selectedIndex].x + textWidth / 2 + 5, items[selectedIndex].y + 4, duration);
		}
	}
}
