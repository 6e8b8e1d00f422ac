/*
 * Models a union type and normalizes unions and intersections into their simplest form. The static
 * optimize entry points expand distributed types, then flatten nested members, filter them,
 * deduplicate them and rebuild the result, which may be a single member, any, never, a new union
 * or an intersection. The kind of optimization applied is saved in a resolved flag, so a repeat
 * call with the same kind returns at once. Instances answer assignability member by member,
 * substitute by expanding members, and build a record view that keeps only the properties present
 * in every member and merges call signatures through per-member signature tables. getCommonType
 * unions two types or a collection of types through the same flatten-and-deduplicate path.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.ecmascript6.TypeScriptSignatureChooser;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSGenericMappings;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TObjectIntHashMap;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see JSContextualUnionType
 */

public final class JSCompositeTypeImpl extends JSCompositeTypeBaseImpl implements JSUnionType {
  public static final int TYPES_NUMBER_LIMIT = 5;
  /**
   * Computed once in each constructor: true when any direct member is a JSAnyType. isAnyType
   * returns it, and assignability accepts every type when it is set.
   */
  private final boolean myAnyType;

  /**
   * Uses OPTIMIZED_SIMPLE, which keeps null and undefined members. A type that is not a union or
   * intersection after distribution is returned unchanged.
   */
  @Contract("!null -> !null")
  public static @Nullable JSType optimizeTypeIfComposite(@Nullable JSType currentType) {
    return optimizeTypeIfComposite(currentType, JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_SIMPLE);
  }

  public static @NotNull JSType optimizeTypeForSubstitute(@NotNull JSType currentType, @Nullable PsiElement context) {
    // Null and undefined members are kept when there is no context, when strict null checks apply
    // to the context, or when the type comes from a JSDoc comment. Otherwise they are stripped, so
    // `string | null` in a non-strict context becomes `string`.
    final boolean keepNullTypes = (context == null) ||
                                  TypeScriptConfigUtil.strictNullChecks(context) ||
                                  currentType.getSourceElement() instanceof JSDocComment;
    return optimizeTypeIfComposite(currentType, keepNullTypes ? JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_SIMPLE : JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_REMOVED_NULL_UNDEFINED);
  }

  @Contract("!null,_->!null")
  public static @Nullable JSType optimizeTypeIfComposite(@Nullable JSType currentType,
                                                              final @NotNull JSUnionOrIntersectionType.OptimizedKind targetKind) {
    // Same as the three-argument overload, but with no substitution context.
    return optimizeTypeIfComposite(currentType, targetKind, null);
  }

  @Contract("!null,_,_->!null")
  public static @Nullable JSType optimizeTypeIfComposite(@Nullable JSType currentType,
                                                              final @NotNull JSUnionOrIntersectionType.OptimizedKind targetKind,
                                                              final @Nullable JSTypeSubstitutionContext context) {
    // Distribution may need resolution, so it is skipped for OPTIMIZED_NO_RESOLVE.
    if (currentType instanceof JSDistributedType && targetKind != JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_NO_RESOLVE) {
      currentType = ((JSDistributedType)currentType).distributeType();
    }
    if (!(currentType instanceof JSUnionOrIntersectionType)) return currentType;
    final var unionOrIntersection = (JSUnionOrIntersectionType)currentType;
    return optimizeTypeIfUnionOrIntersection(unionOrIntersection, targetKind, context);
  }

  private static @NotNull JSType optimizeTypeIfUnionOrIntersection(
    final @NotNull JSUnionOrIntersectionType currentType,
    final @NotNull JSUnionOrIntersectionType.OptimizedKind targetKind,
    final @Nullable JSTypeSubstitutionContext context
  ) {
    final boolean allowResolve = targetKind != JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_NO_RESOLVE;
    // Under NO_RESOLVE, kinds saved earlier are ignored (an empty set), so the work is always
    // redone and the result is never marked.
    final Set<JSUnionOrIntersectionType.OptimizedKind> currentOptimized = allowResolve ? currentType.getResolvedOptimized() : Collections.emptySet();

    // Returns early only when this exact kind was saved earlier. A type optimized with SIMPLE is
    // still processed again for REMOVED_NULL_UNDEFINED.
    if (isResolvedOptimizedAcceptable(currentOptimized, targetKind)) {
      return currentType;
    }

    final boolean isUnion = currentType.isUnionType();
    // A weak type has a non-strict or non-TypeScript source. It decides what an empty result
    // becomes.
    final boolean isWeakType = !currentType.isSourceStrict() || !currentType.isTypeScript();
    final List<JSType> originalTypes = currentType.getTypes();
    final var list = flattenAndDeduplicate(originalTypes, currentOptimized, targetKind, isUnion, context);
    // A single survivor is returned unwrapped, so `A | A` yields A itself rather than a one-member
    // union.
    if (list.size() == 1) {
      return list.iterator().next();
    }

    final JSTypeSource source = currentType.getSource();
    if (list.isEmpty()) {
      // The member list can be empty, for example a union of only null and undefined optimized
      // with REMOVED_NULL_UNDEFINED. That gives any for weak types and never for strict
      // TypeScript.
      return isWeakType ? JSAnyType.get(currentType.getSourceElement(), false) : new TypeScriptNeverJSTypeImpl(source);
    }

    if (isUnion) {
      // When flattening changed nothing (the same instances in the same order), the original
      // object is reused, so the saved flag lands on it and later calls with this kind hit the
      // early return.
      JSType result = equalsIdentity(list, originalTypes)
                      ? currentType
                      : list.size() == 1 ? list.iterator().next(): new JSCompositeTypeImpl(source, list);

      // Records the kind on the result. The recorded set is then non-empty, which also lets
      // flattenAndDeduplicate skip re-flattening that type's members later.
      if (allowResolve && result instanceof JSUnionOrIntersectionType) {
        saveResolveOptimized((JSUnionOrIntersectionType)result, targetKind);
      }

      return result;
    }

    //Intersection
    return normalizeAndOptimizeIntersection(currentType, list, targetKind, source);
  }

  private static boolean equalsIdentity(List<? extends JSType> list, List<JSType> originalTypes) {
    // Compares element by element by reference, not equals. Equal but distinct member instances
    // therefore count as a change and produce a new type.
    return ContainerUtil.equalsIdentity(list, originalTypes);
  }

  private static @NotNull JSType normalizeAndOptimizeIntersection(final @NotNull JSUnionOrIntersectionType currentType,
                                                           final @NotNull List<? extends JSType> list,
                                                           final @NotNull JSUnionOrIntersectionType.OptimizedKind targetKind,
                                                                 @NotNull final JSTypeSource source) {
    // Aliases are expanded only when resolution is allowed, before normalization is attempted.
    // normalizeIfPossible also receives whether the type is contextual.
    final boolean allowResolve = targetKind != JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_NO_RESOLVE;
    final boolean isContextual = currentType instanceof JSContextualUnionType;
    final JSType normalized = JSCompositeTypeFactory.normalizeIfPossible(
      allowResolve ? StreamEx.of(list).map(el -> TypeScriptTypeRelations.expandAliasesRecursive(el)).toList() : list, source,
      allowResolve, !isContextual);

    if (normalized != null) {
      // A normalized type is optimized again with the same kind but without the substitution
      // context. It may itself be a union, which then goes through the union branch.
      return optimizeTypeIfComposite(normalized, targetKind);
    }

    return setTargetAndReturnIntersection(currentType, list, targetKind, source, isContextual);
  }

  private static @NotNull JSType setTargetAndReturnIntersection(final @NotNull JSUnionOrIntersectionType currentType,
                                                          final @NotNull List<? extends JSType> list,
                                                            final @NotNull JSUnionOrIntersectionType.OptimizedKind targetKind,
                                                            final @NotNull JSTypeSource source,
                                                            final boolean isContextual) {
    // Follows the same reuse-or-rebuild rule as the union branch, then marks the result unless
    // resolution is disabled.
    JSType result = equalsIdentity(list, currentType.getTypes())
                    ? currentType
                    : createIntersectionLikeType(list, source, isContextual);
    if (targetKind != JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_NO_RESOLVE && result instanceof JSUnionOrIntersectionType) {
      saveResolveOptimized((JSUnionOrIntersectionType)result, targetKind);
    }

    return result;
  }

  private static @NotNull JSType createIntersectionLikeType(@NotNull Collection<? extends JSType> list,
                                                            @NotNull JSTypeSource source,
                                                            boolean isContextual) {
    // A JSContextualUnionType reaching this path is rebuilt through the contextual factory, so the
    // result keeps that kind instead of becoming a plain intersection.
    return isContextual ? JSCompositeTypeFactory.createContextualUnionType(list, source)
                        : JSCompositeTypeFactory.createIntersectionType(list, source);
  }

  static @NotNull List<? extends JSType> flattenAndDeduplicate(
    final @NotNull Collection<? extends JSType> originalNestedTypes,
    final @NotNull Set<JSUnionOrIntersectionType.OptimizedKind> currentOptimized,
    final @NotNull JSUnionOrIntersectionType.OptimizedKind targetKind,
    final boolean isUnion,
    final @Nullable JSTypeSubstitutionContext context) {
    // Builds the final member list. When the type was already optimized with some kind, its
    // members are taken as they are. Otherwise each member is mapped through getTypeOfType, and
    // nested members of the same kind (union inside union, intersection inside intersection) are
    // spliced in.
    final boolean allowResolve = targetKind != JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_NO_RESOLVE;

    StreamEx <? extends JSType> typesStream =
      !currentOptimized.isEmpty() ?
      StreamEx.of(originalNestedTypes) :
      flattenTypesStream(StreamEx.of(originalNestedTypes).map(el -> getTypeOfType(el, allowResolve, null)),
                         isUnion ? JSUnionType.class : JSIntersectionType.class)
        .filter(el -> isUnion ? !isEmptyType(el) : el != null && !(el instanceof JSUnknownType) &&
                                                   (!(el instanceof JSRecordType) || !((JSRecordType) el).getTypeMembers().isEmpty()));

    // This kind filter runs even on already-optimized members, because a type optimized with
    // SIMPLE may still hold null or undefined.
    if (targetKind == JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_REMOVED_NULL_UNDEFINED) {
      typesStream = typesStream.filter(el -> !JSTypeUtils.isNullOrUndefinedType(el));
    }
    else if (targetKind == JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_REMOVED_FALSY) {
      // Drops every member that JSTypeCastUtil.isFalsy reports.
      typesStream = typesStream.filter(el -> !JSTypeCastUtil.isFalsy(el));
    }
    // distinct removes members that are equal by equals. Duplicates by resolved id are merged in
    // the next step.
    final List<? extends JSType> types = typesStream.distinct().toList();

    // Zero or one member needs no unknown handling or deduplication.
    if (types.size() <= 1) {
      return types;
    }

    return allowResolve ?
           deduplicate(types, isUnion) :
           mergeUnknownType(types, isUnion);
  }

  /**
   * Merges members that share a resolved type id, after unwrapping decorations. The first
   * occurrence keeps its position, so member order is preserved. An unknown member in a union
   * absorbs the whole union. In an intersection, unknown members are dropped, and never absorbs
   * the intersection.
   */
  private static @NotNull List<JSType> deduplicate(final @NotNull Collection<? extends JSType> types, final boolean isUnion) {
    final List<JSType> result = new ArrayList<>(types.size());
    final TObjectIntHashMap<JSResolvedTypeId> indexes = new TObjectIntHashMap<>();
    JSUnknownType unknownType = null;

    for (final JSType newType : types) {
      if (newType instanceof JSUnknownType) {
        if (isUnion) {
          //return without any additional allocation
          return Collections.singletonList(newType);
        }
        else {
          unknownType = ((JSUnknownType)newType);
          continue;
        }
      }
      else if (newType instanceof TypeScriptNeverJSTypeImpl && !isUnion) {
        return Collections.singletonList(newType);
      }

      final JSType forChecking = toTypeForCheckingDuplication(newType);
      final JSResolvedTypeId id = forChecking.getResolvedTypeId();
      // For example, [A, decorated A, B] maps A to index 0. The decorated A then finds index 0 and
      // is merged there through getReplacementType, and B is appended at index 1.
      if (indexes.containsKey(id)) {
        int oldIndex = indexes.get(id);
        JSType oldType = result.get(oldIndex);
        JSType replacement = getReplacementType(oldType, newType);
        if (replacement != oldType) {
          result.set(oldIndex, replacement);
        }
      } else {
        indexes.put(id, result.size());
        result.add(newType);
      }
    }

    // An intersection made only of unknown types reduces to the last unknown seen.
    if (result.isEmpty() && unknownType != null) {
      return Collections.singletonList(unknownType);
    }

    return result;
  }

  /**
   * Decides which of two same-id members survives. An undecorated old member always stays. A
   * decorated old member loses to a plain new one. If both are decorated with different ids, only
   * their shared decorations are kept: for example, decorations {X, Y} and {Y} give {Y} over the
   * old original type. No shared decorations gives the plain original type.
   */
  private static @NotNull JSType getReplacementType(@NotNull JSType oldType, @NotNull JSType newType) {
    if (oldType instanceof JSDecoratedTypeImpl) {
      if (!(newType instanceof JSDecoratedTypeImpl)) return newType;
      if (newType.getResolvedTypeId().equals(oldType.getResolvedTypeId())) return oldType;
      JSDecoratedTypeImpl oldDecorated = (JSDecoratedTypeImpl)oldType;
      JSDecoratedTypeImpl newDecorated = (JSDecoratedTypeImpl)newType;
      Collection<JSDecoratedType.TypeDecoration> resultDecorators = ContainerUtil.intersection(oldDecorated.getDecorations(),
                                                                                               newDecorated.getDecorations());
      if (resultDecorators.isEmpty()) {
        return oldDecorated.getOriginalType();
      }
      return new JSDecoratedTypeImpl(oldDecorated.getSource(), oldDecorated.getOriginalType(), EnumSet.copyOf(resultDecorators));
    }
    return oldType;
  }

  /**
   * Decorated and plain variants of one type must share a key in deduplicate, so the decoration is
   * peeled off before taking the id.
   */
  private static JSType toTypeForCheckingDuplication(@NotNull JSType type) {
    if (type instanceof JSDecoratedTypeImpl) {
      return ((JSDecoratedTypeImpl)type).getOriginalType();
    }
    return type;
  }

  /**
   * Used on the non-resolving path, which has no id-based merging. A union containing unknown
   * becomes that unknown. An intersection of only unknowns becomes one unknown. Otherwise the list
   * is returned unchanged, unknown entries included.
   */
  private static @NotNull List<? extends JSType> mergeUnknownType(final @NotNull List<? extends JSType> types, boolean isUnion) {
    boolean result = false;
    JSUnknownType hasUnknown = null;

    for (JSType fromCompare : types) {
      if (fromCompare instanceof JSUnknownType) {
        if (isUnion) {
          return Collections.singletonList(fromCompare);
        }
        else {
          hasUnknown = (JSUnknownType)fromCompare;
        }
      }
      else {
        result = true;
      }
    }

    if (!result && hasUnknown != null) {
      return Collections.singletonList(hasUnknown);
    }

    return types;
  }

  private static boolean isResolvedOptimizedAcceptable(@NotNull Set<JSUnionOrIntersectionType.OptimizedKind> currentOptimized,
                                                @NotNull JSUnionOrIntersectionType.OptimizedKind targetKind) {
    return currentOptimized.contains(targetKind);
  }

  /**
   * Shortcuts run in order. Identical references return type1. An any on either side wins, with
   * type1 checked first. An empty type yields the other type. Without resolution, two named types
   * with equal text collapse to type1.
   */
  public static @NotNull JSType getCommonType(@NotNull JSType type1, @NotNull JSType type2, @Nullable JSTypeSource source, boolean allowResolve) {
    if (type1 == type2) {
      return type1;
    }

    if (type1 instanceof JSAnyType) {
      return type1;
    }
    else if (type2 instanceof JSAnyType) {
      return type2;
    }

    if (isEmptyType(type1)) {
      return type2;
    }
    else if (isEmptyType(type2)) {
      return type1;
    }

    if (!allowResolve && type1 instanceof JSNamedType && type2 instanceof JSNamedType) {
      if (type1.getTypeText().equals(type2.getTypeText())) {
        return type1;
      }
    }

    if (source == null) {
      // With no source given, the source of type2 is used only when type2 is a union and type1 is
      // not. Otherwise type1's source is used.
      source = !(type1 instanceof JSUnionType) && type2 instanceof JSUnionType ? type2.getSource() : type1.getSource();
    }

    // Nested unions of both sides are flattened into one list, so (A|B) and C give [A, B, C].
    final List<JSType> allCommonTypes = flattenTypes(Stream.of(type1, type2), JSUnionType.class);
    return getCommonType(allCommonTypes, source, allowResolve);
  }

  public static @NotNull JSType getCommonType(@NotNull Collection<? extends JSType> allCommonTypes, @NotNull JSTypeSource source, boolean allowResolve) {
    // Without resolution, the NO_RESOLVE kind is used. TypeScript sources keep null and undefined.
    // Other sources drop them, so in JavaScript the common type of string and null is string.
    final JSUnionOrIntersectionType.OptimizedKind target = !allowResolve ? JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_NO_RESOLVE : source.isTypeScript()
                                            ? JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_SIMPLE :
                                            JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_REMOVED_NULL_UNDEFINED;
    @SuppressWarnings("unchecked") final Collection<JSType> types =
      (Collection<JSType>)flattenAndDeduplicate(allCommonTypes, Collections.emptySet(), target, true, null);

    // If every member was filtered out, the result is never, even for non-TypeScript sources,
    // unlike the weak-type rule in the optimize path.
    if (types.size() == 0) return new TypeScriptNeverJSTypeImpl(source);
    if (types.size() == 1) return types.iterator().next();

    return new JSCompositeTypeImpl(source, types);
  }

  private static void saveResolveOptimized(@NotNull JSUnionOrIntersectionType type, @NotNull JSUnionOrIntersectionType.OptimizedKind targetKind) {
    // The stored EnumSet is extended in place, so a type collects every kind it has been optimized
    // with.
    final var flag = (EnumSet<JSUnionOrIntersectionType.OptimizedKind>)type.getResolvedFlag(KEY_RESOLVE_OPTIMIZED);
    if (flag == null) {
      type.setResolvedFlag(KEY_RESOLVE_OPTIMIZED, EnumSet.of(targetKind));
    } else {
      flag.add(targetKind);
    }
  }

  @ApiStatus.Internal
  public JSCompositeTypeImpl(@NotNull JSTypeSource source, @NotNull Collection<? extends JSType> _types) {
    super(source, _types);
    // Only direct members are checked, as stored by the base class. A nested any counts only once
    // flattening has brought it to the top level.
    myAnyType = getTypes().stream().anyMatch(el -> el instanceof JSAnyType);
  }

  @ApiStatus.Internal
  public JSCompositeTypeImpl(@NotNull JSTypeSource source, JSType... _types) {
    this(source, Arrays.asList(_types));
  }

  JSCompositeTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    // Reads the members from the character stream through the base class, then computes the same
    // any flag.
    super(source, inputStream);
    myAnyType = getTypes().stream().anyMatch(el -> el instanceof JSAnyType);
  }

  @Override
  protected @NotNull String getTypeSeparator() {
    return "|";
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull final ProcessingContext processingContext) {
    // The checks run in order, from the cheapest and broadest to the member-by-member ones.
    if (isAnyType()) return true;

    // A union recognized as boolean (such as true|false) accepts the boolean type.
    if (TypeScriptTypeRelations.isBooleanUnionType(this) && elementType instanceof JSBooleanType) {
      return true;
    }

    // An enum with literal members is turned into a union of those literals, so it can be matched
    // member-wise below.
    elementType = TypeScriptTypeRelations.getAsUnionTypeIfEnumWithLiterals(elementType);

    // Literal types on both sides are compared in their regular form. An equivalent member makes
    // the type assignable.
    if (anyNestedTypeEqualsTo(elementType, processingContext)) return true;

    final boolean processingInProgress = JSGenericTypesEvaluator.isGenericProcessingInProgress(processingContext);

    if (elementType instanceof JSUnionType) {
      // Operator precedence groups this as (TypeScript and both sources strict) or generic
      // processing in progress. The flag is passed to checkAssignableComposite.
      final boolean checkAll = isTypeScript() && isSourceStrict() &&
                               elementType.isSourceStrict() || processingInProgress;
      return JSTypeCastUtil.checkAssignableComposite(this, ((JSUnionType)elementType), processingContext, checkAll);
    }
    if (elementType instanceof JSTemplateLiteralType) {
      // A template literal is checked through its constraint type. A union constraint is always
      // checked with the flag set to true.
      final JSType substituted = TypeScriptTypeRelations.getTemplateLiteralConstraintType((JSTemplateLiteralType)elementType);
      if (substituted instanceof JSUnionType) {
        return JSTypeCastUtil.checkAssignableComposite(this, ((JSUnionType)substituted), processingContext, true);
      }
      else return anyNestedTypeIsAssignableTo(substituted, processingContext);
    }
    else {
      return anyNestedTypeIsAssignableTo(elementType, processingContext);
    }
  }

  /**
   * Null, undefined and empty members never count as accepting. Outside generic processing the
   * scan stops at the first accepting member. During generic processing it keeps going, but once a
   * match is found it checks only members that still have unmapped generic parameters.
   */
  private boolean anyNestedTypeIsAssignableTo(@NotNull JSType elementType, final @Nullable ProcessingContext processingContext) {
    boolean hasAssignable = false;
    boolean isProcessingGenerics = JSGenericTypesEvaluator.isGenericProcessingInProgress(processingContext);
    for (final JSType t : getTypes()) {
      if (isEmptyType(t) || JSTypeUtils.isNullOrUndefinedType(t)) continue;
      // A member is checked when generics are not being processed, when nothing has matched yet,
      // or when some of its applying generic parameters are still unmapped.
      if (!isProcessingGenerics || !hasAssignable || !allGenericsMapped(t, processingContext)) {
        if (t.isDirectlyAssignableType(elementType, processingContext)) {
          hasAssignable = true;
          if (!isProcessingGenerics) break;
        }
      }
    }

    return hasAssignable;
  }

  /**
   * Collects the ids of every applying generic parameter inside the type, then removes those
   * already inferred in the context mappings. Returns true when none remain, which includes a type
   * with no such parameters. It reads the generic mapping from the context, so it is called only
   * while generic processing is in progress.
   */
  private static boolean allGenericsMapped(@NotNull JSType originalType, @NotNull ProcessingContext context) {
    final var allIDs = new HashSet<JSTypeSubstitutor.JSTypeGenericId>();
    originalType.accept(new JSRecursiveTypeVisitor(false) {
      @Override
      public void visitJSGenericParameter(@NotNull JSType tt) {
        if (tt instanceof JSGenericParameterImpl && ((JSGenericParameterImpl)tt).isApplying()) {
          allIDs.add(((JSGenericParameterImpl)tt).getGenericId());
        }
        super.visitJSGenericParameter(tt);
      }
    });
    final var mappings = ((JSGenericMappings) context.get(JSGenericTypesEvaluator.ourGenericArgumentsMapKey));
    final var allInferredKeys = mappings.getMapping().keySet();
    allIDs.removeAll(allInferredKeys);
    return allIDs.isEmpty();
  }

  private boolean anyNestedTypeEqualsTo(@NotNull JSType elementType, @Nullable ProcessingContext processingContext) {
    final JSType regularLiteralType = TypeScriptTypeRelations.getRegularTypeOfLiteralType(elementType);
    // Null members are skipped, and each member is widened from its literal form before the
    // equivalence test.
    return getTypes().stream().anyMatch(type -> type != null &&
                                                TypeScriptTypeRelations.getRegularTypeOfLiteralType(type).isEquivalentTo(
                                                  regularLiteralType, processingContext));
  }

  @Override
  protected @NotNull JSType createType(@NotNull List<JSType> transformedTypes, @NotNull JSTypeSource newSource, boolean sourceOnly) {
    // sourceOnly rebuilds the union over the given list with no flattening or optimization.
    if (sourceOnly) return new JSCompositeTypeImpl(newSource, transformedTypes);

    // Nested unions are flattened, then optimized without resolution, so this call never resolves
    // types and never marks the result.
    return optimizeTypeIfComposite(new JSCompositeTypeImpl(newSource, flattenTypes(StreamEx.of(transformedTypes), getClass())),
                                                     JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_NO_RESOLVE);
  }

  @Override
  public @Nullable JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    // Uses the base class's quick result when it is non-null, and otherwise expands the members
    // through TypeScriptTypeRelations.
    final JSType result = getSimpleCompositeTypeResult();

    if (result != null) {
      return result;
    }

    return TypeScriptTypeRelations.expandUnionOrIntersectionType(this, context);
  }

  @Override
  protected boolean useCacheForRecordType() {
    // The base class caches the record type this class builds.
    return true;
  }

  @Override
  protected @NotNull JSRecordType asRecordTypeNoCache() {
    // Null and undefined members are first stripped according to the context rules. If the union
    // then collapses to a single type, that type's record is used directly.
    final JSType rawTypeToProcess = optimizeTypeForSubstitute(this, getSourceElement());
    if (!(rawTypeToProcess instanceof JSCompositeTypeImpl)) return rawTypeToProcess.asRecordType();

    final JSCompositeTypeImpl typeToProcess = (JSCompositeTypeImpl)rawTypeToProcess;
    Collection<JSRecordType> resolvedTypes = typeToProcess.getNestedTypesAsRecordType();
    // No member records gives an empty record. Otherwise the first record acts as the template
    // that the others are intersected against.
    if (resolvedTypes.isEmpty()) return new JSRecordTypeImpl(getSource(), ContainerUtil.emptyList());
    JSRecordType item = ContainerUtil.getFirstItem(resolvedTypes);

    // The template is removed from the collection, so the remaining entries are the records each
    // property must also appear in.
    resolvedTypes.remove(item);

    assert item != null;
    List<JSRecordType.TypeMember> resultMembers = new ArrayList<>();
    // Only property signatures of the template and merged call signatures reach the result. Other
    // member kinds of the records are not copied.
    for (JSRecordType.TypeMember member : item.getTypeMembers()) {
      // Lets a long merge over many members be cancelled.
      ProgressManager.checkCanceled();
      if (member instanceof JSRecordType.PropertySignature) {
        addCommonPropertyMember(resolvedTypes, resultMembers, (JSRecordType.PropertySignature)member);
      }
    }

    addCommonCallSignatureMembers(resolvedTypes, resultMembers, item.getCallSignatures());

    return new JSRecordTypeImpl(getSource(), resultMembers);
  }

  private void addCommonCallSignatureMembers(@NotNull Collection<JSRecordType> typesToMerge,
                                             @NotNull List<JSRecordType.TypeMember> resultMembers,
                                             @NotNull List<JSRecordType.CallSignature> callSignatures) {
    // A valid source element is required, because the dialect and the fallback function members
    // are both looked up from it.
    if (callSignatures.isEmpty()) return;
    PsiElement element = getSource().getSourceElement();
    if (element == null || !element.isValid()) return;

    ProgressManager.checkCanceled();
    List<JSRecordType.CallSignature> toProcessNewSignatures = new SmartList<>();
    List<JSRecordType.CallSignature> toProcessCallSignatures = new SmartList<>();
    // Each table starts with the template's construct (new) or call signatures as its first row.
    for (JSRecordType.CallSignature signature : callSignatures) {
      (signature.hasNew() ? toProcessNewSignatures : toProcessCallSignatures).add(signature);
    }
    boolean collectNew = !toProcessNewSignatures.isEmpty();
    boolean collectCall = !toProcessCallSignatures.isEmpty();

    List<List<JSRecordType.CallSignature>> newTable = collectNew ? createTable(toProcessNewSignatures) : ContainerUtil.emptyList();
    List<List<JSRecordType.CallSignature>> callTable = collectCall ? createTable(toProcessCallSignatures) : ContainerUtil.emptyList();

    // Each other record appends a row with its signatures of each kind. Once a record has none of
    // a kind, that kind stops collecting and is dropped. For example, if A has call and new
    // signatures and B has only call signatures, only call signatures are merged.
    for (JSRecordType type : typesToMerge) {
      List<JSRecordType.CallSignature> signatures = type.getCallSignatures();

      if (collectCall) {
        collectCall = addToTable(callTable, signatures, false);
      }

      if (collectNew) {
        collectNew = addToTable(newTable, signatures, true);
      }
    }

    int before = resultMembers.size();

    if (collectCall) {
      resultMembers.addAll(getUnionSignatures(callTable, element));
    }
    if (collectNew) {
      resultMembers.addAll(getUnionSignatures(newTable, element));
    }

    // If some kind was present in every member but merging yielded no signatures, the members of
    // the function type for this source element are added instead, so the result still exposes
    // function members.
    if ((collectCall || collectNew) && before == resultMembers.size()) {
      final JSRecordType functionTypeMembers = TypeScriptUtil.getFunctionTypeMembers(getSource().getSourceElement());
      if (functionTypeMembers != null) {
        resultMembers.addAll(functionTypeMembers.getTypeMembers());
      }
    }
  }

  /**
   * b selects construct signatures when true and call signatures when false. The filtered row is
   * appended even when empty, and the return value says whether it had any signatures.
   */
  private static boolean addToTable(@NotNull List<List<JSRecordType.CallSignature>> callTable,
                                    @NotNull List<JSRecordType.CallSignature> signatures,
                                    boolean b) {
    final List<JSRecordType.CallSignature> collected = getSignaturesWithKind(signatures, b);
    callTable.add(collected);
    return !collected.isEmpty();
  }

  private static @NotNull List<JSRecordType.CallSignature> getSignaturesWithKind(@NotNull List<JSRecordType.CallSignature> signatures,
                                                                                 boolean hasNew) {
    return ContainerUtil.filter(signatures, el -> isSignatureOfKind(hasNew, el));
  }

  /**
   * Returns a mutable table whose first row is the given list. addToTable appends the other
   * members' rows.
   */
  private static List<List<JSRecordType.CallSignature>> createTable(@NotNull List<JSRecordType.CallSignature> value) {
    List<List<JSRecordType.CallSignature>> result = new ArrayList<>();
    result.add(value);
    return result;
  }

  public static @NotNull List<JSRecordType.CallSignature> getUnionSignatures(@NotNull List<? extends List<JSRecordType.CallSignature>> signatureTable,
                                                                            @NotNull PsiElement context) {
    // Without a dialect for the context, no signatures are produced.
    final DialectOptionHolder holder = DialectDetector.dialectOfElement(context);

    if (holder == null) return ContainerUtil.emptyList();

    List<JSRecordType.CallSignature> result = new ArrayList<>();
    List<JSRecordType.CallSignature> postponed = new ArrayList<>();

    for (int i = 0; i < signatureTable.size(); i++) {
      List<JSRecordType.CallSignature> signatures = signatureTable.get(i);

      for (JSRecordType.CallSignature signature : signatures) {
        // A signature already matched by one in the result is skipped, so each overload shape is
        // emitted at most once.
        if (!result.isEmpty() && TypeScriptSignatureChooser.findMatchedSignature(result, signature, false, true) != null) continue;

        // Collects the signatures in rows from i onward that match this one. One entry per member
        // is expected when all members share the shape.
        List<JSRecordType.CallSignature> matchingSignatures = TypeScriptSignatureChooser.findMatchingSignatures(signatureTable, signature, i);

        if (matchingSignatures.size() > 1) {
          boolean postponedAdd;

          // The matches are folded into one function type, starting with the first match. Each
          // other match is merged through getCommonFunctionType. A generic candidate, whether or
          // not the merge succeeded, moves to the postponed list and stops the fold, and then no
          // merged signature is added.
          JSRecordType.CallSignature callSignature = matchingSignatures.get(0);
          JSFunctionType type = callSignature.getFunctionType();
          postponedAdd = false;
          for (JSRecordType.CallSignature matchingSignature : matchingSignatures) {
            JSFunctionType candidate = matchingSignature.getFunctionType();

            if (type != candidate) {
              JSFunctionType commonFunctionType = getCommonFunctionType(type, candidate, holder);
              if (commonFunctionType != null) {
                type = commonFunctionType;
              }
              else if (candidate.hasGenericArguments()) {
                postponed.add(matchingSignature);
                postponedAdd = true;
                break;
              }
            }
            if (candidate.hasGenericArguments()) {
              postponed.add(matchingSignature);
              postponedAdd = true;
              break;
            }
          }

          if (!postponedAdd) {
            // The merged signature takes its new-ness from the first match.
            result.add(new JSRecordTypeImpl.CallSignatureImpl(callSignature.hasNew(), type));
          }
        }
        else if (matchingSignatures.size() == 1) {
          final JSRecordType.CallSignature callSignature = matchingSignatures.get(0);
          final JSFunctionType type = callSignature.getFunctionType();

          // A single generic match is postponed, and a single non-generic match is added as it is.
          // With no matches the signature contributes nothing.
          if (type.hasGenericArguments()) {
            postponed.add(callSignature);
          }
          else {
            result.add(callSignature);
          }
        }
      }
    }

    // Postponed generic signatures go after all non-generic ones, so the non-generic ones come
    // first in the result.
    result.addAll(postponed);
    return result;
  }

  private static @Nullable JSFunctionType getCommonFunctionType(@NotNull JSFunctionType lType,
                                                                @NotNull JSFunctionType rType,
                                                                @NotNull DialectOptionHolder holder) {
    // Equivalent signatures merge to the left one unchanged.
    if (rType.isEquivalentTo(lType, null)) {
      return lType;
    }

    final int count = getIntersectionParameters(lType, rType);
    // -1 means the argument-count ranges do not overlap, so the two signatures cannot be merged.
    if (count == -1) {
      return null;
    }

    List<JSParameterTypeDecorator> lParameters = lType.getParameters();
    List<JSParameterTypeDecorator> rParameters = rType.getParameters();
    List<JSParameterTypeDecorator> resultParameters = new ArrayList<>();

    final int lLength = lParameters.size();
    final int rLength = rParameters.size();
    // For each position, a side uses its own parameter type unless it has no parameter there, or
    // has a rest parameter while the other side has a plain one. In those cases it uses the
    // element type of its trailing rest parameter, which may be null.
    for (int i = 0; i < count; i++) {
      JSParameterTypeDecorator lDecorator = lLength > i ? lParameters.get(i) : null;
      JSParameterTypeDecorator rDecorator = rLength > i ? rParameters.get(i) : null;
      JSType lParameterType =
        lDecorator != null && (!lDecorator.isRest() || rDecorator == null || rDecorator.isRest())
        ? lDecorator.getSimpleType()
        : getRestComponentType(lParameters);

      JSType rParameterType =
        rDecorator != null && (!rDecorator.isRest() || lDecorator == null || lDecorator.isRest())
        ? rDecorator.getSimpleType()
        : getRestComponentType(rParameters);

      // A side missing a decorator borrows the other's, so flags stay defined when one signature
      // is shorter.
      if (lDecorator == null) lDecorator = rDecorator;
      if (rDecorator == null) rDecorator = lDecorator;

      // Both decorators can be null only if neither side has a parameter at a position below
      // count. That is logged and the merge fails.
      if (rDecorator == null) {
        Logger.getInstance(JSCompositeTypeImpl.class).error("Incorrect state in signature merging \n" +
                                                            "ltype: " + lType.getTypeText(JSType.TypeTextFormat.PRESENTABLE) + "\n" +
                                                            "rtype: " + rType.getTypeText(JSType.TypeTextFormat.PRESENTABLE));

        return null;
      }

      JSType parameterType = getCommonTypeWithDialect(holder, lParameterType, rParameterType);
      // A merged parameter is optional, rest or explicitly declared only when both sides are. Its
      // type is the common type of the two sides, and the return type is merged the same way.
      boolean isOptional = lDecorator.isOptional() && rDecorator.isOptional();
      boolean explicit = rDecorator.isExplicitlyDeclared() && lDecorator.isExplicitlyDeclared();
      boolean isRest = lDecorator.isRest() && rDecorator.isRest();

      resultParameters.add(new JSParameterTypeDecoratorImpl(parameterType, isOptional, isRest, explicit));
    }

    JSType lReturnType = lType.getReturnType();
    JSType rReturnType = rType.getReturnType();
    JSType resultReturn = getCommonTypeWithDialect(holder, lReturnType, rReturnType);

    return new JSFunctionTypeImpl(lType.getSource(), resultParameters, resultReturn);
  }

  /**
   * Overlaps the two argument-count ranges as [larger minimum, smaller maximum]. For example, if
   * the ranges are [1, 3] and [2, unbounded], the result is 3. Equal bounds return that bound.
   * When both maxima are Integer.MAX_VALUE, the shorter declared parameter list length is used
   * instead.
   */
  private static int getIntersectionParameters(final JSFunctionType commonCurrent, final JSFunctionType type) {
    final List<JSParameterTypeDecorator> commonCurrentParameters = commonCurrent.getParameters();
    final List<JSParameterTypeDecorator> typeParameters = type.getParameters();

    final int max1 = TypeScriptSignatureChooser.getMaxArgumentCount(commonCurrentParameters);
    final int max2 = TypeScriptSignatureChooser.getMaxArgumentCount(typeParameters);
    final int commonMaxLength = Math.min(max1, max2);

    final int min1 = TypeScriptSignatureChooser.getMinArgumentCount(commonCurrentParameters);
    final int min2 = TypeScriptSignatureChooser.getMinArgumentCount(typeParameters);
    final int commonMinLength = Math.max(min1, min2);

    if (commonMinLength > commonMaxLength) {
      return -1;
    }

    if (commonMaxLength == commonMinLength) {
      return commonMaxLength;
    }

    return commonMaxLength == Integer.MAX_VALUE
           ? Math.min(commonCurrentParameters.size(), typeParameters.size())
           : commonMaxLength;
  }

  /**
   * Returns the element type of a trailing rest parameter: for `...xs: number[]` this is the
   * indexable component of number[]. It returns null when the list is empty, the last parameter is
   * not rest, or it has no type.
   */
  private static @Nullable JSType getRestComponentType(@NotNull List<JSParameterTypeDecorator> parameters) {
    final int size = parameters.size();
    if (size == 0) return null;

    final JSParameterTypeDecorator last = parameters.get(size - 1);

    return last.isRest() && last.getSimpleType() != null ?
           JSTypeUtils.getIndexableComponentType(last.getSimpleType()) :
           null;
  }

  /**
   * With both types present, their common type is taken. When one is null, or the common type is
   * null, the non-null side wins, preferring the left one.
   */
  private static @Nullable JSType getCommonTypeWithDialect(@Nullable DialectOptionHolder holder, @Nullable JSType lType, @Nullable JSType rType) {
    JSType parameterType = null;

    if (lType != null && rType != null) {
      parameterType = JSTypeUtils.getCommonType(lType, rType, holder, true);
    }

    return parameterType != null ? parameterType : lType == null ? rType : lType;
  }

  /**
   * Adds the property only if every other record has a property of that name or a string index
   * signature, whose member type then joins the candidates. Any record lacking both drops the
   * property. The result is optional or readonly if any side is, and its source elements combine
   * all contributors under the Union kind.
   */
  private void addCommonPropertyMember(@NotNull Collection<JSRecordType> typesToMerge,
                                       @NotNull List<JSRecordType.TypeMember> resultMembers,
                                       @NotNull JSRecordType.PropertySignature currentProperty) {
    ProgressManager.checkCanceled();
    List<JSType> commonTypes = new ArrayList<>();

    final var startType = currentProperty.getJSType();
    ContainerUtil.addIfNotNull(commonTypes, startType);

    String memberName = currentProperty.getMemberName();

    JSRecordType.MemberSource source = currentProperty.getMemberSource();
    List<PsiElement> allProps = new ArrayList<>(source.getAllSourceElements());

    boolean isOptional = currentProperty.isOptional();
    boolean isReadonly = currentProperty.isConst();
    // An any type absorbs the rest. Once one is seen, later property types are no longer
    // collected, and the merged type is that any.
    JSAnyType anyType = startType instanceof JSAnyType ? (JSAnyType)startType: null;

    for (JSRecordType resolvedType : typesToMerge) {
      ProgressManager.checkCanceled();
      final JSRecordType.PropertySignature signature = resolvedType.findPropertySignature(memberName);

      if (signature == null) {
        // string index signature extends any member properties
        final var indexer = resolvedType.findIndexer(JSRecordType.IndexSignatureKind.STRING);
        if (indexer != null) {
          commonTypes.add(indexer.getMemberType());
        }
        else {
          return;
        }
      }
      else if (currentProperty == signature) {
        // skip the same property instance
        continue;
      }
      else {
        if (signature.isOptional()) {
          isOptional = true;
        }
        if (signature.isConst()) {
          isReadonly = true;
        }
        final JSType type = signature.getJSType();
        if (anyType == null) {
          if (type instanceof JSAnyType) {
            anyType = (JSAnyType)type;
          }
          else {
            ContainerUtil.addIfNotNull(commonTypes, type);
          }
        }
        allProps.addAll(signature.getMemberSource().getAllSourceElements());
      }
    }
    // This union's own source decides the optimization kind in getCommonType, so in JavaScript
    // null and undefined property types are dropped from the merge.
    JSType commonType = anyType != null ? anyType : getCommonType(commonTypes, getSource(), true);

    String name = currentProperty.getMemberName();
    JSRecordType.MemberSource memberSource =
      JSRecordMemberSourceFactory.createSource(allProps, JSRecordType.MemberSourceKind.Union);

    resultMembers.add(new JSRecordTypeImpl.PropertySignatureImpl(name, commonType, isOptional, isReadonly, memberSource));
  }

  @Override
  public final boolean isAnyType() {
    // Returns the flag computed in the constructors, without rescanning the members.
    return myAnyType;
  }

  @Override
  protected boolean skipTypeFromPresentable(JSType t) {
    // Never members are left out of the presentable text, so `string | never` is shown as string.
    return t instanceof TypeScriptNeverJSTypeImpl;
  }

  private static boolean isSignatureOfKind(boolean hasNew, JSRecordType.CallSignature el) {
    // Matches construct signatures when hasNew is true and call signatures otherwise.
    return el.hasNew() == hasNew;
  }
}
