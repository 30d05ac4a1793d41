import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player stays at posX, posY on screen. Moving it shifts the level and the three background
 * layers instead.
 */
public class Player extends Actor {

    public int animOffset = 0;
    // bar graph display
    public short maxBarWidth = 0;
    private int stance = 0;
    private boolean climbDownEnabled, walkLeftEnabled;
    private boolean walkRightEnabled, climbUpEnabled, jumpLeftEnabled, jumpRightEnabled;
    private int barHeight, barX, barY;

    public Player(int x1, int y1, Image[] frames1) {

        // Active, first frame 1, size 25 by 50 (stored as 250 by 500), health 70 and 3 lives.
        super(x1, y1, true, frames1, 1, 25, 50, 70, 3);

        barX = 104;
        barY = 200;
        barHeight = 5;
        climbUpEnabled = climbDownEnabled = walkLeftEnabled = true;
        walkRightEnabled = jumpRightEnabled = jumpLeftEnabled = true;
        maxBarWidth = 62;

        initFrames();
    }

    public boolean getJumpLeftEnabled(){
        return jumpLeftEnabled;
    }
    public boolean getJumpRightEnabled(){
        return jumpRightEnabled;
    }

    public boolean getClimbDownEnabled() {
        return climbDownEnabled;
    }

    public boolean getWalkLeftEnabled() {
        return walkLeftEnabled;
    }

    public boolean getWalkRightEnabled() {
        return walkRightEnabled;
    }

    public boolean getClimbUpEnabled() {
        return climbUpEnabled;
    }

    public boolean hasAction() {
        return (walkRightEnabled || walkLeftEnabled || climbUpEnabled ||
                climbDownEnabled || jumpRightEnabled || jumpLeftEnabled);
    }

    public int getStance(){
        return this.stance;
    }

    /**
     * Always returns 0. Nothing happens while all six actions are disabled.
     */
    public int update() {
        // only while any action is enabled
        if (this.hasAction()) {
            switch (state) {
                // Each call takes one life. The call after lives reaches 0 deactivates the player.
                case 0:
                    // count down the remaining lives, then deactivate
                    if (lives <= 0) {
                        active = false;
                        break;
                    }
                    lives--;
                    break;
                case 1:
                case 7:
                    if (active) {

                            // layer3 moves with scrollX, layer2 at half and layer1 at a third.
                            // With velocityX 30, scrollX and layer3X move 3 while layer2X and
                            // layer1X move 1. Below 20, layer2 stays still.
                            GameLevel.scrollX -= velocityX / 10; // move x
                            GameRenderer.layer3X -= velocityX / 10;
                            GameRenderer.layer2X -= velocityX / 20;
                            GameRenderer.layer1X -= velocityX / 30;
                            GameLevel.baseY -= velocityY / 10; //change y
                            GameRenderer.layer3Y -= velocityY / 10;
                            GameRenderer.layer2Y -= velocityY / 20;
                            GameRenderer.layer1Y -= velocityY / 30;
                    }
                    break;
                case 4:
                case 5:
                    if(active) {
                        // For the first riseDuration (5) passes velocityY is negative, then
                        // positive up to jumpDuration (10). With velocityY 20, baseY grows by 2 for five
                        // passes and shrinks by 2 for five, ending where it began.
                        jumpTimer++;

                        // brief boost
                        if (jumpTimer <= jumpDuration) {
                            velocityY = (short) Math.abs(velocityY);

                            if (jumpTimer <= riseDuration) {
                                rising = true;
                                velocityY = (short) (0 - velocityY);
                            } else {
                                rising = false;

                            }
                            GameLevel.baseY -= velocityY / 10; //change y
                            GameRenderer.layer3Y -= velocityY / 10;
                            GameRenderer.layer2Y -= velocityY / 20;
                            GameRenderer.layer1Y -= velocityY / 30;
                            GameLevel.scrollX -= velocityX / 10; // move x
                            GameRenderer.layer3X -= velocityX / 10;
                            GameRenderer.layer2X -= velocityX / 20;
                            GameRenderer.layer1X -= velocityX / 30;
                        } else { // revert
                            // The pass after jumpDuration clears velocity and timer and returns
                            // to state 1.
                            velocityX = 0;
                            velocityY = 0;
                            jumpTimer = 0;
                            state = 1;
                        }
                    }
                    break;
            }
        }
        return 0;
    }

    public void draw(Graphics g) {
        // Indices below assume the initFrames layout: idle 1, run 3, jump 3, death 2.
        int imageIndex = 0;
        graphics = g;

        if(active) {
            // determine display untransformed or in the falling stance
            if (stance == 0) {
                switch (state) {
                    case 0:
                        if (tick != 0) {
                            imageIndex = tick % idleFrames + animOffset;
                        } else {
                            imageIndex = animOffset;
                        }
                        break;

                    case 1:
                        if (tick != 0) { // running in place
                            if (velocityX == 0) {
                                // Running in place shows animOffset + 5.
                                imageIndex = animOffset + jumpFrames + idleFrames + runFrames - 2;
                            } else { // running
                                // Moving cycles animOffset + 4 to animOffset + 6.
                                imageIndex = tick % jumpFrames + idleFrames + runFrames + animOffset;
                            }
                        } else { // standing
                            imageIndex = baseFrame + animOffset;
                        }
                        break;

                    case 4:
                    case 5:
                        if (tick != 0) {
                            // Each image is held for 4 ticks, cycling animOffset + 1 to animOffset
                            // + 3. Tick 0 shows image 2 without animOffset.
                            imageIndex = tick / 4 % runFrames + idleFrames + animOffset;
                        } else {
                            imageIndex = 2;
                        }
                        break;

                    case 7:
                        if (0 == velocityY) {
                            // Images 16 and 17 ignore animOffset.
                            imageIndex = 16;
                        } else {
                            imageIndex = 16 + tick % deathFrames;
                        }
                        break;
                }
                g.drawImage(frames[imageIndex], (posX / 10), (posY / 10), Graphics.TOP | Graphics.LEFT);
            }

            // while falling, simply change image group
            if (stance == 2) {
                // Shows the image after the idle, run and jump groups: 7 + animOffset. Stances
                // other than 0 and 2 draw no player.
                g.drawImage(frames[idleFrames + runFrames + jumpFrames + animOffset],
                        (posX / 10), (posY / 10), Graphics.TOP | Graphics.LEFT);
            }
            // tick only advances while active.
            tick++;
        }
        // player health bar
        int color = g.getColor();
        // The bar is drawn even for an inactive player. The caller's colour is restored
        // afterwards.
        g.setColor(255, 0, 0);
        g.fillRect(barX, barY, maxBarWidth, barHeight);
        g.setColor(0, 255, 0);
        // Green width is health in pixels, inset one pixel top and bottom, so a bar height of 5
        // leaves 3.
        g.fillRect(barX - 1, barY + 1, health, barHeight - 2);
        g.setColor(color);
    }

    private void initFrames() {
        idleFrames = 1;
        runFrames = 3;
        jumpFrames = 3;
        deathFrames = 2;
    }

    public void setStance(int stance1) {
        // Values other than 0 and 2 change nothing.
        switch(stance1) {
            // default frame group
            case 0:
                this.setActions(
                        true,  // walk left
                        true,  // walk right
                        false, // climb up
                        false, // climb down
                        true,  // jump right
                        true); // jump left
                stance = stance1;
                break;

            // falling frame group and disable most actions
            case 2:
                stance = stance1;
                this.setActions(
                        false,  // walk left
                        false,  // walk right
                        false, // climb up
                        true, // climb down
                        false,  // jump right
                        false); // jump left
                break;
        }
    }

    // enables or disables the player's actions
    public void setActions(boolean walkLeft, boolean walkRight, boolean climbUp,
                           boolean climbDown, boolean jumpRight, boolean jumpLeft) {
        // Arguments run walk left, walk right, climb up, climb down, jump right, jump left, which
        // is not the field order. Callers pass them by position.
        climbUpEnabled = climbUp;
        climbDownEnabled = climbDown;
        walkLeftEnabled = walkLeft;
        walkRightEnabled = walkRight;
        jumpRightEnabled = jumpRight;
        jumpLeftEnabled = jumpLeft;
    }
}
