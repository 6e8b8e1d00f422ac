// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView.xml;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.psi.xml.XmlTag;

/** Gives the structure view's node of a tag of an XML file; null leaves the tag's plain node. */
public interface XmlStructureViewElementProvider {
  StructureViewTreeElement createCustomXmlTagTreeElement(XmlTag tag);
}
