package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Makes the composite types (unions, intersections, tuples) and the TypeScript type operators over other types. */
public final class JSCompositeTypeFactory {
  /** An intersection over unions is spread into a union of intersections only up to this many members. */
  private static final int MAX_NORMALIZED_SIZE = 25;

  private JSCompositeTypeFactory() {
  }

  /** The union of the types: nested unions are flattened and repeats dropped; one type stands for itself. */
  /** TypeScript's {@code Awaited<T>} of the type: what awaiting a value of it gives. */
  public static @NotNull JSType createAwaitedType(@NotNull JSType type, @NotNull JSTypeSource source) {
    return new TypeScriptAwaitedJSTypeImpl(type, source);
  }

  public static @NotNull JSType createUnionType(@NotNull JSTypeSource source, @NotNull Collection<? extends JSType> types) {
    List<JSType> flat = JSCompositeTypeBaseImpl.flattenTypes(types.stream(), JSUnionType.class);
    if (flat.isEmpty()) return new TypeScriptNeverJSTypeImpl(source);
    if (flat.size() == 1) return flat.get(0);
    return new JSCompositeTypeImpl(source, flat);
  }

  public static @NotNull JSType createUnionType(@NotNull JSTypeSource source, @Nullable JSType @NotNull ... types) {
    return createUnionType(source, Arrays.asList(types));
  }

  /** The types as a union holds them: nested unions flattened, repeats dropped. */
  public static @NotNull java.util.stream.Stream<JSType> collapseTypesForUnion(@NotNull Collection<? extends JSType> types, boolean isJavaScript) {
    return JSCompositeTypeBaseImpl.flattenTypes(types.stream(), JSUnionType.class).stream();
  }

  /** A union that keeps each type as it is, for the contextual typing of an expression by several expected types. */
  public static @NotNull JSType createContextualUnionType(@NotNull Collection<? extends JSType> types, @NotNull JSTypeSource source) {
    List<JSType> flat = JSCompositeTypeBaseImpl.flattenTypes(types.stream(), JSUnionType.class);
    if (flat.isEmpty()) return new TypeScriptNeverJSTypeImpl(source);
    if (flat.size() == 1) return flat.get(0);
    return new JSContextualUnionTypeImpl(source, flat);
  }

  public static @NotNull JSType createIntersectionType(@NotNull Collection<? extends JSType> types, @NotNull JSTypeSource source) {
    return createIntersectionType(new ArrayList<>(types), source, false);
  }

  /**
   * The intersection of the types: nested intersections are flattened and repeats dropped; one type stands for itself.
   * With {@code normalize}, an intersection over unions is spread into a union of intersections.
   */
  public static @NotNull JSType createIntersectionType(@NotNull List<? extends JSType> types, @NotNull JSTypeSource source, boolean normalize) {
    List<JSType> flat = JSCompositeTypeBaseImpl.flattenTypes(types.stream(), JSIntersectionType.class);
    if (flat.isEmpty()) return JSAnyType.get(source);
    if (flat.size() == 1) return flat.get(0);
    if (normalize) {
      JSType normalized = normalizeIfPossible(flat, source, false, true);
      if (normalized != null) return normalized;
    }
    return new JSIntersectionTypeImpl(source, flat);
  }

  /**
   * The union of intersections an intersection over unions stands for ({@code A & (B | C)} is {@code A & B | A & C}),
   * or null where no member is a union, spreading is not allowed, or the result would grow too large.
   */
  public static @Nullable JSType normalizeIfPossible(@NotNull List<? extends JSType> types, @NotNull JSTypeSource source,
                                                     boolean allowResolve, boolean distribute) {
    if (!distribute) return null;
    List<List<JSType>> combinations = new ArrayList<>();
    combinations.add(Collections.emptyList());
    boolean hasUnion = false;
    for (JSType type : types) {
      List<JSType> alternatives = type instanceof JSUnionType ? ((JSUnionType)type).getTypes() : Collections.singletonList(type);
      hasUnion |= type instanceof JSUnionType;
      if (combinations.size() * alternatives.size() > MAX_NORMALIZED_SIZE) return null;
      List<List<JSType>> next = new ArrayList<>();
      for (List<JSType> combination : combinations) {
        for (JSType alternative : alternatives) {
          List<JSType> extended = new ArrayList<>(combination);
          extended.add(alternative);
          next.add(extended);
        }
      }
      combinations = next;
    }
    if (!hasUnion) return null;
    List<JSType> intersections = new ArrayList<>(combinations.size());
    for (List<JSType> combination : combinations) intersections.add(createIntersectionType(combination, source, false));
    return createUnionType(source, intersections);
  }

  public static @NotNull JSType createTupleType(@NotNull JSTypeSource source, @NotNull List<? extends JSType> types,
                                                boolean strict, int firstOptional, boolean readonly) {
    return createTupleType(source, types, Collections.emptyList(), strict, firstOptional, readonly);
  }

  /** A tuple of the types with the names of its members (empty where they have none). */
  public static @NotNull JSType createTupleType(@NotNull JSTypeSource source, @NotNull List<?> types, @NotNull List<String> names,
                                                boolean strict, int firstOptional, boolean readonly) {
    List<JSType> members = new ArrayList<>(types.size());
    for (Object type : types) members.add((JSType)type);
    return new JSTupleTypeImpl(source, members, names, strict, firstOptional, readonly);
  }

  /** {@code owner[parameter]}. */
  public static @NotNull JSType createIndexedAccessType(@NotNull JSType owner, @NotNull JSType parameterType, @NotNull JSTypeSource source) {
    return new TypeScriptIndexedAccessJSTypeImpl(owner, parameterType, source);
  }

  /** {@code keyof type}. */
  public static @NotNull JSType createKeyOfType(@NotNull JSType type, @NotNull JSTypeSource source) {
    return new TypeScriptTypeOperatorJSTypeImpl(type, source);
  }

  /** {@code checked extends test ? ifTrue : ifFalse}. */
  public static @NotNull JSType createConditionalType(@NotNull JSTypeSource source, @NotNull JSType checkedType, @NotNull JSType testType,
                                                      @NotNull JSType typeIfTrue, @NotNull JSType typeIfFalse) {
    return new TypeScriptConditionalTypeJSTypeImpl(source, checkedType, testType, typeIfTrue, typeIfFalse);
  }

  /** {@code { [P in parameterType as nameType]: resultType }} with its readonly and optional modifiers. */
  public static @NotNull JSType createMappedType(@NotNull JSTypeSource source, boolean isReadonly, boolean isOptional,
                                                 boolean isMinusReadonly, boolean isMinusOptional,
                                                 @NotNull JSTypeSubstitutor.JSTypeGenericId parameterId, @NotNull JSType parameterType,
                                                 @NotNull JSType resultType, @Nullable JSType nameType) {
    return new TypeScriptMappedJSTypeImpl(source, isReadonly, isOptional, isMinusReadonly, isMinusOptional, parameterId, parameterType,
                                          resultType, nameType);
  }
}
