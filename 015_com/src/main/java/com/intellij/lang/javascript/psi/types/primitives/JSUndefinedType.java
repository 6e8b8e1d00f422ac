/*
 * The type of the value undefined: it prints as undefined, has no component types to visit, and a
 * new source only yields a fresh instance.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSSimpleTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSUtilType;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSUndefinedType extends JSSimpleTypeBaseImpl implements JSUtilType {
  public JSUndefinedType(@NotNull JSTypeSource source) {
    super(source);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append("undefined");
  }

  /**
   * Hashes only the class, which matches the equivalence below, where any two instances count as
   * equal whatever their source.
   */
  @Override
  protected int hashCodeImpl() {
    return getClass().hashCode();
  }

  /**
   * Returns true for any type passed in, since this type keeps no data besides its source.
   */
  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return true;
  }

  /**
   * Left empty because there are no inner types for a recursive visitor to descend into.
   */
  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {

  }

  @NotNull
  @Override
  protected JSUndefinedType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSUndefinedType(source);
  }
}
