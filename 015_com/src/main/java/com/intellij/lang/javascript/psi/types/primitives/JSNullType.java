/*
 * Models the null type as a stateless leaf. All instances are equivalent and share one hash, and
 * it has no child types and an empty record form. Whether another type can be assigned to it
 * depends on JSDoc nullable decorations and, in TypeScript, on how strict the source is.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import com.intellij.lang.javascript.psi.types.JSDecoratedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSSimpleTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSUtilType;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSNullType extends JSSimpleTypeBaseImpl implements JSUtilType {
  public JSNullType(final JSTypeSource source) {
    super(source);
  }

  @Override
  protected void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    builder.append("null");
  }

  @Override
  protected int hashCodeImpl() {
    // Hashing by class gives every instance the same hash, which matches
    // isEquivalentToWithSameClass treating every pair as equivalent.
    return getClass().hashCode();
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(final @NotNull JSType elementType, final @NotNull ProcessingContext processingContext) {
    // A type carrying the JSDoc nullable decoration is accepted in any language mode, before the
    // TypeScript rule is reached.
    if (elementType instanceof JSDecoratedTypeImpl) {
      final JSDecoratedTypeImpl decoratedType = (JSDecoratedTypeImpl)elementType;
      if (decoratedType.getDecorations().contains(JSDecoratedType.TypeDecoration.JSDOC_NULLABLE)) {
        return true;
      }
    }
    // In TypeScript the answer ignores elementType and the base rules: anything is accepted from a
    // non-strict source and nothing from a strict one.
    if (isTypeScript()) {
      // In TypeScript null is assignable only when the source is not strict.
      return !isSourceStrict();
    }
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext processingContext, boolean allowResolve) {
    // Null has no fields to compare, so any two instances of this class are equivalent.
    return true;
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Leaf
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Only the source changes; the new instance is otherwise the same as this one.
    return new JSNullType(source);
  }

  @Override
  public @NotNull String getDefaultValue() {
    return "null";
  }

  @Override
  protected @NotNull JSRecordType asRecordTypeNoCache() {
    // Null has no properties, so its record form is the shared empty record.
    return emptyRecordType();
  }
}
