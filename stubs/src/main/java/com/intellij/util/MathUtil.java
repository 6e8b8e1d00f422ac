// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class MathUtil {

  public static double clamp(double p0, int p1, int p2) {
    return 0;
  }

  public static int clamp(int p0, int p1, int p2) {
    return 0;
  }

  public static float clamp(float p0, int p1, int p2) {
    return 0;
  }
}
