// Stand-in for the host platform: only what the parts call.
package app.util;

import app.base.Port;

/** Filters over edges by their ends. */
public class PortPredicates {
  /** Accepts the edges whose source the node filter accepts. */
  public static Filter atSource(Filter nodes) {
    return new Filter() {
      public boolean accept(Object edge) {
        return nodes.accept(((Port) edge).source());
      }
    };
  }

  /** Accepts the edges whose target the node filter accepts. */
  public static Filter atTarget(Filter nodes) {
    return new Filter() {
      public boolean accept(Object edge) {
        return nodes.accept(((Port) edge).target());
      }
    };
  }
}
