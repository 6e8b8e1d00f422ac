package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.ES6NamedImports;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSStubbedStatementImpl;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code import a, {b as c} from "m"}: the default or namespace bindings it declares, the specifiers in its braces and
 * the module it names. The names it brings in are found by the scope walk over its bindings, specifiers and aliases.
 */
public class ES6ImportDeclarationImpl extends JSStubbedStatementImpl<StubElement<?>> implements ES6ImportDeclaration {
  public ES6ImportDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6ImportDeclaration(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public ES6ImportedBinding @NotNull [] getImportedBindings() {
    return getStubOrPsiChildren(ES6ElementTypes.IMPORTED_BINDING, count -> new ES6ImportedBinding[count]);
  }

  @Override
  public @Nullable ES6NamedImports getNamedImports() {
    return getStubOrPsiChild(ES6ElementTypes.NAMED_IMPORTS);
  }

  @Override
  public ES6ImportSpecifier @NotNull [] getImportSpecifiers() {
    ES6NamedImports namedImports = getNamedImports();
    return namedImports == null ? new ES6ImportSpecifier[0] : namedImports.getSpecifiers();
  }

  @Override
  public @Nullable ES6FromClause getFromClause() {
    return getStubOrPsiChild(ES6ElementTypes.FROM_CLAUSE);
  }

  /** {@code import type} and {@code import typeof} (Flow, TypeScript), told by the keyword after {@code import}. */
  @Override
  public @NotNull ImportExportPrefixKind getImportExportPrefixKind() {
    if (getNode().findChildByType(JSTokenTypes.TYPE_KEYWORD) != null) return ImportExportPrefixKind.IMPORT_TYPE;
    if (getNode().findChildByType(JSTokenTypes.TYPEOF_KEYWORD) != null) return ImportExportPrefixKind.IMPORT_TYPEOF;
    return ImportExportPrefixKind.IMPORT;
  }
}
