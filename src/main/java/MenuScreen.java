/*
 * Base for the game's menus. It keeps up to 16 entries, moves a selection through them with the
 * direction keys, activates the selected entry on fire, star, pound or either soft key, and draws
 * a shared frame. The graphics, four scrolling decor sprites and the animated cursor are static,
 * so all menu screens share them. The constructor calls loadResources, which subclasses override
 * to add their entries before calling super.loadResources. onShow then positions the entries, so
 * selectItem can place the cursor beside one.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends Screen {

    private MenuEntry[] items = new MenuEntry[16];
    private int size = 0;
    private int selectedIndex = 0;

    public int startY;
    public int itemSpacing;

    public static int itemCount = 0;

    public static AnimSprite cursorAnimator;

    private static int constCounter = 0;
    /**
     * Image slots are numbered in declaration order from 0, so imgLogo is 0 and imgCursor is 9.
     */
    public static final int imgLogo = constCounter++;
    public static final int imgBackground = constCounter++;
    public static final int imgPanel = constCounter++;
    public static final int imgFooterLogo = constCounter++;
    public static final int imgFooterLeft = constCounter++;
    public static final int imgFooterRight = constCounter++;
    public static final int imgFooterTile = constCounter++;
    public static final int imgMarker = constCounter++;
    public static final int imgSelector = constCounter++;
    public static final int imgCursor = constCounter++;
    // two more cursor frames follow imgCursor
    private static final int imageCount = constCounter += 2;
    public static Image[] images = new Image[imageCount];

    private boolean resourcesLoaded = false;

    public MenuScreen(Screen parent) {
        super(parent);
        leftSoftKey = STATE_NONE;
        rightSoftKey = STATE_NONE;
        // This runs before subclass constructors finish, so subclass fields set in loadResources
        // must have no initializers.
        loadResources();
    }

    public void update() {
        // Only one action is taken per frame: down or right wins over up or left, which wins over
        // activation.
        if (GameCanvas.isKeyPressed(GameCanvas.DOWN) || GameCanvas.isKeyPressed(GameCanvas.RIGHT)) {
            selectNext();
        } else if (GameCanvas.isKeyPressed(GameCanvas.UP) || GameCanvas.isKeyPressed(GameCanvas.LEFT)) {
            selectPrevious();
        } else if (GameCanvas.isKeyPressed(GameCanvas.FIRE) || GameCanvas.isKeyPressed(GameCanvas.KEY_STAR) || GameCanvas.isKeyPressed(GameCanvas.KEY_POUND) || GameCanvas.isKeyPressed(GameCanvas.softKeyLeftCode) || GameCanvas.isKeyPressed(GameCanvas.softKeyRightCode)) {
            if (size > 0) {
                items[selectedIndex].activate();
            }
        }

        for (int i = 0; i < decorSprites.length; i++) {
            decorSprites[i].update();
            // When a decor sprite finishes its move, it restarts one image width left of x=0 and
            // travels to x=240 over its decorLayout duration.
            if (!decorSprites[i].moving) {
                decorSprites[i].moveTo(-images[decorLayout[i * 4]].getWidth(), decorSprites[i].y, 0);
                decorSprites[i].moveTo(240, decorSprites[i].y, decorLayout[i * 4 + 3]);
            }
        }

        if (cursorAnimator != null) {
            cursorAnimator.update();
        }
    }

    public void render(Graphics g) {
        try {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);

            g.drawImage(images[imgLogo], 120, 0, Graphics.TOP | Graphics.HCENTER);

            int tmpClipX, tmpClipY, tmpClipW, tmpClipH;

            tmpClipX = g.getClipX();
            tmpClipY = g.getClipY();
            tmpClipW = g.getClipWidth();
            tmpClipH = g.getClipHeight();
            // The clip is cut to the logo's height so decor sprites draw only over the logo band,
            // and the saved clip is restored right after.
            g.setClip(tmpClipX, tmpClipY, tmpClipW, images[imgLogo].getHeight());
            for (int i = 0; i < decorSprites.length; i++) {
                g.drawImage(images[decorLayout[i * 4]],
                            decorSprites[i].x,
                            decorSprites[i].y,
                            Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(tmpClipX, tmpClipY, tmpClipW, tmpClipH);

            g.drawImage(images[imgFooterLogo], 120, images[imgLogo].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(images[imgMarker], 120, images[imgLogo].getHeight(), Graphics.BOTTOM | Graphics.HCENTER);

            for (int i = 0; i < size; i++) {
                MenuEntry item = this.items[i];
                // Disabled entries get neither a selector nor text, though they keep a position.
                if (item.enabled) {
                    g.drawImage(images[imgSelector], item.x, item.y - 2, Graphics.TOP | Graphics.HCENTER);
                    BitmapFont.drawText(NiMidlet.FONT_BLUE, item.text, item.x, item.y, 2, g);
                }
            }

            if (size > 0 && cursorAnimator != null) {
                cursorAnimator.draw(g);
            }

            // The footer is a left cap at x=0, then tiles repeated until the right cap's left
            // edge, then the right cap flush to x=240. For example, with caps 20 wide and tiles 10
            // wide, tiles start at 20, 30 and so on up to 210.
            int tileWidth = images[imgFooterLeft].getWidth();

            g.drawImage(images[imgFooterLeft],
                        0,
                        320,
                        Graphics.BOTTOM | Graphics.LEFT);

            for (int i = tileWidth; i < (240 - images[imgFooterRight].getWidth());) {
                g.drawImage(images[imgFooterTile],
                            i,
                            320,
                            Graphics.BOTTOM | Graphics.LEFT);
                i += images[imgFooterTile].getWidth();
            }

            g.drawImage(images[imgFooterRight],
                        240,
                        320,
                        Graphics.BOTTOM | Graphics.RIGHT);

            drawSoftKeys(g);
        } catch (Exception ex) {
            System.out.println("NiMenu.render() Error");
            ex.printStackTrace();
        }
    }

    public void onShow() {
        // Each entry is centred at x=120 from startY down. Only enabled entries advance y, so a
        // disabled entry shares its y with the next one.
        int tmpY = startY;
        for (int i = 0; i < size; i++) {
            this.items[i].moveTo(120, tmpY, 0);
            if (this.items[i].enabled) {
                tmpY += itemSpacing;
            }
        }
    }

    public final void onHide() {
    }

    public void loadResources() {
        try {
            if (!resourcesLoaded) {
                NiMidlet.loadImageRes(images, null, "/240/menu.gfx");

                for (int i = 0; i < decorSprites.length; i++) {
                    // Each sprite reads four decorLayout values: image index, start x, y and move
                    // duration. It is placed at the start position and then sent toward x=320.
                    decorSprites[i].moveTo(decorLayout[i * 4 + 1], decorLayout[i * 4 + 2], 0);
                    decorSprites[i].moveTo(320, decorSprites[i].y, decorLayout[i * 4 + 3]);
                }

                Animation animation = new Animation(1);
                animation.addSequenceRange(0, images, imgCursor, 3, 300L);
                cursorAnimator = new AnimSprite(animation);
                cursorAnimator.anchor = Graphics.VCENTER | Graphics.LEFT;

                resourcesLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addItem(MenuEntry menuItem) throws Exception {
        if (menuItem == null) {
            return;
        }
        if (this.size >= 16) {
            throw new Exception("Превышено максимальное количество элементов меню: 16");
        } else {
            menuItem.menu = this;
            this.items[this.size] = menuItem;
            this.size++;
        }
    }

    public final void selectItem(MenuEntry menuItem) {
        // An entry not in this menu leaves the selection unchanged, while a match moves the cursor
        // with zero duration.
        for (int i = 0; i < this.size; i++) {
            if (this.items[i] == menuItem) {
                this.selectedIndex = i;
                moveCursor(0);
                return;
            }
        }
    }

    private void selectPrevious() {
        if (this.size == 0) {
            return;
        } else {
            // Steps backward, wrapping from 0 to the last entry, until an enabled entry is
            // reached. The loop ends only if at least one entry is enabled.
            do {
                if (--this.selectedIndex < 0) {
                    this.selectedIndex = this.size - 1;
                }
            } while (!this.items[this.selectedIndex].enabled);
            moveCursor(100L);
        }
    }

    /*
     * selectNext selects next non-disabled item
     */
    private void selectNext() {
        if (this.size == 0) {
            return;
        } else {
            // Wraps from the last entry back to 0, with the same need for an enabled entry.
            do {
                if (++this.selectedIndex >= this.size) {
                    this.selectedIndex = 0;
                }
            } while (!this.items[this.selectedIndex].enabled);
            moveCursor(100L);
        }
    }

    public void onItemChosen(MenuEntry menuItem) {
    }

    public final void moveCursor(long duration) {
        if (cursorAnimator != null) {
            // The entry's x is its centre, so half the text width reaches the text's right end and
            // 5 more leaves a gap. Text 60 wide centred at 120 puts the cursor at x=155.
            int width = BitmapFont.textWidth(NiMidlet.FONT_BLUE, this.items[selectedIndex].text);
            cursorAnimator.moveTo(this.items[selectedIndex].x + width / 2 + 5,
                                  this.items[selectedIndex].y + 4, duration);
        }
    }

    /**
     * This is declared after the image indices because static fields initialize in text order, and
     * those indices are assigned at run time rather than being constants.
     */
    private static final int[] decorLayout = {imgPanel, 70, -20, 12000,
                                              imgBackground, 50, 10, 3000,
                                              imgPanel, 100, 15, 7000,
                                              imgBackground, 0, 40, 4000
    };

    private static MenuItem[] decorSprites = {
            new MenuItem(),
            new MenuItem(),
            new MenuItem(),
            new MenuItem()
    };
}
