/*
 * Resolves a CSS identifier or function element to the declarations that describe it.
 * `resolveInner` feeds `findDeclarations`, and the inherited polyvariant caching base stores the
 * results. `isReferenceTo` compares a candidate against every one of those cached results. The
 * reference always spans the whole element text.
 */
package com.intellij.psi.css.impl.util.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiPolyVariantCachingReference;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssIdentifierReference extends PsiPolyVariantCachingReference implements CssReference {
  private final PsiElement myElement;
  /**
   * Element types checked by `findDeclarations` to handle function tokens and function nodes
   * separately from property names.
   */
  private static final TokenSet FUNCTION_TYPES = TokenSet.create(CssElementTypes.CSS_FUNCTION_TOKEN, CssElementTypes.CSS_FUNCTION);

  public CssIdentifierReference(final PsiElement element) {
    myElement = element;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    // Covers the element from offset 0 to its full length, so the canonical text and the range
    // both span the entire element.
    return new TextRange(0, myElement.getTextLength());
  }

  @Override
  protected ResolveResult @NotNull [] resolveInner(boolean incompleteCode, @NotNull PsiFile containingFile) {
    return PsiElementResolveResult.createResults(findDeclarations());
  }

  /**
   * There are two cases. A property name resolves through its parent declaration's descriptor. A
   * function resolves to its enclosing declaration, but only when that declaration has
   * descriptors. Anything else gives an empty array.
   */
  private PsiElement[] findDeclarations() {
    if (CssUtil.isCssDeclaration(myElement)) {
      // `isCssDeclaration` is relied on to guarantee the parent is a `CssDeclaration`, so this
      // cast has no type check of its own.
      final CssDeclaration declaration = (CssDeclaration)myElement.getParent();
      final CssPropertyDescriptor descriptor = declaration.getDescriptor();
      if (descriptor != null) {
        PsiElement[] result = descriptor.getDeclarations(declaration);
        // When the descriptor knows no declarations, the declaration itself is returned so the
        // name still resolves.
        return result.length > 0 ? result : new PsiElement[]{declaration};
      }
    } else if (FUNCTION_TYPES.contains(myElement.getNode().getElementType())) {
      CssDeclaration psiElement = CssUtil.getDeclaration(myElement);
      if (psiElement != null && !psiElement.getDescriptors().isEmpty()) {
        return new PsiElement[] {psiElement};
      }
    }
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myElement.getText();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return null;
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    return null;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    final ResolveResult[] results = multiResolve(false);
    for (ResolveResult result : results) {
      if (getElement().getManager().areElementsEquivalent(element, result.getElement())) {
        return true;
      }
    }
    return false;
  }

  private static boolean isAttribute(final @Nullable PsiElement element) {
    return element != null && element.getParent() instanceof CssAttribute;
  }

  @Override
  public @NotNull String getUnresolvedMessagePattern() {
    return "";
  }

}
