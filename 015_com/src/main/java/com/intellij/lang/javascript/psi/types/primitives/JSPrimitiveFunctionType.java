/*
 * Models the Function type, whose text is always Function. Its default value code is an empty
 * anonymous function expression.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import java.text.CharacterIterator;
import org.jetbrains.annotations.NotNull;

/** The type `Function`, which every function is. */
public class JSPrimitiveFunctionType extends JSPrimitiveType {
  /**
   * Sets the primitive flag to false and delegates to the three-argument constructor.
   */
  public JSPrimitiveFunctionType(@NotNull JSTypeSource source, @NotNull JSTypeContext staticOrInstance) {
    this(false, source, staticOrInstance);
  }

  /**
   * JSPrimitiveType.copy needs exactly this public signature. The class is not final and the copy
   * uses getClass(), so a subclass must declare its own such constructor.
   */
  public JSPrimitiveFunctionType(boolean primitive, @NotNull JSTypeSource source, @NotNull JSTypeContext staticOrInstance) {
    super(primitive, source, staticOrInstance);
  }

  public JSPrimitiveFunctionType(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource, inputStream);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append("Function");
  }

  @Override
  public @NotNull String getDefaultValue() {
    return "function () {}";
  }
}
