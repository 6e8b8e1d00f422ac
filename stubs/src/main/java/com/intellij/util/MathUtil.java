// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class MathUtil {

  public static double clamp(double value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  public static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }

  public static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  public static float clamp(float value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }
}
