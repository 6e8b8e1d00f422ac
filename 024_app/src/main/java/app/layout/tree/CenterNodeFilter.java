/*
 * Boolean data view that answers true exactly for objects contained in the given list, checked
 * with List.contains, so each lookup scans the list.
 */
package app.layout.tree;

import app.util.DataProviderAdapter;

import java.util.List;

class CenterNodeFilter extends DataProviderAdapter {
	private final List centerNodes;
	private final TreeLayouter outer;

	CenterNodeFilter(TreeLayouter outer, List centerNodes) {
		this.outer = outer;
		this.centerNodes = centerNodes;
	}

	public boolean getBool(Object node) {
		return this.centerNodes.contains(node);
	}
}
