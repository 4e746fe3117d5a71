/*
 * Shows the player's best score over the shared menu frame, with no entries of its own. It returns
 * to the parent screen on the right soft key or pound. render picks its text by screenState, which
 * onShow resets to 0, the state that shows the best score.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ResultMenu extends MenuScreen {

    private int screenState;

    public ResultMenu(Screen parent) {
        super(parent);
    }

    public final void onShow() {
        // This does not call super.onShow, since with no entries there is nothing to lay out.
        this.screenState = 0;
    }

    public final void update() {
        if (GameCanvas.isKeyPressed(GameCanvas.softKeyRightCode) || GameCanvas.isKeyPressed(GameCanvas.KEY_POUND)) {
            showParent();
        }
        super.update();
        // Pressed keys are cleared only after both the check above and the base update have read
        // them.
        GameCanvas.clearKeys();
    }

    public final void render(Graphics g) {
        super.render(g);
        switch (this.screenState) {
            case 0:
                BitmapFont.drawText(NiMidlet.FONT_BLUE,
                                      "ваш рекорд:", 120, 190,
                                      2, g);

                BitmapFont.drawText(NiMidlet.FONT_BLUE, "" + NiMidlet.Game.bestScore, 120, 220,
                                      2, g);

                break;

            case 1:
                // States 1 and 2 wrap their instruction text to 238 pixels, centred at x=120.
                BitmapFont.drawWrappedText(NiMidlet.FONT_BLUE,
                                       "нажмите 0 для отправки результата. нажмите 5 для выхода в меню. ",
                                       120, 190, 2, 238, 2, g);
                break;

            case 2:
                BitmapFont.drawWrappedText(NiMidlet.FONT_BLUE,
                                       "ожидайте ответного сообщения с инструкцией. ",
                                       120, 190, 4, 238, 2, g);
                break;

            case 3:

                g.setColor(0xffffff);
                Font font = Font.getFont(Font.FACE_PROPORTIONAL,
                                         Font.STYLE_PLAIN,
                                         Font.SIZE_SMALL);
                int lineHeight = font.getHeight();

                break;
        }
    }
}
