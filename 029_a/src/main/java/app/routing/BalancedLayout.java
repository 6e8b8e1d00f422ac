package app.routing;

import diagram.algo.NodeOrders;
import diagram.base.DataProvider;
import diagram.base.Edge;
import diagram.base.Graph;
import diagram.base.Node;
import diagram.base.NodeCursor;
import diagram.base.NodeList;
import diagram.base.NodeMap;
import diagram.debug.Debug;
import diagram.geom.Point;
import diagram.util.KeyFactory;

/**
 * Assigns x coordinates to the nodes of a hierarchical layout row by row
 * and then balances them towards the median position of their neighbors.
 */
public class BalancedLayout extends AbstractNodePlacer
{
	private static final long SEED = KeyFactory.create(-7549586162264673700L, -120837391092077412L, null).derive(230600830686193L);

	/**
	 * Places the nodes of all rows, chain by chain, and balances the result.
	 */
	protected void placeNodes(NodeList[] rowNodes, DataProvider nodeIndices)
	{
		// Fills the layout data that the width, center and position lookups below read, so it has
		// to run before any of them.
		prepare(info, rowNodes);

		//merge nodes together that are in the same chain
		Graph chainGraph = new Graph();
		NodeMap chainMap = chainGraph.createNodeMap();
		// Every original node ends up in exactly one list of chainMap, and the edges of chainGraph
		// give the left-to-right order of the merged nodes in each row.
		collectChains(info, rowNodes, chainGraph, chainMap);

		//place the nodes in the order represented by chainGraph
		NodeList order = NodeOrders.topological(chainGraph);
		// Next free x per row, starting at 0; a node must have its center at least half its width
		// past this value.
		double[] nextBeginX = new double[rowNodes.length];

		for (NodeCursor cp = order.nodes(); cp.ok(); cp.next())
		{
			NodeList chain = (NodeList) chainMap.get(cp.node());
			double beginX = 0;

			//find beginX for chain
			for(NodeCursor cnp = chain.nodes(); cnp.ok(); cnp.next())
			{
				Node n = cnp.node();
				// The whole chain shares one center x, so it is pushed right by its most crowded
				// row. For example, with nextBeginX 30 and width 20 the center is at least 40.
				beginX = Math.max(beginX, nextBeginX[nodeIndices.getInt(n)] + info.width(n)/2);
			}

			//place nodes of chain
			for(NodeCursor cnp = chain.nodes(); cnp.ok(); cnp.next())
			{
				Node n = cnp.node();
				info.setCenter(n, beginX, info.centerY(n));
				// The next node in this row must keep at least gap clear of this node's right
				// border.
				nextBeginX[nodeIndices.getInt(n)] = beginX + info.width(n)/2 + gap;
			}
		}

		// Balancing only moves nodes right, so it starts from this packed left-aligned placement.
		balanceLayout(rowNodes);
	}

	/**
	 * Merges each sequence of nodes with exactly one incoming and one outgoing
	 * edge into a single node of <code>toBeMerged</code>, every other node gets
	 * its own node there. Then the merged nodes of each row are connected from
	 * left to right; chains that would break this order are split.
	 * @param toBeMerged The graph that receives the merged nodes.
	 * @param chainMap The mapping from merged nodes to their lists of original nodes.
	 */
	void collectChains(Graph graph, NodeList[] rowNodes, final Graph toBeMerged, NodeMap chainMap)
	{
		//collect chain-nodes
		NodeMap chainMapMap = graph.createNodeMap();
		for(NodeCursor np = graph.nodes(); np.ok(); np.next())
		{
			Node n = np.node();

			if (isChainNode(n)) {

				// The node was already reached while walking an earlier node's sequence.
				if (chainMapMap.get(n) != null) continue; //already been added to a chain

				//find out the whole sequence of chain nodes
				NodeList chain = new NodeList();
				chain.add(n);

				//create new merged node
				Node mn = toBeMerged.newNode();
				chainMapMap.set(n, mn);

				//gather preceeding and succeeding nodes of the sequence
				for(Node h = n.leftEdge().target(); isChainNode(h); h = h.leftEdge().target()) {
					chainMapMap.set(h, mn);
					chain.addFirst(h);
				}
				for(Node h = n.rightEdge().source(); isChainNode(h); h = h.rightEdge().source()) {
					chainMapMap.set(h, mn);
					chain.addLast(h);
				}

				chainMap.set(mn, chain);
			} else {
				//create new merged node that correspond to exactly one node
				Node mn = toBeMerged.newNode();
				NodeList chain = new NodeList();

				chain.add(n);
				chainMap.set(mn, chain);
				chainMapMap.set(n, mn);
			}
		}

		//position of each merged node within its row, 0 if not yet numbered
		int[] proxyMap = new int[graph.nodeCount()];

		for(int row = 0; row < rowNodes.length; row++)
		{
			int maxProxy = 0;
			NodeList nodes = rowNodes[row];
			NodeCursor np = nodes.nodes();
			np.toFirst();

			//split chains whose merged node would come out of order in this row
			for (; np.ok(); np.next())
			{
				Node n = np.node();
				Node pn = (Node) chainMapMap.get(n);
				// A nonzero value is the merged node's position in an earlier row.
				int proxy = proxyMap[pn.index()];

				if (proxy != 0) {
					// This merged node sat left of a merged node that is already further right in
					// this row, so sharing one x would cross the order. The part of the chain from
					// n onward moves to a new merged node.
					if (proxy < maxProxy) {
						Node mn = toBeMerged.newNode();
						NodeList oldChain = (NodeList) chainMap.get(pn);
						NodeList chain = new NodeList();
						chainMap.set(mn, chain);
						for (Node h = n; isChainNode(h); h = h.rightEdge().source()) {
							chainMapMap.set(h, mn);
							chain.addLast(h);
							// Each node moved to the new chain is also taken off the end of the
							// old one, so both lists stay disjoint.
							oldChain.popLast();
						}
					} else {
						maxProxy = proxy;
					}
				}
			}

			//connect the merged nodes of this row from left to right
			np.toFirst();
			Node pn = (Node) chainMapMap.get(np.node());
			int ri = 1;
			proxyMap[pn.index()] = ri++;
			np.next();
			while (np.ok())
			{
				Node rn = (Node) chainMapMap.get(np.node());
				// The edge is only added if it is missing, so two merged nodes that are neighbors
				// in several rows get one edge between them.
				Edge e = pn.getEdgeTo(rn);

				if (e == null) {
					toBeMerged.newEdge(pn, rn);
				}

				proxyMap[rn.index()] = ri++;

				pn = rn;
				np.next();
			}
		}
		graph.disposeNodeMap(chainMapMap);
	}

	/**
	 * Returns whether the node has exactly one incoming and one outgoing edge.
	 */
	private boolean isChainNode(Node n)
	{
		// Chain nodes are kept out of the balancing below and keep the x they were given in
		// placeNodes.
		return n.inDegree()==1 && n.outDegree()==1;
	}

	/**
	 * Corrects the x coordinates of the nodes row by row, first downward and
	 * then upward, three times. Nodes are only moved to the right, towards
	 * the median x position of their neighbors, and keep their order.
	 */
	void balanceLayout(NodeList[] rows)
	{
		long mixedSeed = SEED ^ 0x58e92b725891L;
		Debug.trace(this, "balanceLayout");

		//order the edges of every node
		InEdgeComparator inOrder = new InEdgeComparator(this);
		OutEdgeComparator outOrder = new OutEdgeComparator(this);
		for (NodeCursor nc = info.nodes(); nc.ok(); nc.next())
		{
			Node n = nc.node();
			// Sorting the edges fixes the neighbor order that medianX walks through.
			n.sortInEdges(inOrder);
			n.sortOutEdges(outOrder);
		}

		for (int dir = 0; dir < 3; dir++) {
			//downward, all rows but the last
			for (int row = 0; row < rows.length - 1; row++)
			{
				// The rightmost node of a row has no neighbor to its right, so it is not capped.
				double upperLimitX = Double.MAX_VALUE; //limit given by the node at the right side
				NodeCursor it = rows[row].nodes();

				Debug.trace(this, "ROW : " + row);
				//place nodes in row from right to left
				for (it.toLast(); it.ok(); it.prev()) {
					Node n = it.node();
					Debug.trace(this, "balancing node " + n + " old centerX = " + info.position(n).getX());

					if (!isChainNode(n)) {
						double medianX = medianX(n, n.successors()) - info.width(n)/2;
						Debug.trace(this, "medianX = " + medianX + "  upperLimitX = " + upperLimitX);
						// The new x is never below the current x, so nodes only move right. It
						// also keeps a node from reaching past the right neighbor's limit, so the
						// order in the row is kept.
						double freshX = Math.max(info.x(n), Math.min(medianX, upperLimitX - info.width(n)));
						Debug.trace(this, "node " + n + " previous posX = " + info.x(n) + " freshX = " + freshX);
						info.setPosition(n, new Point(freshX, info.y(n)));
					}

					//update maximum X position
					upperLimitX = info.x(n) - minDistance();
				}
			}

			//upward, all rows but the first
			for (int row = rows.length - 1; row > 0; row--)
			{
				double upperLimitX = Double.MAX_VALUE;
				NodeCursor it = rows[row].nodes();

				for (it.toLast(); it.ok(); it.prev()) {
					Node n = it.node();

					if (!isChainNode(n)) {
						double medianX = medianX(n, n.predecessors()) - info.width(n)/2;
						double freshX = Math.max(info.x(n), Math.min(medianX, upperLimitX - info.width(n)));
						info.setPosition(n, new Point(freshX, info.y(n)));
					}

					upperLimitX = info.x(n) - minDistance();
				}
			}
		}
	}

	/**
	 * Returns a 1, 0, or -1 depending on the x-position of the two argument nodes.
	 */
	private int compareX(Node a, Node b)
	{
		return compare(info.x(a), info.x(b));
	}

	private static int compare(double a, double b) {
		if (a>b) return 1;
		else if (a<b) return -1;
		else return 0;
	}

	/**
	 * Returns the center x-position of the median node of the given neighbors.
	 * @param sit The cursor over the neighbors of node n.
	 */
	double medianX(Node n, NodeCursor sit) {
		// A node without neighbors keeps its own x.
		if (!sit.ok()) return info.position(n).getX(); //there is no medianX

		// For an even count the lower median is used. For example, 4 neighbors give a distance of
		// 1, which is the second one.
		int dist = (sit.size()-1)/2;

		for (int i=dist;i>0; --i) sit.next(); //go to the median

		return info.position(sit.node()).getX();
	}

	static int compareByX(BalancedLayout tmp, Node a, Node b) {
		return tmp.compareX(a,b);
	}
}
