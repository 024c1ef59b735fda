/*
 * Holds the x and y of the left and right eye as ints, with one getter and one setter for each.
 * The right eye's x is read and written through getRifgtEyeXpos and setRifgtEyeXpos.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.model;

public class EyePosition {
    /**
     * All four fields stay 0 until they are set.
     */
    private int leftEyeXpos, leftEyeYpos, rightEyeXpos, rightEyeYpos;

    public int getLeftEyeXpos() {
        return leftEyeXpos;
    }

    public void setLeftEyeXpos(int leftEyeXpos) {
        this.leftEyeXpos = leftEyeXpos;
    }

    public int getLeftEyeYpos() {
        return leftEyeYpos;
    }

    public void setLeftEyeYpos(int leftEyeYpos) {
        this.leftEyeYpos = leftEyeYpos;
    }

    public int getRifgtEyeXpos() {
        return rightEyeXpos;
    }

    public void setRifgtEyeXpos(int rightEyeXpos) {
        this.rightEyeXpos = rightEyeXpos;
    }

    public int getRightEyeYpos() {
        return rightEyeYpos;
    }

    public void setRightEyeYpos(int rightEyeYpos) {
        this.rightEyeYpos = rightEyeYpos;
    }
}
