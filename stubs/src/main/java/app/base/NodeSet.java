// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.Collection;

/** An ordered list of points or nodes. */
public class NodeSet extends ArrayList<Object> {
  public Object first() {
    return get(0);
  }

  public Object last() {
    return get(size() - 1);
  }

  public Cursor cursor() {
    return new Cursor(this);
  }

  public void appendAll(Collection<?> items) {
    addAll(items);
  }
}
