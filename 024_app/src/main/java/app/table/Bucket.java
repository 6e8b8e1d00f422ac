/*
 * Holds a list of nodes under one numeric size and orders buckets by that size, so sorting a list
 * of buckets puts them in order of size.
 */
package app.table;

import java.util.ArrayList;

final class Bucket implements Comparable {
  /**
   * The sort key, fixed at construction; the node list stays mutable and is filled by callers.
   */
  final double size;
  final ArrayList nodes = new ArrayList();

  Bucket(double minNodes) {
    this.size = minNodes;
  }

  public int compareTo(final Object bucket) {
    final Bucket nd = (Bucket) bucket;
    return app.util.Comparisons.compare(this.size, nd.size);
  }

    private static final long seedKey = CodeTable.create(8081924211639521036L, -1076171494294859450L, null).derive(273166350325582L);

  public String toString() {
    long seed = seedKey ^ 0x4894571f694dL;
    return new StringBuffer().append("Entry{nodes=").append(nodes).append(", size=").append(size).append('}').toString();
  }
}
