/*
 * Orders edge labels by placement: at-source labels first, at-center labels next, all others last.
 * The rank field plays no part in the comparison.
 */
package app.layout.placer;

import app.layout.EdgeLabel;
import app.layout.LabelPlacement;

final class OrderedItem implements Comparable {
	EdgeLabel item;
	int rank;

	public int compareTo(Object obj) {
		OrderedItem other = (OrderedItem) obj;
		LabelPlacement selfState = this.item.getPlacement();
		LabelPlacement otherState = other.item.getPlacement();
		int selfRank;
		int otherRank;
		if (selfState.isAtSource()) {
			selfRank = -1;
		} else if (selfState.isAtCenter()) {
			selfRank = 0;
		} else {
			selfRank = 1;
		}
		if (otherState.isAtSource()) {
			otherRank = -1;
		} else if (otherState.isAtCenter()) {
			otherRank = 0;
		} else {
			otherRank = 1;
		}
		// Ranks lie in -1..1, so the difference stays in -2..2 and cannot overflow; for example,
		// source against target gives -1 - 1 = -2.
		return selfRank - otherRank;
	}

	private OrderedItem(EdgeLabel label, int rank) {
		this.item = label;
		this.rank = rank;
	}

	OrderedItem(EdgeLabel label, int rank, SyntheticMarker marker) {
		this(label, rank);
	}
}
