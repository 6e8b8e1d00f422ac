/*
 * Pairs a fixed rank with a current rank that starts equal.
 */
package app.layout.polyline;

class RankedIndex {

    final int rank;
    int currentRank;

    RankedIndex(int rank) {
	this.rank = rank;
	this.currentRank = rank;
    }
}
