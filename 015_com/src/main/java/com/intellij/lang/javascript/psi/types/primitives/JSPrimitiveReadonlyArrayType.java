/*
 * Models the ReadonlyArray type, whose text is always ReadonlyArray whatever the format or
 * primitive flag. Like the plain array type, its default value code is an empty array literal.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import java.text.CharacterIterator;
import org.jetbrains.annotations.NotNull;

/** TypeScript's the interface {@code ReadonlyArray} as a type, the base of generic read-only array types. */
public final class JSPrimitiveReadonlyArrayType extends JSPrimitiveType {
  /**
   * Always makes a non-primitive instance.
   */
  public JSPrimitiveReadonlyArrayType(@NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super(false, source, context);
  }

  /**
   * JSPrimitiveType.copy finds this constructor by reflection when the source or type context
   * changes. Without it, such copies throw IllegalStateException.
   */
  public JSPrimitiveReadonlyArrayType(boolean primitive, @NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super(primitive, source, context);
  }

  /**
   * Rebuilds a serialized instance. The base reads the context and then the primitive flag, in the
   * order serialize wrote them.
   */
  public JSPrimitiveReadonlyArrayType(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource, inputStream);
  }

  @Override
  public void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    builder.append("ReadonlyArray");
  }

  /** An empty array. */
  @Override
  public @NotNull String getDefaultValue() {
    return "[]";
  }
}
