/*
 * Models the number type. Its text is lowercase number or capitalized Number. Any JSNumberType,
 * subclasses included, is directly assignable to it, and its default value code is 0.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;
import java.text.CharacterIterator;
import org.jetbrains.annotations.NotNull;

/** The type `number`. */
public class JSNumberType extends JSPrimitiveType {
  /**
   * JSPrimitiveType.copy calls this constructor by reflection with exactly these three parameter
   * types, so changing its signature breaks copies made with a new source or type context.
   */
  public JSNumberType(boolean primitive, @NotNull JSTypeSource source, @NotNull JSTypeContext staticOrInstance) {
    super(primitive, source, staticOrInstance);
  }

  public JSNumberType(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource, inputStream);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // Lowercase only when all three hold: the type is primitive, isEcma() is false, and the format
    // is not RESOLVED. For example, a primitive type printed as RESOLVED still gives Number.
    builder.append(isPrimitive() && !isEcma() && format != TypeTextFormat.RESOLVED ? "number" : "Number");
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // instanceof also admits subclasses of JSNumberType. Any other type falls back to the base
    // rule.
    return elementType instanceof JSNumberType || super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public @NotNull String getDefaultValue() {
    return "0";
  }
}
