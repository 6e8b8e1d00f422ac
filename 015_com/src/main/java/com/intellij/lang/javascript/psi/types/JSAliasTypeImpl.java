/*
 * Wraps a type so that it keeps a named alias for display, hashing and equivalence, while
 * assignability, record-type conversion and child visits use the expanded original type. When the
 * type hierarchy is rebuilt, the alias survives only if the expanded result is a record type, a
 * mapped type, or an alias chain of at most ten levels. Otherwise the bare expanded type replaces
 * the wrapper.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.ecmascript6.types.JSTypeHashCodeUtil;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSAliasTypeImpl extends JSTypeBaseImpl implements JSWrapperType {
  @NotNull private final JSType myAlias;
  @NotNull private final JSType myOriginal;

  public JSAliasTypeImpl(@NotNull JSType alias, @NotNull JSType expanded, @NotNull JSTypeSource source) {
    super(source);
    myAlias = alias;
    myOriginal = expanded;
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType alias = getAlias();
    JSType newAlias = JSTypeUtils.transformTypeHierarchySafe(alias, childTransform);
    // If the transform leaves the alias unchanged, the original is not transformed either and this
    // instance is reused.
    if (newAlias == alias) {
      return this;
    }

    JSType newOriginal = JSTypeUtils.transformTypeHierarchySafe(getOriginalType(), childTransform);
    // Drops the wrapper when the new expanded type is not worth naming, for example a union, or an
    // alias chain over ten levels deep.
    if (!shouldPreserveAlias(newOriginal)) {
      return newOriginal;
    }

    return new JSAliasTypeImpl(newAlias, newOriginal, getSource());
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    JSResolvedTypeId lId = getIdForGuard();
    // For a generic alias, the resolved id of its base type guards against infinite recursion on
    // self-referencing aliases; otherwise the original is checked directly.
    if (lId != null) {
      JSResolvedTypeId rId = JSGenericTypeImpl.getGenericOwnerIdOrSelfId(elementType);
      return JSRecursiveTypeUtil.computeGenericRecursiveTypes(lId, rId, elementType, processingContext, this::isDirectlyAssignableTypeWithOriginal);
    }
    return isDirectlyAssignableTypeWithOriginal(elementType, processingContext);
  }

  @Nullable
  private JSResolvedTypeId getIdForGuard() {
    if (myAlias instanceof JSGenericTypeImpl) {
      JSType type = ((JSGenericTypeImpl)myAlias).getType();
      return type.getResolvedTypeId();
    }
    return null;
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSAliasTypeImpl(myAlias, myOriginal, source);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    myAlias.buildTypeText(format, builder);
  }

  @Override
  @NotNull
  public JSType getOriginalType() {
    return myOriginal;
  }

  @NotNull
  public JSType getAlias() {
    return myAlias;
  }

  @NotNull
  @Override
  protected JSRecordType asRecordTypeNoCache() {
    return getOriginalType().asRecordType();
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    getOriginalType().accept(visitor);
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes only the alias, to match isEquivalentToWithSameClass, which also compares only
    // aliases.
    return JSTypeHashCodeUtil.getHashCodeSafe(getAlias());
  }

  private boolean isDirectlyAssignableTypeWithOriginal(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    return getOriginalType().isDirectlyAssignableType(elementType, processingContext);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // Two wrappers are equivalent when their aliases are, whatever their expanded types; the cast
    // assumes callers pass only another JSAliasTypeImpl.
    return getAlias().isEquivalentTo(((JSAliasTypeImpl)type).getAlias(), context, allowResolve);
  }

  @NotNull
  public JSType distributeType() {
    JSType originalType = getOriginalType();
    if (originalType instanceof JSDistributedType) {
      JSType afterType = ((JSDistributedType)originalType).distributeType();
      // Keeps this wrapper when distribution changes nothing; otherwise returns the distributed
      // result without the alias.
      return afterType == originalType ? this : afterType;
    }
    return this;
  }

  @Contract(value = "null -> false", pure = true)
  public static boolean shouldPreserveAlias(@Nullable JSType afterProcessing) {
    return afterProcessing instanceof JSRecordType ||
           afterProcessing instanceof TypeScriptMappedJSTypeImpl ||
           afterProcessing instanceof JSAliasTypeImpl && !isAliasDepthExceeded((JSAliasTypeImpl)afterProcessing);
  }

  // true when the chain of nested aliases is more than 10 levels deep
  private static boolean isAliasDepthExceeded(@NotNull JSAliasTypeImpl processing) {
    int depth = 0;
    JSType currentType = processing;
    // Counts each alias in the chain, starting with processing itself: a chain of ten aliases
    // ending in a non-alias gives depth 10 and false, while an eleventh alias pushes depth to 11
    // and returns true.
    while (currentType instanceof JSAliasTypeImpl) {
      currentType = ((JSAliasTypeImpl)currentType).getOriginalType();

      if (++depth > 10) return true;
    }
    return false;
  }
}
