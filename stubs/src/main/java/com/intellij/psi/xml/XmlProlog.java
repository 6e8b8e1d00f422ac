// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

/** What comes before an XML document's root tag. */
public interface XmlProlog extends XmlElement {
  default XmlDoctype getDoctype() {
    return null;
  }
}
