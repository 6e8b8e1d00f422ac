// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlToken extends XmlElement {
  default com.intellij.psi.tree.IElementType getTokenType() {
    return getNode() != null ? getNode().getElementType() : null;
  }
}
