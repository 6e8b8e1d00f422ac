// Stand-in for the host platform: only what the parts call.
package app.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Cursors seen as iterators. */
public class CursorIterators {
  /** The nodes from the cursor's place on. */
  public static Iterator asIterator(app.base.NodeCursor cursor) {
    List<Object> nodes = new ArrayList<>();
    for (; cursor.ok(); cursor.next()) nodes.add(cursor.node());
    return nodes.iterator();
  }
}
