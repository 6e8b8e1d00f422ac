// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.Collection;

/** An ordered list of points or nodes. */
public class NodeSet extends ArrayList<Object> {
  public void appendAll(Collection<?> items) {
    addAll(items);
  }
}
