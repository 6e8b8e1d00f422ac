// Stand-in for the host platform: only what the parts call.
package app.layout;

/** The direction a tree grows in, told by its kind (1: top to bottom, 2, 4, 8: the others). */
public class Orientation {
  public static final Orientation TOP_TO_BOTTOM = new Orientation(1);

  private final int kind;

  public Orientation(int kind) {
    this.kind = kind;
  }

  public int getKind() {
    return kind;
  }
}
