// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public enum CssSelectorSuffixType {
  CLASS, ID;

  public javax.swing.Icon getIcon() {
    return null;
  }
}
