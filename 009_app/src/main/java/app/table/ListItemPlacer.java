/*
 * Placement rule that keeps shapes in an ItemList ordered: a new shape is created at a point and
 * linked in just before or just after an existing shape, and the layer is told its contents
 * changed after each insertion or removal.
 */
package app.table;

public class ListItemPlacer implements PlacementRule {
    public int getInitialIndex(Layer loc) {
		  return 0;
    }

    public Shape insertAt(Layer loc, ItemList session,
			  double x, double y, Shape item, int offset) {
		  Shape cons = new Shape(loc, x, y);

		  placeBefore(loc, session, cons, item, offset);
		  return cons;
    }

    public void placeBefore(Layer loc, ItemList session,
			    Shape cons, Shape item, int offset) {
		  // Offset 0 inserts before item; when item is the list's first element, the first cell is
		  // used directly.
		  if (offset == 0) {
		      if (session.size() > 0 && item == session.first()) {
		    	      session.insertBefore(cons, session.firstCell());
		    	      if (!Graph.guard) {
		    		  loc.contentsChanged();
		    		  return;
		    	      }
		      }

		      session.insertBefore(cons, session.cellOf(item));
		      if (!Graph.guard) {
		  	  loc.contentsChanged();
		  	  return;
		      }
		  }

		  // Any other offset inserts after item, using the last cell directly when item is the
		  // last element.
		  if (session.size() > 0 && item == session.last()) {
		      session.insertAfter(cons, session.lastCell());

		      if (Graph.guard)
			  session.insertAfter(cons, session.cellOf(item));
		  } else
		      session.insertAfter(cons, session.cellOf(item));
		  loc.contentsChanged();
    }

    public Shape pickItem(Layer selStack, ItemList session,
			  double x, double y) {
		  // indexAt is read as 1-based: a value from 1 to the list size picks the element before
		  // it and inserts after it, so 3 picks element 2. Any other value creates a free shape
		  // through the layer.
		  int count = selStack.indexAt(x, y);

		  if (count > 0 && count <= session.size())
		      return insertAt(selStack, session, x, y,
				      (Shape) session.elementAt(-1 + count), 1);

		  return selStack.createShape(x, y);
    }

    /**
     * Moving a shape leaves its place in the list unchanged.
     */
    public void onMoved(Layer loc, ItemList session,
			Shape cons, double dx, double dy) {
		  
    }

    public Shape detach(Layer loc, ItemList session, Shape cons) {
		  session.remove(cons);
		  loc.contentsChanged();
		  return cons;
    }
}
