/*
 * A literal value holding its element list, empty by default.
 */
package com.selradex.psi;

public interface GoLiteralValue extends GoCompositeElement {
  default java.util.List<GoElement> getElementList() {
    return java.util.Collections.emptyList();
  }
}
