// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

public class IElementType {

  private final String myDebugName;


  public IElementType() {
    this(null, null);
  }

  public IElementType(String debugName, com.intellij.lang.Language language) {
    myDebugName = debugName;
  }


  @Override

  public String toString() {
    return myDebugName;
  }

  public boolean contains(com.intellij.psi.tree.IElementType p0) {
    return false;
  }
}
