/*
 * Represents a CSS class selector such as ".foo", read either from a stub or from the parsed tree.
 * The name comes from the stub when there is one. Otherwise it comes from the name token after the
 * period, with escapes decoded, and setName writes it back escaped. getTextOffset skips the
 * leading period, and getReference covers exactly the name, so navigation and renaming point at
 * the class name rather than the dot. Matching against an XML tag compares this name with the
 * tag's "class" attribute through the given resolver.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.css.resolve.CssSelectorSelfReference;
import com.intellij.psi.css.util.CssResolveUtil;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssClassImpl extends CssNamedStubElement<CssNamedStub<CssClass>> implements CssClass {

  public CssClassImpl(@NotNull CssNamedStub<CssClass> stub, @NotNull CssNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssClassImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getName() {
    final CssNamedStub<CssClass> stub = getStub();
    if (stub != null) return stub.getName(); // fast stub-based version

    // Without a stub, the tree is inspected: the period token normally comes first and the name
    // follows it.
    PsiElement child = getFirstChild();
    if (child instanceof LeafElement && ((LeafElement)child).getElementType() == CssElementTypes.CSS_PERIOD) {
      child = child.getNextSibling();
      if (child instanceof PsiErrorElement) return ""; // in order not to display "ErrorElement" for CssClass without a NameToken
    }
    final PsiElement token = getNameIdentifier();
    // Escape sequences in the token text are decoded, so the returned name is the logical class
    // name.
    return CssEscapeUtil.unescapeCssString(CssPsiUtil.getTokenText(token)); // fallback version
  }

  @NotNull
  @Override
  public CssSelectorSuffixType getType() {
    return CssSelectorSuffixType.CLASS;
  }

  @NotNull
  @Override
  public PsiElement setName(@NotNull final String name) throws IncorrectOperationException {
    final PsiElement token = getNameIdentifier();
    // With no name token there is nothing to replace, and the element is returned unchanged.
    if (token != null) {
      // The new name is escaped before insertion so special characters stay inside one class
      // token; getName undoes this when reading.
      CssPsiUtil.replaceToken(token, CssEscapeUtil.escapeSpecialCssChars(name));
    }
    return this;
  }

  @Nullable
  private PsiElement getNameIdentifier() {
    return CssPsiUtil.findToken(this, CssElementTypes.NAME_TOKEN_TYPES);
  }

  @Override
  public boolean isMatch(@NotNull XmlTag tag, @NotNull CssResolver resolver) {
    // Uses the unescaped name, so an escaped selector still matches the plain attribute value.
    return CssResolveUtil.checkTagForMatching(tag, "class", getName(), resolver);
  }

  @Override
  public ItemPresentation getPresentation() {
    // The presentation restores the leading period, e.g. the name foo is shown as .foo.
    return new CssNamedItemPresentation(CssClassImpl.this, "." + getName());
  }

  @Override
  public Icon getIcon(final int flags) {
    return AllIcons.Xml.Css_class;
  }

  @Override
  public int getTextOffset() {
    // Moves one character past the period when the element has text; for .foo starting at offset
    // 10 the result is 11. An empty range keeps the base offset.
    return getTextRange().isEmpty() ?
           super.getTextOffset() :
           super.getTextOffset() + 1;
  }

  @Override
  public PsiReference getReference() {
    // The offset relative to this element is 1 for a non-empty selector, so for .foo the reference
    // range starts at 1 with length 3.
    final int startOffset = getTextOffset() - getTextRange().getStartOffset();
    return new CssSelectorSelfReference(this, TextRange.from(startOffset, getName().length()));
  }

  @Override
  @Nullable
  public CssRuleset getRuleset() {
    // Walks the stub tree when one is available, which finds the enclosing ruleset without loading
    // the AST.
    return getStubOrPsiParentOfType(CssRuleset.class);
  }
}
