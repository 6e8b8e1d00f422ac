// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UAnchorOwner extends UElement {
  default UIdentifier getUastAnchor() {
    return null;
  }
}
