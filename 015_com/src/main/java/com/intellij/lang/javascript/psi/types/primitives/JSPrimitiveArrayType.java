/*
 * Models the plain Array type. Its text is always Array, whatever the format or primitive flag,
 * and its default value code is an empty array literal.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import java.text.CharacterIterator;
import org.jetbrains.annotations.NotNull;

/** TypeScript's the class {@code Array} as a type, the base of generic array types ({@code Array<T>}). */
public final class JSPrimitiveArrayType extends JSPrimitiveType {
  /**
   * Unlike the three-argument form, this one always makes a non-primitive instance.
   */
  public JSPrimitiveArrayType(@NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super(false, source, context);
  }

  /**
   * JSPrimitiveType.copy reaches this constructor by reflection. The class is final, so getClass()
   * there is always this class and this signature is the one found.
   */
  public JSPrimitiveArrayType(boolean primitive, @NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super(primitive, source, context);
  }

  public JSPrimitiveArrayType(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource, inputStream);
  }

  @Override
  public void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    builder.append("Array");
  }

  /** An empty array. */
  @Override
  public @NotNull String getDefaultValue() {
    return "[]";
  }
}
