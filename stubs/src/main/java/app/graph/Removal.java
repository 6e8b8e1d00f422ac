// Stand-in for the host platform: only what the parts call.
package app.graph;

/** The record of one removal. */
public class Removal {
  private final Object removed;

  public Removal() {
    this(null);
  }

  public Removal(Object removed) {
    this.removed = removed;
  }

  /** A cursor over what is removed. */
  public java.util.List<Object> cursor() {
    return removed == null ? java.util.List.of() : java.util.List.of(removed);
  }
}
