/*
 * Adapts the XML literal element to JSX tag naming: the XHTML namespace resolves to the project's
 * default HTML descriptor, and a dotted tag name such as a.b.C splits at its last dot into a
 * namespace prefix and a local name. Any non-empty prefix is treated as its own namespace. The
 * inner delegate, installed through createDelegate, builds attributes bound to this element and
 * turns the tag's prefix into references placed relative to this element's start.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.javaee.ExternalResourceManagerEx;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.frameworks.react.references.JSXNamespaceReferenceSet;
import com.intellij.lang.javascript.psi.e4x.impl.JSXmlAttributeImpl;
import com.intellij.lang.javascript.psi.e4x.impl.JSXmlLiteralExpressionImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.xml.TagNameReference;
import com.intellij.psi.impl.source.xml.XmlDocumentImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.AstLoadingFilter;
import com.intellij.util.SmartList;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSXXmlLiteralExpressionImpl extends JSXmlLiteralExpressionImpl {
  public JSXXmlLiteralExpressionImpl(final IElementType type) {
    super(type);
  }

  @Override
  public XmlNSDescriptor getNSDescriptor(final String namespace, final boolean strict) {
    // Only the XHTML namespace URI is redirected; every other namespace, and the strict flag, go
    // to the inherited lookup.
    if ("http://www.w3.org/1999/html".equals(namespace)) {
      return getDefaultNSDescriptor(this);
    }
    return super.getNSDescriptor(namespace, strict);
  }

  /**
   * Finds the XML file for the project's default HTML doctype, starting from the context's file,
   * and returns its HTML descriptor, or null when no such file is found.
   */
  public static @Nullable XmlNSDescriptor getDefaultNSDescriptor(@NotNull PsiElement context) {
    String doctype = ExternalResourceManagerEx.getInstanceEx().getDefaultHtmlDoctype(context.getProject());
    XmlFile xmlFile = XmlUtil.findXmlFile(context.getContainingFile(), doctype);
    if (xmlFile != null) {
      // The descriptor lookup may need the file's syntax tree, so tree loading is explicitly
      // allowed for that file while it runs.
      return AstLoadingFilter.forceAllowTreeLoading(xmlFile, () -> XmlDocumentImpl.getCachedHtmlNsDescriptor(xmlFile));
    }
    return null;
  }

  @Override
  public @NotNull String getNamespaceByPrefix(final String prefix) {
    // A non-empty prefix is returned unchanged, so prefix a.b maps to namespace a.b; a null or
    // empty prefix falls back to the inherited lookup.
    if (!StringUtil.isEmpty(prefix)) {
      return prefix;
    }
    return super.getNamespaceByPrefix(prefix);
  }

  @Override
  public @NotNull String getLocalName() {
    String name = getName();
    // Foo.Bar gives Bar, while .Foo (dot at index 0), Foo. (trailing dot) and a name with no dot
    // are returned whole.
    int dot = name.lastIndexOf('.');
    return dot > 0 && dot <name.length() - 1 ? name.substring(dot + 1) : name;
  }

  @Override
  protected @NotNull JSXmlLiteralExpressionImplDelegate createDelegate() {
    return new JSXXmlLiteralExpressionImplDelegate();
  }

  private class JSXXmlLiteralExpressionImplDelegate extends JSXmlLiteralExpressionImpl.JSXmlLiteralExpressionImplDelegate {
    @Override
    protected @NotNull XmlAttribute createAttribute(@NotNull String qname, @NotNull String value) {
      return JSXmlAttributeImpl.createAttribute(JSXXmlLiteralExpressionImpl.this, qname, value);
    }

    @Override
    protected @NotNull String getNamespacePrefix(@NotNull String name) {
      // Splits at the last dot to match getLocalName, so a.b.C has prefix a.b; a name with no dot,
      // or only a leading dot, uses the inherited rule.
      int endOfPrefix = name.lastIndexOf(".");
      return endOfPrefix > 0 ? name.substring(0, endOfPrefix) : super.getNamespacePrefix(name);
    }

    @Override
    protected @NotNull Collection<PsiReference> createPrefixReferences(@NotNull final ASTNode startTagName,
                                                                       @NotNull final String prefix,
                                                                       final @Nullable TagNameReference tagRef) {
      // References are placed relative to this element, so the tag name's absolute offset is
      // shifted by this element's start: a tag name at 120 in an element starting at 100 gives 20.
      int offset = startTagName.getStartOffset() - JSXXmlLiteralExpressionImpl.this.getStartOffset();
      final JSXNamespaceReferenceSet set = new JSXNamespaceReferenceSet(JSXXmlLiteralExpressionImpl.this, prefix, offset);
      return new SmartList<>(set.getReferences());
    }
  }
}
