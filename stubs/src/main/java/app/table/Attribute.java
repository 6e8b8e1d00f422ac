// Stand-in for the host platform: only what the parts call.
package app.table;

import app.types.Kind;

/** An attribute of an item's cell: its kind and the reference it holds. */
public class Attribute {
  private final Kind kind;
  private final Object reference;
  private boolean marked;

  public Attribute(Kind kind, Object reference) {
    this.kind = kind;
    this.reference = reference;
  }

  public Kind getKind() {
    return kind;
  }

  public Object getReference() {
    return reference;
  }

  public boolean isMarked() {
    return marked;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }
}
