/*
 * Models the Object type, whose text is always Object whatever the primitive flag or format. Its
 * default value code is the object literal {}.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import java.text.CharacterIterator;
import org.jetbrains.annotations.NotNull;

/** The type `Object`, which every object value is. */
public class JSObjectType extends JSPrimitiveType {
  /**
   * Sets the primitive flag to false and delegates to the three-argument form.
   */
  public JSObjectType(@NotNull JSTypeSource source, @NotNull JSTypeContext staticOrInstance) {
    this(false, source, staticOrInstance);
  }

  /**
   * JSPrimitiveType.copy looks up this public (boolean, source, context) signature by reflection,
   * so it must keep these parameter types.
   */
  public JSObjectType(boolean primitive, @NotNull JSTypeSource source, @NotNull JSTypeContext staticOrInstance) {
    super(primitive, source, staticOrInstance);
  }

  public JSObjectType(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource, inputStream);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append("Object");
  }

  @Override
  public @NotNull String getDefaultValue() {
    return "{}";
  }
}
