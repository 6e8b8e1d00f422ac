// Stand-in for the host platform: only what the parts call.
package app.util;

public class Comparators {
  public static int compare(int a, int b) {
    return Integer.compare(a, b);
  }
}
