/*
 * Answers a port lookup through PortMatcher's secondary lookup and redirects mapped ports. An
 * unmapped key goes straight to the secondary lookup. A mapped key yields null unless
 * matchesSecondary accepts it.
 */
package app.layout;

import app.base.Port;
import app.util.LookupAdapter;

class FallbackLookupB extends LookupAdapter {
  //~ Instance fields --------------------------------------------------------

  private final PortMatcher outer;

  //~ Constructors -----------------------------------------------------------

  FallbackLookupB(PortMatcher outer) {
      this.outer = outer;
  }

  //~ Methods ----------------------------------------------------------------

  public Object get(Object obj) {
      Object oldPort = PortMatcher.portMapOf(outer).get(obj);

      if (oldPort == null) {
        return PortMatcher.secondaryLookupOf(outer).get(obj);
      }

      // a mapped port is only looked up while it still matches
      if (!PortMatcher.matchesSecondary(outer, (Port) obj, PortMatcher.portMapOf(outer))) {
          return null;
      }

      // The answer comes from the mapped old port, not from obj itself.
      Object port = PortMatcher.secondaryLookupOf(outer).get(oldPort);

      return port;
  }
}
