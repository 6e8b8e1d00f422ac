// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.base;

public class CssNamedStubElementType extends CssStubElementType {

  public CssNamedStubElementType(String debugName) {
    super(debugName);
  }
}
