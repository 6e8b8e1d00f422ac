// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.base;

public class CssSimpleNamedStubElementType extends CssNamedStubElementType {

  public CssSimpleNamedStubElementType(String debugName) {
    super(debugName);
  }
}
