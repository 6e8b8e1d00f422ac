/*
 * Filter that accepts exactly those objects whose boolean in the given DataMap is true.
 */
package graph.layout.sweep;

import graph.base.DataMap;
import graph.util.Filter;

class DataMapPredicate implements Filter {

  private final DataMap dataMap;

  DataMapPredicate(DataMap dataMap) {
    this.dataMap = dataMap;
  }

  public boolean accept(Object o) {
    return dataMap.getBool(o);
  }

}
