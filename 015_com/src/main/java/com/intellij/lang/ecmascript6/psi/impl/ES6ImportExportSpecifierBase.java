package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifierAlias;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the specifiers of an import or export ({@code a} and {@code b as c} of {@code import {a, b as c}}): the
 * name it takes from the module, the alias it may give it, and what the name resolves to there.
 */
public abstract class ES6ImportExportSpecifierBase<T extends StubElement> extends JSStubElementImpl<T> implements ES6ImportExportSpecifier {
  protected ES6ImportExportSpecifierBase(@NotNull ASTNode node) {
    super(node);
  }

  protected ES6ImportExportSpecifierBase(@NotNull T stub, @NotNull IElementType type) {
    super(stub, type);
  }

  /** The name the specifier takes from the module: its first identifier or quoted name. */
  public static @Nullable ASTNode getDeclarationNameElement(@NotNull ASTNode node) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (JSKeywordSets.PROPERTY_NAMES.contains(child.getElementType())) return child;
    }
    return null;
  }

  /** The node of the name the specifier takes from the module. */
  public @Nullable ASTNode getReferenceElement() {
    return getDeclarationNameElement(getNode());
  }

  /** Renames the name taken from the module; an alias stays. */
  public com.intellij.psi.PsiElement setName(@NotNull String name) throws com.intellij.util.IncorrectOperationException {
    ASTNode nameIdentifier = getReferenceElement();
    if (nameIdentifier != null) {
      nameIdentifier.getTreeParent().replaceChild(nameIdentifier, com.intellij.lang.javascript.psi.impl.JSChangeUtil.createNameIdentifier(
        getProject(), name, com.intellij.lang.javascript.DialectDetector.languageDialectOfElement(this)));
    }
    return this;
  }

  /** The name refers to what it stands for in the module: a rename of that renames the name here. */
  @Override
  public com.intellij.psi.PsiReference getReference() {
    ASTNode name = getReferenceElement();
    if (name == null) return null;
    com.intellij.openapi.util.TextRange range = com.intellij.openapi.util.TextRange.from(name.getStartOffset() - getNode().getStartOffset(), name.getTextLength());
    return new com.intellij.psi.PsiPolyVariantReferenceBase<>(this, range) {
      @Override
      public ResolveResult[] multiResolve(boolean incompleteCode) {
        return ES6ImportExportSpecifierBase.this.multiResolve(incompleteCode);
      }

      /** What the name stands for (each declaration of it: a class and its namespace), or what a shorthand property of the
       * module's exports that it stands for holds ({@code {a}}). */
      @Override
      public boolean isReferenceTo(com.intellij.psi.PsiElement element) {
        return com.intellij.util.containers.ContainerUtil.exists(multiResolve(false), result -> element.isEquivalentTo(result.getElement())) || com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl.holds(resolve(), element);
      }

      @Override
      public com.intellij.psi.PsiElement handleElementRename(String newElementName) {
        return setName(newElementName);
      }

      /** Bound to a named element: the name taken from the module becomes the element's. */
      @Override
      public com.intellij.psi.PsiElement bindToElement(com.intellij.psi.PsiElement element) {
        String name = element instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)element).getName() : null;
        return name == null ? getElement() : setName(name);
      }
    };
  }

  @Override
  public com.intellij.psi.PsiReference[] getReferences() {
    com.intellij.psi.PsiReference reference = getReference();
    return reference == null ? com.intellij.psi.PsiReference.EMPTY_ARRAY : new com.intellij.psi.PsiReference[]{reference};
  }

  /** A name the module lacks is a warning; an export of a name the file lacks says so itself. */
  public @NotNull com.intellij.lang.annotation.HighlightSeverity getUnresolvedReferenceSeverity() {
    return com.intellij.lang.annotation.HighlightSeverity.WARNING;
  }

  @Override
  public @Nullable String getReferenceName() {
    ASTNode name = getDeclarationNameElement(getNode());
    return name == null ? null : StringUtil.unquoteString(name.getText());
  }

  @Override
  public @Nullable ES6ImportExportSpecifierAlias getAlias() {
    return PsiTreeUtil.getChildOfType(this, ES6ImportExportSpecifierAlias.class);
  }

  /** The name the specifier brings in: its alias's, else the module's. */
  @Override
  public @Nullable String getDeclaredName() {
    ES6ImportExportSpecifierAlias alias = getAlias();
    return alias != null ? alias.getName() : getReferenceName();
  }

  /** The import or export statement the specifier belongs to. */
  public @Nullable ES6ImportExportDeclaration getDeclaration() {
    return PsiTreeUtil.getParentOfType(this, ES6ImportExportDeclaration.class);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    return ES6PsiUtil.resolveSymbolForSpecifier(this);
  }

  @Override
  public ResolveResult @NotNull [] resolveOverAliases() {
    return multiResolve(false);
  }
}
