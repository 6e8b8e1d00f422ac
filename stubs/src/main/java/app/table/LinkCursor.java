// Stand-in for the host platform: only what the parts call.
package app.table;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of a layer's shapes: current() gives the shape, next() moves on. */
public class LinkCursor {
  private final List<Shape> shapes;
  private int index;

  public LinkCursor(List<Shape> shapes) {
    this.shapes = new ArrayList<>(shapes);
  }

  public boolean isValid() {
    return index < shapes.size();
  }

  public Shape current() {
    return shapes.get(index);
  }

  public void next() {
    index++;
  }
}
