// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

import com.intellij.psi.tree.IElementType;

public interface XmlElementType {
  IElementType XML_CDATA = new IElementType("XML_CDATA", null);
  IElementType XML_TAG = new IElementType("XML_TAG", null);
  IElementType XML_DOCUMENT = new XmlDocumentType();

  /** Its nodes are documents, as the host's. */
  final class XmlDocumentType extends IElementType implements com.intellij.psi.tree.ICompositeElementType {
    private XmlDocumentType() {
      super("XML_DOCUMENT", null);
    }

    @Override
    public com.intellij.lang.ASTNode createCompositeNode() {
      return new com.intellij.psi.impl.source.xml.XmlDocumentImpl();
    }
  }
}
