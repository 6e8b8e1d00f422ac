/*
 * Keeps one shared static int array behind a getter and setter, and delegates left rotation to
 * Integer.rotateLeft.
 */
package com.jetbrains.stringcrypt;

public class BitOps {
    private static int[] buffer;
    public static int rotateLeft(int value, int distance) {
        return Integer.rotateLeft(value, distance);
    }
    public static void setBuffer(int[] values) {
        buffer = values;
    }
    public static int[] getBuffer() {
        return buffer;
    }

    static {
        if (getBuffer() != null) {
            setBuffer(new int[3]);
        }

    }
}
