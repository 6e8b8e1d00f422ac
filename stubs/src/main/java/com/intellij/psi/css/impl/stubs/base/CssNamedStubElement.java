// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.base;

public class CssNamedStubElement<T> extends CssStubElement<T> implements com.intellij.psi.css.CssNamedElement {

  public CssNamedStubElement(T stub, CssStubElementType nodeType) {
    super(stub, nodeType);
  }


  public CssNamedStubElement(com.intellij.lang.ASTNode node) {
    super(node);
  }
}
