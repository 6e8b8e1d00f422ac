/*
 * Resolves a.g.f instances through the owner's map ap.j, and any other object gives null.
 */
package a.j;

import a.g.f;

class bI extends ax {
  private final ap this$0;

  bI(ap owner, a.g.N g) {
    super(owner, g);
    this.this$0 = owner;
  }

  Object a(Object nodeInAbstractGraph) {
    if ((nodeInAbstractGraph instanceof f))
      return ap.j(this.this$0).get(nodeInAbstractGraph);
    return null;
  }
}
