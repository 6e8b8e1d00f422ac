/*
 * Represents the named parameter of a mapped type and exposes its type element and optional name
 * type from either the stub or the AST. The owning mapped type reads these through getTypeElement
 * and getNameType when it builds its mapped JSType. It also calls getGenericId to identify the
 * parameter during type substitution.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSNamedElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptMappedTypeParameterStub;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptMappedTypeParameterImpl extends JSNamedElementImpl<TypeScriptMappedTypeParameterStub> implements TypeScriptMappedTypeParameter, StubBasedPsiElement<TypeScriptMappedTypeParameterStub> {
  public TypeScriptMappedTypeParameterImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptMappedTypeParameterImpl(TypeScriptMappedTypeParameterStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Nullable
  @Override
  public TypeScriptType getTypeElement() {
    // The first type element under the parameter is its type, the one the owning mapped type
    // passes as the parameter's type when building the mapped JSType.
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this);
  }

  @Nullable
  @Override
  public TypeScriptType getNameType() {
    // Index 1 selects the second type element, so the result is null unless another type element
    // follows the first one.
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this, 1);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptMappedTypeParameter(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  @Override
  public JSElement getOwner() {
    // Walks up the context chain to the nearest enclosing mapped type. Returns null if the
    // parameter is not inside one.
    return PsiTreeUtil.getContextOfType(this, TypeScriptMappedType.class);
  }

  @NotNull
  @Override
  public JSTypeSubstitutor.JSTypeGenericId getGenericId() {
    // A new id is created on each call from this element and its current name, and that name may
    // be null.
    return new TypeScriptTypeParser.TypeParameterGenericId(this, getName());
  }
}
