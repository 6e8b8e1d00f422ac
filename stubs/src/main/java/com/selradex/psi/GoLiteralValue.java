// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoLiteralValue extends GoCompositeElement {
  default java.util.List<GoElement> getElementList() {
    return java.util.Collections.emptyList();
  }
}
