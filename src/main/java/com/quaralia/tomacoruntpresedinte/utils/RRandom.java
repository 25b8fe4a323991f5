/*
 * Uses one shared generator. randInt(n) needs n above 0, and randInt(2, 5) is 2 plus nextInt(4),
 * which gives 2 to 5.
 */
package com.quaralia.tomacoruntpresedinte.utils;

import java.util.Random;

public class RRandom {
    private static final Random random = new Random();

    /** 0 to n - 1. */
    public static int randInt(int n) {
        return random.nextInt(n);
    }

    /** min to max, both included. */
    public static int randInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
