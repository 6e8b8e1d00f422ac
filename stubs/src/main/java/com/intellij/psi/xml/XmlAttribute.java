// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlAttribute extends XmlElement, com.intellij.psi.PsiNamedElement {
  XmlAttribute[] EMPTY_ARRAY = new XmlAttribute[0];


  default String getName() {
    return "";
  }

  default XmlAttributeValue getValueElement() {
    return null;
  }

  default String getValue() {
    return "";
  }

  default String getLocalName() {
    return getName();
  }

  @Override
  default XmlTag getParent() {
    return null;
  }

  default com.intellij.xml.XmlAttributeDescriptor getDescriptor() {
    return null;
  }

  /** "" for a name without prefix, else the namespace that the tag binds the prefix to. */
  default String getNamespace() {
    String name = getName();
    int colon = name == null ? -1 : name.indexOf(':');
    if (colon < 0) return "";
    XmlTag tag = getParent();
    String namespace = tag == null ? null : tag.getNamespaceByPrefix(name.substring(0, colon));
    return namespace == null ? "" : namespace;
  }

  default void setValue(String value) {
  }

  /** An "xmlns" or "xmlns:prefix" attribute. */
  default boolean isNamespaceDeclaration() {
    String name = getName();
    return name != null && (name.equals("xmlns") || name.startsWith("xmlns:"));
  }
}
