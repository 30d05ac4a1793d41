/*
 * Projectile sprite that starts inactive. launch places it and stores its per-step movement in
 * originX and originY. Each scroll step moves it, and trigger switches it to the blast frame,
 * which is drawn three times before the missile deactivates.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Missile  extends Sprite {

    private final short blastPhase = 1;
    private final short idlePhase = 0;
    private short phase = 0;
    private short phaseTimer = 0;

    public Missile(Image[] frames1, int index) {
        super(0, 0, frames1, 0, 0, 7, 7, 1, index);

        active = false;
        // phaseTimer counts draws of the blast frame, and launch sets it to 3 again for each shot.
        phaseTimer = 3; // blink 3 times once contact made
    }

    // set phase to graphics blast
    public void trigger(){
        phase =  blastPhase;
    }

    public void scroll(int dx, int dy) {
        if (active) {
                // Each step adds the stored movement less the scroll offset, so with no scrolling
                // it falls 100 units, which is 10 pixels.
                y += originY - dy;
                x += originX - dx;

                if(y/10 > 168) {

                    trigger(); // blast below the screen
                }
        }
    }

    public void draw(Graphics g) {

        if(active){
            int animationFrame = 0;
            switch (phase) {

                case idlePhase:
                    animationFrame = 0;
                    break;

                case blastPhase:
                    phaseTimer--;
                    // Counts down on each draw in the blast phase. The third draw deactivates the
                    // missile and resets it to idle for the next launch.
                    if (phaseTimer <= 0){ // delayed depiction of hit
                        active = false;
                        phase = idlePhase;
                    }
                    animationFrame = 1;
                    break;
            }
            g.drawImage(frames[animationFrame],  x / 10, y / 10,  Graphics.TOP | Graphics.LEFT);
        }
    }

    // indicates firing path to start
    public void launch(int startX, int startY, int targetX){
        active = true;
        phaseTimer = 3;
        x = startX;
        y = startY + 100;
        // Spreads the horizontal distance over nine steps. Example: startX 500 and targetX 1400
        // give (1400 + 100 - 500) / 9 = 111, about 999 units in nine steps with no scrolling.
        originX = (targetX + 100 - x)/9; // 9 beats
        originY = 100;
    }
}
