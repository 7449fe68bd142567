/*
 * Stand-in for the letter-avatar library's colour picker that ContactStore calls as
 * ColorGenerator.MATERIAL.getRandomColor(); no registry serves it. It picks a colour of a small
 * fixed palette at random.
 */
package com.amulyakhare.textdrawable.util;

import java.util.Random;

public class ColorGenerator {
    /**
     * Six colours here; the library's MATERIAL palette holds many more.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(0xffe57373, 0xff64b5f6, 0xff81c784, 0xffffb74d, 0xffba68c8, 0xff4db6ac);

    private final int[] palette;
    private final Random random = new Random();

    private ColorGenerator(int... palette) {
        this.palette = palette;
    }

    public int getRandomColor() {
        return palette[random.nextInt(palette.length)];
    }
}
