/*
 * Represents a TypeScript type parameter list, such as `<T, U>`, which can be backed either by a
 * stub or by a parsed tree. Its type parameter children are read from whichever source is present.
 * During resolution each of them is offered to a scope processor, which makes the names declared
 * in the list visible to references resolved through this element.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterListStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;

public class TypeScriptTypeParameterListImpl extends JSStubElementImpl<TypeScriptTypeParameterListStub> implements TypeScriptTypeParameterList {
  public TypeScriptTypeParameterListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptTypeParameterList(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  public TypeScriptTypeParameterListImpl(final TypeScriptTypeParameterListStub stub, final IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Each parameter is offered in order, and the walk stops at the first one the processor
    // rejects. lastParent and place are not consulted, so every parameter is offered no matter
    // where the reference sits.
    for (TypeScriptTypeParameter typeParameter : getTypeParameters()) {
      if (!processor.execute(typeParameter, state)) return false;
    }
    return true;
  }

  @Override
  public TypeScriptTypeParameter @NotNull [] getTypeParameters() {
    // The stub is read when it exists, so the tree does not have to be loaded. A list with no
    // parameters yields an empty array.
    return getStubOrPsiChildren(TypeScriptElementTypes.TYPE_PARAMETER, TypeScriptTypeParameter.ARRAY_FACTORY);
  }
}
