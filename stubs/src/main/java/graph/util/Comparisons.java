// Stand-in for the host platform: only what the parts call.
package graph.util;

public class Comparisons {
  public static int compare(double a, double b) {
    return Double.compare(a, b);
  }
}
