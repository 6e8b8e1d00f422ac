// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface CssValueRule extends CssElement {

  default boolean processValueDeclaringElements(com.intellij.util.Processor<? super com.intellij.psi.css.CssNamedElement> p0) {
    return false;
  }

  javax.swing.Icon ICON = null;
}
