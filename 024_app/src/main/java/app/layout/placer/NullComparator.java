/*
 * Reports every pair as equal, so a stable sort that uses it, such as List.sort, keeps the input
 * order.
 */
package app.layout.placer;

import java.util.Comparator;

final class NullComparator implements Comparator {
	public int compare(Object ao, Object ao1) {
		return 0;
	}

	NullComparator(AssistantFirstComparator marker) {
		this();
	}

	private NullComparator() {
	}
}
