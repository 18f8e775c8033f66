/*
 * Plain data for one action of a help step, identified by one of seven type codes.
 */
package com.peldedex.crossover.component.play;

import android.graphics.PointF;

public class HelpStepPart {
    private static final String TAG = "HelpStepPart";
    public static final int TYPE_HAND_DOWN = 0;
    public static final int TYPE_HAND_UP = 1;
    public static final int TYPE_HAND_JUMP = 2;
    public static final int TYPE_HAND_MOVE = 3;
    public static final int TYPE_WAIT = 4;
    public static final int TYPE_SHOW_MESSAGE = 5;
    public static final int TYPE_HIDE_MESSAGE = 6;

    /**
     * Defaults to TYPE_WAIT, but the constructor overwrites it. The position, time and message
     * fields stay null or 0 until the caller fills them.
     */
    public int type = TYPE_WAIT;
    public PointF toPosition;
    public int waitOrAnimationTime;

    public int msgTexture;
    public PointF msgTextureSize;


    public HelpStepPart(int ttype) {

        type = ttype;
    }
}
