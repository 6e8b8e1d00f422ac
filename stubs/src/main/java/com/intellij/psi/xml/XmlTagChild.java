// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlTagChild extends XmlElement {

  XmlTagChild[] EMPTY_ARRAY = new XmlTagChild[0];

  default XmlTag getParentTag() {
    return null;
  }

  default XmlTagChild getNextSiblingInTag() {
    return null;
  }

  default XmlTagChild getPrevSiblingInTag() {
    return null;
  }
}
