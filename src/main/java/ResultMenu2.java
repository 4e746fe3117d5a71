/*
 * Shows the player's best score beneath the inherited Menu picture, returning to the parent screen
 * on the right soft key or pound. What render adds below the Menu drawing depends on state, which
 * reset sets to 0, the score view.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ResultMenu2 extends Menu {
	private int state;

	public ResultMenu2(Screen parent) {
		super(parent);
	}

	public final void reset() {
		state = 0;
	}

	public final void update() {
		if (GameCanvas.isKeyPressed(GameCanvas.softKeyRightCode) || GameCanvas.isKeyPressed(GameCanvas.KEY_POUND)) {
			showParent();
		}
		super.update();
		// Keys are cleared only after both this check and Menu.update have read them, so one press
		// is seen by both in the same frame.
		GameCanvas.clearKeys();
	}

	public final void render(Graphics g) {
		super.render(g);
		switch (state) {
			case 0:
				BitmapFont.drawText(NiMidlet.FONT_BLUE, "ваш рекорд:", 88, 114, 2, g);
				BitmapFont.drawText(NiMidlet.FONT_BLUE, "" + NiMidlet.Game.bestScore, 88, 129, 2, g);
				break;

			case 1:
				BitmapFont.drawWrappedText(NiMidlet.FONT_BLUE, "нажмите 0 для отправки рузультата. нажмите 5 для выхода в меню. ", 88, 
					114, 2, 174, 2, g);
				break;

			case 2:
				BitmapFont.drawWrappedText(NiMidlet.FONT_BLUE, "ожидайте ответного сообщения с инструкцией. ", 88, 114, 
				 4,
				 174, 
			  2, g);
				break;

			case 3:
				g.setColor(-1);
				Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				font.getHeight();
				break;
		}
	}
}
