/*
 * Insert policy that adds, places and removes control points in an edge shape's point list,
 * refreshing the view after each change. Mode 0 puts a new point before the pressed one and any
 * other mode puts it after; getMode always reports 0, while pick uses mode 1.
 */
package app.table;

public class NodeInsertMode implements InsertPolicy {

    @Override
    public int getMode(EdgeShape view) {
        return 0;
    }

    @Override
    public ControlPoint createAt(EdgeShape view, ControlPointList rootList, double x, double y, ControlPoint pressedNode, int mode) {
        final ControlPoint newNode = new ControlPoint(view, x, y);
        attach(view, rootList, newNode, pressedNode, mode);
        return newNode;
    }

    @Override
    public void attach(EdgeShape view, ControlPointList rootList, ControlPoint attachNode, ControlPoint pressedNode, int mode) {
        final boolean traceFlag = GraphView.TRACE;

        if (mode == 0) {
            if (rootList.size() > 0) {
                // When the pressed point is the first element, its cell is taken from firstCell
                // directly instead of being searched for.
                if (pressedNode == rootList.first()) {
                    rootList.insertBefore(attachNode, rootList.firstCell());
                    if (!traceFlag) {
                        view.refresh();
                        return;
                    }
                }
            }
            rootList.insertBefore(attachNode, rootList.findCell(pressedNode));
            if (!traceFlag) {
                view.refresh();
                return;
            }
        }
            
        // In the same way, the last element's cell comes from lastCell.
        if (rootList.size() > 0 && pressedNode == rootList.last()) {
            rootList.insertAfter(attachNode, rootList.lastCell());
            if (traceFlag) {
                rootList.insertAfter(attachNode, rootList.findCell(pressedNode));
            }
        } else {
            rootList.insertAfter(attachNode, rootList.findCell(pressedNode));
        }
        view.refresh();
    }

    @Override
    public ControlPoint pick(EdgeShape view, ControlPointList rootList, double x, double y) {
        // Segment indexes are treated as 1-based, and a point is inserted only for 1 through the
        // list size. Example: index 2 in a list of three inserts the new point after elementAt(1),
        // while index 0 or 4 falls back to view.createPoint without touching the list.
        final int position = view.segmentIndexAt(x, y);
        if (position > 0 && position <= rootList.size()) {
            final ControlPoint nearNode = (ControlPoint) rootList.elementAt(position - 1);
            return createAt(view, rootList, x, y, nearNode, 1);
        }
        return view.createPoint(x, y);
    }

    @Override
    public void onRelease(EdgeShape view, ControlPointList rootList, ControlPoint pickedNode, double x, double y) {
    }

    @Override
    public ControlPoint removeNode(EdgeShape view, ControlPointList rootList, ControlPoint pressedNode) {
        rootList.remove(pressedNode);
        view.refresh();
        return pressedNode;
    }

}
