// Stand-in for the host platform: only what the parts call.
package app.util;

public class Sorter {
  public static int compare(int a, int b) {
    return Integer.compare(a, b);
  }

  public static int compare(double a, double b) {
    return Double.compare(a, b);
  }
}
