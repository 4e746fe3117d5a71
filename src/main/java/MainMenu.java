/*
 * Main menu with six entries: continue, start, record, help, about and exit. Each entry forwards
 * its activation to onItemChosen, which shows another screen held by NiMidlet. For start, it first
 * resets the game's progress. onShow decides whether continue is offered, using the game's saved
 * level and save flag, and then lays out the entries and selects the first usable one.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenu
        extends MenuScreen {
  private MenuEntry continueItem;
  private MenuEntry startItem;
  private MenuEntry recordItem;
  private MenuEntry helpItem;
  private MenuEntry aboutItem;
  private MenuEntry exitItem;

  public MainMenu(Screen parent) {
    super(parent);

  }

  public final void onShow() {
    MenuEntry focusedItem = null;
    // Continue is disabled only when the saved level is at most 1 and there is no save. The flag
    // must be set before super.onShow, because layout and navigation both skip disabled entries.
    if (NiMidlet.Game.savedLevel <= 1 && !NiMidlet.Game.hasSave) {
      continueItem.enabled = false;
      focusedItem = startItem;
    } else {
      continueItem.enabled = true;
      focusedItem = continueItem;
    }
    super.onShow();
    // With continue disabled, it shares y=185 with start, which takes the focus. Otherwise
    // continue sits at 185, start at 200, and so on down to exit at 260.
    selectItem(focusedItem);
  }

  public final void render(Graphics g) {
    try {
      super.render(g);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void loadResources() {
    try {
      continueItem = new MenuItem() {
        {
          itemCount++;
          enabled = true;
          text = "продолжить";
        }

        public final void activate() {
          if (menu != null) {
            menu.onItemChosen(this);
          }
        }
      };

      startItem = new MenuItem() {
        {
          itemCount++;
          enabled = true;
          text = "старт";
        }

        public final void activate() {
          if (menu != null) {
            menu.onItemChosen(this);
          }
        }
      };

      recordItem = new MenuItem() {
        {
          itemCount++;
          enabled = true;
          text = "мой рекорд";
        }

        public final void activate() {
          if (menu != null) {
            menu.onItemChosen(this);
          }
        }
      };

      helpItem = new MenuItem() {
        {
          itemCount++;
          enabled = true;
          text = "как играть";
        }

        public final void activate() {
          if (menu != null) {
            menu.onItemChosen(this);
          }
        }
      };

      aboutItem = new MenuItem() {
        {
          itemCount++;
          enabled = true;
          text = "об авторах";
        }

        public final void activate() {
          if (menu != null) {
            menu.onItemChosen(this);
          }
        }
      };

      exitItem = new MenuItem() {
        {
          itemCount++;
          enabled = true;
          text = "выход";
        }

        public final void activate() {
          if (menu != null) {
            menu.onItemChosen(this);
          }
        }
      };

      // Rows start at y=185 and step 15 for each enabled entry.
      startY = 185;
      itemSpacing = 15;
      addItem(continueItem);
      addItem(startItem);
      addItem(recordItem);
      addItem(helpItem);
      addItem(aboutItem);
      addItem(exitItem);
      super.loadResources();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void onItemChosen(MenuEntry item) {
    if (item == continueItem) {
      // Without a save, continue goes through the loading screen; with one, it goes back to the
      // parent screen.
      if (!NiMidlet.Game.hasSave) {
        NiMidlet.MenuLoading.show();
        return;
      }
      showParent();
      return;
    } else if (item == recordItem) {
      // The high score screen is given no left soft key and a menu right soft key before it is
      // shown.
      NiMidlet.MenuHighScore.setSoftKeys(STATE_NONE, STATE_MENU);
      NiMidlet.MenuHighScore.show();
      return;
    } else if (item == aboutItem) {
      NiMidlet.MenuAbout.show();
      return;
    } else if (item == helpItem) {
      NiMidlet.MenuHelp.show();
      return;
    } else if (item == exitItem) {
      NiMidlet.MenuExit.show();
      return;
    } else if (item == startItem) {
      // A new game resets the level, the score and the completed flag before loading, so the
      // loading screen shows level 1 and the game starts there.
      NiMidlet.Game.savedLevel = 0;
      NiMidlet.Game.score = 0;
      NiMidlet.Game.level = 0;
      NiMidlet.Game.completed = false;
      NiMidlet.MenuLoading.show();
    }
  }
}
