/*
 * Stand-in for the phone's Nokia Sound API (com.nokia.mid.sound), which no registry serves. This
 * machine has no tone player: a clip is kept, play prints one line naming the clip's length, and
 * since nothing sounds the clip ends at once.
 */
package com.nokia.mid.sound;

public class Sound {

    private static final int SOUND_STOPPED = 1;

    private byte[] data;
    private int type;
    private int gain = 255;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void play(int loop) {
        System.out.println("Sound: clip of " + data.length + " bytes (type " + type + ", gain " + gain + ")");
    }

    /** Nothing sounds, so there is nothing to stop. */
    public void stop() {
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    /** Every clip has ended as soon as it is played. */
    public int getState() {
        return SOUND_STOPPED;
    }
}
