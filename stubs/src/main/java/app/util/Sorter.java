// Stand-in for the host platform: only what the parts call.
package app.util;

public class Sorter {
  public static int compare(int a, int b) {
    return Integer.compare(a, b);
  }

  public static int compare(double a, double b) {
    return Double.compare(a, b);
  }

  /** Sorts the items from {@code from} to before {@code to} in the comparator's order. */
  public static void sort(Object[] items, int from, int to, java.util.Comparator comparator) {
    java.util.Arrays.sort(items, from, to, comparator);
  }
}
