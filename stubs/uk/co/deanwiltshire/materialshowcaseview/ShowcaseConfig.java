/*
 * Stand-in for the showcase-tour library's sequence settings that MainActivity calls; no
 * registry serves it. setDelay(long) sets the delay before the first hint.
 */
package uk.co.deanwiltshire.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
