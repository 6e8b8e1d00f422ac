/*
 * Orders nodes by ascending index() through Comparators.compare; the stored NodeSorter does not
 * take part in the result.
 */
package app.layout.placer;

import app.graph.Node;
import app.util.Comparators;

import java.util.Comparator;

class NodeKeyComparator implements Comparator {
	private final NodeSorter outer;

	NodeKeyComparator(NodeSorter outer) {
		this.outer = outer;
	}

	public int compare(Object obj1, Object obj2) {
		Node n1 = (Node) obj1;
		Node n2 = (Node) obj2;
		return Comparators.compare(n1.index(), n2.index());
	}
}
