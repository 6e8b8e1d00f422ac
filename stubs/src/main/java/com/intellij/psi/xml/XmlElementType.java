// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

import com.intellij.psi.tree.IElementType;

public interface XmlElementType {
  IElementType XML_CDATA = new IElementType("XML_CDATA", null);
  IElementType XML_TAG = new IElementType("XML_TAG", null);
}
