// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

/** The DOCTYPE of an XML document. */
public interface XmlDoctype extends XmlElement {
  default String getPublicId() {
    return null;
  }
}
