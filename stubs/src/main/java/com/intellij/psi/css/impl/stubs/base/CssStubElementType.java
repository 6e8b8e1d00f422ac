// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.base;

public class CssStubElementType extends com.intellij.psi.tree.IElementType {

  public CssStubElementType(String debugName) {
    super(debugName, null);
  }
}
