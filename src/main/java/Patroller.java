/*
 * Enemy sprite that turns around whenever its pause timer reaches pauseLength. When it scrolls far
 * off either side of the screen, it jumps to another entry of the shared static waypoint tables.
 * Animated instances draw one of two three-frame groups depending on the sign of originX. The
 * others use the base sprite drawing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Patroller extends Sprite {

    /**
     * Shared by all patrollers and indexed by each instance's index. Entries hold level
     * coordinates in pixels, offset by scroll position on use.
     */
    public static int[] waypointX;
    public static int[] waypointY;
    public static short[] pauseDurations;

    public short pauseLength = 0;
    private short pauseTimer = 0;
    public short frameOffset = 0;

    private boolean animated = false;
    public static short maxWaypoint = 6;

    public Patroller(int posX1, int posY1, Image[] frames1, int originX, int originY, int width, int height, int numOfFrames, int pause, int index, boolean animate) {
        super(posX1, posY1, frames1, originX, originY, width, height, numOfFrames, index);
        pauseLength = (short) pause;
        animated = animate;
    }

    public void scroll(int dx, int dy) {
        // The timer advances once per scroll call, so pauseLength is counted in scroll steps.
        pauseTimer++;
        super.scroll(dx,dy);

        // move along layout, use pause behavior
        if(pauseTimer >= pauseLength) {
            reverse();
        }

        // snap to next waypoint on right and left extent of screen when crossed
        if((x + width)/10 < -176 && dx > 0) {
            // Steps two entries forward, and keeps the current index if that would reach
            // maxWaypoint. With maxWaypoint 6, index 4 stays at 4.
            index = (short) (index + 2 < maxWaypoint ? index + 2 : index);

            x = (GameLevel.scrollX + waypointX[index])*10;
            y = (GameLevel.baseY + waypointY[index])*10;
            pauseLength = pauseDurations[index];

            // Both branches force originX negative whatever its sign was.
            originX = -Math.abs(originX);
            pauseTimer = 0;
        }
        else if(x/10 > 352 && dx < 0) {
            // Steps two entries back, and keeps the index if that would go below zero.
            index = (short) (index - 2 >= 0 ? index - 2 : index);

            x = (GameLevel.scrollX + waypointX[index])*10;
            y = (GameLevel.baseY + waypointY[index])*10;
            pauseLength = pauseDurations[index];

            originX = -Math.abs(originX);
            pauseTimer = 0;
        }
    }

    public void draw(Graphics g) {
        if(!animated) {
            super.draw(g);
            return;
        }

        // draw in boundaries of visible level space and when instance is active
        if(x/10 > 176 || x/10 + width < 0 || !active) {
            return;
        }

        graphics = g;

        // swap frame group triplets relative to direction of movement
        if (originX > 0) {
            frameOffset = 3;
        } else {
            frameOffset = 0;
        }

        int selectedFrame = frameIndex % frameCount + frameOffset;

        g.drawImage(frames[selectedFrame], (x / 10), y / 10, Graphics.TOP | Graphics.LEFT);
        frameIndex++;
    }

    // indicates reverse of direction
    public void reverse() {
        originX = originX * -1;
        // Keeps any overshoot. With pauseLength 20 and a timer of 22, the timer becomes -2, so the
        // next turn comes after 22 more steps.
        pauseTimer = (short) (pauseLength - pauseTimer);
    }
}
