/*
 * Static helpers for narrowing JavaScript and TypeScript types by type guards. One group edits or
 * inspects types: it unions a type with a one-property record, swaps primitive components for
 * literals taken from another type, widens literals back to their base types, and decides whether
 * a property of a union owner can discriminate it. Another group checks whether a resolved
 * reference's type really changes under a guard. The last group decides which untyped variables
 * and TypeScript fields get automatic types. No state is kept between calls; each method works
 * only on its arguments and the PSI or type objects they reach.
 */
package com.intellij.lang.javascript.psi.types.guard;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFieldImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeGuardEvaluator;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSBigIntLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSLiteralType;
import com.intellij.lang.javascript.psi.types.JSNumberLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.guard.operations.JSApplyTypeOperationContext;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeGuardUtil {
  /**
   * A record type that already declares the property is returned unchanged. Any other type is
   * unioned with a new record holding just that property, with no property type, built with a
   * source taken from context. So `{a: string}` with name "b" becomes the union of `{b}` and `{a:
   * string}`.
   */
  @NotNull
  public static JSType appendProperty(@NotNull JSType type,
                                      @NotNull String name,
                                      @Nullable PsiElement navigationElement,
                                      @NotNull PsiElement context) {
    if (!isTypeCanBeExtended(type, name)) return type;

    JSRecordTypeImpl.PropertySignatureImpl signature =
      new JSRecordTypeImpl.PropertySignatureImpl(name, null, false, false, navigationElement);
    JSTypeSource source = JSTypeSourceFactory.createTypeSource(context, false);
    ImmutableList<JSType> types = ContainerUtil.immutableList(
      new JSRecordTypeImpl(source, Collections.singletonList(signature)),
      type
    );
    return getUnionType(types, source);
  }

  /**
   * Only record types are checked for an existing property; every other type, unions included,
   * counts as extendable.
   */
  private static boolean isTypeCanBeExtended(@NotNull JSType type, @NotNull String name) {
    if (type instanceof JSRecordType) {
      JSRecordType recordType = type.asRecordType();
      return recordType.findPropertySignature(name) == null;
    }
    return true;
  }

  /**
   * Checks whether the source type is any and the guard type is a function or object type.
   */
  public static boolean isSourceTypeAnyAndTargetTypeFunctionOrObject(@Nullable JSType type, @Nullable JSType guardType) {
    return type instanceof JSAnyType && (guardType instanceof JSPrimitiveFunctionType || guardType instanceof JSObjectType);
  }

  @NotNull
  public static JSType getUnionType(@NotNull Collection<? extends JSType> types, @NotNull JSTypeSource source) {
    return TypeScriptTypeRelations.getUnionType(types, source);
  }

  /**
   * Matches by exact string equality against the names in JSCommonTypeNames.TYPEOF_VALUES.
   */
  public static boolean isPrimitiveType(@NotNull String name) {
    return ArrayUtil.contains(name, JSCommonTypeNames.TYPEOF_VALUES);
  }

  /**
   * Follows the operand that carries the expression's value. Parentheses are unwrapped, an
   * assignment follows its left operand, and a comma follows its right operand, recursively. So
   * `(a, (x = 1))` yields x. Any other expression, or null, is returned as given.
   */
  @Nullable
  public static JSExpression getReferenceCandidate(@Nullable JSExpression expression) {
    if (expression instanceof JSParenthesizedExpression) {
      return getReferenceCandidate(((JSParenthesizedExpression)expression).getInnerExpression());
    }
    if (expression instanceof JSBinaryExpression) {
      IElementType sign = ((JSBinaryExpression)expression).getOperationSign();
      if (sign == JSTokenTypes.EQ) {
        return getReferenceCandidate(((JSBinaryExpression)expression).getLOperand());
      }
      if (sign == JSTokenTypes.COMMA) {
        return getReferenceCandidate(((JSBinaryExpression)expression).getROperand());
      }
    }
    return expression;
  }

  /**
   * Each non-literal number, bigint or string component of typeWithPrimitives is replaced by the
   * components of that kind filtered out of typeWithLiterals. E.g. primitives `string | boolean`
   * with literals `"a" | "b" | 1` gives `"a" | "b" | boolean`.
   */
  public static JSType replacePrimitivesWithLiterals(@Nullable JSType typeWithPrimitives, @Nullable JSType typeWithLiterals, @NotNull PsiElement context) {
    // A null typeWithPrimitives comes back as null, and a null typeWithLiterals leaves the first
    // type unchanged.
    if (typeWithPrimitives == null || typeWithLiterals == null) return typeWithPrimitives;
    // Cheap early exit when typeWithLiterals contains none of the three literal classes, so the
    // three filter passes are skipped.
    if (!JSTypeUtils.hasTypes(typeWithLiterals, JSNumberLiteralTypeImpl.class, JSBigIntLiteralTypeImpl.class, JSStringLiteralTypeImpl.class)) {
      return typeWithPrimitives;
    }
    JSType numberLiterals = TypeScriptTypeRelations.filterType(typeWithLiterals, t -> t instanceof JSNumberType, context);
    JSType bigIntLiterals = TypeScriptTypeRelations.filterType(typeWithLiterals, t -> t instanceof JSBigIntType, context);
    JSType stringLiterals = TypeScriptTypeRelations.filterType(typeWithLiterals, t -> t instanceof JSStringType, context);
    // When all three filters give never, nothing useful could be substituted, so the original type
    // is kept.
    if (numberLiterals instanceof TypeScriptNeverJSTypeImpl &&
        stringLiterals instanceof TypeScriptNeverJSTypeImpl &&
        bigIntLiterals instanceof TypeScriptNeverJSTypeImpl) {
      return typeWithPrimitives;
    }
    return typeWithPrimitives.transformTypeHierarchy(t -> {
      // The literal check comes first, so literal components of typeWithPrimitives are kept as
      // they are even though they are also tested against the primitive classes.
      if (!(t instanceof JSLiteralType)) {
        if (t instanceof JSNumberType) return numberLiterals;
        if (t instanceof JSBigIntType) return bigIntLiterals;
        if (t instanceof JSStringType) return stringLiterals;
      }
      return t;
    });
  }

  /**
   * After unwrapping, a TypeScript type that resolves to an enum literal is widened to the enum's
   * base type, and any other literal to its primitive. Unions are widened member by member through
   * recursion, so `"a" | 1` becomes a union of string and number. Only null input gives null.
   */
  @Contract("null->null; !null->!null")
  @Nullable
  public static JSType getBaseTypeOfLiteralType(@Nullable JSType type) {
    if (type == null) return null;
    type = JSTypeUtils.unwrapType(type);
    if (type instanceof JSResolvableType && type.isTypeScript()) {
      JSResolvedTypeInfo resolvedType = ((JSResolvableType)type).resolveType();
      if (resolvedType.isEnumLiteral()) {
        return TypeScriptUtil.getBaseTypeOfEnumLiteralType((JSResolvableType)type);
      }
    }
    if (type instanceof JSLiteralType) return ((JSLiteralType)type).asPrimitiveType();
    if (type instanceof JSUnionType) return ((JSUnionType)type).transformTypes(JSTypeGuardUtil::getBaseTypeOfLiteralType);
    return type;
  }

  /**
   * For an assignment, the definition expression on its left is used. Any initializer owner then
   * yields its initializer, which may itself be null; every other element gives null.
   */
  @Nullable
  public static JSExpression getInitializerExpression(@Nullable PsiElement element) {
    if (element instanceof JSAssignmentExpression) {
      element = ((JSAssignmentExpression)element).getDefinitionExpression();
    }
    if (element instanceof JSInitializerOwner) {
      return ((JSInitializerOwner)element).getInitializer();
    }
    return null;
  }

  /**
   * A type can discriminate when it is a unit type itself, or a union with at least one unit
   * member and no member that TypeScriptTypeRelations.isInstantiable accepts. For example, `"a" |
   * undefined` qualifies, while `string | number` fails for lack of a unit member.
   */
  public static boolean isDiscriminantType(@Nullable JSType rawType) {
    if (rawType == null) return false;
    rawType = JSTypeUtils.unwrapType(rawType);
    if (isUnitType(rawType)) {
      return true;
    }
    else if (rawType instanceof JSUnionType) {
      List<JSType> types = ((JSUnionType)rawType).getTypes();
      boolean hasUnit = false;
      for (JSType type: types) {
        if (isUnitType(type)) hasUnit = true;
        // An instantiable member rejects the whole union at once, even after a unit member was
        // already seen.
        if (TypeScriptTypeRelations.isInstantiable(type)) return false;
      }
      return hasUnit;
    }
    return false;
  }

  /**
   * Literal, undefined and null types are unit types; enum literals count only when their source
   * is strict.
   */
  public static boolean isUnitType(@Nullable JSType rawType) {
    rawType = JSTypeUtils.unwrapType(rawType);
    return rawType instanceof JSLiteralType ||
           rawType instanceof JSUndefinedType ||
           rawType instanceof JSNullType ||
           JSTypeUtils.isEnumLiteral(rawType) && rawType.isSourceStrict();
  }
  
  /**
   * A property can only discriminate when a name is given and the unwrapped owner type is a union;
   * otherwise the answer is false without further lookup.
   */
  public static boolean checkReferenceDiscriminantType(@NotNull JSApplyTypeOperationContext context,
                                                       @NotNull JSType type,
                                                       @NotNull JSType topOwnerType,
                                                       @Nullable String propertyName) {
    if (propertyName == null) return false;
    topOwnerType = JSTypeUtils.unwrapType(topOwnerType);
    if (topOwnerType instanceof JSUnionType) {
      return isDiscriminantProperty(context, type, topOwnerType, propertyName);
    }
    return false;
  }

  /**
   * The owner must still be a union after its nullable components are dropped, which happens only
   * without strict null checks. The property is then looked up on the record form of type, with
   * its nullable parts removed. A missing property gives false; otherwise the property's exact
   * type must pass isDiscriminantType.
   */
  public static boolean isDiscriminantProperty(@NotNull JSApplyTypeOperationContext context,
                                               @Nullable JSType type,
                                               @Nullable JSType topOwnerType,
                                               @NotNull String propertyName) {
    topOwnerType = context.strictNullChecks() ? topOwnerType : JSTypeUtils.removeNullableComponents(topOwnerType);
    if (topOwnerType instanceof JSUnionType && type != null) {
      type = JSTypeUtils.removeNullableComponents(type);
      JSRecordType recordType = type.asRecordType();
        JSRecordType.PropertySignature signature = recordType.findPropertySignature(propertyName);
        if (signature != null) {
          JSRecordType.MemberSource source = signature.getMemberSource();
          // When type is itself a union but the found property has a non-empty member source that
          // is not a union, the property is not treated as a discriminant.
          if (type instanceof JSUnionType && !source.isEmpty() && !source.isUnion()) {
            return false;
          }
          JSType signatureType = JSTypeGuardChecker.getExactType(signature.getJSType());
          return isDiscriminantType(
            signatureType);
        }
    }
    return false;
  }

  /**
   * The expression is wrapped in a PSI-based typeof type rather than evaluated here.
   */
  @NotNull
  public static JSType getOperationType(@NotNull JSExpression expression) {
    return new JSPsiBasedTypeOfType(expression, false);
  }

  /**
   * Enum fields and elements without a type are skipped. For the rest, the declared type is run
   * through the guard evaluator at this reference. A non-null result means the guard narrowed it,
   * and then the full expression type is returned.
   */
  @Nullable
  public static JSType getTypeIfAffectedByTypeGuard(@NotNull JSReferenceExpression expression) {
    PsiElement resolve = expression.resolve();
    if (resolve instanceof JSTypeOwner && !(resolve instanceof TypeScriptEnumField)) {
      JSType type = JSTypeUtils.getTypeOfElement(resolve);

      // An optional declaration under strictNullChecks can hold undefined, so undefined is added
      // first. A guard that leaves only the bare declared type then counts as narrowing.
      if (type != null && resolve instanceof JSOptionalOwner && ((JSOptionalOwner)resolve).isOptional() && TypeScriptConfigUtil.strictNullChecks(resolve)) {
        type = TypeScriptTypeGuard.wrapWithUndefined(type, type.getSource());
      }

      JSType typeFromTypeGuard = JSTypeGuardEvaluator.applyToExpressionType(
        type,
        expression,
        resolve,
        new JSEvaluateContext(expression.getContainingFile())
      );

      // The guard result is also compared with the expanded, optimized declared type, so a result
      // that only spells out that expansion is not reported as a change.
      if (typeFromTypeGuard != null && isDistinct(type, typeFromTypeGuard) &&
          isDistinct(TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type), typeFromTypeGuard)) {
        // The resolver's expression type is returned, not typeFromTypeGuard itself.
        return JSResolveUtil.getExpressionJSType(expression);
      }
    }
    return null;
  }

  /**
   * The guard type differs only when it is not equivalent to type and is not a union or
   * intersection with the same members. If removing undefined changed it, the stripped form must
   * pass both tests as well. So a result `A | undefined` against declared `A` is not distinct when
   * the stripped result is equivalent to A.
   */
  private static boolean isDistinct(JSType type, JSType typeFromTypeGuard) {
    JSType fromGuardWithoutUndefined = stripUndefined(typeFromTypeGuard);
    return !typeFromTypeGuard.isEquivalentTo(type, null) && (fromGuardWithoutUndefined == typeFromTypeGuard || !fromGuardWithoutUndefined.isEquivalentTo(type, null)) && !areSameComponentUnionsOrIntersections(type, typeFromTypeGuard) &&
           (fromGuardWithoutUndefined == typeFromTypeGuard || !areSameComponentUnionsOrIntersections(type, fromGuardWithoutUndefined));
  }

  /**
   * True only for two unions, or two intersections, of equal size where every member of the first
   * has an equivalent in the second. Order is ignored, so `A | B` matches `B | A`. One
   * ProcessingContext is shared across all comparisons, and a member of the second may be matched
   * more than once.
   */
  private static boolean areSameComponentUnionsOrIntersections(JSType type, JSType fromTypeGuard) {
    ProcessingContext ctx = new ProcessingContext();
    if (type instanceof JSUnionOrIntersectionType && fromTypeGuard instanceof JSUnionOrIntersectionType) {
      if (type.getClass() != fromTypeGuard.getClass()) return false;
      List<JSType> types1 = ((JSUnionOrIntersectionType)type).getTypes();
      List<JSType> types2 = ((JSUnionOrIntersectionType)fromTypeGuard).getTypes();
      if (types1.size() != types2.size()) return false;
      for (JSType type1: types1) {
        boolean hadEquivalent = false;
        for (JSType type2: types2) {
          if (type2.isEquivalentTo(type1, ctx, true)) {
            hadEquivalent = true;
            break;
          }
        }
        if (!hadEquivalent) return false;
      }
      return true;
    }
    return false;
  }

  @Nullable
  @Contract("null -> null; !null -> !null")
  private static JSType stripUndefined(@Nullable JSType type) {
    return type instanceof JSUnionType ?
           ((JSUnionType)type).transformTypes(t -> t instanceof JSUndefinedType ? null : t) :
           type;
  }

  /**
   * Null means the element gets no automatic type. Otherwise the first flag is set for a non-const
   * variable with no initializer or a null/undefined initializer, and the second only when the
   * first is false and the initializer is an empty array literal. So `let x;` gives (true, false),
   * `const a = [];` gives (false, true) and `const x = 1` gives (false, false).
   */
  @Nullable
  public static Pair<Boolean, Boolean> getAutoTypeStates(@NotNull PsiElement resolveResult) {
    if (!isElementAcceptableForAutoTypes(resolveResult)) return null;
    JSVariable variable = (JSVariable)resolveResult;
    JSExpression initializer = variable.getInitializer();

    boolean useAutoVariableType = !variable.isConst() && (initializer == null || JSTypeGuardChecker.isUndefinedOrNullExpression(initializer));
    boolean useAutoArrayType = !useAutoVariableType && isEmptyArrayExpression(initializer);

    return Pair.create(useAutoVariableType, useAutoArrayType);
  }

  /**
   * Fields are decided by isAutoTypeField. Other variables, excluding parameters, qualify only
   * when they are not part of a destructuring, have no type annotation, are not exported and are
   * not ambient declarations.
   */
  public static boolean isElementAcceptableForAutoTypes(@NotNull PsiElement resolveResult) {
    if (resolveResult instanceof JSField) {
      return isAutoTypeField(resolveResult);
    }
    if (resolveResult instanceof JSVariable && !(resolveResult instanceof JSParameter)) {

      if (JSDestructuringUtil.isDestructuring(resolveResult.getParent())) {
        return false;
      }
      
      JSVariable result = (JSVariable)resolveResult;
      if (result.getTypeElement() != null) {
        return false;
      }

      JSAttributeList list = result.getAttributeList();
      if (list != null && list.hasModifier(JSAttributeList.ModifierType.EXPORT)) {
        return false;
      }
      return !TypeScriptPsiUtil.isAmbientDeclaration(resolveResult);
    }
    return false;
  }

  public static boolean isAcceptableForTypeGuard(@Nullable PsiElement element) {
    return isPossibleAutoTypeDeclaration(element) || element instanceof JSReferenceExpression;
  }

  /**
   * @see com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil#isAcceptableForTypeGuard(com.intellij.psi.PsiElement)
   */
  public static boolean isPossibleAutoTypeDeclaration(@Nullable PsiElement element) {
    return element instanceof JSField;
  }

  /**
   * The file must have a TypeScript config and must not be a definition file. The field must be a
   * non-static TypeScriptFieldImpl other than an enum field, with no type and no initializer, and
   * the config must have noImplicitAny set.
   */
  public static boolean isAutoTypeField(@Nullable PsiElement element) {
    if (!(element instanceof JSField)) return false;
    JSField field = (JSField)element;
    PsiFile file = field.getContainingFile();
    TypeScriptConfig config = TypeScriptConfigUtil.getConfigForPsiFile(file);
    if (config == null || TypeScriptUtil.isDefinitionFile(file)) return false;

    return field instanceof TypeScriptFieldImpl &&
           !(field instanceof TypeScriptEnumField) &&
           !field.hasModifier(JSAttributeList.ModifierType.STATIC) &&
           field.getJSType() == null &&
           field.getInitializer() == null && config.noImplicitAny();
  }

  /**
   * Only an array literal expression whose isEmpty holds qualifies; null and any other expression
   * kind give false.
   */
  public static boolean isEmptyArrayExpression(@Nullable JSExpression expression) {
    return expression instanceof JSArrayLiteralExpression && ((JSArrayLiteralExpression)expression).isEmpty();
  }
}
