/*
 * Answers a port lookup through PortMatcher's primary lookup and redirects mapped ports. An
 * unmapped key goes straight to the primary lookup. A mapped key yields null unless matchesPrimary
 * accepts it.
 */
package app.layout;

import app.base.Port;
import app.util.LookupAdapter;

class FallbackLookupE extends LookupAdapter {
  //~ Instance fields --------------------------------------------------------

  private final PortMatcher outer;

  //~ Constructors -----------------------------------------------------------

  FallbackLookupE(PortMatcher outer) {
      this.outer = outer;
  }

  //~ Methods ----------------------------------------------------------------

  public Object get(Object obj) {
      Object oldPort = PortMatcher.portMapOf(outer).get(obj);

      if (oldPort == null) {
        return PortMatcher.primaryLookupOf(outer).get(obj);
      }

      // a mapped port is only looked up while it still matches
      if (!PortMatcher.matchesPrimary(outer, (Port) obj, PortMatcher.portMapOf(outer))) {
          return null;
      }

      // The answer comes from the mapped old port, not from obj itself.
      Object port = PortMatcher.primaryLookupOf(outer).get(oldPort);

      return port;
  }
}
