/*
 * Stands in for a wrapped tree placer by forwarding node and child placement to that delegate.
 * Before forwarding, it wraps the edge-group accessor with itself, and it wraps the delegate's
 * router in a DelegatingProcessor that also gets this placer's grid config. The two per-subtree
 * hooks throw, because the delegate's placeChildren does all subtree work.
 */
package app.layout.placer;

import app.graph.DataAccessor;
import app.graph.DataMap;
import app.graph.Node;
import app.layout.DataProvider;

/**
 * A node placer facade that uses a delegate node placer for placing nodes and
 * subtrees.
 */
class DelegatingPlacer extends AbstractTreePlacer {

	private final TreePlacer delegate;
	private final WrappingPlacer owner;

	public DelegatingPlacer(final WrappingPlacer owner,
			final TreePlacer delegate,
			final GridConfig spacingKey) {
		super(spacingKey);
		this.owner = owner;
		this.delegate = delegate;
	}

	public void placeNode(final Node node, final DataMap port) {
		delegate.placeNode(node, port);
	}

	/**
	 * Throws unconditionally, since child connectors come from the delegate and are never computed
	 * here.
	 */
	protected byte childConnector(final Node directRootChild) {
		throw new UnsupportedOperationException(
				"This method should not be reached since the wrapped NodePlacer "
						+ "determines the child connector.");
	}

	public SubtreeShape placeChildren(DataAccessor edgeGroups, final DataAccessor outPorts, final DataProvider graph, final Node root,
			final byte incomingEdge) {
		// The delegate reads edge groups through PlacerDataAccessor, which is built with this
		// placer rather than from the caller's raw accessor.
		edgeGroups = new PlacerDataAccessor(this, edgeGroups);
		return delegate.placeChildren(edgeGroups, outPorts, graph, root,
				incomingEdge);
	}

	/**
	 * Throws unconditionally, since the delegate places each subtree itself.
	 */
	protected RotatedShape placeSubtree(final Node directRootChild, final byte incomingSide) {
		throw new UnsupportedOperationException("This method should not be reached since the wrapped NodePlacer "
				+ "places the subtree.");
	}

	public SubtreeProcessor createRouter(final TreeLayouter layouter,
			final DataProvider graph, final Node root) {
		// Routing goes through the delegate's router, wrapped together with the layouter, graph,
		// root and this placer's grid config.
		return new DelegatingProcessor(this,
				delegate.createRouter(layouter, graph, root), layouter, graph, root, gridConfig);
	}
}
