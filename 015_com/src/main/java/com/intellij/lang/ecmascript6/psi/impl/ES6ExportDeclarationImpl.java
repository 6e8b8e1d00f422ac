/*
 * Implements an `export` statement as a stub-based PSI element that exposes its from clause,
 * export specifiers, default binding and namespace export. Each of these is read from stub
 * children when a stub is available, so that the AST need not be loaded. `isExportAll` uses the
 * stub flag, or else checks for a `*` token among the node's children. A declaration is a
 * re-export exactly when it has a from clause.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6NamespaceExport;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ExportDeclarationStub;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSSuppressionHolder;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ExportDeclarationImpl extends JSStubElementImpl<ES6ExportDeclarationStub> implements ES6ExportDeclaration,
                                                                                                     StubBasedPsiElement<ES6ExportDeclarationStub>,
                                                                                                     JSSuppressionHolder {
  /**
   * This holds the single element type in the set form that the `getStubOrPsiChildren` overload
   * expects.
   */
  private static final TokenSet EXPORT_SPECIFIER_TOKEN_SET = TokenSet.create(ES6ElementTypes.EXPORT_SPECIFIER);

  public ES6ExportDeclarationImpl(ASTNode node) {
    super(node);
  }

  public ES6ExportDeclarationImpl(ES6ExportDeclarationStub stub) {
    super(stub, ES6ElementTypes.EXPORT_DECLARATION);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JavaScript visitors get the export-specific callback; all other visitors fall back to the
    // generic handling.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6ExportDeclaration(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  @Override
  public ES6FromClause getFromClause() {
    // This is null for a purely local export that has no `from "module"` part.
    return getStubOrPsiChild(ES6ElementTypes.FROM_CLAUSE);
  }

  @Override
  public @NotNull ImportExportPrefixKind getImportExportPrefixKind() {
    return ImportExportPrefixKind.EXPORT;
  }

  @Override
  public ES6ExportSpecifier @NotNull [] getExportSpecifiers() {
    // For example, `export { a, b as c }` yields two specifiers, and the array is empty when the
    // braces are absent.
    return getStubOrPsiChildren(EXPORT_SPECIFIER_TOKEN_SET, ES6ExportSpecifier.ARRAY_FACTORY);
  }

  @Nullable
  @Override
  public ES6ExportedDefaultBinding getExportedDefaultBinding() {
    return getStubOrPsiChild(ES6StubElementTypes.EXPORTED_DEFAULT_BINDING);
  }

  @Nullable
  @Override
  public ES6NamespaceExport getNamespaceExport() {
    return getStubOrPsiChild(ES6StubElementTypes.NAMESPACE_EXPORT);
  }

  @Override
  public boolean isExportAll() {
    ES6ExportDeclarationStub stub = getGreenStub();
    // The flag stored in the stub is used without parsing, so it has to agree with the AST check
    // below.
    if (stub != null) return stub.isExportAll();
    // Without a stub, the check is whether a `*` token is a direct child, as in `export * from
    // "m"`.
    return null != getNode().findChildByType(JSTokenTypes.MULT);
  }

  @Override
  public boolean isReExport() {
    // For example, `export { a } from "m"` returns true and `export { a }` returns false.
    return getFromClause() != null;
  }
}
