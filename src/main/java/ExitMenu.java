/*
 * Asks the player to confirm quitting, drawing a two-line question below the shared menu frame and
 * offering a yes entry and a no entry. Both entries are built in loadResources, which the
 * MenuScreen constructor calls, and each forwards its activation to onItemChosen through its menu
 * back-reference. Yes saves the game and exits; no returns to the parent screen.
 */
import javax.microedition.lcdui.Graphics;

public final class ExitMenu
        extends MenuScreen {
  /**
   * Set by loadResources during the superclass constructor; these fields have no initializers, so
   * those values are not reset afterwards.
   */
  private MenuEntry yesItem;
  private MenuEntry noItem;

  public ExitMenu(Screen parent) {
    super(parent);

  }

  public final void render(Graphics g) {
    try {
      super.render(g);
      BitmapFont.drawText(NiMidlet.FONT_BLUE,
                            "действительно",
                            120, 200,
                            2,
                            g);

      BitmapFont.drawText(NiMidlet.FONT_BLUE,
                            "выйти?",
                            120, 212,
                            2,
                            g);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void onShow() {
    super.onShow();
    // super.onShow has already laid the entries out, so the cursor lands at once beside the yes
    // entry.
    selectItem(yesItem);
  }

  public final void loadResources() {
    try {
      yesItem = new MenuItem() {
        {
          itemCount++;
          enabled = true;
          text = "да";
        }

        public final void activate() {
          if (menu != null) {
            menu.onItemChosen(this);
          }
        }
      };

      noItem = new MenuItem() {
        {
          itemCount++;
          enabled = true;
          text = "нет";
        }

        public final void activate() {
          if (menu != null) {
            menu.onItemChosen(this);
          }
        }
      };

      // With both entries enabled, yes sits at y=235 and no at y=250.
      startY = 235;
      itemSpacing = 15;
      addItem(yesItem);
      addItem(noItem);
      super.loadResources();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void onItemChosen(MenuEntry item) {
    if (item == yesItem) {
      NiMidlet.Game.saveGame();
      NiMidlet.Instance.exit();
      return;
    }
    if (item == noItem) {
      showParent();
    }
  }
}
