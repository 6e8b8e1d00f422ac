// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public enum Combinator {
  DESCENDANT, CHILD, SIBLING, FOLLOWING_SIBLING;

  public com.intellij.navigation.ItemPresentation getPresentation() {
    return null;
  }
}
