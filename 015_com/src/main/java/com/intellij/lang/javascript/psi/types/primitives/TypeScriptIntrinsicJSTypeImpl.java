/*
 * Models the TypeScript intrinsic type as a leaf type with no children. It prints as intrinsic,
 * any two instances are equivalent, and hashing uses only the class, so the attached source
 * affects neither equality nor hashing.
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

public final class TypeScriptIntrinsicJSTypeImpl extends JSSimpleTypeBaseImpl implements JSUtilType {

  public TypeScriptIntrinsicJSTypeImpl(@NotNull JSTypeSource source) {
    super(source);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append("intrinsic");
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // Returns true without inspecting the argument, since the type carries no data beyond its
    // source and one instance is as good as another.
    return true;
  }

  @Override
  protected int hashCodeImpl() {
    return getClass().hashCode();
  }

  @Override
  @NotNull
  protected TypeScriptIntrinsicJSTypeImpl copyWithNewSource(@NotNull JSTypeSource source) {
    // Builds a new instance rather than changing this one, so the original keeps its own source.
    return new TypeScriptIntrinsicJSTypeImpl(source);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {}
}
