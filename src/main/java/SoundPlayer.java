/*
 * Plays short built-in tone clips for game events through a single reused Sound object. Each play
 * method passes a fixed priority and clip to playClip. playClip skips everything while menu music
 * is off, and lets a request cut into a clip that is still playing only when its priority is
 * higher. Priorities run from intro 1 and warning 2, through victory and hurry 4 and level start
 * 5, to time-out 6.
 */
import com.nokia.mid.sound.Sound;

public class SoundPlayer {

    /**
     * Each clip array is passed unchanged to Sound as data of type 1, and none is ever modified.
     */
    private static final byte[] introClip = new byte[] {2,74,58,64,4,0,-49,28,70,4,32,70,4,32,70,4,32,-125,76,32,-61,12,73,
            22,16,97,22,16,97,22,21,-127,8,19,-127,8,21,-127,8,22,-127,8,21,97,6,21,-127,8,19,-127,8,17,97,6,32,-28,8,65,36,88,65,
            -120,48,-62,12,48,-60,-111,98,12,49,36,88,-125,12,32,-60,-111,-127,8,17,-127,8,17,-127,8,32,-45,8,48,-61,18,69,-124,
            24,69,-124,24,69,-123,96,66,4,-32,66,5,96,66,5,-96,66,5,88,65,-123,96,66,4,-32,66,4,88,65,-120,57,2,16,73,22,16,98,12,
            48,-125,12,49,36,88,-125,12,73,22,32,-61,0,0};

    private static final byte[] levelStartClip = new byte[] {2,74,58,64,4,0,27,28,-125,80,33,3,84,53,4,-107,97,8,32,
            -44,18,85,0,0};

    private static final byte[] timeOutClip = new byte[] {2,74,58,64,4,0,19,28,-126,112,53,4,-109,-127,56,32,-44,0,0};

    private static final byte[] victoryClip = new byte[] {2,74,58,64,4,0,29,24,-125,72,32,-61,16,33,2,-48,32,-62,16,43,2,12,
            33,2,-128,51,0,0};

    private static final byte[] hurryClip = new byte[] {2,74,58,64,4,0,73,24,-78,-76,35,69,21,-95,26,36,-83,9,-47,7,40,78,-122,40,106,-119,35,
            67,84,81,26,21,-95,74,21,-95,106,21,-95,74,44,-85,10,-64,-84,9,-79,71,24,-78,40,52,-48,0};

    private static final byte[] warningClip = new byte[] {2,74,58,64,4,0,13,24,70,-120,49,68,-111,-96,0};

    private Sound sound = null;
    /**
     * Matters only while a clip is playing. Once the Sound leaves state 0, the next request plays
     * whatever its priority.
     */
    private volatile int currentPriority = 0;

    public SoundPlayer() {}

    public void playIntro() {
        playClip(1,introClip);
    }

    public void playLevelStart() {
        playClip(5,levelStartClip);
    }

    public void playTimeOut() {
        playClip(6,timeOutClip);
    }

    public void playWarning() {
        playClip(2,warningClip);
    }

    public void playVictory() {
        playClip(4,victoryClip);
    }

    public void playHurry() {
        playClip(4,hurryClip);
    }

    /**
     * Does nothing while MenuScreen.MusicState is false. While a clip plays, an equal or lower
     * priority request is dropped, not queued.
     */
    private void playClip(int priority, byte[] clip) {
        if (MenuScreen.MusicState) {
            try {
                // State 0 is the Sound class's playing state. Example: a warning (2) interrupts
                // the intro (1), but hurry (4) is dropped while victory (4) is playing.
                if(sound != null && sound.getState() == 0) {
                    // a clip is playing: only interrupt it for a higher priority one
                    if(priority > currentPriority) {
                        sound.stop();
                        sound.init(clip, 1);
                        sound.play(1);
                        currentPriority = priority;
                    }
                }
                else {
                    // The Sound is created on the first request and refilled with init afterwards,
                    // so only one instance ever exists.
                    if (sound == null) {
                        sound = new Sound(clip, 1);
                    } else {
                        sound.init(clip, 1);
                    }
                    // 0xff is 255, the top of the gain range.
                    sound.setGain(0xff);
                    sound.play(1);
                    currentPriority = priority;
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                // Resetting the priority stops a failed clip from blocking later requests.
                currentPriority = 0;
            }
        }
    }
}
