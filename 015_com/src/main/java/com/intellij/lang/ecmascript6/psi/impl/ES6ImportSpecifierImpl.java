package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;

/** {@code a} or {@code a as b} in the braces of an import: the name it takes from the module and what it stands for there. */
public class ES6ImportSpecifierImpl extends ES6ImportExportSpecifierBase<StubElement<?>> implements ES6ImportSpecifier {
  public ES6ImportSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The name it brings in; with an alias, the alias has it. */
  @Override
  public String getName() {
    return getAlias() != null ? null : getDeclaredName();
  }

  @Override
  public ES6ImportDeclaration getDeclaration() {
    return super.getDeclaration() instanceof ES6ImportDeclaration declaration ? declaration : null;
  }

  /** Goes with its comma; the last one takes its braces (with their comma), or the declaration where nothing else is imported. */
  @Override
  public void delete() {
    ES6ImportDeclaration declaration = getDeclaration();
    if (declaration == null) {
      super.delete();
      return;
    }
    ES6ImportSpecifier[] specifiers = declaration.getImportSpecifiers();
    if (specifiers.length > 1) com.intellij.lang.javascript.psi.impl.JSChangeUtil.removeRangeWithRemovalOfCommas(this, specifiers);
    else if (declaration.getImportedBindings().length == 0) declaration.delete();
    else com.intellij.lang.javascript.psi.impl.JSChangeUtil.removeRangeWithRemovalOfCommas(declaration.getNamedImports(), specifiers);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6ImportExportSpecifier(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
