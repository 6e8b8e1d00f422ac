// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.resolve;

public class CssSelectorMatcher {

  public boolean isMatch(com.intellij.psi.css.CssSelector p0, com.intellij.psi.xml.XmlTag p1, CssResolver p2) {
    return false;
  }
}
