/*
 * Stand-in for the letter-avatar library's colour picker that ContactStore calls as
 * a_2.b.a(); no registry serves it. It picks a colour of a small fixed palette at random.
 */
package com.a.a.a;

import java.util.Random;

public class a_2 {
    public static final a_2 b = new a_2(0xffe57373, 0xff64b5f6, 0xff81c784, 0xffffb74d, 0xffba68c8, 0xff4db6ac);

    private final int[] palette;
    private final Random random = new Random();

    private a_2(int... palette) {
        this.palette = palette;
    }

    public int a() {
        return palette[random.nextInt(palette.length)];
    }
}
