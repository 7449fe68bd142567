/*
 * Stand-in for the showcase-tour library's sequence settings that MainActivity calls under this
 * name; no registry serves it. a(long) sets the delay before the first hint.
 */
package a.a.a.a;

public class j {
    long delay;

    public void a(long delay) {
        this.delay = delay;
    }
}
