/*
 * Implements the type-operation context for one PSI element, holding state that every operation
 * run against it shares. The constructor derives two processing contexts and a type source from
 * the element, and defers computing the declared type until it is first asked for. getNarrowedType
 * and narrowTypeByDiscriminant compute narrowed types with filtering, subtype, assignability and
 * intersection rules. An array type from getEvolvingArrayType is recorded in a set until
 * finalizeEvolvingArrayType removes it. Operation results are kept in a two-level map for the
 * lifetime of the context.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardChecker;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard.wrapWithUndefined;
import static com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations.filterType;
import static com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations.isTypeAssignableTo;
import static com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations.isTypeComparableTo;
import static com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations.isTypeSubtypeOf;

public final class JSApplyTypeOperationContextImpl implements JSApplyTypeOperationContext {
  @NotNull
  private final ProcessingContext myProcessingContext;
  @NotNull
  private final ProcessingContext mySubtypingProcessingContext;
  @NotNull
  private final NotNullLazyValue<JSType> myDeclaredTypeProvider;

  @Nullable
  private final JSType myRealType;

  @NotNull
  private final PsiElement myContextReference;

  @NotNull
  private final JSTypeSource mySource;

  private final boolean myUseAutoVariableType;
  private final boolean myUseAutoArrayType;

  private final boolean myIsTypeScript;

  private final boolean myStrictNullCheck;

  /**
   * Holds the array types created by getEvolvingArrayType; isEvolvingArrayType answers by
   * membership and finalizeEvolvingArrayType removes entries.
   */
  @NotNull
  private final Set<JSType> myEvolvingArrays = new THashSet<>();

  /**
   * The outer key is the operation and the inner key is the input type; entries are never evicted.
   */
  @NotNull
  private final Map<JSTypeOperation, Map<JSType, JSType>> myCachedOperations = new THashMap<>();

  /**
   * With a start type, returns its exact form; without one, TypeScript code with auto variable
   * typing gets a named Object type and anything else gets the any type, both tagged with the
   * given source.
   */
  @NotNull
  private static JSType getDeclaredType(@Nullable JSType startType,
                                        boolean isTypeScript,
                                        @NotNull JSTypeSource source,
                                        boolean useAutoVariableType) {
    if (startType != null) {
      JSType exactType = JSTypeGuardChecker.getExactType(startType);

      //noinspection ConstantConditions
      return exactType;
    }
    return isTypeScript && useAutoVariableType
           ? JSNamedTypeFactory.createType("Object", source, JSContext.INSTANCE)
           : JSAnyType.get(source);
  }

  public JSApplyTypeOperationContextImpl(@NotNull PsiElement element,
                                         @Nullable JSType startType,
                                         boolean useAutoArrayType,
                                         boolean useAutoVariableType,
                                         boolean strictNullCheck) {
    // Both contexts are built from the element, so comparisons made later through this context use
    // them.
    myProcessingContext = JSTypeComparingContextService.createProcessingContextWithCache(element);
    mySubtypingProcessingContext = JSTypeComparingContextService.createSubtypingProcessingContext(element);
    myRealType = startType;
    myContextReference = element;

    myIsTypeScript = DialectDetector.isTypeScript(myContextReference);
    // A missing or any start type has no useful source, so one is made from the element and the
    // dialect; otherwise the start type's own source is reused.
    mySource =
      startType == null || startType instanceof JSAnyType
      ? JSTypeSourceFactory.createTypeSource(myContextReference, myIsTypeScript)
      : startType.getSource();

    myUseAutoVariableType = useAutoVariableType;
    myUseAutoArrayType = useAutoArrayType;
    myStrictNullCheck = strictNullCheck;
    // Lazy, so the exact-type computation runs only on the first getDeclaredType call and is then
    // reused.
    myDeclaredTypeProvider = NotNullLazyValue.createValue(
      () -> getDeclaredType(startType, myIsTypeScript, mySource, useAutoVariableType)
    );
  }

  @Override
  @NotNull
  public ProcessingContext getProcessingContext() {
    return myProcessingContext;
  }

  @Override
  @NotNull
  public ProcessingContext getSubtypingProcessingContext() {
    return mySubtypingProcessingContext;
  }

  @Override
  @NotNull
  public PsiElement getContextElement() {
    return myContextReference;
  }

  @Override
  @NotNull
  public JSType getDeclaredType() {
    return myDeclaredTypeProvider.getValue();
  }

  @Override
  @Nullable
  public JSType getRealType() {
    return myRealType;
  }

  @Override
  public boolean isAutoVariableType() {
    return myUseAutoVariableType;
  }

  @Override
  @NotNull
  public JSType narrowTypeByDiscriminant(@NotNull JSType type,  @NotNull String propertyName, @NotNull Function<JSType, JSType> convertType) {
    // If the property is missing or the conversion gives null, the type comes back unchanged.
    JSType propType = getTypeOfPropertyOfType(type, propertyName);
    JSType narrowedPropType = propType == null ? null : convertType.fun(propType);

    if (narrowedPropType == null) {
      return type;
    }

    // A never result for the property collapses the whole type, subject to the dialect rule in
    // processNeverType.
    if (narrowedPropType instanceof TypeScriptNeverJSTypeImpl) {
      return processNeverType(type, narrowedPropType);
    }

    // If the conversion hands back the same instance, nothing was narrowed and no filtering is
    // done. Otherwise each member is kept only when its property type is comparable to the
    // narrowed one: for a union of members with kind "a" and kind "b", narrowing kind to "a" keeps
    // just the first member.
    final JSType result =
      propType == narrowedPropType
      ? type
      : filterType(
          type,
          t -> isTypeComparableTo(getTypeOfPropertyOfType(t, propertyName), narrowedPropType, getProcessingContext()),
          getContextElement()
        );

    return processNeverType(type, result);
  }

  @Override
  @Nullable
  public JSType expandOperationType(@NotNull JSType type) {
    // Returns null when the typeof expression contains the context element (the element itself
    // counts), so such a type is not expanded into its exact type.
    if (type instanceof JSPsiBasedTypeOfType) {
      PsiElement expression = ((JSPsiBasedTypeOfType)type).getElement();
      if (PsiTreeUtil.isAncestor(expression, myContextReference, false)) {
        return null;
      }
    }
    return JSTypeGuardChecker.getExactType(type);
  }

  @Override
  @Nullable
  public JSType getCachedResult(@NotNull JSTypeOperation operation, @NotNull JSType type) {
    Map<JSType, JSType> cacheValue = myCachedOperations.get(operation);
    return cacheValue == null ? null : cacheValue.get(type);
  }

  @Override
  public void putCacheResult(@NotNull JSTypeOperation operation, @NotNull JSType type, @NotNull JSType resultType) {
    // The inner map is created on first store; storing again for the same operation and type
    // replaces the earlier result.
    Map<JSType, JSType> value = myCachedOperations.computeIfAbsent(operation, op -> new THashMap<>());
    value.put(type, resultType);
  }

  @Override
  @NotNull
  public JSTypeSource getDefaultTypeSource() {
    return mySource;
  }

  @Override
  public boolean strictNullChecks() {
    return myStrictNullCheck;
  }

  @Override
  public boolean isAutoArrayType() {
    return myUseAutoArrayType;
  }

  @Override
  @NotNull
  public JSType getNarrowedType(@NotNull JSType startType,
                                @NotNull JSType toType,
                                boolean isTrueVariant,
                                @NotNull JSTypeGuardChecker.TypeRelation relation) {
    // False branch: drops every member related to toType; for string|number with toType string
    // under a relation that holds for string, number remains.
    if (!isTrueVariant) {
      return filterType(startType, type -> !relation.isRelated(type, toType), myContextReference);
    }

    // original type is union of types
    // newly computed type should be also the union
    if (JSTypeUtils.unwrapType(startType) instanceof JSUnionType) {
      // A union input stays a union of the related members; if none remain (never), the pairwise
      // checks below are tried instead.
      JSType assignableType = filterType(startType, type -> relation.isRelated(type, toType), myContextReference);
      if (!(assignableType instanceof TypeScriptNeverJSTypeImpl)) {
        return assignableType;
      }
    }

    // The checks run in this order: a toType that is a subtype of startType wins, then startType
    // if it is already assignable to toType, then toType if assignable to startType. Only when
    // none of these hold is an intersection built.
    if (isTypeSubtypeOf(toType, startType, mySubtypingProcessingContext)) {
      return toType;
    }

    if (isTypeAssignableTo(startType, toType, myProcessingContext)) {
      return startType;
    }

    if (isTypeAssignableTo(toType, startType, myProcessingContext)) {
      return toType;
    }

    return getIntersectionTypeWithProcessingDecorators(startType, toType);
  }

  @NotNull
  private static JSType getIntersectionTypeWithProcessingDecorators(@NotNull JSType startType, @NotNull JSType toType) {
    // The intersection of the two types takes toType's source.
    return JSCompositeTypeFactory.createIntersectionType(
      ContainerUtil.immutableList(startType, toType),
      toType.getSource()
    );
  }

  @Override
  public JSType processNeverType(@Nullable JSType type, @Nullable JSType resultOrNeverType) {
    // TypeScript keeps never as the result; other dialects fall back to the type before narrowing,
    // and a non-never result passes through unchanged.
    if (myIsTypeScript) return resultOrNeverType;
    return resultOrNeverType instanceof TypeScriptNeverJSTypeImpl ? type : resultOrNeverType;
  }

  @Override
  public boolean isEvolvingArrayType(@NotNull JSType arrayType) {
    return myEvolvingArrays.contains(arrayType);
  }

  @Override
  @NotNull
  public JSType getEvolvingArrayType(@NotNull JSType parameterType) {
    // Each call builds a new array type with the default source and registers it before returning
    // it.
    JSArrayTypeImpl type = new JSArrayTypeImpl(parameterType, getDefaultTypeSource());
    myEvolvingArrays.add(type);
    return type;
  }

  @Override
  @NotNull
  public JSType finalizeEvolvingArrayType(@NotNull JSType arrayType) {
    // Only non-primitive array types are handled. If the element type is never, the declared type
    // is returned and the array stays registered; otherwise it is removed from the set and
    // returned as is.
    if (arrayType instanceof JSArrayType && !((JSArrayType)arrayType).isPrimitive()) {
      JSType type = ((JSArrayType)arrayType).getType();
      if (type instanceof TypeScriptNeverJSTypeImpl) {
        return getDeclaredType();
      }

      myEvolvingArrays.remove(arrayType);
    }
    return arrayType;
  }

  @Nullable
  public static JSType getTypeOfPropertyOfType(@Nullable JSType type, @NotNull String propertyName) {
    // Returns null when the type is null or when no signature for the property is found.
    if (type == null) return null;

    // Null and undefined components are removed first, so the property is looked up on the
    // remaining record shape.
    JSRecordType recordType = JSTypeUtils.removeNullableComponents(type).asRecordType();
    JSRecordType.PropertySignature signature = recordType.findPropertySignature(propertyName);

    if (signature == null) return null;

    JSType jsType = signature.getJSType();
    // An optional property's type gets undefined added, so an absent property is accounted for
    // when types are compared.
    if (signature.isOptional() && jsType != null) {
      jsType = wrapWithUndefined(jsType, jsType.getSource());
    }

    return JSTypeGuardChecker.getExactType(jsType);
  }
}
