// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.resolve;

public class ResolvingProcessListener {

  public void propertyMatched(java.lang.String p0, com.intellij.psi.css.CssDeclaration p1) {
  }

  public void propertyOverriden(java.lang.String p0, com.intellij.psi.css.CssDeclaration p1, com.intellij.psi.css.CssDeclaration p2) {
  }
}
