/*
 * Base screen state: an input flag and a draw alpha, plus hooks for transition end and teardown.
 */
package com.peldedex.crossover.screen;

public class Screen
{
    public boolean enabled = false;
    public float   alpha   = 1.0f;
    
    public void transitionCompleted()
    {
        this.enabled = true;
    }
    
    public void destroy()
    {
    }
}
