/*
 * Stands for the element type of an iterable type until that iterable type can be worked out.
 * Substitution first substitutes the wrapped iterable type, then asks JSTypeUtils for its
 * component type and falls back to any. Type text, equivalence, hashing and visiting all go
 * through the one wrapped type. Hierarchy copies rebuild the wrapper only when that wrapped type
 * changes.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type of the elements of an iterable type (what {@code for (x of xs)} gives {@code x}), known once the iterable's type is. */
public class JSIterableComponentTypeImpl extends JSTypeBaseImpl implements JSType.CompositeStructure {
  private final @NotNull JSType myIterableType;

  public JSIterableComponentTypeImpl(@NotNull JSType iterableType, @NotNull JSTypeSource source) {
    super(source);
    myIterableType = iterableType;
  }

  public @NotNull JSType getIterableType() {
    return myIterableType;
  }

  @Override
  protected @Nullable JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    JSType iterable = myIterableType.substitute(context);
    // A null result from substituting the iterable is passed on as null, so the caller sees that
    // nothing could be substituted rather than getting any.
    if (iterable == null) return null;
    JSType component = JSTypeUtils.getIterableComponentType(iterable);
    // When no component type can be found, the result is any with this type's source, not null.
    return component != null ? component : JSAnyType.get(getSource());
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    JSType substituted = substitute();
    // When substitute() hands back this same object, nothing better is known, so the text falls
    // back to any instead of recursing.
    if (substituted != this) {
      substituted.buildTypeText(format, builder);
      return;
    }
    builder.append("any");
  }

  @Override
  protected int hashCodeImpl() {
    return myIterableType.hashCode();
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return myIterableType.isEquivalentTo(((JSIterableComponentTypeImpl)type).myIterableType, context, allowResolve);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myIterableType.accept(visitor);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType iterable = JSTypeUtils.transformTypeHierarchySafe(myIterableType, childTransform);
    // The same object comes back when the transform leaves the iterable untouched, so a transform
    // that changes nothing makes no new type.
    return iterable == myIterableType ? this : new JSIterableComponentTypeImpl(iterable, getSource());
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSIterableComponentTypeImpl(myIterableType, source);
  }
}
