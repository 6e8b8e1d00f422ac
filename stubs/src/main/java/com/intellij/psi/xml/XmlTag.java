// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlTag extends XmlElement, XmlTagChild, com.intellij.psi.PsiNamedElement {
  /**
   * Null in this stub, unlike IntelliJ, where a tag's local name is never null.
   */
  default String getLocalName() {
    return null;
  }

  default String getAttributeValue(String qname) {
    return null;
  }

  default XmlTag getParentTag() {
    return null;
  }

  default XmlTag[] getSubTags() {
    return new XmlTag[0];
  }

  default String getName() {
    return "";
  }

  /**
   * Renames nothing and gives null here, unlike IntelliJ, which renames the tag.
   */
  default PsiElement setName(String name) {
    return null;
  }

  default XmlAttribute getAttribute(java.lang.String p0, Object p1) {
    return null;
  }

  /** The attribute of the local name in the namespace; with no namespace (null or ""), the one of that name without prefix. */
  default XmlAttribute getAttribute(String name, String namespace) {
    if (namespace == null || namespace.isEmpty()) return getAttribute(name) != null ? getAttribute(name) : getAttribute(name, (Object)namespace);
    for (XmlAttribute attribute : getAttributes()) {
      if (name.equals(attribute.getLocalName()) && namespace.equals(attribute.getNamespace())) return attribute;
    }
    return getAttribute(name, (Object)namespace);
  }

  default XmlAttribute[] getAttributes() {
    return new XmlAttribute[0];
  }

  default XmlAttribute getAttribute(java.lang.String p0) {
    return null;
  }

  default com.intellij.psi.PsiElement getNextSibling() {
    return null;
  }

  default String getNamespace() {
    return "";
  }

  default String getNamespacePrefix() {
    return "";
  }

  default XmlTag[] findSubTags(java.lang.String p0) {
    return new XmlTag[0];
  }


  default com.intellij.psi.xml.XmlTag addSubTag(com.intellij.psi.xml.XmlTag p0, boolean p1) {
    return null;
  }

  /**
   * Empty here, unlike IntelliJ, where a tag's text is its source text.
   */
  default String getText() {
    return "";
  }

  default String getAttributeValue(String qname, String namespace) {
    return null;
  }


  default XmlTagValue getValue() {
    return new XmlTagValue();
  }

  XmlTag[] EMPTY = new XmlTag[0];

  default XmlTag createChildTag(String localName, String namespace, String bodyText, boolean enforceNamespacesDeep) {
    return null;
  }

  default XmlTag findFirstSubTag(String name) {
    XmlTag[] tags = findSubTags(name);
    return tags != null && tags.length > 0 ? tags[0] : null;
  }

  default XmlAttribute setAttribute(String qname, String value) {
    return null;
  }

  default XmlAttribute setAttribute(String name, String namespace, String value) {
    return null;
  }

  default void collapseIfEmpty() {
  }

  /** The text of the first sub-tag of the name. */
  default String getSubTagText(String qname) {
    XmlTag tag = findFirstSubTag(qname);
    return tag == null ? null : tag.getValue().getText();
  }

  default String[] knownNamespaces() {
    return new String[0];
  }

  default String getPrefixByNamespace(String namespace) {
    return null;
  }

  default String getNamespaceByPrefix(String prefix) {
    return "";
  }

  default boolean hasNamespaceDeclarations() {
    return false;
  }

  default java.util.Map<String, String> getLocalNamespaceDeclarations() {
    return new java.util.HashMap<>();
  }

  default com.intellij.xml.XmlElementDescriptor getDescriptor() {
    return null;
  }

  default com.intellij.xml.XmlNSDescriptor getNSDescriptor(String namespace, boolean strict) {
    return null;
  }

  /** The metadata the registered contributors give the tag (com.intellij.psi.impl.meta.MetaRegistry). */
  default com.intellij.psi.meta.PsiMetaData getMetaData() {
    return com.intellij.psi.impl.meta.MetaRegistry.getMeta(this);
  }

  /** The sub-tags of the local name, in the namespace where one is given. */
  default XmlTag[] findSubTags(String localName, String namespace) {
    if (namespace == null) return findSubTags(localName);
    return java.util.Arrays.stream(findSubTags(localName)).filter(t -> namespace.equals(t.getNamespace())).toArray(XmlTag[]::new);
  }

  /** An XML visitor visits the tag; the children are its sub-tags. */
  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.psi.XmlElementVisitor) ((com.intellij.psi.XmlElementVisitor)visitor).visitXmlTag(this);
    else visitor.visitElement(this);
  }

  @Override
  default void acceptChildren(com.intellij.psi.PsiElementVisitor visitor) {
    // Visits only the sub-tags, unlike IntelliJ, which visits every child element, attributes and
    // text included.
    for (XmlTag subTag : getSubTags()) subTag.accept(visitor);
  }

  /** A tag written as an empty element ("<a/>"). */
  default boolean isEmpty() {
    return com.intellij.psi.xml.XmlChildRole.EMPTY_TAG_END_FINDER.findChild(getNode()) != null;
  }
}
