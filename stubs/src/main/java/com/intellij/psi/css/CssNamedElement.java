// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface CssNamedElement extends CssElement, com.intellij.psi.PsiNamedElement {

  default int getLineNumber() {
    return 0;
  }
}
