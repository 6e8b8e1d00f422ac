/*
 * Represents an XML literal written inside JavaScript as an XML tag element that also acts as a
 * JavaScript literal expression. JavaScript visitors, replacement, language and expression kind
 * follow the JavaScript side. Namespace prefixes and tree structure still follow the XML tag base
 * class. The value-style accessors (string value, property name, significant value, indexing data)
 * all return null, so this literal carries no constant value for callers to use.
 */
package com.intellij.lang.javascript.psi.e4x.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpressionKind;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlNSDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSXmlLiteralExpressionImpl extends XmlTagImpl implements JSXmlLiteralExpression {
  public JSXmlLiteralExpressionImpl(final IElementType t) {
    super(t);
  }

  /**
   * Returning null here means no namespace descriptor is supplied for any namespace, whether or
   * not strict lookup is requested.
   */
  @Override
  public XmlNSDescriptor getNSDescriptor(final String namespace, boolean strict) {
    return null;
  }

  @Override
  @Nullable
  public String getStringValue() {
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JavaScript visitors get their dedicated callback; any other visitor is handled exactly as
    // for a plain XML tag.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSXmlLiteralExpression(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public String getValueAsPropertyName() {
    return null;
  }

  @Override
  public PsiElement replace(@NotNull final PsiElement newElement) throws IncorrectOperationException {
    // Replacement uses the JavaScript parent-replacement helper rather than the XML tag's own
    // replace logic, so the literal is swapped out as an expression node.
    return JSElementImpl.replaceInParent(this, newElement);
  }

  @Override
  public JSExpression replace(JSExpression newExpr) {
    return JSChangeUtil.replaceExpression(this, newExpr);
  }

  @Override
  @Nullable
  public JSElementIndexingData getIndexingData() {
    return null;
  }

  @Override
  @Nullable
  public String getSignificantValue() {
    return null;
  }

  @Override
  @NotNull
  public Language getLanguage() {
    // The language is worked out from the surrounding JavaScript dialect, not reported as XML,
    // even though the class extends an XML tag.
    return DialectDetector.calculateJSLanguage(this);
  }

  @NotNull
  @Override
  public String getNamespaceByPrefix(String prefix) {
    // StringUtil.isEmpty treats both null and "" as empty, so an unprefixed name maps to this
    // fixed namespace URI; any non-empty prefix is resolved through the normal XML tag lookup.
    return StringUtil.isEmpty(prefix) ? "http://www.w3.org/1999/html" : super.getNamespaceByPrefix(prefix);
  }

  @Override
  @NotNull
  public JSLiteralExpressionKind getExpressionKind(boolean computeExactNumericKind) {
    // The kind is XML whatever computeExactNumericKind says, because the flag only matters for
    // numeric literals.
    return JSLiteralExpressionKind.XML;
  }

  @Override
  @NotNull
  protected JSXmlLiteralExpressionImplDelegate createDelegate() {
    return new JSXmlLiteralExpressionImplDelegate();
  }

  public class JSXmlLiteralExpressionImplDelegate extends XmlTagImpl.XmlTagImplDelegate {
    protected JSXmlLiteralExpressionImplDelegate() {
      super(JSXmlLiteralExpressionImpl.this);
    }
  }
}
