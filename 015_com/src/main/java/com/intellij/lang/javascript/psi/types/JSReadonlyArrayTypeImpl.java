/*
 * Marks an array type as read-only and keeps that mark through every copy: a transformation or a
 * new source yields another read-only array, not a plain one.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A read-only array type, {@code readonly T[]}. */
public class JSReadonlyArrayTypeImpl extends JSArrayTypeImpl {
  public JSReadonlyArrayTypeImpl(@Nullable JSType elementType, @NotNull JSTypeSource typeSource) {
    super(elementType, typeSource);
  }

  @Override
  public boolean isReadonly() {
    return true;
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType type = JSTypeUtils.transformTypeHierarchySafe(getType(), childTransform);
    // Returns this when the element type comes back unchanged, so no object is allocated;
    // otherwise the new element type keeps this type's source.
    return type == getType() ? this : new JSReadonlyArrayTypeImpl(type, getSource());
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSReadonlyArrayTypeImpl(getType(), source);
  }
}
