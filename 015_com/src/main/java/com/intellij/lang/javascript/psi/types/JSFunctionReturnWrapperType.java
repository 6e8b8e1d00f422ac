/*
 * Wraps an optional inner type for a construct whose real type is known only after substitution;
 * each subclass supplies that step through doSubstitute and the display prefix through getPrefix.
 * Copies go through createInstance, and both copy paths return this when nothing changes. The
 * serialized form is the base data followed by the nullable inner type, and the stream constructor
 * reads it back in that order. Text, visiting, equivalence and hashing all work from the inner
 * type, while evaluation substitutes first and evaluates the result.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.ecmascript6.types.JSTypeHashCodeUtil;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyType;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSFunctionReturnWrapperType extends JSTypeBaseImpl implements JSEvaluableOnlyType, JSCodeBasedType, JSType.CompositeStructure {
  @Nullable
  protected final JSType myInnerType;

  public JSFunctionReturnWrapperType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    // Reads in the same order that serialize writes: the base fields first (handled by super),
    // then the inner type, which may be null.
    myInnerType = JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
  }

  public JSFunctionReturnWrapperType(@NotNull JSTypeSource typeSource, @Nullable JSType innerType) {
    super(typeSource);
    myInnerType = innerType;
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.write(myInnerType, outputStream);
  }

  protected abstract JSType createInstance(@NotNull JSTypeSource source, @Nullable JSType innerType);

  @Override
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    final JSType transformed = JSTypeUtils.transformTypeHierarchySafe(myInnerType, childTransform);
    // If the transform returns the identical inner object, this instance is kept instead of
    // allocating a copy.
    if (transformed == myInnerType) return this;

    return createInstance(getSource(), transformed);
  }

  @Override
  @NotNull
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    if (getSource() == source) {
      return this;
    }
    return createInstance(source, myInnerType);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // Compares only the inner types; the cast relies on type having the same class as this
    // instance.
    return areEquivalent(myInnerType, ((JSFunctionReturnWrapperType)type).myInnerType, context, allowResolve);
  }

  protected static boolean areEquivalent(@Nullable JSType a, @Nullable JSType b, @Nullable ProcessingContext context, boolean allowResolve) {
    // Two null inner types are equivalent, but a null and a non-null one are not; when a is null,
    // b is not consulted.
    return a == null && b == null || a != null && a.isEquivalentTo(b, context, allowResolve);
  }

  @Override
  protected int hashCodeImpl() {
    return JSTypeHashCodeUtil.getHashCodeSafe(myInnerType);
  }

  protected abstract String getPrefix();

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    if (format == TypeTextFormat.SIMPLE) {
      // For example, prefix "P" with an inner type printed as "number" gives "P(number)", and a
      // null inner type gives "P()".
      builder.append(getPrefix() + "(" + (myInnerType == null ? "" : myInnerType.getTypeText(format) ) + ")");
    } else {
      final JSType substituted = substitute();
      // If substitution returns this same instance, there is no concrete type to print, so the
      // text falls back to "any".
      if (substituted != this) {
        substituted.buildTypeText(format, builder);
      } else {
        builder.append("any");
      }
    }
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    if (myInnerType != null) myInnerType.accept(visitor);
  }

  @Nullable
  @Override
  protected JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    return doSubstitute(myInnerType, getSource(), context);
  }

  protected abstract JSType doSubstitute(@Nullable JSType innerType, @NotNull JSTypeSource source, JSTypeSubstitutionContext context);

  @Override
  @NotNull
  public JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    // Evaluation works on the substituted type, not on the wrapper itself.
    return JSEvaluationResultElement.fromType(substitute(), evaluateContext);
  }
}
