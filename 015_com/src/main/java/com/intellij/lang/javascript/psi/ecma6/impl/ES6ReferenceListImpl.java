package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.ES6ReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code extends} or {@code implements} list of an ECMAScript 6 or TypeScript class, over its node; an entry may
 * be any expression whose value is a constructor ({@code class A extends mixin(B) {}}).
 */
public class ES6ReferenceListImpl extends com.intellij.lang.javascript.psi.ecmal4.impl.JSReferenceListImpl implements ES6ReferenceList {
  public ES6ReferenceListImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** What an entry of the list stands for as a constructor. */
  public static class ClassExpressionResolve {
    /** The type of the entry's expression: the constructor the class extends; null where it is unknown. */
    public final @Nullable JSType constructorType;
    /** The construct ({@code new}) signatures found on the constructor's type. */
    public final @NotNull List<JSType> constructorFunctions;

    public ClassExpressionResolve(@Nullable JSType constructorType) {
      this(constructorType, List.of());
    }

    public ClassExpressionResolve(@Nullable JSType constructorType, @NotNull List<JSType> constructorFunctions) {
      this.constructorType = constructorType;
      this.constructorFunctions = constructorFunctions;
    }

    /** True where the type has no construct signature to call. */
    public boolean hasError() {
      return constructorFunctions.isEmpty();
    }
  }

  /** The construct signatures of a constructor's type (the caller's type arguments and arguments do not narrow them here). */
  public static @NotNull ClassExpressionResolve resolveConstructorSignatures(@NotNull JSType type, @Nullable PsiElement context,
                                                                            @NotNull List<JSType> typeArguments,
                                                                            @NotNull List<JSExpression> arguments) {
    List<JSType> functions = new ArrayList<>();
    for (JSRecordType.CallSignature signature : type.asRecordType().getCallSignatures()) {
      if (signature.hasNew()) functions.add(signature.getFunctionType());
    }
    return new ClassExpressionResolve(type, functions);
  }

  /** The constructor an entry of the list stands for: the type of its expression. */
  public static @NotNull ClassExpressionResolve resolveReferenceListMember(@NotNull JSReferenceListMember member) {
    JSExpression expression = member.getExpression();
    JSType type = JSResolveUtil.getExpressionJSType(expression);
    if (type == null) return new ClassExpressionResolve(null);
    return resolveConstructorSignatures(type, member, List.of(), List.of());
  }

  /**
   * Whether the function type is a mixin's constructor: one whose only parameter is a rest parameter of any values
   * ({@code new (...args: any[]) => T}), so that a class can extend what it returns.
   */
  public static boolean isMixinConstructor(@NotNull JSFunctionType type) {
    List<JSParameterTypeDecorator> parameters = type.getParameters();
    if (parameters.size() != 1 || !parameters.get(0).isRest()) return false;
    JSType parameterType = parameters.get(0).getSimpleType();
    return parameterType == null || parameterType instanceof JSAnyType ||
           parameterType instanceof JSArrayType && ((JSArrayType)parameterType).getType() instanceof JSAnyType;
  }
}
