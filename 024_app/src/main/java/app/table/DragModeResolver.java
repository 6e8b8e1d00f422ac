package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Determines the appropriate drag mode based on the node, the edge and the
 * location of the press.
 */
public interface DragModeResolver {

    /**
     * Determines the drag mode for the edit process, based on the given node,
     * the edge and the press and end point.
     * @param node     The node whose mode is to be determined.
     * @param edge     The edge whose mode is to be determined.
     * @param sectionPath The section path.
     * @param start    The location of the press.
     * @param end      The end location of the press.
     * @return The mode.
     */
    byte resolveMode(NodeFigure node, EdgeModel edge, GeneralPath sectionPath, Point2D start, Point2D end);
}
