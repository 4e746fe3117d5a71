/*
 * Shows each image in frameNames in turn for frameDuration, then returns to the parent screen.
 * Images load lazily in render and are dropped on each frame change and on hide, so at most one is
 * held.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen
        extends Screen {

	private String[] frameNames = {
	                                      "/240/new/sp_ms.png",
	                                      "/240/new/zastavka.png"
	                              };

	private int frameIndex;

	private Image frameImage;

	private long elapsed;

	public SplashScreen(Screen parent) {
		super(parent);
	}

	public final void onShow() {
		frameIndex = 0;
		elapsed = 0L;
	}

	public final void onHide() {
		frameImage = null;
		System.gc();
	}

	public final void update() {
		elapsed += GameCanvas.elapsedTime;
		// With frameDuration left at 0, every update advances a frame.
		if (elapsed >= frameDuration) {
			frameIndex++;
			if (frameIndex >= frameNames.length) {
				showParent();
			}
			elapsed = 0L;
			frameImage = null;
		}
		GameCanvas.clearKeys();
	}

	public final void render(Graphics g) {
		try {
			if (frameImage == null) {
				// The image is read here, the first time the current frame is drawn.
				frameImage = Image.createImage(frameNames[frameIndex]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (frameImage != null) {
			g.drawImage(frameImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	public long frameDuration;
}
