package com.peldedex.crossover.component.play;

import android.graphics.PointF;

import com.peldedex.crossover.data.TextureSource;

/**
 * Fixed tutorial script with two steps. Each step is a 5x5 board layout plus an ordered list of
 * parts, played from partIndex within stepList[stepIndex].
 */
public class HelpSturcture
{
	private static final String TAG = "HelpSturcture";

	public HelpStep[] stepList;
	public int stepIndex;
	public int partIndex;

	public HelpSturcture()
	{
		// stepIndex and partIndex both start at 0, so playback begins with the first part of the
		// first step.
		stepIndex = 0;
		partIndex = 0;
		// The length must equal the number of steps filled in below; any slot left unset stays
		// null.
		stepList = new HelpStep[2];
		
		HelpStep step = null;
		HelpStepPart stepPart = null;
		int stepPartIndex = 0;
		
		//FIRST STEP
		step = new HelpStep();
		stepList[0] = step;
		// Board layout for this step, rows as written; cells hold 0, 1 or 2.
		step.boardMap = new int[][]{
				{0, 0, 0, 0, 0},
				{0, 0, 2, 0, 0},
				{0, 0, 0, 0, 0},
				{0, 0, 1, 0, 0},
				{0, 0, 0, 0, 0}
		};
		
		// Must match the 31 parts added below (0 to 30). One fewer throws
		// ArrayIndexOutOfBoundsException on the last add, and one more leaves a trailing null
		// slot. Update it whenever a part is inserted or removed.
		step.stepPartList = new HelpStepPart[31];
		stepPartIndex = 0;
		
		//Step 0, part 0: FINGER START AT (400, 650)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_JUMP);
		// The HelpStepPart argument picks the part kind. In this script only TYPE_HAND_MOVE and
		// TYPE_WAIT set waitOrAnimationTime, and only TYPE_HAND_JUMP, TYPE_HAND_MOVE and
		// TYPE_SHOW_MESSAGE set toPosition. Both steps start the finger at the same (400, 650).
		stepPart.toPosition = new PointF(400, 650);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 1: SHOW MESSAGE 0
		stepPart = new HelpStepPart(HelpStepPart.TYPE_SHOW_MESSAGE);
		stepPart.msgTexture = TextureSource.HELP_MSG_SLIDE_A_TOKEN;
		stepPart.msgTextureSize = new PointF(512, 128);
		stepPart.toPosition = new PointF(29, 637);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 2: WAIT 2 SECONDS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		// Times are in milliseconds, matching the labels: 2000 here is the 2-second wait.
		stepPart.waitOrAnimationTime = 2000;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 3: FINGER TO (270, 600)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_MOVE);
		// For a finger move, waitOrAnimationTime is the time given to the move, 1000 for one
		// second.
		stepPart.waitOrAnimationTime = 1000;
		stepPart.toPosition = new PointF(270, 600);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 4: WAIT 0.5 SECOND
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 500;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 5: FINGER PRESS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_DOWN);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 6: WAIT 0.5 SECOND
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 500;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 7: FINGER TO (270, 530)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_MOVE);
		stepPart.waitOrAnimationTime = 1000;
		stepPart.toPosition = new PointF(270, 530);
		step.stepPartList[stepPartIndex++] = stepPart;

		//Step 0, part 8: FINGER RELEASE
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_UP);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 9: WAIT 1 SECONDS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 1000;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 10: FINGER FADE
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HIDE_MESSAGE);
		step.stepPartList[stepPartIndex++] = stepPart;

		//Step 0, part 11: WAIT 1 SECONDS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 1000;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 12: SHOW MESSAGE 1
		stepPart = new HelpStepPart(HelpStepPart.TYPE_SHOW_MESSAGE);
		stepPart.msgTexture = TextureSource.HELP_MSG_PRESS_PASS_BUDGER;
		stepPart.msgTextureSize = new PointF(512, 128);
		stepPart.toPosition = new PointF(55, 726);
		step.stepPartList[stepPartIndex++] = stepPart;

		//Step 0, part 13: WAIT 3 SECONDS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 3000;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 14: FINGER TO (470, 890)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_MOVE);
		stepPart.waitOrAnimationTime = 1500;
		stepPart.toPosition = new PointF(470, 890);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 15: WAIT 0.5 SECOND
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 500;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 16: FINGER PRESS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_DOWN);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 17: WAIT 0.2 SECOND
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 200;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 18: FINGER RELEASE
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_UP);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 19: FINGER FADE
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HIDE_MESSAGE);
		step.stepPartList[stepPartIndex++] = stepPart;

		//Step 0, part 20: WAIT 1 SECONDS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 1000;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 21: SHOW MESSAGE 2
		stepPart = new HelpStepPart(HelpStepPart.TYPE_SHOW_MESSAGE);
		// Unlike messages 0 and 1 of this step, no wait part follows this one before the next
		// finger move.
		stepPart.msgTexture = TextureSource.HELP_MSG_CROSS_OVER_OPP_TOKEN;
		stepPart.msgTextureSize = new PointF(512, 128);
		stepPart.toPosition = new PointF(27, 198);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 22: FINGER TO (270, 360)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_MOVE);
		stepPart.waitOrAnimationTime = 1500;
		stepPart.toPosition = new PointF(270, 360);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 23: WAIT 0.5 SECOND
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 500;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 24: FINGER PRESS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_DOWN);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 25: WAIT 0.5 SECOND
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 500;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 26: FINGER TO (270, 440)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_MOVE);
		stepPart.waitOrAnimationTime = 1000;
		stepPart.toPosition = new PointF(270, 440);
		step.stepPartList[stepPartIndex++] = stepPart;

		//Step 0, part 27: FINGER RELEASE
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_UP);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 28: WAIT 1 SECONDS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 1000;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 0, part 29: FINGER FADE
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HIDE_MESSAGE);
		step.stepPartList[stepPartIndex++] = stepPart;

		//Step 0, part 30: WAIT 1 SECONDS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 1000;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		
		//SECOND STEP
		step = new HelpStep();
		stepList[1] = step;
		step.boardMap = new int[][]{
			{0, 0, 0, 0, 0},
			{0, 0, 2, 0, 0},
			{0, 0, 2, 0, 0},
			{0, 1, 0, 0, 0},
			{0, 0, 0, 0, 0}
		};
		
		// Must match the 18 parts added below (0 to 17), with the same rule as the first step.
		step.stepPartList = new HelpStepPart[18];
		stepPartIndex = 0;
		
		//Step 1, part 0: FINGER START AT (400, 650)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_JUMP);
		stepPart.toPosition = new PointF(400, 650);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 1: SHOW MESSAGE 0
		stepPart = new HelpStepPart(HelpStepPart.TYPE_SHOW_MESSAGE);
		stepPart.msgTexture = TextureSource.HELP_MSG_CROSS_OVER_MANY_OPP_TOKENS;
		// This message texture is 512x256, twice the height of the first step's messages, and is
		// placed higher at (15, 104).
		stepPart.msgTextureSize = new PointF(512, 256);
		stepPart.toPosition = new PointF(15, 104);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 2: WAIT 1 SECONDS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 1000;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 3: FINGER TO (150, 600)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_MOVE);
		stepPart.waitOrAnimationTime = 1000;
		stepPart.toPosition = new PointF(150, 600);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 4: WAIT 0.5 SECOND
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 500;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 5: FINGER PRESS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_DOWN);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 6: WAIT 0.5 SECOND
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 500;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 7: FINGER TO (230, 520)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_MOVE);
		stepPart.waitOrAnimationTime = 1000;
		stepPart.toPosition = new PointF(230, 520);
		step.stepPartList[stepPartIndex++] = stepPart;

		//Step 1, part 8: FINGER RELEASE
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_UP);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 9: WAIT 1 SECONDS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 1000;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 10: FINGER TO (390, 360)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_MOVE);
		stepPart.waitOrAnimationTime = 1000;
		stepPart.toPosition = new PointF(390, 360);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 11: WAIT 0.5 SECOND
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 500;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 12: FINGER PRESS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_DOWN);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 13: WAIT 0.5 SECOND
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 500;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 14: FINGER TO (310, 360)
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_MOVE);
		stepPart.waitOrAnimationTime = 1000;
		stepPart.toPosition = new PointF(310, 360);
		step.stepPartList[stepPartIndex++] = stepPart;

		//Step 1, part 15: FINGER RELEASE
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HAND_UP);
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 16: WAIT 2 SECONDS
		stepPart = new HelpStepPart(HelpStepPart.TYPE_WAIT);
		stepPart.waitOrAnimationTime = 2000;
		step.stepPartList[stepPartIndex++] = stepPart;
		
		//Step 1, part 17: FINGER FADE
		stepPart = new HelpStepPart(HelpStepPart.TYPE_HIDE_MESSAGE);
		// Last part of this step, filling slot 17; unlike the first step, no wait follows the
		// final fade.
		step.stepPartList[stepPartIndex++] = stepPart;
	}

}
