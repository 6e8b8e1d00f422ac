// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.xml.XmlAttribute;

/** What an attribute element hands its edits to. */
public class XmlAttributeDelegate {
  protected final XmlAttribute myAttribute;

  protected XmlAttributeDelegate(XmlAttribute attribute) {
    myAttribute = attribute;
  }

  /** A new attribute of the name and value, to put in the place of this one; none in the stand-in. */
  protected XmlAttribute createAttribute(String name, String valueText) {
    return null;
  }
}
