/*
 * Provides TypeScript-style relations between JSType values: derivation, subtyping, comparability,
 * assignability and loose-equality coercion, plus helpers that reduce, filter, map and
 * canonicalise union types. Most relation checks unwrap unions member by member and end in
 * isTypeRelatedTo, which asks the target whether the source is directly assignable after widenable
 * literals are made regular. Subtype reduction drops union members that are subtypes of other
 * members, and callers of isTypeSubtypeOf must pass a ProcessingContext built by
 * JSTypeComparingContextService. Other helpers work out base constraints of generic, keyof,
 * template-literal and string-mapping types, and expand booleans and literal-valued enums into
 * explicit unions.
 */
package com.intellij.lang.javascript.psi.types.guard;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSBooleanLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCacheableTypeTransformerResolvedIdBase;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSContextualUnionType;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import com.intellij.lang.javascript.psi.types.JSDecoratedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSExoticStringLiteralType;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSIntersectionType;
import com.intellij.lang.javascript.psi.types.JSKeyofType;
import com.intellij.lang.javascript.psi.types.JSLiteralType;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSNumberLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSPrimitiveLiteralType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTemplateLiteralType;
import com.intellij.lang.javascript.psi.types.JSTypeComparingCache;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutionContextImpl;
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.TypeScriptConditionalTypeJSTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptIndexedAccessJSTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptMappedJSTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptStringMappingTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTemplateLiteralJSTypeImpl;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyType;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.lang.typescript.resolve.TypeScriptTypeHelper;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.function.BiFunction;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeRelations {
  /**
   * Source unions are split before target unions, so for A|B against C|D each of A and B must
   * derive from at least one of C or D. A mapped, generic-parameter, conditional or indexed-access
   * source is replaced by its base constraint and checked again. For the last three kinds that
   * constraint is null, so the answer is false. Other non-null sources go to the nominal check in
   * hasBaseType.
   */
  public static boolean isTypeDerivedFrom(@Nullable JSType source, @Nullable JSType target, @NotNull PsiElement context) {
    if (source instanceof JSUnionType) {
      return StreamEx.of(((JSUnionType)source).getTypes()).allMatch(el -> isTypeDerivedFrom(el, target, context));
    }
    else if (target instanceof JSUnionType) {
      return StreamEx.of(((JSUnionType)target).getTypes()).anyMatch(el -> isTypeDerivedFrom(source, el, context));
    }
    else if (source != null && isInstantiableNonPrimitive(source)) {
      return isTypeDerivedFrom(getBaseConstraintOfType(source, context), target, context);
    }
    else if (source != null) {
      return hasBaseType(source, target);
    }

    return false;
  }

  @Contract("!null, _ -> !null")
  public static JSType subtypeReduction(@Nullable JSType type, @NotNull PsiElement context) {
    if (!(type instanceof JSUnionType)) return type;

    List<JSType> types = ((JSUnionType)type).getTypes();

    if (isSubsetOfOneEnumLiteral(types)) return type;

    List<JSType> result = new ArrayList<>(types);

    // A false result means the scan gave up early, so a union is rebuilt from whatever was removed
    // up to that point.
    if (!reduceBySubtyping(context, types, result)) {
      return getUnionType(result, type.getSource());
    }

    return result.size() == types.size() ? type : getUnionType(result, type.getSource());
  }

  /**
   * Removes from result every member of types that is a subtype of another member still present,
   * and returns false if it stops early. Result must start as an index-for-index copy of types,
   * because members are removed from it by their index in types.
   */
  public static boolean reduceBySubtyping(@NotNull PsiElement context, List<JSType> types, List<JSType> result) {
    ProcessingContext subtypingProcessingContext = JSTypeComparingContextService.createSubtypingProcessingContext(context);
    int count = 0;
    final HashSet<JSType> removed = new HashSet<>();

    // Walking from the last index down means that result.remove(i) only shifts entries at indices
    // already visited, so the indices still to come stay aligned with types. For example, if the
    // member at index 2 is a subtype of the member at index 0, it is removed first, and indices 0
    // and 1 keep their places.
    for (int i = types.size() - 1; i >= 0; i--) {
      JSType source = types.get(i);

      for (JSType target : types) {
        if (source == target) continue;
        // A member already removed can no longer absorb another member. Without this check, two
        // members that are subtypes of each other would both be removed, when one of them must
        // survive.
        if (removed.contains(target)) continue;

        // Gives up only when the 100,000th comparison is reached on a list of more than a million
        // types. Smaller unions always run to the end.
        if (count == 100_000 && types.size() > 1_000_000) {
          return false;
        }
        count++;

        // A structural subtype match is enough unless both sides are non-interface classes. In
        // that case the source must also nominally derive from the target.
        if (isTypeSubtypeOf(source, target, subtypingProcessingContext) &&
            (!isClassType(source) ||
             !isClassType(target) ||
             isTypeDerivedFrom(source, target, context))) {
          result.remove(i);
          removed.add(source);
          break;
        }
      }
    }
    return true;
  }

  /**
   * True when the type resolves to at least one declaration that is a class and not an interface.
   * Types that cannot be resolved count as non-class.
   */
  private static boolean isClassType(@NotNull JSType type) {
    if (!(type instanceof JSResolvableType)) return false;

    JSResolvedTypeInfo info = ((JSResolvableType)type).resolveType();

    Collection<JSClass> classes = info.getDeclarationsOfType(JSClass.class);

    return !classes.isEmpty() && classes.stream().anyMatch(el -> !el.isInterface());
  }

  /**
   * Expects a non-empty list, since it reads the first element unchecked. True only when every
   * member is an enum literal whose base enum type is equivalent to that of the first member. Any
   * non-resolvable or non-enum-literal member makes the result false.
   */
  private static boolean isSubsetOfOneEnumLiteral(@NotNull List<JSType> types) {
    JSType first = types.get(0);
    if (first instanceof JSResolvableType) {
      JSResolvedTypeInfo info = ((JSResolvableType)first).resolveType();
      if (info.isEnumLiteral()) {
        JSType type = TypeScriptUtil.getBaseTypeOfEnumLiteralType((JSResolvableType)first);

        for (int i = 1; i < types.size(); i++) {
          JSType next = types.get(i);

          if (!(next instanceof JSResolvableType)) return false;

          JSResolvedTypeInfo resolved = ((JSResolvableType)next).resolveType();
          if (!resolved.isEnumLiteral()) return false;

          JSType nextEnum = TypeScriptUtil.getBaseTypeOfEnumLiteralType((JSResolvableType)next);

          if (!type.isEquivalentTo(nextEnum, null, true)) return false;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Generic wrappers on both sides are stripped, so a generic instantiation is compared by its
   * underlying named type. Two named types use the class-assignability helper with the base as the
   * receiving side. An intersection base succeeds if the source has any one of its members as a
   * base, and every other pairing is false.
   */
  public static boolean hasBaseType(@NotNull JSType type, @Nullable JSType checkBase) {
    JSType sourceType = unwrapGenericType(type);
    JSType baseType = unwrapGenericType(checkBase);

    if (baseType instanceof JSNamedType && sourceType instanceof JSNamedType) {
      return TypeScriptTypeHelper.areNamedTypesClassAssignable((JSNamedType)baseType, (JSNamedType)sourceType).isAssignable();
    }
    else if (baseType instanceof JSIntersectionType) {
      return StreamEx.of(((JSIntersectionType)baseType).getTypes()).anyMatch(el -> hasBaseType(sourceType, el));
    }
    return false;
  }

  /**
   * Only the outer generic wrapper is removed, and type arguments are dropped from the comparison.
   */
  private static @Nullable JSType unwrapGenericType(@Nullable JSType type) {
    return type instanceof JSGenericTypeImpl ? ((JSGenericTypeImpl)type).getType() : type;
  }

  /**
   * The assertion requires a context made by
   * JSTypeComparingContextService.createSubtypingProcessingContext, which sets the
   * SUBTYPING_CONTEXT key. A null on either side gives false.
   */
  public static boolean isTypeSubtypeOf(@Nullable JSType source, @Nullable JSType target, @NotNull ProcessingContext processingContext) {
    if (source != null && target != null) {
      assert processingContext.get(JSTypeComparingCache.SUBTYPING_CONTEXT) != null;
      return isTypeRelatedTo(source, target, processingContext);
    }
    return false;
  }

  public static boolean areTypesComparable(@Nullable JSType type1,
                                           @Nullable JSType type2,
                                           @Nullable ProcessingContext context) {
    // Comparability holds if it holds in either direction.
    return isTypeComparableTo(type1, type2, context) || isTypeComparableTo(type2, type1, context);
  }

  /**
   * Both sides must be plain primitives. For example, a string source against a boolean target
   * passes, while a string literal source such as "x" is rejected.
   */
  public static boolean isCoercibleUnderDoubleEquals(@Nullable JSType source, @Nullable JSType target) {
    if (source != null && target != null) {
      return isCoercibleSource(source) && isCoercibleTarget(target);
    }
    else {
      return false;
    }
  }

  /**
   * String and number literal types are excluded explicitly. Only string, number and boolean types
   * pass the second test.
   */
  private static boolean isCoercibleSource(@NotNull JSType type) {
    return !(type instanceof JSStringLiteralTypeImpl)
           && !(type instanceof JSNumberLiteralTypeImpl)
           && (type instanceof JSStringType || type instanceof JSNumberType || type instanceof JSBooleanType);
  }

  private static boolean isCoercibleTarget(@NotNull JSType type) {
    // The true|false union is accepted before the primitive check, because a union is not a
    // string, number or boolean type by itself.
    if (isBooleanUnionType(type)) return true;
    return !(type instanceof JSPrimitiveLiteralType)
           && (type instanceof JSStringType || type instanceof JSNumberType || type instanceof JSBooleanType);
  }

  /**
   * When the source is a union, it is comparable if any member is comparable to the target, and
   * otherwise the whole union goes to the final related check. A target union instead accepts a
   * source related to any one of its members.
   */
  public static boolean isTypeComparableTo(@Nullable JSType source, @Nullable JSType target, @Nullable ProcessingContext context) {
    if (source instanceof JSUnionType) {
      for (JSType sourceSubType : ((JSUnionType)source).getTypes()) {
        if (isTypeComparableTo(sourceSubType, target, context)) return true;
      }
    }
    else if (target instanceof JSUnionType) {
      for (JSType targetSubType : ((JSUnionType)target).getTypes()) {
        if (isTypeRelatedTo(source, targetSubType, context)) return true;
      }
    }
    return isTypeRelatedTo(source, target, context);
  }

  public static @NotNull JSType mapType(@NotNull JSType type, Function<? super JSType, ? extends JSType> function) {
    // Never stays never, so mapping it over an empty set of members cannot produce a different
    // type. A union maps each member through its own transformTypes, and any other type is passed
    // to the function once.
    if (type instanceof TypeScriptNeverJSTypeImpl) {
      return type;
    }
    else if (type instanceof JSUnionType) {
      return ((JSUnionType)type).transformTypes(t -> function.fun(t));
    }
    else {
      return function.fun(type);
    }
  }

  /**
   * This is only another name for isTypeRelatedTo and uses the same null handling.
   */
  public static boolean isTypeAssignableTo(@Nullable JSType source, @Nullable JSType target, @Nullable ProcessingContext context) {
    return isTypeRelatedTo(source, target, context);
  }

  /**
   * A decoration is removed only at the top level. The original type is then passed through the
   * exotic string literal normalisation.
   */
  public static JSType getCanonicalType(@Nullable JSType type) {
    if (type instanceof JSDecoratedType) {
      type = ((JSDecoratedType)type).getOriginalType();
    }
    return getCanonicalTypeForExoticLiterals(type);
  }

  @Contract("!null->!null")
  public static JSType getCanonicalTypeForExoticLiterals(@Nullable JSType type) {
    // Exotic string literal types are turned into simple literal types, so the relation checks see
    // ordinary literals.
    if (type instanceof JSExoticStringLiteralType) {
      return ((JSExoticStringLiteralType)type).asSimpleLiteralType();
    }
    return type;
  }

  public static boolean isTypeRelatedTo(@Nullable JSType source, @Nullable JSType target, @Nullable ProcessingContext context) {
    // The target decides assignability. Both sides are first canonicalised and unwrapped, and
    // widenable literals are made non-widening, so a fresh literal and a declared literal type
    // compare alike. A null target always gives false.
    return target != null && getRegularTypeOfLiteralType(target).isDirectlyAssignableType(getRegularTypeOfLiteralType(source), context);
  }

  public static boolean typeMaybeAssignableTo(@Nullable JSType source, @Nullable JSType target, @Nullable ProcessingContext context) {
    // A union source needs only one member to be assignable, so number|string is maybe-assignable
    // to number. A non-union source falls back to the strict assignability check.
    if (source instanceof JSUnionType) {
      return ((JSUnionType)source).getTypes().stream().anyMatch(el -> typeMaybeAssignableTo(el, target, context));
    }
    else {
      return isTypeAssignableTo(source, target, context);
    }
  }

  @Contract("!null -> !null; null -> null")
  public static JSType expandAndOptimizeTypeRecursive(@Nullable JSType type) {
    if (type == null) return null;

    return type.substitute();
  }

  @Deprecated
  @Contract("!null->!null")
  public static JSType expandAliasesRecursive(@Nullable JSType originalType) {
    if (originalType == null) {
      return null;
    }
    // JavaScript evaluable-only types are returned without substitution.
    if (originalType instanceof JSEvaluableOnlyType && originalType.isJavaScript()) {
      return originalType;
    }

    JSType type = originalType.substitute(new JSTypeSubstitutionContextImpl());
    // If substitution yields null, the result is any with the original source, which keeps the
    // non-null contract.
    return type == null ? JSAnyType.get(originalType.getSource()) : type;
  }

  public static boolean isInstantiableNonPrimitive(@NotNull JSType type) {
    return type instanceof TypeScriptMappedJSTypeImpl ||
           type instanceof JSGenericParameterImpl ||
           type instanceof TypeScriptConditionalTypeJSTypeImpl ||
           type instanceof TypeScriptIndexedAccessJSTypeImpl;
  }

  /**
   * Keyof, template literal and string-mapping types are instantiable types whose constraints are
   * string-like.
   */
  public static boolean isInstantiablePrimitive(@NotNull JSType type) {
    return type instanceof JSKeyofType || type instanceof JSTemplateLiteralType || type instanceof TypeScriptStringMappingTypeImpl;
  }

  /**
   * A union or intersection is generic if any member is. Pattern template literals, whose
   * placeholders are all primitive-like, are excluded even though they are instantiable.
   */
  public static boolean isGenericIndexType(@NotNull JSType type) {
    if (type instanceof JSUnionOrIntersectionType) {
      return ContainerUtil.exists(((JSUnionOrIntersectionType)type).getTypes(),
                                  TypeScriptTypeRelations::isGenericIndexType);
    }
    return (isInstantiableNonPrimitive(type) || isInstantiablePrimitive(type)) && !isPatternLiteralType(type);
  }

  public static boolean isInstantiable(@NotNull JSType type) {
    return isInstantiableNonPrimitive(type) || isInstantiablePrimitive(type);
  }

  /**
   * The caller must pass a union or intersection, because the cast is unchecked. Members that
   * substitute to null become any. When every member comes back as the same instance, the original
   * object is returned instead of a new composite.
   */
  public static @Nullable JSType expandUnionOrIntersectionType(@NotNull JSType originalType, @NotNull JSTypeSubstitutionContext context) {
    List<JSType> types = ((JSUnionOrIntersectionType)originalType).getTypes();
    List<JSType> expandedTypes = ContainerUtil
      .map(types, sub -> {
        JSType type = context.substituteNested(sub);

        return type == null ? JSAnyType.get(originalType.getSource()) : type;
      });

    if (ContainerUtil.equalsIdentity(types, expandedTypes)) {
      return originalType;
    }
    return createTypeBy(originalType, expandedTypes);
  }

  /**
   * Returns null for a null type and for any kind not listed here. For a generic parameter, the
   * result is its declared constraint, which may itself be null.
   */
  public static @Nullable JSType getBaseConstraintOfType(@Nullable JSType type, @Nullable PsiElement context) {
    if (type == null) return null;

    if (type instanceof JSGenericParameterImpl) {
      return ((JSGenericParameterImpl)type).getConstraintType();
    }
    else if (type instanceof JSKeyofType) {
      return getKeyOfConstraintType(context);
    }
    else if (type instanceof JSTemplateLiteralType) {
      return getTemplateLiteralConstraintType((JSTemplateLiteralType)type);
    }
    else if (type instanceof TypeScriptStringMappingTypeImpl) {
      return getStringMappingConstraintType((TypeScriptStringMappingTypeImpl)type);
    }
    return null;
  }

  /**
   * A mapping over a type with its own distinct constraint is rebuilt over that constraint,
   * keeping the same kind and source. If there is no such constraint, the result is widened to
   * plain string.
   */
  private static @NotNull JSType getStringMappingConstraintType(@NotNull TypeScriptStringMappingTypeImpl type) {
    JSType constraintOfType = getBaseConstraintOfType(type.getType(), type.getSourceElement());

    if (constraintOfType != null && constraintOfType != type.getType()) {
      return TypeScriptStringMappingTypeImpl.createType(type.getKind(), constraintOfType, type.getSource());
    }
    else {
      return new JSStringType(true, type.getSource(), JSTypeContext.INSTANCE);
    }
  }

  /**
   * A null context uses the empty TypeScript source and no config. Only a config with
   * keyofStringsOnly narrows the result to string, and otherwise it is the union of the default
   * keyof type names.
   */
  public static @NotNull JSType getKeyOfConstraintType(@Nullable PsiElement context) {
    JSTypeSource source = context == null ? JSTypeSource.EMPTY_TS : JSTypeSourceFactory.createTypeSource(context, true);
    TypeScriptConfig config = context == null ? null : TypeScriptConfigUtil.getConfigForPsiFile(context.getContainingFile());

    if (config != null && config.keyofStringsOnly()) {
      return JSNamedTypeFactory.createType("string", source, JSContext.INSTANCE);
    }
    else {
      List<JSType> types = getDefaultKeyOfTypes(source);

      return JSCompositeTypeFactory.createUnionType(source, types);
    }
  }

  /**
   * A template with no placeholders is its own constraint. For example, a template over T, with T
   * constrained to "a"|"b", becomes the same template over "a"|"b" and is then substituted. A
   * placeholder with no constraint, such as string itself, makes the whole result string.
   */
  public static @NotNull JSType getTemplateLiteralConstraintType(@NotNull JSTemplateLiteralType type) {
    if (type.getTypes().isEmpty()) {
      return type;
    }
    else {
      List<JSType> newTypes = new ArrayList<>(type.getTypes().size());

      for (JSType childType : type.getTypes()) {
        JSType constraint = getBaseConstraintOfType(childType, type.getSourceElement());

        if (constraint == null) {
          return new JSStringType(true, type.getSource(), JSTypeContext.INSTANCE);
        }
        newTypes.add(constraint);
      }

      return TypeScriptTemplateLiteralJSTypeImpl.createType(type.getTexts(), newTypes, type.getSource()).substitute();
    }
  }

  /**
   * Builds one named type per name in JSCommonTypeNames.KEYOF_TYPES, all sharing the given source.
   */
  public static @NotNull List<JSType> getDefaultKeyOfTypes(JSTypeSource source) {
    return ContainerUtil
      .map(JSCommonTypeNames.KEYOF_TYPES,
           typeName -> JSNamedTypeFactory.createType(typeName, source, JSContext.INSTANCE));
  }

  /**
   * Contextual unions are checked first so that they are rebuilt as contextual unions. A type of
   * any other kind is returned unchanged.
   */
  private static @NotNull JSType createTypeBy(@NotNull JSType originalType, @NotNull List<JSType> expandedTypes) {
    if (originalType instanceof JSContextualUnionType) {
      return JSCompositeTypeFactory.createContextualUnionType(expandedTypes, originalType.getSource());
    }
    else if (originalType instanceof JSUnionType) {
      return JSCompositeTypeFactory.createUnionType(originalType.getSource(), expandedTypes);
    }
    else if (originalType instanceof JSIntersectionType) {
      return JSCompositeTypeFactory.createIntersectionType(expandedTypes, originalType.getSource());
    }
    return originalType;
  }

  /**
   * A null type is treated as never, using a source built from the context.
   */
  public static @NotNull JSType filterType(@Nullable JSType type, @NotNull Predicate<? super JSType> filter, @NotNull PsiElement context) {
    if (type == null) return new TypeScriptNeverJSTypeImpl(JSTypeSourceFactory.createTypeSource(context, true));

    if (type instanceof JSDecoratedType) {
      JSDecoratedType decorated = (JSDecoratedType)type;
      JSType original = decorated.getOriginalType();
      JSType filtered = filterType(original, filter, context);
      // When the inner type filters down to never, the decorations are dropped and never is
      // returned.
      if (filtered instanceof TypeScriptNeverJSTypeImpl) return filtered;
      if (filtered == original) {
        return type;
      }
      return new JSDecoratedTypeImpl(type.getSource(), filtered, decorated.getDecorations());
    }
    else if (type instanceof JSUnionType) {
      List<JSType> types = ((JSUnionType)type).getTypes();
      List<JSType> resultTypes = ContainerUtil.filter(types, sub -> filter.apply(sub));

      // If no member was removed, the same union instance is returned, which lets callers detect
      // no change by identity.
      if (types.size() == resultTypes.size()) {
        return type;
      }
      return getUnionType(resultTypes, type.getSource());
    }
    else {
      return filter.apply(type) ? type : new TypeScriptNeverJSTypeImpl(type.getSource());
    }
  }

  /**
   * Matches only a two-member union of boolean literals with different values, in either order,
   * such as true|false or false|true.
   */
  public static boolean isBooleanUnionType(@NotNull JSType type) {
    if (!(type instanceof JSUnionType)) return false;
    List<JSType> types = ((JSUnionType)type).getTypes();
    if (types.size() != 2) return false;
    JSType first = types.get(0);
    JSType second = types.get(1);
    if (first instanceof JSBooleanLiteralTypeImpl && second instanceof JSBooleanLiteralTypeImpl) {
      return ((JSBooleanLiteralTypeImpl)first).getLiteral() != ((JSBooleanLiteralTypeImpl)second).getLiteral();
    }
    return false;
  }

  /**
   * Enums with literal values are expanded first. A primitive, non-literal boolean then becomes
   * true|false, with both literals sharing the original source.
   */
  public static @Nullable JSType getAsUnionIfBooleanOrEnum(@Nullable JSType type) {
    type = getAsUnionTypeIfEnumWithLiterals(type);
    if (type instanceof JSBooleanType && ((JSBooleanType)type).isPrimitive() && !(type instanceof JSBooleanLiteralTypeImpl)) {
      final JSTypeSource source = type.getSource();
      JSBooleanLiteralTypeImpl trueType = new JSBooleanLiteralTypeImpl(true, true, source);
      JSBooleanLiteralTypeImpl falseType = new JSBooleanLiteralTypeImpl(false, true, source);

      return JSCompositeTypeFactory.createUnionType(source, trueType, falseType);
    }
    return type;
  }

  @Contract("!null -> !null")
  public static JSType getAsUnionTypeIfEnumWithLiterals(@Nullable JSType type) {
    // Only TypeScript resolvable types are expanded. The enum-values union is cached on the type
    // under ENUM_VALUES_UNION_TYPE_KEY, and if no union can be built the cache holds the type
    // itself.
    if (type instanceof JSResolvableType && type.isTypeScript()) {
      JSResolvedTypeInfo info = ((JSResolvableType)type).resolveType();

      if (info.isEnumWithLiteralValues()) {
        return type.getLocalCachedType(() -> {
          JSType result = createEnumValuesUnionType(type, info);
          return result == null ? type : result;
        }, ENUM_VALUES_UNION_TYPE_KEY);
      }
      else {
        return type;
      }
    }

    return type;
  }

  /**
   * Delegates to JSCompositeTypeImpl.getCommonType with its flag set to true.
   */
  public static @NotNull JSType getUnionType(@NotNull Collection<? extends JSType> resultTypes, @NotNull JSTypeSource source) {
    return JSCompositeTypeImpl.getCommonType(resultTypes, source, true);
  }

  @Contract("!null -> !null")
  public static JSType getRegularTypeOfLiteralType(@Nullable JSType valueType) {
    // Exotic string literals are normalised before unwrapping, so their simple literal form is the
    // one whose widening flag is checked.
    valueType = JSTypeUtils.unwrapType(getCanonicalTypeForExoticLiterals(valueType));

    if (valueType instanceof JSLiteralType && ((JSLiteralType)valueType).allowWidening()) {
      return ((JSLiteralType)valueType).copyWithAllowWidening(false);
    }
    return valueType;
  }

  /**
   * Cache key for the enum-values union computed in getAsUnionTypeIfEnumWithLiterals.
   */
  private static final JSType.LocalTypeKey ENUM_VALUES_UNION_TYPE_KEY = JSType.createLocalTypeKey("enum.values.union.type");

  /**
   * Builds one named member type per field of each enum declaration, named as the type text plus a
   * dot plus the field name. For example, type text Color with fields Red and Green gives
   * Color.Red|Color.Green. The result is null when there are no enum declarations or no fields.
   */
  public static @Nullable JSType createEnumValuesUnionType(@NotNull JSType elementType, @NotNull JSResolvedTypeInfo resolvedType) {
    Collection<TypeScriptEnum> enums = resolvedType.getDeclarationsOfType(TypeScriptEnum.class);

    if (enums.isEmpty()) return null;

    List<JSType> combinedTypeMembers = new SmartList<>();

    for (TypeScriptEnum enumDeclaration : enums) {
      JSField[] members = enumDeclaration.getFields();

      for (JSElement member : members) {
        combinedTypeMembers.add(
          JSNamedTypeFactory.createType(elementType.getTypeText() + "." + member.getName(),
                                        JSTypeSourceFactory.createTypeSource(member, true),
                                        JSTypeContext.INSTANCE,
                                        false
          ));
      }
    }

    return combinedTypeMembers.isEmpty() ? null :
           JSCompositeTypeFactory.createUnionType(JSTypeSourceFactory.createTypeSource(elementType.getSourceElement(), true),
                                                  combinedTypeMembers);
  }

  public static @Nullable JSType getBestChoiceType(@Nullable JSType lType,
                                                    @Nullable JSType rType,
                                                    @NotNull PsiElement context) {
    // Outside TypeScript, a missing side simply yields the other side. In TypeScript, a missing
    // side becomes any, so the common-type branch below handles it.
    final boolean isTypeScript = DialectDetector.isTypeScript(context);
    if (lType == null) {
      if (!isTypeScript) return rType;
      lType = JSAnyType.get(context, true);
    }
    if (rType == null) {
      if (!isTypeScript) return lType;
      rType = JSAnyType.get(context, true);
    }

    // ActionScript, and TypeScript with any on either side, use the dialect's common type instead
    // of an assignability comparison.
    if (DialectDetector.isActionScript(context) ||
        (isTypeScript && ((rType instanceof JSAnyType) || (lType instanceof JSAnyType)))) {
      return JSTypeUtils.getCommonType(lType, rType, DialectDetector.dialectOfElement(context), true);
    }
    else {
      // In plain JavaScript, both types go into a contextual union whose source is strict only
      // when both input sources are strict.
      if (!isTypeScript) {
        JSTypeSource typeSource = JSTypeSourceFactory
          .createTypeSource(context, lType.isSourceStrict() && rType.isSourceStrict());
        return JSCompositeTypeFactory.createContextualUnionType(Arrays.asList(lType, rType), typeSource);
      }
      ProcessingContext processingContext = JSTypeComparingContextService.createSubtypingProcessingContext(context);
      boolean firstAssignableToSecond = isTypeAssignableTo(lType, rType, processingContext);
      boolean secondAssignableToFirst = isTypeAssignableTo(rType, lType, processingContext);

      // The wider type wins: when rType is assignable to lType but not the reverse, lType is
      // returned. Mutual assignability or none leads to the reduced union below.
      if (secondAssignableToFirst && !firstAssignableToSecond) return lType;
      if (firstAssignableToSecond && !secondAssignableToFirst) return rType;
      // If none of the types is a supertype of the other, use a union type.
      return subtypeReduction(
        JSCompositeTypeImpl.getCommonType(lType, rType, JSTypeSourceFactory.createTypeSource(context, true), true), context);
    }
  }

  /**
   * Clears the strict flag on the type and, through copyWithStrictRecursive, on its nested parts.
   */
  private static @NotNull JSType replaceTypeSourceByNotStrict(JSType partType) {
    return JSTypeUtils.copyWithStrictRecursive(partType, false);
  }

  /**
   * Tests the expanded type of the enum's constant value against the given JSType class, for
   * example JSStringType for a string enum.
   */
  public static boolean checkEnumTypeForPrimitive(@NotNull JSResolvedTypeInfo resolvedType, @NotNull Class<?> primitiveClass) {
    return primitiveClass.isInstance(resolvedType.getEnumConstValue().getExpandedJSType(null));
  }

  /**
   * lText is the receiving type name and rText is the name being assigned. For example, Iterable
   * with Array gives YES and Array with ReadonlyArray gives NO. Every pair not listed gives
   * UNSURE, which leaves the decision to other checks.
   */
  public static @NotNull ThreeState areExplicitAssignableByNames(@NotNull String lText, @NotNull String rText) {
    switch (lText) {
      case "PromiseLike": {
        return "Promise".equals(rText) ? ThreeState.YES : ThreeState.UNSURE;
      }
      case "ArrayLike":
      case "ConcatArray": {
        return JSCommonTypeNames.ARRAY_LIKE_CLASSES.contains(rText) ? ThreeState.YES : ThreeState.UNSURE;
      }
      case "Iterable": {
        return "ReadonlyArray".equals(rText) || "Array".equals(rText) ? ThreeState.YES : ThreeState.UNSURE;
      }
      case "Array": {
        return "ReadonlyArray".equals(rText) ? ThreeState.NO : ThreeState.UNSURE;
      }
      case "ReadonlyArray": {
        return "Array".equals(rText) ? ThreeState.YES : ThreeState.UNSURE;
      }
    }
    return ThreeState.UNSURE;
  }

  public static @NotNull JSCacheableTypeTransformerResolvedIdBase genericParametersToAnyTransformer() {
    return new JSCacheableTypeTransformerResolvedIdBase() {
      @Override
      public @NotNull JSType fun(@NotNull JSType t) {
        // Only generic parameters are replaced, each by any with the parameter's own source. All
        // other types pass through unchanged.
        return t instanceof JSGenericParameterImpl ? JSAnyType.get(t.getSource()) : t;
      }
    };
  }

  /**
   * A union passes only if every member is of the expected class. Under allMatch, a union with no
   * members would pass.
   */
  public static boolean isTypeOrUnionOf(@Nullable JSType expressionJSType, @NotNull Class<? extends JSType> expectedType) {
    if (expressionJSType == null) return false;

    if (expectedType.isInstance(expressionJSType)) return true;

    return expressionJSType instanceof JSUnionType &&
           ((JSUnionType)expressionJSType).getTypes().stream().allMatch(t -> expectedType.isInstance(t));
  }

  public static boolean isUnionWithUndefinedType(@Nullable JSType type) {
    return type instanceof JSUnionType &&
           ((JSUnionType)type).getTypes().stream().anyMatch(t -> t instanceof JSUndefinedType);
  }

  /**
   * The product of union sizes counts the combinations a cross-product would create. For example,
   * A|B, C|D|E and F give 2*3*1 = 6, which is under the limit. A never member makes the product 0,
   * so the check passes.
   */
  public static boolean checkCrossProductUnion(@NotNull Collection<JSType> types) {
    // We consider the total number of constituents, regardless of reduction.
    int size = 1;

    for (JSType type : types) {
      if (type instanceof JSUnionType) {
        size *= ((JSUnionType)type).getTypes().size();
      }
      else if (type instanceof TypeScriptNeverJSTypeImpl) {
        size = 0;
        break;
      }
    }
    return size < 100_000;
  }

  /**
   * Pattern literals are templates whose placeholders are all primitive-like types. A template
   * with no placeholders also counts, because the all check succeeds on an empty list.
   */
  public static boolean isPatternLiteralType(@Nullable JSType type) {
    return type instanceof JSTemplateLiteralType && ContainerUtil.all(((JSTemplateLiteralType)type).getTypes(),
                                                                      TypeScriptTypeRelations::isPatternLiteralPlaceholderType);
  }

  public static boolean isPatternLiteralPlaceholderType(@Nullable JSType type) {
    return type instanceof JSStringType || type instanceof JSNumberType || type instanceof JSBooleanType ||
           type instanceof JSBigIntType || type instanceof JSNullType ||
           type instanceof JSUndefinedType || type instanceof JSAnyType;
  }

  /**
   * Lists of different lengths fail at once. Otherwise the elements are compared pairwise by
   * position, and the loop stops at the first pair the comparer rejects.
   */
  public static <T extends JSType> boolean everyType(@NotNull List<T> types1, @NotNull List<T> types2,
                                                     @NotNull BiFunction<? super T, ? super T, Boolean> comparer) {
    if (types1.size() != types2.size()) return false;

    for (int i = 0; i < types1.size(); i++) {
      if (!comparer.apply(types1.get(i), types2.get(i))) return false;
    }
    return true;
  }
}
