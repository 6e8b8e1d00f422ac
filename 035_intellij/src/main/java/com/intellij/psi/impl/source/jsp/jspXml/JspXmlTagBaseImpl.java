/*
 * Base class for JSP elements that sit in the XML tree as tags but have no name, prefix,
 * attributes or subtags. Attribute and subtag queries return empty arrays or null, and mutators do
 * nothing. Namespace questions are forwarded to the nearest enclosing `XmlTag`. The tag value is
 * the first `XmlText` child. `addInternal` keeps appended content ahead of a trailing JSP-language
 * node.
 */
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.lang.ASTNode;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.impl.source.xml.XmlTagValueImpl;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspXmlTagBaseImpl extends XmlTagImpl implements JspXmlTagBase {

  public JspXmlTagBaseImpl(final IElementType type) {
    super(type);
  }

  /**
   * Looks for the nearest ancestor that is an `XmlTag`, which may be several levels up rather than
   * the direct parent.
   */
  public XmlTag findParentTag() {
    return PsiTreeUtil.getParentOfType(this, XmlTag.class);
  }

  @Override
  public XmlTag getParentTag() {
    return findParentTag();
  }

  @Override
  public XmlTagChild getNextSiblingInTag() {
    PsiElement sibling = getNextSibling();
    // A sibling that is not a tag child, such as a bare token, is reported as null.
    return (XmlTagChild)((sibling instanceof XmlTagChild) ? sibling : null);
  }

  @Override
  public XmlTagChild getPrevSiblingInTag() {
    PsiElement sibling = getPrevSibling();
    return (XmlTagChild)((sibling instanceof XmlTagChild) ? sibling : null);
  }

  @Override
  public @NotNull String getNamespace() {
    return "http://java.sun.com/JSP/Page";
  }

  @Override
  public @NotNull String getLocalName() {
    // Empty local name, name and prefix: these elements are never addressed by a qualified tag
    // name.
    return "";
  }

  @Override
  public boolean hasNamespaceDeclarations() {
    return false;
  }

  @Override
  public @NotNull Map<String, String> getLocalNamespaceDeclarations() {
    return Collections.emptyMap();
  }

  @Override
  public XmlElementDescriptor getDescriptor() {
    return null;
  }

  @Override
  public XmlAttribute @NotNull [] getAttributes() {
    return XmlAttribute.EMPTY_ARRAY;
  }

  @Override
  public XmlAttribute getAttribute(final String name, final String namespace) {
    return null;
  }

  @Override
  public @Nullable XmlAttribute getAttribute(@NonNls final String qname) {
    return null;
  }

  @Override
  public String getAttributeValue(final String name) {
    return null;
  }

  @Override
  public String getAttributeValue(final String name, final String namespace) {
    return null;
  }

  /**
   * Attribute writes are ignored and return null, because this element holds no attributes.
   */
  @Override
  public XmlAttribute setAttribute(final String name, final String namespace, final String value) throws IncorrectOperationException {
    return null;
  }

  @Override
  public XmlAttribute setAttribute(final String name, final String value) throws IncorrectOperationException {
    return null;
  }

  /**
   * No child tags can be created; callers always get null.
   */
  @Override
  public XmlTag createChildTag(final String localName, final String namespace, final String bodyText, final boolean enforceNamespacesDeep ) {
    return null;
  }

  @Override
  public XmlTag @NotNull [] getSubTags() {
    return EMPTY;
  }

  @Override
  public XmlTag @NotNull [] findSubTags(final String qname) {
    return EMPTY;
  }

  @Override
  public XmlTag @NotNull [] findSubTags(final String localName, final String namespace) {
    return EMPTY;
  }

  @Override
  public XmlTag findFirstSubTag(final String qname) {
    return null;
  }

  @Override
  public @NotNull String getNamespacePrefix() {
    return "";
  }

  @Override
  public @NotNull String getNamespaceByPrefix(final String prefix) {
    // Prefix resolution is done by the enclosing tag; with no enclosing tag the result is an empty
    // string.
    if(findParentTag() != null)
      return findParentTag().getNamespaceByPrefix(prefix);
    return "";
  }

  @Override
  public String getPrefixByNamespace(final String nampespace) {
    if(findParentTag() != null)
      return findParentTag().getPrefixByNamespace(nampespace);
    // With no enclosing tag this also returns an empty string, not null.
    return "";
  }

  @Override
  public String[] knownNamespaces() {
    // Known namespaces come from the enclosing tag, or an empty array when there is none.
    if(findParentTag() != null)
      return findParentTag().knownNamespaces();
    return ArrayUtilRt.EMPTY_STRING_ARRAY;
  }

  @Override
  public @NotNull XmlTagValue getValue() {
    // Only the first `XmlText` child forms the value; without one the value is empty.
    XmlText xmlText = PsiTreeUtil.getChildOfType(this, XmlText.class);
    if (xmlText == null) {
      return new XmlTagValueImpl(EMPTY, this);
    }
    return new XmlTagValueImpl(new XmlTagChild[]{xmlText}, this);
  }

  @Override
  public XmlNSDescriptor getNSDescriptor(final String namespace, final boolean strict) {
    XmlTag tag = findParentTag();
    // Descriptor lookup is delegated upward; at top level it returns null.
    return tag != null ? tag.getNSDescriptor(namespace, strict) : null;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public void collapseIfEmpty() {
  }

  @Override
  public @Nullable String getSubTagText(final @NonNls String qname) {
    XmlTag tag = findFirstSubTag(qname);
    // `findFirstSubTag` always returns null here, so this returns null unless a subclass overrides
    // it.
    return tag == null ? null : tag.getValue().getText();
  }

  @Override
  public PsiElement setName(final @NotNull String name) throws IncorrectOperationException {
    return null;
  }

  @Override
  public PsiMetaData getMetaData() {
    return null;
  }

  @Override
  public @NotNull String getName() {
    return "";
  }

  @Override
  public TreeElement addInternal(final TreeElement first, final ASTNode last, final ASTNode anchor, Boolean before) {
    // When appending with no anchor and the last child belongs to the JSP language, the new nodes
    // go before that last child instead of after it. All other inserts keep their given anchor.
    if( anchor == null && getLastChildNode().getElementType().getLanguage() == NewJspLanguage.getInstance() ){
      return super.addInternal(first, last, getLastChildNode(), true);
    }
    return super.addInternal(first, last, anchor, before);
  }
}
