package com.bramerel.collage.musically.flower.tilt;

/**
 * The tilt mode and the focus the blur leaves sharp. The centre is a fraction of the image's width
 * and height; size is the circle's radius, or half the band's height, as a fraction of its shorter side.
 */
public class TiltSettings {

    public enum TiltMode {
        NONE, RADIAL, LINEAR;

        /** The slot of this mode's button in TiltFragment. */
        public int getIndex() {
            // The ordinal, so reordering the constants moves the modes to other buttons.
            return ordinal();
        }
    }

    public TiltMode mode = TiltMode.RADIAL;
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    /**
     * The default is a radial focus at the centre, with a radius of a quarter of the shorter side.
     */
    public float size = 0.25f;

    public TiltSettings() {
    }

    public TiltSettings(TiltSettings other) {
        mode = other.mode;
        centerX = other.centerX;
        centerY = other.centerY;
        size = other.size;
    }
}
