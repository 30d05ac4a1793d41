/*
 * Runs one level of a four-level side-scrolling game. initLevel builds the player, reads the level
 * layout into sprite arrays and starts the clock. tick and updateState then run each frame: tick
 * moves every world object by the player's velocity, and updateState checks collisions that change
 * health, velocity and allowed actions. paint draws the scene and the score, timer and message
 * overlay. Progress flags live in instance fields, while scrollX, baseY and timeLeft are static
 * and shared. restart, retry and reinit zero scrollX, release the objects and call initLevel
 * again.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameLevel {
    /**
     * Rock sprites that stop horizontal movement. createWalls builds them for levels one, two and
     * four; level three neither builds nor checks them.
     */
    private Sprite[] walls=null;
    /**
     * Five floating collectibles built from the first five pickup entries of the level file, in
     * levels one to three.
     */
    private FloatingSprite[] pickups=null;
    /**
     * Four Barrier sprites. checkTiles uses them only while the player is in state 1, to decide
     * whether a fall is caught.
     */
    private Barrier[] tiles=null;
    /**
     * Four Swinger sprites. checkPlatforms puts a touching player into state 7, and keys 2 and 8
     * only move vertically in that state.
     */
    private Swinger[] platforms=null;
    /**
     * Patrollers: two read from the file in level one, or one built in code in level four, where
     * it is also the point bombs are launched from.
     */
    private Patroller[] hazards=null;
    /**
     * Five Hazard sprites, used only in levels two and three.
     */
    private Hazard[] traps=null;
    /**
     * Level four's pool of five Missiles. spawnBomb reuses the first inactive one instead of
     * allocating.
     */
    private Missile[] bombs=null;
    /**
     * Replaced by createPlayer on every initLevel, so outside references go stale after a reset.
     */
    public Player player;
    private ImageBank game;
    /**
     * Per-frame collision pass for the current level. Platforms are checked before tiles, and a
     * platform hit skips the tile check. tileHit then stays false, but checkPlatforms has already
     * set state 7, so the player does not fall. After the level branch, any health at or below
     * zero sets player state 0, which makes handleKey ignore every key.
     */
    public void updateState() {
        boolean platformHit = false;
        boolean tileHit = false;
        // state is 0 until initLevel sets it, and 0 matches no case, so only the health check
        // runs.
        switch (state) {
            case LEVEL_ONE:
                // Each frame starts from this action-flag set; the platform and wall checks below
                // may replace it.
                player.setActions(true, true, false, true, true, true);
                platformHit = checkPlatforms();
                if (!platformHit) {
                    tileHit = checkTiles();
                }
                collectPickups();
                // Only level one has patrolling hazards that hurt the player on contact.
                checkHazardHits();
                checkWalls();
                // The player falls in state 1 with no tile underfoot, and in levels one and two
                // only while layer1Y exceeds scrollStart. Otherwise a stance 2 left by an earlier
                // fall is cleared and vertical speed is zeroed.
                if (player.state == 1 && !tileHit && GameRenderer.layer1Y > GameRenderer.scrollStart) {
                    fall();
                } else if (player.getStance() == 2) {
                    player.setStance(0);
                    player.velocityY = 0;
                }
                break;
            case LEVEL_TWO:
                player.setActions(true, true, false, true, true, true);
                // Traps are checked before platforms, so a trap's bounce and velocity flip happen
                // before any climbing contact is resolved.
                checkTraps();
                platformHit = checkPlatforms();
                if (!platformHit) {
                    tileHit = checkTiles();
                }
                collectPickups();
                checkWalls();
                if (player.state == 1 && !tileHit && GameRenderer.layer1Y > GameRenderer.scrollStart) {
                    fall();
                } else if (player.getStance() == 2) {
                    player.setStance(0);
                    player.velocityY = 0;
                }
                break;
            case LEVEL_THREE:
                player.setActions(true, true, false, true, true, true);
                checkTraps();
                platformHit = checkPlatforms();
                if (!platformHit) {
                    tileHit = checkTiles();
                }
                collectPickups();
                // Unlike levels one and two, level three lets the player fall without the layer1Y
                // condition, and it checks no walls.
                if (player.state == 1 && !tileHit) {
                    fall();
                } else if (player.getStance() == 2) {
                    player.setStance(0);
                    player.velocityY = 0;
                }
                checkPlatforms();
                break;
            case LEVEL_FOUR:
                // Level four passes false for the fourth action flag and has no falling, tiles or
                // platforms; only walls and bombs act on the player.
                player.setActions(true, true, false, false, true, true);
                checkWalls();
                checkBombs(bombs);
                break;
        }
        // Health can go below zero when several decrements land in one frame; any value at or
        // below zero is treated the same way.
        if (player.health <= 0) {
            player.state = 0;
        }
    }
    /**
     * Called at the start of every tick. It only ever sets levelComplete; clearing it is left to
     * resetState.
     */
    private void checkLevelEnd() {
        switch (state) {
            case LEVEL_ONE:
                if (duckCount >= 15) {
                    levelComplete = true;
                }
                break;
            case LEVEL_TWO:
                if (potionCount >= 7) {
                    levelComplete = true;
                }
                break;
            case LEVEL_THREE:
                // scrollX is static and changed outside this method, so level three ends by
                // distance travelled rather than by items collected.
                if (scrollX < -2450) {
                    levelComplete = true;
                }
                break;
            case LEVEL_FOUR:
                // timeLeft holds minutes then seconds. Level four ends when the clock reaches
                // 0:01, for example after {0, 2} counts down to {0, 1}.
                if (timeLeft[0] <= 0 && timeLeft[1] == 1) {
                    levelComplete = true;
                }
                break;
        }
    }
    /**
     * Jumping (state 4 or 5) makes the player immune. Each touching hazard costs 3 health,
     * reverses its patrol and negates the player's horizontal velocity. Two hazards touching in
     * one frame cost 6 and flip the velocity twice, leaving it unchanged.
     */
    private boolean checkHazardHits() {
        boolean hit = false;
        for (short i = 0; i < hazards.length; i++) {
            if ((player.state != 5) && (player.state != 4)
                    && hazards[i].collidesWith(player)) {
                player.health -= 3;
                hazards[i].reverse();
                player.velocityX *= -1;
                hit = true;
            }
        }
        return hit;
    }
    /**
     * Returns true only when a touched pickup has a known imageIndex from 0 to 4. Score and sound
     * still apply for any index.
     */
    private boolean collectPickups() {
        boolean collected = false;
        for (short i = 0; i < pickups.length; i++) {
            if (pickups[i].collidesWith(player)) {
                pickups[i].active = false;
                SaveData.addScore(100);
                GameScreen.instance.soundPlayer.playTimeOut();
                // imageIndex picks the effect: 0 big jump, 1 water, 2 duck (15 end level one), 3
                // potion (7 end level two), 4 refills health to maxBarWidth. Every index adds 100
                // score.
                switch (pickups[i].imageIndex) {
                    case 0:
                        canBigJump = true;
                        collected = true;
                        // Each hint shows once per level; resetState sets both hint flags back to
                        // true.
                        if (showJumpHint) {
                            showJumpHint = false;
                            showMessage(new String[]
                                    {"  Press 5 to and then ", " 1 or 3 for a big jump   "});
                        }
                        break;
                    case 1:
                        hasWater = true;
                        collected = true;
                        if (showWaterHint) {
                            showWaterHint = false;
                            showMessage(new String[]
                                    {"      Use the water", " to extinguish the fire"});
                        }
                        break;
                    case 2:
                        duckCount++;
                        collected = true;
                        break;
                    case 3:
                        potionCount++;
                        collected = true;
                        break;
                    case 4:
                        player.health = player.maxBarWidth;
                        collected = true;
                        break;
                }
            }
        }
        return collected;
    }
    /**
     * Jumping players (state 4 or 5) ignore platforms. Returns true when at least one platform
     * caught the player this frame.
     */
    private boolean checkPlatforms() {
        boolean hit = false;
        for (short i = 0; i < platforms.length; i++) {
            Sprite plat = platforms[i];
            if ((player.state != 4) && (player.state != 5)
                    && plat.collidesWith(player)) {
                // Platforms are checked only in stance 0; a falling player (stance 2) passes
                // through them.
                if (player.getStance() == 0) {
                    // The platform's x must be 0 to 60 ahead of posX. For example, plat.x 100 with
                    // posX 70 gives 30 and attaches the player, while posX 110 gives -10 and sets
                    // state 1.
                    if (plat.x - player.posX <= 60
                            && plat.x - player.posX >= 0) {
                        player.setActions(true, true, true, true, false, false);
                        // Both vertical tests can pass for one platform. The second setActions
                        // call then wins, and velocityY is zeroed either way.
                        if (plat.y >= player.posY - 90) {
                            player.setActions(true, true, false, true, false, false);
                            player.velocityY = 0;
                        }
                        if (plat.y + plat.height <= player.posY + 90) {
                            player.setActions(true, true, true, false, false, false);
                            player.velocityY = 0;
                        }
                        // State 7 is the climbing state that handleKey checks for keys 2 and 8.
                        player.state = 7;
                        hit = true;
                    } else {
                        // State 1 makes updateState call fall unless a tile catches the
                        // player.
                        player.state = 1;
                    }
                }
            }
        }
        return hit;
    }
    private boolean checkTiles() {
        boolean hit = false;
        // Tiles matter only in state 1. A touched tile whose getHit() is true makes the result
        // false at once, so the player falls even if another touched tile would catch.
        if (player.state == 1) {
            for (int i = 0; i < tiles.length; i++) {
                if (tiles[i].collidesWith(player)) {
                    if (tiles[i].getHit()) {
                        return false;
                    }
                    hit = true;
                }
            }
            return hit;
        }
        return false;
    }
    /**
     * Returns true if any trap was touched, including a type 4 that was put out.
     */
    private boolean checkTraps() {
        boolean hit = false;
        for (short i = 0; i < traps.length; i++) {
            if (traps[i].collidesWith(player)) {
                // Type 1 does no damage. In stance 0 it turns the player's allowed actions against
                // the facing direction and negates velocityX to push them back.
                if (traps[i].type == 1) {
                    if (player.getStance() == 0) {
                        // animOffset is set to 8 by the left jump and left walk keys and to 0 by
                        // the right ones, so 8 means the player last moved left.
                        if (player.animOffset == 8) {
                            player.setActions(false, true, false, false, true, false);
                        } else {
                            player.setActions(true, false, false, false, false, true);
                        }
                        player.velocityX *= -1;
                    }
                }
                // Water puts out a type 4 trap and is used up. Without water a type 4 costs 1 here
                // and 2 more below, 3 in total; with water it still costs the 2 below.
                if (traps[i].type == 4 && hasWater) {
                    traps[i].active = false;
                    hasWater = false;
                } else if (traps[i].type != 1) {
                    player.health--;
                    // Types 3 and 5 hurt without a bounce, and no trap bounces a player in
                    // mid-jump.
                    if ((traps[i].type != 3 && traps[i].type != 5)
                            && player.state != 4 && player.state != 5) {
                        player.velocityX *= -1;
                    }
                }
                if (traps[i].type == 4) {
                    player.health -= 2;
                }
                hit = true;
            }
        }
        return hit;
    }
    /**
     * A wall stops horizontal motion and shows the blocked message, which showMessage ignores
     * while another message is up. In stance 0 it pushes the player 60 away from the facing
     * direction and sets wasBlocked.
     */
    private boolean checkWalls() {
        boolean blocked = false;
        for (short i = 0; i < walls.length; i++) {
            if (walls[i].collidesWith(player)) {
                player.velocityX = 0;
                showMessage(new String[]
                        {"      you can`t go ", "        from here"});
                if (player.getStance() == 0) {
                    blocked = true;
                    if (player.animOffset == 8) {
                        player.setActions(false, true, false, false, true, false);
                        if (player.velocityX == -120 || player.velocityX == 0) {
                            player.velocityX = 60;
                            wasBlocked = true;
                        } else {
                            player.velocityX = 0;
                        }
                    } else {
                        player.setActions(true, false, false, false, false, true);
                        if (player.velocityX == 120 || player.velocityX == 0) {
                            player.velocityX = -60;
                            wasBlocked = true;
                        } else {
                            player.velocityX = 0;
                        }
                    }
                }
            }
        }
        // The frame after contact ends, the push-back velocity is zeroed. A blocked player is
        // therefore nudged only while touching the wall.
        if (!blocked && wasBlocked) {
            player.velocityX = 0;
            wasBlocked = false;
        }
        return blocked;
    }
    /**
     * The bombs parameter shadows the field of the same name. penalized is re-armed by each
     * spawnBomb, so bomb contact costs at most 20 health per spawn, even if two bombs touch in the
     * same frame. Every touched bomb is triggered.
     */
    private boolean checkBombs(Missile[] bombs) {
        boolean hit = false;
        for (short i = 0; i < bombs.length; i++) {
            if (bombs[i].collidesWith(player)) {
                if (penalized) {
                    player.health -= 20;
                    penalized = false;
                }
                bombs[i].trigger();
            }
        }
        return hit;
    }
    /**
     * levelNum must be 1 to 4, matching the LEVEL_ constants. Level four reads no file and builds
     * its objects in code.
     */
    private void loadLevel(int levelNum) {
        byte[] buffer = null;
        InputStream inputStream = null;
        DataInputStream dataInput = null;
        // Level four leaves dataInput null, and its branch below never reads from it.
        if (levelNum != 4) {
            try {
                // first pass only counts the bytes so the buffer can be sized
                inputStream = NokiaShrek2.instance.getClass().getResourceAsStream(
                        "mapLevel_" + levelNum + ".cf");
                int length = 0;
                while (inputStream.read() != -1) {
                    length++;
                }
                buffer = new byte[length];
                inputStream.close();
                inputStream = null;
                Runtime.getRuntime().gc();
                inputStream = NokiaShrek2.instance.getClass().getResourceAsStream("mapLevel_" + levelNum + ".cf");
                // readFully fills exactly the length counted in the first pass.
                new DataInputStream(inputStream).readFully(buffer);
                inputStream.close();
                // All section readers then read from this in-memory copy, in the order shown
                // below.
                ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
                dataInput = new DataInputStream(byteStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The file order is fixed: platforms, tiles, pickups, then hazards for level one or
        // traps for levels two and three. Each section is an int count, followed by one column
        // of count ints per field.
        switch (levelNum) {
            case LEVEL_ONE:
                readPlatforms(dataInput, LEVEL_ONE);
                readTiles(dataInput, LEVEL_ONE);
                readPickups(dataInput, LEVEL_ONE);
                readHazards(dataInput, LEVEL_ONE);
                createWalls(LEVEL_ONE);
                break;
            case LEVEL_TWO:
                readPlatforms(dataInput, LEVEL_TWO);
                readTiles(dataInput, LEVEL_TWO);
                readPickups(dataInput, LEVEL_TWO);
                readTraps(dataInput, LEVEL_TWO);
                createWalls(LEVEL_TWO);
                break;
            case LEVEL_THREE:
                readPlatforms(dataInput, LEVEL_THREE);
                readTiles(dataInput, LEVEL_THREE);
                readPickups(dataInput, LEVEL_THREE);
                readTraps(dataInput, LEVEL_THREE);
                break;
            case LEVEL_FOUR:
                readHazards(dataInput, LEVEL_FOUR);
                createWalls(LEVEL_FOUR);
                // Five bombs are created up front and reused for the whole level; each gets its
                // pool index.
                bombs = new Missile[5];
                for (short i = 0; i < bombs.length; i++) {
                    bombs[i] = new Missile(game.fireDustImages, i);
                }
                break;
        }
    }
    /**
     * Wall positions are offsets from the current scrollX and baseY. This is why restart zeroes
     * scrollX before the level is rebuilt.
     */
    private void createWalls(int level) {
        switch (level) {
            case LEVEL_ONE:
                walls = new Sprite[4];
                walls[0] = new Sprite(scrollX - 320, baseY + 3, game.rockImages, 0, 0, 30, 47, 1, 0);
                walls[1] = new Sprite(scrollX + 360, baseY + 3, game.rockImages, 0, 0, 30, 47, 1, 0);
                walls[2] = new Sprite(scrollX + 698, baseY + 3, game.rockImages, 0, 0, 30, 47, 1, 0);
                walls[3] = new Sprite(scrollX + 2598, baseY + 3, game.rockImages, 0, 0, 30, 47, 1, 0);
                break;
            case LEVEL_TWO:
                walls = new Sprite[2];
                walls[0] = new Sprite(scrollX, baseY + 3, game.rockImages, 0, 0, 30, 47, 1, 0);
                // Level two's second wall is offset vertically by 3318 rather than horizontally.
                walls[1] = new Sprite(scrollX, baseY + 3318, game.rockImages, 0, 0, 30, 47, 1, 0);
                break;
            case LEVEL_THREE:
                walls = new Sprite[1];
                walls[0] = new Sprite(scrollX + 660, baseY + 3, game.rockImages, 0, 0, 30, 47, 1, 0);
                break;
            case LEVEL_FOUR:
                walls = new Sprite[2];
                walls[0] = new Sprite(scrollX, baseY + 3, game.rockImages, 0, 0, 30, 47, 1, 0);
                walls[1] = new Sprite(scrollX + 280, baseY + 3, game.rockImages, 0, 0, 30, 47, 1, 1);
                break;
        }
    }
    /**
     * All count entries stay in FloatingSprite's static arrays, with maxCount recording how many
     * there are. Only five sprites are built, from entries 0 to 4, each given its index. A section
     * with fewer than five entries throws inside the loop; the exception is caught and pickups is
     * left partly filled.
     */
    private void readPickups(DataInputStream input, int level) {
        try {
            int count = input.readInt();
            FloatingSprite.xOffsets = new int[count];
            FloatingSprite.yOffsets = new int[count];
            FloatingSprite.savedFrames = new int[count];
            FloatingSprite.savedVisible = new boolean[count];
            for (short i = 0; i < count; i++) {
                FloatingSprite.xOffsets[i] = input.readInt();
            }
            for (short i = 0; i < count; i++) {
                FloatingSprite.yOffsets[i] = input.readInt();
            }
            for (short i = 0; i < count; i++) {
                FloatingSprite.savedFrames[i] = input.readInt();
                // Every entry starts visible when the level loads.
                FloatingSprite.savedVisible[i] = true;
            }
            FloatingSprite.maxCount = count;
            pickups = new FloatingSprite[5];
            for (short i = 0; i < pickups.length; i++) {
                pickups[i] = new FloatingSprite(scrollX + FloatingSprite.xOffsets[i], baseY + FloatingSprite.yOffsets[i],
                        game.hudItems, 0, 0, 15, 13, 1, (short) FloatingSprite.savedFrames[i], i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Outside level four, each hazard section is three columns: waypoint x, waypoint y and pause
     * duration. The two patrollers use entries 0 and 1, so the section needs at least two.
     */
    private void readHazards(DataInputStream input, int level) {
        if (level != 4) {
            try {
                int count = input.readInt();
                Patroller.waypointX = new int[count];
                Patroller.waypointY = new int[count];
                Patroller.pauseDurations = new short[count];
                for (short i = 0; i < count; i++) {
                    Patroller.waypointX[i] = input.readInt();
                }
                for (short i = 0; i < count; i++) {
                    Patroller.waypointY[i] = input.readInt();
                }
                for (short i = 0; i < count; i++) {
                    Patroller.pauseDurations[i] = (short) input.readInt();
                }
                Patroller.maxWaypoint = (short) count;
                hazards = new Patroller[2];
                for (short i = 0; i < hazards.length; i++) {
                    hazards[i] = new Patroller(scrollX + Patroller.waypointX[i], baseY + Patroller.waypointY[i],
                            game.catSprites, -3, 0, 38, 25, 3, Patroller.pauseDurations[i], i, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Level four ignores input and builds a single patroller 250 right of scrollX and 100
            // above baseY, with speed -7.
            hazards = new Patroller[1];
            hazards[0] = new Patroller(scrollX + 250, baseY - 100, game.fairyImages, -7, 0, 48, 40, 2, 30, 0, false);
        }
    }
    /**
     * The section holds four columns of count ints: x, y, height and a per-platform count. Four
     * Swingers are built from entries 0 to 3, so the section needs at least four.
     */
    private void readPlatforms(DataInputStream input, int level) {
        try {
            int count = input.readInt();
            Swinger.segmentX = new int[count];
            Swinger.segmentY = new int[count];
            Swinger.segmentHeights = new int[count];
            Swinger.segmentCounts = new int[count];
            for (short i = 0; i < count; i++) {
                Swinger.segmentX[i] = input.readInt();
            }
            for (short i = 0; i < count; i++) {
                Swinger.segmentY[i] = input.readInt();
            }
            for (short i = 0; i < count; i++) {
                Swinger.segmentHeights[i] = input.readInt();
            }
            for (short i = 0; i < count; i++) {
                Swinger.segmentCounts[i] = input.readInt();
            }
            Swinger.maxIndex = (short) count;
            platforms = new Swinger[4];
            for (short i = 0; i < platforms.length; i++) {
                // The height column becomes each sprite's height, and the last column is passed as
                // the count.
                platforms[i] = new Swinger(scrollX + Swinger.segmentX[i], baseY + Swinger.segmentY[i],
                        game.ladderImages, 0, 0, 22, Swinger.segmentHeights[i], Swinger.segmentCounts[i], i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The tile images, direction, cell width and edge count depend on the level. Level three uses
     * bridge images facing up, 39 wide with no edge cells; the other levels use rope images facing
     * down, 22 wide.
     */
    private void readTiles(DataInputStream input, int level) {
        Image[] tileImages = null;
        short direction = 0;
        int cellWidth = 0;
        int edgeCount = 0;
        switch (level) {
            case LEVEL_ONE:
                tileImages = game.ropeImages;
                direction = Barrier.modeDown;
                cellWidth = 22;
                edgeCount = 1;
                break;
            case LEVEL_TWO:
                tileImages = game.ropeImages;
                direction = Barrier.modeDown;
                cellWidth = 22;
                edgeCount = 2;
                break;
            case LEVEL_THREE:
                tileImages = game.bridgeImages;
                direction = Barrier.modeUp;
                cellWidth = 39;
                edgeCount = 0;
                break;
            case LEVEL_FOUR:
                tileImages = game.ropeImages;
                direction = Barrier.modeDown;
                cellWidth = 22;
                edgeCount = 2;
                break;
        }
        // Every tile has the same height of 6; only its position and pattern come from the file.
        int height = 6;
        try {
            int count = input.readInt();
            Barrier.offsetX = new int[count];
            Barrier.offsetY = new int[count];
            Barrier.masks = new int[count];
            Barrier.flags = new int[count];
            for (short i = 0; i < count; i++) {
                Barrier.offsetX[i] = input.readInt();
            }
            for (short i = 0; i < count; i++) {
                Barrier.offsetY[i] = input.readInt();
            }
            for (short i = 0; i < count; i++) {
                Barrier.masks[i] = input.readInt();
            }
            for (short i = 0; i < count; i++) {
                Barrier.flags[i] = input.readInt();
            }
            Barrier.maxIndex = count;
            // Four tiles are built from entries 0 to 3, so the section needs at least four.
            tiles = new Barrier[4];
            for (short i = 0; i < tiles.length; i++) {
                tiles[i] = new Barrier(scrollX + Barrier.offsetX[i], baseY + Barrier.offsetY[i],
                        tileImages, 0, 0, height, Barrier.masks[i], Barrier.flags[i], cellWidth, edgeCount, i);
                tiles[i].setDirection(direction);
                // masks and flags are passed to the constructor and applied again with setPattern
                // after the direction is set.
                tiles[i].setPattern(Barrier.masks[i], Barrier.flags[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The player always starts at x 54 on the current baseY, whatever the level.
     */
    private void createPlayer() {
        player = new Player(54, baseY, game.shrekFrames);
    }
    /**
     * A new two-element array is built each time: index 0 holds minutes and index 1 holds seconds,
     * both from SaveData. lastTickTime is set to now, so the first second is counted one second
     * after init.
     */
    private void initClock() {
        timeLeft = new short[2];
        timeLeft[0] = SaveData.getLevelTime()[0];
        timeLeft[1] = SaveData.getLevelTime()[1];
        lastTickTime = System.currentTimeMillis();
    }
    private void readTraps(DataInputStream input, int level) {
        try {
            // height is overwritten for each entry, so the single value passed to all five traps
            // comes from the last entry's type: 100 for 1 or 2, 30 for 3 or 5, 40 for 4. An
            // unknown type keeps the previous value, starting from 0.
            int height = 0;
            int count = input.readInt();
            Hazard.savedX = new int[count];
            Hazard.savedY = new int[count];
            Hazard.savedTypes = new int[count];
            for (short i = 0; i < count; i++) {
                Hazard.savedX[i] = input.readInt();
            }
            for (short i = 0; i < count; i++) {
                Hazard.savedY[i] = input.readInt();
            }
            for (short i = 0; i < count; i++) {
                Hazard.savedTypes[i] = input.readInt();
                switch (Hazard.savedTypes[i]) {
                    case 1:
                        height = 100;
                        break;
                    case 2:
                        height = 100;
                        break;
                    case 3:
                        height = 30;
                        break;
                    case 4:
                        height = 40;
                        break;
                    case 5:
                        height = 30;
                        break;
                }
            }
            Hazard.capacity = (short) count;
            // Five traps are built from the first five entries, so the section needs at least
            // five.
            traps = new Hazard[5];
            for (short i = 0; i < traps.length; i++) {
                traps[i] = new Hazard(scrollX + Hazard.savedX[i], baseY + Hazard.savedY[i],
                        game.trapImages, 0, 0, 22, height, Hazard.savedTypes[i], i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each level's objects are drawn back to front, with the player last among the scene objects,
     * and the HUD is drawn over everything.
     */
    public void paint(Graphics g) {
        switch (state) {
            case LEVEL_ONE:
                for (short i = 0; i < tiles.length; i++) {
                    tiles[i].draw(g);
                }
                for (short i = 0; i < platforms.length; i++) {
                    platforms[i].draw(g);
                }
                for (short i = 0; i < walls.length; i++) {
                    walls[i].draw(g);
                }
                for (short i = 0; i < pickups.length; i++) {
                    pickups[i].draw(g);
                }
                for (short i = 0; i < hazards.length; i++) {
                    hazards[i].draw(g);
                }
                player.draw(g);
                // The water image follows the player horizontally at posX / 10 + 1; for example,
                // posX 540 draws it at x 55.
                g.drawImage(ImageBank.waterImage, player.posX / 10 + 1, baseY + 46, Graphics.TOP | Graphics.LEFT);
                break;
            case LEVEL_TWO:
                for (short i = 0; i < tiles.length; i++) {
                    tiles[i].draw(g);
                }
                for (short i = 0; i < traps.length; i++) {
                    traps[i].draw(g);
                }
                for (short i = 0; i < platforms.length; i++) {
                    platforms[i].draw(g);
                }
                for (short i = 0; i < walls.length; i++) {
                    walls[i].draw(g);
                }
                for (short i = 0; i < pickups.length; i++) {
                    pickups[i].draw(g);
                }
                player.draw(g);
                break;
            case LEVEL_THREE:
                for (short i = 0; i < tiles.length; i++) {
                    tiles[i].draw(g);
                }
                for (short i = 0; i < platforms.length; i++) {
                    platforms[i].draw(g);
                }
                for (short i = 0; i < traps.length; i++) {
                    traps[i].draw(g);
                }
                for (short i = 0; i < pickups.length; i++) {
                    pickups[i].draw(g);
                }
                player.draw(g);
                break;
            case LEVEL_FOUR:
                for (short i = 0; i < hazards.length; i++) {
                    hazards[i].draw(g);
                }
                for (short i = 0; i < bombs.length; i++) {
                    bombs[i].draw(g);
                }
                for (short i = 0; i < walls.length; i++) {
                    walls[i].draw(g);
                }
                player.draw(g);
                break;
        }
        g.drawImage(ImageBank.scoreBar, 0, 0, Graphics.TOP | Graphics.LEFT);
        // drawNumber draws the ones digit at the given x and moves left. The score's ones digit is
        // therefore at x 50.
        drawNumber(50, 4, SaveData.getScore(), false, g);
        // Seconds are drawn padded to two digits at x 106, and minutes at x 94. For example, 2:05
        // draws 5 at 106, 0 at 102 and 2 at 94.
        drawNumber(106, 4, timeLeft[1], true, g);
        drawNumber(94, 4, timeLeft[0], false, g);
        int livesX = 173;
        // One icon is drawn for each life beyond the current one, right-aligned from x 173 and
        // stepping 10 left.
        for (int i = 0; i < GameScreen.livesLeft - 1; i++) {
            g.drawImage(ImageBank.lifeImage, livesX, 2, Graphics.TOP | Graphics.RIGHT);
            livesX -= 10;
        }
        g.drawImage(ImageBank.powerBar, 0, 181, Graphics.TOP | Graphics.LEFT);
        // Item icons stack leftward from x 176: 16 per plain icon, 29 for ducks and 28 for
        // potions, whose count is drawn 7 left of the icon.
        int barX = 176;
        if (canBigJump) {
            g.drawImage(game.bigJumpIcon, barX, 13, Graphics.TOP | Graphics.RIGHT);
            barX -= 16;
        }
        if (hasWater) {
            g.drawImage(game.waterIcon, barX, 13, Graphics.TOP | Graphics.RIGHT);
            barX -= 16;
        }
        if (duckCount > 0) {
            g.drawImage(game.duckIcon, barX, 13, Graphics.TOP | Graphics.RIGHT);
            drawNumber(barX - 7, 17, duckCount, false, g);
            barX -= 29;
        }
        if (potionCount > 0) {
            g.drawImage(game.potionIcon, barX, 13, Graphics.TOP | Graphics.RIGHT);
            drawNumber(barX - 7, 17, potionCount, false, g);
            barX -= 28;
        }
        // The popup is centred on x 88. For two lines, the middle strips are drawn at y 34 and 49,
        // the bottom at y 55 and the text at y 30 and 45.
        if (messageActive) {
            g.setFont(font);
            g.setColor(0x000000);
            g.drawImage(game.popUpTop, 88, 10, Graphics.TOP | Graphics.HCENTER);
            for (short i = 0; i < lineCount; i++) {
                g.drawImage(game.popUpMid, 88, 34 + (15 * i), Graphics.TOP | Graphics.HCENTER);
            }
            g.drawImage(game.popUpBottom, 88, 25 + (15 * lineCount), Graphics.TOP | Graphics.HCENTER);
            for (short i = 0; i < lineCount; i++) {
                g.drawString(messageLines[i], 30, 30 + (15 * i), Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    // draws the number right to left, one digit image every 4 pixels
    private void drawNumber(int x, int y, int num, boolean leadingZero, Graphics g) {
        // Negative numbers, such as minutes after the clock has passed zero, are not drawn at all.
        if (num < 0) {
            return;
        }
        int xOffset = x;
        // Only the last four digits are shown: 12345 draws as 2345.
        int modulo = num % 10000;
        // The do-while draws a single 0 for zero. For 305 it draws 5 at x, 0 at x-4 and 3 at x-8.
        do {
            int remainder = modulo % 10;
            modulo /= 10;
            g.drawImage(ImageBank.digitImages[remainder], xOffset, y, Graphics.TOP | Graphics.LEFT);
            xOffset -= 4;
        } while (modulo > 0);
        // Pads a single digit with a zero to its left: 7 is drawn as 07.
        if (leadingZero && num < 10) {
            g.drawImage(ImageBank.digitImages[0], xOffset, y, Graphics.TOP | Graphics.LEFT);
        }
    }
    /**
     * updateState calls this on every frame the fall condition holds, so a fall costs 1 health per
     * frame.
     */
    private void fall() {
        player.setStance(2);
        player.velocityY = 60;
        player.health--;
    }
    /**
     * The level number comes from SaveData.getDifficulty and is used both to pick the file and as
     * state. state is set last, so updateState, paint and tick act on the new level only after its
     * objects exist.
     */
    private void initLevel() {
        createPlayer();
        loadLevel(SaveData.getDifficulty());
        initClock();
        state = SaveData.getDifficulty();
    }
    /**
     * checkLevelEnd runs first, so the end test sees the previous frame's positions. player.update
     * runs before dx and dy are read, so every world object scrolls by the velocity that update
     * leaves. The player's update result is passed back to the caller.
     */
    public int tick() {
        checkLevelEnd();
        int playerTick = player.update();
        short dx = player.velocityX;
        short dy = player.velocityY;
        // The clock is paused while a message is on screen.
        if (!messageActive) {
            updateClock();
        }
        switch (state) {
            case LEVEL_ONE:
                for (int i = 0; i < hazards.length; i++) {
                    hazards[i].scroll(dx, dy);
                }
                for (short i = 0; i < platforms.length; i++) {
                    platforms[i].scroll(dx, dy);
                }
                for (int i = 0; i < walls.length; i++) {
                    walls[i].scroll(dx, dy);
                }
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i].scroll(dx, dy);
                }
                for (int i = 0; i < pickups.length; i++) {
                    pickups[i].scroll(dx, dy);
                }
                break;
            case LEVEL_TWO:
                for (short i = 0; i < platforms.length; i++) {
                    platforms[i].scroll(dx, dy);
                }
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i].scroll(dx, dy);
                }
                for (int i = 0; i < traps.length; i++) {
                    traps[i].scroll(dx, dy);
                }
                for (int i = 0; i < pickups.length; i++) {
                    pickups[i].scroll(dx, dy);
                }
                for (int i = 0; i < walls.length; i++) {
                    walls[i].scroll(dx, dy);
                }
                break;
            case LEVEL_THREE:
                for (short i = 0; i < platforms.length; i++) {
                    platforms[i].scroll(dx, dy);
                }
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i].scroll(dx, dy);
                }
                for (int i = 0; i < traps.length; i++) {
                    traps[i].scroll(dx, dy);
                }
                for (int i = 0; i < pickups.length; i++) {
                    pickups[i].scroll(dx, dy);
                }
                break;
            case LEVEL_FOUR:
                for (int i = 0; i < hazards.length; i++) {
                    hazards[i].scroll(dx, dy);
                }
                for (int i = 0; i < bombs.length; i++) {
                    bombs[i].scroll(dx, dy);
                }
                for (int i = 0; i < walls.length; i++) {
                    walls[i].scroll(dx, dy);
                }
                // frameCount starts at 0, so a bomb is launched at frames 0, 10, 20 and so on.
                // Each launches from the single patroller's position, aimed at the player's
                // current x.
                if (frameCount % 10 == 0) {
                    spawnBomb(hazards[0].x, hazards[0].y, player.posX);
                }
                break;
        }
        frameCount++;
        return playerTick;
    }
    // counts the minutes:seconds timer down once per second
    private void updateClock() {
        long currentTime = System.currentTimeMillis();
        if (currentTime >= lastTickTime + 1000L) {
            if (timeLeft[1] > 0) {
                timeLeft[1]--;
            } else {
                timeLeft[1] = 59;
                timeLeft[0]--;
            }
            lastTickTime = currentTime;
        }
    }
    /**
     * Clears the player and the elements of most object arrays, keeping the arrays themselves. It
     * also nulls timeLeft, so initLevel must run before the next paint or tick; resetState does
     * this immediately.
     */
    public void release() {
        if (player != null) {
            player = null;
        }
        if (pickups != null) {
            for (short i = 0; i < pickups.length; i++) {
                pickups[i] = null;
            }
        }
        if (platforms != null) {
            for (short i = 0; i < platforms.length; i++) {
                platforms[i] = null;
            }
        }
        if (walls != null) {
            for (short i = 0; i < walls.length; i++) {
                walls[i] = null;
            }
        }
        if (tiles != null) {
            for (short i = 0; i < tiles.length; i++) {
                tiles[i] = null;
            }
        }
        if (hazards != null) {
            for (short i = 0; i < hazards.length; i++) {
                hazards[i] = null;
            }
        }
        if (traps != null) {
            for (short i = 0; i < traps.length; i++) {
                traps[i] = null;
            }
        }
        needsReset = true;
        timeLeft = null;
        System.gc();
    }
    /**
     * Clears item counts, hints, the big jump and water, and the frame counter. baseY is set back
     * to 128 before rebuilding, because every object is placed relative to it.
     */
    private void resetState() {
        duckCount = 0;
        potionCount = 0;
        showJumpHint = true;
        showWaterHint = true;
        canBigJump = false;
        hasWater = false;
        levelComplete = false;
        frameCount = 0;
        baseY = 128;
        release();
        initLevel();
    }
    public void restart() {
        // scrollX is zeroed before resetState because every wall, pickup, platform, tile, hazard
        // and trap is placed at scrollX plus its offset. Resetting it afterwards would leave the
        // new level shifted by the old scroll.
        scrollX = 0;
        resetState();
    }
    /**
     * Same as restart; levelComplete has already been cleared by resetState.
     */
    public void retry() {
        scrollX = 0;
        resetState();
        levelComplete = false;
    }
    public void reinit() {
        scrollX = 0;
        resetState();
    }
    /**
     * Any key first dismisses an open message. Keys do nothing once the player is in state 0. Keys
     * 1 and 3 jump, 4 and 6 walk, 2 and 8 climb, and 5 arms a big jump.
     */
    public void handleKey(int keyCode) {
        if (messageActive) {
            messageActive = false;
        }
        if (player.state == 0) {
            return;
        }
        switch (keyCode) {
            case 1:
                if (player.state != 4 && player.state != 5 && player.getJumpLeftEnabled()) {
                    player.tick = 0;
                    player.state = 4;
                    player.animOffset = 8;
                    // A big jump needs a pickup of type 0 and key 5 pressed within the last 700
                    // ms, and it uses up both. Pressing 5 at time t and 1 at t+500 gives -120 and
                    // 90; pressing 1 at t+800 gives a normal jump of -60 and 60.
                    if (canBigJump && boostEndTime > System.currentTimeMillis()) {
                        player.velocityX = -120;
                        player.velocityY = 90;
                        canBigJump = false;
                        boostEndTime = 0;
                    } else {
                        player.velocityX = -60;
                        player.velocityY = 60;
                    }
                }
                break;
            case 2:
                if (player.getClimbUpEnabled()) {
                    // Climbing up works only on a platform (state 7); any other state just stops
                    // vertical motion.
                    if (player.state == 7) {
                        player.velocityY = -60;
                    } else {
                        player.velocityY = 0;
                    }
                }
                break;
            case 3:
                if (player.state != 4 && player.state != 5 && player.getJumpRightEnabled()) {
                    player.tick = 0;
                    player.state = 5;
                    player.animOffset = 0;
                    if (canBigJump && boostEndTime > System.currentTimeMillis()) {
                        player.velocityY = 90;
                        player.velocityX = 120;
                        canBigJump = false;
                        boostEndTime = 0;
                    } else {
                        player.velocityX = 60;
                        player.velocityY = 60;
                    }
                }
                break;
            case 4:
                if (player.state != 5 && player.state != 4 && player.getWalkLeftEnabled()) {
                    player.velocityX = -60;
                    player.animOffset = 8;
                }
                break;
            case 5:
                // Arms the big jump window for 700 ms, only while standing (stance 0) and only if
                // the big jump pickup is held.
                if (player.getStance() == 0 && canBigJump) {
                    boostEndTime = System.currentTimeMillis() + 700;
                }
                break;
            case 6:
                if (player.state != 5 && player.state != 4 && player.getWalkRightEnabled()) {
                    player.velocityX = 60;
                    player.animOffset = 0;
                }
                break;
            case 8:
                // Moves down only on a platform with climbing down allowed; otherwise vertical
                // motion stops.
                if (player.getClimbDownEnabled() && player.state == 7) {
                    player.velocityY = 60;
                } else {
                    player.velocityY = 0;
                }
                break;
        }
    }
    /**
     * A new message is ignored while one is open, so the first message stays until a key dismisses
     * it. The array is kept by reference, and its length sets how many lines paint draws.
     */
    public void showMessage(String[] message) {
        if (!messageActive) {
            try {
                messageActive = true;
                lineCount = (short) message.length;
                messageLines = message;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // launches the first idle bomb from (x, y) towards targetX
    private void spawnBomb(int x, int y, int targetX) {
        if (messageActive) {
            return;
        }
        // penalized is re-armed on every spawn, even when no bomb is idle, which lets the next
        // bomb contact cost health again.
        penalized = true;
        for (short i = 0; i < bombs.length; i++) {
            if (!bombs[i].active) {
                bombs[i].launch(x, y, targetX);
                break;
            }
        }
    }
    public static int limit = 6000;
    public boolean levelComplete = false;
    /**
     * 0 until initLevel runs, then 1 to 4 as in the LEVEL_ constants; it selects the branch in
     * updateState, paint and tick.
     */
    private int state = 0;
    /**
     * Counts ticks since the last reset; level four uses it to time bomb launches.
     */
    private int frameCount = 0;
    private boolean messageActive;
    /**
     * Horizontal world offset used when placing objects; it is zeroed only by restart, retry and
     * reinit, not by resetState.
     */
    public static int scrollX = 0;
    /**
     * Vertical origin for every object placed by the loaders; resetState sets it back to 128.
     */
    public static int baseY = 128;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    private boolean canBigJump = false;
    private boolean hasWater = false;
    public int duckCount = 0;
    public int potionCount = 0;
    /**
     * Set while a wall push-back is in effect, so checkWalls can stop the push on the first frame
     * without contact.
     */
    public boolean wasBlocked = false;
    private Font font;
    private short lineCount;
    private String[] messageLines;
    private boolean showJumpHint;
    private boolean showWaterHint;
    private long lastTickTime = 0;
    /**
     * Minutes at index 0 and seconds at index 1; it is null between release and initClock.
     */
    public static short[] timeLeft;
    public boolean needsReset = true;
    /**
     * Time in milliseconds until which a jump key gives a big jump; 0 means none is armed.
     */
    public long boostEndTime = 0;
    /**
     * Set by every bomb launch and cleared by the first bomb contact after it.
     */
    public boolean penalized;
    /**
     * Loads the popup font and turns both hints on, then calls initLevel. The player and all level
     * objects therefore exist as soon as the constructor returns.
     */
    public GameLevel(ImageBank images) {
        game = images;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        showJumpHint = true;
        showWaterHint = true;
        initLevel();
    }
}
