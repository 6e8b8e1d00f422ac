/*
 * Models the uint type, whose text is always uint and whose default value code is 0. Number, uint
 * and int types are directly assignable to it, besides whatever the base accepts.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;

/** ActionScript's unsigned integer type, {@code uint}. */
public final class JSUintType extends JSPrimitiveType {
  /**
   * This is the reflective copy target in JSPrimitiveType. The class is final, so getClass() there
   * is always JSUintType.
   */
  public JSUintType(boolean primitive, final @NotNull JSTypeSource source, @NotNull JSTypeContext staticOrInstance) {
    super(primitive, source, staticOrInstance);
  }

  public JSUintType(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource, inputStream);
  }

  @Override
  public void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    // Unlike number or string, there is no lowercase or capitalized switch: the text is the same
    // for every format and primitive flag.
    builder.append("uint");
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(final @NotNull JSType elementType, final @NotNull ProcessingContext processingContext) {
    // ActionScript's unsigned integer takes any number, as int does.
    if (elementType instanceof JSNumberType) {
      return true;
    }
    // JSUintType extends JSPrimitiveType, not JSNumberType, so it needs its own check apart from
    // the number case.
    if (elementType instanceof JSUintType) return true;
    if (elementType instanceof JSIntType) return true;
    // Any other type, for example a string type, is left to the base rule.
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public @NotNull String getDefaultValue() {
    return "0";
  }
}
