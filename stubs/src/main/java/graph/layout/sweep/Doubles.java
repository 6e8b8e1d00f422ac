// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

public class Doubles {
  public static int compare(double a, double b) {
    return Double.compare(a, b);
  }
}
