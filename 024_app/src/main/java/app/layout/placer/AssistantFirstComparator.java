/*
 * Orders edges so that those whose target is flagged in the graph's ASSISTANT_KEY map come before
 * all others. Inside each group the matching delegate comparator decides, and a null delegate
 * makes every pair in that group tie at 0.
 */
package app.layout.placer;

import app.graph.DataMap;
import app.graph.Edge;

import java.util.Comparator;

class AssistantFirstComparator implements Comparator {
	private final Comparator assistantComparator;
	private final Comparator childComparator;

	AssistantFirstComparator(Comparator assistants, Comparator children) {
		this.assistantComparator = assistants;
		this.childComparator = children;
	}

	public int compare(Object obj1, Object obj2) {
		Edge e1 = (Edge) obj1;
		Edge e2 = (Edge) obj2;
		// The flag map comes from e1's graph and is applied to both targets; if that graph has no
		// such map, every edge counts as a non-assistant.
		DataMap flags = e1.getGraph()
				.getDataMap(AssistantPlacer.ASSISTANT_KEY);
		boolean as1 = (flags != null && flags
				.getBool(e1.target()));
		boolean as2 = (flags != null && flags
				.getBool(e2.target()));
		if (as1 != as2)
			return as1 ? -1 : 1;
		if (as1 && as2) {
			return (this.assistantComparator != null) ? this.assistantComparator.compare(obj1, obj2) : 0;
		}
		return (this.childComparator != null) ? this.childComparator.compare(obj1, obj2) : 0;
	}
}
