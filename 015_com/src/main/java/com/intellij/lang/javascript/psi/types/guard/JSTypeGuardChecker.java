/*
 * Decides whether a JavaScript or TypeScript reference may have its type narrowed by control-flow
 * guards, and computes that narrowed type. Static checks on the dialect, the resolved candidate,
 * the shape of the reference and its enclosing scope gate whether narrowing applies at all.
 * getCachedTypeGuardOperations builds a dialect-specific guard once per element and caches its
 * operation chain until the containing file changes. An instance pairs one element with an apply
 * context built from the start type and flags, and getNarrowedType runs the cached operations
 * through that context. Static helpers normalize boolean-literal unions and exact types, and map
 * null or undefined comparisons to inferred decorations.
 */
package com.intellij.lang.javascript.psi.types.guard;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionProperty;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptNotNullExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.types.JSBooleanLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import com.intellij.lang.javascript.psi.types.JSExoticStringLiteralType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.guard.operations.JSApplyTypeOperationContext;
import com.intellij.lang.javascript.psi.types.guard.operations.JSApplyTypeOperationContextImpl;
import com.intellij.lang.javascript.psi.types.guard.operations.JSDeclaredTypeOperation;
import com.intellij.lang.javascript.psi.types.guard.operations.JSInferDecoratorsContext;
import com.intellij.lang.javascript.psi.types.guard.operations.JSTypeOperation;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance is bound to one element and one apply context fixed at construction, so a
 * different start type or set of flags needs a new checker.
 */
public final class JSTypeGuardChecker {
  public static final EnumSet<JSDecoratedType.TypeDecoration> NOTNULL_UNDEFINED_PRIMITIVE =
      EnumSet.of(
          JSDecoratedType.TypeDecoration.INFERRED_NOTNULL,
          JSDecoratedType.TypeDecoration.INFERRED_NOTUNDEFINED,
          JSDecoratedType.TypeDecoration.INFERRED_PRIMITIVE);

  /**
   * Returned as the shared instance by getDecoratorsForNullOrUndefinedExpression for the false
   * branch of a loose (==) comparison with null or undefined, so callers must not modify it.
   */
  public static final EnumSet<JSDecoratedType.TypeDecoration> NOTNULL_NOTUNDEFINED =
      EnumSet.of(
          JSDecoratedType.TypeDecoration.INFERRED_NOTNULL,
          JSDecoratedType.TypeDecoration.INFERRED_NOTUNDEFINED);

  /**
   * Returned as the shared instance for the true branch of a loose comparison. A single combined
   * decoration is used because == null also matches undefined.
   */
  public static final EnumSet<JSDecoratedType.TypeDecoration> NULL_OR_UNDEFINED =
      EnumSet.of(JSDecoratedType.TypeDecoration.INFERRED_NULL_OR_UNDEFINED);

  /**
   * Covers both the definite decorations and the "possibly" variants, six values in total.
   */
  public static final Set<JSDecoratedType.TypeDecoration> NULL_UNDEFINED_ALL =
      EnumSet.of(JSDecoratedType.TypeDecoration.INFERRED_NULL,
                 JSDecoratedType.TypeDecoration.INFERRED_UNDEFINED,
                 JSDecoratedType.TypeDecoration.INFERRED_NULL_OR_UNDEFINED,
                 JSDecoratedType.TypeDecoration.INFERRED_POSSIBLY_NULL,
                 JSDecoratedType.TypeDecoration.INFERRED_POSSIBLY_UNDEFINED,
                 JSDecoratedType.TypeDecoration.INFERRED_POSSIBLY_NULL_OR_UNDEFINED);

  /**
   * The definite subset of NULL_UNDEFINED_ALL, without any "possibly" decoration.
   */
  public static final Set<JSDecoratedType.TypeDecoration> NULL_UNDEFINED_ALL_STRICT =
    EnumSet.of(JSDecoratedType.TypeDecoration.INFERRED_NULL,
               JSDecoratedType.TypeDecoration.INFERRED_UNDEFINED,
               JSDecoratedType.TypeDecoration.INFERRED_NULL_OR_UNDEFINED);

  @NotNull private final PsiElement myElement;
  @NotNull private final JSApplyTypeOperationContext myApplyTypeOperationContext;
  /**
   * Computed once from the element and used only to decide whether a never result is kept.
   */
  private final boolean myIsTypeScript;

  /**
   * Accepts this, super, or a reference whose qualifier chain is itself narrowable, after
   * stripping one non-null assertion. For example, a.b.c and a!.b are accepted, while f().x is
   * rejected because its qualifier is a call, not a reference.
   */
  public static boolean isNarrowableReference(@Nullable JSExpression expression) {
    if (expression instanceof TypeScriptNotNullExpression) {
      expression = ((TypeScriptNotNullExpression)expression).getExpression();
    }

    if ((expression instanceof JSThisExpression) || (expression instanceof JSSuperExpression)) return true;

    if (!(expression instanceof JSReferenceExpression)) return false;

    JSExpression qualifier = ((JSReferenceExpression)expression).getQualifier();
    return ((qualifier == null) || isNarrowableReference(qualifier));
  }

  /**
   * A non-reference expression gives false, and so does an empty decorator list. Otherwise the
   * result is true as soon as any one of the given decorations is among those inferred for the
   * reference.
   */
  public static boolean containsDecorator(@NotNull JSExpression expression, JSDecoratedType.TypeDecoration @NotNull ... decorator) {
    if (!(expression instanceof JSReferenceExpression)) return false;
    Set<JSDecoratedType.TypeDecoration> decorators = getDecoratorsForExpression((JSReferenceExpression)expression);
    for (JSDecoratedType.TypeDecoration dec : decorator) {
      if (decorators.contains(dec)) return true;
    }

    return false;
  }

  @NotNull
  public static Set<JSDecoratedType.TypeDecoration> getDecoratorsForExpression(@NotNull final JSReferenceExpression candidate) {
    // Outside an executable scope, or in a dialect without guard support, no decorations are
    // inferred and an empty set is returned.
    if (checkPlaceContext(candidate) && supportsTypeGuard(DialectDetector.dialectOfElement(candidate))) {
      JSTypeOperation operations = getCachedTypeGuardOperations(candidate);
      // The anonymous context memoizes per-operation results in a map that lives only for this
      // call. Shared sub-operations are inferred once per query, but nothing is kept between
      // calls.
      return operations.inferTypeDecorators(new JSInferDecoratorsContext() {

        private final HashMap<JSTypeOperation, Set<JSDecoratedType.TypeDecoration>> map = new HashMap<>();

        @Override
        public @Nullable Set<JSDecoratedType.TypeDecoration> getCachedValue(@NotNull JSTypeOperation operation) {
          return map.get(operation);
        }

        @Override
        public void putCachedValue(@NotNull JSTypeOperation operation, @NotNull Set<JSDecoratedType.TypeDecoration> decorations) {
          map.put(operation, decorations);
        }
      });
    }
    return Collections.emptySet();
  }

  public static boolean isAvailable(@NotNull PsiElement place, @NotNull PsiElement candidate) {
    // Classes, enum fields, modules and plain functions (not function properties, getters or
    // signatures) are rejected before the dialect is even looked up.
    if (!isAcceptableResolveElement(candidate)) return false;

    DialectOptionHolder holder = DialectDetector.dialectOfElement(place);
    if (!supportsTypeGuard(holder)) return false;
    boolean isTypeScript = holder.isTypeScript;

    if (isTypeScript) {
      // In TypeScript, a candidate that is itself a definition expression is never narrowed.
      if (candidate instanceof JSDefinitionExpression) return false;
    }

    // A possible auto type declaration is accepted before the reference shape and scope checks
    // run.
    if (JSTypeGuardUtil.isPossibleAutoTypeDeclaration(place)) return true;
    if (place instanceof JSExpression && isNarrowableReference((JSExpression)place)) {
      if (!checkPlaceContext((JSExpression)place)) return false;
      return true;
    }
    else {
      return false;
    }
  }

  public static boolean supportsTypeGuard(@Nullable DialectOptionHolder holder) {
    return holder != null && holder.supportsTypeGuard();
  }

  /**
   * Rejects a destructuring assignment target. Otherwise it takes the nearest enclosing class,
   * execution scope, type declaration or type parameter list. The result is true only if that
   * context is an execution scope that is neither a type declaration nor a type member, and is not
   * ambient. A nearest class or type parameter list therefore gives false.
   */
  public static boolean checkPlaceContext(@NotNull JSExpression place) {
    if (JSDestructuringUtil.parentIsDestructuringAssignmentLHS(place)) return false;
    JSElement scopeParent = PsiTreeUtil.getContextOfType(place,
                                                                    JSClass.class,
                                                                    JSExecutionScope.class,
                                                                    JSTypeDeclaration.class,
                                                                    TypeScriptTypeParameterList.class);
    return ((scopeParent instanceof JSExecutionScope) &&
            (!(scopeParent instanceof JSTypeDeclaration)) &&
            (!(scopeParent instanceof TypeScriptTypeMember)) &&
            (!TypeScriptPsiUtil.isAmbientDeclaration(scopeParent)));
  }

  /**
   * Excluded kinds give false through the ternary. Anything else is accepted only if it is a
   * JSPsiElementBase or an index signature, so null gives false.
   */
  private static boolean isAcceptableResolveElement(@Nullable PsiElement candidate) {
    return ((candidate instanceof JSClass) ||
            (candidate instanceof TypeScriptEnumField) ||
            ((candidate instanceof JSFunction) &&
             !(candidate instanceof JSFunctionProperty) &&
             !((JSFunction)candidate).isGetProperty() &&
             !(candidate instanceof TypeScriptFunctionSignature)) ||
            (candidate instanceof TypeScriptModule)) ? false : ((candidate instanceof JSPsiElementBase) ||
                                                                (candidate instanceof TypeScriptIndexSignature));
  }
  /**
   * The start type and the three flags go straight into the apply context, which later supplies
   * the real and declared types.
   */
  public JSTypeGuardChecker(@NotNull PsiElement element,
                            @Nullable JSType startType,
                            boolean autoArrayType,
                            boolean autoVariableType,
                            boolean strictNullCheck) {
    myElement = element;
    myIsTypeScript = DialectDetector.isTypeScript(element);
    myApplyTypeOperationContext =
      new JSApplyTypeOperationContextImpl(element, startType, autoArrayType, autoVariableType, strictNullCheck);
  }

  @Nullable
  private JSType getTypeFromOperation() {
    PsiElement element = myElement;
    JSTypeOperation operations = getCachedTypeGuardOperations(element);
    if (operations == JSDeclaredTypeOperation.DECLARED_TYPE) {
      return myApplyTypeOperationContext.getRealType();
    }

    JSType result = operations.apply(myApplyTypeOperationContext, myApplyTypeOperationContext.getDeclaredType());
    // If the result is still an evolving array and the element is itself the target of an
    // evolving-array operation, the declared type is returned rather than a finalized array type.
    // Otherwise the evolving array is finalized.
    return myApplyTypeOperationContext.isEvolvingArrayType(result) && JSControlFlowTypeGuard.isEvolvingArrayOperationTarget(element)
           ? myApplyTypeOperationContext.getDeclaredType()
           : myApplyTypeOperationContext.finalizeEvolvingArrayType(result);
  }

  @NotNull
  public static JSTypeOperation getCachedTypeGuardOperations(@NotNull final PsiElement element) {
    // Elements not acceptable for type guards get the sentinel directly, with no cached value
    // created.
    if (!JSTypeGuardUtil.isAcceptableForTypeGuard(element)) {
      return JSDeclaredTypeOperation.DECLARED_TYPE;
    }
    // The cached value is stored on the element and depends on its containing file, so any change
    // to that file forces the guard to be rebuilt. The dialect picks the TypeScript or JavaScript
    // guard.
    return CachedValuesManager.getCachedValue(element, () -> {
      JSControlFlowTypeGuard guard = DialectDetector.isTypeScript(element) ? new TypeScriptTypeGuard(element)
                                                                           : new JavaScriptTypeGuard(element);
      JSTypeOperation operations = guard.getNarrowedTypeOperations();
      return CachedValueProvider.Result.create(operations, element.getContainingFile());
    });
  }

  @Nullable
  public final JSType getNarrowedType() {
    JSType realType = myApplyTypeOperationContext.getRealType();
    JSType result = getTypeFromOperation();
    // In plain JavaScript a never result is discarded and the real type is returned instead.
    if (!myIsTypeScript && result instanceof TypeScriptNeverJSTypeImpl) {
      return realType;
    }
    result = collapseBooleanLiterals(result);
    // These checks compare by identity. When the operations gave back the real or the declared
    // type object itself, the real type is returned. An equal but distinct object is returned as
    // the result.
    if (realType == result) return realType;

    JSType declaredType = myApplyTypeOperationContext.getDeclaredType();
    if (result == declaredType) return realType;

    return result;
  }

  @Nullable
  public static JSType collapseBooleanLiterals(@Nullable JSType type) {
    if (type instanceof JSUnionType) {
      List<JSType> resultType = new ArrayList<>();
      List<JSType> unionTypes = ((JSUnionType)type).getTypes();
      boolean hasTrue = false;
      boolean hasFalse = false;
      for (JSType t : unionTypes) {
        if (t instanceof JSBooleanLiteralTypeImpl) {
          if (((JSBooleanLiteralTypeImpl)t).getLiteral()) {
            hasTrue = true;
          }
          else {
            hasFalse = true;
          }
        }
        else {
          resultType.add(t);
        }
      }
      if (hasFalse && hasTrue) {
        JSType booleanType = new JSBooleanType(true, type.getSource(), JSTypeContext.INSTANCE);
        // When only boolean literals were present, plain boolean replaces the union instead of
        // building a one-member union.
        if (resultType.size() == 0) {
          type = booleanType;
        }
        else {
          resultType.add(booleanType);
          type = JSCompositeTypeFactory.createUnionType(type.getSource(), resultType);
        }
      }
    }
    return type;
  }

  @Nullable
  public static JSPrefixExpression getTypeOfPrefixExpression(@Nullable JSExpression candidate) {
    return ((candidate instanceof JSPrefixExpression) &&
            ((((JSPrefixExpression)candidate).getOperationSign()) == JSTokenTypes.TYPEOF_KEYWORD)) ?
               (JSPrefixExpression)candidate : null;
  }

  public static boolean isStringLiteralExpression(@Nullable JSExpression right) {
    return (right instanceof JSLiteralExpression) && ((JSLiteralExpression)right).isQuotedLiteral();
  }

  @Contract("!null -> !null")
  public static JSType getExactType(@Nullable JSType type) {
    if (null == type) {
      return null;
    }

    JSType valuableType = type.substitute();

    if (valuableType instanceof JSUnionType) {
      final List<JSType> types = ((JSUnionType)valuableType).getTypes();

      final List<JSType> expanded = StreamEx.of(types)
        .map(el -> TypeScriptTypeRelations.getAsUnionIfBooleanOrEnum(el))
        .toList();

      if (ContainerUtil.equalsIdentity(expanded, types)) {
        return valuableType;
      }

      return JSCompositeTypeImpl.getCommonType(expanded, valuableType.getSource(), true);
    }

    // A non-union type is expanded the same way, and an exotic string literal type is then reduced
    // to its simple literal form.
    valuableType = TypeScriptTypeRelations.getAsUnionIfBooleanOrEnum(valuableType);

    if (valuableType instanceof JSExoticStringLiteralType) {
      valuableType = ((JSExoticStringLiteralType)valuableType).asSimpleLiteralType();
    }

    return valuableType;
  }

  public static boolean isUndefinedOrNullExpression(@Nullable JSExpression toCheck) {
    // True for either an undefined expression or a null literal, as judged by JSSymbolUtil.
    return (JSSymbolUtil.isUndefinedExpression(toCheck)) || JSSymbolUtil.isNullLiteral(toCheck);
  }

  @NotNull
  public static Set<JSDecoratedType.TypeDecoration> getDecoratorsForNullOrUndefinedExpression(boolean doubleEquals,
                                                                                              @Nullable JSExpression expression,
                                                                                              boolean assumeTrue) {
    // Parentheses are stripped first. Undefined is checked before null, so isNull can only be true
    // when the expression is not undefined.
    expression = JSUtils.unparenthesize(expression);
    boolean isUndefined = JSSymbolUtil.isUndefinedExpression(expression);
    boolean isNull = !isUndefined && JSSymbolUtil.isNullLiteral(expression);
    if (!isUndefined && !isNull) {
      return Collections.emptySet();
    }

    // In the true branch a loose comparison gives the combined null-or-undefined decoration, while
    // a strict one gives only the matching kind. The false branch mirrors this with not-null and
    // not-undefined. For example, x === null assumed false gives {INFERRED_NOTNULL}.
    if (assumeTrue) {
      return doubleEquals ? NULL_OR_UNDEFINED
                     : isNull ? EnumSet.of(JSDecoratedType.TypeDecoration.INFERRED_NULL)
                              : EnumSet.of(JSDecoratedType.TypeDecoration.INFERRED_UNDEFINED);
    }

    return doubleEquals ? NOTNULL_NOTUNDEFINED
                   : isNull ? EnumSet.of(JSDecoratedType.TypeDecoration.INFERRED_NOTNULL)
                            : EnumSet.of(JSDecoratedType.TypeDecoration.INFERRED_NOTUNDEFINED);
  }

  /**
   * True only for != and !==, the negated equality operators.
   */
  public static boolean isNegativeSign(@NotNull IElementType sign) {
    return (sign == JSTokenTypes.NE) || (sign == JSTokenTypes.NEQEQ);
  }

  public interface TypeRelation {
    boolean isRelated(@Nullable JSType source, @Nullable JSType target);
  }
}
