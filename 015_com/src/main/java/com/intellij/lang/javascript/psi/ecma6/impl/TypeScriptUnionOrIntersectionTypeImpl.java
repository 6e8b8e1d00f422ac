/*
 * Represents a TypeScript union `A | B` or intersection `A & B`. When a green stub exists its
 * union flag decides the kind; otherwise the presence of an OR or AND token in the tree decides
 * it. calculateType converts each member element into a JSType. It then builds either a union,
 * after moving some members to the end, or an intersection. getJSType caches nothing and delegates
 * straight to calculateType.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptUnionOrIntersectionTypeStub;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import gnu.trove.TIntHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;

public class TypeScriptUnionOrIntersectionTypeImpl extends JSStubElementImpl<TypeScriptUnionOrIntersectionTypeStub> implements TypeScriptUnionOrIntersectionType {

  public TypeScriptUnionOrIntersectionTypeImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptUnionOrIntersectionTypeImpl(final TypeScriptUnionOrIntersectionTypeStub stub, final IStubElementType type) {
    super(stub, type);
  }

  @Override
  public @NotNull JSType getJSType() {
    // Each call converts all member types again.
    return calculateType();
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptUnionOrIntersectionType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public TypeScriptType @NotNull [] getTypes() {
    return TypeScriptPsiUtil.getStubOrPsiTypeElements(this);
  }

  @Override
  public boolean isUnionType() {
    TypeScriptUnionOrIntersectionTypeStub stub = getGreenStub();
    if (stub != null) {
      return stub.isUnion();
    }
    // In tree mode the kind is decided by whether an OR token is present.
    return getNode().findChildByType(JSTokenTypes.OR) != null;
  }

  @Override
  public boolean isIntersectionType() {
    TypeScriptUnionOrIntersectionTypeStub stub = getGreenStub();
    if (stub != null) {
      // With a stub, intersection simply means "not a union", so exactly one of the two checks is
      // true.
      return !stub.isUnion();
    }
    return getNode().findChildByType(JSTokenTypes.AND) != null;
  }

  @NotNull
  public JSType calculateType() {
    final TypeScriptType[] typeElements = getTypes();
    final List<JSType> types = new ArrayList<>(typeElements.length);
    for (TypeScriptType type : typeElements) {
      types.add(type.getJSType());
    }
    // The union check comes first. Without a stub, the error below is thrown when neither an OR
    // nor an AND token is found.
    if (isUnionType()) {
      fixUnionOrder(types);
      return JSCompositeTypeFactory.createUnionType(JSTypeSourceFactory.createTypeSource(this, true), types);
    }
    else if (isIntersectionType()) {
      return JSCompositeTypeFactory.createIntersectionType(types, JSTypeSourceFactory.createTypeSource(this, true));
    }
    throw new NotImplementedError("Should be either union or intersection, but is of some unknown kind");
  }

  private static void fixUnionOrder(@NotNull List<JSType> types) {
    // moves undefined, null and generic parameter types to the end of the list
    int size = types.size();
    // A hash set keeps no order, which is why its indices are sorted before removal.
    TIntHashSet needFix = new TIntHashSet(size);
    // The loop bound is the original size, so the types appended inside the loop are not visited
    // again.
    for (int i = 0; i < size; i++) {
      JSType type = types.get(i);
      if (type instanceof JSUndefinedType || type instanceof JSNullType || type instanceof JSGenericParameterImpl) {
        // Example: [null, string, T] becomes [null, string, T, null, T], with indices {0, 2}
        // marked for removal.
        types.add(type);
        needFix.add(i);
      }
    }
    int[] indices = needFix.toArray();
    Arrays.sort(indices);
    // remove from the highest index down so earlier removals don't shift later ones
    for (int j = indices.length - 1; j >= 0; j--) {
      // indices[j] is an int, so the element is removed by position, not by value. Continuing the
      // example, removing index 2 and then 0 leaves [string, null, T], and the moved types keep
      // their relative order.
      types.remove(indices[j]);
    }
  }
}
