// Stand-in for the host platform: only what the parts call.
package app.util;

/** Two values kept together. */
public class Pair {
  public final Object first;
  public final Object second;

  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  public static Pair of(Object first, Object second) {
    return new Pair(first, second);
  }
}
