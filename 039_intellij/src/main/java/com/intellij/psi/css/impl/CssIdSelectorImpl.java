/*
 * Maps an id selector's hash token to a name and back. getName strips the '#' and unescapes the
 * rest, while setName escapes a new name and replaces the token. Both find the token through
 * getNameIdentifier, and the reference covers the name's span just after the '#'.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.resolve.CssSelectorSelfReference;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI element for an id selector such as "#foo": its name is the hash token's text after the '#'.
 */
public final class CssIdSelectorImpl extends CssNamedStubElement<CssNamedStub<CssIdSelector>> implements CssIdSelector {

  public CssIdSelectorImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getName() {
    final PsiElement token = getNameIdentifier();
    // For the token "#a\.b" the name is "a.b"; without a hash token the name is empty, never null.
    return token == null ? "" : CssEscapeUtil.unescapeCssString(CssPsiUtil.getTokenText(token).substring(1));
  }

  @NotNull
  @Override
  public CssSelectorSuffixType getType() {
    return CssSelectorSuffixType.ID;
  }

  @NotNull
  @Override
  public PsiElement setName(@NotNull final String name) throws IncorrectOperationException {
    final PsiElement token = getNameIdentifier();
    if (token != null) {
      // A leading digit gets a hex escape, so the name "1a" is written as "#\31 a"; without a hash
      // token nothing changes and the element itself is returned.
      CssPsiUtil.replaceToken(token, "#" + CssEscapeUtil.escapeSpecialCssChars(name));
    }
    return this;
  }

  @Nullable
  private PsiElement getNameIdentifier() {
    return CssPsiUtil.findToken(this, TokenSet.create(CssElementTypes.CSS_HASH));
  }

  /**
   * An empty range keeps the base offset, so the offset never points past an element with no text.
   */
  @Override
  public int getTextOffset() {
    // Skips the leading '#', as a class selector skips its period.
    return getTextRange().isEmpty() ? super.getTextOffset() : super.getTextOffset() + 1;
  }

  @Override
  public PsiReference getReference() {
    // For "#foo" at file offset 10 the text offset is 11, so the range is relative start 1, length
    // 3.
    return new CssSelectorSelfReference(this, TextRange.from(getTextOffset() - getTextRange().getStartOffset(), getName().length()));
  }

  @Override
  @Nullable
  public CssRuleset getRuleset() {
    // Reads the enclosing ruleset from the stub tree when one is loaded, else from the PSI
    // parents.
    return getStubOrPsiParentOfType(CssRuleset.class);
  }
}
