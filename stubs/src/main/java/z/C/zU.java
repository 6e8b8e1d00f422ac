// Stand-in for the host platform: only what the parts call.
package z.C;

/** The renamed engine's layouter. */
public interface zU {
  default void doLayout(D graph) {}

  default boolean canLayout(D graph) { return false; }
}
