/*
 * PSI element for one TypeScript type parameter, named and stub-backed. Its optional constraint
 * and default types are each read from a dedicated child element, found through the stub when
 * present and through the AST otherwise. getOwner finds the declaration that owns the parameter.
 * It climbs through the context chain, but only when the direct context is a type parameter list.
 * getGenericId wraps this element and its name in a fresh id on every call, and other code uses
 * that id to tie substituted types back to this parameter.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterConstraint;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterDefault;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.impl.JSNamedElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeParameterImpl
  extends JSNamedElementImpl<TypeScriptTypeParameterStub>
  implements TypeScriptTypeParameter {

  public TypeScriptTypeParameterImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptTypeParameterImpl(TypeScriptTypeParameterStub stub, IStubElementType typescriptTypeParameter) {
    super(stub, typescriptTypeParameter);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptTypeParameter(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public @Nullable TypeScriptType getTypeConstraint() {
    // The constraint lives in its own child, so a parameter without one yields null rather than a
    // type.
    TypeScriptTypeParameterConstraint constraint =
      getStubOrPsiChild(TypeScriptElementTypes.TYPE_PARAMETER_CONSTRAINT);
    return constraint != null ? constraint.getTypeElement() : null;
  }

  @Override
  public @Nullable TypeScriptType getDefault() {
    // The default follows the same pattern as the constraint, using its own child element type.
    TypeScriptTypeParameterDefault constraint =
      getStubOrPsiChild(TypeScriptElementTypes.TYPE_PARAMETER_DEFAULT);
    return constraint != null ? constraint.getTypeElement() : null;
  }

  @Override
  public @Nullable TypeScriptTypeParameterListOwner getOwner() {
    // Context, not parent, is used, so parameters whose context is set elsewhere are handled the
    // same way as tree children.
    PsiElement context = getContext();
    if (!(context instanceof TypeScriptTypeParameterList)) {
      return null;
    }
    // The search starts at the list and returns the nearest enclosing owner, or null if there is
    // none.
    return PsiTreeUtil.getContextOfType(context, TypeScriptTypeParameterListOwner.class);
  }

  @Override
  public @NotNull JSTypeSubstitutor.JSTypeGenericId getGenericId() {
    // A new id is built on each call from this element and its current name.
    return new TypeScriptTypeParser.TypeParameterGenericId(this, getName());
  }
}
