/*
 * Represents a TypeScript array type such as T[], built either from a stub or from the syntax
 * tree. calculateType reads the element type through getType and wraps it in a read-only or an
 * ordinary array type, depending on whether the attribute list carries the readonly modifier. Both
 * kinds share the same type source, which points back to this element.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptArrayType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptArrayTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSReadonlyArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptArrayTypeImpl extends JSStubElementImpl<TypeScriptArrayTypeStub> implements TypeScriptArrayType, StubBasedPsiElement<TypeScriptArrayTypeStub> {
  public TypeScriptArrayTypeImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptArrayTypeImpl(final TypeScriptArrayTypeStub stub, final IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JS visitors get the dedicated array-type callback; any other visitor goes through the
    // generic element handling.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptArrayType(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public @Nullable TypeScriptType getType() {
    // The element type is read from the stub when one is present, otherwise from the tree, and may
    // be null.
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this);
  }

  @Override
  public @NotNull JSType calculateType() {
    final TypeScriptType arrayBaseType = getType();
    // A missing element type still yields an array, with any as its element type, so calculateType
    // never returns null.
    final JSType baseType = arrayBaseType != null ? arrayBaseType.getJSType() : JSAnyType.get(this, false);
    final JSTypeSource source = JSTypeSourceFactory.createTypeSource(this, true);

    final JSAttributeList attributeList = getAttributeList();
    // readonly T[] becomes a read-only array type; without an attribute list or without the
    // modifier, an ordinary array type is built from the same element type.
    if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.READONLY)) {
      return new JSReadonlyArrayTypeImpl(baseType, source);
    }

    return new JSArrayTypeImpl(baseType, source);
  }

  @Override
  public @Nullable JSAttributeList getAttributeList() {
    return JSUtils.getAttributeList(this);
  }
}
