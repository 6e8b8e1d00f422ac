// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface CssSelectorList extends CssElement {

  default com.intellij.psi.css.CssSelector[] getSelectors() {
    return new com.intellij.psi.css.CssSelector[0];
  }
}
