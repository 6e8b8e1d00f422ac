/*
 * Models a TypeScript conditional type, whose four type children are read by position as the
 * checked type, the test type, and the types for the true and false outcomes. Infer types found in
 * the test type are collected once and cached on the element. Name resolution exposes them only to
 * places inside the test type or the true branch, and getTypeParameter looks them up by name.
 * calculateType combines the four parts into a composite conditional type, or falls back to the
 * any type when a part is missing.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptConditionalType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGenericOrMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInferType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptConditionalTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptConditionalTypeImpl extends JSStubElementImpl<TypeScriptConditionalTypeStub>
  implements TypeScriptConditionalType {

  /**
   * This is the cache key for the infer types collected from the test type; the cached result
   * lists this element as its dependency.
   */
  private static final Key<CachedValue<Collection<TypeScriptInferType>>> KEY_INFER_VARIABLES = Key.create("infer.types.in.conditional");

  public TypeScriptConditionalTypeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptConditionalTypeImpl(@NotNull TypeScriptConditionalTypeStub stub,
                                       @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptConditionalType(this);
    }
    else {
      // Visitors that are not JavaScript visitors get the default handling from the stub element
      // base class.
      super.accept(visitor);
    }
  }

  public @Nullable TypeScriptType getCheckedType() {
    // Index 0 is the first type child: in T extends U ? X : Y it is T, and indices 1 to 3 give U,
    // X and Y.
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this, 0);
  }

  @Override
  public @Nullable TypeScriptType getTestType() {
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this, 1);
  }

  public @Nullable TypeScriptType getTypeIfTrue() {
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this, 2);
  }

  public @Nullable TypeScriptType getTypeIfFalse() {
    return TypeScriptPsiUtil.getStubOrPsiTypeElement(this, 3);
  }

  @Override
  public @NotNull Collection<TypeScriptInferType> getInferTypes() {
    return CachedValuesManager.getCachedValue(this, KEY_INFER_VARIABLES, () -> {
      var testType = getTestType();

      if (testType == null) {
        // Without a test type there is nowhere for infer declarations to be, so an empty
        // collection is cached.
        return CachedValueProvider.Result.create(Collections.emptyList(), this);
      }

      Collection<TypeScriptInferType> collection = JSStubBasedPsiTreeUtil.findDescendants(testType, com.intellij.psi.tree.TokenSet.create(com.intellij.lang.typescript.TypeScriptStubElementTypes.INFER_TYPE));

      // The descendant search handles infer types nested in the test type. A test type that is
      // itself an infer type, as in T extends infer R ? R : never, is added here.
      if (testType instanceof TypeScriptInferType) {
        collection.add((TypeScriptInferType)testType);
      }

      return CachedValueProvider.Result.create(collection, this);
    });
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Declares each named infer variable to the resolver when the place is in the test type or
    // the true branch. Unnamed ones are skipped, and a false return from the processor stops the walk.
    if (lastParent == null || (lastParent != getTestType() && lastParent != getTypeIfTrue())) return true;
    // For T extends infer R ? R : never, a reference to R in the true branch resolves to the infer
    // type, while one in the false branch gets no declaration from here.
    for (var inferType : this.getInferTypes()) {
      if (inferType == null) continue;
      var name = inferType.getVariableName();
      if (name != null) {
        if (!processor.execute(inferType, state)) return false;
      }
    }

    return true;
  }

  public @Nullable TypeScriptGenericOrMappedTypeParameter getTypeParameter(@NotNull String name) {
    for (var inferType : this.getInferTypes()) {
      // Scans the cached infer types in order and returns the first whose variable name equals the
      // given name. An unnamed one never matches, because equals on null is false.
      if ((name.equals(inferType.getVariableName()))) {
        return inferType;
      }
    }

    return null;
  }

  public @NotNull JSType calculateType() {
    var checkedType = getCheckedType();
    var testType = getTestType();
    var typeIfTrue = getTypeIfTrue();
    var typeIfFalse = getTypeIfFalse();

    // All four parts are required. Incomplete code such as T extends U ? X, with no false branch,
    // yields the any type instead.
    if (checkedType != null && testType != null && typeIfTrue != null && typeIfFalse != null) {
      return JSCompositeTypeFactory.createConditionalType(
        JSTypeSourceFactory.createTypeSource(this, true),
        checkedType.getJSType(), testType.getJSType(), typeIfTrue.getJSType(), typeIfFalse.getJSType()
      );
    } else {
      return JSAnyType.get(this, true);
    }
  }
}
