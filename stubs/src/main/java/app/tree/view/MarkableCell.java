// Stand-in for the host platform: only what the parts call.
package app.tree.view;

/** A cell that can be marked for layout. */
public interface MarkableCell {
  boolean isMarked();

  default void setMarked(boolean marked) {
  }
}
