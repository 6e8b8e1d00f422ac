// Stand-in for the host platform: only what the parts call.
package app.util;

public interface Filter {
  /** Whether the filter lets the object through. */
  default boolean accept(Object o) {
    return true;
  }
}
