/*
 * Provides the PSI element for a template literal and reports it as one of two literal kinds. A
 * template is treated as having no arguments only when its children are exactly backquote, one
 * template part, backquote. In that case its value is that part's text; otherwise the value is
 * null. Text ranges come from a shared helper, and arguments are the embedded expression children.
 * updateText reparses new text in place and adopts the resulting children.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpressionKind;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStringTemplateExpressionImpl extends JSLiteralExpressionImpl implements JSStringTemplateExpression {
  public JSStringTemplateExpressionImpl(final ASTNode node) {
    super(node);
  }

  public JSStringTemplateExpressionImpl(final @NotNull JSLiteralExpressionStub stub) {
    super(stub, JSStubElementTypes.STRING_TEMPLATE_EXPRESSION);
  }

  @Override
  public void accept(final @NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSStringTemplateExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * For `abc` the children are BACKQUOTE, STRING_TEMPLATE_PART "abc", BACKQUOTE, and nothing
   * follows, so "abc" is returned. For `a${x}` there are further nodes after the third one, so
   * null is returned.
   */
  private @Nullable ASTNode getTemplatePartIfNoArgs() {
    final ASTNode first = getNode().getFirstChildNode();
    final ASTNode middle = first != null ? first.getTreeNext() : null;
    final ASTNode last = middle != null ? middle.getTreeNext() : null;
    if (first != null &&
        first.getElementType() == JSTokenTypes.BACKQUOTE &&
        middle != null &&
        middle.getElementType() == JSTokenTypes.STRING_TEMPLATE_PART &&
        last != null &&
        last.getElementType() == JSTokenTypes.BACKQUOTE &&
        last.getTreeNext() == null) {
      return middle;
    }
    return null;
  }

  @Override
  public @NotNull JSLiteralExpressionKind getExpressionKind(final boolean computeExactNumericKind) {
    // Both the kind and the string value depend on the same three-child check, so they always
    // agree.
    return getTemplatePartIfNoArgs() == null ? JSLiteralExpressionKind.TEMPLATE_WITH_ARGS : JSLiteralExpressionKind.TEMPLATE_NO_ARGS;
  }

  @Override
  public @Nullable Object getValue() {
    return getStringValue();
  }

  @Override
  public @Nullable String getStringValue() {
    final ASTNode theOnlyPart = getTemplatePartIfNoArgs();
    // The part's source text is returned as written, with no processing of escape sequences.
    return theOnlyPart == null ? null : theOnlyPart.getText();
  }

  @Override
  public TextRange @NotNull [] getStringRanges() {
    // The flag is passed to JSPsiImplUtils, which builds the ranges; the WithEmpty variant passes
    // true.
    return getStringRangesImpl(false);
  }

  @Override
  public TextRange @NotNull [] getStringRangesWithEmpty() {
    return getStringRangesImpl(true);
  }

  private TextRange @NotNull [] getStringRangesImpl(boolean includeEmpty) {
    return JSPsiImplUtils.getTemplateStringRanges(this, includeEmpty);
  }

  @Override
  public JSExpression @NotNull [] getArguments() {
    // Each expression inside a placeholder is collected, from the stub when one exists and
    // otherwise from the PSI tree.
    return getStubOrPsiChildren(JSElementTypes.EXPRESSIONS, JSExpression.ARRAY_FACTORY);
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    // The text is parsed in the context of this element. Children are replaced only if the parse
    // yields a template expression; otherwise the element is left unchanged, but the same instance
    // is still returned.
    final com.intellij.psi.PsiElement expr = JSChangeUtil.createExpressionWithContext(text, this);

    if (expr instanceof JSStringTemplateExpression) {
      getNode().replaceAllChildrenToChildrenOf(expr.getNode());
    }

    return this;
  }

  /**
   * $
   */
  @Override
  public IElementType getDelimiter() {
    return JSTokenTypes.DOLLAR;
  }
}
