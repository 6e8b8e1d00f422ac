// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public class CodeStyleGroup {

  public CodeStyleGroup() {
  }

  public CodeStyleGroup(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
  }
}
