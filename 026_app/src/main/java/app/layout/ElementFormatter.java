/*
 * Declares what a formatter does over the LayoutGraph that getContext returns. The create methods
 * build a NodeFormat or PortFormat from a node or port plus a Geometry. The apply methods write
 * such a format back onto a node or port.
 */
package app.layout;

import app.base.GraphNode;
import app.base.Port;
import app.geom.Geometry;

/**
 * Reads and applies the formats of nodes and ports of a layout graph.
 */
public interface ElementFormatter {
	LayoutGraph getContext();

	void applyNodeFormat(GraphNode gNode, NodeFormat gFormat);

	void applyEdgeFormat(GraphNode gNode, NodeFormat gFormat);

	NodeFormat createNodeFormat(GraphNode baseGraph, Geometry nodeInfo);

	NodeFormat createNodeFormat(GraphNode baseGraph, Geometry nodeInfo,
			FormatSet formats);

	void applyPortFormat(Port gPort, PortFormat gFormat);

	void applyLabelFormat(Port baseGraph, PortFormat labelFormat);

	PortFormat createPortFormat(Port baseGraph, Geometry nodeInfo);

	PortFormat createLabelFormat(Port baseGraph, Geometry gBuilder, FormatValue valuena, FormatOption format);
}
