/*
 * Holds a game character's position, size, health, lives, velocity, state and animation counters,
 * all as shorts. The constructor zeroes the jump and tick counters and passes everything else to
 * setup, which scales position and size by ten, so drawing code divides by ten to get pixels.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor {

    public short posX;
    public short posY;
    public short width;
    public short height;
    public short health;

    public short lives;
    public short velocityX;
    public short velocityY;

    public short state;
    public boolean active;
    public short baseFrame;
    public short tick;
    Graphics graphics;

    public short idleFrames = 0;
    public short runFrames = 0;
    public short jumpFrames = 0;
    public short deathFrames = 0;

    public short jumpTimer;
    public short jumpDuration = 10;
    public short riseDuration = 5;
    public boolean rising = true;

    public Image[] frames;


    public Actor(int posX1, int posY1, boolean active1, Image[] frames1, int firstFrame, int w, int h, int hp, int lives1) {

        jumpTimer = 0;
        tick = 0;

        setup(posX1, posY1, active1, frames1, firstFrame, w, h, hp, lives1);

    }

    /**
     * setup can reinitialise an existing actor. It returns state to 1 and velocity to 0, but
     * leaves jumpTimer as it was.
     */
    public void setup(int posX1, int posY1, boolean active1, Image[] frames1, int firstFrame, int w, int h, int hp, int lives1) {

        // multiply by 10 for scale
        posX = (short) (posX1 * 10);
        // The short cast wraps silently, so pixel coordinates must stay within about ±3276 before
        // scaling.
        posY = (short) (posY1 * 10);
        active = active1;

        frames = frames1;



        width = (short) (w * 10);
        height = (short) (h * 10);



        health = (short) hp;
        lives = (short) lives1;

        baseFrame = (short) firstFrame;
        state = 1;

        velocityX = 0;
        velocityY = 0;


        // tick starts at the first frame index rather than zero, so subclasses that treat tick
        // zero as standing see that case only when firstFrame is 0.
        tick = baseFrame;
    }
}
