package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code as b} in {@code export {a as b}}: the name the module exports the element under. */
public class ES6ExportSpecifierAliasImpl extends ES6ImportExportSpecifierAliasBase<StubElement<?>> implements ES6ExportSpecifierAlias {
  public ES6ExportSpecifierAliasImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** An export's name is the module's own: no namespace over it. */
  @Override
  public @Nullable String getQualifiedName() {
    return getName();
  }

  @Override
  public @Nullable JSQualifiedName getNamespace() {
    return null;
  }

  @Override
  public @NotNull JSNamespace getJSNamespace() {
    return JSNamedTypeFactory.createNamespace(null, getJSContext(), this);
  }

  @Override
  public @NotNull JSContext getJSContext() {
    return JSSymbolUtil.getContext(this, false);
  }

  @Override
  public @NotNull JSAttributeList.AccessType getAccessType() {
    return JSAttributeList.AccessType.PUBLIC;
  }

  /** The alias offers itself, under its name, to a walk over the module's exports. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    return processor.execute(this, state);
  }
}
