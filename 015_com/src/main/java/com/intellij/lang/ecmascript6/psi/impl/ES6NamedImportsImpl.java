/*
 * Represents the braced list of named specifiers in an ES6 import, backed by a stub. Specifiers
 * come from the stub's children when a stub is present and from the AST otherwise, filtered to the
 * import-specifier element type. Visitors are dispatched to a dedicated callback or to the generic
 * element visit.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6NamedImports;
import com.intellij.lang.ecmascript6.psi.stubs.ES6NamedImportsStub;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class ES6NamedImportsImpl extends JSStubElementImpl<ES6NamedImportsStub> implements ES6NamedImports, StubBasedPsiElement<ES6NamedImportsStub> {

  /**
   * Built once and shared, so each getSpecifiers call reuses the same filter.
   */
  private static final TokenSet IMPORT_SPECIFIER_TOKEN_SET = TokenSet.create(ES6ElementTypes.IMPORT_SPECIFIER);

  public ES6NamedImportsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public ES6NamedImportsImpl(@NotNull ES6NamedImportsStub stub, @NotNull IStubElementType type) {
    super(stub, type);
  }

  @Override
  public ES6ImportSpecifier @NotNull [] getSpecifiers() {
    //noinspection ConstantConditions
    return getStubOrPsiChildren(IMPORT_SPECIFIER_TOKEN_SET, ES6ImportSpecifier.ARRAY_FACTORY);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6NamedImports(this);
    }
    else {
      // Non-JavaScript visitors get the plain element visit rather than the superclass accept.
      visitor.visitElement(this);
    }
  }
}
