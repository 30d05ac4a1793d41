/*
 * Keeps a small pool of floating sprites moving with the level, with positions held in tenths of a
 * pixel. When scrolling pushes one off a screen edge, its frame and visibility go into static
 * arrays shared by slot, and it takes over another slot's stored position and state. All four
 * static arrays must be allocated before scroll or restoreState runs.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FloatingSprite extends Sprite {

	public short imageIndex = -1;
	public static int[] xOffsets;
	public static int[] yOffsets;
	public static int maxCount = 6;
	public static boolean[] savedVisible;
	public static int[] savedFrames;

	public FloatingSprite(int xPos, int yPos, Image[] frames, int xSpeed,
			int ySpeed, int width, int height, int cycleLength,
			short imgIndex, int gameIndex) {
		super(xPos, yPos, frames, xSpeed, ySpeed, width, height, cycleLength,
				gameIndex);
		this.imageIndex = imgIndex;
	}

	public void scroll(int scrollX, int scrollY) {
		super.scroll(scrollX, scrollY);

		// When the sprite leaves the screen, save its state and reuse it for the slot 5 ahead or behind
		if ((this.x+width) / 10 < 0 && scrollX > 0) {

			// With maxCount 6 this passes for index 0, which moves to slot 5; index 1 fails
			// because 6 is not below 6.
			if (this.index + 5 < FloatingSprite.maxCount) {
				FloatingSprite.savedFrames[this.index] = this.imageIndex;
				FloatingSprite.savedVisible[this.index] = this.active;

				this.index += 5;
				restoreState();
			}

		} else if (this.x / 10 > 176 && scrollX < 0) {

			if (this.index - 5 >= 0) {
				FloatingSprite.savedFrames[this.index] = this.imageIndex;
				FloatingSprite.savedVisible[this.index] = this.active;

				this.index -= 5;
				restoreState();
			}
		}
	}

	public void draw(Graphics g) {

		// Drawn only while active and at least partly inside the 176-pixel-wide screen, so
		// frameIndex counts only frames actually drawn.
		if (this.x / 10 <= 176 && this.x / 10 + width >= 0 && this.active) {
			g.drawImage(frames[imageIndex], this.x / 10, this.y / 10, Graphics.TOP | Graphics.LEFT);
			this.frameIndex++;
		}
	}

	public void restoreState() {

		// Slot offsets are in pixels relative to the level scroll; multiplying by 10 returns to
		// the tenth-pixel units of x and y.
		this.x = (FloatingSprite.xOffsets[this.index] + GameLevel.scrollX) * 10;
		this.y = (FloatingSprite.yOffsets[this.index] + GameLevel.baseY) * 10;
		this.imageIndex = (short) FloatingSprite.savedFrames[this.index];
		this.active = FloatingSprite.savedVisible[this.index];
	}
}
