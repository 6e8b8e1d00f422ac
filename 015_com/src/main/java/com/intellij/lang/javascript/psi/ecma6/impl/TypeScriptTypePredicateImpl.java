/*
 * Represents a TypeScript type predicate in a return-type position, such as `x is T` or `asserts x
 * is T`. The parameter name and the assertion flag come from the green stub when one exists and
 * otherwise from the tree. The guard type comes from the child type element and is cached. The
 * name is matched by position against the parameters of the parent function. calculateType
 * combines the guard type, name, index and assertion flag into a single predicate type.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypePredicate;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypePredicateStub;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypePredicateTypeImpl;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypePredicateImpl extends JSStubElementImpl<TypeScriptTypePredicateStub>
  implements StubBasedPsiElement<TypeScriptTypePredicateStub>,
             TypeScriptTypePredicate {
  public TypeScriptTypePredicateImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptTypePredicateImpl(TypeScriptTypePredicateStub stub, IStubElementType<?, ?> type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptTypePredicate(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public JSType getGuardType() {
    final StubBasedPsiElementBase psiElement = this;
    // The cache takes this element as its dependency, so the guard type is computed again once the
    // element is modified.
    return CachedValuesManager.getCachedValue(psiElement, () -> {
      final TypeScriptType type = TypeScriptPsiUtil.getStubOrPsiTypeElement(psiElement);
      // The guard type is null when the predicate has no type element.
      final JSType declaredType = type != null ? type.getJSType() : null;
      return CachedValueProvider.Result.create(declaredType, psiElement);
    });
  }

  public int getParameterIndex() {
    final Pair<JSParameter, Integer> parameter = getParameterMatchNameWithIndex();
    // For `function f(a, b): b is string` the matching parameter is `b`, so this returns 1. When
    // nothing matches it returns -1.
    return parameter == null ? -1 : parameter.getSecond();
  }

  @Nullable
  @Override
  public JSParameter getParameterMatchName() {
    final Pair<JSParameter, Integer> parameter = getParameterMatchNameWithIndex();
    return Pair.getFirst(parameter);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    final ASTNode ownNode = getNode();
    final ASTNode refExprNode = ownNode.findChildByType(JSElementTypes.REFERENCE_EXPRESSION);
    if (refExprNode == null) return null;
    // The name token is looked up inside the reference expression child, so a predicate without
    // that child has no name identifier.
    final ASTNode identifier = refExprNode.findChildByType(JSKeywordSets.IDENTIFIER_NAMES);
    return identifier != null ? identifier.getPsi() : null;
  }

  @Override
  public boolean isThisType() {
    // In `this is Foo` the name is "this", which is never compared with a parameter here, so its
    // parameter index is normally -1.
    return "this".equals(getParameterName());
  }

  @Nullable
  private Pair<JSParameter, Integer> getParameterMatchNameWithIndex() {
    final PsiElement parent = getParent();

    final String parameterName = getParameterName();
    // Only the direct parent is checked. A predicate whose parent is not a TypeScriptFunction, or
    // which has no name, never matches a parameter.
    if (StringUtil.isEmpty(parameterName) || !(parent instanceof TypeScriptFunction)) {
      return null;
    }

    int i = 0;
    // i counts positions in getParameterVariables order. If two parameters share a name, the first
    // one wins.
    for (JSParameter parameter : ((TypeScriptFunction)parent).getParameterVariables()) {
      if (StringUtil.equals(parameter.getName(), parameterName)) {
        return Pair.create(parameter, i);
      }
      i++;
    }
    return null;
  }

  @Nullable
  @Override
  public String getParameterName() {
    // Reading from the stub keeps the answer available without parsing the file.
    final TypeScriptTypePredicateStub stub = getGreenStub();
    if (stub != null) {
      return stub.getParameterName();
    }

    final PsiElement identifier = getNameIdentifier();
    return identifier != null ? identifier.getText() : null;
  }

  @Override
  public boolean isAssertion() {
    final TypeScriptTypePredicateStub stub = getGreenStub();
    if (stub != null) {
      return stub.isAssertion();
    }
    // A predicate counts as an assertion only when its first child token is the asserts keyword.
    return PsiUtilCore.getElementType(getFirstChild()) == JSTokenTypes.ASSERTS_KEYWORD;
  }

  @NotNull
  public JSType calculateType() {
    // Nothing is cached here, so each call builds a new type object and searches the parameters
    // again.
    return new TypeScriptTypePredicateTypeImpl(getGuardType(), JSTypeSourceFactory.createTypeSource(this, true), getParameterName(), getParameterIndex(), isAssertion());
  }
}
