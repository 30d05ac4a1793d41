/*
 * Stand-in for the phone's Nokia Sound API (com.nokia.mid.sound), which no registry serves. This
 * machine has no tone player: a clip is kept with its state, play prints one line naming the
 * clip's length, and since nothing sounds the clip ends at once.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private byte[] data;
    private int type;
    private int gain = 255;
    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
        this.type = type;
        state = SOUND_STOPPED;
    }

    public void play(int loop) {
        System.out.println("Sound: clip of " + data.length + " bytes (type " + type + ", gain " + gain + ")");
        state = SOUND_STOPPED;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public int getState() {
        return state;
    }
}
