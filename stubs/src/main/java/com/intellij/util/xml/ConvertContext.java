// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public class ConvertContext {

  public com.intellij.openapi.module.Module getModule() {
    return null;
  }

  /** The DOM element whose value is converted. */
  public DomElement getInvocationElement() {
    return null;
  }
}
