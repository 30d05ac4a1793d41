import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Swinger extends Sprite {

    public static int[] segmentHeights;
    public static int[] segmentCounts;
    public static int[] segmentX;
    public static int[] segmentY;
    public static short maxIndex;
    private int segmentCount = 1;

    public Swinger(int posX1, int posY1, Image[] frames1, int originX, int originY, int width, int height, int segments, int index) {

        super(posX1, posY1, frames1, originX, originY, width, height, 1, index);
        segmentCount = segments;
    }

    /**
     * Unlike Patroller, this never reverses. When it leaves the screen, index steps by 4 within
     * maxIndex and position, height and segment count reload from the static tables.
     */
    public void scroll(int dx, int dy){

        super.scroll(dx,dy);

        // move along layout, snap to next waypoint on right and left extent of screen when crossed
        if((x + width)/10 < 0 && dx > 0) {
            index = (short) (index + 4 < maxIndex ? index + 4 : index);

            x = (GameLevel.scrollX + segmentX[index])*10; //left
            y = (GameLevel.baseY + segmentY[index])*10; // top
            // height is scaled to tenths like x and y.
            height = segmentHeights[index]*10;
            segmentCount = segmentCounts[index];
        }
        else if(x/10 > 176 && dx < 0) {
            index = (short) (index - 4 >= 0 ? index - 4 : index);

            x = (GameLevel.scrollX + segmentX[index])*10;
            y = (GameLevel.baseY + segmentY[index])*10;
            height = segmentHeights[index]*10;
            segmentCount = segmentCounts[index];
        }
    }

    public void draw(Graphics g) {

        // draw in boundaries of visible level space and when instance is active
        if(x/10 > 176 || x/10 + width < 0 || !active) {
            return;
        }

        graphics = g;

        // repeat frame for frame count
        for (short i = 0; i < segmentCount; i++) {
            // The single image is stacked segmentCount times, 67 px apart: 3 segments draw at y, y
            // + 67 and y + 134.
            g.drawImage(frames[0], x / 10, y / 10 + 67 * i, Graphics.TOP | Graphics.LEFT);
        }

        frameIndex++;
    }
}
