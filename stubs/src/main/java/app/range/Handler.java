// Stand-in for the host platform: only what the parts call.
package app.range;

/** Told when a range's lower or upper end moves to a new scale. */
public interface Handler {
  default void onLower(double scale) {
  }

  default void onUpper(double scale) {
  }
}
