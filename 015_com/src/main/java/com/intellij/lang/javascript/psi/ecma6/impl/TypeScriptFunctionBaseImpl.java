package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.impl.JSFunctionBaseImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionCachedData;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * The base of TypeScript's functions without a body of their own: method, call and construct signatures of object types
 * and interfaces. Their name, parameters and return type are read from the tree (or the index's stub); they implement
 * no overloads.
 *
 * @param <S> the index's copy
 * @param <P> the code model interface it implements
 */
public abstract class TypeScriptFunctionBaseImpl<S extends JSFunctionStubBase<?>, P extends TypeScriptFunction> extends JSFunctionBaseImpl<S>
  implements TypeScriptFunction {
  protected TypeScriptFunctionBaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  protected TypeScriptFunctionBaseImpl(@NotNull S stub, @NotNull IElementType type) {
    super(stub, type);
  }

  /** What the body tells; signatures share the empty data. */
  protected abstract @NotNull JSFunctionCachedData getCachedData();

  @Override
  public @Nullable String getName() {
    return doGetName();
  }

  /** The name, from the stub or the name identifier. */
  protected String doGetName() {
    return super.getName();
  }

  @Override
  public @Nullable TypeScriptTypeParameterList getTypeParameterList() {
    return PsiTreeUtil.getChildOfType(this, TypeScriptTypeParameterList.class);
  }

  /** The type written for the {@code this} parameter ({@code f(this: T)}), null where none is. */
  @Override
  public @Nullable JSType getExplicitThisType() {
    for (JSParameterListElement parameter : getParameters()) {
      if (TypeScriptPsiUtil.isThisParameter(parameter)) return parameter.getJSType();
    }
    return null;
  }

  /**
   * Seen from outside (a walk over the members of its type), it offers itself; from inside, its parameters, and from a type
   * written inside it, its type parameters.
   */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    if (lastParent == null) return processor.execute(this, state);
    return TypeScriptClassBase.processTypeParametersForTypes(processor, lastParent, this, state, place) &&
           processInnerAndBodyDeclarations(processor, state, lastParent, place, new ResolveProcessor.ProcessingOptions());
  }

  /** Whether it may be left out; a method signature says so with {@code ?} after its name. */
  public boolean isOptional() {
    return false;
  }

  /** A {@code ?} after the name ({@code m?(): void}). */
  protected boolean isOptionalImpl() {
    return getNode().findChildByType(com.intellij.lang.javascript.JSTokenTypes.QUEST) != null;
  }

  /** The computed name ({@code [Symbol.iterator](): T}), null where the name is written plainly. */
  public @Nullable com.intellij.lang.ecmascript6.psi.ES6ComputedName getComputedPropertyName() {
    return getStubOrPsiChild(com.intellij.lang.ecmascript6.ES6ElementTypes.COMPUTED_NAME);
  }

  /** A signature implements no overloads. */
  @Override
  public boolean isOverloadImplementation() {
    return false;
  }

  @Override
  public @NotNull List<TypeScriptFunction> getOverloadDeclarations() {
    return Collections.emptyList();
  }

  /**
   * Hands the processor the declarations inside the function that the walk may see from the place: its parameters where
   * the options ask for them.
   */
  protected boolean processInnerAndBodyDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                                    @NotNull PsiElement place, ResolveProcessor.ProcessingOptions options) {
    return !options.toProcessFunctionArguments() || processArguments(getParameterList(), processor, state, lastParent, place);
  }
}
