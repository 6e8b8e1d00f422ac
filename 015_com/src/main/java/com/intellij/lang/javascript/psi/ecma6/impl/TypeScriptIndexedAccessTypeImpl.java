/*
 * Models a TypeScript indexed access type such as T[K] as a stub-based PSI element. The owner and
 * index operands are fetched by position through TypeScriptPsiUtil.getStubOrPsiTypeElement.
 * calculateType resolves both operands and combines them into one composite indexed-access type,
 * falling back to the any type when either operand is missing.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexedAccessType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptIndexedAccessTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptIndexedAccessTypeImpl extends JSStubElementImpl<TypeScriptIndexedAccessTypeStub> implements TypeScriptIndexedAccessType, StubBasedPsiElement {
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JS-aware visitors get the type-specific callback, and any other visitor goes through the
    // generic PSI dispatch of the superclass.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptIndexedAccessType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  public TypeScriptIndexedAccessTypeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptIndexedAccessTypeImpl(TypeScriptIndexedAccessTypeStub stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public @Nullable TypeScriptType getOwnerTypeElement() {
    // Position 0 among the type children is treated as the owner, T in T[K].
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this, 0);
  }

  @Override
  public @Nullable TypeScriptType getParameterTypeElement() {
    // Position 1 is treated as the index operand, K in T[K]. It may be null, and calculateType
    // handles that case.
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this, 1);
  }

  @Override
  public @NotNull JSType calculateType() {
    TypeScriptType ownerType = getOwnerTypeElement();
    JSType ownerJSType = ownerType == null ? null : ownerType.getJSType();
    TypeScriptType parameterType = getParameterTypeElement();
    JSType parameterJSType = parameterType == null ? null : parameterType.getJSType();
    // If either operand element or its resolved type is null, there is nothing to index, so the
    // result becomes the any type rather than a partial composite.
    if (ownerJSType == null || parameterJSType == null) return JSAnyType.get(this, true);
    // The type source points back at this element, so the composite type records where it was
    // written.
    return JSCompositeTypeFactory.createIndexedAccessType(ownerJSType, parameterJSType, JSTypeSourceFactory.createTypeSource(this, true));
  }
}
