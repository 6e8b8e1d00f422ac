// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

public class ChildAttributes {

  public ChildAttributes() {
  }

  public ChildAttributes(Indent childIndent, Alignment alignment) {
  }
}
