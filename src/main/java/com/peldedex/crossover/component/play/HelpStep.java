/*
 * Plain data: a step index, an int grid and the parts that make up the step.
 */
package com.peldedex.crossover.component.play;

public class HelpStep {
    private static final String TAG = "HelpStep";
    public int stepIndex = 0;
    public int[][] boardMap;
    public HelpStepPart stepPartList[];

}
