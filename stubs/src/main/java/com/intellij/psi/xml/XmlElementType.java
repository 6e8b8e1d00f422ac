// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

import com.intellij.psi.tree.IElementType;

public interface XmlElementType {
  IElementType XML_CDATA = new IElementType("XML_CDATA", null);
  IElementType XML_TAG = new XmlTagNodeType();
  IElementType XML_DOCUMENT = new XmlDocumentType();
  IElementType XML_ATTRIBUTE = new XmlNodeType("XML_ATTRIBUTE");
  IElementType XML_ATTRIBUTE_VALUE = new XmlNodeType("XML_ATTRIBUTE_VALUE");
  IElementType XML_TEXT = new XmlNodeType("XML_TEXT");
  IElementType HTML_DOCUMENT = new IElementType("HTML_DOCUMENT", null);
  com.intellij.psi.tree.IFileElementType XML_FILE = new com.intellij.psi.tree.IFileElementType("XML_FILE", com.intellij.lang.xml.XMLLanguage.INSTANCE);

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

  /** Its nodes are the host's elements of a tag, attribute, attribute value or text. */
  final class XmlNodeType extends IElementType implements com.intellij.psi.tree.ICompositeElementType {
    private XmlNodeType(String debugName) {
      super(debugName, null);
    }

    @Override
    public com.intellij.lang.ASTNode createCompositeNode() {
      String name = toString();
      return name.equals("XML_TAG") ? new com.intellij.psi.impl.source.xml.XmlTagImpl(this)
           : name.equals("XML_ATTRIBUTE") ? new com.intellij.psi.impl.source.xml.XmlAttributeImpl()
           : name.equals("XML_ATTRIBUTE_VALUE") ? new com.intellij.psi.impl.source.xml.XmlAttributeValueImpl()
           : new com.intellij.psi.impl.source.xml.XmlTextImpl();
    }
  }

  /** Its nodes are the host's tags; as the host's tag types, it is a tag element type. */
  final class XmlTagNodeType extends IElementType implements com.intellij.psi.tree.ICompositeElementType, IXmlTagElementType {
    private XmlTagNodeType() {
      super("XML_TAG", null);
    }

    @Override
    public com.intellij.lang.ASTNode createCompositeNode() {
      return new com.intellij.psi.impl.source.xml.XmlTagImpl(this);
    }
  }
}
